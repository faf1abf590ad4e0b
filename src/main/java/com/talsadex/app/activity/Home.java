/*
 * Shows the app's main screen: a toolbar, a navigation drawer with a user header, and a content
 * container that holds one fragment at a time. onCreate runs logUser, then setDrawer, then
 * setData. setDrawer builds the toggle, loads the home fragment and looks up the header views that
 * setData later fills from the stored user. Drawer menu picks either swap the container fragment
 * or launch another activity, a store page or a share chooser. Tapping the header opens profile
 * editing or login, and a successful profile edit refreshes the header through onActivityResult.
 */
package com.talsadex.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsadex.app.R;
import com.talsadex.app.fragment.Fragment_Admin_Match;
import com.talsadex.app.fragment.Fragment_Dummy;
import com.talsadex.app.fragment.Fragment_Home;
import com.talsadex.app.fragment.Fragment_Quote;
import com.talsadex.app.helper.Util;
import com.talsadex.app.helper.VersionUpdateManager;
import com.talsadex.app.listeners.OnBackPressListener;
import com.talsadex.app.model.Me;
import com.talsadex.app.model.User;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public AppBarLayout appBarLayout;
    TextView title;
    /**
     * Null until a fragment registers through setOnBackPressListener; when set, its return value
     * decides whether the default back handling runs.
     */
    OnBackPressListener onBackPressListener;
    /**
     * Assigned in setDrawer from the navigation header, so they are null before setDrawer runs.
     */
    TextView txt_name, txt_phone_number;
    RoundedImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        logUser();
        appBarLayout = findViewById(R.id.appBarLayout);
        title = findViewById(R.id.title);

        // Order matters: setData writes into header views that only setDrawer looks up, so
        // reversing these calls would dereference null fields.
        setDrawer();
        setData();
    }

    private void setData() {
        User user = new Me(this).getUser();
        // With no stored user, the header keeps whatever its layout shows by default.
        if(user==null)
            return;

        txt_name.setText(user.getName());
        txt_phone_number.setText(user.getMobile());
        Glide.with(this)
                .load(user.getAvatar())
                .apply(User.getRequestOptionDontAnimate(R.drawable.img_splash))
                .into(imageView);
    }

    private void setDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's hamburger button, and syncState matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        drawer.closeDrawer(GravityCompat.START);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The home fragment is the starting content, and it is not put on the back stack, so back
        // does not return to an empty container.
        addFragment(new Fragment_Home(), false);

        View headerview = navigationView.getHeaderView(0);
        txt_name = headerview.findViewById(R.id.txt_name);
        txt_phone_number = headerview.findViewById(R.id.txt_phone_number);
        imageView = headerview.findViewById(R.id.imageView);
        headerview.setOnClickListener(this);
        // The admin group is hidden for every user here, so those items only appear if other code
        // makes the group visible.
        navigationView.getMenu().setGroupVisible(R.id.nav_admin, false);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (onBackPressListener == null || onBackPressListener.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.nav_event:
                fragment = new Fragment_Home();
                break;
            case R.id.nav_news: {
                fragment = new Fragment_Dummy();
                Bundle bundle = new Bundle();
                bundle.putString("name", "Community News");
                fragment.setArguments(bundle);
            }
            break;
            case R.id.nav_contacts:
                startActivity(new Intent(this, Contact.class));
                break;
            case R.id.nav_matches:
                fragment = new Fragment_Admin_Match();
                break;
            case R.id.nav_quotes:
                fragment = new Fragment_Quote();
                break;
            case R.id.nav_print_contact:
                startActivity(new Intent(this, Print.class));
                break;
            case R.id.nav_rate_us: {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the store app's market URI first and falls back to the web store URL
                    // when no activity can handle the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
            break;
            case R.id.nav_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_sharing_text));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
            break;
        }

        // Only the cases that built a fragment replace the container; cases that start activities
        // leave the current content in place.
        if (fragment != null) {
            addFragment(fragment, false);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

        // Returning false for the two items that open separate activities keeps the drawer from
        // marking them as selected.
        return !(item.getItemId() == R.id.nav_contacts ||
                item.getItemId() == R.id.nav_print_contact);

    }

    public void addFragment(Fragment fragment, boolean back) {
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        // The class name is the tag, so a fragment can be found by its type name; with back false
        // the replaced fragment is not restorable through back.
        tr.replace(R.id.container, fragment, fragment.getClass().getName());
        if (back)
            tr.addToBackStack(fragment.getClass().getName());
        // Allowing state loss lets the commit go through even after the activity's state is saved,
        // at the cost of losing this change if the activity is recreated.
        tr.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful profile edit triggers work: setData reloads the header from the stored
        // user.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EditProfile.REQUEST_CODE_USER: {
                    setData();
                }
            }
        }
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    @Override
    public void setTitle(int titleId) {
        title.setText(titleId);
    }

    private void logUser() {
        VersionUpdateManager.checkNewVersion(this);

        User user = new Me(this).getUser();
        // A device pseudo ID is always set first, then replaced by the account ID and name when a
        // stored user with a positive ID exists.
        Crashlytics.setUserIdentifier(Util.getUniquePsuedoID());
        if (user != null && user.getId() > 0) {
            Crashlytics.setUserIdentifier("" + user.getId());
            Crashlytics.setUserName(user.getName());
        }
    }

    public void setOnBackPressListener(OnBackPressListener backPressListener) {
        this.onBackPressListener = backPressListener;
    }

    @Override
    public void onClick(View v) {
        Me me = new Me(this);
        // A positive stored ID means a signed-in user, who edits the profile and returns a result;
        // anyone else is sent to Login.
        if (me.getId() > 0) {
            startActivityForResult(new Intent(this, EditProfile.class), EditProfile.REQUEST_CODE_USER);
        } else {
            startActivity(new Intent(this, Login.class));
        }
    }
}
