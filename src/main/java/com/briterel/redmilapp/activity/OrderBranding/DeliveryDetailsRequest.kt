/*
 * Volley request that POSTs parameters as the JSON body to url and hands the parsed JSON reply to
 * listener or errorListener.
 */
package com.briterel.redmilapp.activity.OrderBranding

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class DeliveryDetailsRequest(
    private val url: String,
    private val parameters: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(
    Request.Method.POST, url,
    parameters, listener, errorListener
)
