/*
 * Stand-in for an outside library: the JSON answer of an endpoint, code 1 with its data.
 */
package com.goldgov.kduck.web.json;

public class JsonObject {

    public static final JsonObject SUCCESS = new JsonObject(null);

    private final Object data;

    public JsonObject(Object data) {
        this.data = data;
    }

    public int getCode() {
        return 1;
    }

    public Object getData() {
        return data;
    }
}
