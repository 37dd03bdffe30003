package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

/**
 * Same Statuscode/Message envelope as ModelFetchBill, wrapping the biller list in OperatorData.
 */
data class ModelOperator (

    @SerializedName("Statuscode")
    val statuscode : String,

    @SerializedName("Message")
    val message : String,

    @SerializedName("Data")
    val data : OperatorData

)
