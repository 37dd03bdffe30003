/*
 * Maps one fetched bill from JSON through Gson. Each property's key is pinned by @SerializedName,
 * so the Kotlin names can change but the wire keys cannot.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

/**
 * Every field, amounts included, arrives as a String. Callers must parse Billamount, Commission
 * and Surcharge themselves.
 */
data class
/**
 * As a data class it gets equals, hashCode, toString and copy over all eleven properties.
 * FetchBill forwards ReqestNo and the three Enc fields unchanged into the payment data.
 */
FetchBillData (

    @SerializedName("Billnumber") val Billnumber : String,
    @SerializedName("Billperiod") val Billperiod : String,
    @SerializedName("Duedate") val Duedate : String,
    @SerializedName("Customer_name") val Customer_name : String,
    @SerializedName("Billamount") val Billamount : String,
    @SerializedName("ReqestNo") val ReqestNo : String,
    @SerializedName("billerResponseEnc") val billerResponseEnc : String,
    @SerializedName("inputParamsEnc") val inputParamsEnc : String,
    @SerializedName("additionalInfoEnc") val additionalInfoEnc : String,
    @SerializedName("Commission") val Commission : String,
    @SerializedName("Surcharge") val Surcharge : String
)
