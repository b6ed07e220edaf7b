package app.crypto

import android.widget.EditText
import androidx.fragment.app.Fragment

// The helpers stand as Java (FragmentKeyboardKt, EditTextEnterKt); Kotlin callers use them as extensions.

fun Fragment.hideKeyboard() = FragmentKeyboardKt.hideKeyboard(this)

fun EditText.setOnEnterAction(callback: () -> Unit) = EditTextEnterKt.setOnEnterAction(this, callback)
