/*
 * Wires DriverSignUp7's views by id into its fields and sends clicks on the photo view to
 * OpenCamera and clicks on the save button to Submit, each through a debouncing listener that
 * drops rapid repeated taps. The one-argument constructor binds against the activity window's
 * decor view. unbind clears the target's fields and detaches both click listeners, and a second
 * call throws because the target is already null by then.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverSignUp7_ViewBinding implements Unbinder {
  private DriverSignUp7 target;

  /**
   * Clicked views kept so unbind can remove their listeners.
   */
  private View view7f0801f7;

  private View view7f080051;

  @UiThread
  public DriverSignUp7_ViewBinding(DriverSignUp7 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp7_ViewBinding(final DriverSignUp7 target, View source) {
    this.target = target;

    View view;
    target.ed_vd3xpirationdate = Utils.findRequiredViewAsType(source, R.id.ed_vd3xpirationdate, "field 'ed_vd3xpirationdate'", EditText.class);
    // Throws if the id is absent from the layout, with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.vd3img_pcinfo, "field 'vd3img_pcinfo' and method 'OpenCamera'");
    target.vd3img_pcinfo = Utils.castView(view, R.id.vd3img_pcinfo, "field 'vd3img_pcinfo'", CircleImageView.class);
    view7f0801f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vd3save, "field 'btn_vd3save' and method 'Submit'");
    target.btn_vd3save = Utils.castView(view, R.id.btn_vd3save, "field 'btn_vd3save'", Button.class);
    view7f080051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    target.rootlay = Utils.findRequiredViewAsType(source, R.id.rootlay, "field 'rootlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSignUp7 target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_vd3xpirationdate = null;
    target.vd3img_pcinfo = null;
    target.btn_vd3save = null;
    target.rootlay = null;

    view7f0801f7.setOnClickListener(null);
    view7f0801f7 = null;
    view7f080051.setOnClickListener(null);
    view7f080051 = null;
  }
}
