/*
 * Builds a white column in code, with a message text and an okay text that dismisses the dialog on
 * click. Callers create it, call setMessage with a string resource, then show it; it keeps the
 * default cancelable setting.
 */
package com.belretec.intent.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretec.intent.R;

/**
 * The alert the SDK screens show through BaseActivity.showAlertDialog, with the message that it
 * asks for; its button only closes it.
 */
public class MessageDialog extends Dialog {

    /**
     * Kept as a field so setMessage can change the text after construction.
     */
    private final TextView message;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);

        message = new TextView(context);
        layout.addView(message);

        // A clickable TextView rather than a Button, aligned to the end across the full width by
        // the layout params below.
        TextView ok = new TextView(context);
        ok.setText(R.string.intentsdk_okay);
        ok.setGravity(Gravity.END);
        ok.setPadding(0, pad, 0, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setMessage(int messageID) {
        message.setText(messageID);
    }
}
