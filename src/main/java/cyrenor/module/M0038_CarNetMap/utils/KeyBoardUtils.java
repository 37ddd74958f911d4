/*
 * Shows or hides the soft keyboard for a text field through the system input method service.
 */
package cyrenor.module.M0038_CarNetMap.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    /** Shows the soft keyboard for the field. */
    public static void openKeybord(EditText editText, Context context) {
        // Focus comes first, because the input method serves the focused view. SHOW_IMPLICIT makes
        // this a request rather than a forced show.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the soft keyboard of the field. */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the field's window token, and flag 0 adds no condition.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
