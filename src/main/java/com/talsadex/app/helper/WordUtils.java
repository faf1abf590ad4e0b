package com.talsadex.app.helper;

public class WordUtils {

    /**
     * Upper-cases the first letter of every whitespace-separated word and leaves the rest, so
     * "new delhi road" gives "New Delhi Road". Null gives null.
     */
    public static String capitalize(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            sb.append(start ? Character.toTitleCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }
}
