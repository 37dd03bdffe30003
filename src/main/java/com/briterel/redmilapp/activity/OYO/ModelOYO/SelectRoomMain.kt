/*
 * Pairs a status code and message with one SelectRoomDataClass payload.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SelectRoomMain(
        var Statuscode: String,
        var Message: String,
       var Data: SelectRoomDataClass
) {
    /**
     * Data prints inside quotes using its generated text, e.g.
     * Data='SelectRoomDataClass(roomclass=[...])'.
     */
    override fun toString(): String {
        return "SelectRoomMain(Statuscode='$Statuscode', Message='$Message', Data='$Data')"
    }
}
