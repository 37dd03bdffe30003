/*
 * Holds one hotel listing: its id, name, image, amenities, price, short address, check-in and
 * check-out values, and occupancy counts. Only price is numeric, and the counts are kept as
 * strings. Unlike the other models here, this is a plain class, so equality and hashing go by
 * reference rather than by field values.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

class ModelAllList(

        var hotelId:String,
        var hotelName:String,
        var bestImage:String,
        var amenities:List<ModelAmenities>,
        var price:Double,
        var shortAddress:String,
        var checkIn:String,
        var checkOut:String,
        var noOfRooms:String,
        var adults:String,
        var children:String,
        var Sold_Out:String,
        var Tripple_Occpancy:String,
        var TotalCount:String
):Comparable<ModelAllList>{
        /**
         * String fields appear in single quotes, while price and the amenities list print
         * unquoted.
         */
        override fun toString(): String {
                return "ModelAllList(hotelId='$hotelId', hotelName='$hotelName', bestImage='$bestImage', amenities=$amenities, price=$price, shortAddress='$shortAddress', checkIn='$checkIn', checkOut='$checkOut', noOfRooms='$noOfRooms', adults='$adults', children='$children', Sold_Out='$Sold_Out', Tripple_Occpancy='$Tripple_Occpancy', TotalCount='$TotalCount')"
        }

        override fun compareTo(other: ModelAllList): Int {
                return 0
        }

}
