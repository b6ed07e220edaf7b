/*
 * Wraps an Android Dialog that the nested Builder assembles: callers set a request and a context,
 * optionally set cancelability and callbacks, then call build() and show(). build() inflates the
 * layout, fills it from the request's resource ids and wires both buttons. After that, the wrapper
 * only shows and dismisses that dialog.
 */
package app.permission.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import app.ui.databinding.PermissionDialogBinding

/**
 * Explains a permission request (its title, image and text) before the system asks for it. Either
 * button closes the dialog, then runs its callback: OK the positive one, cancel the negative one.
 */
class PermissionDialog private constructor(private val dialog: Dialog) {

    /**
     * Returns this, so build().show() still leaves the caller a handle for dismiss().
     */
    fun show(): PermissionDialog {
        dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    class Builder {
        private var request: PermissionRequest? = null
        /**
         * False by default, so the back key and outside touches do not close the dialog; the user
         * must tap a button.
         */
        private var cancelable = false
        private var negativeCallback: (() -> Unit)? = null
        private var positiveCallback: (() -> Unit)? = null
        private var context: Context? = null

        fun setRequest(request: PermissionRequest) = apply { this.request = request }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setNegativeCallback(callback: () -> Unit) = apply { negativeCallback = callback }

        fun setPositiveCallback(callback: () -> Unit) = apply { positiveCallback = callback }

        fun withContext(context: Context) = apply { this.context = context }

        fun build(): PermissionDialog {
            // A missing context or request throws IllegalStateException with this message. The
            // callbacks are optional.
            val context = checkNotNull(context) { "Please provide a context" }
            val request = checkNotNull(request) { "Please provide a permission request" }
            val binding = PermissionDialogBinding.inflate(LayoutInflater.from(context))
            binding.title.setText(request.title)
            binding.image.setImageResource(request.image)
            binding.body.setText(request.body)
            val dialog = Dialog(context)
            dialog.setContentView(binding.root)
            // When the dialog is cancelable, closing it with the back key runs neither callback.
            dialog.setCancelable(cancelable)
            binding.okBtn.setOnClickListener {
                // The dialog is already closed when the callback runs. A null callback only closes
                // it.
                dialog.dismiss()
                positiveCallback?.invoke()
            }
            binding.cancelBtn.setOnClickListener {
                dialog.dismiss()
                negativeCallback?.invoke()
            }
            // Each build() creates a new binding and a new Dialog.
            return PermissionDialog(dialog)
        }
    }
}
