/*
 * Declares two Retrofit POSTs to one endpoint path, differing only in body type (org.json or
 * Gson), each returning the raw response body.
 */
package com.example.bitcoin.Api

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface Api {
    @POST("BajajInsuranceSubmitLead")
    fun postLead(@Body request: JSONObject): Call<ResponseBody>
    @POST("BajajInsuranceSubmitLead")
    fun postLeadBajaj(@Body request: JsonObject): Call<ResponseBody>
}
