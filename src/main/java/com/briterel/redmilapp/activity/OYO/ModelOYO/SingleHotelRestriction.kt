/*
 * Pairs a restriction's name with its displayName, both strings; toString prints each one quoted
 * inside a hotel's restrictions list.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SingleHotelRestriction(

        var name:String,
        var displayName:String

) {
    override fun toString(): String {
        return "SingleHotelRestriction(name='$name', displayName='$displayName')"
    }
}
