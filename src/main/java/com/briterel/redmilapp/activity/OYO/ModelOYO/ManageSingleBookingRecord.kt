/*
 * Pairs a status code and a message with a ManageSingleBookData payload, and toString quotes the
 * two strings.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class ManageSingleBookingRecord(

        var Statuscode: String,
        var Message: String,
        var Data: ManageSingleBookData
){
        override fun toString(): String {
                return "ManageSingleBookingRecord(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
        }
}
