/*
 * Plain holder for one entry, filled through setters. Every field is a String, and nothing is
 * parsed, checked or copied, so null stays null. It does not implement Serializable, so Java
 * serialization of an instance fails.
 */
package com.cyrarix.tourismbulukumba.model;

public class ListBusModel {
    /**
     * price is text, so sorting or summing prices needs parsing by the caller. rute_berangkat and
     * rute_pulang are separate strings the class never compares, and picture_kode and picture_map
     * are likewise stored as given.
     */
    private String id_bus, nama, alamat, telp, rute_berangkat, rute_pulang, price, picture_kode, picture_map;

    public void setId_bus(String id_bus) {
        this.id_bus = id_bus;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    public String getRute_berangkat() {
        return rute_berangkat;
    }

    public void setRute_berangkat(String rute_berangkat) {
        this.rute_berangkat = rute_berangkat;
    }

    public String getRute_pulang() {
        return rute_pulang;
    }

    public void setRute_pulang(String rute_pulang) {
        this.rute_pulang = rute_pulang;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicture_kode() {
        return picture_kode;
    }

    public void setPicture_kode(String picture_kode) {
        this.picture_kode = picture_kode;
    }

    public String getPicture_map() {
        return picture_map;
    }

    public void setPicture_map(String picture_map) {
        this.picture_map = picture_map;
    }
}
