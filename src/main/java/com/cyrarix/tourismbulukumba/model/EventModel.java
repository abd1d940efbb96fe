/*
 * Serializable bean for one event, filled through setters and read through getters. Every field is
 * a String, so the whole object can be serialized. The detail text comes as event_detail and
 * event_detail_eng side by side, and the caller chooses which one to show.
 */
package com.cyrarix.tourismbulukumba.model;

import java.io.Serializable;

public class EventModel implements Serializable {
    /**
     * tanggal, waktu, biaya, lat and lang are held as text exactly as set. Nothing here parses,
     * formats or checks them, and null stays null.
     */
    private String id_event, event_name, event_detail, event_detail_eng, biaya, tanggal, waktu, tempat, foto_head, lang, lat, penyelenggara;

    public void setId_event(String id_event) {
        this.id_event = id_event;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_detail() {
        return event_detail;
    }

    public void setEvent_detail(String event_detail) {
        this.event_detail = event_detail;
    }

    public String getEvent_detail_eng() {
        return event_detail_eng;
    }

    public void setEvent_detail_eng(String event_detail_eng) {
        this.event_detail_eng = event_detail_eng;
    }

    public String getBiaya() {
        return biaya;
    }

    public void setBiaya(String biaya) {
        this.biaya = biaya;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getTempat() {
        return tempat;
    }

    public void setTempat(String tempat) {
        this.tempat = tempat;
    }

    public String getFoto_head() {
        return foto_head;
    }

    public void setFoto_head(String foto_head) {
        this.foto_head = foto_head;
    }

    /**
     * Returns the stored text unchanged. Parsing it into a number, and handling null or malformed
     * text, is up to the caller.
     */
    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPenyelenggara() {
        return penyelenggara;
    }

    public void setPenyelenggara(String penyelenggara) {
        this.penyelenggara = penyelenggara;
    }
}
