/*
 * Shows a warning dialog at 65% of the screen in each direction, titled by type. It keeps the
 * system bars hidden by re-applying fullscreen flags each time the system UI visibility changes.
 * Touching outside closes it.
 */
package com.quanolix.ibv.android.viewmodule;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.lib.R;

public class WarnDialog {
    private WarnDialog() {
    }

    public static Dialog show(Context context, String type, String content) {
        final Dialog dlg = new Dialog(context, R.style.ICNDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_warn, null);
        TextView tv_title = (TextView) layout.findViewById(R.id.warn_title);
        // Only "caution" and "warning" set a title; any other type, including null, keeps the
        // title from dialog_warn.
        if ("caution".equals(type)) {
            tv_title.setText(R.string.warn_caution);
        } else if ("warning".equals(type)) {
            tv_title.setText(R.string.warn_dangerous);
        }

        TextView tv = (TextView) layout.findViewById(R.id.warn_content);
        tv.setText(content);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dlg.setCanceledOnTouchOutside(true);

        // The flags are set only inside this listener, not before show, so they hide the bars
        // again each time the system reveals them.
        dlg.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {

                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN;
                        // KITKAT and up use IMMERSIVE_STICKY, where swiped-in bars hide again by
                        // themselves; older versions fall back to LOW_PROFILE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }
                        dlg.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
        // On a 1080x1920 screen this is 702x1248; integer division truncates any fraction.
        dlg.setContentView(layout, new ViewGroup.LayoutParams(
                dm.widthPixels * 65 / 100,
                dm.heightPixels * 65 / 100));
        dlg.show();
        return dlg;
    }
}
