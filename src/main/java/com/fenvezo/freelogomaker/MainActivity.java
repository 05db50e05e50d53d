/*
 * Main screen: a toolbar whose navigation icon toggles a NavigationView panel, and a mainFrame
 * container that shows one fragment at a time. Picking a menu item hides the panel and replaces
 * the fragment; the upgrade item also opens HomeFragment's payment dialog. That item is hidden
 * once SessionManager reports a payment. The panel is held in a static field, which
 * myPayPalPayment reads to hide the upgrade item after a confirmed purchase.
 */
package com.fenvezo.freelogomaker;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static NavigationView navigationView;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stores this activity in the shared CommonModelClass singleton; a recreated activity
        // replaces the earlier one.
        CommonModelClass.getSingletonObject().setbaseActivity(this);
        sessionManager = new SessionManager(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationView.setVisibility(navigationView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.activity_main_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        if (sessionManager.getPaymentStatus()) {
            navigationView.getMenu().findItem(R.id.nav_upgrade).setVisible(false);
        }

        showFragment(new HomeFragment());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        navigationView.setVisibility(View.GONE);
        switch (item.getItemId()) {
            case R.id.nav_home:
                showFragment(new HomeFragment());
                break;
            case R.id.nav_gallery:
                showFragment(new GalleryFragment());
                break;
            case R.id.nav_my_designs:
                showFragment(new MyDesignsFragment());
                break;
            case R.id.nav_upgrade:
                HomeFragment home = new HomeFragment();
                showFragment(home);
                home.paymentDialog.show();
                break;
        }
        return true;
    }

    private void showFragment(Fragment fragment) {
        // There is no addToBackStack, so each switch discards the previous fragment and Back
        // leaves the activity instead of returning to it.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrame, fragment).commit();
    }

    public void permissions() {
        // Request code 100; the result arrives in onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_PERMISSION_CONSTANT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, since one permission is asked for; an empty array,
        // given when the request is interrupted, and a denial both do nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showFragment(new MyDesignsFragment());
        }
    }
}
