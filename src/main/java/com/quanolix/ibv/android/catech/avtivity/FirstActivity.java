/*
 * Launch screen that, as soon as it is created, starts LoadingActivity with a fixed token in the
 * AUTHED_TOKEN extra and stays open behind it. initViews wires a floating button to a dialog where
 * a test vehicle model is picked. The pick also starts LoadingActivity, this time with the token
 * that belongs to the chosen model.
 */
package com.quanolix.ibv.android.catech.avtivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.quanolix.ibv.android.catech.R;
import com.quanolix.ibv.android.catech.view.toolbar.ToolBarActivity;
import com.quanolix.ibv.android.utils.ToastUtils;

public class FirstActivity extends ToolBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        hideTitlebar();

        {
            // The braces only limit the scope of this intent variable.
            Intent intent = new Intent(this, LoadingActivity.class);
            // This token is the same as the last entry in tokens.
            intent.putExtra("AUTHED_TOKEN", "SC6481A5");
            startActivity(intent);
        }

    }

    @Override
    public void initViews() {
        FloatingActionButton btn = (FloatingActionButton) findViewById(R.id.enter_pm);
        // The click shows a toast and then the model choice dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(FirstActivity.this, "2222");
                selectTest();
            }
            
        });
    }


    /**
     * 选择测试车
     */
    private void selectTest() {
        // modelNames and tokens are parallel arrays. The chosen index selects the token at the same
        // position, so both must keep the same length and order.
        final String[] modelNames = {"CX70", "欧尚", "长安之星3",
                "长安星卡", "欧诺", "欧尚A800"};
        final String[] tokens = {"SC6471A5", "SC6458A5", "SC6397C5",
                "SC1027DAC5", "SC6449FVH5", "SC6481A5"};
        // Themed with AlertDialogCustom through a ContextThemeWrapper; the cancel button only
        // closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("请选择测试车型")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                });
        // -1 preselects no item, and tapping a model launches at once with no confirm step.
        dialog.setSingleChoiceItems(modelNames, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FirstActivity.this, LoadingActivity.class);
                // which is the tapped index into modelNames, so tapping the second name sends
                // tokens[1].
                intent.putExtra("AUTHED_TOKEN", tokens[which]);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
