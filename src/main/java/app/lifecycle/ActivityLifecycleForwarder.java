/*
 * Application-level lifecycle callbacks that pass each activity event to the shared
 * ActivityLifecycleDispatcher singleton, one handle method per callback. The dispatcher drops
 * repeats of an activity's last event and notifies its listeners. Saving instance state is not
 * forwarded.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Forwards lifecycle events from application to ActivityLifecycleDispatcher
 */
public class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks {



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The saved-state bundle travels as the event's extra argument, and this is the only
        // callback here that passes one.
        ActivityLifecycleDispatcher.getInstance().handleCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // After dispatching destroy, the dispatcher forgets this activity's last event, so a later
        // activity with the same hash code starts fresh.
        ActivityLifecycleDispatcher.getInstance().handleDestroy(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().handlePause(activity);
    }


    @Override
    public void onActivityResumed(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().handleResume(activity);
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().handleStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().handleStop(activity);
    }


}
