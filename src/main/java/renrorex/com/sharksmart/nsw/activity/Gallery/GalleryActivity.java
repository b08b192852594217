package renrorex.com.sharksmart.nsw.activity.Gallery;

import android.app.Activity;

/**
 * The Gallery tab. No control selects it.
 */
public class GalleryActivity extends Activity {
}
