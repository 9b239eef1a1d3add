/*
 * Mutable bean for a web-visit task holding its id, title, url, point and timer as strings;
 * callers set the fields and read them back.
 */
package com.velmerio.income.model;

public class WebModel {
    /**
     * point and timer are strings, so a caller has to parse them before using them as numbers.
     */
    private String id, title, url, point, timer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }
}
