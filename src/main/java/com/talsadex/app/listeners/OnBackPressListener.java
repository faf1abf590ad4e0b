/*
 * Contract for components asked to handle a back press, answering boolean.
 */
package com.talsadex.app.listeners;

public interface OnBackPressListener {

    boolean onBackPressed();
}
