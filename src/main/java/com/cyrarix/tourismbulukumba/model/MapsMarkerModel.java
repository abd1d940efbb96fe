/*
 * Mutable bean with a getter and a setter for every field, all Strings, so a caller can fill it
 * from any source and read each value back unchanged. The reader must parse lat and lang before
 * use. tipe_marker is free text the class never restricts, so an unexpected value is stored
 * without complaint.
 */
package com.cyrarix.tourismbulukumba.model;

/**
 * One map entry: what the info window shows, where it sits and which icon it gets.
 */
public class MapsMarkerModel {
    private String id, name, alamat, foto_head, lat, lang, tipe_marker;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getFoto_head() {
        return foto_head;
    }

    public void setFoto_head(String foto_head) {
        this.foto_head = foto_head;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTipe_marker() {
        return tipe_marker;
    }

    public void setTipe_marker(String tipe_marker) {
        this.tipe_marker = tipe_marker;
    }
}
