/*
 * Builds a confirmation dialog from a fixed layout. Callers set the title, message and positive
 * button text from string resources on the Builder, then call create(). create() inflates the
 * layout, fills or hides each part according to which fields are set, and returns the dialog.
 * Button taps are forwarded to DialogInterface listeners along with the dialog and BUTTON_POSITIVE
 * or BUTTON_NEGATIVE. create() also keeps the dialog in the Builder so the Handler can dismiss it
 * after dismissDelay milliseconds when autoDismiss is set.
 */
package cn.galdeza.b2c.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fluent builder: setters return this for chaining, except setOnDismissListener, which returns
     * void and so ends a chain.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View contentView;
        private DialogInterface.OnClickListener
                positiveListener;
        private DialogInterface.OnClickListener
                negativeListener;
        private boolean showTitle;
        /**
         * Set by create() and read by both click listeners and the handler at the time they run,
         * so calling create() again makes them all act on the newest dialog.
         */
        private ConfirmDialog dialog;
        private static int DISMISS_MESSAGE = 1;//关闭对话框
        /**
         * Counted from the moment create() posts the message, not from when the dialog is shown;
         * 2000 ms is two seconds.
         */
        private long dismissDelay = 2000L;//关闭对话框延时时间
        private boolean autoDismiss;//是否自动关闭
        /**
         * A Handler built with no Looper binds to the looper of the thread that constructs the
         * Builder, so the Builder needs a thread with a Looper, normally the UI thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only DISMISS_MESSAGE closes the dialog; any other message falls through to the
                // default handling.
                if (msg.what == DISMISS_MESSAGE) {
                    dialog.dismiss();
                }
                super.handleMessage(msg);
            }
        };
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // dialog style resource
            dialog = new ConfirmDialog(context, R.style.CustomDialog);
            // dialog layout resource
            View layout = inflater.inflate(R.layout.ok_custom_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title
            if (showTitle) {
                // The title is made visible only when showTitle is true, so setTitle alone does
                // not display it.
                TextView title_text = (TextView) layout.findViewById(R.id.title);
                title_text.setText(title);
                title_text.setVisibility(View.VISIBLE);
            }
            // set the confirm button
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.button_confirm))
                        .setText(positiveText);
                // This click listener never dismisses the dialog itself; the callback receives the
                // dialog and must dismiss it if needed. With a null listener, this code attaches
                // no click handling to the button.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.button_confirm))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // Without positive text, the confirm button is removed from the layout rather than
                // left empty.
                layout.findViewById(R.id.button_confirm).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.button_cancel))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.button_cancel))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.button_cancel).setVisibility(View.GONE);
            }
            // The divider lines are hidden only when both buttons are gone, so a dialog with a
            // single button keeps them.
            if (negativeText == null && positiveText == null) {
                layout.findViewById(R.id.h_line).setVisibility(View.GONE);
                layout.findViewById(R.id.bt_line).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // At this point the body holds the message, or contentView when the message is null;
            // if both are null, the layout's own content stays.
            dialog.setContentView(layout);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Because the delayed message is posted here, showing the dialog later shortens the
            // time it stays visible.
            if (autoDismiss) {
                handler.sendEmptyMessageDelayed(DISMISS_MESSAGE, dismissDelay);
            }
            return dialog;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource is resolved to text right away, so the Builder keeps only the string,
            // not the id.
            this.message = (String) context.getText(message);
            return this;
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The listener may be null, in which case the button shows its text but does nothing
            // when tapped.
            this.positiveText = (String) context
                    .getText(positiveButtonText);
            this.positiveListener = listener;

            return this;
        }

        /**
         * Set the title resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }
    }
}
