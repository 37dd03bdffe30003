/*
 * Holds one hotel's details as a mutable data class. Prices, coordinates, check-in and check-out
 * values and guest counts are all kept as strings, so any arithmetic or date handling needs
 * parsing first. Nested lists carry the hotel's policy, restriction and image records.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SingleHotelListById (
    var hotelId: String,
    var hotelName: String,
    var bestImage: String,
    var price: String,
    var unitMinPrice: String,
    var shortAddress: String,
    var street: String,
    var mealPlan: String,
    var longitude: String,
    var lattitue: String,
    var checkIn: String,
    var checkOut: String,
    var noOfRooms: String,
    var adults: String,
    var children: String,
    var policies: List<SingleHotelPolicies>,
    var restrictions: List<SingleHotelRestriction>,
    var hotelImages: List<SingleHotelImages>
        ) {
    /**
     * Replaces the generated data-class toString with the same layout: string fields appear in
     * single quotes, while the three lists print through their elements' own toString overrides.
     */
    override fun toString(): String {
        return "SingleHotelListById(hotelId='$hotelId', hotelName='$hotelName', bestImage='$bestImage', " +
                "price='$price', unitMinPrice='$unitMinPrice', shortAddress='$shortAddress', street='$street', " +
                "mealPlan='$mealPlan', longitude='$longitude', lattitue='$lattitue', checkIn='$checkIn', " +
                "checkOut='$checkOut', noOfRooms='$noOfRooms', adults='$adults', children='$children', " +
                "policies=$policies, restrictions=$restrictions, hotelImages=$hotelImages)"
    }
}
