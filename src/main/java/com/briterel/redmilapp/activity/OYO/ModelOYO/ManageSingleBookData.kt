/*
 * Wraps a list of ManageSingleBooking entries, and toString prints that list as it stands.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class ManageSingleBookData(

        var bookmanage: List<ManageSingleBooking>
){
        override fun toString(): String {
                return "ManageSingleBookData(bookmanage=$bookmanage)"
        }
}
