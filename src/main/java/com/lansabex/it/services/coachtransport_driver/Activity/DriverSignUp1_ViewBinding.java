/*
 * Binds DriverSignUp1's annotated fields to views found by id, routes clicks on the next button to
 * Submit, and releases all of it in unbind. The constructor fills the activity's fields; unbind
 * clears them and detaches the click listener, and can succeed only once per binding.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

public class DriverSignUp1_ViewBinding implements Unbinder {
  private DriverSignUp1 target;

  private View btnNextView;

  @UiThread
  public DriverSignUp1_ViewBinding(DriverSignUp1 target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp1_ViewBinding(final DriverSignUp1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in its message.
    target.FirstName = Utils.findRequiredViewAsType(source, R.id.ed_pFname, "field 'FirstName'", EditText.class);
    target.LastName = Utils.findRequiredViewAsType(source, R.id.ed_pLname, "field 'LastName'", EditText.class);
    target.PhoneNumber = Utils.findRequiredViewAsType(source, R.id.ed_phonenumber, "field 'PhoneNumber'", EditText.class);
    target.Email = Utils.findRequiredViewAsType(source, R.id.ed_email, "field 'Email'", EditText.class);
    target.Password = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'Password'", EditText.class);
    target.ConfrimPassword = Utils.findRequiredViewAsType(source, R.id.ed_Cpassword, "field 'ConfrimPassword'", EditText.class);
    target.DynamicSpinner = Utils.findRequiredViewAsType(source, R.id.dynamic_spinner, "field 'DynamicSpinner'", Spinner.class);
    target.ChAgreePolicy = Utils.findRequiredViewAsType(source, R.id.ch_agreepolicy, "field 'ChAgreePolicy'", CheckBox.class);
    // One lookup serves both the BtnNext field and the click handler; the view is kept so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'BtnNext' and method 'Submit'");
    target.BtnNext = Utils.castView(view, R.id.btn_next, "field 'BtnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a rapid double tap normally calls Submit once.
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
    DriverSignUp1 target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.FirstName = null;
    target.LastName = null;
    target.PhoneNumber = null;
    target.Email = null;
    target.Password = null;
    target.ConfrimPassword = null;
    target.DynamicSpinner = null;
    target.ChAgreePolicy = null;
    target.BtnNext = null;
    target.rootlay = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
