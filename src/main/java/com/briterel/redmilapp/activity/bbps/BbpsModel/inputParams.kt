package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

/**
 * Optional is held as a String, not a Boolean; a missing MaxLength reads as 0.
 */
data class inputParams(
    @SerializedName("Name")
    val Name: String,
    @SerializedName("Type")
    val Type: String,
    @SerializedName("MaxLength")
    val MaxLength: Int,
    @SerializedName("Optional")
    val Optional: String
)
