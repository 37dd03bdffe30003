/*
 * Gson model for one name/value pair, read from the infoName and infoValue JSON keys.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

data class info(
    @SerializedName("infoName") val infoName: String,
    @SerializedName("infoValue") val infoValue: String
)
