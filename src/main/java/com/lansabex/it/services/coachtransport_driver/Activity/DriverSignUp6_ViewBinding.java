/*
 * Connects DriverSignUp6's view fields to views looked up by id under a root view, and sends
 * clicks on the photo view and the save button to OpenCamera and Submit. Each required lookup
 * throws if the id is missing or the view has another type, so the layout and the fields must
 * match. unbind reverses all of this once.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverSignUp6_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DriverSignUp6 target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View view7f0800f3;

  private View view7f080050;

  @UiThread
  public DriverSignUp6_ViewBinding(DriverSignUp6 target) {
    // Uses the window's decor view as the root, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp6_ViewBinding(final DriverSignUp6 target, View source) {
    this.target = target;

    View view;
    target.ed_vd2make = Utils.findRequiredViewAsType(source, R.id.ed_vd2make, "field 'ed_vd2make'", EditText.class);
    target.ed_vd2model = Utils.findRequiredViewAsType(source, R.id.ed_vd2model, "field 'ed_vd2model'", EditText.class);
    target.ed_vd2year = Utils.findRequiredViewAsType(source, R.id.ed_vd2year, "field 'ed_vd2year'", EditText.class);
    target.ed_vd2color = Utils.findRequiredViewAsType(source, R.id.ed_vd2color, "field 'ed_vd2color'", EditText.class);
    target.ed_vd2regexpirationdate = Utils.findRequiredViewAsType(source, R.id.ed_vd2regexpirationdate, "field 'ed_vd2regexpirationdate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_pcinfo2, "field 'img_pcinfo2' and method 'OpenCamera'");
    target.img_pcinfo2 = Utils.castView(view, R.id.img_pcinfo2, "field 'img_pcinfo2'", CircleImageView.class);
    view7f0800f3 = view;
    // The debouncing listener ignores a click that comes right after one it has just handled, so a
    // quick double tap runs OpenCamera only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vd2save, "field 'btn_vd2save' and method 'Submit'");
    target.btn_vd2save = Utils.castView(view, R.id.btn_vd2save, "field 'btn_vd2save'", Button.class);
    view7f080050 = view;
    // The same debouncing applies to the save button, so a quick double tap calls Submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    // The remaining lookups follow the same rule: each throws if its view is missing or has
    // another type.
    target.emspinner_id = Utils.findRequiredViewAsType(source, R.id.emspinner_id, "field 'emspinner_id'", AppCompatSpinner.class);
    target.ed_platno = Utils.findRequiredViewAsType(source, R.id.ed_platno, "field 'ed_platno'", EditText.class);
    target.ed_trim = Utils.findRequiredViewAsType(source, R.id.ed_trim, "field 'ed_trim'", EditText.class);
    target.ed_odometer = Utils.findRequiredViewAsType(source, R.id.ed_odometer, "field 'ed_odometer'", EditText.class);
    target.ed_regno = Utils.findRequiredViewAsType(source, R.id.ed_regno, "field 'ed_regno'", EditText.class);
    target.vin_no = Utils.findRequiredViewAsType(source, R.id.vin_no, "field 'vin_no'", EditText.class);
    target.rootlay = Utils.findRequiredViewAsType(source, R.id.rootlay, "field 'rootlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSignUp6 target = this.target;
    // Throws on a second call, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its views.
    target.ed_vd2make = null;
    target.ed_vd2model = null;
    target.ed_vd2year = null;
    target.ed_vd2color = null;
    target.ed_vd2regexpirationdate = null;
    target.img_pcinfo2 = null;
    target.btn_vd2save = null;
    target.emspinner_id = null;
    target.ed_platno = null;
    target.ed_trim = null;
    target.ed_odometer = null;
    target.ed_regno = null;
    target.vin_no = null;
    target.rootlay = null;

    // Clears the click listeners before dropping the references, so the views stop calling into
    // the activity.
    view7f0800f3.setOnClickListener(null);
    view7f0800f3 = null;
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
  }
}
