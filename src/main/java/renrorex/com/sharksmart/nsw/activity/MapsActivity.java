package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import renrorex.com.sharksmart.nsw.R;

/**
 * The Maps tab: the alert, meshing, tagging and listening-station maps as pages the user switches
 * between. The alerts filter on the main screen applies to the alerts page only.
 */
public class MapsActivity extends FragmentActivity {

    /**
     * The "sharksmart" preferences, where the pages keep their one-time intro flags. Set before any
     * page is made.
     */
    public static SharedPreferences pref;

    /**
     * A map page whose pins MapAsync or MapAsyncMeshing has just loaded.
     */
    public interface MapInfoImpl {
        void getMapInfo();
    }

    ViewPager pager;

    /**
     * The main screen's current tab: 0 for the Maps tab, 2 for My Beaches.
     */
    public static int getTabId() {
        return MainFrameActivity.mTabHost.getCurrentTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences("sharksmart", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_maps);
        pager = (ViewPager) findViewById(R.id.maps_pager);
        pager.setAdapter(new MapPagesAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFilterFor(position);
            }
        });
        ((TabLayout) findViewById(R.id.maps_tabs)).setupWithViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFilterFor(pager.getCurrentItem());
    }

    /**
     * The tab host pauses this tab when another is chosen; the filter is for the alerts page only.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MainFrameActivity.hideFilter();
    }

    private static void showFilterFor(int page) {
        if (page == 0) {
            MainFrameActivity.showFilter();
        } else {
            MainFrameActivity.hideFilter();
        }
    }

    /**
     * Built with the one-argument constructor, so each page learns through setUserVisibleHint and
     * setMenuVisibility when it is the one shown. A page being made may hide the filter, so it is
     * set again for the page shown once the pages are made.
     */
    public static class MapPagesAdapter extends FragmentPagerAdapter {
        private static final String[] TITLES = {"Alerts", "Meshing", "Tagging", "Listening"};

        public MapPagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new Alert_fragment(false, false);
                case 1:
                    return new Meshing_fragment();
                case 2:
                    return new Tagging_fragment();
                default:
                    return new VR4GFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            showFilterFor(((ViewPager) container).getCurrentItem());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
