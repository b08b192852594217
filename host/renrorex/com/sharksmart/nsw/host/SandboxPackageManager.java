// Host side: answers the one package manager call that launching a tab's activity through
// LocalActivityManager needs and Robolectric lacks.
package renrorex.com.sharksmart.nsw.host;

import android.app.ApplicationPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SandboxPackageManager extends ShadowApplicationPackageManager {

    @Implementation(minSdk = 34)
    protected String getSdkSandboxPackageName() {
        return "com.android.sdksandbox";
    }
}
