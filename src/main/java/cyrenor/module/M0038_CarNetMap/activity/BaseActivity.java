/*
 * Base screen for this module's activities: it removes the window title, wires a shared title bar
 * (back area, middle text, right area) found by id, and offers a blocking loading dialog and a
 * two-button confirm dialog. Subclasses call super.onCreate before setContentView, then call
 * initViews once their layout is set so the title views can be found, and they implement initDatas
 * and onOptiClick. Clicks registered with optiClickListener all arrive in the subclass's
 * onOptiClick, which tells views apart by id.
 */
package cyrenor.module.M0038_CarNetMap.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cyrenor.module.M0038_CarNetMap.R;
import cyrenor.module.M0038_CarNetMap.view.ConfirmDialog;
import cyrenor.module.M0038_CarNetMap.view.LoadingDialog;
import cyrenor.module.M0038_CarNetMap.view.OnOptiClickListener;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to the activity itself in onCreate and used as the context for the loading dialog.
     */
    public Context context;
    private RelativeLayout titleRlyt;
    private View leftView;
    private View rightView;
    private TextView middleTv;
    private TextView rightTv;
    private ImageView leftIv;
    private LoadingDialog loadingDialog;
    /**
     * Kept so subclasses can reach the bundle after onCreate returns.
     */
    public Bundle savedInstanceState;
    protected Animation mShowAnim;
    protected Animation mHideAnim;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Android accepts window features only before content is added, so this runs before any
        // subclass calls setContentView.
        initWindowAttr();
        context=this;
    }
    public void initWindowAttr() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    /**
     * Must run after setContentView. Any title view missing from the layout stays null; the
     * visibility setters skip it, but the getters return null.
     */
    public void initViews() {
        titleRlyt = (RelativeLayout) findViewById(R.id.title);
        leftView = findViewById(R.id.rlyt_left);
        if (leftView != null) {
            // A tap on the left area of the title bar closes the screen, acting as the back
            // button.
            leftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        rightView = findViewById(R.id.llyt_right);
        leftIv = (ImageView) findViewById(R.id.iv_left);
        middleTv = (TextView) findViewById(R.id.tv_middle);
        rightTv = (TextView) findViewById(R.id.tv_right);
        // The enter and exit animations are loaded here for subclasses; nothing in this class
        // plays them.
        mShowAnim = AnimationUtils.loadAnimation(this, R.anim.dealer_dialog_enter);
        mHideAnim = AnimationUtils.loadAnimation(this, R.anim.dealer_dialog_exit);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view frees its space in the title bar.
     */
    public void setLeftViewVisible(boolean isVisible) {
        if (leftView != null) {
            if (isVisible) {
                leftView.setVisibility(View.VISIBLE);
            } else {
                leftView.setVisibility(View.GONE);
            }
        }
    }

    public View getLeftView() {
        return leftView;
    }

    public void setMiddleViewVisible(boolean isVisible) {
        if (middleTv != null) {
            if (isVisible) {
                middleTv.setVisibility(View.VISIBLE);
            } else {
                middleTv.setVisibility(View.GONE);
            }
        }
    }

    public View getMiddleView() {
        return middleTv;
    }

    public void setRightViewVisible(boolean isVisible){
        if (rightView != null) {
            if (isVisible) {
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.GONE);
            }
        }
    }

    public View getRightView() {
        return rightView;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public TextView getMiddleTv() {
        return middleTv;
    }

    public RelativeLayout getTitleRlyt() {
        return titleRlyt;
    }

    public abstract void onOptiClick(View view);
	public abstract void initDatas();

    /**
     * 监听点击事件
     */
    public OnOptiClickListener optiClickListener = new OnOptiClickListener() {
        @Override
        public void onOptiClick(View v) {
            BaseActivity.this.onOptiClick(v);
        }
    };

    /**
     * 显示加载进度条
     */
    public void showLoadingDialog() {
		showLoadingDialog("加载中...");
	}

    /**
     * 显示加载进度条
     * @param info 提示信息
     */
    public void showLoadingDialog(String info) {
        // An empty or null message shows nothing and leaves any current dialog open.
        if(!TextUtils.isEmpty(info)) {
            // One shown before is closed first, or nothing could close it once replaced.
            closeLoadingDialog();
            loadingDialog = new LoadingDialog(context, info);
            // The dialog is not cancelable, so neither the back key nor a tap outside removes it;
            // only closeLoadingDialog does.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }
    
    /**
     * 关闭加载进度条
     */
    public void closeLoadingDialog() {
		// A dialog that exists but is no longer showing stays referenced until the next
		// showLoadingDialog replaces it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	/**
     * 显示确认对话框
     * @param info 信息
     * @param callback 回调方法
     */
    public void showConfirmDialog(String info, final ConfirmCallback callback) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage(info).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // In both buttons the callback runs before the dialog is dismissed.
                        callback.onConfirm();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancle();
                        dialog.dismiss();
                    }
                });
        ConfirmDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Receives the outcome of showConfirmDialog: onConfirm for the positive button and onCancle
     * for the negative one.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancle();
    }
}
