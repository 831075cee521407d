/*
 * Binds the bank-details sign-up form in DriverSignUp8: it finds each required view under a root
 * view, stores it in the activity's fields, and sends save-button clicks to Submit. unbind undoes
 * this exactly once. The save button's view is also kept here, so its listener can still be
 * removed after the activity's fields are cleared.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

public class DriverSignUp8_ViewBinding implements Unbinder {
  private DriverSignUp8 target;

  private View btnIndcontractsaveView;

  @UiThread
  public DriverSignUp8_ViewBinding(DriverSignUp8 target) {
    // The window's decor view is the lookup root, so the activity must already have called
    // setContentView, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp8_ViewBinding(final DriverSignUp8 target, View source) {
    this.target = target;

    View view;
    target.ed_indbankname = Utils.findRequiredViewAsType(source, R.id.ed_indbankname, "field 'ed_indbankname'", EditText.class);
    target.ed_indroutingnum = Utils.findRequiredViewAsType(source, R.id.ed_indroutingnum, "field 'ed_indroutingnum'", EditText.class);
    target.ed_indaccountnum = Utils.findRequiredViewAsType(source, R.id.ed_indaccountnum, "field 'ed_indaccountnum'", EditText.class);
    target.ed_indCaccountnum = Utils.findRequiredViewAsType(source, R.id.ed_indCaccountnum, "field 'ed_indCaccountnum'", EditText.class);
    // The description string names both the field and the Submit method, so the error thrown for a
    // missing id shows everything that depends on it.
    view = Utils.findRequiredView(source, R.id.btn_indcontractsave, "field 'btn_indcontractsave' and method 'Submit'");
    target.btn_indcontractsave = Utils.castView(view, R.id.btn_indcontractsave, "field 'btn_indcontractsave'", Button.class);
    btnIndcontractsaveView = view;
    // DebouncingOnClickListener drops clicks that arrive before the current one has been handled,
    // so a quick double tap reaches Submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Submit();
      }
    });
    target.ch_VInsinfo = Utils.findRequiredViewAsType(source, R.id.ch_VInsinfo, "field 'ch_VInsinfo'", CheckBox.class);
    target.ch_VInsRevenuveAgree = Utils.findRequiredViewAsType(source, R.id.ch_VInsRevenuveAgree, "field 'ch_VInsRevenuveAgree'", CheckBox.class);
    target.rootlay = Utils.findRequiredViewAsType(source, R.id.rootlay, "field 'rootlay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSignUp8 target = this.target;
    // Clearing target before anything else makes a second call throw here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_indbankname = null;
    target.ed_indroutingnum = null;
    target.ed_indaccountnum = null;
    target.ed_indCaccountnum = null;
    target.btn_indcontractsave = null;
    target.ch_VInsinfo = null;
    target.ch_VInsRevenuveAgree = null;
    target.rootlay = null;

    // The listener is detached through the kept view reference, because target.btn_indcontractsave
    // was already set to null above.
    btnIndcontractsaveView.setOnClickListener(null);
    btnIndcontractsaveView = null;
  }
}
