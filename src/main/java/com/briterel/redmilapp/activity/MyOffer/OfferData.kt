package com.briterel.redmilapp.activity.MyOffer

/**
 * Every field is a String, amounts, counts, dates and percentages included, so callers must parse
 * them before doing arithmetic or comparisons.
 */
class OfferData (

        var ActivisationDate:String,
        var WinningStatus:String,
        var RewardStatement:String,
        var RemainingAmount:String,
        var RemainingCount:String,
        var OfferName:String,
        var OfferCode:String,
        var Target:String,
        var ImgThumbnail:String,
        var Service:String,
        var TimeLine:String,
        var RewardMoney:String,
        var ActiveStatus:String,
        var TransactionAmount:String,
        var TransactionCount:String,
        var opId:String,
       var OfferOn:String,
       var  OfferEndingDate:String,
       var  AdminBannerImage:String,
        var SuccessPer:String,
        var ServiceIcon:String,
    var  OfferVideo :String

    )
{

    /**
     * Lists every field in constructor order. This is a plain class, not a data class, so a new
     * constructor field must be added here by hand.
     */
    override fun toString(): String {
        return "OfferData(ActivisationDate='$ActivisationDate', WinningStatus='$WinningStatus', RewardStatement='$RewardStatement', RemainingAmount='$RemainingAmount', RemainingCount='$RemainingCount', OfferName='$OfferName', OfferCode='$OfferCode', Target='$Target', ImgThumbnail='$ImgThumbnail', Service='$Service', TimeLine='$TimeLine', RewardMoney='$RewardMoney', ActiveStatus='$ActiveStatus', TransactionAmount='$TransactionAmount', TransactionCount='$TransactionCount', opId='$opId', OfferOn='$OfferOn', OfferEndingDate='$OfferEndingDate', AdminBannerImage='$AdminBannerImage', SuccessPer='$SuccessPer', ServiceIcon='$ServiceIcon', OfferVideo='$OfferVideo')"
    }
}
