/*
 * Holds one relation choice as an integer relation_id with its text label, through plain getters
 * and setters.
 */
package com.talsadex.app.model;

public class Relation {

    private int relation_id;
    private String relation;

    public int getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(int relation_id) {
        this.relation_id = relation_id;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

}
