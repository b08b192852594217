/*
 * Hosts the beach settings screen as a two-page pager, with saved beaches on page 0 and search on
 * page 1, and keeps the tabs and pager in step in both directions. onCreate inflates the layout,
 * binds the views, stores the progress wheel and overlay in static fields, builds the custom
 * action bar, and then builds the pager and tabs. The opening page depends on whether the shared
 * SettingsStore holds any saved locations. Both fragments get this activity through newInstance,
 * and showLoader and hideLoader toggle a spinner over the content.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.AnalyticsApplication;
import renrorex.com.sharksmart.nsw.activity.HTTP.SettingsData;

public class SettingsBeachActivity extends AppCompatActivity {
    @BindView(R.id.tabHost)
    TabLayout tabLayout;
    @BindView(R.id.beachPager)
    ViewPager beachPager;
    private BeachSettingsPagerAdapter mPagerAdapter;
    public static ProgressWheel progressBar_cyclic;
    public static RelativeLayout overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_beach);
        // Must come after setContentView, because the binding looks up tabHost and beachPager in
        // the inflated layout and fails if either is missing.
        ButterKnife.bind(this);

        // These fields are static, so each new instance of the activity overwrites them and
        // showLoader and hideLoader act on the views of the latest instance.
        progressBar_cyclic = (ProgressWheel) findViewById(R.id.progressBar_cyclic);
        overlay = (RelativeLayout) findViewById(R.id.overlay);

        setUpActionBar();
        loadUI();
    }

    private void loadUI() {
        // The pager asks this adapter for pages by index, so the adapter's order fixes which tab
        // shows which fragment.
        mPagerAdapter = new BeachSettingsPagerAdapter(getSupportFragmentManager());
        beachPager.setAdapter(mPagerAdapter);
        setUpTabs();
    }



    /**
     * Tabs are added in the same order as the adapter's pages, because a tab's position is used
     * directly as the pager item.
     */
    private void setUpTabs() {
        tabLayout.addTab(tabLayout.newTab().setText("SAVED BEACHES"));
        tabLayout.addTab(tabLayout.newTab().setText("SEARCH"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Swiping the pager moves the tab indicator; the listener at the end of this method
        // handles the other direction.
        beachPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Example: one saved location opens SAVED BEACHES (item 0), while null data, a null list
        // or an empty list opens SEARCH (item 1).
        SettingsData settingsData = SettingsStore.getInstance().getData();
        if (settingsData != null
                && settingsData.locations != null
                && settingsData.locations.size() > 0) {
            beachPager.setCurrentItem(0);
        } else {
            beachPager.setCurrentItem(1);
        }

        // Only selection matters; unselecting or reselecting a tab leaves the pager as it is.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                beachPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        LayoutInflater mInflater = getLayoutInflater();

        View mCustomView = mInflater.inflate(R.layout.custom_backbutton_actionbar, null);

        Button settingsBackButton = mCustomView.findViewById(R.id.backButton);

        settingsBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actionBar.setCustomView(mCustomView);
        // Passing only DISPLAY_SHOW_CUSTOM replaces every other display flag, so the custom
        // back-button view is all that the bar shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Sends one screen-view hit each time the activity is created.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Beach Settings");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * spin() is called only when the wheel is not already spinning, so repeated calls don't
     * restart it.
     */
    public void showLoader(){
        if(!progressBar_cyclic.isSpinning())
            progressBar_cyclic.spin();

        progressBar_cyclic.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the wheel and overlay without stopping the spin; showLoader starts it again only if it
     * has stopped.
     */
    public void hideLoader(){
        progressBar_cyclic.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
    }

    public class BeachSettingsPagerAdapter extends FragmentPagerAdapter {

        public BeachSettingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions 0 and 1 return a fragment, and getCount returns 2, so the pager never
         * asks for any other index.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return SavedBeachesFragment.newInstance(SettingsBeachActivity.this);
                case 1:
                    return BeachSearchFragment.newInstance(SettingsBeachActivity.this);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
