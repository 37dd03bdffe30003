/*
 * Callback receiving a chosen city's id and name, both as strings.
 */
package com.briterel.redmilapp.activity.RedBus

interface OnClickCities {
    fun clickCity(city_id: String, city_name: String)
}
