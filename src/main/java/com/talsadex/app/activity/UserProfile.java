/*
 * Shows a read-only profile for the User passed as the "user" extra: mapping looks up each view,
 * then setData copies the user's avatar, contact, work, address, city and personal details into
 * them. The email field is hidden and cleared, so no email is displayed.
 */
package com.talsadex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.app.R;
import com.talsadex.app.model.User;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserProfile extends AppCompatActivity {
  TextView edt_name;
  TextView edt_email;
  TextView edt_phone_number;
  TextView edt_work;
  TextView edt_address_1;
  TextView edt_marudhar;
  RoundedImageView iv_profile;
  TextView txt_email_label;
  User user;
  TextView  txt_title;
  TextView txt_skip;
  TextView txt_gender;
  TextView txt_birth_date;
  TextView txt_marital_statis;
  TextView edt_city;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);

    // The user is read only when extras exist; setData runs either way and reads from it.
    if(getIntent().getExtras() != null) {
      user = getIntent().getExtras().getParcelable("user");
    }
    mapping();
    setData();
  }

  private void setData() {
    // Glide loads the avatar URL with User's shared request options into the rounded image view.
    Glide.with(UserProfile.this).load(user.getAvatar()).apply(User.getRequestOption()).into(iv_profile);

    edt_name.setText(user.getName());
    edt_email.setText("");
    edt_phone_number.setText(user.getMobile());
    edt_work.setText(user.getOffice());
    // Address and birth date use the model's formatted getters rather than raw fields.
    edt_address_1.setText(user.getFormattedAddress());
    edt_marudhar.setText(user.getMarudhar());
    edt_city.setText(user.getCity());

    txt_gender.setText(user.getGender());
    txt_birth_date.setText(user.getFormattedBirthDate());
    txt_marital_statis.setText(user.getMarital_status());
  }

  /**
   * Method to Initialize UI Views Object using ids
   */
  private void mapping() {

    txt_marital_statis = findViewById(R.id.txt_marital_statis);

    txt_skip = findViewById(R.id.txt_skip);
    txt_birth_date = findViewById(R.id.txt_birth_date);
    txt_gender = findViewById(R.id.txt_gender);

    iv_profile = findViewById(R.id.image_view_profile);
    txt_email_label = findViewById(R.id.txt_email_label);

    edt_name = findViewById(R.id.edt_name);
    edt_email = findViewById(R.id.edt_email);
    // Email is hidden right after lookup, and setData also sets its text to empty.
    edt_email.setVisibility(View.GONE);

    edt_phone_number = findViewById(R.id.edt_phone_number);
    edt_work = findViewById(R.id.edt_work);
    edt_city = findViewById(R.id.edt_city);

    edt_marudhar = findViewById(R.id.edt_marudhar);
    edt_address_1 = findViewById(R.id.edt_address_1);
  }
}
