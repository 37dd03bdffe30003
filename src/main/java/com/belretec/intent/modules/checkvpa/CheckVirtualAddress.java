/*
 * Checks a virtual address for the calling app. onCreate copies the launching intent's extras and
 * several device details into a TransactionData. If a network is connected, it shows a loading
 * dialog and runs VirtualAddressTask, which calls PaymentClient.checkVirtualAddress off the main
 * thread. onPostExecute turns the pipe-delimited reply into result extras and finishes; success,
 * parse failure and back press all report RESULT_OK and carry the outcome in the "status" extra.
 * Without a connection a message dialog is shown and no request is made.
 */
package com.belretec.intent.modules.checkvpa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belretec.intent.R;
import com.belretec.intent.common.AppConstants;
import com.belretec.intent.common.BaseActivity;
import com.belretec.intent.common.TransactionData;
import com.belretec.intent.common.network.client.PaymentClient;
import com.belretec.intent.support.DeviceInfo;

public class CheckVirtualAddress extends BaseActivity {

    /**
     * Taken from the merchantTxnId extra so the success result can return it alongside the fifteen
     * parsed reply fields.
     */
    String merchantTxnId;

    /**
     * Reports a user cancellation as status MC07 with an empty reference and empty add1 to add10,
     * under RESULT_OK, so the caller tells outcomes apart by status rather than by result code.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("yblRefNo","");
        b.putString("status","MC07");
        b.putString("statusDesc","Cancelled by user");
        b.putString("add1","");
        b.putString("add2", "");
        b.putString("add3", "");
        b.putString("add4", "");
        b.putString("add5", "");
        b.putString("add6", "");
        b.putString("add7", "");
        b.putString("add8", "");
        b.putString("add9", "");
        b.putString("add10", "");
        intent.putExtras(b);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getExtras returns null when the intent has no extras, and the getString calls below
        // would then throw, so the caller must always supply extras.
        Bundle bundle = intent.getExtras();

        // Extras go into TransactionData slots that differ from their names: merchantId into
        // status, enckey into amount, merchantTxnId into pgMeTrnRefNo, virtualAddress into
        // merchantTxnId, and add3 to add10 into payeeVa through statusText.
        TransactionData transactionData = new TransactionData();
        transactionData.setStatus(DeviceInfo.nullToEmpty(bundle.getString("merchantId")));
        transactionData.setAmount(DeviceInfo.nullToEmpty(bundle.getString("enckey")));
        transactionData.setPgMeTrnRefNo(DeviceInfo.nullToEmpty(bundle.getString("merchantTxnId")));
        merchantTxnId = DeviceInfo.nullToEmpty(bundle.getString("merchantTxnId"));
        transactionData.setMerchantTxnId(	DeviceInfo.nullToEmpty(bundle.getString("virtualAddress")));

        transactionData.setAdd10(DeviceInfo.nullToEmpty(bundle.getString("vaReqtype")));
        // add2 to add9 and orderNo carry device and build details: IMEI, API version, OS type and
        // version, IP address, SDK type, package name, build number, and the SIM ICC id in
        // orderNo.
        transactionData.setAdd2(DeviceInfo.getSimImei(this));
        transactionData.setAdd3(AppConstants.API_VERSION);
        transactionData.setAdd4(AppConstants.OS_TYPE);
        transactionData.setAdd5(AppConstants.OS_VERSION);
        transactionData.setAdd6(DeviceInfo.getIpAddress2(this));
        transactionData.setAdd7(AppConstants.SDK_TYPE);
        transactionData.setAdd8(getPackageName()); //app package
        transactionData.setAdd9(AppConstants.BUILD_NUMBER);
        transactionData.setOrderNo(DeviceInfo.getIccId2(this)); //sim number

        transactionData.setStatusDesc("");
        transactionData.setPayerVa("");
        transactionData.setPayeeVa(DeviceInfo.nullToEmpty(bundle.getString("add3")));
        transactionData.setResponseCode(DeviceInfo.nullToEmpty(bundle.getString("add4")));
        transactionData.setApprovalCode(DeviceInfo.nullToEmpty(bundle.getString("add5")));

        transactionData.setNpciTxnId(DeviceInfo.nullToEmpty(bundle.getString("add6")));
        transactionData.setRefId(DeviceInfo.nullToEmpty(bundle.getString("add7")));
        transactionData.setCustRefNo(DeviceInfo.nullToEmpty(bundle.getString("add8")));
        // Only add9 and add10 fall back through nullToNA; the other extras use nullToEmpty.
        transactionData.setAdd1(DeviceInfo.nullToNA(bundle.getString("add9")));
        transactionData.setStatusText(DeviceInfo.nullToNA(bundle.getString("add10")));

        if (DeviceInfo.isNetworkConnected(this)){
            showLoadingDialog(R.string.intentsdk_loading);
            VirtualAddressTask virtualAddressTask = new VirtualAddressTask();
            virtualAddressTask.execute(transactionData);
        }
        else {
            showMessageDialogAndFinish(getString(R.string.intentsdk_networkIssue));
        }
    }

    public class VirtualAddressTask extends AsyncTask<TransactionData, Void, String> {

        @Override
        protected String doInBackground(TransactionData... params) {
            return PaymentClient.checkVirtualAddress(params[0], CheckVirtualAddress.this);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // MC12 ends through finishWithSslError before any parsing.
            if(s!=null && s.equalsIgnoreCase("MC12")){
                finishWithSslError();
                dismissLoadingDialog();
                return;
            }
            dismissLoadingDialog();
            try {
                // The reply needs at least 15 pipe-separated fields: 0 reference number, 1 virtual
                // address, 2 masked name, 3 and 4 status and description, 5 to 14 add1 to add10. A
                // null reply or fewer fields throws here and ends in the MC05 result below.
                // String.split drops trailing empty fields, so "R1|a@b|A*B|S|ok|" yields 5
                // elements and fails at arr[5].
                String[] arr = s.split("\\|");

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("yblRefNo",arr[0]);
                b.putString("virtualAddress", arr[1]);
                b.putString("maskName", arr[2]);
                b.putString("status",arr[3]);
                b.putString("statusDesc", arr[4]);
                b.putString("add1", arr[5]);
                b.putString("add2", arr[6]);
                b.putString("add3", arr[7]);
                b.putString("add4",arr[8]);
                b.putString("add5", arr[9]);
                b.putString("add6", arr[10]);
                b.putString("add7", arr[11]);
                b.putString("add8",arr[12]);
                b.putString("add9", arr[13]);
                b.putString("add10", arr[14]);
                b.putString("merchantTxnId",merchantTxnId);
                intent.putExtras(b);
                setResult(RESULT_OK,intent);
                finish();

            } catch (Exception e){
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("yblRefNo","");
                b.putString("status","MC05");
                b.putString("statusDesc","Technical Error");
                b.putString("add1","");
                b.putString("add2", "");
                b.putString("add3", "");
                b.putString("add4", "");
                b.putString("add5", "");
                b.putString("add6", "");
                b.putString("add7", "");
                b.putString("add8", "");
                b.putString("add9", "");
                b.putString("add10", "");
                intent.putExtras(b);
                setResult(RESULT_OK,intent);
                finish();
            }

        }
    }
}
