// The start: serves the sample data from the stand-in server, launches the app's launcher under
// Robolectric as Android would, follows the screens it opens to the main screen (pressing the
// intro's Start), prints each screen's activity and visible texts, and writes a screenshot of the
// main screen to target/main-screen.png. Run with: mvn test -Dtest=AppStart
package renrorex.com.sharksmart.nsw.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import renrorex.com.sharksmart.nsw.R;
import renrorex.com.sharksmart.nsw.activity.Alert_fragment;
import renrorex.com.sharksmart.nsw.activity.IntroActivity;
import renrorex.com.sharksmart.nsw.activity.MainFrameActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + Host.server().url());
        Host.prepareActivityThread();
        Activity screen = Host.start(Host.launcherIntent());
        while (screen != null) {
            if (screen instanceof MainFrameActivity) {
                Host.waitFor(() -> Alert_fragment.adapter != null && Alert_fragment.adapter.getCount() > 0);
            }
            print(screen);
            if (screen instanceof MainFrameActivity) {
                screenshot(screen, "target/main-screen.png");
                return;
            }
            if (screen instanceof IntroActivity) {
                screen.findViewById(R.id.start_button).performClick();
            }
            screen = Host.next();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : Host.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    private static void screenshot(Activity screen, String file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the main screen: " + file);
    }
}
