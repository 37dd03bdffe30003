/*
 * Holds one booking as plain strings: booking id, stay dates, hotel id, amounts, guest name and
 * phone, status, and hotel display fields such as name, address, image and category.
 * ManageBookingAllData carries a list of these.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class ManageBookingMultiple(
    var BookingId:String,
    var CheckIn:String,
    var CheckOut:String,
    var HotelId:String,
    var FinalAmount:String,
    var Commission:String,
    var GuestFirstName: String,
    var GuestLastName: String,
    var Status:String,
    var Name:String,
    var ShortAddress:String,
    var Street:String,
    var BestImage:String,
    var CategoryName:String,
    var GuestPhone:String
) {
    /**
     * Prints all fifteen properties in declaration order and quotes each value, which the data
     * class's generated toString would not do.
     */
    override fun toString(): String {
        return "ManageBookingMultiple(BookingId='$BookingId', CheckIn='$CheckIn', CheckOut='$CheckOut'" +
                ", HotelId='$HotelId', FinalAmount='$FinalAmount', Commission='$Commission'" +
                ", GuestFirstName='$GuestFirstName', GuestLastName='$GuestLastName', Status='$Status'" +
                ", Name='$Name', ShortAddress='$ShortAddress', Street='$Street', BestImage='$BestImage'" +
                ", CategoryName='$CategoryName', GuestPhone='$GuestPhone')"
    }
}
