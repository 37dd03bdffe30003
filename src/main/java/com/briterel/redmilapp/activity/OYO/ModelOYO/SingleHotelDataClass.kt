/*
 * Wraps a single mutable list of SingleHotelListById entries in one object.
 */
package com.briterel.redmilapp.activity.OYO.ModelOYO

data class SingleHotelDataClass (var allListsById:List<SingleHotelListById>)
