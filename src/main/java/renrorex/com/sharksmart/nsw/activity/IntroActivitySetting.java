/*
 * Runs a four-page swipeable intro in a ViewPager, with one static fragment class per page
 * supplied by the inner pager adapter. When a page is selected, the page-change listener recolours
 * the four step dots, shows the background logo for that page with a fade-in, and toggles the two
 * action links, which appear only on the last page. Both of those links end the activity through
 * finish(). The activity also reports one analytics screen view each time it is created and hides
 * its action bar.
 */
package renrorex.com.sharksmart.nsw.activity;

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

public class IntroActivitySetting extends AppCompatActivity
{
    /**
     * Supplies the four intro fragments to mViewPager. Its getCount() of 4 must match the
     * positions 0 to 3 handled by the page-change listener.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    /**
     * Both typefaces are loaded from assets in onCreate before any view uses them.
     */
    Typeface robotoRegular;
    Typeface robotoLight;

    TextView later;
    /**
     * Step dots for pages 0 to 3. The selected page's dot gets round_red and every other dot gets
     * round_gray.
     */
    TextView step1;
    TextView step2;
    TextView step3;
    TextView step4;

    /**
     * Shown only on page 3, where both it and later close the activity.
     */
    Button goSetting;
    ImageView arrow;
    /**
     * Background logos for pages 1, 2 and 3 in turn. Page 0 shows none of them.
     */
    ImageView backLogo1;
    ImageView backLogo2;
    ImageView backLogo3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Obtain the shared Tracker instance.
        Tracker t = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        // The screen name is set on the tracker before the hit is built, so this screen view
        // carries "Intro screen".
        t.setScreenName("Intro screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // createFromAsset reads the font files from the app's assets folder and throws if either
        // file is absent.
        robotoRegular = Typeface.createFromAsset(this.getAssets(),"roboto_regular.ttf");
        robotoLight = Typeface.createFromAsset(this.getAssets(),"roboto_light.ttf");
        getSupportActionBar().hide();
        
        // Create the adapter that will return a fragment for each of the four
        // intro pages of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Attaching the adapter makes the pager request fragments from
        // SectionsPagerAdapter.getItem, starting at position 0.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        later          = (TextView) findViewById(R.id.later);
        step1          = (TextView) findViewById(R.id.step1);
        step2          = (TextView) findViewById(R.id.step2);
        step3          = (TextView) findViewById(R.id.step3);
        step4          = (TextView) findViewById(R.id.step4);

        goSetting      = (Button)   findViewById(R.id.goSetting);
        arrow          = (ImageView) findViewById(R.id.arrow);
        backLogo1      = (ImageView) findViewById(R.id.back_logo_1);
        backLogo2      = (ImageView) findViewById(R.id.back_logo_2);
        backLogo3      = (ImageView) findViewById(R.id.back_logo_3);

        // These starting visibilities repeat what the position 0 branch sets, because the listener
        // below is attached after the pager already shows page 0 and does not run for that first
        // page.
        goSetting.setVisibility(View.GONE);
        later.setVisibility(View.GONE);


        // Declared final so that the anonymous page listener can capture it.
        final Button start_button = (Button)findViewById(R.id.start_button);
        start_button.setTypeface(robotoRegular);

        // INVISIBLE rather than GONE keeps the button's layout space, so the layout does not shift
        // when pages change.
        start_button.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.INVISIBLE);

