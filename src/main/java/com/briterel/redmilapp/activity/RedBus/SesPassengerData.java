/*
 * Keeps one seat string in the private PASSENGER_DATA preferences file. createSelectedSeat writes
 * it synchronously, getSelectedSeats reads it back, and clearPassengerData empties the file.
 */
package com.briterel.redmilapp.activity.RedBus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SesPassengerData {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "PASSENGER_DATA";

    public static final String KEY_CREATE_SEATS = "create_seats";

    private static final String IS_LOGIN = "IsLoggedIn";

    public SesPassengerData(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public  void createSelectedSeat(String total_seats){
        editor.putString(KEY_CREATE_SEATS, total_seats);
        editor.commit();
    }

    public HashMap<String, String> getSelectedSeats(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Returns "" when nothing has been saved or the file has been cleared.
        user.put(KEY_CREATE_SEATS, pref.getString(KEY_CREATE_SEATS, ""));
        return user;
    }
    public void clearPassengerData(){
        // This clears every key in the file, not only the seat key.
        editor.clear();
        editor.commit();
    }

}
