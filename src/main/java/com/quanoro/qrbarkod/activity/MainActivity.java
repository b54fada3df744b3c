/*
 * Runs the main screen: a ViewPager with three pages, a BottomNavigationView kept in step with it,
 * and a banner ad. onCreate calls its setup steps in a fixed order. The pages are attached only
 * when both camera and storage permissions are already held, or later when the result for request
 * code 445 grants them. Two listeners mirror each other: tapping a nav item moves the pager, and
 * swiping the pager highlights the matching item.
 */
package com.quanoro.qrbarkod.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.quanoro.qrbarkod.R;
import com.quanoro.qrbarkod.adapter.MainPagerAdapter;
import com.quanoro.qrbarkod.utility.AdManager;
import com.quanoro.qrbarkod.utility.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private Context mContext;
    private Activity mActivity;
    private ViewPager mViewPager;
    private BottomNavigationView bottomNavigationView;
    /**
     * Page titles handed to MainPagerAdapter; their order fixes which page sits at index 0, 1 and
     * 2.
     */
    private ArrayList<String> mFragmentItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The steps depend on this order: views exist only after setContentView in initViews, and
        // the permission check and listeners then use mActivity and those views.
        setLocale();
        initVars();
        initViews();
        initFunctionality();
        initListeners();
    }

    private void setLocale() {
        // Keeps only the language of the current default and drops the country and variant, so
        // tr_TR becomes plain tr for the JVM default Locale.
        Locale.setDefault(new Locale(Locale.getDefault().getLanguage()));
    }

    private void initVars() {
        mActivity = MainActivity.this;
        mContext = mActivity.getApplicationContext();
        mFragmentItems = new ArrayList<>();
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        mViewPager = findViewById(R.id.viewpager);
        bottomNavigationView = findViewById(R.id.navigation);
    }

    private void initFunctionality() {
        // If either permission is missing, both are requested together, and the pager stays
        // without an adapter until onRequestPermissionsResult runs.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 445 must match the value checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 445);
        } else {
            setUpViewPager();
        }

        // The banner is requested whether or not the permissions were granted.
        AdManager.getInstance(mContext).showBannerAd(findViewById(R.id.adView));
    }

    private void initListeners() {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Item ids map to pager indexes 0, 1 and 2, which must match the title order added
                // in setUpViewPager.
                switch (menuItem.getItemId()) {
                    case R.id.nav_generate:
                        mViewPager.setCurrentItem(1, true);
                        break;
                    case R.id.nav_history:
                        mViewPager.setCurrentItem(2, true);
                        break;
                    case R.id.nav_scan:
                        mViewPager.setCurrentItem(0, true);
                        break;
                }

                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the mapping above; setSelectedItemId fires the item listener, which asks
                // for the page already shown, and ViewPager reports no new selection for that, so
                // the two listeners stop there.
                if (position == 0) {
                    bottomNavigationView.setSelectedItemId(R.id.nav_scan);
                } else if (position == 1) {
                    bottomNavigationView.setSelectedItemId(R.id.nav_generate);
                } else if (position == 2) {
                    bottomNavigationView.setSelectedItemId(R.id.nav_history);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setUpViewPager() {
        mFragmentItems.add(getString(R.string.menu_tara));
        mFragmentItems.add(getString(R.string.menu_uret));
        mFragmentItems.add(getString(R.string.menu_tarihce));

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragmentItems);
        mViewPager.setAdapter(mainPagerAdapter);
        mainPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 445) {
            // Only grantResults[0] is checked, which is the camera entry since it is first in the
            // request array; a cancelled request gives an empty array and takes the toast path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpViewPager();
            } else {
                AppUtils.showToast(mContext, getString(R.string.izin_verilmedi));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back presses are handled entirely by AppUtils.tapToExit.
        AppUtils.tapToExit(mActivity);
    }
}
