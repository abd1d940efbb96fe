/*
 * Plain holder for one entry's text fields, set one by one through setters. Nothing is checked,
 * parsed or copied, so a null or malformed value passes through as given.
 */
package com.cyrarix.tourismbulukumba.model;

public class AirportModel {
    /**
     * Every field is stored as text, lat and lang included, and no value is parsed into a number
     * here.
     */
    private String id, nama, alamat, no_tlp, foto_head, lat, lang;

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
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

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
