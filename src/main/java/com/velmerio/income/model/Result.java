package com.velmerio.income.model;

import java.util.Map;

/** The reply to sign-up and log-in: on success, data holds the values the app keeps as preferences. */
public class Result {
    private boolean error;
    private String message;
    private Map<String, String> data;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getData() {
        return data;
    }
}
