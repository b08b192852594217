// Host side: lets the real TabHost run under Robolectric, whose own shadow replaces it.
package renrorex.com.sharksmart.nsw.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {
}
