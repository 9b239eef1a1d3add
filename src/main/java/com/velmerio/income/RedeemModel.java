/*
 * Mutable holder for a redeemable reward's id, title, image, description, points and pointvalue,
 * all kept as strings; callers fill it through the setters and read it back through the getters.
 */
package com.velmerio.income;

public class RedeemModel {
    /**
     * points and pointvalue are strings, so a caller has to parse them before comparing or adding
     * them.
     */
    private String id, title, image, description, points, pointvalue;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPointvalue() {
        return pointvalue;
    }

    public void setPointvalue(String pointvalue) {
        this.pointvalue = pointvalue;
    }
}
