/*
 * Holds one coupon purchase request row (date, coupon, status, id) and, nested, the response
 * envelope whose Data list carries those rows.
 */
package com.briterel.redmilapp.activity.pan_card.ModelPurchaseReport

data class PurchaseReportModel(var ReqDate: String, var Coupon: String, var Status: String,var Id:String) {
    override fun toString(): String {
        return "PurchaseReportModel(ReqDate='$ReqDate', Coupon='$Coupon', Status='$Status', Id='$Id')"
    }

    data class StausModel(var Statuscode: String, var Message: String, var Data: List<PurchaseReportModel>)
}
