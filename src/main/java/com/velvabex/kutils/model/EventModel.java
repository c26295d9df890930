package com.velvabex.kutils.model;

import com.google.gson.Gson;

/**
 * One analytics event. toString() is its JSON object, so a list of them prints as a JSON array.
 */
public class EventModel {
    public String eventId;
    public int extraNum;
    public String detail;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
