/*
 * Carries one passenger's entered details and chosen seat as mutable strings; being a data class,
 * it gets value equality and copy.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class ModelPassengerinfo(
    var name: String,
    var gender: String,
    var age: String,
    var mobile: String,
    var email: String,
    var seatName: String,
    var primary: String,
    var setError: String
) {
    /**
     * Replaces the generated toString and leaves out setError.
     */
    override fun toString(): String {
        return "ModelPassengerinfo(name='$name', gender='$gender', age='$age', mobile='$mobile', email='$email', seatName='$seatName', primary='$primary')"
    }
}
