/*
 * Holds the details of one chosen hotel in its own private SharedPreferences file, separate from
 * the file SessionManager uses. createHotelDetailsSesion writes all seventeen fields plus a login
 * flag in a single commit through the editor made in the constructor. getHotelDetails reads them
 * back into a fresh map keyed by the KEY_ constants, and clearHotel drops everything. Each save
 * overwrites every field, so only the most recent hotel is kept.
 */
package com.briterel.redmilapp.activity.OYO;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class StoreHotelDetails {
    // Shared Preferences
    SharedPreferences pref1;
    // Editor for Shared preferences
    SharedPreferences.Editor editor1;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "RBM1";
    /**
     * Same key name as in SessionManager but in a different preferences file, so the two flags are
     * set and cleared independently.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_HOTEL_ID = "hotel_id";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_CATEGORY_ID = "category_id";
    /**
     * Price, tax and fee values are stored as the strings passed in, with no parsing or range
     * checks here.
     */
    public static final String KEY_PRICE = "price";
    public static final String KEY_CGST = "cgst";
    public static final String KEY_SGST = "sgst";
    public static final String KEY_CONV_FEE = "convfee";
    public static final String KEY_NO_OF_ROOMS = "noOfRooms";
    public static final String KEY_OCC_TYPE = "occtype";
    public static final String KEY_ADULT = "adult";
    public static final String KEY_CHILDREN = "children";
    public static final String KEY_TOTAL_GUEST = "total_guest";
    public static final String KEY_SURCHARGE_TYPE = "surcharge_type";
    public static final String KEY_BEST_IMAGE = "best_image";
    public static final String KEY_HOTEL_NAME = "hotel_name";
    public static final String KEY_SHORT_ADD = "short_add";
    public static final String KEY_HOTEL_CITY = "hote_city";

    // Constructor
    public StoreHotelDetails(Context context) {
        this._context = context;
        pref1 = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor1 = pref1.edit();
    }

    /**
     * Putting a null string through a SharedPreferences editor removes that key, so a null
     * argument reads back as null from getHotelDetails.
     */
    public void createHotelDetailsSesion(String hotel_id, String category, String category_id, String price, String cgst, String sgst,
                                         String convfee, String noOfRooms, String occtype, String adult, String children,
                                         String surcharge_type, String best_image, String hotel_name, String short_add, String hote_city,
                                         String total_guest) {
        editor1.putBoolean(IS_LOGIN, true);
        editor1.putString(KEY_HOTEL_ID, hotel_id);
        editor1.putString(KEY_CATEGORY, category);
        editor1.putString(KEY_CATEGORY_ID, category_id);
        editor1.putString(KEY_PRICE, price);
        editor1.putString(KEY_CGST, cgst);
        editor1.putString(KEY_SGST, sgst);
        editor1.putString(KEY_CONV_FEE, convfee);
        editor1.putString(KEY_NO_OF_ROOMS, noOfRooms);
        editor1.putString(KEY_OCC_TYPE, occtype);
        editor1.putString(KEY_ADULT, adult);
        editor1.putString(KEY_CHILDREN, children);
        editor1.putString(KEY_SURCHARGE_TYPE, surcharge_type);
        editor1.putString(KEY_BEST_IMAGE, best_image);
        editor1.putString(KEY_HOTEL_NAME, hotel_name);
        editor1.putString(KEY_SHORT_ADD, short_add);
        editor1.putString(KEY_HOTEL_CITY, hote_city);
        editor1.putString(KEY_TOTAL_GUEST, total_guest);
        // A single commit makes all seventeen fields and the flag change together.
        editor1.commit();
    }


    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {

        }

    }

    /**
     * Before any save, or after clearHotel, each of the seventeen entries maps to null.
     */
    public HashMap<String, String> getHotelDetails() {
        HashMap<String, String> hotel = new HashMap<String, String>();
        hotel.put(KEY_HOTEL_ID, pref1.getString(KEY_HOTEL_ID, null));
        hotel.put(KEY_CATEGORY, pref1.getString(KEY_CATEGORY, null));
        hotel.put(KEY_CATEGORY_ID, pref1.getString(KEY_CATEGORY_ID, null));
        hotel.put(KEY_PRICE, pref1.getString(KEY_PRICE, null));
        hotel.put(KEY_CGST, pref1.getString(KEY_CGST, null));
        hotel.put(KEY_SGST, pref1.getString(KEY_SGST, null));
        hotel.put(KEY_CONV_FEE, pref1.getString(KEY_CONV_FEE, null));
        hotel.put(KEY_NO_OF_ROOMS, pref1.getString(KEY_NO_OF_ROOMS, null));
        hotel.put(KEY_OCC_TYPE, pref1.getString(KEY_OCC_TYPE, null));
        hotel.put(KEY_ADULT, pref1.getString(KEY_ADULT, null));
        hotel.put(KEY_CHILDREN, pref1.getString(KEY_CHILDREN, null));
        hotel.put(KEY_SURCHARGE_TYPE, pref1.getString(KEY_SURCHARGE_TYPE, null));
        hotel.put(KEY_BEST_IMAGE, pref1.getString(KEY_BEST_IMAGE, null));
        hotel.put(KEY_HOTEL_NAME, pref1.getString(KEY_HOTEL_NAME, null));
        hotel.put(KEY_SHORT_ADD, pref1.getString(KEY_SHORT_ADD, null));
        hotel.put(KEY_HOTEL_CITY, pref1.getString(KEY_HOTEL_CITY, null));
        hotel.put(KEY_TOTAL_GUEST, pref1.getString(KEY_TOTAL_GUEST, null));
        return hotel;
    }


    /**
     * Empties the whole file, including the login flag, so isLoggedIn returns false afterwards.
     */
    public void clearHotel() {
        editor1.clear();
        editor1.commit();
    }

    /**
     * True only after createHotelDetailsSesion has committed and before the next clearHotel.
     */
    public boolean isLoggedIn() {
        return pref1.getBoolean(IS_LOGIN, false);
    }
}
