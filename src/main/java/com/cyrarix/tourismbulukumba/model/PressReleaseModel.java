/*
 * Serializable bean with a getter and a setter for each of its String fields, so a whole instance
 * can be serialized. Titles and descriptions come as plain and _eng pairs; the class returns both
 * and leaves the choice to the reader. date is kept as text, so ordering by it or reformatting it
 * needs parsing elsewhere.
 */
package com.cyrarix.tourismbulukumba.model;

import java.io.Serializable;

public class PressReleaseModel implements Serializable {
    private String title, title_eng, image, date, description, description_eng;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_eng() {
        return title_eng;
    }

    public void setTitle_eng(String title_eng) {
        this.title_eng = title_eng;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_eng() {
        return description_eng;
    }

    public void setDescription_eng(String description_eng) {
        this.description_eng = description_eng;
    }
}
