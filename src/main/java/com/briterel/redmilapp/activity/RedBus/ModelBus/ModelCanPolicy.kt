/*
 * Holds one cancellation rule as three strings: time range, charges and text.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class ModelCanPolicy(
    var TimeRange: String,
    var CancelCharges: String,
    var TextCancel: String
)
