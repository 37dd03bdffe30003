/*
 * Gson model for the fetch-bill response: a status code and message, the bill in Data, and extra
 * details in AdditionalInfo.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

data class ModelFetchBill (

    @SerializedName("Statuscode")
    val statuscode : String,

    @SerializedName("Message")
    val message : String,

    @SerializedName("Data")
    val data : FetchBillData,

    @SerializedName("AdditionalInfo")
    val AdditionalInfo : add_info

)
