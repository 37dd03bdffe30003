/*
 * Callback carrying a search type, search value, hotel_id and city name.
 */
package com.briterel.redmilapp.activity.OYO.OYOInterfaces

interface OnClickDestination {
    fun clickDestination(searchtype: String, searchval: String, hotel_id: String, city_name: String)
}
