/*
 * Callback passing sess_id and a child count, both as strings.
 */
package com.briterel.redmilapp.activity.OYO.OYOInterfaces

interface OnClickChild {
    fun onAddChild(sess_id: String, noOfChild: String)
}
