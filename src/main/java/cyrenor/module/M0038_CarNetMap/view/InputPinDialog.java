/*
 * A dialog for entering a six-digit code, assembled through the nested Builder. The Builder's
 * setters gather the title, message, button labels and listeners, and create() reads them once.
 * create() inflates the layout, caps the input area's width, wires the buttons and returns a
 * dialog that cannot be cancelled by an outside touch. The positive listener receives the code
 * only when exactly six characters were entered. The negative button hides the keyboard, dismisses
 * the dialog and passes an empty string.
 */
package cyrenor.module.M0038_CarNetMap.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.utils.ToastUtil;

public class InputPinDialog extends Dialog {
    public InputPinDialog(Context context) {
        super(context);
    }

    public InputPinDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Opens the soft keyboard with the dialog and resizes the window so the content stays
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The context must be an Activity, because it is cast to one here. The result is the default
     * display width in pixels.
     */
    public static int getWidth(Context context) {
        return ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog directly even though create() sets it non-cancelable. It does
        // not call the negative listener.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(Dialog dialog, String text);
    }

    /**
     * Every setter returns this for chaining. create() reads the fields at call time, so setters
     * called after create() do not change a dialog that already exists.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Public, but assigned only inside create(), so it is null until create() runs.
         */
        public PayPwdEditText inputPinPv;
        private TextView titleTv;
        private OnButtonClickListener positiveListener;
        private OnButtonClickListener negativeListener;
        private View contentView;
        /**
         * Zero means "no custom colour". A colour whose int value is 0 therefore can never be
         * applied to the message.
         */
        private int TextColor = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The cast assumes the resource resolves to a plain String rather than styled text.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setColor(int rgb) {
            this.TextColor = rgb;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnButtonClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnButtonClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnButtonClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnButtonClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public InputPinDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final InputPinDialog dialog = new InputPinDialog(context, R.style.CustomDialog);
            // An outside touch will not close the dialog. Closing happens through the buttons,
            // through the back-key handling in onKeyDown, or through a listener calling dismiss.
            dialog.setCancelable(false);
            final View view = inflater.inflate(R.layout.dialog_input_pin3, null);

            final LinearLayout inputPinLlyt = (LinearLayout) view.findViewById(R.id.llyt_input_pin);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputPinLlyt.getLayoutParams();
            inputPinPv = (PayPwdEditText) view.findViewById(R.id.gpv);
            inputPinPv.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
            titleTv = (TextView) view.findViewById(R.id.title);
            // 按dialog宽，定宽
            float width;
            // Takes 80% of the screen width, capped at 400dp. Example: a 1080 px screen gives 864;
            // at density 3 the cap is 1200, so 864 is kept. A 2560 px screen at density 2 gives
            // 2048, which is capped to 800.
            width = (float) (getWidth(context) * 0.8);
            // 按dialog宽，定宽,宽不超过400dp
            if (width > dip2px(context, 400))
                width = dip2px(context, 400);
            // The layout params object comes from the inner input layout and is then applied to
            // the root view.
            params.width = (int) (width);
            view.setLayoutParams(params);
            dialog.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) view.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // Without a listener the button still shows its text, but clicks do nothing.
                if (positiveListener != null) {
                    view.findViewById(R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String pinCode = inputPinPv.getPwdText().toString();
                                    // An empty code or one shorter than six characters shows a
                                    // toast and leaves the dialog open.
                                    if (TextUtils.isEmpty(pinCode) || pinCode.length() < 6) {
                                        ToastUtil.show(Builder.this.context, "请输入六位验证码！");
                                    } else {
                                        // Codes longer than six characters fall through silently.
                                        // The dialog is not dismissed here, so the listener must
                                        // dismiss it itself.
                                        if (pinCode.length() == 6) {
                                            InputMethodManager imm = (InputMethodManager) Builder.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            // Hides the keyboard before handing control to the
                                            // listener, so it does not stay open if the listener
                                            // dismisses the dialog.
                                            imm.hideSoftInputFromWindow(inputPinLlyt.getWindowToken(), 0);
                                            positiveListener.onButtonClick(dialog, pinCode);
                                        }
                                    }

                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                view.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) view.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                // Without a listener the cancel button does nothing, not even dismiss.
                if (negativeListener != null) {
                    view.findViewById(R.id.negativeButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    InputMethodManager imm = (InputMethodManager) Builder.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(inputPinLlyt.getWindowToken(), 0);
                                    // Dismisses before the listener runs, so the listener sees an
                                    // already closed dialog.
                                    dialog.dismiss();
                                    negativeListener.onButtonClick(dialog, ""); // 返回
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                view.findViewById(R.id.negativeButton)
                        .setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                TextView tv = ((TextView) view.findViewById(R.id.message));
                tv.setText(message);
                // A custom colour also moves the message text to the top, centred horizontally.
                // Without a colour, the layout's default gravity is kept.
                if (this.TextColor != 0) {
                    // 设置颜色
                    tv.setTextColor(this.TextColor);
                    // 设置显示位置
                    tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                }
            } else if (contentView != null) {
            }
            // Sets the same inflated view as the content again, so the view ends up as the
            // dialog's content.
            dialog.setContentView(view);
            return dialog;
        }
    }


    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
     * Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
