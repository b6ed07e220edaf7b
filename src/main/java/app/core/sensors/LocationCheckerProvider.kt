/*
 * Supplies GpsStatusReporter instances for injection from a provided Context. create wraps that
 * Context provider in this class, and createChecker builds a reporter from a Context the caller
 * already has.
 */
package app.core.sensors;

import android.content.Context;

import javax.inject.Provider;

class LocationCheckerProvider : Provider<GpsStatusReporter> {

    companion object {
        @JvmStatic
        fun create(context: Provider<Context>) =
            LocationCheckerProvider(context)

        @JvmStatic
        fun createChecker(context: Context) =
            GpsStatusReporter(context)
    }

    // dependencies of the GpsStatusReporter constructor
    private val contextProvider: Provider<Context>

    constructor(
        context: Provider<Context>
    ) {
        this.contextProvider = context
    }

    /**
     * Fetches a Context on each call and returns a newly constructed GpsStatusReporter; nothing is
     * cached here.
     */
    override fun get(): GpsStatusReporter {
        return createChecker(contextProvider.get())
    }
}
