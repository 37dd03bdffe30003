/*
 * Holds the nested data of a check-user response; every field is a nullable string.
 */
package com.briterel.redmilapp.activity.prepaid.model_prepaid

data class ModelCheckUserData(
    val code: String?,
    val mobile_number: String?,
    val message: String?,
    val abc: String?
)
