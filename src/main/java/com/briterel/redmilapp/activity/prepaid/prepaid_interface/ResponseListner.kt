/*
 * Callbacks for a user check: it has started, it succeeded with a LiveData result, or it failed.
 */
package com.briterel.redmilapp.activity.prepaid.prepaid_interface

import androidx.lifecycle.LiveData

import com.briterel.redmilapp.activity.prepaid.model_prepaid.ModelCheckUser

interface ResponseListner {
    fun onStarted()
    fun onSuccess(resp: LiveData<ModelCheckUser>)
    fun onFailure()
}
