/*
 * Wraps a single-hotel response: a status code and a message string plus a SingleHotelDataClass
 * payload, and toString prints all three.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class MainSingleHotel(
    var Statuscode:String,
    var Message:String,
    var Data: SingleHotelDataClass) {

    override fun toString(): String {
        return "MainSingleHotel(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
    }
}
