/*
 * Gson model for the Data object, which holds the list of billers.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

data class OperatorData (

    @SerializedName("billerInfo") val billerInfo : List<billerInfo>
)
