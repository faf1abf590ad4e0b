// Stand-in for Firebase Authentication's PhoneAuthProvider (library not served). No SMS is sent: each
// verifyPhoneNumber makes a random 6-digit code, logs it (tag "PhoneAuth") as the SMS text and keeps it in an
// in-process inbox that lastSentCode(phone) reads; onCodeSent is then called on the main thread.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String[]> SENT = new HashMap<>(); // verification id -> {phone, code}
    private static final Map<String, String> INBOX = new HashMap<>(); // phone -> last code sent

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phone, long timeout, TimeUnit unit, Activity activity, final OnVerificationStateChangedCallbacks callbacks) {
        final String id = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        synchronized (SENT) {
            SENT.put(id, new String[]{phone, code});
            INBOX.put(phone, code);
        }
        Log.i("PhoneAuth", "SMS to " + phone + ": " + code + " is your verification code.");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(id, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The stand-in's SMS inbox: the last code sent to phone, matched exactly or as the end of the number
     * ("9876543210" finds "+919876543210"); null when none was sent. */
    public static String lastSentCode(String phone) {
        synchronized (SENT) {
            for (Map.Entry<String, String> e : INBOX.entrySet())
                if (e.getKey().endsWith(phone)) return e.getValue();
        }
        return null;
    }

    /** The phone number signed in by the credential, or null when its code was not sent under its id. */
    static String check(PhoneAuthCredential credential) {
        synchronized (SENT) {
            String[] sent = SENT.get(credential.verificationId);
            return sent != null && sent[1].equals(credential.getSmsCode()) ? sent[0] : null;
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
