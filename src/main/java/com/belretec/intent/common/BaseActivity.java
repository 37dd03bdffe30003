/*
 * Base activity that builds the loading and alert dialogs in onCreate, binds the common error and
 * status views in setContentView, and ends a screen by packing a status into a result Bundle
 * returned with RESULT_OK. Dialog work is handed to small Runnables posted with runOnUiThread,
 * which read and write the package-private loadingDialog and alertDialog fields. onCreate also
 * runs the root check and records the active network type in CommonApplication, which
 * isNetworkConnected later compares against. Helpers convert between Bundle and AppLocalData
 * through JSON and Gson, and format amount strings for display.
 */
package com.belretec.intent.common;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.belretec.intent.R;
import com.belretec.intent.common.data.models.AppLocalData;
import com.belretec.intent.common.dialog.DialogCallback;
import com.belretec.intent.common.dialog.DialogUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the four views wired in setContentView all route their clicks
 * to onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These view fields are filled when setContentView calls ButterKnife.bind, and are null before
     * that call.
     */
    public TextView tryAgainTextView,networkRetryTextView,connectionMessageTitle;
    public RelativeLayout errorContentView,noConnectionLayout;
    public TextView errorMessageTextView;
    TextView rootedKillTextView,sessionExpiredTextView,closeTextView, unAuthMessageTextView;
    RelativeLayout rootedDeviceLayout, sessionExpiredLayout, unReliableLayout;
    /**
     * Uses the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Both dialogs stay null until the initializers posted in onCreate run; they are
     * package-private so the show and dismiss tasks can reach them, and those tasks check for null
     * first.
     */
    Dialog loadingDialog;
    Dialog alertDialog;

    /**
     * Forwards each broadcast it receives to handleConnectivityChange.
     */
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    /**
     * Copies every Bundle entry into a JSONObject, then lets Gson map the JSON keys onto
     * AppLocalData fields, ignoring keys with no matching field. An entry whose put throws
     * JSONException is logged and left out, and the conversion goes on with the remaining keys.
     */
    public AppLocalData toLocalData(Bundle _bundle) {
        final Set<String> keys = _bundle.keySet();
        final JSONObject json = new JSONObject();
        for (final String key : keys) {
            try {
                json.put(key, _bundle.get(key));
            } catch (final JSONException e) {
                Logger.logException(e);
            }
        }
        AppLocalData localData = (new Gson()).fromJson(json.toString(), AppLocalData.class);
        return localData;
    }

    public String resString(int id) {
        return getResources().getString(id);
    }

    /**
     * Shorthand with request code 0, which the three-argument launchIntent treats as a plain
     * startActivity.
     */
    public void launchIntent(Intent _intent, boolean _finish) {
        launchIntent(_intent, _finish, 0);
    }

    /**
     * A request code of 0 starts the activity without expecting a result; any other value uses
     * startActivityForResult, so onActivityResult later receives that code. The transition
     * override comes right after the start call so it applies to this launch, and with _finish set
     * this screen closes after launching.
     */
    public void launchIntent(Intent _intent, boolean _finish, int _requestCode) {
        if (_requestCode == 0) {
            startActivity(_intent);
        } else {
            startActivityForResult(_intent, _requestCode);
        }
        overridePendingTransition(R.anim.intentsdk_in, R.anim.intentsdk_out);
        hideKeyboard();
        if (_finish) {
            finish();
        }
    }

    /**
     * Binding must follow super.setContentView, because ButterKnife looks the views up in the
     * layout just inflated. With BaseActivity_ViewBinding, every layout passed here must contain
     * all thirteen IDs it looks up, or the required-view lookup throws.
     */
    @Override
    public void setContentView(int layoutResID){
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // Only these four views get this activity as their click listener; onClick tells them
        // apart by view ID.
        networkRetryTextView.setOnClickListener(this);
        rootedKillTextView.setOnClickListener(this);
        sessionExpiredTextView.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
    }

    /**
     * Returns status "F", taking orderNo from _data.orderNo and txnAmount from _data.amount; every
     * other field is an empty string, so the result carries each key even when there is no data
     * for it.
     */
    public void finishAsFailed(AppLocalData _data){
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",_data.orderNo);
        bundle.putString("txnAmount",_data.amount);
        bundle.putString("pgMeTrnRefNo","");
        bundle.putString("status","F");
        bundle.putString("payerVA","");
        bundle.putString("payeeVA","");
        bundle.putString("responsecode","");
        bundle.putString("approvalCode","");
        bundle.putString("npciTxnId","");
        bundle.putString("refId","");
        bundle.putString("custRefNo","");
        bundle.putString("statusDesc",resString(R.string.intentsdk_transaction_failed));
        bundle.putString("add1","");
        bundle.putString("add2","");
        bundle.putString("add3","");
        bundle.putString("add4","");
        bundle.putString("add5","");
        bundle.putString("add6","");
        bundle.putString("add7","");
        bundle.putString("add8","");
        bundle.putString("add9","");
        bundle.putString("add10","");
        finishWithResult(bundle);
    }

    /**
     * Same key layout as finishAsFailed but with status "P"; here orderNo is filled from
     * _data.merchantTxnId.
     */
    public void finishAsPending(AppLocalData _data){
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",_data.merchantTxnId);
        bundle.putString("txnAmount",_data.amount);
        bundle.putString("pgMeTrnRefNo","");
        bundle.putString("status","P");
        bundle.putString("payerVA","");
        bundle.putString("payeeVA","");
        bundle.putString("responsecode","");
        bundle.putString("approvalCode","");
        bundle.putString("npciTxnId","");
        bundle.putString("refId","");
        bundle.putString("custRefNo","");
        bundle.putString("statusDesc",resString(R.string.intentsdk_transaction_pending));
        bundle.putString("add1","");
        bundle.putString("add2","");
        bundle.putString("add3","");
        bundle.putString("add4","");
        bundle.putString("add5","");
        bundle.putString("add6","");
        bundle.putString("add7","");
        bundle.putString("add8","");
        bundle.putString("add9","");
        bundle.putString("add10","");
        finishWithResult(bundle);
    }


    /**
     * Status code MC13 with the root-error text. Bundle keys are case-sensitive, so statusDesc and
     * statusdesc are two separate entries carrying the same text.
     */
    public void finishWithRootError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId","");
        bundle.putString("status","MC13");
        bundle.putString("statusDesc",resString(R.string.intentsdk_root_error));
        bundle.putString("statusdesc",resString(R.string.intentsdk_root_error));

        bundle.putString("add1","");
        bundle.putString("add2","");
        bundle.putString("add3","");
        bundle.putString("add4","");
        bundle.putString("add5","");
        bundle.putString("add6","");
        bundle.putString("add7","");
        bundle.putString("add8","");
        bundle.putString("add9","");
        bundle.putString("add10","");
        finishWithResult(bundle);
    }

    /**
     * Same layout as finishWithRootError, with status MC12 and the SSL pinning error text.
     */
    public void finishWithSslError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId","");
        bundle.putString("status","MC12");
        bundle.putString("statusDesc",resString(R.string.intentsdk_ssl_pining_error));
        bundle.putString("statusdesc",resString(R.string.intentsdk_ssl_pining_error));

        bundle.putString("add1","");
        bundle.putString("add2","");
        bundle.putString("add3","");
        bundle.putString("add4","");
        bundle.putString("add5","");
        bundle.putString("add6","");
        bundle.putString("add7","");
        bundle.putString("add8","");
        bundle.putString("add9","");
        bundle.putString("add10","");
        finishWithResult(bundle);
    }

    /**
     * Same layout with status MC11 and the network-issue text; the OK button of showMessageDialog
     * also reaches this.
     */
    public void finishWithNetworkError() {
        Bundle bundle = new Bundle();
        bundle.putString("merchantTxnId","");
        bundle.putString("status","MC11");
        bundle.putString("statusDesc",resString(R.string.intentsdk_networkIssue));
        bundle.putString("statusdesc",resString(R.string.intentsdk_networkIssue));

        bundle.putString("add1","");
        bundle.putString("add2","");
        bundle.putString("add3","");
        bundle.putString("add4","");
        bundle.putString("add5","");
        bundle.putString("add6","");
        bundle.putString("add7","");
        bundle.putString("add8","");
        bundle.putString("add9","");
        bundle.putString("add10","");
        finishWithResult(bundle);
    }

    /**
     * Every finish path returns RESULT_OK, so success and failure differ only in the status extra.
     * setResult comes before finish() so the caller receives this intent.
     */
    public void finishWithResult(Bundle _bundle) {
        final Intent lResultIntent = new Intent();
        lResultIntent.putExtras(_bundle);
        setResult(RESULT_OK, lResultIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // runOnUiThread runs a task at once when called on the UI thread, as onCreate is, so both
        // dialogs exist before onCreate returns; the loading dialog is built before the alert
        // dialog.
        runOnUiThread(new LoadingDialogInitializer(this));
        runOnUiThread(new AlertDialogInitializer(this));
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        Logger.log(TAG,"Density : "+getDensity());
        // RootChecker is constructed with this activity before the static isRooted query is made.
        new RootChecker(this);
        if (RootChecker.isRooted()) {
            // finish() does not return from onCreate, so the network lookup below still runs on a
            // rooted device.
            finishWithRootError();
        }
        // With no active network, onCreate returns here: networkType keeps its previous value.
        if(connectivityManager.getActiveNetworkInfo() == null) return;
        // Recorded here; isNetworkConnected compares the later active network type against this
        // value.
        CommonApplication.networkType = connectivityManager.getActiveNetworkInfo().getType();
    }

    /**
     * Assigned in onCreate; hasNetworkChanged and isNetworkConnected rely on it being set.
     */
    ConnectivityManager connectivityManager;

    /**
     * TextUtils.isEmpty covers both null and "", so both come back as "", and any other string is
     * returned unchanged.
     */
    protected String emptyIfNull(String str) {
        if (!TextUtils.isEmpty(str))
            return str;
        else
            return "";
    }

    /**
     * Whatever the text, pressing OK calls finishWithNetworkError through NetworkIssueCallback,
     * ending the screen with status MC11.
     */
    public void showMessageDialog(String _txt) {
        DialogUtils.showSingleButtonDialog(this,
                _txt,
                "OK",
              new NetworkIssueCallback(this));

    }

    /**
     * Pressing OK finishes through FinishCallback without setting a result, so the caller gets any
     * result set earlier, or RESULT_CANCELED if none was set.
     */
    public void showMessageDialogAndFinish(String _txt) {
        DialogUtils.showSingleButtonDialog(this,
                _txt,
                "OK",
                new FinishCallback(this));
    }

    public void showToast(String _txt) {
        Toast.makeText(BaseActivity.this, _txt, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(){
        // The focused view's window token is needed to hide the keyboard; with nothing focused,
        // the keyboard is left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Shows the alert with the message _messageID. The task is posted to the UI thread, so this
     * may be called from any thread. Nothing is shown if the dialog was never built.
     */
    public void showAlertDialog(int _messageID) {
        runOnUiThread(new ShowAlertDialogTask(this, _messageID));
    }


    /**
     * Posts the dismiss to the UI thread so any thread may call this; a dialog that was never
     * built is skipped.
     */
    public void dismissAlertDialog(){
        runOnUiThread(new DismissAlertDialogTask(this));
    }

    public void showToastRes(int _id) {
        showToast(resString(_id));
    }

    /**
     * Pads an amount string to two decimals. For example, "12" gives "12.00", "12.5" gives
     * "12.50", "." becomes "0.00" and "" stays empty. Strings that already have two or more
     * decimals, or more than one dot as in "1.2.3", are returned unchanged. A null argument throws
     * NullPointerException at the first call.
     */
    public String formatAmount(String _amount){
        if(_amount.equalsIgnoreCase("."))
            _amount = "0.00";

        if(!_amount.contains(".")){
            if(_amount.isEmpty()){
                return _amount;
            }else{
                _amount = _amount+".00";
                return _amount;
            }
        }else{
            String[] parts = _amount.split("\\.");
            // split drops trailing empty strings, so "12." yields the single part "12" and ends as
            // "12.00".
            if(parts.length == 1){
                _amount = _amount+"00";
                return _amount;
            }else if(parts.length == 2) {
                if (parts[1].length() == 1) {
                    _amount = _amount + "0";
                    return _amount;
                }else{
                    return _amount;
                }
            }else {
                return _amount;
            }
        }
    }

    /**
     * Groups the integer part, pads the decimals with formatAmount, adds the currency prefix and
     * enlarges the integer digits. With the Locale.US formatter, 1234567.5 formats as
     * "1,234,567.5", becomes "1,234,567.50", and main is 9, the length of "1,234,567"; 2.3456
     * keeps three decimals as "2.346". Input that does not parse, including null, is logged and an
     * empty SpannableString is returned.
     */
    public SpannableString formatCurrency(String _amount) {
        SpannableString spannableString = new SpannableString("");
        try {
            Double parsed = Double.parseDouble(_amount);
            DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            formatter.applyPattern("##,##,##,###.###");
            String res = formatAmount(formatter.format(parsed));
            int main = res.split("\\.")[0].length();
            spannableString = new SpannableString( getString(R.string.intentsdk_Rs) + res);
            // Span offsets treat the currency prefix as the single character at index 0: it keeps
            // normal size with a 50-pixel leading margin, and characters 1 to 1+main, the integer
            // digits, are drawn at twice the size.
            spannableString.setSpan(new RelativeSizeSpan(1f), 0, 1, 0);
            spannableString.setSpan(new LeadingMarginSpan.Standard(50, 0), 0, 1, 0);
            spannableString.setSpan(new RelativeSizeSpan(2f), 1, 1 + main, 0);
            return spannableString;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return spannableString;
    }

    public void showLoadingDialog(int _message) {
        // Posts ShowLoadingDialogTask to the UI thread, so any thread may call this.
        runOnUiThread(new ShowLoadingDialogTask(this));
    }


    public void dismissLoadingDialog(){
        // The posted task dismisses only when the dialog exists and is currently showing.
        runOnUiThread(new DismissLoadingDialogTask(this));
    }


    /**
     * Reads a string resource rather than measuring the display; onCreate logs the value.
     */
    public String getDensity() {
        return resString(R.string.intentsdk_density);
    }


    /**
     * Dereferences getActiveNetworkInfo() directly, so it is called only after isNetworkConnected
     * has found a non-null active network.
     */
    private boolean hasNetworkChanged() {
        return connectivityManager.getActiveNetworkInfo().getType() != CommonApplication.networkType;
    }

    /**
     * True only when an active network exists and its type equals the type recorded in onCreate.
     * For example, a screen opened on Wi-Fi reports false once the active network is mobile data,
     * even though a connection exists.
     */
    public boolean isNetworkConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (!hasNetworkChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked by NetworkChangeReceiver for each broadcast it receives.
     */
    void handleConnectivityChange() {
        isNetworkConnected();
    }


    /**
     * finishAffinity exists from API 16. Older versions finish only this activity, while newer
     * ones also close the activities below it in the task that share its affinity.
     */
    public void exitApp() {
        if (Build.VERSION.SDK_INT < 16)
            finish();
        else
            finishAffinity();
    }


    /**
     * grantResults is indexed in step with permissions; every denied entry is collected, and the
     * dialog appears only when at least one permission was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermissions = new ArrayList<>();

        for (int i = 0; i <= permissions.length - 1; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            showPermissionDeniedDialog(deniedPermissions);
        }
    }

    /**
     * Either dialog button finishes the activity, so this dialog ends the screen whichever button
     * is chosen.
     */
    public void showPermissionDeniedDialog(List<String> _deniedPermissions) {
        String values = "";
        for (String deniedPermission : _deniedPermissions) {
            if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                try {
                    PermissionInfo pInfo = getPackageManager().getPermissionInfo(deniedPermission, 0);
                    String group = pInfo.group.split("\\.")[pInfo.group.split("\\.").length - 1];
                    if (values.isEmpty()) {
                        values = group;
                    } else {
                        values = values + " And " + group;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.logException(e);
                }
            }
        }

        DialogUtils.showTwoButtonDialog(this, resString(R.string.intentsdk_permission)
                , resString(R.string.intentsdk_need_permission)
                , resString(R.string.intentsdk_okay)
                , resString(R.string.intentsdk_deny), new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG,"onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(TAG,"onPause");
    }


    /**
     * Makes the view drop touches delivered while another window covers it.
     */
    public void setTapJackingCheck(View _view) {
        _view.setFilterTouchesWhenObscured(true);
    }

    /**
     * The clicked view gets the obscured-touch filter first; retry, rooted-kill and close all call
     * exitApp.
     */
    @Override
    public void onClick(View v) {
        setTapJackingCheck(v);
        if (v.getId() == R.id.networkRetryTextView) {
            exitApp();
        } else if (v.getId() == R.id.rootedKillTextView) {
            exitApp();
        } else if (v.getId() == R.id.sessionExpiredTextView) {
            // an expired session keeps the screen open
        } else if (v.getId() == R.id.closeTextView) {
            exitApp();
        }
    }

    /**
     * Serializes _data with Gson, then copies each top-level JSON key into the Bundle as a string,
     * so numbers and booleans arrive as their text. Gson omits null fields by default, so those
     * keys are absent from the result rather than present with a null value.
     */
    public Bundle toBundle(AppLocalData _data){
        Bundle bundle = new Bundle();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new Gson().toJson(_data));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()){
            String key = keys.next();
            String value = null;
            try {
                value = jsonObject.getString(key);
                bundle.putString(key,value);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        return bundle;
    }

    /**
     * onDestroy runs on the UI thread, so the posted dismisses run at once, before the window is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        dismissAlertDialog();
    }

}
