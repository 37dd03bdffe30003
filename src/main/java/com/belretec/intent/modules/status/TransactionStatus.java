/*
 * Queries the payment status for one order and returns it to the calling activity as a result
 * bundle. onCreate reads the extras, turns missing or empty values into empty strings (NA for add9
 * and add10) and packs them into a PayDTO. If the network is up, it starts StatusCheckTask behind
 * a loading dialog. The task arms a long timeout on the UI thread and fetches the response in the
 * background. It then decrypts the response with the merchant key and maps its pipe-separated
 * fields into the result. Back press, timeout, success and parsing failure all finish with
 * RESULT_OK and a status value in the extras; an MC12 response goes to finishWithSslError instead.
 */
package com.belretec.intent.modules.status;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.belretec.intent.R;
import com.belretec.intent.common.BaseActivity;
import com.belretec.intent.common.Logger;
import com.belretec.intent.common.network.client.PaymentClient;
import com.belretec.intent.common.data.models.PayDTO;
import com.belretec.intent.support.AesHexCodec;
import com.belretec.intent.support.DeviceInfo;

public class TransactionStatus extends BaseActivity {
    /**
     * Filled in onCreate from the extras mid, merchantKey, merchantTxnID, yblTxnId, refranceId and
     * txnAmount.
     */
    String merchantId;
    String merchantKey;
    String orderNo;
    String yblTxnId;
    String referenceId;
    String amount;

    /**
     * add1 to add10 all go into the request; only add1 to add5 are echoed in the cancel, pending
     * and error results.
     */
    public String addInfo1;
    public String addInfo2;
    public String addInfo3;

    public String addInfo4;
    public String addInfo5;
    public String addInfo6;

    public String addInfo7;
    public String addInfo8;
    public String addInfo9;
    public String addInfo10;

