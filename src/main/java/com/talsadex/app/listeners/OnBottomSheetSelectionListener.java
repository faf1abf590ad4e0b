/*
 * Callback delivering a value chosen from a bottom sheet, untyped.
 */
package com.talsadex.app.listeners;

public interface OnBottomSheetSelectionListener {
    public void onValueSelection(Object value);
}
