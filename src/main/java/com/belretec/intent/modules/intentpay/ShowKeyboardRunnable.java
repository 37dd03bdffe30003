/*
 * Shows the soft keyboard for one edit text when run by IntentAppsAdapter.requestFocusWithKeyboard
 * after its delay. It gets the InputMethodManager through the adapter's context and asks it to
 * show input with no flags.
 */
package com.belretec.intent.modules.intentpay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

class ShowKeyboardRunnable implements Runnable {
    final IntentAppsAdapter adapter;
    final AppCompatEditText editText;

    ShowKeyboardRunnable(IntentAppsAdapter adapter, AppCompatEditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
