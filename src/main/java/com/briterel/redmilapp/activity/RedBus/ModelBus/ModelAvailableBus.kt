/*
 * Holds one available-bus result as mutable fields, mostly strings, plus lists of boarding points,
 * dropping points, fare details and cancellation policies. Nothing here parses or checks values:
 * everything is set through the constructor and can be reassigned later. The toString override
 * only formats the fields into one readable line.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

import com.briterel.redmilapp.activity.RedBus.BoardingPoint
import java.util.ArrayList

/**
 * This is a plain class, not a data class, so equals and hashCode compare identity: two instances
 * holding the same values are not equal. Flags such as AC, seater and sleeper are kept as strings,
 * not booleans.
 */
class ModelAvailableBus(
    var AC: String,
    var arrivalTime: String,
    var availableSeats: String,
    var bookable: String,
    var busRoutes: String,
    var bpDpSeatLayout: String,
    var busType: String,
    var busTypeId: String,
    var departureTime: String,
    var destination: String,
    var doj: String,
    var id: String,
    var nonAC: String,
    var operator1: String,
    var primaryPaxCancellable: String,
    var routeId: String,
    var rtc: String,
    var seater: String,
    var singleLadies: String,
    var sleeper: String,
    var source: String,
    var travels: String,
    var unAvailable: String,
    var vehicleType: String,
    var viaRoutes: String,
    var mTicketEnabled: String,
    var boardingTimes: List<BoardingPoint>,
    var droppingTimes: List<DestinationPoint>,
    var fareDetails: List<FairDetails>,
    var arrivalTime24: String,
    var departureTime24: String,
    var  canPolicy: ArrayList<ModelCanPolicy>
) {
    // canPolicy is not part of the string form
    override fun toString(): String {
        // The lists are printed through their elements' own toString, so how boardingTimes looks
        // depends on BoardingPoint. The string is built by hand, so a new constructor field
        // appears here only if it is added to this line.
        return "ModelAvailableBus(AC='$AC', arrivalTime='$arrivalTime', availableSeats='$availableSeats'" +
                ", bookable='$bookable', busRoutes='$busRoutes', bpDpSeatLayout='$bpDpSeatLayout'" +
                ", busType='$busType', busTypeId='$busTypeId', departureTime='$departureTime'" +
                ", destination='$destination', doj='$doj', id='$id', nonAC='$nonAC'" +
                ", operator1='$operator1', primaryPaxCancellable='$primaryPaxCancellable', routeId='$routeId'" +
                ", rtc='$rtc', seater='$seater', singleLadies='$singleLadies'" +
                ", sleeper='$sleeper', source='$source', travels='$travels', unAvailable='$unAvailable'" +
                ", vehicleType='$vehicleType', viaRoutes='$viaRoutes', mTicketEnabled='$mTicketEnabled'" +
                ", boardingTimes=$boardingTimes, droppingTimes=$droppingTimes" +
                ", fareDetails=$fareDetails, arrivalTime24='$arrivalTime24', departureTime24='$departureTime24')"
    }
}
