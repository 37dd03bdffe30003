/*
 * Receives payment details, stores them through a LocalDataHolder and, from that store,
 * immediately launches TransactionStatus for a result. The result bundle from that screen is
 * handed to finishWithResult. Back press finishes through finishAsFailed with the stored data.
 */
package com.belretec.intent.modules.status;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity;
import com.belretec.intent.common.data.models.AppLocalData;

public class TransactionStatusActivity extends BaseActivity implements StatusLauncher {

    ProgressBar circularProgressBar;
    TextView timeTextView;
    TextView payerVpaTextView;
    TextView payerNameTextView;
    TextView titleTextView;
    TextView confirmTextView;
    boolean resultHandled;

    private LocalDataStore dataStore;

    private void showConfirmState() {
        timeTextView.setText("");
        titleTextView.setVisibility(View.GONE);
        confirmTextView.setVisibility(View.VISIBLE);
        confirmTextView.setText(R.string.intentsdk_confirm_payment);
    }


    /**
     * Request code for TransactionStatus; onActivityResult routes on it.
     */
    private final int statusRequestCode = 10;

    @Override
    public void launchStatusActivity() {
        Bundle bundle = new Bundle();
        // Only mid, key, order number and amount come from the stored data; the other extras get
        // the blank or NA defaults that TransactionStatus itself would apply.
        bundle.putString("mid", dataStore.getAppLocalData().mid);
        bundle.putString("merchantKey", dataStore.getAppLocalData().merchantKey);
        bundle.putString("merchantTxnID", dataStore.getAppLocalData().orderNo);
        bundle.putString("yblTxnId", "");
        bundle.putString("refranceId", "");
        bundle.putString("txnAmount", dataStore.getAppLocalData().amount);
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "NA");
        bundle.putString("add10", "NA");

        Intent _intent = new Intent(getApplicationContext(), TransactionStatus.class);
        _intent.putExtras(bundle);
        startActivityForResult(_intent, statusRequestCode);
    }


    private final int cancelRequestCode = 1;
    CountDownTimer countDownTimer;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed for every request code before routing.
        dismissLoadingDialog();
        switch (requestCode) {
            case cancelRequestCode:
                // When resultHandled is false, a result for request code 1 stops countDownTimer
                // and runs its finish step.
                if (!resultHandled) {
                    countDownTimer.cancel();
                    // onFinish is called by hand because cancel() stops the timer without invoking
                    // it.
                    countDownTimer.onFinish();
                }
                break;
            case statusRequestCode:
                // The extras from TransactionStatus are passed on unchanged.
                Bundle extras = data.getExtras();
                finishWithResult(extras);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        finishAsFailed(dataStore.getAppLocalData());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentsdk_activity_transaction_status);
        showConfirmState();
        // Created before setAppLocalData, since setting the data immediately calls back into
        // launchStatusActivity, which reads dataStore.
        dataStore = new LocalDataHolder(this);

        Bundle intentBundle = getIntent().getExtras();
        AppLocalData appLocalData = toLocalData(intentBundle);
        dataStore.setAppLocalData(appLocalData);
    }

}
