/*
 * Volley POST request with parameters as JSON body; the parsed JSONObject reply reaches listener,
 * failures reach errorListener.
 */
package com.briterel.redmilapp.activity.OrderBranding

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class WalletBalanceRequest(
    private val url: String,
    private val parameters: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(
    Method.POST, url,
    parameters, listener, errorListener
)
