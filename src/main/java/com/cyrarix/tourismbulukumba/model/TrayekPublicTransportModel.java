package com.cyrarix.tourismbulukumba.model;

public class TrayekPublicTransportModel {
    /**
     * price is text rather than a number, so parsing and formatting are left to callers.
     * rute_berangkat and rute_pulang are independent fields, and nothing checks that they
     * correspond.
     */
    private String id_ptpt, rute_berangkat, rute_pulang, price, picture_kode,picture_map;

    public String getId_ptpt() {
        return id_ptpt;
    }

    public void setId_ptpt(String id_ptpt) {
        this.id_ptpt = id_ptpt;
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
