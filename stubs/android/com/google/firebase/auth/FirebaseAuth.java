// Stand-in for Firebase Authentication's FirebaseAuth (library not served): signs in a phone credential when
// its code is the one PhoneAuthProvider sent under its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String signedInPhone;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phone = credential instanceof PhoneAuthCredential ? PhoneAuthProvider.check((PhoneAuthCredential) credential) : null;
        if (phone == null)
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        signedInPhone = phone;
        return Tasks.forResult(new AuthResult() {
        });
    }

    public synchronized void signOut() {
        signedInPhone = null;
    }
}
