// Stand-in for Firebase Authentication's AuthCredential (library not served): base of the credentials FirebaseAuth accepts.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
