/*
 * Callback that reports a chosen value as an untyped Object.
 */
package com.talsadex.app.helper.sheet;

public interface BottomSheetSelectionListener {
    public void onValueSelection(Object value);
}
