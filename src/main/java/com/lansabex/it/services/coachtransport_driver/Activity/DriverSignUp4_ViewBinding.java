/*
 * Connects DriverSignUp4's annotated fields to the views of its layout and routes the Next button
 * to Submit. The constructor looks up each view by id under the given root, requiring it to exist
 * with the declared type. It also attaches a debouncing click listener that calls target.Submit.
 * unbind reverses this once: it nulls every field, detaches the listener and clears target, so a
 * second call throws.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

public class DriverSignUp4_ViewBinding implements Unbinder {
  private DriverSignUp4 target;

  private View btnEmnextView;

  @UiThread
  public DriverSignUp4_ViewBinding(DriverSignUp4 target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp4_ViewBinding(final DriverSignUp4 target, View source) {
    this.target = target;

    target.ed_pfname = Utils.findRequiredViewAsType(source, R.id.ed_pfname, "field 'ed_pfname'", EditText.class);
    target.ed_plname = Utils.findRequiredViewAsType(source, R.id.ed_plname, "field 'ed_plname'", EditText.class);
    target.ed_Emphonenumber = Utils.findRequiredViewAsType(source, R.id.ed_Emphonenumber, "field 'ed_Emphonenumber'", EditText.class);
    target.ed_Emadd = Utils.findRequiredViewAsType(source, R.id.ed_Emadd, "field 'ed_Emadd'", EditText.class);
    target.ed_emadd2 = Utils.findRequiredViewAsType(source, R.id.ed_emadd2, "field 'ed_emadd2'", EditText.class);
    target.ed_emcity = Utils.findRequiredViewAsType(source, R.id.ed_emcity, "field 'ed_emcity'", EditText.class);
    target.emspinner_id = Utils.findRequiredViewAsType(source, R.id.emspinner_id, "field 'emspinner_id'", AppCompatSpinner.class);
    target.ed_emzipcode = Utils.findRequiredViewAsType(source, R.id.ed_emzipcode, "field 'ed_emzipcode'", EditText.class);
    target.ed_emrelationship = Utils.findRequiredViewAsType(source, R.id.ed_emrelationship, "field 'ed_emrelationship'", EditText.class);
    // The button is looked up once and kept in btnEmnextView so that unbind can remove the
    // listener attached here.
    View view = Utils.findRequiredView(source, R.id.btn_emnext, "field 'btn_emnext' and method 'Submit'");
    target.btn_emnext = Utils.castView(view, R.id.btn_emnext, "field 'btn_emnext'", Button.class);
    btnEmnextView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables, which limits
    // duplicate Submit calls from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    target.rootlay = Utils.findRequiredViewAsType(source, R.id.rootlay, "field 'rootlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSignUp4 target = this.target;
    // target is nulled just below, so this check catches a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_pfname = null;
    target.ed_plname = null;
    target.ed_Emphonenumber = null;
    target.ed_Emadd = null;
    target.ed_emadd2 = null;
    target.ed_emcity = null;
    target.emspinner_id = null;
    target.ed_emzipcode = null;
    target.ed_emrelationship = null;
    target.btn_emnext = null;
    target.rootlay = null;

    // Detaching the listener drops its reference to the activity along with the fields cleared
    // above.
    btnEmnextView.setOnClickListener(null);
    btnEmnextView = null;
  }
}
