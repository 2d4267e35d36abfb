/*
 * A dialog that is built only through its Builder, since the constructor is private. The Builder's
 * constructor creates the dialog, inflates the alert layout and finds the message, divider and
 * button views. The setters fill in text and wire the buttons, and create applies the window
 * settings and returns the same dialog instance. Each button dismisses the dialog before calling
 * its listener, passing the whole content view rather than the clicked button, and then records
 * the click with SensorsData.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tellevik.upbc.cashier.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TellevikAlertDialog extends Dialog {
    private TellevikAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private TellevikAlertDialog dialog;
        private View contentView;

        private TextView messageView;
        private View divider;
        private TextView okButton;
        private TextView cancelButton;

        public Builder(Context context) {
            dialog = new TellevikAlertDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent, so the size comes from the layout params given to
            // addContentView below.
            contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tellevik_layout_alert, null, false);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            divider = contentView.findViewById(R.id.tellevik_la_divide_2);
            messageView = contentView.findViewById(R.id.tellevik_la_tv_msg);
            okButton = contentView.findViewById(R.id.tellevik_la_tv_ok);
            cancelButton = contentView.findViewById(R.id.tellevik_la_tv_cancel);
        }

        /**
         * These static accessors let the anonymous click listeners reach the Builder's dialog and
         * content view through Builder.this.
         */
        public static TellevikAlertDialog getDialog(Builder builder) {
            return builder.dialog;
        }

        public static View getContentView(Builder builder) {
            return builder.contentView;
        }

        public Builder setMessage(int stringResourceId) {
            return setMessageText(this.contentView.getResources().getString(stringResourceId));
        }

        public Builder setMessageText(String message) {
            this.messageView.setText(message);
            return this;
        }

        public Builder setOkButton(int stringResourceId, final View.OnClickListener clickListener) {
            return setOkButtonText(this.contentView.getResources().getString(stringResourceId), clickListener);
        }

        /**
         * Shows the OK button, which the layout may otherwise keep hidden, and replaces any
         * earlier listener.
         */
        public Builder setOkButtonText(String okButtonText, final View.OnClickListener clickListener) {
            this.okButton.setText(okButtonText);
            this.okButton.setVisibility(View.VISIBLE);

            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Dismisses first, so the dialog closes whether or not a listener was given.
                    // If the listener throws, the tracking call after it is skipped.
                    getDialog(Builder.this).dismiss();
                    if (clickListener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    clickListener.onClick(getContentView(Builder.this));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return this;
        }

        public Builder setCancelButton(int stringResourceId, final View.OnClickListener clickListener) {
            return setCancelButtonText(this.contentView.getResources().getString(stringResourceId), clickListener);
        }

        /**
         * Also reveals the divider, so calling this method is what makes the divider appear.
         */
        public Builder setCancelButtonText(String cancelButtonText, final View.OnClickListener clickListener) {
            this.divider.setVisibility(View.VISIBLE);
            this.cancelButton.setText(cancelButtonText);
            this.cancelButton.setVisibility(View.VISIBLE);

            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    getDialog(Builder.this).dismiss();
                    if (clickListener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    clickListener.onClick(getContentView(Builder.this));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return this;
        }

        /**
         * Uses the shared cancel string as the label.
         */
        public Builder setDefaultCancelButton(final View.OnClickListener clickListener) {
            return setCancelButton(R.string.tellevik_cancel, clickListener);
        }

        public TellevikAlertDialog create() {
            dialog.setContentView(contentView);
            // The back key cancels the dialog, but touches outside it do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.tellevik_DialogTheme);
                // setBackground only exists from API 16. The transparent drawable replaces the
                // window's default background, so older devices keep that default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    window.getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            }
            return dialog;
        }
    }
}
