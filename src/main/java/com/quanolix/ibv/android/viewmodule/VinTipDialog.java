/*
 * Shows a wrap-content dialog with a fixed HTML-formatted hint. It also provides hideBottomUIMenu,
 * which the other dialogs in this package except WarnDialog call on their windows before showing,
 * to hide the navigation and status bars. The Dialog overload just passes the dialog's window on.
 */
package com.quanolix.ibv.android.viewmodule;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolix.ibv.android.lib.R;
import com.quanolix.ibv.log.Logger;

public class VinTipDialog {
    private VinTipDialog() {
    }

    /**
     * Unlike most dialogs here, this one keeps the default outside-touch cancel.
     */
    public static Dialog show(Context context) {
        Dialog dlg = new Dialog(context, R.style.ICNDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_vintip, null);
        TextView tv = (TextView) layout.findViewById(R.id.vin_tip);
        // Markup with red font spans and a line break, rendered through Html.fromHtml rather than
        // shown as plain text.
        String tip = "<font color=\"red\">提示：</font>VIN码是以<font color=\"red\">LS</font>开头的<font color=\"red\">17</font>位" +
                "<br>\t\t\t\t数字与字母的组合。例如：" ;
        // Before API 24 only the one-argument fromHtml exists; from API 24 the flag resolves color
        // names with CSS color values.
        if(Build.VERSION.SDK_INT < 24){
            tv.setText(Html.fromHtml(tip));
        }else if(Build.VERSION.SDK_INT>=24){
            tv.setText(Html.fromHtml(tip,Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        }
        context.getResources().getDisplayMetrics();
        dlg.setContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        hideBottomUIMenu(dlg);
        dlg.show();
        return dlg;
    }

    /**
     * Does nothing for a null window or on API 11 and below. API 12 to 18 hide navigation and go
     * fullscreen. API 19 and up also keep the layout stable behind the bars, use IMMERSIVE so a
     * swipe brings the bars back, and make the navigation bar translucent.
     */
    public static void hideBottomUIMenu(Window window) {

        try {
            if(window!=null) {
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    //for new api versions.
                    View decorView = window.getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
            }
        } catch (Exception e) {
            Logger.e("hideBottomUIMenu:" + e.getMessage());
        }
    }

    /**
     * dialog must be non-null; a null window from it is handled by the overload above.
     */
    public static void hideBottomUIMenu(Dialog dialog) {
        hideBottomUIMenu(dialog.getWindow());
    }

}
