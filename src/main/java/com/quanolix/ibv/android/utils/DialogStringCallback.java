package com.quanolix.ibv.android.utils;

import android.app.Dialog;
import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quanolix.ibv.android.viewmodule.LoadingDialog;

/**
 * A StringCallback that shows the loading dialog while its request runs. An error closes the
 * dialog and tells the user. A successful answer closes it too, unless mode is 1: then the caller
 * closes it (LoadingDialog.dismissDialog) once it has dealt with the answer, as VinActivity does
 * after it has started a download.
 */
public class DialogStringCallback extends StringCallback {
    private final Context context;
    private final int mode;
    private Dialog dialog;

    public DialogStringCallback(Context context) {
        this(context, 0);
    }

    public DialogStringCallback(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        dialog = LoadingDialog.show(context, "加载中...");
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (mode != 1) {
            dismiss();
        }
    }

    @Override
    public void onError(Response<String> response) {
        dismiss();
        ToastUtils.show(context, "网络请求失败," + response.message());
        super.onError(response);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
