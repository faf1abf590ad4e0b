package com.talsadex.app.helper.fcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.helper.Util;
import com.talsadex.app.model.Me;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device's push token with the server.
 */
public class MyFirebaseMessagingService {

    /**
     * Posts user_id (0 without a stored user), token and device_id to WS.UPDATE_TOKEN. An empty
     * token is not sent.
     */
    public static void updateToken(Context context, String token) {
        if (token == null || token.isEmpty()) return;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(new Me(context).getId()));
        params.put("token", token);
        params.put("device_id", Util.getUniquePsuedoID());
        AppController.getInstance().addToRequestQueue(new RequestJson(Request.Method.POST, WS.UPDATE_TOKEN, params,
                response -> Log.d("updateToken", response.toString()),
                error -> Log.e("updateToken", String.valueOf(error))));
    }
}
