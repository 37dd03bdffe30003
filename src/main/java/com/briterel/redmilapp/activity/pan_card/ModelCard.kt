/*
 * Declares a mutable data holder for charge, opid and Name values.
 */
package com.briterel.redmilapp.activity.pan_card

data class ModelCard(var charge : String,var opid : String,
                     var Name: String) {


}
