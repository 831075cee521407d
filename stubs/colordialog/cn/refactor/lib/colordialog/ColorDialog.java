/*
 * A plain dialog with white title and content text stacked on a background colour that setColor
 * parses from a string.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the colordialog library's ColorDialog, which no registry serves: a plain dialog
 * that shows its title and content on the given background colour.
 */
public class ColorDialog extends Dialog {

    private final LinearLayout layout;
    private final TextView titleView;
    private final TextView contentView;

    public ColorDialog(Context context) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        layout.addView(titleView);
        layout.addView(contentView);
        setContentView(layout);
    }

    public ColorDialog setColor(String color) {
        layout.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public ColorDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }
}
