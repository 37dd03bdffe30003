/*
 * Provides static string helpers for request tokens, amount formatting, null-like text cleanup and
 * email checks. It also builds SHA-512 request checksums from an endpoint, the shared key in
 * ContentValue, a user id and optional params.
 */
package com.briterel.redmilapp.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtils {

    /**
     * Concatenates the first 11 characters of device_token, the userId and the current 24-hour
     * HHmm time. For example, "abcdefghijklmn", "42" at 09:05 gives "abcdefghijk420905". A device
     * token shorter than 11 characters throws StringIndexOutOfBoundsException.
     */
    public static String token(String userId, String device_token) {

        SimpleDateFormat format = new SimpleDateFormat("HHmm", Locale.getDefault());  //HH for 24 Hours
        String formattedDate = "" + format.format(new Date());

        device_token = device_token.substring(0, 11);

        String token = device_token + userId + formattedDate;
        return token;

    }

    protected static String getAmountFormat(String amt) {
        StringBuilder amount = new StringBuilder(amt);
        amount.append(".00");

        return amount.toString();
    }

    /**
     * Appends ".00" only when no dot is present, so "150" becomes "150.00" and "150.5" stays
     * unchanged.
     */
    public static String getAmountFormawitdot(String amt) {
        boolean val;
        Pattern pattern = Pattern.compile("[.]");
        Matcher mmm = pattern.matcher(amt);
        val = mmm.find();

        if (!val) {
            amt = getAmountFormat(amt);
        }
        return amt;

    }

    /**
     * Formats using the en-IN currency locale, so grouping and the currency symbol follow Indian
     * conventions.
     */
    public static String getRupeeAmount(double amunt) {
        NumberFormat rupeeFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
        return rupeeFormat.format(amunt);
    }


    /**
     * Returns "" for null, empty or any-case "null", and otherwise the trimmed text. The checks
     * run before trimming, so " ab " becomes "ab" and "   " becomes "".
     */
    public static String chckStringNull(String str) {
        String returnval = "";
        try {
            if (str != null && !str.equalsIgnoreCase(null) && !str.equalsIgnoreCase("null") && !str.equalsIgnoreCase("")) {
                str = str.trim();
                returnval = str;
            } else {
                returnval = "";
            }

        } catch (Exception e) {
            returnval = "";
        }
        return returnval;
    }

    /**
     * Hashes "endpoint|key|user" and adds "|params" only when params is non-empty. It uses
     * platform-default bytes and returns lowercase hex; null params throws NullPointerException.
     */
    public static String encryption(String endPint, String params, String user_id) {
        String checksum = null, strToHash = null;
        try {
            if (params.equals("")) {
                strToHash = endPint + "|" + ContentValue.secet_key + "|" + user_id;
            } else {
                strToHash = endPint + "|" + ContentValue.secet_key + "|" + user_id + "|" + params;
            }

            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] hash = md.digest(strToHash.getBytes());
            BigInteger hashInt = new BigInteger(1, hash);
            checksum = hashInt.toString(16);

            // left-pad to the full 128 hex digits of SHA-512
            while (checksum.length() < 128) {
                checksum = "0" + checksum;
            }
            System.out.println("CHECKSUM " + endPint + "|" + checksum);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return checksum;
    }

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }
}
