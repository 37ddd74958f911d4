/*
 * Shows a confirm/cancel dialog with caller-supplied content and button labels, and returns the
 * Dialog. Each button first calls its callback and then dismisses the dialog. The dialog size
 * depends on screen orientation.
 */
package com.quanolix.ibv.android.viewmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.lib.R;

public class TipDialog {
    private TipDialog() {
    }

    /**
     * Both callbacks are invoked without a null check, so callers must pass non-null ones. Closing
     * with the back key dismisses the dialog without calling either callback.
     */
    public static Dialog show(Context context, String content, String ok, String cancel,
                              final TipOnConfirmCallback call, final TipOnCancelCallback cancelCall) {
        final Dialog dlg = new Dialog(context, R.style.ICNDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_tip, null);
        TextView OkTv = (TextView) layout.findViewById(R.id.tip_btns_ok);
        TextView CancelTv = (TextView) layout.findViewById(R.id.tip_btns_cancel);
        TextView ContentTv = (TextView) layout.findViewById(R.id.tip_content);
        // Two tabs indent the first line of the content.
        String tab = "\t\t";
        ContentTv.setText(tab + content);
        OkTv.setText(ok);
        CancelTv.setText(cancel);
        CancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                cancelCall.onCancel();
                dlg.dismiss();
            }
        });
        OkTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                call.onConfirm();
                dlg.dismiss();
            }
        });

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dlg.setCanceledOnTouchOutside(false);
        // Portrait uses 90% of the width by 35% of the height, and landscape 50% by 50%; a
        // 1080x1920 portrait screen gives 972x672. Multiplying before dividing keeps integer
        // precision.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            dlg.setContentView(layout, new ViewGroup.LayoutParams(
                    dm.widthPixels * 90 / 100,
                    dm.heightPixels * 35 / 100));
        }else{
            dlg.setContentView(layout, new ViewGroup.LayoutParams(
                    dm.widthPixels * 50 / 100,
                    dm.heightPixels * 50 / 100));
        }
        VinTipDialog.hideBottomUIMenu(dlg);
        dlg.show();
        return dlg;
    }
}
