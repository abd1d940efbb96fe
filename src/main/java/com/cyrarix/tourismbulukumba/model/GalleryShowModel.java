/*
 * Holds one image string; the class neither checks, loads nor copies it.
 */
package com.cyrarix.tourismbulukumba.model;

public class GalleryShowModel {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
