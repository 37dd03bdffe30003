/*
 * Gson model of one biller input field with its name, type and integer MaxLength. Optional is held
 * as a String, not a Boolean.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

data class inputParams(
    @SerializedName("Name")
    val name: String,
    @SerializedName("Type")
    val type: String,
    @SerializedName("MaxLength")
    val maxLength: Int,
    @SerializedName("Optional")
    val optional: String
)
