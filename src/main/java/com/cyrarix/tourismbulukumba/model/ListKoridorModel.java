/*
 * Holds one corridor's data as mutable String fields. Each field has a plain getter and setter
 * that stores or returns the value unchanged, with no validation or conversion. A field read
 * before its setter runs returns null.
 */
package com.cyrarix.tourismbulukumba.model;

public class ListKoridorModel {
    /**
     * price and tarif are separate fields, so setting one never changes the other. Values such as
     * a fare stay as text that callers must parse themselves.
     */
    private String koridorTitle,koridorId,icon_image,rute_image, rutePergi,rutePulang, status, price, tarif;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKoridorId() {
        return koridorId;
    }

    public void setKoridorId(String koridorId) {
        this.koridorId = koridorId;
    }

    public String getKoridorTitle() {
        return koridorTitle;
    }

    public void setKoridorTitle(String koridorTitle) {
        this.koridorTitle = koridorTitle;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }


    /**
     * The accessor names mix underscore and camelCase styles, so callers must use getIcon_image
     * and getRute_image exactly as spelled.
     */
    public String getRute_image() {
        return rute_image;
    }

    public void setRute_image(String rute_image) {
        this.rute_image = rute_image;
    }

    public String getRutePergi() {
        return rutePergi;
    }

    public void setRutePergi(String rutePergi) {
        this.rutePergi = rutePergi;
    }

    public String getRutePulang() {
        return rutePulang;
    }

    public void setRutePulang(String rutePulang) {
        this.rutePulang = rutePulang;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTarif() {
        return tarif;
    }

    public void setTarif(String tarif) {
        this.tarif = tarif;
    }
}
