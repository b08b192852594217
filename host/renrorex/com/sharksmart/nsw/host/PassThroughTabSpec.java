// Host side: lets the real TabHost.TabSpec run under Robolectric, whose own shadow replaces it.
package renrorex.com.sharksmart.nsw.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpec {
}
