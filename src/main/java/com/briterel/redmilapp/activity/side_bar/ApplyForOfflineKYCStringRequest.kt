/*
 * Volley JSON request that always sends the given JSONObject as a POST body to the given URL and
 * hands success and error callbacks straight to JsonObjectRequest.
 */
package com.briterel.redmilapp.activity.side_bar

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest

import org.json.JSONObject

class ApplyForOfflineKYCStringRequest(
    private val url: String,
    private val parameters: JSONObject,
    listener: Response.Listener<JSONObject>,
    listener1: Response.ErrorListener
) : JsonObjectRequest(Method.POST, url, parameters, listener, listener1)
