/*
 * A ProgressDialog that replaces the default look with a layout containing a continuously rotating
 * image and a line of text. The text comes from the constructor or setText and is read once in
 * onCreate. Because onCreate runs only the first time the dialog is shown, later setText calls do
 * not update the view. The back key dismisses the dialog, and dismiss stops the rotation.
 */
package cyrenor.module.M0038_CarNetMap.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyrenor.module.M0038_CarNetMap.R;

public class LoadingDialog extends ProgressDialog {

    /**
     * 声明变量
     */
    private ImageView rotateIv;
    private TextView content;
    LinearLayout lyt;
    private String text;

    /**
     * Kept so onCreate can load the rotation animation resource.
     */
    private Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }

    /**
     * Only takes effect if called before the dialog is first shown.
     */
    public void setText(String text) {
        this.text = text;
    }


    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.loading);
        lyt = (LinearLayout) findViewById(R.id.loading_width_ly);
        rotateIv = (ImageView) findViewById(R.id.rotate_iv);

        // 加载旋转动画
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_load);

        // 匀速旋转
        LinearInterpolator lin = new LinearInterpolator();

        // Without the linear interpolator, the loaded animation would use its own default easing
        // rather than constant speed.
        rotateAnim.setInterpolator(lin);
        rotateIv.startAnimation(rotateAnim);

        // 显示文字
        content = (TextView) findViewById(R.id.toas_text);
        // Concatenation turns a null text into the literal string "null".
        content.setText("" + text);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        lyt.setLayoutParams(linearParams);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog regardless of any cancelable setting on it.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed first. The animation is cleared afterwards so the image stops
        // rotating once hidden.
        super.dismiss();
        // rotateIv is set in onCreate, so a dialog that was never shown has none.
        if (rotateIv != null) {
            rotateIv.clearAnimation();// 隐藏对话框时，清除动画
        }
    }

}
