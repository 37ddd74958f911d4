/*
 * Callbacks DownloadService raises when a token is ready or an update finishes.
 */
package com.quanolix.ibv.android.service;

public interface IOnUpdateFinish {

    void onFinished();
    void onTokenInit();
}
