/*
 * Plain holder for one entry, filled through setters. All five fields are Strings stored as given,
 * with no check for null or empty values. The class is not Serializable, so Java serialization of
 * an instance fails.
 */
package com.cyrarix.tourismbulukumba.model;

public class TaxiModel {
    private String id_taxi, nama_taxi, alamat, no_tlp, foto_head;

    public void setId_taxi(String id_taxi) {
        this.id_taxi = id_taxi;
    }

    public String getNama_taxi() {
        return nama_taxi;
    }

    public void setNama_taxi(String nama_taxi) {
        this.nama_taxi = nama_taxi;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getNo_tlp() {
        return no_tlp;
    }

    public void setNo_tlp(String no_tlp) {
        this.no_tlp = no_tlp;
    }

    public String getFoto_head() {
        return foto_head;
    }

    public void setFoto_head(String foto_head) {
        this.foto_head = foto_head;
    }
}
