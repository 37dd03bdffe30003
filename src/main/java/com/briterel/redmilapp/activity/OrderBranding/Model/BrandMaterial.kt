/*
 * Holds one branding material entry that Gson fills from the JSON keys named in each annotation.
 * Every field is a mutable String, including Amount and Qty, so any arithmetic on them needs a
 * parse first.
 */
package com.briterel.redmilapp.activity.OrderBranding.Model

import com.google.gson.annotations.SerializedName

data class BrandMaterial(
    @SerializedName("Id") var id : String,
    @SerializedName("MaterialName") var materialName : String,
    @SerializedName("Size") var size : String,
    @SerializedName("SOrder") var sOrder : String,
    @SerializedName("Usage") var usage : String,
    @SerializedName("Amount") var amount : String,
    @SerializedName("MaterialType") var materialType : String,
    @SerializedName("ImgThumbnail") var imgThumbnail : String,
    @SerializedName("ImgSample") var imgSample : String,
    @SerializedName("Qty") var qty : String) {

    /**
     * Replaces the data-class default text so each field is labelled by its JSON key, for example
     * Id= instead of id=.
     */
    override fun toString(): String {
        return "BrandMaterial(Id='$id', MaterialName='$materialName', Size='$size', SOrder='$sOrder', " +
                "Usage='$usage', Amount='$amount', MaterialType='$materialType', " +
                "ImgThumbnail='$imgThumbnail', ImgSample='$imgSample', Qty='$qty')"
    }
}
