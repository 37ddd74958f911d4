/*
 * Callback run when the TipDialog cancel button is tapped, before dismissal.
 */
package com.quanolix.ibv.android.viewmodule;

public interface TipOnCancelCallback {
    public void onCancel();
}
