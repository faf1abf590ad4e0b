/*
 * Wraps a Volley request whose response body is decoded into a JSONObject and passed to the
 * success listener given at construction. The constructors pick the HTTP method (GET, POST, or a
 * Volley method id supplied by the caller). They can also store form parameters, which Volley
 * later reads through getParams, and each one logs its URL at error level under the tag "request".
 * parseNetworkResponse turns the returned bytes into JSON. deliverResponse forwards the object,
 * and failures reach the error listener through the superclass.
 */
package com.talsadex.app.controller;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJson extends Request<JSONObject> {
    private String url;
    private Response.Listener<JSONObject> listener;
    private Response.ErrorListener errorListener;
    private Map<String, String> params;

    /**
     * GET request with no parameters, so getParams returns null and no body is sent.
     */
    public RequestJson(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
        Log.e("request", url);
    }

    /**
     * POST form request. params must not be null here because its toString is logged.
     */
    public RequestJson(String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
        Log.e("request", url);
        Log.e("param", params.toString());
    }

    /**
     * requestId is handed to Volley as the HTTP method, so it must be one of Request.Method's
     * values. A null params leaves the request without a body.
     */
    public RequestJson(int requestId, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(requestId, url, errorListener);
        this.listener = listener;
        this.params = params;
        Log.e("request", url);
    }

    public RequestJson(int requestId, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(requestId, url, errorListener);
        this.listener = listener;
        Log.e("request", url);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Log.e("Param", params == null ? "None" : params.toString());
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes using the charset named in the Content-Type header, or Volley's default when
            // the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("response", jsonString + "");
            // The cache entry is built from the response headers. A body that is not a JSON object
            // is turned into a ParseError below.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            // Swaps the superclass's empty map for a new HashMap, so the caller gets a map it can
            // add headers to.
            headers = new HashMap<String, String>();
        }
        return headers;
    }
}
