/*
 * Holds one search match as five strings: an Id, a HotelId, a name, a short address and a city,
 * and toString quotes each of them.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SearchCity(

        var Id:String,
        var HotelId:String,
        var Name:String,
        var ShortAddress:String,
        var City:String
){
        override fun toString(): String {
                return "SearchCity(Id='$Id', HotelId='$HotelId', Name='$Name', ShortAddress='$ShortAddress', City='$City')"
        }
}
