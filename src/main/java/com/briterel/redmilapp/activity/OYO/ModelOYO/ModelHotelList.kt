/*
 * Has a status code and a message, and its Data field is a plain list of ModelAllList entries.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class ModelHotelList(
        var Statuscode:String,
        var Message:String,
        var Data:List<ModelAllList>
){
        override fun toString(): String {
                return "ModelHotelList(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
        }
}
