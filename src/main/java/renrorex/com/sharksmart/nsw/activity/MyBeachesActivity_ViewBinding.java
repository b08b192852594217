/*
 * Binds two views in MyBeachesActivity's layout to its fields by id, failing when either view is
 * missing or has another type. It clears them again on unbind, which may run only once per
 * binding.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrorex.com.sharksmart.nsw.R;

public class MyBeachesActivity_ViewBinding implements Unbinder {
  private MyBeachesActivity target;

  public MyBeachesActivity_ViewBinding(MyBeachesActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyBeachesActivity_ViewBinding(MyBeachesActivity target, View source) {
    this.target = target;

    target.addmybeaches = Utils.findRequiredViewAsType(source, R.id.addmybeaches, "field 'addmybeaches'", ImageView.class);
    target.addMyBeachesLong = Utils.findRequiredViewAsType(source, R.id.add_my_beaches_long, "field 'addMyBeachesLong'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyBeachesActivity target = this.target;
    // A second unbind throws, because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addmybeaches = null;
    target.addMyBeachesLong = null;
  }
}
