/*
 * Shows a web view inside a dialog sized from the screen, loading either a URL or a generated HTML
 * page that centres one image. The constructor inflates the layout, loads htmUrl, and wires the
 * close button and the dismiss listener so the web view goes back to htmUrl whenever the dialog
 * closes. Callers then open the dialog with showICN, which loads a given URL, or showICN1, which
 * wraps an image path in HTML. Each instance keeps its one Dialog and web view for reuse.
 */
package com.quanolix.ibv.android.viewmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanolix.ibv.android.lib.R;
import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.utils.SPUtils;
import com.quanolix.ibv.android.utils.ScreenUtils;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.android.webview.ICNViewWebView;

/**
 * ICNpopup
 */
public class ICNDialog {
    /**
     * Kept for loadImgUrlCenterStyle, which runs after construction.
     */
    Context context;
    Dialog dlg;
    ICNViewWebView icnWebView;
    /**
     * Page the web view is reset to; the listeners read the constructor parameter of the same
     * name, which holds the same value.
     */
    String htmUrl;

    public ICNDialog(Context context, String htmUrl) {
        this.context = context;
        dlg = new Dialog(context, R.style.ICNDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_view_icn, null);
        // The close button reloads htmUrl and then dismisses; dismissing also fires the dismiss
        // listener below, which loads htmUrl again.
        layout.findViewById(R.id.view_icn_close).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        icnWebView.loadUrl(htmUrl);
                        dlg.dismiss();
                    }
                });
        // Also runs when the dialog is cancelled with the back key, so every way of closing leaves
        // the web view on htmUrl for the next show.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //重置webview
                icnWebView.loadUrl(htmUrl);
            }
        });
        // Assigned after the listeners are set; they read icnWebView only when clicked or
        // dismissed, by which time it is set.
        icnWebView = (ICNViewWebView) layout
                .findViewById(R.id.view_icn_webview);
        icnWebView.loadUrl(htmUrl);
        this.htmUrl = htmUrl;
        int[] wh = ScreenUtils.getScreenWH(context);
        dlg.setCanceledOnTouchOutside(false);
        // Content is full screen when nothing is stored under ConfigService.Cur_CARMODEL and 80%
        // of it otherwise; for wh = {1920, 1080} the layout becomes 1536 by 864.
        float roate = 1;
        String cheModel = SPUtils.get(context, ConfigService.Cur_CARMODEL, "") + "";
        if (StringUtils.isNotNullorEmpty(cheModel)) {
            roate = (float) 0.8;
        }
        dlg.setContentView(layout, new ViewGroup.LayoutParams((int)(wh[0] * roate), (int)(wh[1] * roate)));
        // Applied before show, so the dialog window opens with the system bars hidden.
        VinTipDialog.hideBottomUIMenu(dlg);
    }

    /**
     * icnJS goes straight to loadUrl, so it may be an ordinary URL or a javascript: URL acting on
     * the page already loaded.
     */
    public void showICN(Context context, String icnJS) {
        icnWebView.loadUrl(icnJS);
        dlg.show();
    }

    public void showICN1(Context context, final String icnPath) {
        // Posted to the web view's queue, so it runs on the UI thread after this method returns
        // and the dialog is showing.
        icnWebView.post(new Runnable() {
            public void run() {
                loadImgUrlCenterStyle(icnPath);
                // A path containing svg in any letter case is then loaded directly, replacing the
                // HTML wrapper just set; a.SVG is loaded as a URL, while a.png stays in the
                // wrapper.
                if (icnPath.toLowerCase().contains("svg")) {
                    icnWebView.loadUrl(icnPath);
                }
            }
        });
        dlg.show();
    }
    private void imgReset(){

    }
    /**
     * Builds a page whose single img, limited to 100% width, sits centred on white, and loads it
     * as text/html with no base URL, so imageUrl needs to be absolute.
     */
    public void loadImgUrlCenterStyle(String imageUrl) {
        ScreenUtils.getScreenWH(context);
        StringBuffer sb = new StringBuffer();
        sb.append("<html>")
                .append("<head>")
                .append("<meta http-equiv='Content-Type' content='text/html'; charset='UTF-8'>")
                .append("<style type='text/css'>")
                .append("html,body{}")
                .append("*{margin:0;padding:0;}")
                .append(".response-img {max-width: 100%;}")
                .append("#box {text-align: center;background: #fff;}")
                .append("#box span {display: table-cell;vertical-align: top;}")
                .append("</style>")
                .append("<title>")
                .append("</title>")
                .append("</head>")
                .append("<body style='text-align: center;'>")
                .append("<div id='box'>")
                .append("<img src='" + imageUrl + "' class='response-img' style=''/>")
                .append("</div>")
                .append("</body>")
                .append("</html>");
        icnWebView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
    }

}
