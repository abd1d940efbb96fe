package com.cyrarix.tourismbulukumba.model;

public class PublicServiceModel {
    /**
     * lat and lang are kept as text, so callers must parse them before any numeric use. A
     * malformed value is stored and returned unchanged.
     */
    private String  id_public,public_service_name,telp,foto_head,lat,lang;

    public String getId_public() {
        return id_public;
    }

    public void setId_public(String id_public) {
        this.id_public = id_public;
    }

    public String getPublic_service_name() {
        return public_service_name;
    }

    public void setPublic_service_name(String public_service_name) {
        this.public_service_name = public_service_name;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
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
}
