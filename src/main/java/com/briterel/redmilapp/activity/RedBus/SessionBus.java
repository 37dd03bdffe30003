/*
 * Stores a bus search and its filters in the private BUS_SERVICE preferences file. Each create
 * method writes one group of keys with the editor made in the constructor and commits it
 * synchronously. The groups are the search (places, both date forms, ids and a flag), the type and
 * time filter, and the boarding, dropping and operator filter. Each get method builds a new
 * HashMap for one group, and clearBusData wipes all groups together. Instances share data through
 * the file name, so values written by one instance are read by another.
 */
package com.briterel.redmilapp.activity.RedBus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionBus {
    // Shared Preferences reference
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "BUS_SERVICE";

    public static final String KEY_SOURCE_BUS = "bus_source";
    public static final String KEY_SOURCE_ID = "bus_source_id";
    public static final String KEY_DESTINATION_BUS = "bus_destination";
    public static final String KEY_DESTINATION_ID = "bus_destination_id";
    public static final String KEY_JOURNEY_DATE_BUS = "bus_journey_date";
    public static final String KEY_JOURNEY_DATE_EDMY_BUS = "bus_journey_date_edmy";

    public static final String KEY_BUSTYPE_FILTER = "bus_type";
    public static final String KEY_BUS_DEPARTURE = "bus_departure";
    public static final String KEY_BUS_ARRIVAL = "bus_arrival";

    public static final String KEY_BUS_BOARDING_POINT = "boarding_point";
    public static final String KEY_BUS_DROPING_POINT = "droping_point";
    public static final String KEY_BUS_OPERATOR = "bus_operator";

    public static final String KEY_NONAC = "nonac";
    public static final String KEY_AC = "ac";

    public static final String KEY_SLEEPER = "sleeper";
    public static final String KEY_SEATER = "seater";
    public static final String KEY_CREATE_SEATS = "create_seats";


    private static final String IS_LOGIN = "IsLoggedIn";

    public SessionBus(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createBusSession(String source, String destination, String j_date, String j_date_edmmmy, String sourceId, String destinayion_id) {
        // This is the only place that sets the flag read by isLoggedIn, so the flag turns true
        // only once a search is saved.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_SOURCE_BUS, source);
        editor.putString(KEY_DESTINATION_BUS, destination);
        editor.putString(KEY_JOURNEY_DATE_BUS, j_date);
        editor.putString(KEY_JOURNEY_DATE_EDMY_BUS, j_date_edmmmy);
        editor.putString(KEY_SOURCE_ID, sourceId);
        editor.putString(KEY_DESTINATION_ID, destinayion_id);
        // commit writes to disk before returning, and its success result is ignored.
        editor.commit();
    }

    public HashMap<String, String> getBusDetails() {
        HashMap<String, String> user = new HashMap<String, String>();

        // The defaults differ: source and destination come back as "" when unset, but both dates
        // and both ids come back as null, so callers must check those for null.
        user.put(KEY_SOURCE_BUS, pref.getString(KEY_SOURCE_BUS, ""));
        user.put(KEY_DESTINATION_BUS, pref.getString(KEY_DESTINATION_BUS, ""));
        user.put(KEY_JOURNEY_DATE_BUS, pref.getString(KEY_JOURNEY_DATE_BUS, null));
        user.put(KEY_JOURNEY_DATE_EDMY_BUS, pref.getString(KEY_JOURNEY_DATE_EDMY_BUS, null));
        user.put(KEY_SOURCE_ID, pref.getString(KEY_SOURCE_ID, null));
        user.put(KEY_DESTINATION_ID, pref.getString(KEY_DESTINATION_ID, null));
        return user;
    }

    /**
     * Values are stored as given; a null value removes its key, which getFilterData then reads
     * back as "".
     */
    public void createFilterData(String bus_type, String bus_departure, String bus_arrival) {

        editor.putString(KEY_BUSTYPE_FILTER, bus_type);
        editor.putString(KEY_BUS_DEPARTURE, bus_departure);
        editor.putString(KEY_BUS_ARRIVAL, bus_arrival);
        editor.commit();
    }

    /**
     * This is written independently of createFilterData, so either filter group can be replaced
     * without touching the other.
     */
    public void createFilterBpDp(String boarding_point, String droping_point, String bus_operator) {

        editor.putString(KEY_BUS_BOARDING_POINT, boarding_point);
        editor.putString(KEY_BUS_DROPING_POINT, droping_point);
        editor.putString(KEY_BUS_OPERATOR, bus_operator);
        editor.commit();
    }


    public HashMap<String, String> getFilterDataBpDp() {
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_BUS_BOARDING_POINT, pref.getString(KEY_BUS_BOARDING_POINT, ""));
        user.put(KEY_BUS_DROPING_POINT, pref.getString(KEY_BUS_DROPING_POINT, ""));
        user.put(KEY_BUS_OPERATOR, pref.getString(KEY_BUS_OPERATOR, ""));

        return user;
    }



    public HashMap<String, String> getFilterData() {
        HashMap<String, String> user = new HashMap<String, String>();

        // Every unset filter reads as "", the same as a filter that was saved empty.
        user.put(KEY_BUSTYPE_FILTER, pref.getString(KEY_BUSTYPE_FILTER, ""));
        user.put(KEY_BUS_DEPARTURE, pref.getString(KEY_BUS_DEPARTURE, ""));
        user.put(KEY_BUS_ARRIVAL, pref.getString(KEY_BUS_ARRIVAL, ""));

        return user;
    }


    public void clearBusData() {
        // Removes every key in the file, including the search, both filter groups and the flag, so
        // isLoggedIn turns false.
        editor.clear();
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
