/*
 * Callback taking a nullable booking id and a position string.
 */
package com.briterel.redmilapp.activity.OYO.OYOInterfaces

interface OnClickBooking {
    fun onClickBook(bookingid: String?, pos: String)
}
