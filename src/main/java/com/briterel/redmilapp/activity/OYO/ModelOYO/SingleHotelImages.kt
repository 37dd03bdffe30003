/*
 * Holds one image URL string, printed in single quotes by its own toString.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SingleHotelImages(var ImageUrl :String) {
    override fun toString(): String {
        return "SingleHotelImages(ImageUrl='$ImageUrl')"
    }
}
