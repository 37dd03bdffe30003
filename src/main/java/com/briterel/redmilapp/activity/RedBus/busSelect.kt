/*
 * Declares a callback taking a city id, name and checked status.
 */
package com.briterel.redmilapp.activity.RedBus

interface busSelect {

    fun clickCity1(city_id: String, city_name: String, checked_status: String)
}
