/*
 * Wraps one policy text as an element of a hotel's policy list.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SingleHotelPolicies(
        var policies:String
) {
    override fun toString(): String {
        return "SingleHotelPolicies(policies='$policies')"
    }
}
