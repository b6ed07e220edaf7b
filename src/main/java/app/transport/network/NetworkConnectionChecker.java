/*
 * Answers connectivity queries from the Android ConnectivityManager. It also registers a broadcast
 * receiver for connectivity-change intents, which tells an optional ConnectivityListener whether
 * the network is up. The same receiver serves both the polled query and the pushed notifications.
 */
package app.transport.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkConnectionChecker implements ConnectionChecker {

    public final ConnectivityReceiver receiver;

    public NetworkConnectionChecker(Context context) {
        receiver = new ConnectivityReceiver(context);
        // The receiver is registered with the given context as soon as the checker is built.
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public boolean isConnected() {
        return receiver.isNetworkAvailable();
    }

    public static final class ConnectivityReceiver extends BroadcastReceiver {

        public final ConnectivityManager connectivityManager;
        public ConnectivityListener listener;

        public ConnectivityReceiver(Context context) {
            // getSystemService may return null, and isNetworkAvailable then reports offline.
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public boolean isNetworkAvailable() {
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Connecting counts as available, so a network that is still being set up reports
                // true.
                return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            }

            return false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts received before a listener is assigned are ignored.
            if (listener == null) {
                return;
            }

            // State is re-read from ConnectivityManager rather than from the intent, so the
            // callback reflects the state at the moment of delivery.
            if (isNetworkAvailable()) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }
}
