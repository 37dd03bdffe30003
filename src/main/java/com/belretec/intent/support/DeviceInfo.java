/*
 * Gathers device identifiers (Android ID, Bluetooth and Wi-Fi MAC, Wi-Fi IP, IMEIs, SIM ICCID)
 * along with endpoint URLs, a transaction id generator and small dialog and network helpers. The
 * ICCID path runs getIccId2, which picks a subscription from the SIMSTATE preference and the
 * DeviceState readiness flags. It then calls resolveDeviceId, which keeps a value shaped like an
 * ICCID and otherwise falls back to an IMEI from getSimImei or selectDeviceId. The identifier
 * lookups catch their exceptions and return "" or a fixed default instead of throwing.
 */
package com.belretec.intent.support;

import com.belretec.intent.common.telephony.sim.DeviceState;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfo {
    public static String BASE_URL = "https://upi.bank.example:8443/upi";
    /**
     * These four URLs are built once during class initialization, so assigning BASE_URL later does
     * not change them.
     */
    public static String COLLECT_URL = (BASE_URL + "/meTransCollectSvc");
    public static String LOG_INTENT_URL = (BASE_URL + "/logIntent");
    public static String TRANS_STATUS_URL = (BASE_URL + "/meTransStatusQuery");
    public static String VA_CHECK_URL = (BASE_URL + "/checkVirtualAddressME");

    public static String getAndroidId(Context context) {
        String str = "";
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception unused) {
            return str;
        }
    }

    public static String getBluetoothAddress(Context context) {
        String str = "";
        try {
            return Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        } catch (Exception unused) {
            return str;
        }
    }

    public static String generateTransactionId() {
        // The prefix plus the 32 hex digits of a random UUID makes 35 characters, cut to 30: the
        // prefix and the first 27 UUID digits, uppercased.
        return ("YES" + UUID.randomUUID().toString().replace("-", "").toUpperCase()).substring(0, 30);
    }

    public static String getMacAddress2(Context context) {
        String str = "";
        try {
            return ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        } catch (Exception unused) {
            return str;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String nullToNA(String str) {
        return str == null ? "NA" : str;
    }

    public static void showAlert(Context context, String message, String titleText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog.Builder title = builder.setMessage(message).setTitle(titleText);
        // The dialog cannot be cancelled, so OK is the only way out. Its listener finishes the
        // context as an Activity, so any other context makes the click throw ClassCastException.
        title.setCancelable(false).setNegativeButton("OK", new FinishOnClickListener(context));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static boolean isNetworkConnected(Context context) {
        // True whenever the system reports any active network; a null active network gives false.
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo() != null;
    }

    /**
     * On API 22 and up, D1S1 reads slot 0 and D2S2 reads slot 1. Any other state, or an older API,
     * uses the slotless getDeviceId(). NoSuchMethodError is caught too, so a missing slot overload
     * yields "".
     */
    public static String getSimImei(Context context) {
        int slotIndex = 0;
        String str = "";
        try {
            String simState = context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE).getString("SIMSTATE", "NA");
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (Build.VERSION.SDK_INT >= 22) {
                if (simState.equalsIgnoreCase("D1S1")) {
                    return telephonyManager.getDeviceId(slotIndex);
                }
                if (simState.equalsIgnoreCase("D2S2")) {
                    slotIndex = 1;
                    return telephonyManager.getDeviceId(slotIndex);
                }
            }
            return telephonyManager.getDeviceId();
        } catch (NoSuchMethodError | Exception unused) {
            return str;
        }
    }

    public static String getIpAddress2(Context context) {
        String ipAddress = "127.0.0.1";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            String wifiIp = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            if (!wifiIp.equalsIgnoreCase("0.0.0.0") || wifiIp == null) {
                ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            }
        } catch (Exception unused) {
        }
        return ipAddress;
    }

    /**
     * When both slots are ready, D1S1 takes list entry 0 and D2S2 takes entry 1. With one slot
     * ready, only the matching state picks an entry. With no slot flagged ready, the second entry
     * is used only for two subscriptions under D2S2. The chosen ICCID, or the SIM serial number,
     * then goes through resolveDeviceId, so a value not shaped like an ICCID becomes getSimImei's
     * IMEI.
     */
    public static String getIccId2(Context context) {
        String simState;
        try {
            simState = context.getSharedPreferences("SIMSTATE", Context.MODE_PRIVATE).getString("SIMSTATE", "NA");
        } catch (Exception unused) {
            // Without the preference no slot can be chosen, so this goes straight to the IMEI
            // fallback.
            return resolveDeviceId(context, "", false);
        }
        boolean simReady = false;
        boolean simOneReady = false;
        boolean simTwoReady = false;
        // If DeviceState throws, all three flags stay false and the last branch, which relies on
        // the subscription list alone, is taken.
        try {
            DeviceState state = DeviceState.getInstance(context);
            simOneReady = state.isSimOneReady();
            simTwoReady = state.isSimTwoReady();
            simReady = state.isSimReady();
        } catch (Exception unused) {
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Stays null when the ICCID has to come from the SIM serial number instead
            SubscriptionInfo subscriptionInfo = null;
            if (simReady && simOneReady && simTwoReady) {
                if (simState.equalsIgnoreCase("D1S1")) {
                    if (Build.VERSION.SDK_INT >= 22) {
                        List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                        // A null or too short list throws inside this inner try, leaving
                        // subscriptionInfo null so the serial number is used.
                        try {
                            subscriptionInfo = list.get(0);
                        } catch (Exception unused) {
                        }
                    }
                } else if (simState.equalsIgnoreCase("D2S2") && Build.VERSION.SDK_INT >= 22) {
                    List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    try {
                        subscriptionInfo = list.get(1);
                    } catch (Exception unused) {
                    }
                }
            } else if (simReady && simOneReady) {
                if (simState.equalsIgnoreCase("D1S1") && Build.VERSION.SDK_INT >= 22) {
                    List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    try {
                        subscriptionInfo = list.get(0);
                    } catch (Exception unused) {
                    }
                }
            } else if (simReady && simTwoReady) {
                if (simState.equalsIgnoreCase("D2S2") && Build.VERSION.SDK_INT >= 22) {
                    List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    // size() runs outside the inner try, so a null list reaches the outer handler
                    // and yields the IMEI fallback instead of the serial number.
                    int size = list.size();
                    try {
                        subscriptionInfo = size == 2 ? list.get(1) : list.get(0);
                    } catch (Exception unused) {
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 22) {
                List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                boolean secondSim = list.size() == 2 && simState.equalsIgnoreCase("D2S2");
                try {
                    subscriptionInfo = secondSim ? list.get(1) : list.get(0);
                } catch (Exception unused) {
                }
            }
            String iccId = null;
            if (subscriptionInfo != null) {
                try {
                    iccId = subscriptionInfo.getIccId();
                } catch (Exception unused) {
                    subscriptionInfo = null;
                }
            }
            // Also reached when getIccId throws, since that handler clears subscriptionInfo.
            if (subscriptionInfo == null) {
                iccId = telephonyManager.getSimSerialNumber();
            }
            return resolveDeviceId(context, iccId, false);
        } catch (Exception unused) {
            return resolveDeviceId(context, "", false);
        }
    }

    /**
     * fromDeviceState chooses the fallback: true passes the readiness flags read here to
     * selectDeviceId, and false calls getSimImei.
     */
    public static String resolveDeviceId(Context context, String iccId, boolean fromDeviceState) {
        boolean simReady = false;
        boolean simOneReady = false;
        boolean simTwoReady = false;
        try {
            DeviceState state = DeviceState.getInstance(context);
            simOneReady = state.isSimOneReady();
            simTwoReady = state.isSimTwoReady();
            simReady = state.isSimReady();
        } catch (Exception unused) {
        }
        try {
            // A value that already looks like an ICCID is returned unchanged
            if (Pattern.compile("[0-9Ff]{19,20}?").matcher(iccId).matches()) {
                return iccId;
            }
            return fromDeviceState ? selectDeviceId(context, simReady, simOneReady, simTwoReady) : getSimImei(context);
        } catch (Exception unused) {
            return fromDeviceState ? selectDeviceId(context, simReady, simOneReady, simTwoReady) : getSimImei(context);
        }
    }

    /**
     * Rereads the readiness flags, so the arguments matter only when DeviceState throws. On API 22
     * and up: both slots ready gives both IMEIs joined by '#', only slot one ready gives slot 0's
     * IMEI, and only slot two ready gives the IMEI of the slot the subscription list reports.
     * Branches that return nothing fall through to the slotless getDeviceId() at the end, and an
     * outer failure returns "".
     */
    public static String selectDeviceId(Context context, boolean simReady, boolean simOneReady, boolean simTwoReady) {
        try {
            DeviceState state = DeviceState.getInstance(context);
            simOneReady = state.isSimOneReady();
            simTwoReady = state.isSimTwoReady();
            simReady = state.isSimReady();
        } catch (Exception unused) {
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            int slotIndex = 0;
            if (simReady && simOneReady && simTwoReady) {
                // Both slots: join the two IMEIs with '#'
                if (Build.VERSION.SDK_INT >= 22) {
                    return telephonyManager.getDeviceId(0) + "#" + telephonyManager.getDeviceId(1);
                }
            } else if (simReady && simOneReady) {
                if (Build.VERSION.SDK_INT >= 22) {
                    return telephonyManager.getDeviceId(0);
                }
            } else if (simReady && simTwoReady) {
                if (Build.VERSION.SDK_INT < 22) {
                    return telephonyManager.getDeviceId();
                }
                try {
                    List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    // Two subscriptions take the second entry's slot index and one takes its own;
                    // otherwise slotIndex stays 0. If the lookup throws, control drops to the
                    // slotless call below.
                    if (list.size() == 2) {
                        slotIndex = list.get(1).getSimSlotIndex();
                    } else if (list.size() == 1) {
                        slotIndex = list.get(0).getSimSlotIndex();
                    }
                    return telephonyManager.getDeviceId(slotIndex);
                } catch (Exception unused) {
                }
            } else {
                if (Build.VERSION.SDK_INT < 22) {
                    return telephonyManager.getDeviceId();
                }
                try {
                    List<SubscriptionInfo> list = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
                    // With no slot flagged ready, the count decides: two gives both IMEIs joined
                    // by '#', exactly one gives slot 0's IMEI since slotIndex is still 0, and any
                    // other count uses the slotless call.
                    if (list.size() == 2) {
                        return telephonyManager.getDeviceId(0) + "#" + telephonyManager.getDeviceId(1);
                    }
                    if (list.size() != 1) {
                        return telephonyManager.getDeviceId();
                    }
                    return telephonyManager.getDeviceId(slotIndex);
                } catch (Exception unused) {
                }
            }
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }
}
