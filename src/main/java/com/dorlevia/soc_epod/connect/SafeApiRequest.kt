/*
 * Runs a Retrofit call and returns its body, or turns a failed response into an ApiException.
 */
package com.dorlevia.soc_epod.connect

import com.dorlevia.soc_epod.util.ApiException

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

abstract class SafeApiRequest {
    /**
     * On failure the message is the JSON "message" field, then a newline, then the code:
     * {"message":"Bad"} with 400 gives "Bad\nError Code: 400". A non-JSON body gives "\nError
     * Code: 400", and no body gives only the code line.
     */
    suspend fun <T : Any> apiRequest(call: suspend () -> Response<T>): T {
        val response = call.invoke()
        if (response.isSuccessful) {
            return response.body()!!
        } else {
            val error = response.errorBody()?.string()
            val message = StringBuilder()
            error?.let {
                try {
                    message.append(JSONObject(it).getString("message"))
                } catch (e: JSONException) {
                    // error body is not JSON; only the code is reported
                }
                message.append("\n")
            }
            message.append("Error Code: ${response.code()}")
            throw ApiException(message.toString())
        }
    }
}
