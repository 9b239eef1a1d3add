/*
 * Mutable bean for a video task holding its id, title, video_id, timer and point as strings;
 * callers set the fields and read them back.
 */
package com.velmerio.income.model;

public class Videomodel {
    /**
     * timer and point are strings, so a caller has to parse them before it counts down or adds
     * points.
     */
    private String id, title, video_id, timer, point;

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

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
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
