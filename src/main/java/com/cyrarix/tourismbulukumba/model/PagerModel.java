package com.cyrarix.tourismbulukumba.model;

/**
 * Immutable: image is set only by the constructor and has no setter.
 */
public class PagerModel {
    private int image;

    public PagerModel(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
