package com.talsadex.app.model;

/**
 * A city or home town (marudhar) from the server's lists, parsed by Gson. type is set in the app to
 * tell which list a selection came from.
 */
public class City {

    private String name;
    private String type;

    /**
     * Never null, so name comparisons and filters can use it directly.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
