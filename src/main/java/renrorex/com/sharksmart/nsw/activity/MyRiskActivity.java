/*
 * Runs a risk checklist screen of fifteen tappable items whose ticks add up to a running score
 * shown on a progress bar. The score lives in increment[0], starts at 30 and is shared by all
 * fifteen item listeners. Items 1 to 13 add 3 when ticked, item 14 adds 4 and item 15 adds 7, and
 * unticking takes back the same amount, so the score stays between 30 and 80. After each change a
 * listener sets the bar's progress and then calls progressAlert to recolour it. A hint indicator
 * is shown on every resume and hidden by any item tap or a tap on the main layout, and tapping the
 * indicator counts as a tap on item 1.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import renrorex.com.sharksmart.nsw.R;

/**
 * Each new instance starts with a score of 30 and every item unticked, because onCreate builds the
 * listeners and their toggle fields afresh.
 */
public class MyRiskActivity extends BaseTabActivity {
    /**
     * Shows increment[0]. Each item listener sets its value, and progressAlert sets its drawable.
     */
    ProgressBar progressbar;
    /**
     * Items plus1 to plus15 and the startselect indicator, looked up in onCreate. Each item swaps
     * between its own risk_N drawable when unticked and button_ticked when ticked.
     */
    ImageView img_plus1, img_plus2, img_plus3, img_plus4, img_plus5, img_plus6, img_plus7, img_plus8, img_plus9, img_plus10,
            img_plus11, img_plus12, img_plus13, img_plus14, img_plus15, img_indicator;
    RelativeLayout mainview;
    /**
     * Running score held in a one-element array, starting at 30. Every item listener and
     * progressAlert read element 0, so it is the single value the bar reflects.
     */
    final int[] increment = {30};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout and a false flag to the BaseTabActivity overload. The findViewById
        // lookups below expect the views of activity_my_risk to be present after this call.
        super.onCreate(savedInstanceState, R.layout.activity_my_risk, false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009DA3")));

        // Inflated with no parent and then installed as the action bar's custom view. The close
        // button is found in this inflated view, not in the activity layout.
        View actionBarView = getLayoutInflater().inflate(R.layout.custom_sharkid_actionbar, null);
        Button btn_close = (Button) actionBarView.findViewById(R.id.close_btn);

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing behaves like the system back key.
                onBackPressed();
            }
        });

        actionBar.setCustomView(actionBarView);
        // setDisplayOptions with a single flag replaces every display option, so the title and
        // home elements are turned off and only the custom view shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        progressbar = (ProgressBar) findViewById(R.id.customProgress);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009DA3")));

        MainFrameActivity.hideFilter();



        img_plus1 = (ImageView) findViewById(R.id.plus1);
        img_plus2 = (ImageView) findViewById(R.id.plus2);
        img_plus3 = (ImageView) findViewById(R.id.plus3);
        img_plus4 = (ImageView) findViewById(R.id.plus4);
        img_plus5 = (ImageView) findViewById(R.id.plus5);
        img_plus6 = (ImageView) findViewById(R.id.plus6);
        img_plus7 = (ImageView) findViewById(R.id.plus7);
        img_plus8 = (ImageView) findViewById(R.id.plus8);
        img_plus9 = (ImageView) findViewById(R.id.plus9);
        img_plus10 = (ImageView) findViewById(R.id.plus10);
        img_plus11 = (ImageView) findViewById(R.id.plus11);
        img_plus12 = (ImageView) findViewById(R.id.plus12);
        img_plus13 = (ImageView) findViewById(R.id.plus13);
        img_plus14 = (ImageView) findViewById(R.id.plus14);
        img_plus15 = (ImageView) findViewById(R.id.plus15);
        img_indicator = (ImageView) findViewById(R.id.startselect);

        mainview = (RelativeLayout) findViewById(R.id.mainview);
        // The cast needs the application object to be an AnalyticsApplication. One screen view
        // named My Risk is sent per onCreate, not per resume.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("My Risk");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // A tap on the background of the main layout only hides the indicator. The score and the
        // ticks stay as they are.
        mainview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_indicator.setVisibility(View.INVISIBLE);
            }
        });

        img_plus1.setOnClickListener(new View.OnClickListener() {
            // Tick state for item 1, kept in this listener rather than in the view. It starts
            // false, matching the starting score of 30.
            private boolean toggle1 = false;

            @Override
            public void onClick(View v) {

                // Already ticked, so untick it: restore risk_1 and take back 3. For example, from
                // 33 this returns the score to 30.
                if (this.toggle1) {
                    img_plus1.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_1));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    toggle1 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    // First tap: show the tick and add 3, so the score goes from 30 to 33 and the
                    // bar is set to 33 before progressAlert recolours it.
                    img_plus1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    toggle1 = true;
                    img_indicator.setVisibility(View.INVISIBLE);
                }

                // Runs after setProgress in both branches, so the colour is chosen from the
                // updated score.
                progressAlert();


            }
        });

        // Tapping the indicator ticks or unticks the first item, as tapping the item itself does.
        img_indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs item 1's listener above, so toggle1, the score, the bar and
                // the indicator change exactly as for a direct tap on item 1.
                img_plus1.performClick();
            }
        });



        img_plus2.setOnClickListener(new View.OnClickListener() {
            // Same toggle pattern as item 1, with weight 3 and risk_2 as the unticked image.
            // toggle2 keeps this item's state apart from every other item.
            private boolean toggle2 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle2) {
                    img_plus2.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_2));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle2 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle2 = true;
                    img_indicator.setVisibility(View.INVISIBLE);
                }
                progressAlert();

            }
        });
        img_plus3.setOnClickListener(new View.OnClickListener() {
            // Three three-point items ticked give 30 + 9 = 39, which keeps the default bar.
            private boolean toggle3 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle3) {
                    img_plus3.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_3));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle3 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle3 = true;
                    img_indicator.setVisibility(View.INVISIBLE);
                }
                progressAlert();

            }
        });
        img_plus4.setOnClickListener(new View.OnClickListener() {
            // With any four three-point items ticked the score is 42, just above 41, so
            // progressAlert switches the bar to orange.
            private boolean toggle4 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle4) {
                    img_plus4.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_4));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle4 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle4 = true;
                    img_indicator.setVisibility(View.INVISIBLE);
                }
                progressAlert();

            }
        });
        img_plus5.setOnClickListener(new View.OnClickListener() {
            // Weight 3 again. Untick subtracts exactly what tick added, so the score after any
            // sequence of taps equals 30 plus the weights of the items currently ticked.
            private boolean toggle5 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle5) {
                    img_plus5.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_5));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle5 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle5 = true;
                    img_indicator.setVisibility(View.INVISIBLE);
                }
                progressAlert();

            }
        });
        img_plus6.setOnClickListener(new View.OnClickListener() {
            // Six three-point items ticked give 48, inside the orange band of 42 to 69.
            private boolean toggle6 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle6) {
                    img_plus6.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_6));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle6 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle6 = true;
                    img_indicator.setVisibility(View.INVISIBLE);
                }
                progressAlert();

            }
        });
        img_plus7.setOnClickListener(new View.OnClickListener() {
            // Item 7 uses the same steps of 3. The score depends only on which items are ticked,
            // not on the order of the taps.
            private boolean toggle7 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle7) {
                    img_plus7.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_7));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle7 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle7 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus8.setOnClickListener(new View.OnClickListener() {
            // Eight three-point items give 54, still orange.
            private boolean toggle8 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle8) {
                    img_plus8.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_8));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle8 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle8 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus9.setOnClickListener(new View.OnClickListener() {
            // Nine three-point items give 57, still orange.
            private boolean toggle9 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle9) {
                    img_plus9.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_9));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle9 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle9 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus10.setOnClickListener(new View.OnClickListener() {
            // Ten three-point items give 60, still orange.
            private boolean toggle10 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle10) {
                    img_plus10.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_10));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle10 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle10 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus11.setOnClickListener(new View.OnClickListener() {
            // Weight 3. Without items 14 and 15, even every three-point item ticked cannot reach
            // green, as item 13 shows.
            private boolean toggle11 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle11) {
                    img_plus11.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_11));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle11 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle11 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus12.setOnClickListener(new View.OnClickListener() {
            // Twelve three-point items give 66, still orange.
            private boolean toggle12 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle12) {
                    img_plus12.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_12));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle12 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle12 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus13.setOnClickListener(new View.OnClickListener() {
            // Last of the three-point items: all thirteen together give 30 + 39 = 69, one short of
            // the green threshold of 70.
            private boolean toggle13 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle13) {
                    img_plus13.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_13));
                    increment[0] = increment[0] - 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle13 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    increment[0] = increment[0] + 3;
                    progressbar.setProgress(increment[0]);
                    this.toggle13 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus14.setOnClickListener(new View.OnClickListener() {
            private boolean toggle14 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle14) {
                    img_plus14.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_14));
                    // Item 14 weighs 4, not 3. Unticking takes back 4, so the score returns to its
                    // value before the tick.
                    increment[0] = increment[0] - 4;
                    progressbar.setProgress(increment[0]);
                    this.toggle14 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    // Ticking only item 14 gives 34. With all thirteen three-point items already
                    // ticked, 69 + 4 = 73 turns the bar green.
                    increment[0] = increment[0] + 4;
                    progressbar.setProgress(increment[0]);
                    this.toggle14 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });
        img_plus15.setOnClickListener(new View.OnClickListener() {
            private boolean toggle15 = false;

            @Override
            public void onClick(View v) {
                if (this.toggle15) {
                    img_plus15.setBackgroundDrawable(getResources().getDrawable(R.drawable.risk_15));
                    // Item 15 weighs 7, the largest step, and unticking takes back the same 7.
                    increment[0] = increment[0] - 7;
                    progressbar.setProgress(increment[0]);
                    this.toggle15 = false;
                    img_indicator.setVisibility(View.INVISIBLE);
                } else {
                    img_plus15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_ticked));
                    // Ticking items 14 and 15 alone gives 30 + 11 = 41, which stays default
                    // because orange needs more than 41. One more three-point item makes 44 and
                    // orange. With every item ticked the score peaks at 30 + 39 + 4 + 7 = 80.
                    increment[0] = increment[0] + 7;
                    progressbar.setProgress(increment[0]);
                    this.toggle15 = true;
                    img_indicator.setVisibility(View.INVISIBLE);

                }
                progressAlert();

            }
        });


    }


    // Picks the progress bar colour for the current score
    public void progressAlert() {
        // Score 42 to 69 uses the orange drawable and 70 and above uses green. Everything else
        // uses the default drawable. For example, the start value 30 and 30 + 9 = 39 stay default,
        // 30 + 15 = 45 turns orange, and 70 and 80 are green. Setting a new progress drawable
        // replaces the bar's look but keeps the progress value already set.
        if (increment[0] < 70 & increment[0] > 41) {
            // The 42 to 69 band.
            progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.orangeprogressbar));
        } else if (increment[0] >= 70) {

            // Reached, for example, with items 14 and 15 plus ten three-point items: 30 + 11 + 30
            // = 71. With nine of them the score is 68 and the bar stays orange.
            progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.greenprogressbar));
        } else {

            // Covers 30 to 41, the range reachable with few ticks, including the start value. A
            // fresh drawable is loaded on every call, even when the colour does not change.
            progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The indicator reappears on every resume, including the first one after onCreate and each
        // return from another screen, even if a tap hid it earlier. Ticks and score carry over
        // because the listeners are not rebuilt here.
        img_indicator.setVisibility(View.VISIBLE);

        // Repeats the call made in onCreate, so it also runs each time the screen comes back into
        // view.
        MainFrameActivity.hideFilter();

    }
}
