/*
 * Measures a VideoView so it keeps the aspect ratio given through setVideoSize, shrinking one side
 * of the offered space instead of stretching the picture.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    private int mVideoWidth, mVideoHeight;

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context) {
        super(context);
    }

    /**
     * Only stores the size; nothing here requests a new layout, so it takes effect at the next
     * measure pass.
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(mVideoWidth, widthSpec);
        int height = getDefaultSize(mVideoHeight, heightSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares the two ratios without division; e.g. a 1920x1080 video
            // offered 1080x1920 gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
            // 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                //scale video in respect of height
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                //scale video in respect of width
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
