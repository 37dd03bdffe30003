package com.briterel.redmilapp.activity.OrderBranding.Model

data class BrandMaterial(
    var Id : String,
    var MaterialName : String,
    var Size : String,
    var SOrder : String,
    var Usage : String,
    var Amount : String,
    var MaterialType : String,
    var ImgThumbnail : String,
    var ImgSample : String,
    var Qty : String) {

    /**
     * Quotes every value so empty or space-padded strings stay visible. Amount, Qty and SOrder are
     * text, so they print unformatted.
     */
    override fun toString(): String {
        return "BrandMaterial(Id='$Id', MaterialName='$MaterialName', Size='$Size', SOrder='$SOrder', " +
                "Usage='$Usage', Amount='$Amount', MaterialType='$MaterialType', " +
                "ImgThumbnail='$ImgThumbnail', ImgSample='$ImgSample', Qty='$Qty')"
    }
}
