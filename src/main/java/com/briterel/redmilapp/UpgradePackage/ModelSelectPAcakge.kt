package com.briterel.redmilapp.UpgradePackage

/**
 * All twelve fields are Strings, prices and limits included, so any arithmetic on them needs
 * parsing first.
 */
data class ModelSelectPAcakge(
    var Id: String,
    var PlanName: String,
    var Price: String,
    var DirectComm: String,
    var InDirectComm: String,
    var Status: String,
    var EditDate: String,
    var ReqDate: String,
    var Img: String,
    var PlanType: String,
    var DiscountedAmount: String,
    var RemainingLimit:String
) {
    /**
     * Keeps the data-class field order but quotes each value. Equality and copy still come from
     * the data class.
     */
    override fun toString(): String {
        return "ModelSelectPAcakge(Id='$Id', PlanName='$PlanName', Price='$Price', DirectComm='$DirectComm', InDirectComm='$InDirectComm', Status='$Status', EditDate='$EditDate', ReqDate='$ReqDate', Img='$Img', PlanType='$PlanType', DiscountedAmount='$DiscountedAmount', RemainingLimit='$RemainingLimit')"
    }
}
