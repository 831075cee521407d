/*
 * Connects DriverSignUp2's bound fields to the views in its layout and later clears them. The
 * constructor finds each view by id under the source view, checks its type, stores it in the
 * target field, and makes btn_pinext call Submit through a debouncing click listener. unbind nulls
 * those fields and removes the listener; it drops the target reference first, so a second call
 * throws.
 */
package com.lansabex.it.services.coachtransport_driver.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansabex.it.services.coachtransport_driver.R;

public class DriverSignUp2_ViewBinding implements Unbinder {
    private DriverSignUp2 target;

    private View btnPinextView;

    @UiThread
    public DriverSignUp2_ViewBinding(DriverSignUp2 target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverSignUp2_ViewBinding(final DriverSignUp2 target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description when the id is missing or the view has
        // another type.
        target.ch_eligible = Utils.findRequiredViewAsType(source, R.id.ch_eligible, "field 'ch_eligible'", CheckBox.class);
        target.ed_piadd = Utils.findRequiredViewAsType(source, R.id.ed_piadd, "field 'ed_piadd'", EditText.class);
        target.ed_piadd2 = Utils.findRequiredViewAsType(source, R.id.ed_piadd2, "field 'ed_piadd2'", EditText.class);
        target.ed_picity = Utils.findRequiredViewAsType(source, R.id.ed_picity, "field 'ed_picity'", EditText.class);
        target.spinner_id = Utils.findRequiredViewAsType(source, R.id.spinner_id, "field 'spinner_id'", AppCompatSpinner.class);
        target.ed_pizip = Utils.findRequiredViewAsType(source, R.id.ed_pizip, "field 'ed_pizip'", EditText.class);
        target.ch_living = Utils.findRequiredViewAsType(source, R.id.ch_living, "field 'ch_living'", CheckBox.class);
        View view;
        // The button is kept in btnPinextView so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_pinext, "field 'btn_pinext' and method 'Submit'");
        target.btn_pinext = Utils.castView(view, R.id.btn_pinext, "field 'btn_pinext'", Button.class);
        btnPinextView = view;
        // DebouncingOnClickListener filters clicks that arrive in quick succession before calling
        // Submit.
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
        DriverSignUp2 target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ch_eligible = null;
        target.ed_piadd = null;
        target.ed_piadd2 = null;
        target.ed_picity = null;
        target.spinner_id = null;
        target.ed_pizip = null;
        target.ch_living = null;
        target.btn_pinext = null;
        target.rootlay = null;

        btnPinextView.setOnClickListener(null);
        btnPinextView = null;
    }
}
