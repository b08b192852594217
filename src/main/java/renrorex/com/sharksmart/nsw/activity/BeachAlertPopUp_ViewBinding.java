/*
 * Binds the views of BeachAlertPopUp by id and wires the close icon to onCloseIconClicked. unbind
 * clears those references again.
 */
package renrorex.com.sharksmart.nsw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renrorex.com.sharksmart.nsw.R;

public class BeachAlertPopUp_ViewBinding implements Unbinder {
  private BeachAlertPopUp target;

  private View view7f0800af;

  public BeachAlertPopUp_ViewBinding(final BeachAlertPopUp target, View source) {
    this.target = target;

    View view;
    // A missing listView, search_location or close_icon makes the findRequired lookups throw,
    // naming the field or method.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.search_location = Utils.findRequiredViewAsType(source, R.id.search_location, "field 'search_location'", EditText.class);
    view = Utils.findRequiredView(source, R.id.close_icon, "method 'onCloseIconClicked'");
    view7f0800af = view;
    // The debouncing listener ignores a click that comes too soon after another, so a double tap
    // does not close the dialog and start its API calls twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BeachAlertPopUp target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.search_location = null;

    view7f0800af.setOnClickListener(null);
    view7f0800af = null;
  }
}
