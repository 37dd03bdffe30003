/*
 * Holds one room selection as eighteen mutable string properties. Every value, counts and amounts
 * included, is text, so callers must parse any number themselves.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class  SelectRoomModel(var category :String, var categoryId :String,var adults :String,var children :String, var price : String,var Unitprice : String,var occType : String,var mealPlan : String,var checkIn: String,var checkOut :String,var noOfRooms : String,
                            var cgst : String,var sgst : String ,var hotelid : String, var BestImage :String, var Name :String,var ShortAddress : String ,var City : String ) {
    /**
     * Replaces the data class default so that each value is wrapped in single quotes, listing all
     * eighteen properties in constructor order.
     */
    override fun toString(): String {
        return "SelectRoomModel(category='$category', categoryId='$categoryId', adults='$adults', children='$children', price='$price', Unitprice='$Unitprice', occType='$occType', mealPlan='$mealPlan', checkIn='$checkIn', checkOut='$checkOut', noOfRooms='$noOfRooms', cgst='$cgst', sgst='$sgst', hotelid='$hotelid', BestImage='$BestImage', Name='$Name', ShortAddress='$ShortAddress', City='$City')"
    }
}
