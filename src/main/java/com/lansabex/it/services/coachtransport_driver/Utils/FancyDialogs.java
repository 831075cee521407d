/*
 * Factory methods that build preconfigured dialogs from the colordialog library but do not show
 * them. Five PromptDialog builders differ only in the dialog type constant, and each sets
 * animation, title and content text on a new dialog bound to the given context. A sixth builder
 * returns a ColorDialog with a fixed background colour and no animation setting. Callers must add
 * any button listeners and call show() themselves, since nothing here displays a dialog.
 */
package com.lansabex.it.services.coachtransport_driver.Utils;

import android.content.Context;

import cn.refactor.lib.colordialog.ColorDialog;
import cn.refactor.lib.colordialog.PromptDialog;

public class FancyDialogs {
    /**
     * The type constant selects the success styling. The following prompt builders repeat this
     * same chain with a different constant each.
     */
    public static PromptDialog StaticShowSucsessPromt(Context con, String title, String content) {
        PromptDialog pDialog = new PromptDialog(con);
        pDialog.setDialogType(PromptDialog.DIALOG_TYPE_SUCCESS)
                .setAnimationEnable(true)
                .setTitleText(title)
                .setContentText(content);

        return pDialog;
    }

    public static PromptDialog StaticShowInfoPromt(Context con, String title, String content) {
        PromptDialog pDialog = new PromptDialog(con);
        pDialog.setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                .setAnimationEnable(true)
                .setTitleText(title)
                .setContentText(content);
        return pDialog;
    }
    public static PromptDialog StaticShowHelpPromt(Context con, String title, String content) {
        PromptDialog pDialog = new PromptDialog(con);
        pDialog.setDialogType(PromptDialog.DIALOG_TYPE_HELP)
                .setAnimationEnable(true)
                .setTitleText(title)
                .setContentText(content);
        return pDialog;
    }
    public static PromptDialog StaticShowErrorPromt(Context con, String title, String content) {
        PromptDialog pDialog = new PromptDialog(con);
        // DIALOG_TYPE_WRONG is the library's error style, which is why this is the error builder.
        pDialog.setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                .setAnimationEnable(true)
                .setTitleText(title)
                .setContentText(content);
        return pDialog;
    }
    public static PromptDialog StaticShowWarringPromt(Context con, String title, String content) {

        PromptDialog pDialog = new PromptDialog(con);
        pDialog.setDialogType(PromptDialog.DIALOG_TYPE_WARNING)
                .setAnimationEnable(true)
                .setTitleText(title)
                .setContentText(content);
        return pDialog;
    }
    /**
     * Unlike the prompt builders, this one does not call setAnimationEnable, so it keeps the
     * library's default animation behaviour.
     */
    public static ColorDialog ColorDialog(Context con, String title, String content) {

        ColorDialog dialog = new ColorDialog(con);
        // The colour is given as a "#RRGGBB" hex string and is the same for every call.
        dialog.setColor("#2b2d2f");
        dialog.setTitle(title);
        dialog.setContentText(content);
        return dialog;
    }

}
