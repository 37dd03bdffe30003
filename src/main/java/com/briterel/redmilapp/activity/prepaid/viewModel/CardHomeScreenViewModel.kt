/*
 * Runs a prepaid user check using stored preferences and reports it to an attached
 * ResponseListner. userId is read from the default preferences once, when the view model is built.
 * onclickUser signals the start, builds a token from userId and the stored token, and asks
 * PrepaidRepository for a LiveData result. It passes that LiveData on right away, before it may
 * hold a value.
 */
package com.briterel.redmilapp.activity.prepaid.viewModel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager

import com.briterel.redmilapp.activity.prepaid.prepaid_interface.ResponseListner
import com.briterel.redmilapp.activity.prepaid.prepaid_repo.PrepaidRepository
import com.briterel.redmilapp.service.SharedPrefHelper
import com.briterel.redmilapp.util.MyUtils

class CardHomeScreenViewModel(application: Application) : AndroidViewModel(application) {
    var responseListner: ResponseListner? = null
    private val context : Context = getApplication<Application>().applicationContext
    var sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val userId = sharedPreferences.getString("username",null)

    fun onclickUser(){
        responseListner?.onStarted()
        val token = MyUtils.token(userId, SharedPrefHelper(context).getString("token",null))
        // toString turns a missing username or mobile number into the text "null".
        val user = PrepaidRepository().checkUser(
            userId.toString(),
            token,
            sharedPreferences.getString("Mobileno", null).toString()
        )

        responseListner?.onSuccess(user)
    }
}
