/*
 * Holds fixed string keys for status, message and data fields and for hotel, category, state and
 * search parameters. Because they are final, they cannot be reassigned at runtime, unlike the
 * fields of ContentValue.
 */
package com.briterel.redmilapp.util;

public class Content {
    public static final String statusCode = "Statuscode";
    public static final String serverMsg = "Message";
    public static final String serverData = "Data";
    public static final String search_hotel_id = "hotel_id";
    public static final String cat_id="cat_id";
    public static final String state_id="state_id";
    public static final String state_name="state_name";
    public static final String searchval="searchval";
    public static final String searchtype="searchtype";
    public static final String type = "type";
    public static final String service_name = "service";
}
