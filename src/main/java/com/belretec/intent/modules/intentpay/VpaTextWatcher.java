/*
 * Keeps the VPA row's proceed button in step with the typed text. On every change it runs the
 * adapter's isValidVpa check, then enables the button with a blue background or disables it with a
 * gray one. The before and after callbacks do nothing.
 */
package com.belretec.intent.modules.intentpay;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

import com.belretec.intent.R;

class VpaTextWatcher implements TextWatcher {
    final IntentAppsAdapter adapter;
    final IntentAppsAdapter.VpaViewHolder viewHolder;

    VpaTextWatcher(IntentAppsAdapter adapter, IntentAppsAdapter.VpaViewHolder vpaViewHolder) {
        this.adapter = adapter;
        viewHolder = vpaViewHolder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Commas are removed only for the check, not from the field. For example, "ab,c@bank" is
        // tested as "abc@bank" and enables the button, while "abc@" keeps it disabled.
        String vpa = s.toString().replaceAll(",", "");
        if (adapter.isValidVpa(vpa)) {
            viewHolder.proceedTextView.setEnabled(true);
            // On API 22 and above a drawable background is used; on older versions a plain
            // resource colour is used.
            if (Build.VERSION.SDK_INT >= 22) {
                viewHolder.proceedTextView.setBackgroundResource(R.drawable.intentsdk_blue_bg);
            } else {
                viewHolder.proceedTextView.setBackgroundColor(adapter.context.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            viewHolder.proceedTextView.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 22) {
                viewHolder.proceedTextView.setBackgroundResource(R.drawable.intentsdk_lightgray_bg);
            } else {
                viewHolder.proceedTextView.setBackgroundColor(adapter.context.getResources().getColor(R.color.intentsdk_gray_bg));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
