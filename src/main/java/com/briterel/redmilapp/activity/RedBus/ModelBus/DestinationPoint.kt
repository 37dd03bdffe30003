/*
 * Holds eight string fields for one point and implements Serializable so an instance can be
 * serialized whole; toString prints each field by name in declaration order.
 */
package com.briterel.redmilapp.activity.RedBus.ModelBus

data class DestinationPoint (
    var address:String,
    var bpId:String,
    var bpName:String,
    var contactNumber:String,
    var landmark:String,
    var location:String,
    var prime:String,
    var time:String
) : java.io.Serializable
{
    override fun toString(): String {
        return "DestinationPoint(address='$address', bpId='$bpId', bpName='$bpName', contactNumber='$contactNumber', landmark='$landmark', location='$location', prime='$prime', time='$time')"
    }
}
