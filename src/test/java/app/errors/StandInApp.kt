package app.errors

import android.os.Looper
import app.mower.AppInfo
import app.mower.DeviceInfo
import app.mower.MowerClient
import app.storage.InternalStorage
import app.storage.SharedPreferencesStorage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.servers.StandIns

/** The app's WeedManager as its DI builds it, against the stand-ins; [region] is the demo's LocaleFormatter. */
fun weedManager(standIns: StandIns, region: LocaleFormatter? = null): WeedManager {
    val context = RuntimeEnvironment.getApplication()
    return WeedManager(
        context, MowerClient.ServerConfig(standIns.apiEndpoint, emptyList()), MowerClient.ClientConfig(1, "stand-in-secret", "*"),
        AppInfo("Landxcape", 1, "1.0"),
        DeviceInfo({ "device-1" }, "device", "model", "product", system = DeviceInfo.OperatingSystem.ANDROID, systemVersion = "15"),
        SharedPreferencesStorage(context), InternalStorage(context), region,
    )
}

/** Runs the main looper, as the UI thread would, until [done] holds (10 s at most). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
