/*
 * Keeps one shared loading dialog in a single enum constant, so every caller that shows or
 * dismisses the loader acts on the same instance. showLoader creates a new non-cancelable dialog
 * only when none is showing, and dismissDialog closes both the loader and the timed dialog if
 * either is visible. showToast is a stand-alone short toast helper.
 */
package com.lansabex.it.services.coachtransport_driver.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.lansabex.it.services.coachtransport_driver.R;

public enum Dialogs {

    /**
     * This is the only constant, so the dialog fields act as process-wide state shared by all
     * screens.
     */
    INSTANCE;

    private Dialog mDialog;
    private Dialog mDialogTime;
    private CountDownTimer timer;
    boolean doubleBackToExitPressedOnce = false;
    int counter = 0;
    int totalTime = 60;
    private int progress = 0;


    public void showToast(Context mContext, String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();

    }


    public void dismissDialog() {
        // Resets doubleBackToExitPressedOnce only when the loader is actually dismissed.
        if (mDialog != null && isShowing()) {
            doubleBackToExitPressedOnce = false;
            mDialog.dismiss();
        }
        if (mDialogTime != null && mDialogTime.isShowing()) {
            mDialogTime.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();

    }


    public void showLoader(Context mContext) {
        if (mDialog != null && mDialog.isShowing()) {
            // already showing, nothing to do

        } else {
            mDialog = new Dialog(mContext, R.style.actionSheetTheme);
            mDialog.setContentView(R.layout.loadingtest);
            // Non-cancelable, so back presses and outside taps cannot close the loader; only
            // dismissDialog can.
            mDialog.setCancelable(false);


            // The cast requires an Activity context, and any other Context throws
            // ClassCastException. A finishing activity is skipped because showing a dialog on it
            // can fail, which leaves mDialog created but not shown.
            if (!((Activity) mContext).isFinishing()) {
                mDialog.show();
            }
        }
    }
}
