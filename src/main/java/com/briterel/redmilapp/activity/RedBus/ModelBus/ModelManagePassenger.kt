/*
 * Holds one passenger's seat, fare breakdown and contact details, all as mutable strings, so
 * amounts like Fare and Surcharge need parsing before arithmetic.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class ModelManagePassenger(
    var MainId: String,
    var SeatName: String,
    var LadiesSeat: String,
    var Fare: String,
    var BaseFare: String,
    var OperatorGst: String,
    var PassengerName: String,
    var Primary: String,
    var Address: String,
    var Age: String,
    var Email: String,
    var Gender: String,
    var Mobile: String,
    var Commssion: String,
    var Surcharge: String
)
