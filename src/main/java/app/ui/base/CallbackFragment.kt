/*
 * Counts retries and reports each new count to one listener, restarting from zero whenever a
 * listener is set.
 */
package app.ui.base

import androidx.viewbinding.ViewBinding

abstract class CallbackFragment<T : ViewBinding> : BaseFragment<T>() {

    private var counter = 0

    @JvmField
    var counterListener: ((counter: Int) -> Unit)? = null

    fun setCounterListener(action: (counter: Int) -> Unit) {
        counterListener = action
        counter = 0

        action.invoke(counter)
    }

    fun retry() {
        // Increments even when no listener is set.
        val current = ++counter
        counterListener?.invoke(current)
    }

}
