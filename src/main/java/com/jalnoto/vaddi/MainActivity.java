/*
 * Hosts the main screen: three tabs (Home, VaddiCalc, Voice) kept in step with a ViewPager whose
 * page count comes from the tab count. Swipes select tabs, and tab selection or reselection swaps
 * icons through the static updateTabIcons and moves the pager. It also runs an update check and
 * hides the keyboard when any non-text view is touched. A Firebase listener keeps a live list of
 * the "offers/admob" children. Back must be pressed twice within two seconds to exit, and the
 * options menu opens other screens or a share sheet.
 */
package com.jalnoto.vaddi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import app.ui.listeners.UpdateChecker;
import app.ui.adapters.CountedPagerAdapter;
import app.datecalc.AppUtils;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends AppCompatActivity {


    public DatabaseReference reference;

    /**
     * Static so the static updateTabIcons can reach it. It holds the TabLayout of the most
     * recently created MainActivity.
     */
    public static TabLayout tabLayout;
    /**
     * Indexed by tab position. Each array needs one entry per tab, three here.
     */
    public static int[] inactiveIcons =
            {R.drawable.ic_balance, R.drawable.ic_calculate_24,
                    R.drawable.ic_mic_greay}; // 0 -> first tab, 1 -> second tab and so on
    public static int[] activeIcons =
            {R.drawable.ic_balance_blue, R.drawable.ic_calculate_blue24,
                    R.drawable.ic_mic_blue};
    public ViewPager viewPager;

    /**
     * Starts at 0, so the first back press always shows the toast instead of exiting.
     */
    public long lastBackPressTime;
    public ArrayList<Map<String, String>> offers;
    /**
     * Kept so onDestroy can remove the same listener from "offers/admob".
     */
    public ValueEventListener offersListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.setLocale(this, this);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The second argument is true only while no tab exists yet, so Home is added as the
        // selected tab and the other two are not.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Home), tabLayout.getTabCount() == 0);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.VaddiCalc), tabLayout.getTabCount() == 0);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.Voice), tabLayout.getTabCount() == 0);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count is 3 at this point, so the pager gets three pages.
        CountedPagerAdapter pagerAdapter = new CountedPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);

        // Swiping selects the matching tab, which runs onTabSelected below and so updates icons
        // and pager together.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection and reselection share one path.
                onTabReselected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Icon changes and page switching happen here; onTabSelected does the same.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                MainActivity.updateTabIcons(tab.getPosition());

                viewPager.setCurrentItem(tab.getPosition());

            }
        });

        // Sets the starting icons to match Home being selected, before any tab event has fired.
        tabLayout.getTabAt(0).setIcon(activeIcons[0]);
        tabLayout.getTabAt(1).setIcon(inactiveIcons[1]);
        tabLayout.getTabAt(2).setIcon(inactiveIcons[2]);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("Vaddi");

        UpdateChecker uc = new UpdateChecker(this);
        // CheckTask is an inner class of UpdateChecker, so it is created through the uc instance.
        uc.new CheckTask(false).execute();

        // Starts the recursive keyboard-hiding setup at the root container.
        setupUI(findViewById(R.id.container));
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ////offers

        reference = FirebaseDatabase.getInstance().getReference("offers");
        offers = new ArrayList<>();
        Query offerQuery = reference.child("admob");
        // The listener is assigned to the field inside the call, so the same instance can be
        // removed in onDestroy.
        offerQuery.addValueEventListener(offersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Cleared so each snapshot fully replaces the list.
                offers.clear();
                for (DataSnapshot offerSnapshot : dataSnapshot.getChildren()) {
                    // Each child's value is cast to a map of strings with an unchecked raw cast.
                    Map<String, String> offerMap = (Map) offerSnapshot.getValue();
                    offers.add(offerMap);
                }

                System.out.println(offers + " d");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from the same "admob" child path it was added on.
        reference.child("admob").removeEventListener(offersListener);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the active icon for position pos and inactive icons for the other two tabs. A pos
     * outside 0 to 2 leaves all icons unchanged.
     */
    public static void updateTabIcons(int pos) {
        if (pos == 0) {
            tabLayout.getTabAt(0).setIcon(activeIcons[0]);
            tabLayout.getTabAt(1).setIcon(inactiveIcons[1]);
            tabLayout.getTabAt(2).setIcon(inactiveIcons[2]);
        } else if (pos == 1) {
            tabLayout.getTabAt(0).setIcon(inactiveIcons[0]);
            tabLayout.getTabAt(1).setIcon(activeIcons[1]);
            tabLayout.getTabAt(2).setIcon(inactiveIcons[2]);
        } else if (pos == 2) {
            tabLayout.getTabAt(0).setIcon(inactiveIcons[0]);
            tabLayout.getTabAt(1).setIcon(inactiveIcons[1]);
            tabLayout.getTabAt(2).setIcon(activeIcons[2]);
        }
    }


    /**
     * Goes through onBackPressed, so the double-press exit rule applies, then finishes this
     * activity whatever that step did.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Exits only if the previous press was under 2000 ms ago. Example: presses at t=10,000 and
        // t=11,500 give 12,000 > 11,500, so the app exits. A second press at t=12,500 shows the
        // toast instead.
        if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
            finish();
            finishAffinity();
            ExitHandler.onAppExit();
        } else {
            Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so the two-second window always runs from the most recent press.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vaddi_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        Intent intent;

        // Each known item sets intent. Share builds a plain-text ACTION_SEND intent. An unknown id
        // throws IllegalStateException, so nothing is started.
        switch (menuItem.getItemId()) {


            case R.id.menuAddVaddi:
                intent = new Intent(MainActivity.this, SaveLendBorrowActivity.class);
                break;

            case R.id.menuSavedRecords:
                intent = new Intent(MainActivity.this, SavedRecordsActivity.class);
                break;
            case R.id.menuNotary:
                intent = new Intent(MainActivity.this, NotaryActivity.class);
                break;
            case R.id.menuSettings:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.menuShare:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Vaddi - App");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.vaddi");
                intent.setType("text/plain");
                break;
            case R.id.menuAbout:
                intent = new Intent(this, AboutActivity.class);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + menuItem.getItemId());
        }
        // Reached only after a case has assigned intent.
        startActivity(intent);
        return true;
    }

    /**
     * Walks the view tree depth first. Every view except an EditText gets a touch listener that
     * hides the keyboard and returns false, so the touch still reaches the view's normal handling.
     * setOnTouchListener replaces any touch listener the view already had.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppUtils.hideKeyboard(MainActivity.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

}
