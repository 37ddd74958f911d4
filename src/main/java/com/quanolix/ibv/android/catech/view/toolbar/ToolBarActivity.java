package com.quanolix.ibv.android.catech.view.toolbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.application.ActivityCollections;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.viewmodule.VinTipDialog;

import java.io.File;

/**
 * Base of the reader's screens: each screen's layout is shown under the title bar of
 * ToolBarHelper, whose left button (and the back key) calls back(). Every screen is added to
 * ActivityCollections when it is created, so the services use the screen on top as their Context.
 * Subclasses call initViews themselves.
 */
public abstract class ToolBarActivity extends AppCompatActivity {

    private ToolBarHelper mToolBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollections.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        super.setContentView(mToolBarHelper.getContentView());
        mToolBarHelper.getTitlebarLBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    public abstract void initViews();

    public void setTitlebarTitle(int resId) {
        ((TextView) mToolBarHelper.getTitlebarTv()).setText(resId);
    }

    public void setTitlebarTitle(String title) {
        ((TextView) mToolBarHelper.getTitlebarTv()).setText(title);
    }

    public void hideTitlebar() {
        mToolBarHelper.getTitlebarRL().setVisibility(View.GONE);
    }

    public void showTitlebar() {
        mToolBarHelper.getTitlebarRL().setVisibility(View.VISIBLE);
    }

    public FrameLayout getTitlebarRightFL() {
        return mToolBarHelper.getTitlebarRightFL();
    }

    public void turn(Class<?> cls) {
        turn(cls, null);
    }

    /**
     * Opens the screen with the bundle as its extras.
     */
    public void turn(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Leaves the screen.
     */
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * True while the reader's data (its common database) is installed.
     */
    public boolean isValidData() {
        return new File(ConfigService.getInstance().getSystemCommonDbPath()).exists();
    }

    /**
     * Hides the status and navigation bars of the activity's window.
     */
    public static void hideBottomUIMenu(Activity activity) {
        VinTipDialog.hideBottomUIMenu(activity.getWindow());
    }
}
