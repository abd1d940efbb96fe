/*
 * One review text and its review_date, both strings with getters and setters. It is Serializable,
 * so it can be serialized inside DetailsModel's review_item list.
 */
package com.cyrarix.tourismbulukumba.model;

import java.io.Serializable;

public class ReviewModel implements Serializable {
    private String review, review_date;

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReview_date() {
        return review_date;
    }

    public void setReview_date(String review_date) {
        this.review_date = review_date;
    }
}
