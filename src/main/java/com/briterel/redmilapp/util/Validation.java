package com.briterel.redmilapp.util;

import android.widget.EditText;

/**
 * Form checks shared by screens.
 */
public class Validation {

    private static final String REQUIRED_MSG = "Required";

    /**
     * True when the field holds some non-blank text; otherwise marks the field with "Required".
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }
}
