/*
 * Connects the insurance step's layout to DriverSignUp5 in the same way. Required views are found
 * under the given root and written into the activity, and the insurance image and save button get
 * debounced handlers that call OpenCamera and Submit.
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

/**
 * ButterKnife binding for DriverSignUp5. It assigns the view fields and click handlers, and
 * unbind() clears them again.
 */
public class DriverSignUp5_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a repeated unbind throws instead of running on already-nulled
   * fields.
   */
  private DriverSignUp5 target;

  private View viewCamera;

  private View viewSubmit;

  @UiThread
  public DriverSignUp5_ViewBinding(DriverSignUp5 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp5_ViewBinding(final DriverSignUp5 target, View source) {
    this.target = target;

    View view;
    target.ed_insexpirationdate = Utils.findRequiredViewAsType(source, R.id.ed_insexpirationdate, "field 'ed_insexpirationdate'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_insurance, "field 'img_insurance' and method 'OpenCamera'");
    target.img_insurance = Utils.castView(view, R.id.img_insurance, "field 'img_insurance'", CircleImageView.class);
    // Held only so unbind can detach the camera listener; viewSubmit does the same for the save
    // button.
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inssave, "field 'btn_inssave' and method 'Submit'");
    target.btn_inssave = Utils.castView(view, R.id.btn_inssave, "field 'btn_inssave'", Button.class);
    viewSubmit = view;
    // A double tap on save reaches Submit once, since debouncing drops clicks until the previous
    // one is handled.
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
    DriverSignUp5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_insexpirationdate = null;
    target.img_insurance = null;
    target.btn_inssave = null;
    target.rootlay = null;

    // Removing listeners stops the views, which can outlive the binding, from keeping the handlers
    // and, through them, the activity.
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
