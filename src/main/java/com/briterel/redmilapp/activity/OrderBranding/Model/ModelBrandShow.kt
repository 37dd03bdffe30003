/*
 * Models a Gson-read response: a status code, message and delivery charges, all as Strings, plus a
 * list of BrandMaterial entries.
 */
package com.briterel.redmilapp.activity.OrderBranding.Model

import com.google.gson.annotations.SerializedName

data class ModelBrandShow(
    @SerializedName("Statuscode") var statuscode : String,
    @SerializedName("Message") var message : String,
    @SerializedName("DeliveryCharges") var deliveryCharges : String,
    @SerializedName("Materials") var materials : List<BrandMaterial>
) {
    /**
     * Labels fields by JSON key and renders Materials through each BrandMaterial's own toString.
     */
    override fun toString(): String {
        return "ModelBrandShow(Statuscode='$statuscode', Message='$message', " +
                "DeliveryCharges='$deliveryCharges', Materials=$materials)"
    }
}
