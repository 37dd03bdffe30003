/*
 * Pairs a seat type label with an Int drawable value.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class ModelShowSeatInfo(
    var seat_type: String,
    var drawable_img: Int
) {
    /**
     * Unlike the generated form, wraps seat_type in single quotes.
     */
    override fun toString(): String {
        return "ModelShowSeatInfo(seat_type='$seat_type', drawable_img=$drawable_img)"
    }
}
