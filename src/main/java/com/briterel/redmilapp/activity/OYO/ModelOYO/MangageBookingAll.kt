/*
 * Has the same shape as the single-booking record, but its Data field holds a
 * ManageBookingAllData.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class MangageBookingAll(

        var Statuscode: String,
        var Message: String,
        var Data: ManageBookingAllData
){
        override fun toString(): String {
                return "MangageBookingAll(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
        }
}
