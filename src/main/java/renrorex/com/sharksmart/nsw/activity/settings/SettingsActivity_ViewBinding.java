/*
 * Wires SettingsActivity's view fields and click handlers to its inflated layout. The constructor
 * looks up each required view by id, cast to its field's type, and attaches
 * DebouncingOnClickListener wrappers that call the matching activity method while filtering rapid
 * repeat taps. The clickable views are kept in fields so unbind can detach their listeners later.
 * unbind nulls every field and may run only once per binding.
 */
package renrorex.com.sharksmart.nsw.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrorex.com.sharksmart.nsw.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; nulled by unbind, which is also how a second unbind is detected.
   */
  private SettingsActivity target;

  /**
   * Each view field holds one clickable view so unbind can remove its listener.
   */
  private View view7f080074;

  private View view7f0802bf;

  private View view7f0802bd;

  private View view7f0802be;

  private View view7f0802c0;

  private View view7f080127;

  private View view7f08027b;

  private View view7f08005f;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required and throws with the quoted field or method description if the id is
   * missing from the layout.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.numberOfSelectedBeaches = Utils.findRequiredViewAsType(source, R.id.numberOfSelectedBeaches, "field 'numberOfSelectedBeaches'", TextView.class);
    target.fromScheduledTime = Utils.findRequiredViewAsType(source, R.id.fromScheduledTime, "field 'fromScheduledTime'", TextView.class);
    target.scheduledToTime = Utils.findRequiredViewAsType(source, R.id.scheduledToTime, "field 'scheduledToTime'", TextView.class);
    target.scheduledOptionIV = Utils.findRequiredViewAsType(source, R.id.scheduledOptionIV, "field 'scheduledOptionIV'", ImageView.class);
    target.pushnotificationSwitch = Utils.findRequiredViewAsType(source, R.id.pushnotificationSwitch, "field 'pushnotificationSwitch'", Switch.class);
    // beaches_option is both a bound field and a click target, so one lookup feeds the cast field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.beaches_option, "field 'beaches_option' and method 'loadBeaches'");
    target.beaches_option = Utils.castView(view, R.id.beaches_option, "field 'beaches_option'", RelativeLayout.class);
    view7f080074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadBeaches();
      }
    });
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    target.favouriteCard = Utils.findRequiredViewAsType(source, R.id.favouriteCard, "field 'favouriteCard'", CardView.class);
    // Views wanted only for their click handler get no field on the activity; the binder keeps
    // them.
    view = Utils.findRequiredView(source, R.id.sharksmartWebsite, "method 'onWebsiteClicked'");
    view7f0802bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebsiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharksmartFacebook, "method 'onFacebookClicked'");
    view7f0802bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharksmartTwitter, "method 'onTwitterClicked'");
    view7f0802be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwitterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sharksmartYoutube, "method 'onYoutubeClicked'");
    view7f0802c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYoutubeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpScreen, "method 'onHelpScreenClicked'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpScreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.riskScreen, "method 'onRiskScreenClicked'");
    view7f08027b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRiskScreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.appFeedback, "method 'onappFeedbackClicked'");
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onappFeedbackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call throws instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so the views are no longer held after unbinding.
    target.numberOfSelectedBeaches = null;
    target.fromScheduledTime = null;
    target.scheduledToTime = null;
    target.scheduledOptionIV = null;
    target.pushnotificationSwitch = null;
    target.beaches_option = null;
    target.appVersion = null;
    target.favouriteCard = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // at the activity.
    view7f080074.setOnClickListener(null);
    view7f080074 = null;
    view7f0802bf.setOnClickListener(null);
    view7f0802bf = null;
    view7f0802bd.setOnClickListener(null);
    view7f0802bd = null;
    view7f0802be.setOnClickListener(null);
    view7f0802be = null;
    view7f0802c0.setOnClickListener(null);
    view7f0802c0 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
    view7f08027b.setOnClickListener(null);
    view7f08027b = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
  }
}
