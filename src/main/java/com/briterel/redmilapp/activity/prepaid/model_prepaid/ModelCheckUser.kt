/*
 * Holds a check-user response: a status code, a message and optional nested ModelCheckUserData.
 */
package com.briterel.redmilapp.activity.prepaid.model_prepaid

data class ModelCheckUser(
    val Statuscode: String?,
    val Message: String?,
    val Data: ModelCheckUserData?
) {
    override fun toString(): String {
        return "ModelCheckUser(Statuscode=$Statuscode, Message='$Message', Data=$Data)"
    }
}
