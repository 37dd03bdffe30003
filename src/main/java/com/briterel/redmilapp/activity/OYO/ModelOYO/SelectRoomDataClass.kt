/*
 * Wraps a SelectRoomModel list under roomclass; its toString is the generated data-class one.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SelectRoomDataClass(
    var roomclass: List<SelectRoomModel>
) {
}
