/*
 * Gson maps the response keys Statuscode, Message and Data onto these fields; Data becomes a list
 * of OfferData, the type AdapterMyOffer binds.
 */
package com.briterel.redmilapp.activity.MyOffer

import com.google.gson.annotations.SerializedName

class ModelOffers(@SerializedName("Statuscode") var statuscode:String, @SerializedName("Message") var message:String, @SerializedName("Data") var data:ArrayList<OfferData>){
    override fun toString(): String {
        return "ModelOffers(Statuscode='$statuscode', Message='$message', Data=$data)"
    }
}
