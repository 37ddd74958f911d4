/*
 * Shows one progress dialog at a time with a text label, keeping it in the static dlg so later
 * calls can update or close it. initDialog dismisses any showing dialog before building a new one,
 * so each show replaces the previous message. setText changes the label of a showing dialog, and
 * dismissDialog closes the current one.
 */
package com.quanolix.ibv.android.viewmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.lib.R;

/**
 * 进度条提示框
 */
public class LoadingDialog {
    private LoadingDialog() {
    }

    /**
     * Last dialog built; shared by every caller, so dismissDialog closes whichever was shown most
     * recently.
     */
    public static Dialog dlg;

    public static Dialog show(Context context, String desc) {
        dlg = initDialog(context, desc);
        dlg.show();
        return dlg;
    }
    /**
     * A non-null listener receives key events, for example to handle back while loading; null
     * keeps the default key handling.
     */
    public static Dialog show(Context context, String desc,DialogInterface.OnKeyListener listener) {
        dlg = initDialog(context, desc);
        if(listener!=null) {
            dlg.setOnKeyListener(listener);
        }
        dlg.show();

        return dlg;
    }

    public static void dismissDialog(){
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }
    /**
     * Public and also used by both show methods; calling it alone builds and stores the dialog
     * without showing it.
     */
    public static Dialog initDialog(Context context, String desc) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
        dlg = new Dialog(context, R.style.ICNDialogStyle);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_progress, null);
        TextView tv = (TextView) layout
                .findViewById(R.id.progress_content);
        tv.setText(desc);
        context.getResources().getDisplayMetrics();
        dlg.setCanceledOnTouchOutside(false);

        // Wrap-content sizing lets the label length set the dialog size.
        dlg.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VinTipDialog.hideBottomUIMenu(dlg);
        return dlg;
    }

    /**
     * Does nothing unless the given dialog is showing and contains progress_content, so it is a
     * no-op after dismissal.
     */
    public static void setText(Dialog dialog,String text){
        if (dialog != null && dialog.isShowing()) {
            TextView tv = (TextView) dialog.findViewById(R.id.progress_content);
            if(tv!=null) {
                tv.setText(text);
            }
        }
    }

}
