/*
 * Binds DriverSignUp9's accept and reject buttons and its WebView from a root view, and sends the
 * button clicks to Accept and Reject. Both button views are kept here so unbind can detach their
 * listeners after nulling the activity's fields; unbind may run only once.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

public class DriverSignUp9_ViewBinding implements Unbinder {
  private DriverSignUp9 target;

  private View acceptTermView;

  private View rejectTermView;

  @UiThread
  public DriverSignUp9_ViewBinding(DriverSignUp9 target) {
    // Using the decor view as the root requires setContentView to have already run on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSignUp9_ViewBinding(final DriverSignUp9 target, View source) {
    this.target = target;

    View view;
    // If accept_term is missing from the layout, this throws with a message naming the field and
    // the Accept method that depend on it.
    view = Utils.findRequiredView(source, R.id.accept_term, "field 'accept_term' and method 'Accept'");
    target.accept_term = Utils.castView(view, R.id.accept_term, "field 'accept_term'", Button.class);
    acceptTermView = view;
    // Debouncing means a rapid double tap calls Accept once, so only one login screen is started.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.reject_term, "field 'reject_term' and method 'Reject'");
    target.reject_term = Utils.castView(view, R.id.reject_term, "field 'reject_term'", Button.class);
    rejectTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Reject();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSignUp9 target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accept_term = null;
    target.reject_term = null;
    target.webView = null;

    // The listeners are removed through the kept views, since the activity's button fields are
    // already null at this point.
    acceptTermView.setOnClickListener(null);
    acceptTermView = null;
    rejectTermView.setOnClickListener(null);
    rejectTermView = null;
  }
}
