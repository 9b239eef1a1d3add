/*
 * Copies seven fields out of a JSONObject once, in the constructor, and exposes them through
 * getters. The fields are final, so an item never changes after it is parsed.
 */
package com.velmerio.income.model;

import org.json.JSONObject;

/** An app-install task as taskList.php lists it; url is the app's package name. */
public class AppsItem {
    private final String app_id, app_name, points, image, url, appurl, details;

    public AppsItem(JSONObject json) {
        // optString gives an empty string rather than null for a missing key, so none of the
        // getters returns null.
        app_id = json.optString("app_id");
        app_name = json.optString("app_name");
        points = json.optString("points");
        image = json.optString("image");
        url = json.optString("url");
        appurl = json.optString("appurl");
        details = json.optString("details");
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getAppurl() {
        return appurl;
    }

    public String getDetails() {
        return details;
    }
}
