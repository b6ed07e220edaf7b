/*
 * Supplies BluetoothChecker instances for injection by taking a Context from the injected
 * provider. create wraps that provider in this class, and createChecker builds a checker directly
 * from a Context.
 */
package app.core.sensors;

import android.content.Context;

import javax.inject.Provider;

class BluetoothCheckerProvider : Provider<BluetoothChecker> {

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>) =
            BluetoothCheckerProvider(context)

        @JvmStatic
        fun createChecker(context: Context) =
            BluetoothChecker(context)
    }

    // dependencies of the BluetoothChecker constructor
    private val contextProvider: Provider<Context>

    constructor(
        context: Provider<Context>
    ) {
        this.contextProvider = context
    }

    /**
     * Each call fetches a Context and builds a new checker, so bleSupported is read again for
     * every instance.
     */
    override fun get(): BluetoothChecker {
        return createChecker(contextProvider.get())
    }
}