        // Every branch sets the full state of the dots, logos and links, so the screen looks the
        // same whatever page the user swiped from.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position)
            {
                // Page 0 shows only the first dot as active, with no logos and no links.
                if(position == 0 )
                {
                    step1.setBackgroundResource(R.drawable.round_red);
                    step2.setBackgroundResource(R.drawable.round_gray);
                    step3.setBackgroundResource(R.drawable.round_gray);
                    step4.setBackgroundResource(R.drawable.round_gray);

                    goSetting.setVisibility(View.GONE);
                    later.setVisibility(View.GONE);

                    backLogo1.setVisibility(View.GONE);
                    backLogo2.setVisibility(View.GONE);
                    backLogo3.setVisibility(View.GONE);

                    start_button.setVisibility(View.INVISIBLE);
                    arrow.setVisibility(View.INVISIBLE);
                }
                else if(position == 1)
                {
                    step1.setBackgroundResource(R.drawable.round_gray);
                    step2.setBackgroundResource(R.drawable.round_red);
                    step3.setBackgroundResource(R.drawable.round_gray);
                    step4.setBackgroundResource(R.drawable.round_gray);

                    goSetting.setVisibility(View.GONE);
                    later.setVisibility(View.GONE);

                    backLogo1.setVisibility(View.VISIBLE);
                    backLogo2.setVisibility(View.GONE);
                    backLogo3.setVisibility(View.GONE);

                    // A new 0-to-1 alpha animation is built on each selection, so swiping back to
                    // page 1 replays the 700 ms fade on backLogo1.
                    final Animation fadeIn   = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setDuration(700);
                    fadeIn.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                            // Hiding the other logos as the fade starts stops a logo left over
                            // from page 2 or 3 from showing beneath this one.
                            backLogo2.setVisibility(View.GONE);
                            backLogo3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            // Restates the final visibility after the fade, leaving backLogo1 as
                            // the only visible logo.
                            backLogo1.setVisibility(View.VISIBLE);
                            backLogo2.setVisibility(View.GONE);
                            backLogo3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    backLogo1.startAnimation(fadeIn);
                    arrow.setVisibility(View.INVISIBLE);
                    start_button.setVisibility(View.INVISIBLE);
                }
                else if(position == 2)
                {
                    step1.setBackgroundResource(R.drawable.round_gray);
                    step2.setBackgroundResource(R.drawable.round_gray);
                    step3.setBackgroundResource(R.drawable.round_red);
                    step4.setBackgroundResource(R.drawable.round_gray);

                    // Page 2 follows the same pattern as page 1, with backLogo2 as the only logo
                    // and both links hidden.
                    later.setVisibility(View.GONE);

                    backLogo1.setVisibility(View.GONE);
                    backLogo2.setVisibility(View.VISIBLE);
                    backLogo3.setVisibility(View.GONE);
                    goSetting.setVisibility(View.GONE);

                    final Animation fadeIn   = new AlphaAnimation(0.0f, 1.0f);
                    fadeIn.setDuration(700 );
                    fadeIn.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                            backLogo1.setVisibility(View.GONE);
                            backLogo3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            backLogo2.setVisibility(View.VISIBLE);
                            backLogo1.setVisibility(View.GONE);
                            backLogo3.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {
                        }
                    });

