/*
 * Keeps hotel-search state in one private SharedPreferences file. It holds a login flag with hotel
 * id, search type, search value and city name, a set of seven date strings, and two free-form
 * strings under fixed keys. Each create method writes through the single editor built in the
 * constructor and commits before returning. The getters read back from the same preferences:
 * returned maps hold null for unset keys, and free-form values fall back to an empty string.
 * logoutUser wipes every key in the file, not just the login ones.
 */
package com.briterel.redmilapp.activity.OYO;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "CTL";
    /**
     * Set true by createLoginSession and read by isLoggedIn; it is cleared only by logoutUser.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_HOTEL_ID = "hotel_id";
    public static final String KEY_SEARCH_TYPE = "searchtype";
    public static final String KEY_SEARCH_VALUE = "searchval";
    public static final String KEY_CITY_NAME = "city_name";
    public static final String KEY_START_DATE = "startdate";
    public static final String KEY_END_DATE = "enddate";
    public static final String KEY_START_TIMESTAMP = "starttimestamp";
    public static final String KEY_END_TIMESTAMPP = "endtimestamp";
    public static final String KEY_NO_OF_DAYS = "no_of_days";
    public static final String KEY_START_YMD = "start_ymd";
    public static final String KEY_END_YMD = "end_ymd";

    public static final String KEY_CODE = "code";

    public static final String KEY_SOURCE_BUS = "bus_source";
    public static final String KEY_DESTINATION_BUS = "bus_destination";
    public static final String KEY_JOURNEY_DATE_BUS = "bus_journey_date";
    public static final String KEY_JOURNEY_DATE_EDMY_BUS = "bus_journey_date_edmy";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is reused for the object's whole lifetime, and each write method commits its
        // own puts before returning.
        editor = pref.edit();
    }

    /**
     * Each argument is stored under the key it is put with: cityname goes under KEY_SEARCH_VALUE
     * and val under KEY_CITY_NAME, and getUserDetails returns them under those same keys.
     */
    public void createLoginSession(String hote_id, String typee, String cityname, String val) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_HOTEL_ID, hote_id);
        editor.putString(KEY_SEARCH_TYPE, typee);
        editor.putString(KEY_SEARCH_VALUE, cityname);
        editor.putString(KEY_CITY_NAME, val);
        // commit writes synchronously, and its boolean success result is not checked here.
        editor.commit();
    }

    public void createRoomSession(String data) {
        editor.putString("MyObject", data);
        editor.commit();
    }

    public void createBrandOrder(String data) {
        editor.putString("brandorder", data);
        editor.commit();
    }

    /**
     * All seven values go out in one commit, so readers see either the whole old set or the whole
     * new one.
     */
    public void createDates(String startdate, String enddate, String starttimestamp, String endtimestamp, String no_of_days,
                            String start_ymd, String end_ymd) {
        editor.putString(KEY_START_DATE, startdate);
        editor.putString(KEY_END_DATE, enddate);
        editor.putString(KEY_START_TIMESTAMP, starttimestamp);
        editor.putString(KEY_END_TIMESTAMPP, endtimestamp);
        editor.putString(KEY_NO_OF_DAYS, no_of_days);
        editor.putString(KEY_START_YMD, start_ymd);
        editor.putString(KEY_END_YMD, end_ymd);
        editor.commit();
    }

    /**
     * Returns a new map keyed by the KEY_ constants. A key never written by createDates maps to
     * null, so before any dates are saved all seven entries are null.
     */
    public HashMap<String, String> getSelectedDates() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_START_DATE, pref.getString(KEY_START_DATE, null));
        user.put(KEY_END_DATE, pref.getString(KEY_END_DATE, null));
        user.put(KEY_START_TIMESTAMP, pref.getString(KEY_START_TIMESTAMP, null));
        user.put(KEY_END_TIMESTAMPP, pref.getString(KEY_END_TIMESTAMPP, null));
        user.put(KEY_NO_OF_DAYS, pref.getString(KEY_NO_OF_DAYS, null));
        user.put(KEY_START_YMD, pref.getString(KEY_START_YMD, null));
        user.put(KEY_END_YMD, pref.getString(KEY_END_YMD, null));
        return user;
    }

    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
        }

    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_HOTEL_ID, pref.getString(KEY_HOTEL_ID, null));
        user.put(KEY_SEARCH_TYPE, pref.getString(KEY_SEARCH_TYPE, null));
        user.put(KEY_SEARCH_VALUE, pref.getString(KEY_SEARCH_VALUE, null));
        user.put(KEY_CITY_NAME, pref.getString(KEY_CITY_NAME, null));
        return user;
    }


    public String getRoomDeatils() {
        // Defaults to an empty string, unlike the map getters, so an unset value reads as ""
        // rather than null.
        String tes = pref.getString("MyObject", "");
        return tes;
    }

    public String getBrandOrder() {
        String tes = pref.getString("brandorder", "");
        return tes;
    }

    /**
     * clear removes every entry in this file, including the dates, room data and brand order, and
     * isLoggedIn then returns false.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }

    /**
     * False when the flag was never set or after logoutUser.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
