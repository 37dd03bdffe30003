/*
 * Holds one offer record as Gson builds it from JSON, and prints it for logs. Properties with
 * @SerializedName take their values from the capitalised keys named there. The unannotated ones
 * (OfferName, Target, TimeLine, ActiveStatus, TransactionAmount, TransactionCount, opId) are
 * matched by Gson on their exact property names, so renaming them changes which key is read.
 */
package com.briterel.redmilapp.activity.MyOffer

import com.google.gson.annotations.SerializedName

/**
 * Every value is kept as a String, amounts and counts included, so callers must parse numbers
 * themselves. Gson fills fields reflectively, so a key absent from the JSON can leave a non-null
 * String property holding null.
 */
class OfferData (

        @SerializedName("ActivisationDate") var activisationDate:String,
        @SerializedName("WinningStatus") var winningStatus:String,
        @SerializedName("RewardStatement") var rewardStatement:String,
        @SerializedName("RemainingAmount") var remainingAmount:String,
        @SerializedName("RemainingCount") var remainingCount:String,
        var OfferName:String,
        @SerializedName("OfferCode") var offerCode:String,
        var Target:String,
        @SerializedName("ImgThumbnail") var imgThumbnail:String,
        @SerializedName("Service") var service:String,
        var TimeLine:String,
        @SerializedName("RewardMoney") var rewardMoney:String,
        var ActiveStatus:String,
        var TransactionAmount:String,
        var TransactionCount:String,
        var opId:String,
       @SerializedName("OfferOn") var offerOn:String,
       @SerializedName("OfferEndingDate") var  offerEndingDate:String,
       @SerializedName("AdminBannerImage") var  adminBannerImage:String,
        @SerializedName("SuccessPer") var successPer:String,
        @SerializedName("ServiceIcon") var serviceIcon:String,
    @SerializedName("OfferVideo") var  offerVideo :String

    )
{

    /**
     * Labels each value with its JSON key rather than its property name.
     */
    override fun toString(): String {
        return "OfferData(ActivisationDate='$activisationDate', WinningStatus='$winningStatus', RewardStatement='$rewardStatement', RemainingAmount='$remainingAmount', RemainingCount='$remainingCount', OfferName='$OfferName', OfferCode='$offerCode', Target='$Target', ImgThumbnail='$imgThumbnail', Service='$service', TimeLine='$TimeLine', RewardMoney='$rewardMoney', ActiveStatus='$ActiveStatus', TransactionAmount='$TransactionAmount', TransactionCount='$TransactionCount', opId='$opId', OfferOn='$offerOn', OfferEndingDate='$offerEndingDate', AdminBannerImage='$adminBannerImage', SuccessPer='$successPer', ServiceIcon='$serviceIcon', OfferVideo='$offerVideo')"
    }
}
