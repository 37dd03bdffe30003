/*
 * Holds one fare breakdown as seventeen String fields, so amounts and percentages are kept as text
 * and are never parsed or added up here.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

/**
 * As a data class, equals, hashCode and copy use all the constructor properties; because each is a
 * var, changing one alters the hash code.
 */
data class FairDetails(
    var bankTrexAmt: String,
    var baseFare: String,
    var bookingFee: String,
    var childFare: String,
    var gst: String,
    var levyFare: String,
    var markupFareAbsolute: String,
    var markupFarePercentage: String,
    var opFare: String,
    var operatorServiceChargeAbsolute: String,
    var operatorServiceChargePercentage: String,
    var serviceCharge: String,
    var serviceTaxAbsolute: String,
    var serviceTaxPercentage: String,
    var srtFee: String,
    var tollFee: String,
    var totalFare: String
) {
    /**
     * Overrides the generated toString and puts each value in single quotes, so a blank field
     * shows as two quotes.
     */
    override fun toString(): String {
        return "FairDetails(bankTrexAmt='$bankTrexAmt', baseFare='$baseFare', bookingFee='$bookingFee', " +
            "childFare='$childFare', gst='$gst', levyFare='$levyFare', " +
            "markupFareAbsolute='$markupFareAbsolute', markupFarePercentage='$markupFarePercentage', " +
            "opFare='$opFare', operatorServiceChargeAbsolute='$operatorServiceChargeAbsolute', " +
            "operatorServiceChargePercentage='$operatorServiceChargePercentage', serviceCharge='$serviceCharge', " +
            "serviceTaxAbsolute='$serviceTaxAbsolute', serviceTaxPercentage='$serviceTaxPercentage', " +
            "srtFee='$srtFee', tollFee='$tollFee', totalFare='$totalFare')"
    }
}
