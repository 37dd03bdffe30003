/*
 * Holds one amenity as a pair of strings, and ModelAllList carries a list of these.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class ModelAmenities(



        var keyField:String,
        var keyVal:String

){
        override fun toString(): String {
                return "ModelAmenities(keyField='$keyField', keyVal='$keyVal')"
        }
}
