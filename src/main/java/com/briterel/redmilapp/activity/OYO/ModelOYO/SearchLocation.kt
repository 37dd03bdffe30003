/*
 * Same five String properties as SearchHotels but a distinct type, so generated equals never
 * treats a hotel and a location as equal.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SearchLocation(var Id : String,
                     var HotelId: String,
      var Name : String,
        var ShortAddress : String,
        var City : String) {
    override fun toString(): String {
        return "SearchLocation(Id='$Id', HotelId='$HotelId', Name='$Name', ShortAddress='$ShortAddress', City='$City')"
    }
}
