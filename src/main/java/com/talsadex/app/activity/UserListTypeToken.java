/*
 * Gson type token for a List of User, so the generic element type is still available at runtime
 * despite erasure.
 */
package com.talsadex.app.activity;

import com.talsadex.app.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserListTypeToken extends TypeToken<List<User>> {
    private final PDFWriter activity;

    UserListTypeToken(PDFWriter activity) {
        this.activity = activity;
    }
}
