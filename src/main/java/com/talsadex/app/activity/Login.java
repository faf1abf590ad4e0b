/*
 * Verifies a phone number by SMS and then routes the user onward. A send tap asks for
 * confirmation, swaps to the code layout and calls sendVerificationCode. That call starts Firebase
 * phone verification with mCallbacks and a 60-second resend timer. The callbacks store the
 * verification ID or auto-complete sign-in, and the verify button builds a credential from the
 * typed code. After a successful sign-in, Firebase is signed out again and the app uses only the
 * number: a caller that started this screen for a result gets the number back. Otherwise
 * checkNumber looks it up on the server and opens Confirmation or EditProfile, and their results
 * lead to Home.
 */
package com.talsadex.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.app.R;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.RequestJson;
import com.talsadex.app.controller.WS;
import com.talsadex.app.helper.DialogUtil;
import com.talsadex.app.helper.Helper;
import com.talsadex.app.helper.MyCountDownTimer;
import com.talsadex.app.helper.Util;
import com.talsadex.app.model.User;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "Login";
    private static final int RC_SIGN_IN = 101;
    EditText edt_code, edt_phone_number;
    TextView txt_change_phone_number;
    TextView txt_send_verification_label;
    LinearLayout layout_number;
    LinearLayout layout_verification;
    Button btn_send;
    Button btn_verify;
    TextView txt_time_limit;
    TextView txt_resend_code;
    Button btn_skip;
    ProgressDialog progressDialog;
    /**
     * Set by onCodeSent; the verify button does nothing while it is null, so a code typed before
     * the SMS is sent is ignored.
     */
    String mVerificationId;
    PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Created on the first startTimer call and cleared by resetTimer, so a later start builds a
     * fresh timer.
     */
    MyCountDownTimer timer;
    /**
     * Filled from the "number" intent extra; when present, onCreate starts the send flow for it
     * automatically.
     */
    private String number = null;
    /**
     * Firebase reports each verification outcome here: auto-retrieval, failure, or a sent code
     * with its ID and resend token.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(final PhoneAuthCredential credential) {
            Log.e(TAG, "onVerificationCompleted:" + credential);

            if (credential != null) {
                // Puts the auto-retrieved SMS code into the field, then signs in 300 ms later so
                // the filled code is visible first.
                edt_code.setText(credential.getSmsCode());
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    signInWithPhoneAuthCredential(credential);
                }
            }, 300);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.w(TAG, "onVerificationFailed", e);

            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                // Invalid request
            } else if (e instanceof FirebaseTooManyRequestsException) {
                // SMS quota exceeded
            }
            // Invalid-credential failures show the invalid number message; every other failure
            // shows the generic request message.
            DialogUtil.showOkDialog(Login.this, e instanceof FirebaseAuthInvalidCredentialsException ? R.string.invalid_number : R.string.unable_to_handle_your_request, null);
        }

        @Override
        public void onCodeSent(String verificationId,
                               PhoneAuthProvider.ForceResendingToken token) {
            Log.e(TAG, "onCodeSent:" + verificationId);

            mVerificationId = verificationId;
            mResendToken = token;

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signs out any previous Firebase session so each visit starts phone verification from
        // scratch.
        FirebaseAuth.getInstance().signOut();
        setContentView(R.layout.activity_login);
        mapping();

        if (getIntent() != null && getIntent().getExtras() != null) {
            number = getIntent().getExtras().getString("number", null);
        }
        if (number != null) {
            edt_phone_number.setText(number);
            // Triggers the same path as a tap on Send, so a number passed in still goes through
            // the confirmation dialog.
            btn_send.performClick();
        }

    }

    private void mapping() {
        edt_code = findViewById(R.id.edt_code);
        edt_phone_number = findViewById(R.id.edt_phone_number);
        txt_change_phone_number = findViewById(R.id.txt_change_phone_number);
        txt_send_verification_label = findViewById(R.id.txt_send_verification_label);

        layout_number = findViewById(R.id.layout_number);
        layout_verification = findViewById(R.id.layout_verification);
        // The screen starts on the phone-number step; the verification layout only appears after a
        // confirmed send.
        layout_verification.setVisibility(View.GONE);

        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        btn_verify = findViewById(R.id.btn_verify);
        txt_time_limit = findViewById(R.id.txt_time_limit);
        txt_resend_code = findViewById(R.id.txt_resend_code);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);

        txt_resend_code.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        txt_change_phone_number.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {
        Util.hideSoftKeyboard(getCurrentFocus());
        switch (v.getId()) {
            case R.id.btn_skip: {
                startActivity(new Intent(this, Home.class));
                finish();
            }
            break;
            case R.id.txt_change_phone_number: {
                layout_number.setVisibility(View.VISIBLE);
                layout_verification.setVisibility(View.GONE);
                break;
            }
            case R.id.txt_resend_code: {
                sendVerificationCode(edt_phone_number.getText().toString().trim());
                break;
            }
            case R.id.btn_verify: {
                if (mVerificationId == null)
                    return;
                if (edt_code.getText().toString().isEmpty())
                    edt_code.setError(getString(R.string.please_enter_code));

                // A code shorter than six characters is rejected before any network call;
                // otherwise the progress dialog stays up until sign-in completes.
                if (edt_code.length() < 6)
                    edt_code.setError(getString(R.string.please_enter_valid_code));
                else {
                    showProgressBar();
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, edt_code.getText().toString());
                    signInWithPhoneAuthCredential(credential);
                }
                break;
            }
            case R.id.btn_send: {
                final String mobile = edt_phone_number.getText().toString().trim();
                // Numbers with fewer than 10 characters after trimming are rejected; length is the
                // only check applied here.
                if (mobile.isEmpty() || mobile.length() < 10) {
                    edt_phone_number.setError(getString(R.string.please_enter_valid_mobile_number));
                    return;
                } else {
                    DialogUtil.showDialogTwoButton(this, "Verification code will be sent to\n" + mobile, "OK", "Cancel", new DialogUtil.CallBack() {
                        @Override
                        public void onDismiss(boolean confirmed) {
                            // The layouts swap and the code is sent only when the user confirms,
                            // so cancelling leaves the number step in place.
                            if (confirmed) {
                                layout_number.setVisibility(View.GONE);
                                layout_verification.setVisibility(View.VISIBLE);
                                sendVerificationCode(mobile);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the code step stops the timer and reuses the change-number handler to return
        // to the number step instead of closing the screen.
        if (layout_verification.getVisibility() == View.VISIBLE) {
            resetTimer();
            txt_change_phone_number.performClick();
        } else
            super.onBackPressed();
    }

    private void showProgressBar() {
        // A new dialog is created only when none is showing, which keeps repeated calls from
        // stacking dialogs.
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait), true, false);
    }

    private void hideProgressBar() {
        // Skips dismissal while the activity is finishing.
        if (isFinishing())
            return;
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void checkNumber(String text) {
        showProgressBar();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("search_str", text);
        params.put("start", "" + 0);
        params.put("size", "" + 100);

        RequestJson checkNumberRequest = new RequestJson(Request.Method.POST, WS.USER_V2, params, new Response.Listener<JSONObject>() {

            // Stays null unless the response status equals WS.RESULT_SUCCESS and the data parses
            // into a list.
            ArrayList<User> users = null;

            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getInt("status") == WS.RESULT_SUCCESS) {
                        Type listType = new TypeToken<List<User>>() {
                        }.getType();
                        users = new Gson().fromJson(response.getString("data"), listType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so a JSONException, a non-success status and an empty list
                    // all lead to the registration prompt.
                    if (users == null || users.size() <= 0) {
                        DialogUtil.showDialogTwoButton(Login.this, "We haven't found your mobile number in our system. Please tap Continue to Register in AAP.", "Continue", "Skip", new DialogUtil.CallBack() {
                            @Override
                            public void onDismiss(boolean confirmed) {
                                if (confirmed) {
                                    User user = new User();
                                    user.setMobile(edt_phone_number.getText().toString().trim());
                                    // The new user carries only the verified mobile number into
                                    // EditProfile.
                                    startActivityForResult(new Intent(Login.this, EditProfile.class).putExtra("user", user), EditProfile.REQUEST_CODE_USER);
                                }
                            }
                        });
                    } else {
                        // Matches found on the server, at most the requested size of 100, are
                        // passed to Confirmation for the user to pick from.
                        startActivityForResult(new Intent(Login.this, Confirmation.class).putParcelableArrayListExtra("users", users), Confirmation.REQUEST_USER_CONFIRMATION);
                    }

                    hideProgressBar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                DialogUtil.showOkDialog(Login.this, R.string.please_check_your_internet_connection, null);
            }
        });
        AppController.getInstance().addToRequestQueue(checkNumberRequest);
    }

    private void startTimer() {
        // The first call builds a 60 000 ms timer bound to the resend text; later calls reuse the
        // existing timer through onRestart.
        timer = timer == null ? new MyCountDownTimer(60 * 1000, txt_resend_code) : timer.onRestart();
        timer.start();
    }

    private void resetTimer() {
        if (timer != null) {
            timer.onFinish();
            timer = null;
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideProgressBar();
                        if (task.isSuccessful()) {
                            // Only the verification outcome is used, so the Firebase session is
                            // ended right away; the sign-out after the branch covers the failure
                            // path too.
                            FirebaseAuth.getInstance().signOut();
                            Log.e("onComplete", "signInWithCredential:success");

                            resetTimer();

                            // With no calling activity, this screen is the normal entry point and
                            // goes on to the server lookup; otherwise the verified number goes
                            // back to the caller in the result intent.
                            if (getCallingActivity() == null) {
                                checkNumber(edt_phone_number.getText().toString());
                            } else {
                                Intent change_mobile = getIntent().putExtra("number", edt_phone_number.getText().toString());
                                setResult(RESULT_OK, change_mobile);
                                finish();
                            }

                        } else {
                            // Sign in failed
                            Log.w("onComplete", "signInWithCredential:failure", task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                            }
                        }
                        FirebaseAuth.getInstance().signOut();
                    }
                });
    }

    private void sendVerificationCode(String phoneNumber) {
        PhoneAuthProvider phoneAuth = PhoneAuthProvider.getInstance();
        try {
            // The number sent to Firebase comes from the text field, not the parameter, which is
            // used only in the label. The "+91" prefix is added only when missing, so "1234567890"
            // becomes "+911234567890" and a number already starting with "+91" is left as is.
            String num = edt_phone_number.getText().toString().trim();
            if (!num.startsWith("+91"))
                num = "+91" + num;
            phoneAuth.verifyPhoneNumber(num, 60, TimeUnit.SECONDS, this, mCallbacks);
            txt_send_verification_label.setText(String.format("Code has been sent to %s", phoneNumber));

        } catch (Exception e) {
            Helper.showToast(this, "Oops! From Setting - All Apps - Update/Reinstall Google Play Services will fix this problem");
            Crashlytics.logException(e);
        }
        // The resend timer starts even when the send threw an exception.
        startTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful confirmation or profile result, the screen opens Home and finishes.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case Confirmation.REQUEST_USER_CONFIRMATION:{
                    startActivity(new Intent(this, Home.class));
                    finish();
                    break;
                }
                case EditProfile.REQUEST_CODE_USER:{
                    startActivity(new Intent(this, Home.class));
                    finish();
                    break;
                }
            }
        } else{

            // Any non-OK result also opens Home and finishes this screen.
            startActivity(new Intent(this, Home.class));
            finish();
        }
    }
}
