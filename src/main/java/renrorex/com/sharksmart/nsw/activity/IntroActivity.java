/*
 * Shows a four-page swipeable introduction whose pages are fragments supplied by an inner pager
 * adapter. onCreate records a screen view with the shared analytics tracker and loads two
 * typefaces from assets into static fields, which the static page fragments read when they build
 * their views. It then attaches a page-change listener that keeps the chrome around the pager in
 * step with the visible page. On each selection the listener highlights one step indicator, fades
 * in the matching background logo over 700 ms, and on the last page reveals a settings button and
 * a later link that leads to goStart.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.settings.SettingsActivity;

public class IntroActivity extends AppCompatActivity {

    /**
     * Builds the four intro fragments on demand for mViewPager; created in onCreate before any
     * page can be shown.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Step indicators, one per page; the page listener gives the current page's indicator the red
     * round background and the other three the gray one.
     */
    TextView step1, later;
    TextView step2;
    TextView step3;
    TextView step4;
    Button goSetting;
    /**
     * Static so the static nested fragments can reach them without an activity reference. They
     * stay null until onCreate assigns them, so they must be loaded before the pager builds any
     * fragment.
     */
    static Typeface robotoRegular;
    static Typeface robotoLight;
    ImageView arrow;
    /**
     * Background logos for pages 1, 2 and 3; at most one is left visible after a selection, and
     * page 0 shows none.
     */
    ImageView backLogo1, back_logo_2, back_logo_3;
    Button start_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById call below looks up views
        // inside it.
        setContentView(R.layout.activity_intro);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Intro screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Loaded before setAdapter further down, so the typefaces are set by the time the first
        // fragment's onCreateView reads them.
        robotoRegular = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
        robotoLight = Typeface.createFromAsset(getAssets(), "roboto_light.ttf");
        getSupportActionBar().hide();
        // Set up the ViewPager with the sections adapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        later = (TextView) findViewById(R.id.later);
        step1 = (TextView) findViewById(R.id.step1);
        step2 = (TextView) findViewById(R.id.step2);
        step3 = (TextView) findViewById(R.id.step3);
        step4 = (TextView) findViewById(R.id.step4);
        goSetting = (Button) findViewById(R.id.goSetting);
        arrow = (ImageView) findViewById(R.id.arrow);
        backLogo1 = (ImageView) findViewById(R.id.back_logo_1);
        back_logo_2 = (ImageView) findViewById(R.id.back_logo_2);
        back_logo_3 = (ImageView) findViewById(R.id.back_logo_3);
        // These start hidden to match page 0, which is shown first; the listener below changes
        // them only when a page is selected.
        goSetting.setVisibility(View.GONE);
        later.setVisibility(View.GONE);
        start_button = (Button) findViewById(R.id.start_button);
        start_button.setTypeface(robotoRegular);
        // Only onPageSelected has a body. Each branch writes every indicator background and every
        // logo and button visibility, so the screen ends up the same whichever page the user came
        // from.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 hides all three logos and the two last-page controls, and keeps the start
                // button and arrow shown.
                if (position == 0) {
                    step1.setBackgroundResource(R.drawable.round_red);
                    step2.setBackgroundResource(R.drawable.round_gray);
                    step3.setBackgroundResource(R.drawable.round_gray);
                    step4.setBackgroundResource(R.drawable.round_gray);
                    goSetting.setVisibility(View.GONE);
                    later.setVisibility(View.GONE);
                    backLogo1.setVisibility(View.GONE);
                    back_logo_2.setVisibility(View.GONE);
                    back_logo_3.setVisibility(View.GONE);
                    start_button.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    step1.setBackgroundResource(R.drawable.round_gray);
                    step2.setBackgroundResource(R.drawable.round_red);
                    step3.setBackgroundResource(R.drawable.round_gray);
                    step4.setBackgroundResource(R.drawable.round_gray);
                    goSetting.setVisibility(View.GONE);
                    later.setVisibility(View.GONE);
                    backLogo1.setVisibility(View.VISIBLE);
                    back_logo_2.setVisibility(View.GONE);
                    back_logo_3.setVisibility(View.GONE);
                    // Fades the page-1 logo from fully transparent (0) to opaque (1) over 700 ms.
                    Animation mAnim = new AlphaAnimation(0, 1);
                    mAnim.setDuration(700);
                    // The start and end callbacks set the other two logos to GONE again and the
                    // animated logo to VISIBLE, so the intended state holds once the fade
                    // finishes.
                    mAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            back_logo_2.setVisibility(View.GONE);
                            back_logo_3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            backLogo1.setVisibility(View.VISIBLE);
                            back_logo_2.setVisibility(View.GONE);
                            back_logo_3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // backLogo1 was made visible just above, so the fade runs on a view that is
                    // already shown.
                    backLogo1.startAnimation(mAnim);
                    arrow.setVisibility(View.VISIBLE);
                    start_button.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    step1.setBackgroundResource(R.drawable.round_gray);
                    step2.setBackgroundResource(R.drawable.round_gray);
                    step3.setBackgroundResource(R.drawable.round_red);
                    step4.setBackgroundResource(R.drawable.round_gray);
                    // Page 2 does the same as page 1 for back_logo_2, with its own 700 ms fade and
                    // callbacks.
                    later.setVisibility(View.GONE);
                    backLogo1.setVisibility(View.GONE);
                    back_logo_2.setVisibility(View.VISIBLE);
                    back_logo_3.setVisibility(View.GONE);
                    goSetting.setVisibility(View.GONE);
                    Animation mAnim = new AlphaAnimation(0, 1);
                    mAnim.setDuration(700);
                    mAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            backLogo1.setVisibility(View.GONE);
                            back_logo_3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            back_logo_2.setVisibility(View.VISIBLE);
                            backLogo1.setVisibility(View.GONE);
                            back_logo_3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    back_logo_2.startAnimation(mAnim);

                    start_button.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    // The last page is the only one that shows goSetting and later. Their click
                    // listeners are attached again on every visit, and each call replaces the
                    // previous listener.
                    arrow.setVisibility(View.VISIBLE);
                    start_button.setVisibility(View.VISIBLE);
                    step1.setBackgroundResource(R.drawable.round_gray);
                    step2.setBackgroundResource(R.drawable.round_gray);
                    step3.setBackgroundResource(R.drawable.round_gray);
                    step4.setBackgroundResource(R.drawable.round_red);
                    backLogo1.setVisibility(View.GONE);
                    back_logo_2.setVisibility(View.GONE);
                    back_logo_3.setVisibility(View.VISIBLE);
                    goSetting.setVisibility(View.VISIBLE);
                    later.setVisibility(View.VISIBLE);
                    // Skipping from the last page goes through goStart, which leaves the intro for
                    // good.
                    later.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goStart(v);
                        }
                    });
                    Animation mAnim = new AlphaAnimation(0, 1);
                    // Opens settings without finishing this activity, so returning from settings
                    // comes back to the intro.
                    goSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(IntroActivity.this, SettingsActivity.class);
                            startActivity(intent);
                        }
                    });
                    // The duration and listener are set after the click handlers but before
                    // startAnimation, which is the only ordering the animation needs.
                    mAnim.setDuration(700);
                    mAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            backLogo1.setVisibility(View.GONE);
                            back_logo_2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            back_logo_3.setVisibility(View.VISIBLE);
                            backLogo1.setVisibility(View.GONE);
                            back_logo_2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Fades in the page-3 logo the same way as the other pages. Positions outside
                    // 0 to 3 match no branch and change nothing, and getCount keeps the pager
                    // inside that range.
                    back_logo_3.startAnimation(mAnim);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Public with a View parameter so it can also serve as a click handler. finish() removes the
     * intro from the back stack, so pressing back from the main frame does not return here.
     */
    public void goStart(View v) {
        Intent intent = new Intent(this, MainFrameActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_intro, menu);
        // Returning true lets the inflated menu be shown; the support action bar itself is hidden
        // in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action; any other id falls
            // through to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragment manager passed in is the activity's support manager, which owns the page
         * fragments.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0, 1 and 2 map to the first three fragments, and any other position falls
         * through to Intro4Fragment. Every page is created with section number 0.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (position == 0)
                return Intro1Fragment.newInstance(0);
            if (position == 1)
                return Intro2Fragment.newInstance(0);
            if (position == 2)
                return Intro3Fragment.newInstance(0);
            return Intro4Fragment.newInstance(0);

        }

        /**
         * Must stay in step with the branches in getItem and onPageSelected, which both assume
         * exactly four pages.
         */
        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }

    }

    /**
     * Static nested class with a public no-argument constructor, so the fragment framework can
     * recreate it without an outer activity instance.
     */
    public static class Intro1Fragment extends BaseFragment {

        /**
         * Key under which newInstance stores the section number in the fragment's arguments.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public Intro1Fragment() {
        }

        /**
         * Passes the value through the arguments Bundle rather than a field, so it is kept when
         * the framework recreates the fragment.
         */
        public static Intro1Fragment newInstance(int sectionNumber) {
            Intro1Fragment fragment = new Intro1Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflation goes through BaseFragment.onCustomCreateView with this page's layout.
            View rootView = super.onCustomCreateView(inflater, container, R.layout.fragment_intro);
            TextView tv = (TextView) rootView.findViewById(R.id.section_label);
            // Reads the activity's static typeface, so it depends on IntroActivity.onCreate having
            // run first.
            tv.setTypeface(robotoLight);
            return rootView;
        }
    }

    /**
     * Second page, built the same way as Intro1Fragment, but it styles two labels.
     */
    public static class Intro2Fragment extends BaseFragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public Intro2Fragment() {
        }

        public static Intro2Fragment newInstance(int sectionNumber) {
            Intro2Fragment fragment = new Intro2Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = super.onCustomCreateView(inflater, container, R.layout.fragment_intro2);
            // The secondary label gets the light face and the main label the regular one, the
            // reverse of the single label on page 1.
            TextView tv = (TextView) rootView.findViewById(R.id.section_label2);
            tv.setTypeface(robotoLight);
            tv = (TextView) rootView.findViewById(R.id.section_label);
            tv.setTypeface(robotoRegular);
            return rootView;
        }
    }

    /**
     * Third page, identical to Intro2Fragment apart from its layout resource.
     */
    public static class Intro3Fragment extends BaseFragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public Intro3Fragment() {
        }

        public static Intro3Fragment newInstance(int sectionNumber) {
            Intro3Fragment fragment = new Intro3Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // section_label2 and section_label must both exist in this layout; otherwise
            // findViewById returns null and the setTypeface call that follows fails.
            View rootView = super.onCustomCreateView(inflater, container, R.layout.fragment_intro3);
            TextView tv = (TextView) rootView.findViewById(R.id.section_label2);
            tv.setTypeface(robotoLight);
            tv = (TextView) rootView.findViewById(R.id.section_label);
            tv.setTypeface(robotoRegular);
            return rootView;
        }
    }

    /**
     * Last page, again identical to Intro2Fragment except for its layout. The settings and later
     * controls it relates to live in the activity layout, not here.
     */
    public static class Intro4Fragment extends BaseFragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public Intro4Fragment() {
        }

        public static Intro4Fragment newInstance(int sectionNumber) {
            Intro4Fragment fragment = new Intro4Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The same two-label styling as pages 2 and 3, applied to the fourth page's layout.
            View rootView = super.onCustomCreateView(inflater, container, R.layout.fragment_intro4);
            TextView tv = (TextView) rootView.findViewById(R.id.section_label2);
            tv.setTypeface(robotoLight);
            tv = (TextView) rootView.findViewById(R.id.section_label);
            tv.setTypeface(robotoRegular);
            return rootView;
        }
    }
}
