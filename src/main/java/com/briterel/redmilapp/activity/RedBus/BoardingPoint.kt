/*
 * Holds one bus boarding point as strings and is Serializable; equality and hashing use bpId
 * alone, so two points sharing an id count as equal even when their other fields differ.
 */
package com.briterel.redmilapp.activity.RedBus

data class BoardingPoint(
        var address:String,
        var bpId:String,
        var bpName:String,
        var contactNumber:String,
        var landmark:String,
        var location:String,
        var prime:String,
        var time:String
) : java.io.Serializable {
    override fun toString(): String {
        return "BoardingPoint(address='$address', bpId='$bpId', bpName='$bpName', contactNumber='$contactNumber', landmark='$landmark', location='$location', prime='$prime', time='$time')"
    }

    override fun hashCode(): Int {
        return bpId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is BoardingPoint && other.bpId == bpId
    }

}
