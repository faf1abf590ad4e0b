/*
 * Sends a multipart/form-data POST through Volley and hands the reply to a listener as a
 * JSONObject. Text and file parts are collected in an Apache MultipartEntityBuilder, filled first
 * by the constructors and then by addStringBody and addFile. When Volley sends the request,
 * getBody builds the entity and writes it to bytes. getBodyContentType then reads the content
 * type, boundary included, from that built entity. The reply body is decoded with the charset its
 * headers name and parsed as JSON.
 */
package com.talsadex.app.controller;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest extends Request<JSONObject> {

    /**
     * Set only inside getBody and read by getBodyContentType, so that call must follow a getBody
     * call or it throws a NullPointerException.
     */
    private HttpEntity httpentity;
    /**
     * Accumulates every part and is never cleared, so each getBody rebuilds the same parts plus
     * any added since.
     */
    private MultipartEntityBuilder entity = MultipartEntityBuilder.create();

    private final Response.Listener<JSONObject> mListener;
    /**
     * The maps mirror what was put into the builder; the builder alone decides what is sent.
     */
    private Map<String, File> mFilePart = null;
    private Map<String, String> mStringPart;


    /**
     * Text-only form: each entry of headerParams becomes a text part at once and is logged. A null
     * map fails at entrySet(), and a key or value that is not a String fails the cast.
     */
    public MultipartRequest(String url, Map<String, String> headerParams, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        mListener = listener;
        this.mStringPart = headerParams;

        //Multipart Formation starts
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        for (Object o : headerParams.entrySet()) {
            Map.Entry pairs = (Map.Entry) o;
            entity.addTextBody((String) pairs.getKey(), (String) pairs.getValue());
            Log.e((String) pairs.getKey(), (String) pairs.getValue());
        }

        //Multipart Formation ends

    }

    /**
     * Adds text parts first, then file parts, each in its map's iteration order. Either map may be
     * null.
     */
    public MultipartRequest(String url, Map<String, File> mFilePart,
                            Map<String, String> mStringPart, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        this.mFilePart = mFilePart;
        this.mStringPart = mStringPart;

        //Multipart Formation starts
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        Log.e("Url", url);
        buildMultipartEntity();

        //Multipart Formation ends

    }

    /**
     * The constructors have already filled the entity from the maps, so a part added later goes
     * into the entity here as well as into its map.
     */
    public void addStringBody(String name, String value) {
        if (mStringPart == null)
            mStringPart = new HashMap<>();
        mStringPart.put(name, value);
        entity.addTextBody(name, value);
    }

    public void addFile(String fileKey, File file) {
        if (mFilePart == null)
            mFilePart = new HashMap<>();
        mFilePart.put(fileKey, file);
        entity.addPart(fileKey, new FileBody(file));
    }

    /**
     * Called only from the second constructor; a second call would add every part again.
     */
    private void buildMultipartEntity() {
        if (mStringPart != null) {
            Log.e("params", mStringPart.toString());

            for (Object o : mStringPart.entrySet()) {
                Map.Entry pairs = (Map.Entry) o;
                entity.addTextBody((String) pairs.getKey(), (String) pairs.getValue());
            }
        }

        if (mFilePart != null) {
            Log.e("params", mFilePart.toString());

            for (Object o : mFilePart.entrySet()) {
                Map.Entry pairs = (Map.Entry) o;
                // FileBody reads the file only when the entity is written, so a file that is
                // missing or unreadable at send time surfaces as the IOException handled in
                // getBody.
                entity.addPart((String) pairs.getKey(), new FileBody((File) pairs.getValue()));

            }
        }

    }

    @Override
    public String getBodyContentType() {
        return httpentity.getContentType().getValue();
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Building here rather than in a constructor includes every part added through
            // addStringBody or addFile up to this point.
            httpentity = entity.build();
            httpentity.writeTo(bos);
        } catch (IOException e) {
            // A part that cannot be read fails the request, rather than sending a cut-off body.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }
        return bos.toByteArray();

    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is taken from the reply's Content-Type header.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            Log.e("response", jsonString);
            // A body that is not a JSON object becomes a ParseError, which Volley routes to the
            // error listener instead of deliverResponse.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
