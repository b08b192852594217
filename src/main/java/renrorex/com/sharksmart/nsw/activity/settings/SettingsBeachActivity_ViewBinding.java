/*
 * Binds SettingsBeachActivity's tabLayout and beachPager fields to views in its window, and clears
 * them again on unbind.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import renrorex.com.sharksmart.nsw.R;

public class SettingsBeachActivity_ViewBinding implements Unbinder {
  private SettingsBeachActivity target;

  @UiThread
  public SettingsBeachActivity_ViewBinding(SettingsBeachActivity target) {
    // With no source view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsBeachActivity_ViewBinding(SettingsBeachActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type; the quoted field name appears in that
    // error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabHost, "field 'tabLayout'", TabLayout.class);
    target.beachPager = Utils.findRequiredViewAsType(source, R.id.beachPager, "field 'beachPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsBeachActivity target = this.target;
    // A second unbind throws, because the target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.beachPager = null;
  }
}
