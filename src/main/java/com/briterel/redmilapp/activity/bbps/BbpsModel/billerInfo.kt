/*
 * Gson model of one biller record that maps capitalized JSON keys such as "Id" and "Operatorname"
 * onto Kotlin properties. It nests its inputParam list as inputParams entries.
 */
package com.briterel.redmilapp.activity.bbps.BbpsModel

import com.google.gson.annotations.SerializedName

/**
 * Every property has a non-null type, but Gson sets fields reflectively, so a key missing from the
 * JSON can still leave a null behind.
 */
data class billerInfo(
    @SerializedName("Id")
    val id:String,
    @SerializedName("Bbps")
    val bbps:String,
    @SerializedName("Operatorname")
    val operatorname: String,
    @SerializedName("ServiceId")
    val serviceId: Int,
    @SerializedName("Img")
    val img: String,
    @SerializedName("ImgSample")
    val imgSample: String,
    @SerializedName("BillValidation")
    val billValidation: String,
    @SerializedName("billerCategory")
    val billerCategory: String,
    @SerializedName("billerAdhoc")
    val billerAdhoc: Boolean,
    @SerializedName("billerCoverage")
    val billerCoverage: String,
    @SerializedName("ParametersAll")
    val parametersAll: String,
    @SerializedName("FetchRequiremet")
    val fetchRequiremet: String,
    @SerializedName("Exactness")
    val exactness: String,
    @SerializedName("inputParam")
    val inputParam: List<inputParams>

)
