/*
 * A white dialog with a title, content text and one button, all coloured by the type constant. The
 * button calls the positive listener, or dismisses the dialog when none is set.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the colordialog library's PromptDialog, which no registry serves: a plain dialog
 * that shows its title, its content and one positive button, coloured by its type.
 */
public class PromptDialog extends Dialog {

    public static final int DIALOG_TYPE_INFO = 0;
    public static final int DIALOG_TYPE_HELP = 1;
    public static final int DIALOG_TYPE_WRONG = 2;
    public static final int DIALOG_TYPE_SUCCESS = 3;
    public static final int DIALOG_TYPE_WARNING = 4;

    private static final int[] TYPE_COLORS = {0xFF1565C0, 0xFF6A1B9A, 0xFFC62828, 0xFF2E7D32, 0xFFEF6C00};

    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;
    private OnPositiveListener positiveListener;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        positiveButton = new Button(context);
        positiveButton.setText("OK");
        positiveButton.setTextColor(Color.WHITE);
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(PromptDialog.this);
            } else {
                dismiss();
            }
        });
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(positiveButton);
        setContentView(layout);
        setDialogType(DIALOG_TYPE_INFO);
    }

    public PromptDialog setDialogType(int type) {
        int color = TYPE_COLORS[type];
        titleView.setTextColor(color);
        positiveButton.setBackgroundColor(color);
        return this;
    }

    /**
     * The flag is ignored in this stub, unlike the library's PromptDialog, which uses it to turn
     * its show and dismiss animations on or off.
     */
    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public PromptDialog setContentText(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveListener = listener;
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }
}
