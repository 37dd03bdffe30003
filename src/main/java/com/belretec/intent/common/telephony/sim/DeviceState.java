/*
 * Process-wide singleton around TelephonyManager that answers whether a SIM is ready, in the
 * default slot or in slot 0 or 1.
 */
package com.belretec.intent.common.telephony.sim;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * SIM state of the device, slot by slot (DeviceInfo picks IMEI/ICCID from it).
 */
public class DeviceState {

    private static DeviceState instance;

    private final TelephonyManager telephonyManager;

    private DeviceState(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized DeviceState getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton does not hold on to an activity.
            instance = new DeviceState(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** A SIM is ready in some slot. */
    public boolean isSimReady() {
        // A missing telephony service counts as no SIM ready.
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSimOneReady() {
        return isSlotReady(0);
    }

    public boolean isSimTwoReady() {
        return isSlotReady(1);
    }

    private boolean isSlotReady(int slot) {
        if (telephonyManager == null) return false;
        // Per-slot getSimState(int) exists from API 26; any exception from it counts as not ready.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
            } catch (Exception e) {
                return false;
            }
        }
        // On older devices slot 0 falls back to the default SIM state and slot 1 is always false.
        return slot == 0 && isSimReady();
    }
}
