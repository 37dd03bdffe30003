/*
 * Holds one bus booking as a plain value object: every detail, including dates, times and fare
 * amounts, is a non-null String, and the passengers sit in a list of ModelManagePassenger entries.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

/**
 * Being a data class, equals, hashCode, toString and copy cover all twenty properties, the
 * passenger list included; since every property is a var, changing one after the object is used as
 * a hash key changes its hash.
 */
data class ManageBooking(var Id:String,
                         var BookDate:String,
                         var BookTime:String,
                         var PickupCity:String,
                         var DestCity:String,
                         var TravelAgency:String,
                         var BusName:String,
                         var DOJ:String,
                         var TotalBusFair:String,
                         var BaseFare:String,
                         var BusOpGST:String,
                         var Surcharge:String,
                         var Commssion:String,
                         var BookRefNo:String,
                         var Status:String,
                         var PickupDateTime:String,
                         var DropDateTime:String,
                         var PassengerDetailObj:ArrayList<ModelManagePassenger>,
                         var PickupContact:String,
                         var BookingStatus:String)
