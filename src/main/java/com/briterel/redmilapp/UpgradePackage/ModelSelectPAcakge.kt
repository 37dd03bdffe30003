/*
 * Maps one plan entry from Gson-parsed JSON into a mutable data class, with a hand-written
 * toString replacing the generated one.
 */
package com.briterel.redmilapp.UpgradePackage

import com.google.gson.annotations.SerializedName

/**
 * Annotated fields map capitalised JSON keys such as "PlanName" to camelCase properties.
 * Unannotated ones keep capitalised names, so Gson matches them to keys spelled exactly the same.
 */
data class ModelSelectPAcakge(
    @SerializedName("Id") var id: String,
    @SerializedName("PlanName") var planName: String,
    @SerializedName("Price") var price: String,
    var DirectComm: String,
    var InDirectComm: String,
    var Status: String,
    var EditDate: String,
    var ReqDate: String,
    var Img: String,
    var PlanType: String,
    @SerializedName("DiscountedAmount") var discountedAmount: String,
    @SerializedName("RemainingLimit") var remainingLimit:String
) {
    override fun toString(): String {
        return "ModelSelectPAcakge(Id='$id', PlanName='$planName', Price='$price', DirectComm='$DirectComm', InDirectComm='$InDirectComm', Status='$Status', EditDate='$EditDate', ReqDate='$ReqDate', Img='$Img', PlanType='$PlanType', DiscountedAmount='$discountedAmount', RemainingLimit='$remainingLimit')"
    }
}
