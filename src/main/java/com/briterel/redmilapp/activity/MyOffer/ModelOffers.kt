package com.briterel.redmilapp.activity.MyOffer

/**
 * Offers response wrapper; Data holds the OfferData rows the adapter shows.
 */
class ModelOffers(var Statuscode:String, var Message:String, var Data:List<OfferData>){
    override fun toString(): String {
        return "ModelOffers(Statuscode='$Statuscode', Message='$Message', Data=$Data)"
    }
}
