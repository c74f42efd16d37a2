package com.jalbemex.eia;

/**
 * Callback that delivers a single boolean whenever its value changes.
 */
public interface BooleanCallback {
    void onValueChanged(boolean newValue);
}
