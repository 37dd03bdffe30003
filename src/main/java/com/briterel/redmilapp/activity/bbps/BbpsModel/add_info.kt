/*
 * Gson model wrapping the JSON "info" array of info name/value entries.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

data class add_info(
        @SerializedName("info")
        val info: ArrayList<info>
)
