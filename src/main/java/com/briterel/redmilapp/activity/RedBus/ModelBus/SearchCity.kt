/*
 * Describes one city search result, with latitude and longitude held as strings rather than
 * numbers.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class SearchCity(
    var CityId: String,
    var Latitude: String,
    var Longitude: String,
    var LocationType: String,
    var Name: String,
    var State: String
) {

    /**
     * Replaces the generated toString only to wrap each value in single quotes.
     */
    override fun toString(): String {
        return "SearchCity(CityId='$CityId', Latitude='$Latitude', Longitude='$Longitude', LocationType='$LocationType', Name='$Name', State='$State')"
    }
}
