/*
 * Steps the user through candidate accounts passed in the "users" extra, greeting one at a time
 * and asking whether it is theirs. Yes stores that user through Me and opens EditProfile. No moves
 * to the next candidate after a shake and a half-second pause; on the last candidate it opens
 * EditProfile with a new user carrying that candidate's mobile and office. An OK result from
 * EditProfile finishes with RESULT_OK, while any other result or the back key finishes with
 * RESULT_CANCELED.
 */
package com.talsadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.app.R;
import com.talsadex.app.helper.AnimationUtil;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.User;

import java.util.ArrayList;

public class Confirmation extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "Confirmation";
    public static final int REQUEST_USER_CONFIRMATION = 101;

    ArrayList<User> users;
    TextView txt_title;
    LinearLayout layout_message;
    User user;
    /**
     * Counts the users shown so far, so the one on screen sits at current - 1.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);

        if (getIntent() != null && getIntent().getExtras() != null) {
            users = getIntent().getParcelableArrayListExtra("users");
        }
        mapping();
    }

    private void mapping() {
        txt_title = findViewById(R.id.txt_title);

        setUser(current);
    }

    private void setUser(int index) {
        // Without a list there is nothing to confirm, and the screen closes at once.
        if (users == null) {
            finish();
            return;
        }

        // Callers always pass current as index, so this shows the next unseen user and advances
        // current; once all have been shown, it changes nothing.
        if (users.size() > index) {
            user = users.get(current);
            txt_title.setText(String.format(getString(R.string.hello_s), user.getName()));
            current++;
        }
    }

    private User getCurrent() {
        return users.get(current - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                new Me(this).setUser(getCurrent());
                startActivityForResult(new Intent(this, EditProfile.class), EditProfile.REQUEST_CODE_USER);
                break;
            case R.id.btn_no:
                // Once the last candidate is declined, a blank user keeps that candidate's mobile
                // and office for the new profile.
                if (users.size() == current) {
                    User user = new User();
                    user.setMobile(getCurrent().getMobile());
                    user.setOffice(getCurrent().getOffice());
                    startActivityForResult(new Intent(this, EditProfile.class).putExtra("user", user), EditProfile.REQUEST_CODE_USER);
                }else {
                    AnimationUtil.shake(this, findViewById(R.id.layout_message));
                    // The next greeting waits 500 ms, so the shake plays on the declined name
                    // first.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUser(current);
                        }
                    }, 500);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK confirms only with EditProfile's request code; an OK with any other code does
        // nothing, and every non-OK result cancels.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EditProfile.REQUEST_CODE_USER:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
