/*
 * Shows the detail page for one SharkId passed as the Serializable extra "item". The page holds
 * the title, an HTML description whose web-like text becomes links, size, weight, an option
 * marker, an optional YouTube preview, a thumbnail, and a photo pager with a page indicator.
 * showZoomView opens a full-screen zoom overlay. While it is visible, both the custom close button
 * and the back key hide it instead of leaving; otherwise both end the activity. onCreate must
 * finish before showZoomView is called, since that method uses zoomView without a null check.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.regex.Pattern;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Model.SharkId;

public class SharkDetailActivity extends AppCompatActivity {

    ArrayList<String> photos;
    SubsamplingScaleImageView zoomView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_shark_detail);

        // Assumes a theme that provides an action bar; setDisplayOptions with only
        // DISPLAY_SHOW_CUSTOM clears the other display flags, so just the custom view shows.
        ActionBar ab = getSupportActionBar();

        ab.setDisplayShowHomeEnabled(false);
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009DA3")));
        View mCustomView = getLayoutInflater().inflate(R.layout.custom_sharkid_actionbar, null);

        Button close_btn = (Button) mCustomView.findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zoomView != null) {
                    if (zoomView.getVisibility() == View.VISIBLE) {
                        zoomView.setVisibility(View.GONE);
                    } else
                        finish();

                } else finish();
            }
        });


        ab.setCustomView(mCustomView);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The extra must be present, and the fields read below must be non-null, since the results
        // of getDescription, getKg, getOptions, getContent0 and getImages are used directly.
        SharkId item = (SharkId) getIntent().getSerializableExtra("item");
        Log.d("title", "title : " + item.getTitle());


        ((TextView) findViewById(R.id.txt)).setText(item.getTitle());
        ((TextView) findViewById(R.id.detail_title)).setText(item.getTitle());


        TextView link = (TextView) findViewById(R.id.detail_description);

        // The pattern is the two characters backslash and n stored in the text, not a real
        // newline; turning them into <br/> keeps the line breaks once the text is parsed as HTML.
        String ss = item.getDescription().replace("\\n", "<br/>");

        link.setText(Html.fromHtml(ss)); // replace \n with <br/> before input text to description

        TextView description = (TextView) findViewById(R.id.description);

        Linkify.addLinks(link, Pattern.compile("[-a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)"), "http://");




        TextView size = (TextView) findViewById(R.id.size);
        size.setText(Html.fromHtml("Size : <b>" + item.getSize() + "</b>"));

        TextView weight = (TextView) findViewById(R.id.weight);
        weight.setText(Html.fromHtml("Weight : <b>" + item.getKg() + "</b>"));

        // Exact string checks: only an empty value or a single "-" hides the weight row.
        if (item.getKg().equals("") || item.getKg().equals("-"))
            weight.setVisibility(View.GONE);
        else
            weight.setVisibility(View.VISIBLE);


        // Only the exact lowercase text "true" shows the marker and its label.
        if (item.getOptions().equals("true")) {
            findViewById(R.id.red_circle).setVisibility(View.VISIBLE);
            findViewById(R.id.option).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.red_circle).setVisibility(View.GONE);
            findViewById(R.id.option).setVisibility(View.GONE);
        }

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circlePagerIndicator);

        ImageView shark_icon = (ImageView) findViewById(R.id.shark_icon);
        ImageView video_img = (ImageView) findViewById(R.id.video_img);

        final String video = item.getContent0();
        Log.d("title", "video : " + video);
        if (video.equals("")) {
            findViewById(R.id.video_area).setVisibility(View.GONE);
        } else {
            try {
                // The text between the first "v=" and any next one becomes the video id, e.g.
                // "watch?v=abc" gives "abc". With no "v=" the split has one element, so array[1]
                // throws and the catch hides the video area.
                String[] array = video.split("v=");
                Glide.with(this).load("http://img.youtube.com/vi/" + array[1] + "/mqdefault.jpg").diskCacheStrategy(DiskCacheStrategy.ALL).into(video_img);
                video_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats a split that already succeeded when the listener was set, so
                        // array[1] exists here.
                        String[] array = video.split("v=");
                        Log.d("videoembad : ", "https://www.youtube.com/embed/" + array[1]);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/embed/" + array[1]));
                        // The URL opens in whatever app handles ACTION_VIEW; the extra is only
                        // passed along.
                        intent.putExtra("force_fullscreen", true);
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                findViewById(R.id.video_area).setVisibility(View.GONE);
            }
        }

        Glide.with(this).load(item.getThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).into(shark_icon);


        photos = item.getImages();
        ViewPager viewPager = (ViewPager) findViewById(R.id.photo_pager);
        // An empty list hides the pager, but it still gets an adapter below.
        if (photos.size() == 0)
            viewPager.setVisibility(View.GONE);


        Log.d("image size", photos.size() + "");

        ImageAdapter mImageAdapter = new ImageAdapter(this, photos);
        viewPager.setAdapter(mImageAdapter);
        // An indicator is pointless for a single page; any other count leaves it visible.
        if (mImageAdapter.getCount() == 1) {
            circlePageIndicator.setVisibility(View.GONE);
        } else
            circlePageIndicator.setVisibility(View.VISIBLE);
        circlePageIndicator.setViewPager(viewPager);


        zoomView = (SubsamplingScaleImageView) findViewById(R.id.zoomView);


    }


    @Override
    public void onBackPressed() {
        // Same rule as the close button: a visible zoom overlay is closed first, so leaving takes
        // a second back press.
        if (zoomView != null) {
            if (zoomView.getVisibility() == View.VISIBLE) {
                zoomView.setVisibility(View.GONE);
            } else
                super.onBackPressed();
        } else super.onBackPressed();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shark_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showZoomView(Bitmap bitmap) {
        // cachedBitmap tells the view not to recycle the bitmap, leaving its lifetime to the
        // caller.
        zoomView.setImage(ImageSource.cachedBitmap(bitmap));
        zoomView.setVisibility(View.VISIBLE);
        zoomView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
    }
}
