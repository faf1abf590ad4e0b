/*
 * Lets the user fill in or edit a profile and sends it with an optional avatar as one multipart
 * request. The profile comes from the "user" intent extra, or failing that from the stored Me
 * user, and setData copies it into the fields. On submit the fields are validated. If the mobile
 * matches the loaded one, a device token is fetched and updateUser posts everything, stores the
 * first returned user in Me and finishes with RESULT_OK. If the mobile changed, the user confirms
 * and Login is opened for result; a successful result copies the returned number back and runs the
 * same upload.
 */
package com.talsadex.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.talsadex.app.R;
import com.talsadex.app.controller.AppController;
import com.talsadex.app.controller.MultipartRequest;
import com.talsadex.app.controller.WS;
import com.talsadex.app.helper.DateTimeUtil;
import com.talsadex.app.helper.DialogUtil;
import com.talsadex.app.helper.Util;
import com.talsadex.app.helper.fcm.PlayServiceHelper;
import com.talsadex.app.helper.sheet.BottomSheetFilePicker;
import com.talsadex.app.listeners.FilePickerListener;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.User;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity implements View.OnClickListener, FilePickerListener, TextWatcher {

    private static final String TAG = "EditProfile";

    TextView txt_title, txt_skip;

    Button btn_submit;

    TextView txt_birth_date;

    TextView txt_gender;

    /**
     * Stays 0 until a profile or the date picker sets it, and is sent as is in the "birthdate"
     * parameter.
     */
    long selected_birth_date = 0;

    RoundedImageView iv_profile;

    TextView txt_email_label;

    SwitchCompat switch_compat;
    TextView txt_verification_required;

    /**
     * Set only by onPicked; when null the request carries no "avatar" part.
     */
    File file;

    public static final int REQUEST_CODE_USER = 103;

    EditText edt_name, edt_email, edt_phone_number, edt_work, edt_city, edt_marudhar, edt_address_1, edt_address_2;

    /**
     * Holds the mobile loaded from the profile and is the value both onClick and onTextChanged
     * compare against; with no profile it stays "", so any typed number counts as changed.
     */
    String phone_number = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mapping();

        User profile =(getIntent() != null && getIntent().getExtras() != null)?getIntent().getParcelableExtra("user"): null;

        if (profile == null) {
            profile = new Me(EditProfile.this).getUser();
        }

        setData(profile);
    }

    private void setData(User profile) {

        // A stored id of 0 or less means no registered user, so the title and button read
        // register; a non-null profile below then sets the title to the profile string while the
        // button keeps its register text.
        if (new Me(EditProfile.this).getId() <= 0) {
            txt_title.setText(R.string.register);
            btn_submit.setText(R.string.register);
        }
        if (profile == null) {
            return;
        }

        phone_number = profile.getMobile();

        Glide.with(this).setDefaultRequestOptions(User.getRequestOptionDontAnimate(R.drawable.default_profile)).load(profile.getThumb()).into(iv_profile);

        txt_title.setText(R.string.profile);

        edt_name.setText(profile.getName());
        // The email box is cleared here and hidden in mapping, so the "email" parameter carries
        // whatever text it holds, which is empty once a profile has been loaded.
        edt_email.setText("");
        edt_phone_number.setText(profile.getMobile());

        edt_work.setText(profile.getOffice());
        edt_address_1.setText(profile.getAdd1());
        edt_address_2.setText(profile.getAdd2());

        // profile marudhar field
        edt_marudhar.setText(profile.getMarudhar());
        // profile city field
        edt_city.setText(profile.getCity());
        txt_gender.setText(profile.getGender());

        txt_birth_date.setText(profile.getFormattedBirthDate());
        selected_birth_date = profile.getBirthDate();


        switch_compat.setChecked(profile.isMarried());
    }

    private void mapping() {

        txt_verification_required = findViewById(R.id.txt_verification_required);
        switch_compat = findViewById(R.id.switch_compat);

        // toolbar field
        txt_title = findViewById(R.id.txt_title);

        txt_skip = findViewById(R.id.txt_skip);

        btn_submit = findViewById(R.id.btn_submit);

        txt_birth_date = findViewById(R.id.txt_birth_date);

        txt_gender = findViewById(R.id.txt_gender);

        iv_profile = findViewById(R.id.image_view_profile);

        txt_email_label = findViewById(R.id.txt_email_label);

        edt_name = findViewById(R.id.edt_name);

        edt_email = findViewById(R.id.edt_email);
        edt_email.setVisibility(View.GONE);

        edt_phone_number = findViewById(R.id.edt_phone_number);

        edt_work = findViewById(R.id.edt_work);
        edt_city = findViewById(R.id.edt_city);

        edt_marudhar = findViewById(R.id.edt_marudhar);

        edt_address_1 = findViewById(R.id.edt_address_1);
        edt_address_2 = findViewById(R.id.edt_address_2);

        btn_submit.setOnClickListener(this);

        txt_skip.setOnClickListener(this);

        txt_birth_date.setOnClickListener(this);

        txt_gender.setOnClickListener(this);

        iv_profile.setOnClickListener(this);
        edt_phone_number.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                if (!isValid()) return;

                // Compares the trimmed input case-insensitively, so " 9876543210 " against stored
                // "9876543210" skips verification; a null stored mobile always leads to the
                // verification dialog.
                if (phone_number != null && phone_number.equalsIgnoreCase(edt_phone_number.getText().toString().trim())) {
                    uploadProfileData();
                } else {

                    DialogUtil.showOkDialog(EditProfile.this, R.string.your_mobile_number_need_to_verify, new DialogUtil.CallBack() {
                        @Override
                        public void onDismiss(boolean isOkClick) {
                            if (isOkClick) {
                                // Hands the untrimmed input to Login, and onActivityResult picks
                                // up the result under the same request code.
                                startActivityForResult(new Intent(EditProfile.this, Login.class).putExtra("number", edt_phone_number.getText().toString()), REQUEST_CODE_USER);
                            }
                        }
                    });


                }

                break;

            case R.id.txt_skip:
                // Skip reports RESULT_OK when a user id exists and RESULT_CANCELED otherwise,
                // whereas onBackPressed always reports RESULT_CANCELED.
                if (new Me(EditProfile.this).getId() > 0) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;

            case R.id.txt_birth_date:

                DateTimeUtil.getInstance()
                        .setSelected(selected_birth_date)
                        .setCurrent(-1)
                        .datePicker(getSupportFragmentManager())
                        .setOnDateTimeSelectionListener(new DateTimeUtil.OnSelectedListener() {
                            @Override
                            public void getTime(long timeStamp) {
                                txt_birth_date.setText(DateTimeUtil.getFormattedDate(timeStamp));
                                selected_birth_date = timeStamp;
                            }
                        });
                break;

            case R.id.txt_gender:

                String gender = txt_gender.getText().toString();
                // Toggles between the two values; any text other than "Male", including an empty
                // label, becomes "Male".
                gender = gender.equalsIgnoreCase("Male") ? "Female" : "Male";
                txt_gender.setText(gender);

                break;


            case R.id.image_view_profile:

                BottomSheetFilePicker bottomSheetFilePicker = new BottomSheetFilePicker();
                // Passes the profile image view so that onPicked, which ignores picks with a null
                // view, stores the file and shows it.
                bottomSheetFilePicker.setCallBack(iv_profile, this);
                bottomSheetFilePicker.show(getSupportFragmentManager(), "file_picker");

                break;
        }

    }

    private void uploadProfileData() {

        // A modal dialog that cannot be cancelled, held open across the token lookup and the
        // request; updateUser's response and error listeners dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(EditProfile.this, null, getString(R.string.please_wait), true, false);

        new PlayServiceHelper(EditProfile.this, new PlayServiceHelper.Callback() {
            @Override
            public void response(String deviceToken) {

                updateUser(progressDialog, deviceToken);

            }
        });

    }

    /**
     * Checks every field instead of stopping at the first failure, so all invalid fields show
     * their errors at once.
     */
    private boolean isValid() {
        boolean isValid = true;


        if (edt_name.getText().toString().isEmpty()) {
            isValid = false;
            edt_name.setError(getString(R.string.please_enter_your_name));
        }
        // A mobile shorter than 10 characters is rejected, for example "98765"; the office number
        // is optional but, once entered, needs at least 8 characters.
        if (edt_phone_number.getText().toString().isEmpty() || edt_phone_number.getText().toString().length() < 10) {
            isValid = false;
            edt_phone_number.setError(getString(R.string.please_enter_valid_mobile_number));
        }

        if (!edt_work.getText().toString().isEmpty() && edt_work.getText().toString().length() < 8) {
            isValid = false;
            edt_work.setError(getString(R.string.please_enter_valid_phone_number));
        }

        if (edt_city.getText().toString().isEmpty()) {
            isValid = false;
            edt_city.setError(getString(R.string.please_enter_your_city));
        }

        if (edt_marudhar.getText().toString().isEmpty()) {
            isValid = false;
            edt_marudhar.setError(getString(R.string.please_enter_your_home_town_name));
        }

        if (edt_address_1.getText().toString().isEmpty()) {
            isValid = false;
            edt_address_1.setError(getString(R.string.please_enter_your_address));
        }

        return isValid;
    }

    private void updateUser(final ProgressDialog progressDialog, String deviceToken) {

        HashMap<String, String> param = new HashMap<>();

        // The same WS.REGISTER endpoint serves both cases; "user_id" is added only when a user id
        // exists.
        if (new Me(EditProfile.this).getId() > 0)
            param.put("user_id", String.valueOf(new Me(EditProfile.this).getId()));

        param.put("name", edt_name.getText().toString());
        param.put("email", edt_email.getText().toString());
        param.put("add1", edt_address_1.getText().toString());
        param.put("add2", edt_address_2.getText().toString());

        param.put("mobile", edt_phone_number.getText().toString());
        param.put("office", edt_work.getText().toString());

        param.put("city", edt_city.getText().toString());
        param.put("marudhar", edt_marudhar.getText().toString());

        param.put("birthdate", String.valueOf(selected_birth_date));
        param.put("gender", txt_gender.getText().toString());

        param.put("marital_status", switch_compat.isChecked() ? "married" : "unmarried");

        param.put("device_name", "android");
        param.put("device_token", deviceToken);
        param.put("device_id", Util.getUniquePsuedoID());

        // Copies fields this screen does not edit from the stored user, so the request carries
        // their stored values.
        User user = new Me(EditProfile.this).getUser();
        if (user != null) {

            param.put("residance", user.getResidance());
            param.put("add3", user.getAdd3());

            param.put("head_of_family", String.valueOf(user.getIs_head_of_family()));

        }

        Map<String, File> fileMap = new HashMap<>();

        if (file != null)
            fileMap.put("avatar", file);

        MultipartRequest request = new MultipartRequest(WS.REGISTER, fileMap, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    ArrayList<User> userArrayList = null;
                    int status = response.getInt("status");
                    // Only a status equal to WS.RESULT_SUCCESS gets its "data" array parsed; for
                    // any other status, or an empty array, the dialog closes and the screen stays
                    // open with no message.
                    if (status == WS.RESULT_SUCCESS) {
                        userArrayList = new Gson().fromJson(response.getString("data"), new TypeToken<List<User>>() {
                        }.getType());
                    }

                    if (userArrayList != null && userArrayList.size() > 0) {
                        // Only the first user in the returned array is stored.
                        new Me(EditProfile.this).setUser(userArrayList.get(0));

                        setResult(RESULT_OK);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after parse errors too, so the dialog never stays on screen after a
                    // response.
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.showOkDialog(EditProfile.this, R.string.please_check_your_internet_connection, null);
                progressDialog.dismiss();
            }
        });

        AppController.getInstance().addToRequestQueue(request);

    }

    @Override
    public void onPicked(int cropMode, int aspectRatio, ImageView imageView, File file) {

        // The file is kept only when a view came with the pick, which the picker set up in onClick
        // always supplies.
        if (imageView != null) {

            this.file = file;
            Glide.with(this).setDefaultRequestOptions(AppController.glideDefaultRequest(R.drawable.default_profile)).load(file).into(iv_profile);

        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_USER) {

            if (resultCode == RESULT_OK) {

                if (data != null && data.getExtras() != null) {
                    String number = data.getStringExtra("number");
                    // Setting this text fires onTextChanged, and since phone_number is unchanged
                    // the verification note stays visible for a new number.
                    edt_phone_number.setText(number);
                }

                // Runs only for RESULT_OK, and runs even when no number came back, in which case
                // the typed number is sent.
                uploadProfileData();

            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

        // Compares the raw text, where submit trims it, so a trailing space shows the note even
        // though submit would treat the number as unchanged; a null stored mobile keeps the note
        // hidden.
        if (phone_number != null && !phone_number.toLowerCase().equalsIgnoreCase(sequence.toString().toLowerCase())) {

            txt_verification_required.setVisibility(View.VISIBLE);

        } else {
            txt_verification_required.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
