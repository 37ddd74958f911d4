package com.alnevex.cos1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The texts that a shown view and its children show, each after " | ", for the start and the host examples to print. */
public final class ScreenTexts {

    public static String of(View v) {
        StringBuilder out = new StringBuilder();
        add(v, out);
        return out.toString();
    }

    private static void add(View v, StringBuilder out) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" | ").append(((TextView) v).getText());
        }
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                add(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
