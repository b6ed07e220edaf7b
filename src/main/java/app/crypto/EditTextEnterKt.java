/*
 * Runs one callback when the user submits an EditText. Submission is a hardware Enter key-up, or
 * the keyboard's done action for fields whose IME options equal exactly the done value.
 */
package app.crypto;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EditTextEnterKt {

    public static final void setOnEnterAction(EditText editText, final Function0<Unit> callback) {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is the Enter key, 1 the key-up action
                if (keyCode == 66) {
                    // Only key-up fires, so one Enter press calls the callback once rather than on
                    // both down and up, and returning true consumes it.
                    if (event.getAction() == 1) {
                        callback.invoke();
                        return true;
                    }
                }
                // Other keys return false, so the field still handles them normally.
                return false;
            }
        });
        // 6 is the "done" IME action
        if (editText.getImeOptions() == 6) {
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean b = false;
                    if (actionId == 6) {
                        callback.invoke();
                        b = true;
                    }
                    return b;
                }
            });
        }
    }
}
