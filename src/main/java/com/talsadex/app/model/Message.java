/*
 * Plain data holder for one message: a public int id plus title and message text.
 */
package com.talsadex.app.model;

public class Message {

    public int id;
    public String title;
    public String message;

}