                    // Runs the 700 ms fade on backLogo2, whose listener keeps the other two logos
                    // hidden at the start and the end.
                    backLogo2.startAnimation(fadeIn);
                    start_button.setVisibility(View.INVISIBLE);
                    arrow.setVisibility(View.INVISIBLE);
                }
                else if(position == 3)
                {
                    step1.setBackgroundResource(R.drawable.round_gray);
                    step2.setBackgroundResource(R.drawable.round_gray);
                    step3.setBackgroundResource(R.drawable.round_gray);
                    step4.setBackgroundResource(R.drawable.round_red);

                    backLogo1.setVisibility(View.GONE);
                    backLogo2.setVisibility(View.GONE);
                    backLogo3.setVisibility(View.VISIBLE);
                    // Page 3 is the only page that shows goSetting and later.
                    goSetting.setVisibility(View.VISIBLE);

                    later.setVisibility(View.VISIBLE);
                    // Click listeners are attached each time page 3 is selected, and each one
                    // replaces the one set before.
                    later.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Delegates to goStart, which closes the activity just as the
                            // goSetting handler does.
                            goStart(v);
                        }
                    });

                    arrow.setVisibility(View.INVISIBLE);
                    start_button.setVisibility(View.INVISIBLE);
                    // The animation is created here, but its duration and listener are only set
                    // further down. It must be fully configured before startAnimation runs at the
                    // end of this branch.
                    final Animation fadeIn   = new AlphaAnimation(0.0f, 1.0f);

                    goSetting.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Ends this activity, so the user returns to whatever screen launched
                            // it.
                            finish();
                        }
                    });

                    fadeIn.setDuration(700);
                    fadeIn.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            backLogo1.setVisibility(View.GONE);
                            backLogo2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            backLogo3.setVisibility(View.VISIBLE);
                            backLogo1.setVisibility(View.GONE);
                            backLogo2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // Fades in backLogo3 over 700 ms while the listener keeps logos 1 and 2
                    // hidden.
                    backLogo3.startAnimation(fadeIn);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Ignores its View argument and finishes the activity. The View parameter gives it the
     * signature of a click handler.
     */
    public void goStart(View v)
    {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_intro, menu);
        // Returning true lets the inflated menu_intro items be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // Returning true marks the action_settings item as handled, and nothing further
            // happens for it.
            return true;
        }

        // Any other item id falls through to the default AppCompatActivity handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner (non-static) class, so each instance belongs to the activity that created it.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * FragmentPagerAdapter keeps each fragment it creates in the FragmentManager, so getItem
         * runs only when the manager has no fragment for that position yet.
         */
        public SectionsPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment getItem(int position)
        {
            // Maps positions 0, 1 and 2 to Intro1, Intro2 and Intro3, and any other position to
            // Intro4. Every call passes 0 as the section number, not the position.
            if(position == 0)
                return Intro1Fragment.newInstance(0);
            else if(position == 1)
                return Intro2Fragment.newInstance(0);
            else if(position == 2)
                return Intro3Fragment.newInstance(0);
            else
                return Intro4Fragment.newInstance(0);
        }

        @Override
        public int getCount() { return 4; }
    }


    /**
     * Page 0 content. Because this class is static, robotoLight and robotoRegular used in here
     * cannot be the activity's instance fields, so they must resolve through BaseFragment.
     */
    public static class Intro1Fragment extends BaseFragment
    {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public Intro1Fragment() {}

        public static Intro1Fragment newInstance(int sectionNumber)
        {
            Intro1Fragment fragment = new Intro1Fragment();
            Bundle args = new Bundle();
            // Placing the number in the arguments Bundle means the fragment keeps it when the
            // system recreates the fragment with the empty constructor.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
        {
            // Inflates fragment_intro through BaseFragment's onCustomCreateView. The section_label
            // lookup below needs that layout to contain a TextView with that id, or it gets null.
            View rootView = super.onCustomCreateView(inflater,container, R.layout.fragment_intro);
            TextView text = (TextView) rootView.findViewById(R.id.section_label);
            text.setTypeface(robotoLight);

            return rootView;
        }
    }

    /**
     * Page 1 content. It differs from page 0 by having a second label, so it uses two typefaces.
     */
    public static class Intro2Fragment extends BaseFragment
    {
        private static final String ARG_SECTION_NUMBER = "section_number";

        public Intro2Fragment() {}

        public static Intro2Fragment newInstance(int sectionNumber)
        {
            Intro2Fragment fragment = new Intro2Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
        {
            // fragment_intro2 must contain both section_label and section_label2, since both are
            // looked up and styled without a null check.
            View rootView = super.onCustomCreateView(inflater,container, R.layout.fragment_intro2);

            TextView subText = (TextView) rootView.findViewById(R.id.section_label2);
            // The secondary label uses the light face and the main label uses the regular face,
            // the reverse of Intro1Fragment's single label.
            subText.setTypeface(robotoLight);

            TextView text = (TextView) rootView.findViewById(R.id.section_label);
            text.setTypeface(robotoRegular);

            return rootView;
        }
    }

    /**
     * Page 2 content. It follows Intro2Fragment's pattern, using the fragment_intro3 layout.
     */
    public static class Intro3Fragment extends BaseFragment
    {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public Intro3Fragment() { }

        public static Intro3Fragment newInstance(int sectionNumber)
        {
            Intro3Fragment fragment = new Intro3Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
        {
            // Same two-label styling as Intro2Fragment, applied to fragment_intro3.
            View rootView = super.onCustomCreateView(inflater,container, R.layout.fragment_intro3);

            TextView subText = (TextView) rootView.findViewById(R.id.section_label2);
            subText.setTypeface(robotoLight);

            TextView text = (TextView) rootView.findViewById(R.id.section_label);
            text.setTypeface(robotoRegular);

            return rootView;
        }
    }

    /**
     * Page 3 content, shown alongside the goSetting and later links that the activity reveals only
     * for this position.
     */
    public static class Intro4Fragment extends BaseFragment
    {
        private static final String ARG_SECTION_NUMBER = "section_number";
        public Intro4Fragment() { }

        public static Intro4Fragment newInstance(int sectionNumber) {
            Intro4Fragment fragment = new Intro4Fragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
        {
            // Same two-label styling, applied to fragment_intro4. A missing id in that layout
            // would cause a NullPointerException on the setTypeface calls.
            View rootView = super.onCustomCreateView(inflater,container, R.layout.fragment_intro4);
            TextView subText = (TextView) rootView.findViewById(R.id.section_label2);
            subText.setTypeface(robotoLight);

            TextView text = (TextView) rootView.findViewById(R.id.section_label);
            text.setTypeface(robotoRegular);

            return rootView;
        }
    }
}
