/*
 * Builds a white row with a spinner and a loading text in code, without a layout file, on a
 * transparent window. It has no dismiss logic of its own.
 */
package com.belretec.intent.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretec.intent.R;

/**
 * The busy indicator the SDK screens show while a request runs (BaseActivity.showLoadingDialog).
 * It cannot be cancelled by the user; the screen dismisses it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView; the platform rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp turned into pixels: at density 2.0 that is 32 px, used around the row and between
        // the spinner and the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView textView = new TextView(context);
        textView.setText(R.string.intentsdk_loading);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);

        setContentView(layout);
        if (getWindow() != null) {
            // Clears the default window background so only the white row shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
