/*
 * Only getters exist, so the fields are filled by deserialization; info stays a raw Gson
 * JsonObject for each caller to read its own keys from.
 */
package com.welnorex.cleanrobot.bean;

import com.google.gson.JsonObject;

/**
 * A JSON reply of the native layer: {"result":..,"errstr":"..","info":{..}}. result 0 is success.
 */
public class Response {
    private int result;
    private String errstr;
    private JsonObject info;

    public int getResult() {
        return result;
    }

    public String getErrstr() {
        return errstr;
    }

    public JsonObject getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "Response{result=" + result + ", errstr='" + errstr + "', info=" + info + '}';
    }
}
