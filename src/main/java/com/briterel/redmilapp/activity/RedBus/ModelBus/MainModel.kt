/*
 * Pairs a status code and message with a list of SearchCity results, printed through toString.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class MainModel(
    var Statuscode: String,
    var Message: String,
    var Data: List<SearchCity>
) {
    override fun toString(): String {
        return "MainModel(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
    }
}
