package com.talsadex.app.model;

import java.util.ArrayList;

/**
 * A named group of cities, shown as one group of AdapterExpandableCity.
 */
public class Type {

    private String name;
    private ArrayList<City> cities;

    public Type(String name, ArrayList<City> cities) {
        this.name = name;
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }

    /**
     * True when the group has no cities to list, so AdapterExpandableCity reports no children for it.
     */
    public boolean hasNoCities() {
        return cities.isEmpty();
    }
}
