/*
 * Shows a titled message dialog, one at a time, through the static field dialog, which each show
 * call dismisses and replaces. A message may carry hidden detail after the separator #@#, and
 * tapping the dialog reveals it. A positive duration closes the dialog after that many
 * milliseconds, while AWAYS (0) leaves it open until the user or other code closes it. copyToClip
 * puts plain text on the system clipboard.
 */
package com.quanolix.ibv.android.viewmodule;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.lib.R;

/**
 * 提示信息框
 */
public class MsgDialog {
    /**
     * Durations in milliseconds for show: LONG is 5 s and SHORT is 2 s.
     */
    public static int LONG = 5000;
    public static int SHORT = 2000;
    public static int AWAYS = 0;//一直显示

    private MsgDialog() {
    }

    public static Dialog dialog;

    public static Dialog show(Context context, String title, final String msg) {
        return show(context, title, msg, AWAYS);
    }

    public static Dialog show(Context context, String title, String msg, int duration) {
        // A failure while dismissing the previous dialog is ignored, so the new one is still
        // shown.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
        dialog = new Dialog(context, R.style.ICNDialogStyle);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_msg, null);
        TextView tvTitle = (TextView) layout.findViewById(R.id.msg_title);
        TextView tvContent = (TextView) layout.findViewById(R.id.msg_content);
        final TextView tvError = (TextView) layout.findViewById(R.id.tvError);
        // Only the first two parts are used: "Save failed#@#timeout" shows "Save failed" and,
        // after a tap, the prefixed error line ending in "timeout"; text after a second separator
        // is dropped.
        String[] msgs = msg.split("#@#");
        tvTitle.setText(title);
        tvContent.setText(msgs[0]);
        if (msgs != null && msgs.length > 1) {
            // Without a separator no tap listener is set, so the error view keeps the visibility
            // from the layout.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvError.setVisibility(View.VISIBLE);
                    String errStr = "错误详细信息: " + msgs[1];
                    tvError.setText(errStr);
                }
            });
        }
        // Only timed messages block outside-touch cancel. The timer closes its own message only,
        // not a newer one shown meanwhile.
        if (duration > 0) {
            dialog.setCanceledOnTouchOutside(false);
            final Dialog timed = dialog;
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (timed.isShowing()) {
                        timed.dismiss();
                    }
                }
            },duration);
        }
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VinTipDialog.hideBottomUIMenu(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Uses a null label; the new clip replaces whatever the clipboard held.
     */
    public static void copyToClip(Context context, String text) {
        ClipboardManager clipboardManager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
