/*
 * Mutable bean for one entry: the caller fills it field by field through setters and reads some
 * fields back through getters. It implements Serializable, and every field is a String or an
 * ArrayList of Strings, so a whole instance can be serialized together with its gallery list.
 * Texts come in paired _idn and _eng fields; the class stores both and never picks one, leaving
 * that choice to the caller.
 */
package com.cyrarix.tourismbulukumba.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CultureModel implements Serializable {
    /**
     * lat, lang, rate, bintang_hotel and range_harga are kept as strings, so no parsing or range
     * check happens here and malformed input is stored as is.
     */
    private String id, id_category, category_idn, category_eng, id_sub, name, address,
            deskripsi_idn, deskripsi_eng, email, telepon, fax, website, operation_hour, lat, lang,
            bintang_hotel, foto_head, range_harga, rate, head_slide;
    private ArrayList<String> gallery;

    public void setId(String id) {
        this.id = id;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public String getCategory_idn() {
        return category_idn;
    }

    public void setCategory_idn(String category_idn) {
        this.category_idn = category_idn;
    }

    public String getCategory_eng() {
        return category_eng;
    }

    public void setCategory_eng(String category_eng) {
        this.category_eng = category_eng;
    }

    public void setId_sub(String id_sub) {
        this.id_sub = id_sub;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeskripsi_idn() {
        return deskripsi_idn;
    }

    public void setDeskripsi_idn(String deskripsi_idn) {
        this.deskripsi_idn = deskripsi_idn;
    }

    public String getDeskripsi_eng() {
        return deskripsi_eng;
    }

    public void setDeskripsi_eng(String deskripsi_eng) {
        this.deskripsi_eng = deskripsi_eng;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelepon(String telepon) {
        this.telepon = telepon;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setOperation_hour(String operation_hour) {
        this.operation_hour = operation_hour;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setBintang_hotel(String bintang_hotel) {
        this.bintang_hotel = bintang_hotel;
    }

    public String getFoto_head() {
        return foto_head;
    }

    public void setFoto_head(String foto_head) {
        this.foto_head = foto_head;
    }

    public void setRange_harga(String range_harga) {
        this.range_harga = range_harga;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setHead_slide(String head_slide) {
        this.head_slide = head_slide;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object;
     * it is null if setGallery was never called.
     */
    public ArrayList<String> getGallery() {
        return gallery;
    }

    /**
     * Keeps a reference to the caller's list, so later edits the caller makes to that list show
     * through getGallery.
     */
    public void setGallery(ArrayList<String> gallery) {
        this.gallery = gallery;
    }
}
