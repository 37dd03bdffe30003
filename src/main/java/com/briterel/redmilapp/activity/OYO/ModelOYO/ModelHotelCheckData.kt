/*
 * Holds a list of ModelAllList listings, and toString prints that list unchanged.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class ModelHotelCheckData(

        var allLists: List<ModelAllList>
){
        override fun toString(): String {
                return "ModelHotelCheckData(allLists=$allLists)"
        }
}
