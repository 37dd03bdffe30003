/*
 * Wraps one prepaid-card server call in LiveData. Each call builds a fresh JSON body and enqueues
 * it on the shared Retrofit API. It returns a new MutableLiveData at once, which is filled later
 * from the callback.
 */
package com.briterel.redmilapp.activity.prepaid.prepaid_repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.briterel.redmilapp.activity.prepaid.model_prepaid.ModelCheckUser
import com.briterel.redmilapp.retrofit.RetrofitClient
import com.briterel.redmilapp.util.ContentValue
import com.briterel.redmilapp.util.MyUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Prepaid card calls. checkUser asks the backend (CheckUaerForPrepaidCard) whether the mobile
 * number already holds a prepaid card; the LiveData gets the reply, or stays empty on failure.
 */
class PrepaidRepository {

    /**
     * A new LiveData is returned on every call, so observers of an earlier call never see later
     * replies.
     */
    fun checkUser(userId: String, token: String?, mobile: String): LiveData<ModelCheckUser> {
        val result = MutableLiveData<ModelCheckUser>()
        val body = JsonObject()
        body.addProperty("UserId", userId)
        body.addProperty("Token", token)
        body.addProperty("MobileNo", mobile)
        body.addProperty(
            ContentValue.checksum,
            MyUtils.encryption("CheckUaerForPrepaidCard", mobile, userId)
        )
        RetrofitClient.getInstance().api.checkUserPrepaid(body)
            .enqueue(object : Callback<ModelCheckUser> {
                override fun onResponse(call: Call<ModelCheckUser>, response: Response<ModelCheckUser>) {
                    // A reply without a body, such as a non-2xx response, posts nothing.
                    if (response.body() != null) {
                        // postValue is safe from any thread, whichever thread Retrofit delivers
                        // the callback on.
                        result.postValue(response.body())
                    }
                }

                // Failures are swallowed, so observers are never notified and cannot tell a
                // failure from a pending call.
                override fun onFailure(call: Call<ModelCheckUser>, t: Throwable) {
                }
            })
        return result
    }
}
