/*
 * Connects the license step's layout to DriverSignUp3. The constructor finds each required view
 * under the given root and writes it into the activity's fields. It also gives the license image
 * and save button debounced handlers that call OpenCamera and Submit. Build it only after the
 * layout is set, since Utils throws when a required id is missing.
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
 * ButterKnife binding for DriverSignUp3. It assigns the view fields and click handlers, and
 * unbind() clears them again.
 */
public class DriverSignUp3_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected and rejected.
   */
  private DriverSignUp3 target;

  private View viewCamera;

  private View viewSubmit;

  @UiThread
  public DriverSignUp3_ViewBinding(DriverSignUp3 target) {
    // The decor view is the search root, so any view in the activity's window is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp3_ViewBinding(final DriverSignUp3 target, View source) {
    this.target = target;

    View view;
    target.ed_licenseno = Utils.findRequiredViewAsType(source, R.id.ed_licenseno, "field 'ed_licenseno'", EditText.class);
    target.ed_licexpirationdate = Utils.findRequiredViewAsType(source, R.id.ed_licexpirationdate, "field 'ed_licexpirationdate'", EditText.class);
    // Looked up as a plain View first because the same object is cast into the field, kept in
    // viewCamera and given the listener.
    view = Utils.findRequiredView(source, R.id.img_license, "field 'img_license' and method 'OpenCamera'");
    target.img_license = Utils.castView(view, R.id.img_license, "field 'img_license'", CircleImageView.class);
    viewCamera = view;
    // Debouncing drops further clicks until the previous one has been handled on the main thread,
    // so a double tap opens the camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_licsave, "field 'btn_licsave' and method 'Submit'");
    target.btn_licsave = Utils.castView(view, R.id.btn_licsave, "field 'btn_licsave'", Button.class);
    viewSubmit = view;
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
    DriverSignUp3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_licenseno = null;
    target.ed_licexpirationdate = null;
    target.img_license = null;
    target.btn_licsave = null;
    target.rootlay = null;

    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
