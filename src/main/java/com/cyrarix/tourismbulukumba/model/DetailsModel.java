/*
 * Mutable bean for one entry's full detail, filled field by field through setters. It implements
 * Serializable; its fields are Strings, ArrayLists of Strings and an ArrayList of ReviewModel,
 * which is Serializable too, so the whole object can be serialized with its reviews. Paired _idn
 * and _eng fields hold both variants of the category, sub-category and description text side by
 * side, and the caller picks which one to read. No setter validates or copies its argument.
 */
package com.cyrarix.tourismbulukumba.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailsModel implements Serializable {
    /**
     * Every scalar field is a String, including lat, lang, lat_kec, lang_kec, rate, range_harga
     * and bintang_hotel; nothing here parses, trims or range-checks them.
     */
    private String id, id_category, category_idn, category_eng, id_sub, sub_category_idn,
            sub_category_eng, id_sub_sub, name, address, deskripsi_idn, deskripsi_eng, email,
            telepon, fax, website, operation_hour, id_kecamatan, kecamatan, lat_kec, lang_kec, lat,
            lang, bintang_hotel, foto_head, head_slide, range_harga, rate, tipe_kamar;
    /**
     * The list fields are kept by reference: getters return the stored list and setters keep the
     * caller's list, so edits on either side are shared.
     */
    private ArrayList<String> galery;
    /**
     * review_item holds ReviewModel objects, while review and review_date below are separate
     * string lists. Nothing in this class keeps their sizes or order in step with review_item or
     * with each other.
     */
    private ArrayList<ReviewModel> review_item;
    private ArrayList<String> review;
    private ArrayList<String> review_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_category(String id_category) {
        this.id_category = id_category;
    }

    public void setCategory_idn(String category_idn) {
        this.category_idn = category_idn;
    }

    public void setCategory_eng(String category_eng) {
        this.category_eng = category_eng;
    }

    public void setId_sub(String id_sub) {
        this.id_sub = id_sub;
    }

    public String getSub_category_idn() {
        return sub_category_idn;
    }

    public void setSub_category_idn(String sub_category_idn) {
        this.sub_category_idn = sub_category_idn;
    }

    public String getSub_category_eng() {
        return sub_category_eng;
    }

    public void setSub_category_eng(String sub_category_eng) {
        this.sub_category_eng = sub_category_eng;
    }

    public void setId_sub_sub(String id_sub_sub) {
        this.id_sub_sub = id_sub_sub;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelepon() {
        return telepon;
    }

    public void setTelepon(String telepon) {
        this.telepon = telepon;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOperation_hour() {
        return operation_hour;
    }

    public void setOperation_hour(String operation_hour) {
        this.operation_hour = operation_hour;
    }

    public void setId_kecamatan(String id_kecamatan) {
        this.id_kecamatan = id_kecamatan;
    }

    public void setKecamatan(String kecamatan) {
        this.kecamatan = kecamatan;
    }

    public void setLat_kec(String lat_kec) {
        this.lat_kec = lat_kec;
    }

    public void setLang_kec(String lang_kec) {
        this.lang_kec = lang_kec;
    }

    /**
     * Returns lat as the stored text. The caller must parse both it and getLang, and either is
     * null if its setter was never called.
     */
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

    public void setBintang_hotel(String bintang_hotel) {
        this.bintang_hotel = bintang_hotel;
    }

    public String getFoto_head() {
        return foto_head;
    }

    public void setFoto_head(String foto_head) {
        this.foto_head = foto_head;
    }

    public String getHead_slide() {
        return head_slide;
    }

    public void setHead_slide(String head_slide) {
        this.head_slide = head_slide;
    }

    public String getRange_harga() {
        return range_harga;
    }

    public void setRange_harga(String range_harga) {
        this.range_harga = range_harga;
    }

    /**
     * Returns the rate as the raw string it was set to. A caller that compares or averages rates
     * must parse it and handle null.
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTipe_kamar(String tipe_kamar) {
        this.tipe_kamar = tipe_kamar;
    }

    public ArrayList<String> getGalery() {
        return galery;
    }

    public void setGalery(ArrayList<String> galery) {
        this.galery = galery;
    }

    /**
     * Returns the live review list or null. An empty list and a null list are different states,
     * and callers must handle both.
     */
    public ArrayList<ReviewModel> getReview_item() {
        return review_item;
    }

    public void setReview_item(ArrayList<ReviewModel> review_item) {
        this.review_item = review_item;
    }

    public void setReview(ArrayList<String> review) {
        this.review = review;
    }

    public void setReview_date(ArrayList<String> review_date) {
        this.review_date = review_date;
    }
}
