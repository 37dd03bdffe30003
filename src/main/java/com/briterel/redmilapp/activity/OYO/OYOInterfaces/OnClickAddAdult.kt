/*
 * Callback taking a nullable position and a count as strings.
 */
package com.briterel.redmilapp.activity.OYO.OYOInterfaces

interface OnClickAddAdult {
    fun onAddClick(pos: String?, noOfAdult: String)
}
