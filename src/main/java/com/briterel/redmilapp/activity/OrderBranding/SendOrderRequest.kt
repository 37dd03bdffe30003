/*
 * Volley POST to url with parametes as the JSON body; the reply arrives parsed at listener, errors
 * at listenerError.
 */
package com.briterel.redmilapp.activity.OrderBranding

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class SendOrderRequest(
    private val url: String,
    private val parametes: JSONObject,
    listener: Response.Listener<JSONObject?>?,
    listenerError: Response.ErrorListener?
) : JsonObjectRequest(
    Method.POST, url,
    parametes, listener, listenerError
)
