/*
 * Builds a dialog from a fixed layout, filling in the title, the message or a custom view, and two
 * buttons from values stored on the builder. Setters only record values and return the builder for
 * chaining. The int overloads resolve string resources at once through the builder's Context.
 * create inflates a fresh layout, binds each button to the dialog being built, and hides buttons
 * and dividers that have nothing to show.
 */
package cn.galdeza.b2c.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galdeza.b2c.R;

/**
 * Common message/confirm dialog, built through CommonDialogBuilder: an optional title, a message or
 * a custom view, and up to two buttons. Buttons only call their listener; the listener dismisses.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CommonDialogBuilder {
        private Context context;
        private String title;
        /**
         * Defaults to false, so a title set with setTitle stays hidden unless setShowTitle(true)
         * is also called.
         */
        private boolean showTitle;
        private String message;
        private View customView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Defaults to true, so the back key can cancel the dialog unless this is set to false.
         */
        private boolean cancelable = true;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The title accepts only a resource id, and the id is resolved to text at once.
         */
        public CommonDialogBuilder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public CommonDialogBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public CommonDialogBuilder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Replaces the message area with the given view.
         */
        public CommonDialogBuilder setCustomView(View view) {
            // A View can have only one parent, so a builder with a custom view can create just one
            // dialog until that view is detached.
            this.customView = view;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public CommonDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public CommonDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Builds a new dialog on every call. A button without text is hidden, and with no button
         * at all the button bar is hidden too.
         */
        public CommonDialog create() {
            // Each call makes a new dialog and layout, so settings changed on the builder
            // afterwards affect only later dialogs.
            final CommonDialog dialog = new CommonDialog(context, R.style.CustomDialog);
            // Inflating with a null parent drops the layout params of the layout file's root
            // element.
            View layout = LayoutInflater.from(context).inflate(R.layout.ok_custom_dialog_layout, null);
            TextView titleView = layout.findViewById(R.id.title);
            // A null title leaves the title view empty.
            titleView.setText(title);
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            if (customView != null) {
                LinearLayout content = layout.findViewById(R.id.content);
                // Everything already in content is removed before the custom view goes in, and the
                // message text is not set in this branch.
                content.removeAllViews();
                content.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }
            // button_confirm gets the positive text and listener, button_cancel the negative ones;
            // which tells the listener which button was tapped.
            bindButton(dialog, (TextView) layout.findViewById(R.id.button_confirm), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.button_cancel), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // bt_line is hidden unless both buttons are shown, and h_line is hidden only when
            // neither is. With only a positive button, cancel and bt_line are gone while h_line
            // stays.
            if (positiveText == null || negativeText == null) {
                layout.findViewById(R.id.bt_line).setVisibility(View.GONE);
            }
            if (positiveText == null && negativeText == null) {
                layout.findViewById(R.id.h_line).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            // With false, the back key no longer cancels the dialog.
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }

        private void bindButton(final Dialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only null text hides the button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // With a null listener the button is shown, but tapping it does nothing and the dialog
            // stays open.
            if (listener != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, as bound in create.
                        listener.onClick(dialog, which);
                    }
                });
            }
        }
    }
}
