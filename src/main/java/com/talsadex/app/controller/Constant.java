/*
 * Shared string constants: a format pattern for whole numbers, several short codes, and a
 * duplicate label.
 */
package com.talsadex.app.controller;

public class Constant {

    /**
     * Formats a floating-point value rounded to no decimal places, e.g. 12.6 becomes "13".
     */
    public static final String ZERO_DECIMAL = "%.0f";

    public static final String PIW = "PIW";
    public static final String PIM = "PIM";
    public static String NRF = "NRF";
    public static String ARE = "ARE";
    public static String SFD = "SFD";
    public static String PQNA = "PQNA";
    public static final String DUPLICATE = "Duplicate";
}
