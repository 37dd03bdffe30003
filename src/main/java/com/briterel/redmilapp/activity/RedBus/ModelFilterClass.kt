/*
 * Data holder that wraps one mutable string named data.
 */
package com.briterel.redmilapp.activity.RedBus

data class ModelFilterClass(
    var data: String,
)
