package com.talsadex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.talsadex.app.R;
import com.talsadex.app.job.scheduler.FirebaseScheduler;
import com.talsadex.app.model.Me;

/**
 * Shows the splash layout for two seconds, then sends the user to Home or Login.
 */
public class Splash extends AppCompatActivity implements Runnable{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseScheduler.scheduleContactSync(this);
        // run() is posted to the main thread and fires after 2000 ms.
        new Handler().postDelayed(this, 2000);

        // No contact sync time recorded yet, so refresh the token
        if (new Me(this).getContactSyncTime() <= 0) {
            new Me(this).updateToken();
        }

    }

    @Override
    public void run() {
        // Back during the splash has finished it, so nothing opens then.
        if (isFinishing()) return;
        // An id above zero opens Home; anything else opens Login.
        startActivity(new Intent(this, new Me(this).getId() > 0? Home.class : Login.class));
        finish();
    }
}
