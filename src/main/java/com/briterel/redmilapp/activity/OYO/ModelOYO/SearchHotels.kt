/*
 * Holds one hotel entry as five mutable String properties; equality and copy are generated, and
 * only the text form is customised.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SearchHotels(
        var Id : String,
        var HotelId: String,
                        var Name : String,
                        var ShortAddress : String,
                        var City : String) {
    override fun toString(): String {
        return "SearchHotels(Id='$Id', HotelId='$HotelId', Name='$Name', ShortAddress='$ShortAddress', City='$City')"
    }
}
