/*
 * Holds a list of ManageBookingMultiple records as one data class value.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data  class ManageBookingAllData(
    var bookmanageMultiple:List<ManageBookingMultiple>
)
