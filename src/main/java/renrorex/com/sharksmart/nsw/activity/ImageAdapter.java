/*
 * Pages a list of photo URLs for the species detail screen. Each page is a new ImageView that
 * Glide fills asynchronously, caching on disk. The adapter adds that view to the pager and removes
 * it again when the pager drops the page. A tap hands the loaded bitmap to
 * SharkDetailActivity.showZoomView.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The species' photos, one page each; tapping a loaded photo shows it large.
 */
public class ImageAdapter extends PagerAdapter {

    SharkDetailActivity activity;
    ArrayList<String> photos;

    public ImageAdapter(SharkDetailActivity activity, ArrayList<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object instantiateItem returns is the page view itself, so a match is a plain
        // identity check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(photos.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable photo = image.getDrawable();
                // The tap does nothing before Glide has loaded the photo, or when the drawable it
                // set is not a BitmapDrawable.
                if (photo instanceof BitmapDrawable) {
                    activity.showZoomView(((BitmapDrawable) photo).getBitmap());
                }
            }
        });
        // The page has to be added to the container here. destroyItem removes this same view when
        // the pager drops the page.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
