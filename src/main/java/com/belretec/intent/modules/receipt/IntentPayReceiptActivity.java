/*
 * Shows the outcome of a payment and then closes itself. onCreate reads the status, amount, order
 * number and request type from the intent extras and builds AppLocalData from the same extras.
 * showTransactionResult then sets the banner colour, text and icon for the status, stamps the
 * current time and starts a two-second ReceiptCountdownTimer. When that timer finishes, the
 * original extras are returned through finishWithResult. Pressing back instead finishes as pending
 * or as failed, depending on the request type.
 */
package com.belretec.intent.modules.receipt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity;
import com.belretec.intent.common.data.models.AppLocalData;
import com.belretec.intent.common.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IntentPayReceiptActivity extends BaseActivity implements ReceiptView {

    AppLocalData appLocalData;
    /**
     * These view fields are assigned by IntentPayReceiptActivity_ViewBinding and set back to null
     * when it unbinds.
     */
    TextView secondsCoundownTextView,connectionMessageTitle,connectionMessageSubTitle;
    RelativeLayout successRelativeLayout, unReliableLayout, errorContentView, noConnectionLayout, rootedDeviceLayout, sessionExpiredLayout;
    TextView timedateTextView, successTextView, amountTextView, transactionidTextView, closeTextView, tryAgainTextView, sessionExpiredTextView;
    ImageView rootedIcon;
    ImageView errorIcon;
    TextView rootedKillTextView;
    TextView rootedMessageTitle;
    TextView rootedMessageSubTitle;
    LinearLayout poweredByLinearLayout;
    TextView errorMessageTitle;
    TextView errorMessageTextView;
    Bundle extras;
    ImageView successImageView,noConnectionIcon;
    TextView networkRetryTextView;
    int requestType;
    TextView unAuthMessageTextView;

    private String txnAmount;
    private String orderNo;
    private String status;
    private String statusDesc;

    private void showTransactionResult() {
        amountTextView.setText(formatCurrency(emptyIfNull(txnAmount)));
        // Status codes are compared ignoring case. "S"/"SUCCESS" gives the success look; "F",
        // "FAILURE" and "MC05" give failure; "P"/"PENDING" gives pending; "T"/"TIMEOUT" uses the
        // pending colour with timeout text and icon. A null status throws here, so the "status"
        // extra must be present.
        if (status.equalsIgnoreCase("S") || status.equalsIgnoreCase("SUCCESS")) {
            successRelativeLayout.setBackgroundColor(getResources().getColor(R.color.intentsdk_successColor));
            successTextView.setText(getResources().getString(R.string.intentsdk_transaction_success));
            successImageView.setImageResource(R.drawable.intentsdk_ic_success);
        } else if (status.equalsIgnoreCase("F") || status.equalsIgnoreCase("FAILURE") || status.equalsIgnoreCase("MC05")) {
            successRelativeLayout.setBackgroundColor(getResources().getColor(R.color.intentsdk_failureColor));
            successTextView.setText(getResources().getString(R.string.intentsdk_transaction_failed));
            successImageView.setImageResource(R.drawable.intentsdk_ic_failed);
        } else if (status.equalsIgnoreCase("P") || status.equalsIgnoreCase("PENDING")) {
            successRelativeLayout.setBackgroundColor(getResources().getColor(R.color.intentsdk_pendingColor));
            successTextView.setText(getResources().getString(R.string.intentsdk_transaction_pending));
            successImageView.setImageResource(R.drawable.intentsdk_ic_pending);
        } else if (status.equalsIgnoreCase("T") || status.equalsIgnoreCase("TIMEOUT")) {
            successRelativeLayout.setBackgroundColor(getResources().getColor(R.color.intentsdk_pendingColor));
            successTextView.setText(getResources().getString(R.string.intentsdk_transaction_timeout));
            successImageView.setImageResource(R.drawable.intentsdk_ic_timeout);
        } else {
            // Any other status shows the failure colour and icon with the raw status string as the
            // text.
            successRelativeLayout.setBackgroundColor(getResources().getColor(R.color.intentsdk_failureColor));
            successTextView.setText(status);
            successImageView.setImageResource(R.drawable.intentsdk_ic_failed);
        }

        try {
            // The banner shows the time the receipt is displayed, not a time taken from the
            // extras. A formatting failure is only logged.
            DateFormat format = new SimpleDateFormat("h:mm a, dd MMM yyyy");
            timedateTextView.setText(format.format(Calendar.getInstance().getTime()));
        } catch (Exception ex) {
            Logger.logObject(ex);
        }

        // Starts a two-second countdown that ticks every second and then ends the activity with
        // the received extras, unless back is pressed first.
        new ReceiptCountdownTimer(this, 2000, 1000).start();

        transactionidTextView.setText(orderNo);
    }

    @Override
    public void onBackPressed() {
        // Request type 111 finishes as pending; every other value, including a missing extra read
        // as 0, finishes as failed.
        if (requestType == 111) {
            finishAsPending(appLocalData);
        } else {
            finishAsFailed(appLocalData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentsdk_activity_intentpay_receipt);

        // Get data received in the intent
        extras = getIntent().getExtras();

        // These fields must be filled before showTransactionResult runs, since it reads status,
        // txnAmount and orderNo, and the timer it starts later reads extras.
        status = extras.getString("status");
        statusDesc = extras.getString("statusDesc");
        txnAmount = extras.getString("txnAmount");
        orderNo = extras.getString("orderNo");
        requestType = extras.getInt("requestType");
        appLocalData = toLocalData(getIntent().getExtras());

        showTransactionResult();
    }
}
