// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (library not served):
// the failure of a sign-in with a wrong or unknown verification code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
