package com.briterel.redmilapp.activity.OrderBranding.Model

data class ModelBrandShow(
    var Statuscode : String,
    var Message : String,
    var DeliveryCharges : String,
    var Materials : List<BrandMaterial>
) {
    /**
     * Materials prints through List.toString, which renders each entry with BrandMaterial's quoted
     * toString.
     */
    override fun toString(): String {
        return "ModelBrandShow(Statuscode='$Statuscode', Message='$Message', " +
                "DeliveryCharges='$DeliveryCharges', Materials=$Materials)"
    }
}
