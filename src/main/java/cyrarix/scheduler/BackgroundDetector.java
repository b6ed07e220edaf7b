/*
 * Tracks whether the app is in the foreground by counting started activities through a lifecycle
 * listener that is registered at construction. After start, a positive count reports the
 * foreground at once. A drop to zero schedules the background report on the executor after
 * delayMs, and the pending task is cancelled if an activity starts again first. Changes to shared
 * state run under the object's lock, because the delayed task runs on the executor thread.
 */
package cyrarix.scheduler;

import android.app.Activity;

import app.log.CyraRixLog;
import app.lifecycle.ActivityEvent;
import app.lifecycle.ActivityLifecycleDispatcher;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BackgroundDetector {
	public final ScheduledExecutorService executor;
	public final Runnable backgroundTask = new Runnable() {
		@Override
		public void run() {
			onAppBackground();
		}
	};
	public final ActivityLifecycleDispatcher.ActivityListener activityListener = new ActivityLifecycleDispatcher.ActivityListener() {
		@Override
		public void onEvent(WeakReference<Activity> activity, ActivityEvent event, Object... args) {
			if (event == ActivityEvent.ON_START) {
				// Counting starts at construction, before start, so start sees the current number
				// of activities.
				activityCount++;
			}
			if (event == ActivityEvent.ON_STOP) {
				activityCount--;
			}
			// Before start the count is kept up to date, but no transition is reported.
			if (started) {
				onActivityCountChanged(activityCount);
			}
		}
	};
	public final int delayMs;
	public final BackgroundListener listener;
	public boolean inForeground;
	public ScheduledFuture<?> pendingFuture;
	public int activityCount;
	public boolean started;

	public BackgroundDetector(ScheduledExecutorService executor, int detectionDelayMs, BackgroundListener listener) {
		this.executor = executor;
		this.listener = listener;
		this.delayMs = detectionDelayMs;

		ActivityLifecycleDispatcher.getInstance().addListener(activityListener);
	}

	/**
	 * Runs on the executor thread when the delay expires, while activity events change the state
	 * on the main thread. Hence synchronized.
	 */
	public final synchronized void onAppBackground() {
		CyraRixLog.info("application in background");
		// inForeground is not checked here, so the listener
		// is notified every time the delay expires
		listener.onBackground();
		inForeground = false;
	}

	public final synchronized void onActivityCountChanged(int activityCount) {
		// A new activity within the delay cancels the pending report: activity A stops (count 0,
		// task scheduled), then B starts (count 1) while still in the foreground, so the task is
		// cancelled.
		if (activityCount > 0) {
			if (!inForeground) {
				onAppForeground();
			} else {
				cancelFuture(pendingFuture);
			}
		} else {
			// Scheduling happens only while in the foreground, so a count of zero that is already
			// reported as background schedules nothing.
			if (inForeground) {
				pendingFuture = executor.schedule(backgroundTask, delayMs, TimeUnit.MILLISECONDS);
			}
		}
	}

	public final void cancelFuture(ScheduledFuture<?> pendingFuture) {
		// cancel(true) also interrupts the task if it is already running.
		if (pendingFuture != null && !pendingFuture.isCancelled() && !pendingFuture.isDone()) {
			pendingFuture.cancel(true);
		}
	}

	public final synchronized void onAppForeground() {
		CyraRixLog.info("application in foreground");
		cancelFuture(pendingFuture);
		listener.onForeground();
		// The flag is set only after the listener has returned.
		inForeground = true;
	}

	public void start() {
		started = true;
		// With no started activities, start still waits delayMs before reporting the background,
		// instead of reporting it at once.
		if (activityCount <= 0) {
			pendingFuture = executor.schedule(backgroundTask, delayMs, TimeUnit.MILLISECONDS);
		} else {
			onAppForeground();
		}
	}

	public interface BackgroundListener {
		void onBackground();

		void onForeground();
	}
}
