/*
 * Drives a UPI intent payment screen: onCreate reads the caller's extras, shows amount, payee and
 * logo, and if the presenter accepts them calls hideProgress, which runs FetchAppsTask to post an
 * encrypted order request and read back a pipe-delimited reply. On a success status, the reply's
 * app JSON and the optional sequence list choose which installed UPI apps to list, and
 * showAppChooser hands the rows to IntentAppsAdapter with a collect or show-more row added by
 * mode. VPA check, collect, status and receipt screens are started for results, and
 * onActivityResult routes each by request code. The presenter's AppLocalData is shared state that
 * is stamped before each launch.
 */
package com.belretec.intent.modules.intentpay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belretec.intent.R;
import com.belretec.intent.common.AppConstants;
import com.belretec.intent.common.BaseActivity;
import com.belretec.intent.common.Logger;
import com.belretec.intent.common.data.models.AppLocalData;
import com.belretec.intent.common.data.models.WhiteListAppDetails;
import com.belretec.intent.common.dialog.DialogUtils;
import com.belretec.intent.modules.checkvpa.CheckVirtualAddress;
import com.belretec.intent.modules.collect.CollectRequestActivity;
import com.belretec.intent.modules.receipt.IntentPayReceiptActivity;
import com.belretec.intent.modules.status.TransactionStatusActivity;
import com.belretec.intent.support.AesHexCodec;
import com.belretec.intent.support.DeviceInfo;
import com.belretec.intent.support.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntentPayActivity extends BaseActivity implements IntentPayPresenter {

    private static final String TAG = IntentPayActivity.class.getSimpleName();

    IntentPayView paymentHandler;
    AppLocalData appLocalData;
    TextView amountTextView;
    TextView payeeNameTextView;
    TextView payusinglabelTextView;
    TextView merchantTxnIdTextView;
    ImageView merchantImageView;
    LinearLayout merchantImageLinearLayout;
    private String merchantTxnId, orderNo;
    private String txnNote;
    private String whitelistedAccounts;
    private String mid, merchantKey;
    private String sequenceNo, merchantPriSecKey;
    /**
     * Priorities parsed from the comma-separated sequence extra, in caller order; null when that
     * extra is empty.
     */
    private String[] sequenceNumbers;
    private String payeeVA;
    private IntentAppsAdapter appListAdapter;
    private String intentOrCollect, refUrl, currency;
    private String payeeName;
    String payerVA;
    /**
     * Whitelist built by FetchAppsTask from the reply's app JSON, in the order the sequence
     * numbers pick.
     */
    private ArrayList<WhiteListAppDetails> whiteListApps;
    private String expiryTime;
    private String add1,add2,add3,add4,add5,add6,add7,add8,add9,add10;
    /**
     * Request code whose result makes the presenter call showProgress; the other launches here use
     * 1, 2, 3 and 111.
     */
    private final int presenterRequestCode = 4;
    private String amount;
    private String merchantCategoryCode ;
    /**
     * App rows without the control row; buildAppIntents resets and fills it, and loadUpiApps
     * appends the remaining installed apps to it.
     */
    List<Intent> intentList;
    /**
     * Split server reply, kept by FetchAppsTask so loadUpiApps can rebuild the same UPI link; null
     * until a reply is parsed.
     */
    String[] responseFields;



    RecyclerView recyclerView;

    /**
     * Appends at most one control row to the given list, then rebinds the RecyclerView with a new
     * adapter over it. collectOnly adds a row tagged type 1 whose package is the collect resource
     * string; otherwise, unless showMoreOnly, a type 2 show-more row is added, while resolved apps
     * carry type 0. The list passed in is changed in place.
     */
    private void showAppChooser(List<Intent> intentList, boolean collectOnly, boolean showMoreOnly) {
        if (collectOnly) {
                    if (intentList.isEmpty()) {
                    }
                    // The label is hidden whenever a control row is added; with showMoreOnly its
                    // visibility is left as it was.
                    payusinglabelTextView.setVisibility(View.GONE);
                    Intent collect = new Intent();
                    collect.setPackage(getResources().getString(R.string.intentsdk_collect));
                    collect.putExtra("type", 1);
                    intentList.add(collect);

        } else if (!showMoreOnly){
                    if (intentList.isEmpty()) {

                    }
                    payusinglabelTextView.setVisibility(View.GONE);
                    Intent showMore = new Intent();
                    showMore.setPackage(getResources().getString(R.string.intentsdk_show_more));
                    showMore.putExtra("type", 2);
                    intentList.add(showMore);

        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        appListAdapter = new IntentAppsAdapter(this, intentList, new IntentPayActivityCallback(this));
        recyclerView.setAdapter(appListAdapter);
    }

    /**
     * With a logo, the texts align left beside it; without one they are centered in the freed
     * width.
     */
    private void setMerchantImageVisible(boolean isVisible) {
        if (isVisible) {
            merchantImageLinearLayout.setVisibility(View.VISIBLE);
            payeeNameTextView.setGravity(Gravity.LEFT);
            merchantTxnIdTextView.setGravity(Gravity.LEFT);
        } else {
            merchantImageLinearLayout.setVisibility(View.GONE);
            payeeNameTextView.setGravity(Gravity.CENTER);
            merchantTxnIdTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Builds a fresh AppLocalData for the collect screen from this activity's fields, not the
     * presenter's copy, except expiryTime, which falls back to "3" when the presenter's value is
     * empty. Payer and payee are identified only by VPA, so account, IFSC, mobile, MMID and
     * Aadhaar fields go empty. The result comes back under request code 111.
     */
    private void launchCollectRequest(String payerName) {

        AppLocalData localData = new AppLocalData();
        localData.mid = localData.merchantId = mid;
        localData.merchantKey = merchantKey;
        localData.merchantTxnId = merchantTxnId;
        localData.payerVA = payerVA;
        localData.amount = amount;
        localData.txnNote = txnNote;
        localData.expiryType = "EXPAFT";
        localData.expiryTime = TextUtils.isEmpty(paymentHandler.getAppLocalData().expiryTime) ? "3" : paymentHandler.getAppLocalData().expiryTime;
        // merchantCategoryCode is set only after a success reply is parsed, so before that it is
        // null.
        localData.merchantCatCode = merchantCategoryCode;
        localData.payerName = payerName;

        localData.payerAccntNo = "";
        localData.payerIFSC = "";
        localData.payerMobileNo = "";
        localData.payerMMID = "";
        localData.payerAadhaarNo = "";

        localData.payeeVA = payeeVA;
        localData.payeeAccntNo = "";
        localData.payeeIFSC="";
        localData.payeeAadhaarNo = "";
        localData.payeeMobileNo = "";
        localData.payeeMMID = "";
        // add1 and add2 are replaced by the "Collect" marker and the whitelisted accounts, so the
        // caller's add1 and add2 are not forwarded here.
        localData.add1 = "Collect";
        localData.add2 = whitelistedAccounts;
        localData.add3 = add3;
        localData.add4 = add4;
        localData.add5 = add5;
        localData.add6 = add6;
        localData.add7 = add7;
        localData.add8 = add8;
        localData.add9 = add9;
        localData.add10 = add10;

        Intent intent = new Intent(IntentPayActivity.this, CollectRequestActivity.class);
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 111);

    }

     final void loadUpiApps() {
        String uri = "upi://pay?pa=" + responseFields[7] +


                "&pn=" + Uri.encode(paymentHandler.getAppLocalData().payeeName) +

                "&mc=" + responseFields[10] +
                "&tr=" + responseFields[1] +
                "&tn=" + Uri.encode(txnNote) +
                "&am=" + responseFields[2] +
                "&mam=&cu=" + currency +
                "&url=" + (TextUtils.isEmpty(refUrl) ? AppConstants.DEFAULT_REF_URL : refUrl);
        // The link is resolved once to find the candidate packages, then one explicit intent is
        // made per package so each row opens a specific app.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        PackageManager packageManager = getPackageManager();

            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            List<Intent> intentArrayList = new ArrayList<>();
            // With no resolving app a toast is shown, and the existing rows are still redisplayed
            // below.
            if (list.isEmpty()) {
                showToastRes(R.string.intentsdk_no_app_listed);
            } else {

                for (ResolveInfo rInfo : list) {
                    String packageName = rInfo.activityInfo.packageName;


                    Intent appIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse(uri));
                    appIntent.putExtra("type", 0);
                    appIntent.setPackage(packageName);
                    intentArrayList.add(appIntent);
                }


                // Drop the apps that are already listed
                for (int i = 0; i < intentList.size(); i++) {
                    for (int index = 0; index < intentArrayList.size(); index++) {
                        // Matching ignores case. Only the listed name is trimmed.
                        if (intentArrayList.get(index).getPackage().equalsIgnoreCase(intentList.get(i).getPackage().trim())) {
                            intentArrayList.remove(index);
                            // Step back so the element that remove shifted into this slot is
                            // checked too.
                            index--;
                        }
                    }
                }

            }
            // Only apps not already listed are added, after the existing rows.
            intentList.addAll(intentArrayList);
            showAppChooser(intentList, false, true);
    }


    /**
     * Stamps the order and transaction ids onto the presenter's shared AppLocalData, adds the
     * amount and request type to the caller's bundle, and opens the receipt screen under request
     * code 3, whose result goes to finishWithResult.
     */
    @Override
    public void startTransaction(Bundle bundle, int type) {
        AppLocalData localData = paymentHandler.getAppLocalData();
        localData.orderNo = orderNo;
        localData.merchantTxnID = localData.merchantTxnId = merchantTxnId;

        bundle.putString("txnAmount", amount);
        bundle.putInt("requestType", type);

        Intent intent = new Intent(IntentPayActivity.this, IntentPayReceiptActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);


    }

    /**
     * Opens the VPA check screen with the given data under request code 1; onActivityResult then
     * either starts a collect request or shows a VPA-unavailable alert.
     */
    @Override
    public void setAppLocalData(AppLocalData appLocalData) {
        Logger.log(TAG, appLocalData.toString());
        Intent intent = new Intent(IntentPayActivity.this, CheckVirtualAddress.class);
        intent.putExtras(toBundle(appLocalData));
        startActivityForResult(intent, 1);


    }

    /**
     * Ends the activity with RESULT_OK even for failure codes, so the caller must read status.
     * orderNo comes from the presenter's merchantTxnId, the gateway fields are empty strings, and
     * only add1 to add5 are returned. onCreate uses it for invalid parameters, and FetchAppsTask
     * uses it for the MC05 technical error.
     */
    public void finishWithResult(String statusCode, String message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("orderNo", paymentHandler.getAppLocalData().merchantTxnId);
        bundle.putString("pgMeTrnRefNo", "");
        bundle.putString("txnAmount", paymentHandler.getAppLocalData().amount);
        bundle.putString("status", statusCode);
        bundle.putString("statusDesc", message);
        bundle.putString("payerVA", "");
        bundle.putString("payeeVA", "");
        bundle.putString("responsecode", "");
        bundle.putString("approvalCode", "");
        bundle.putString("npciTxnId", "");
        bundle.putString("refId", "");
        bundle.putString("custRefNo", "");
        bundle.putString("add1", paymentHandler.getAppLocalData().add1);
        bundle.putString("add2", paymentHandler.getAppLocalData().add2);
        bundle.putString("add3", paymentHandler.getAppLocalData().add3);
        bundle.putString("add4", paymentHandler.getAppLocalData().add4);
        bundle.putString("add5", paymentHandler.getAppLocalData().add5);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Chooses the list mode from the intentorCollect extra, ignoring case. The collect value shows
     * only the collect row and ignores the apps. The show value lists the apps plus a show-more
     * row. Any other value, including empty, lists the apps plus a collect row.
     */
    public void handleAppList(ArrayList<WhiteListAppDetails> list, String[] details) {


        if (intentOrCollect.equalsIgnoreCase(getResources().getString(R.string.intentsdk_collect))) {
            List<Intent> collect = new ArrayList<>();
            showAppChooser(collect, true, false);
        } else if (intentOrCollect.equalsIgnoreCase(getResources().getString(R.string.intentsdk_show))) {
            buildAppIntents(list, details, false);
        } else {
            buildAppIntents(list, details, true);
        }
    }

    /**
     * Builds the UPI link from the reply: pa from field 7, mc from 10, tr from 1 and am from 2,
     * while pn comes from the presenter's payee name rather than field 8, and url falls back to
     * DEFAULT_REF_URL. intentList is reset and receives the app rows before showAppChooser adds
     * the control row to intentArrayList only.
     */
    public void buildAppIntents(ArrayList<WhiteListAppDetails> list, String[] details, boolean collectOnly) {
        String uri = "upi://pay?pa=" + details[7] +

                "&pn=" + Uri.encode(paymentHandler.getAppLocalData().payeeName) +
                "&mc=" + details[10] +
                "&tr=" + details[1] +
                "&tn=" + Uri.encode(txnNote) +
                "&am=" + details[2] +
                "&mam=&cu=" + currency +
                "&url=" + (TextUtils.isEmpty(refUrl) ? AppConstants.DEFAULT_REF_URL : refUrl);
        String packageName;
        List<Intent> intentArrayList = new ArrayList<>();
        intentList = new ArrayList<>();
        PackageManager packageManager = getPackageManager();

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        // When nothing resolves the link, only a toast is shown, and the chooser still receives
        // its control row.
        if (resolveInfoList.isEmpty()) {
            showToastRes(R.string.intentsdk_no_app_listed);

        } else {
            // An empty whitelist lists every resolving app in the order PackageManager returns
            // them.
            if (list.isEmpty()) {
                for (ResolveInfo rInfo : resolveInfoList) {
                    packageName = rInfo.activityInfo.packageName;

                    Intent appIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    appIntent.setData(Uri.parse(uri));
                    appIntent.setPackage(packageName);
                    appIntent.setFlags(0);
                    appIntent.putExtra("type", 0);
                    intentArrayList.add(appIntent);
                }

            } else {

                // Keep only the installed apps that are whitelisted, in whitelist order
                for (int i = 0; i < list.size(); i++) {
                    // Because the whitelist drives the outer loop, a package named twice there
                    // appears twice; e.g. whitelist [B, A] with installed [A, B, C] gives [B, A].
                    for (ResolveInfo rInfo : resolveInfoList) {
                        packageName = rInfo.activityInfo.packageName;
                        // Case is ignored, and only the whitelist name is trimmed.
                        if (packageName.equalsIgnoreCase(list.get(i).getPackageName().trim())) {
                            Intent appIntent = new Intent(android.content.Intent.ACTION_VIEW);
                            appIntent.setData(Uri.parse(uri));
                            appIntent.putExtra("type", 0);
                            appIntent.setPackage(packageName);

                            intentArrayList.add(appIntent);
                        }
                    }
                }
            }
        }
        intentList.addAll(intentArrayList);
        showAppChooser(intentArrayList, collectOnly, false);
    }

    /**
     * Returns true only when orderNo from the extras is non-empty; each boolean check below
     * likewise tests one input string from onCreate, not device or network state.
     */
    @Override
    public boolean isNetworkAvailable() {
        return !TextUtils.isEmpty(orderNo);
    }

    /**
     * Starts the app fetch: an alert dialog is shown while FetchAppsTask runs and is dismissed in
     * onPostExecute. Without a connection, only a message dialog is shown and the activity stays
     * open.
     */
    @Override
    public void hideProgress() {

        if (DeviceInfo.isNetworkConnected(this)) {
            showAlertDialog(R.string.intentsdk_fetching_application);
            new FetchAppsTask().execute();
        } else {
            showMessageDialog(getString(R.string.intentsdk_please_check_network));

        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public boolean isRooted() {
        // Tests only that mid is non-empty.
        return !TextUtils.isEmpty(mid);
    }

    @Override
    public boolean isSessionValid() {
        // Tests only that payeeVA, read from the virtualAddress extra, is non-empty.
        return !TextUtils.isEmpty(payeeVA);
    }

    @Override
    public boolean isConnected() {
        // Tests only that amount is non-empty.
        return !TextUtils.isEmpty(amount);
    }

    @Override
    public boolean isAppInstalled() {
        // Tests only that txnNote is non-empty.
        return !TextUtils.isEmpty(txnNote);
    }

    @Override
    public boolean isDeviceSecure() {
        // Tests only that merchantKey is non-empty.
        return !TextUtils.isEmpty(merchantKey);
    }

    /**
     * Opens the transaction status screen under request code 2 with the presenter's data, after
     * stamping the order id, the transaction id and the expiry from the extras.
     */
    @Override
    public void showProgress() {
        Intent intent = new Intent(IntentPayActivity.this, TransactionStatusActivity.class);
        AppLocalData localData = paymentHandler.getAppLocalData();
        localData.orderNo = orderNo;
        localData.merchantTxnID = localData.merchantTxnId = merchantTxnId;
        localData.expiryTime = expiryTime;
        intent.putExtras(toBundle(localData));
        startActivityForResult(intent, 2);
    }

    /**
     * Posts the order to the server off the main thread, then on the main thread turns the
     * decrypted reply into either an app list or a finished result.
     */
    public class FetchAppsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Pipe-delimited request, encrypted with the merchant key
            StringBuilder requestData = new StringBuilder();
            // Sixteen fields in fixed order: mid, orderNo, merchantTxnId, amount, whitelisted
            // accounts, merchantPriSecKey, then add1 to add10; only the last has no trailing
            // separator.
            requestData.append(mid).append("|");
            requestData.append(orderNo).append("|");
            requestData.append(merchantTxnId).append("|");
            requestData.append(amount).append("|");
            requestData.append(whitelistedAccounts).append("|");
            requestData.append(merchantPriSecKey).append("|");
            requestData.append(add1).append("|");
            requestData.append(add2).append("|");
            requestData.append(add3).append("|");
            requestData.append(add4).append("|");
            requestData.append(add5).append("|");
            requestData.append(add6).append("|");
            requestData.append(add7).append("|");
            requestData.append(add8).append("|");
            requestData.append(add9).append("|");
            requestData.append(add10);

            try {
                AesHexCodec codec = new AesHexCodec();
                String encData = codec.encrypt(requestData.toString(), merchantKey);
                // The encrypted text is sent as requestMsg, with mid alongside unencrypted as
                // pgMerchantId.
                JSONObject jsonRequest = new JSONObject();
                jsonRequest.put("requestMsg", encData);
                jsonRequest.put("pgMerchantId", mid);
                HttpRequester httpRequester = new HttpRequester();
                String response = httpRequester.sendRequest(DeviceInfo.LOG_INTENT_URL, "POST", jsonRequest.toString()).trim();
                // The reply is trimmed first and decrypted with the same merchant key.
                String decData = codec.decrypt(response, merchantKey);

                return decData;
            } catch (Exception e) {
                // Network and codec failures both fall through to return an empty reply.
                Logger.logException(e);
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Reset so a repeated fetch does not append to an earlier list.
            whiteListApps = new ArrayList<>();
            // MC12, in any case, is checked before splitting and ends through finishWithSslError.
            if (s != null && s.equalsIgnoreCase("MC12")) {
                finishWithSslError();
                dismissAlertDialog();
                return;
            }
            dismissAlertDialog();
            try {
                // Fields by index: 0 MeTrnRefNo, 1 orderNo, 2 amount, 3 date, 4 status, 5 status
                // text, 6 txnId, 7 payee VPA, 8 payee name, 9 app JSON, 10 category code, 11 to 20
                // add1 to add10. The split keeps trailing empty fields, so a reply ending in
                // empty adds still has 21 entries. Reading a missing index throws and lands
                // in the MC05 technical-error result. An empty reply splits to one field and fails
                // the same way.
                String[] response = s.split("\\|", -1);
                responseFields = response;

                // Field 4 is compared, ignoring case, with the success resource string; any other
                // status returns all 21 reply fields to the caller.
                if (response[4].equalsIgnoreCase(getResources().getString(R.string.intentsdk_s))) {
                    // Empty or literal "null" app JSON means no whitelist, so every resolving app
                    // is listed.
                    if (TextUtils.isEmpty(response[9])) {
                        handleAppList(whiteListApps, response);

                    } else if (response[9].equalsIgnoreCase("null")) {
                        handleAppList(whiteListApps, response);

                    } else {
                        JSONArray intentArray = new JSONArray(response[9]);

                        // With sequence numbers, entries are picked in sequence order: for each
                        // number, the first entry whose priority matches is taken, and a repeated
                        // number is skipped. E.g. sequence "2,1" over [{A,1},{B,2},{C,3}] gives
                        // [B, A], and C is dropped.
                        if (sequenceNumbers != null && sequenceNumbers.length != 0) {
                            List<String> sNoList = new ArrayList<>();

                            for (int i = 0; i < sequenceNumbers.length; i++) {
                                for (int j = 0; j < intentArray.length(); j++) {
                                    JSONObject jsonObject = intentArray.getJSONObject(j);

                                    // The priority is read as an int and compared as text, so a
                                    // sequence entry "02" does not match priority 2; both sides
                                    // are trimmed.
                                    if (String.valueOf(jsonObject.getInt("priority")).trim().equalsIgnoreCase(sequenceNumbers[i].trim()) && !sNoList.contains(sequenceNumbers[i])) {

                                        sNoList.add(sequenceNumbers[i]);
                                        whiteListApps.add(new WhiteListAppDetails(jsonObject.getString("packageName"), jsonObject.getInt("priority")));
                                        break;
                                    }
                                }
                            }
                            // If no sequence number matched, the whole array is used in server
                            // order.
                            if (whiteListApps.isEmpty()) {
                                for (int i = 0; i < intentArray.length(); i++) {
                                    JSONObject jsonObject = intentArray.getJSONObject(i);
                                    whiteListApps.add(new WhiteListAppDetails(jsonObject.getString("packageName"), jsonObject.getInt("priority")));
                                }
                            }
                        } else {
                            for (int i = 0; i < intentArray.length(); i++) {
                                JSONObject jsonObject = intentArray.getJSONObject(i);
                                whiteListApps.add(new WhiteListAppDetails(jsonObject.getString("packageName"), jsonObject.getInt("priority")));
                            }
                        }

                        handleAppList(whiteListApps, response);
                    }

                    // Stored after the list is shown; launchCollectRequest reads it later.
                    merchantCategoryCode=response[10];
                } else {
                    // A non-success reply ends the activity with RESULT_OK, each field under its
                    // own key.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("MeTrnRefNo", response[0]);
                    bundle.putString("orderNo", response[1]);
                    bundle.putString("amount", response[2]);
                    bundle.putString("date", response[3]);
                    bundle.putString("status", response[4]);
                    bundle.putString("statusdesc", response[5]);
                    bundle.putString("txnId", response[6]);
                    bundle.putString("payeevpa", response[7]);
                    bundle.putString("payeename", response[8]);
                    bundle.putString("intentPackageString", response[9]);
                    bundle.putString("merchantCategoryCode", response[10]);
                    bundle.putString("add1", response[11]);
                    bundle.putString("add2", response[12]);
                    bundle.putString("add3", response[13]);
                    bundle.putString("add4", response[14]);
                    bundle.putString("add5", response[15]);
                    bundle.putString("add6", response[16]);
                    bundle.putString("add7", response[17]);
                    bundle.putString("add8", response[18]);
                    bundle.putString("add9", response[19]);
                    bundle.putString("add10", response[20]);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            } catch (Exception e) {
                // Also catches JSON errors, such as an entry without packageName or a priority
                // that is not an int.
                finishWithResult(getResources().getString(R.string.intentsdk_mc05), getResources().getString(R.string.intentsdk_technical_error));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Decodes a Base64 image into the logo view. Invalid Base64 throws and hides the logo, while
     * bytes that are not an image make decodeByteArray return null, leaving the logo area visible
     * but empty.
     */
    public void loadMerchantLogo(String base64logoString) {
        try {
            if (!TextUtils.isEmpty(base64logoString)) {
                setMerchantImageVisible(true);
                byte[] logoArray = Base64.decode(base64logoString, Base64.DEFAULT);
                Bitmap merchantLogo = BitmapFactory.decodeByteArray(logoArray, 0, logoArray.length);
                merchantImageView.setImageBitmap(merchantLogo);
            } else {
                setMerchantImageVisible(false);
            }
        } catch (Exception e) {
            setMerchantImageVisible(false);
            Logger.logObject(e);
        }
    }

    public void setPayeeName(String payeeName) {
        payeeNameTextView.setText(payeeName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result first dismisses the loading dialog, then is routed by request code: 111
        // collect, 1 VPA check, 2 status, 3 receipt, and 4 back to the presenter.
        dismissLoadingDialog();
        if (requestCode == 111) {
            paymentHandler.showResult(data.getExtras(), 111);
        } else if (requestCode == 1) {
            Bundle bundle = data.getExtras();
            Logger.log(TAG, "status : " + bundle.getString("status"));
            Logger.log(TAG, "statusDesc : " + bundle.getString("statusDesc"));
            // Accepts status VE or S, since S already rules out VN; on acceptance the masked name
            // becomes payerName and a collect request starts.
            if (bundle.getString("status").equals("VE")
                    || !bundle.getString("status").equals("VN") && bundle.getString("status").equals("S")) {
                paymentHandler.getAppLocalData().payerName = bundle.getString("maskName");
                launchCollectRequest(bundle.getString("maskName"));
            } else {
                DialogUtils.showAlert(this, getString(R.string.intentsdk_vpa_not_available), getString(R.string.intentsdk_okay));
            }
        } else if (requestCode == 2) {
            paymentHandler.showResult(data.getExtras(), 2);
        } else if (requestCode == 3) {
            finishWithResult(data.getExtras());
        } else if (requestCode == presenterRequestCode) {
            paymentHandler.showProgress();
        }
    }


    @Override
    public void onBackPressed() {
        // Back always ends through finishAsFailed with the presenter's data.
        finishAsFailed(paymentHandler.getAppLocalData());
    }

    /**
     * Reads the caller's extras into fields, fills the header views and, if the presenter reports
     * the data ready, starts the fetch and returns. Missing extras or a failed check end with the
     * intentsdk_f code and an invalid-parameters message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intentsdk_activity_intentpay);
        paymentHandler = new IntentPayPresenterImpl(this);


        whiteListApps = new ArrayList<>();
        intentList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appLocalData = toLocalData(bundle);
            // The presenter gets AppLocalData from a second toLocalData call on the same extras.
            paymentHandler.setAppLocalData(toLocalData(getIntent().getExtras()));
            payeeVA = DeviceInfo.nullToEmpty(bundle.getString("virtualAddress"));
            txnNote = DeviceInfo.nullToEmpty(bundle.getString("txnNote"));
            mid = DeviceInfo.nullToEmpty(bundle.getString("mid"));
            merchantKey = DeviceInfo.nullToEmpty(bundle.getString("merchantKey"));

            orderNo = DeviceInfo.nullToEmpty(bundle.getString("orderNo"));
            merchantTxnIdTextView.setText(getResources().getString(R.string.intentsdk_Ref_id) + orderNo);
            // merchantTxnId is always the orderNo extra, which the header also shows after the Ref
            // id label.
            merchantTxnId = orderNo;
            sequenceNo = DeviceInfo.nullToEmpty(bundle.getString("seqeunceNo"));

            // Only a non-empty sequence is split, so sequenceNumbers otherwise stays null; e.g.
            // "2,1" gives ["2","1"], trimmed later when compared.
            if (!TextUtils.isEmpty(sequenceNo)){
               sequenceNumbers = sequenceNo.split(",");
            }

            merchantPriSecKey = DeviceInfo.nullToEmpty(bundle.getString("merchantPriSecKey"));
            amount = DeviceInfo.nullToEmpty(bundle.getString("amount"));
            whitelistedAccounts = DeviceInfo.nullToEmpty(bundle.getString("whitelistedAccnts"));
            intentOrCollect = DeviceInfo.nullToEmpty(bundle.getString("intentorCollect"));
            refUrl = DeviceInfo.nullToEmpty(bundle.getString("refurl"));
            currency = DeviceInfo.nullToEmpty(bundle.getString("currency"));
            expiryTime = DeviceInfo.nullToEmpty(bundle.getString("expiryTime"));

            payeeName = DeviceInfo.nullToEmpty(bundle.getString("payeeName"));

            add1 = DeviceInfo.nullToEmpty(bundle.getString("add1"));
            add2 = DeviceInfo.nullToEmpty(bundle.getString("add2"));
            add3 = DeviceInfo.nullToEmpty(bundle.getString("add3"));
            add4 = DeviceInfo.nullToEmpty(bundle.getString("add4"));
            add5 = DeviceInfo.nullToEmpty(bundle.getString("add5"));
            add6 = DeviceInfo.nullToEmpty(bundle.getString("add6"));
            add7 = DeviceInfo.nullToEmpty(bundle.getString("add7"));
            add8 = DeviceInfo.nullToEmpty(bundle.getString("add8"));

            // add9 and add10 go through nullToNA, while the other adds use nullToEmpty.
            add9 = DeviceInfo.nullToNA(bundle.getString("add9"));
            add10= DeviceInfo.nullToNA(bundle.getString("add10"));

            amountTextView.setText(formatCurrency(emptyIfNull(amount)));
            setPayeeName(payeeName);
            loadMerchantLogo(bundle.getString("logoByteCode"));

            // hideProgress here starts FetchAppsTask; returning skips the failure finish below.
            if (paymentHandler.isReadyToPay()) {
                paymentHandler.hideProgress();
                return;
            }

        }
        finishWithResult(getResources().getString(R.string.intentsdk_f), getResources().getString(R.string.intentsdk_invalid_parameters));
    }


}
