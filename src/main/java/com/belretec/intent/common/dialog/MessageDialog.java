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
 * The alert the SDK screens show for a network problem (BaseActivity.showAlertDialog); its button
 * only closes it.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);

        TextView message = new TextView(context);
        message.setText(R.string.intentsdk_please_check_network);
        layout.addView(message);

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
}
