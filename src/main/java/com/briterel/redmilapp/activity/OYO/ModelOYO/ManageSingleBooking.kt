/*
 * Holds one booking record as forty mutable, non-null String fields, with a hand-written toString
 * that prints every field by name.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

/**
 * Every property is a non-null String with no default, so callers must supply all forty values as
 * text; amounts, counts and dates such as FinalAmount, GuestCount or CheckIn need parsing before
 * use. As a data class, equals, hashCode and copy use all forty properties, and because they are
 * var, changing one after storing the object in a hash-based set or map changes its hash.
 */
data class ManageSingleBooking(
    var BookingId:String,
    var AgentId:String,
    var Invoice:String,
    var CheckIn:String,
    var CheckOut:String,
    var GuestCount:String,
    var RoomCount:String,
    var HotelId:String,
    var CurrencyCode:String,
   var ExternalReferenceId:String,
   var EntityId:String,
    var FinalAmount:String,
    var Commission:String,
    var GuestFirstName:String,
    var GuestLastName:String,
    var GuestCountryCode:String,
    var GuestEmail:String,
    var GuestPhone:String,
    var CancellationCharge:String,
    var ConAmount:String,
    var Status:String,
    var CGST:String,
    var SGST:String,
    var IGST:String,
    var RefundAmount:String,
    var RoomPrice:String,
    var Name:String,
    var ShortAddress:String,
    var Street:String,
    var BestImage:String,
    var City:String,
    var State:String,
    var Country:String,
    var CategoryName:String,
    var BookingDateTime:String,
    var DEName:String,
    var DeMobile:String,
    var UpdateStatus:String,
    var Adults:String,
    var Childs:String


) {
    // Values are shown in single quotes
    override fun toString(): String {
        // Replaces the generated toString, keeping constructor order, so an empty field still
        // shows, for example Status='' rather than nothing; guest email and phone appear in the
        // output too.
        return "ManageSingleBooking(BookingId='$BookingId', AgentId='$AgentId', Invoice='$Invoice', " +
                "CheckIn='$CheckIn', CheckOut='$CheckOut', GuestCount='$GuestCount', RoomCount='$RoomCount', " +
                "HotelId='$HotelId', CurrencyCode='$CurrencyCode', ExternalReferenceId='$ExternalReferenceId', " +
                "EntityId='$EntityId', FinalAmount='$FinalAmount', Commission='$Commission', " +
                "GuestFirstName='$GuestFirstName', GuestLastName='$GuestLastName', " +
                "GuestCountryCode='$GuestCountryCode', GuestEmail='$GuestEmail', GuestPhone='$GuestPhone', " +
                "CancellationCharge='$CancellationCharge', ConAmount='$ConAmount', Status='$Status', " +
                "CGST='$CGST', SGST='$SGST', IGST='$IGST', RefundAmount='$RefundAmount', " +
                "RoomPrice='$RoomPrice', Name='$Name', ShortAddress='$ShortAddress', Street='$Street', " +
                "BestImage='$BestImage', City='$City', State='$State', Country='$Country', " +
                "CategoryName='$CategoryName', BookingDateTime='$BookingDateTime', DEName='$DEName', " +
                "DeMobile='$DeMobile', UpdateStatus='$UpdateStatus', Adults='$Adults', Childs='$Childs')"
    }
}
