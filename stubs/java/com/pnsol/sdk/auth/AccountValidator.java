/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * merchant activation. The real SDK checks the merchant and partner keys with its server; this
 * stand-in plays that server: any non-empty pair activates the merchant (kept in the SDK's own
 * preferences), answered on the caller's Handler like the SDK does: 1018 with a LoginResponse,
 * 1019 with a message for a refused key, -1 with a message for missing input.
 */
package com.pnsol.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.pnsol.sdk.vo.response.LoginResponse;

public class AccountValidator {

    public static final String PREFS = "pnsol_sdk";
    public static final String KEY_ACTIVATED = "activated";
    public static final String KEY_MERCHANT = "merchant_key";

    private final Context context;

    public AccountValidator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void accountActivation(Handler handler, String merchantKey, String partnerKey) {
        if (merchantKey == null || partnerKey == null) {
            handler.sendMessage(handler.obtainMessage(-1, "Merchant key and partner key are required"));
            return;
        }
        String merchant = merchantKey.trim();
        if (merchant.isEmpty() || merchant.equalsIgnoreCase("null") || partnerKey.trim().isEmpty()) {
            prefs().edit().putBoolean(KEY_ACTIVATED, false).apply();
            handler.sendMessage(handler.obtainMessage(1019, "Invalid merchant key"));
            return;
        }
        prefs().edit().putBoolean(KEY_ACTIVATED, true).putString(KEY_MERCHANT, merchant).apply();
        handler.sendMessage(handler.obtainMessage(1018, new LoginResponse("00", "Account activated successfully")));
    }

    public boolean isAccountActivated() {
        return prefs().getBoolean(KEY_ACTIVATED, false);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
