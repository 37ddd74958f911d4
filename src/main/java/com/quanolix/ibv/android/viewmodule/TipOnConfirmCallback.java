/*
 * Callback run when the TipDialog confirm button is tapped, before dismissal.
 */
package com.quanolix.ibv.android.viewmodule;

public interface TipOnConfirmCallback {
    public void onConfirm();
}
