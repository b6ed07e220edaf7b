package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Dispatches lifecycle events to provided listeners
 * It deduplicates events: if the new event is the same as before - the newly arrived one is filtered out
 * New listener doesn't receive previously called events
 */
public final class ActivityLifecycleDispatcher {

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static final class SingletonHolder {
        public static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();
        public static ActivityLifecycleDispatcher get() {
            return INSTANCE;
        }
    }
    public static final class CompositeListener implements ActivityListener {
        /**
         * Because this is a set, adding the same listener twice registers it once. Iteration runs
         * over a snapshot, so a listener added during a dispatch misses the current event.
         */
        public final Collection<ActivityListener> listeners = new CopyOnWriteArraySet<>();
        public final void add(ActivityListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onEvent(WeakReference<Activity> owner, ActivityEvent event, Object... args) {
            for (ActivityListener listener : listeners) {
                listener.onEvent(owner, event, args);
            }
        }
    }
    public interface ActivityListener {
        /**
         * Listener doesn't count on receiving duplicated events, it will receive only proper new ones in order
         * @param owner holder of the event
         * @param event occurred event
         * @param args any extra args passed along with an event
         */
        void onEvent(WeakReference<Activity> owner, ActivityEvent event, Object... args);
    }

    public final CompositeListener listeners = new CompositeListener();
    /**
     * Holds the last delivered event per activity. It is keyed by hashCode rather than by the
     * Activity, so the map does not retain activities.
     */
    public final LinkedHashMap<Integer, ActivityEvent> lastEvents = new LinkedHashMap<>();

    public static ActivityLifecycleDispatcher getInstance() {
        return ActivityLifecycleDispatcher.SingletonHolder.get();
    }

    public final boolean isNewEvent(Activity activity, ActivityEvent event) {
        // Only an immediate repeat of the same event is dropped, so ON_PAUSE, ON_RESUME, ON_PAUSE
        // delivers all three.
        if (lastEvents.get(activity.hashCode()) == event) {
            return false;
        }

        return true;
    }

    public final synchronized boolean dispatch(Activity activity, ActivityEvent event, Object... args) {
        if (!isNewEvent(activity, event))
            return false;

        // Listeners run before the event is recorded, so if one throws, the same event is not
        // treated as a repeat next time. The WeakReference keeps listeners from holding the
        // activity.
        listeners.onEvent(new WeakReference<>(activity), event, args);
        lastEvents.put(activity.hashCode(), event);
        return true;
    }

    public void addListener(final ActivityListener listener) {
        listeners.add(listener);
    }

    public void handleDestroy(final Activity activity) {
        dispatch(activity, ActivityEvent.ON_DESTROY);
        // Removing the entry after ON_DESTROY keeps the map from growing with each activity. A
        // later activity with the same hash starts fresh.
        lastEvents.remove(activity.hashCode());
    }

    public void handlePause(final Activity activity) {
        dispatch(activity, ActivityEvent.ON_PAUSE);
    }

    public void handleStop(final Activity activity) {
        dispatch(activity, ActivityEvent.ON_STOP);
    }

    public void handleCreate(final Activity activity, final Bundle savedInstanceState) {
        dispatch(activity, ActivityEvent.ON_CREATE, savedInstanceState);
    }

    public void handleResume(final Activity activity) {
        dispatch(activity, ActivityEvent.ON_RESUME);
    }

    public void handleStart(final Activity activity) {
        dispatch(activity, ActivityEvent.ON_START);
    }

}