    /**
     * Cancel result: order number and amount come from the extras, status is MC07 with the cancel
     * text, and the other fields are blank.
     */
    @Override
    public void onBackPressed() {
        Intent _intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("pgMeTrnRefNo", "");
        bundle.putString("txnAmount", amount);
        bundle.putString("status", "MC07");
        bundle.putString("statusDesc", resString(R.string.intentsdk_cancelled_by_user));
        bundle.putString("payerVA", "");
        bundle.putString("payeeVA", "");
        bundle.putString("responsecode", "");
        bundle.putString("approvalCode", "");
        bundle.putString("npciTxnId", "");
        bundle.putString("refId", "");
        bundle.putString("custRefNo", "");

        bundle.putString("add1", addInfo1);
        bundle.putString("add2", addInfo2);
        bundle.putString("add3", addInfo3);
        bundle.putString("add4", addInfo4);
        bundle.putString("add5", addInfo5);

        _intent.putExtras(bundle);
        // RESULT_OK is used here as in the other outcomes; only the status extra differs.
        setResult(android.app.Activity.RESULT_OK, _intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, and the DTO below is built from nulls.
        if (bundle != null) {
            merchantId = bundle.getString("mid");
            merchantKey = bundle.getString("merchantKey");
            orderNo = bundle.getString("merchantTxnID");
            yblTxnId = bundle.getString("yblTxnId");
            referenceId = bundle.getString("refranceId");
            // amount is the only value not normalised below, so a missing txnAmount stays null.
            amount = bundle.getString("txnAmount");

            addInfo1 = bundle.getString("add1");
            addInfo2 = bundle.getString("add2");
            addInfo3 = bundle.getString("add3");
            addInfo4 = bundle.getString("add4");

            addInfo5 = bundle.getString("add5");
            addInfo6 = bundle.getString("add6");
            addInfo7 = bundle.getString("add7");

            addInfo8 = bundle.getString("add8");
            addInfo9 = bundle.getString("add9");
            addInfo10 = bundle.getString("add10");
            // Each block below maps null or empty to an empty string and otherwise re-reads the
            // same value. For example, a missing mid makes getString return null, so merchantId
            // becomes empty.
            if (!(merchantId == null || (merchantId != null && merchantId.isEmpty()))) {
                merchantId = bundle.getString("mid");
            } else {
                merchantId = "";
            }

            if (!(merchantKey == null || (merchantKey != null && merchantKey.isEmpty()))) {
                merchantKey = bundle.getString("merchantKey");
            } else {
                merchantKey = "";
            }

            if (!(orderNo == null || (orderNo != null && orderNo.isEmpty()))) {
                orderNo = bundle.getString("merchantTxnID");
            } else {
                orderNo = "";
            }
            if (!(yblTxnId == null || (yblTxnId != null && yblTxnId.isEmpty()))) {
                yblTxnId = bundle.getString("yblTxnId");
            } else {
                yblTxnId = "";
            }

            if (!(referenceId == null || (referenceId != null && referenceId.isEmpty()))) {
                referenceId = bundle.getString("refranceId");
            } else {
                referenceId = "";
            }

            if (!(addInfo1 == null || (addInfo1 != null && addInfo1.isEmpty()))) {
                addInfo1 = bundle.getString("add1");
            } else {
                addInfo1 = "";
            }

            if (!(addInfo2 == null || (addInfo2 != null && addInfo2.isEmpty()))) {
                addInfo2 = bundle.getString("add2");
            } else {
                addInfo2 = "";
            }

            if (!(addInfo3 == null || (addInfo3 != null && addInfo3.isEmpty()))) {
                addInfo3 = bundle.getString("add3");
            } else {
                addInfo3 = "";
            }

            if (!(addInfo4 == null || (addInfo4 != null && addInfo4.isEmpty()))) {
                addInfo4 = bundle.getString("add4");
            } else {
                addInfo4 = "";
            }

            if (!(addInfo5 == null || (addInfo5 != null && addInfo5.isEmpty()))) {
                addInfo5 = bundle.getString("add5");
            } else {
                addInfo5 = "";
            }

            if (!(addInfo6 == null || (addInfo6 != null && addInfo6.isEmpty()))) {
                addInfo6 = bundle.getString("add6");
            } else {
                addInfo6 = "";
            }

            if (!(addInfo7 == null || (addInfo7 != null && addInfo7.isEmpty()))) {
                addInfo7 = bundle.getString("add7");
            } else {
                addInfo7 = "";
            }

            if (!(addInfo8 == null || (addInfo8 != null && addInfo8.isEmpty()))) {
                addInfo8 = bundle.getString("add8");
            } else {
                addInfo8 = "";
            }

            if (!(addInfo9 == null || (addInfo9 != null && addInfo9.isEmpty()))) {
                addInfo9 = bundle.getString("add9");
            } else {
                // add9 and add10 default to NA rather than an empty string.
                addInfo9 = "NA";
            }

            if (!(addInfo10 == null || (addInfo10 != null && addInfo10.isEmpty()))) {
                addInfo10 = bundle.getString("add10");
            } else {
                addInfo10 = "NA";
            }
        }
        // Built whether or not extras were present.
        PayDTO dto = new PayDTO();
        dto.setMid(merchantId);
        dto.setMerchantKey(merchantKey);
        dto.setOrderNo(orderNo);
        dto.setYblTxnId(yblTxnId);
        dto.setRefId(referenceId);
        dto.setAdd1(addInfo1);
        dto.setAdd2(addInfo2);
        dto.setAdd3(addInfo3);
        dto.setAdd4(addInfo4);
        dto.setAdd5(addInfo5);
        dto.setAdd6(addInfo6);
        dto.setAdd7(addInfo7);
        dto.setAdd8(addInfo8);
        dto.setAdd9(addInfo9);
        dto.setAdd10(addInfo10);

        // Without a connection only an alert is shown; no task starts and the activity stays open.
        if (DeviceInfo.isNetworkConnected(this)) {
            // Dismissed in onPostExecute once the task finishes.
            showLoadingDialog(R.string.intentsdk_fetching_application);
            StatusCheckTask task = new StatusCheckTask();
            task.execute(dto);
        } else {
            DeviceInfo.showAlert(this, "Network is not connected. Please try again", "");
        }
    }

    /**
     * An inner class, so it can read the activity's fields and finish it; getActivity lets
     * PendingStatusTimeout do the same.
     */
    public class StatusCheckTask extends AsyncTask<PayDTO, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final PayDTO... params) {
            // Posted to the UI thread because new Handler() needs a Looper, which the AsyncTask
            // worker thread lacks; the timeout clock starts as the fetch begins.
            runOnUiThread(new DelayedTimeoutRunnable(this));
            try {
                // Any exception is logged and turned into an empty response, which then goes
                // through the decrypt path in onPostExecute.
                return PaymentClient.fetchStatus(params[0], TransactionStatus.this);
            } catch (Exception e) {
                Logger.logException(e);
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {

            super.onPostExecute(response);
            dismissLoadingDialog();
            // MC12 is matched case-insensitively. A null response skips this check, then fails at
            // trim below and lands in the catch block.
            if (response != null && response.equalsIgnoreCase("MC12")) {
                finishWithSslError();
            } else {
                try {
                    AesHexCodec aesHexCodec = new AesHexCodec();
                    // The decrypted text is split on literal pipes. String.split drops trailing
                    // empty fields, so the array must still reach index 22; otherwise the index
                    // error sends control to the catch block.
                    String params[] = aesHexCodec.decrypt(response.trim(), merchantKey).split("\\|");
                    Bundle bundle = new Bundle();
                    // Result keys take fixed positions of the decrypted record, for example
                    // orderNo from field 1 and refId from field 10.
                    bundle.putString("pgMeTrnRefNo", params[0]);
                    bundle.putString("orderNo", params[1]);
                    // An empty amount field falls back to the amount from the extras.
                    bundle.putString("txnAmount", TextUtils.isEmpty(params[2]) ? amount : params[2]);
                    // Only the first character of field 4 is kept, so ABC becomes A; an empty
                    // field 4 throws and ends in the catch block.
                    bundle.putString("status", params[4].substring(0, 1));
                    bundle.putString("statusDesc", params[5]);
                    bundle.putString("payerVA", params[8]);
                    bundle.putString("payeeVA", params[15]);
                    bundle.putString("responsecode", params[6]);
                    bundle.putString("approvalCode", params[7]);
                    bundle.putString("npciTxnId", params[9]);
                    bundle.putString("refId", params[10]);
                    bundle.putString("custRefNo", params[11]);
                    bundle.putString("add1", params[22]);
                    bundle.putString("add2", params[6]);
                    bundle.putString("add3", params[12]);
                    bundle.putString("add4", params[13]);
                    bundle.putString("add5", params[14]);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(android.app.Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    Bundle _bundle = new Bundle();
                    _bundle.putString("orderNo", orderNo);
                    _bundle.putString("pgMeTrnRefNo", "");
                    _bundle.putString("txnAmount", amount);
                    _bundle.putString("status", "MC05");
                    _bundle.putString("statusDesc", resString(R.string.intentsdk_technical_error));
                    _bundle.putString("payerVA", "");
                    _bundle.putString("payeeVA", "");
                    _bundle.putString("responsecode", "");
                    _bundle.putString("approvalCode", "");
                    _bundle.putString("npciTxnId", "");
                    _bundle.putString("refId", "");
                    _bundle.putString("custRefNo", "");

                    _bundle.putString("add1", addInfo1);
                    _bundle.putString("add2", addInfo2);
                    _bundle.putString("add3", addInfo3);
                    _bundle.putString("add4", addInfo4);
                    _bundle.putString("add5", addInfo5);
                    Intent intent = new Intent();
                    intent.putExtras(_bundle);
                    setResult(android.app.Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }

        // The activity that runs this task.
        TransactionStatus getActivity() {
            return TransactionStatus.this;
        }
    }
}
