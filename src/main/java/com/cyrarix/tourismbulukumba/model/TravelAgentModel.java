/*
 * Plain holder for one entry, filled field by field through setters. Every field is a String, lat
 * and lang included, and nothing is parsed, validated or copied, so null and malformed values pass
 * through. It does not implement Serializable.
 */
package com.cyrarix.tourismbulukumba.model;

public class TravelAgentModel {
    /**
     * no_tlp is kept as text, so leading zeros and symbols survive exactly as given.
     */
    private String id_travel, nama_travel, alamat, no_tlp, website, foto_head, lat, lang;

    public void setId_travel(String id_travel) {
        this.id_travel = id_travel;
    }

    public String getNama_travel() {
        return nama_travel;
    }

    public void setNama_travel(String nama_travel) {
        this.nama_travel = nama_travel;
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

    public void setWebsite(String website) {
        this.website = website;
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
