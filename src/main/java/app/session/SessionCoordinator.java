/*
 * Runs the session lifecycle as a state machine on one scheduled thread. Callers report events
 * such as a start result, a socket opening, an error or a failure, and each becomes an applyState
 * call that is queued to the coordinator thread or run inline when already on it. Each state
 * entered triggers side effects through the SessionActions given to setActions, so actions must be
 * set before any state is applied. Failures lead back to INITIAL, which schedules a reconnect
 * delayed by the backoff policy for the current attempt count. DISABLED stops work until
 * runAndInitialize applies INITIAL.
 */
package app.session;

import app.log.NamedThreadFactory;
import app.log.CyraRixLog;
import app.log.TrafficStatsThreadFactory;
import cyrarix.scheduler.BackoffStrategy;
import app.network.ApiException;
import app.sdk.core.internal.network.model.SessionResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SessionCoordinator {

    public final ScheduledExecutorService scheduler;
    public final BackoffStrategy backoffPolicy;
    /**
     * Replaced as a whole and never mutated: each change builds a new snapshot. It starts DISABLED
     * with attempt 0 and no session.
     */
    public StateSnapshot state = new StateSnapshot(SessionState.DISABLED, 0, null);
    public SessionActions actions;

    public interface SessionActions {
        boolean canStartSession();
        void disconnect();
        void prepareSession();
        void startSession(String apiKey);
        void stopPlugins();
        void connectSocket(SessionResponse sessionResponse);
        void resumeOfflineSending();
        void sendOfflineBatches(int sessionId);
        void resetIds();
        void scheduleOfflineSend(long timeout);
    }

    /**
     * Immutable triple of state, retry attempt count and last session response; each with-method
     * returns a copy with one field changed.
     */
    public static final class StateSnapshot {
        public final SessionState      state;
        public final int               attempt;
        public final SessionResponse session;

        public StateSnapshot(SessionState    state,
                             int             attempt,
                             SessionResponse session) {
            this.state   = state;
            this.attempt = attempt;
            this.session = session;
        }

        public StateSnapshot withAttempt(int value) {
            return new StateSnapshot(state, value, session);
        }

        public StateSnapshot withState(SessionState value) {
            return new StateSnapshot(value, attempt, session);
        }

        public StateSnapshot withSession(SessionResponse value) {
            return new StateSnapshot(state, attempt, value);
        }
    }

    /**
     * A single-threaded executor makes coordinator tasks, scheduled connects and queued state
     * changes run one at a time.
     */
    public SessionCoordinator(BackoffStrategy backoffPolicy) {
        this(backoffPolicy, Executors.newSingleThreadScheduledExecutor(
                new TrafficStatsThreadFactory(
                        new NamedThreadFactory("cyrarix.session-coordinator"),
                        1203)));
    }

    public SessionCoordinator(BackoffStrategy backoffPolicy, ScheduledExecutorService executor) {
        this.backoffPolicy = backoffPolicy;
        scheduler = executor;
    }

    // event callbacks

    public final void onStartFailed() {
        applyState(SessionState.START_FAILED);
    }

    /**
     * When a different session id replaces an earlier session, the id generator is reset before
     * STARTED is applied. A first session, or the same id again, keeps the ids.
     */
    public void onSessionStarted(SessionResponse sessionResponse) {
        boolean hadPreviousSession = state.session != null;
        int  previousId     = hadPreviousSession ? getSessionIdValue() : 0;
        if (hadPreviousSession && previousId != sessionResponse.id) {
            actions.resetIds();
        }
        state = state.withSession(sessionResponse);
        applyState(SessionState.STARTED);
    }

    public void onSessionError(Exception e) {
        CyraRixLog.debug("onSessionStartFailed: %s", e);
        onStartFailed();
    }

    /**
     * Rejections that a retry cannot fix disable the coordinator; any other error type goes to
     * START_FAILED, which schedules another attempt.
     */
    public void onStartRejected(ApiException e) {
        switch (e.errorType) {
            case APP_LOCKED: {
                CyraRixLog.verbose("Application was locked");
                disableOnError();
                break;
            }
            case APP_NOT_FOUND: {
                CyraRixLog.verbose("Application doesn't exist. Maybe your API KEY is invalid");
                disableOnError();
                break;
            }
            case INVALID_PARAMS: {
                CyraRixLog.verbose("Attempt to start session with invalid arguments");
                disableOnError();
                break;
            }
            case BILLING_REQUIRED: {
                CyraRixLog.verbose("You have run out your traffic limits. You can buy additional traffic on CyraRix web");
                disableOnError();
                break;
            }
            case PLATFORM_MISMATCH: {
                CyraRixLog.verbose("Current API KEY relates to another platform");
                disableOnError();
                break;
            }
            case MISSING_SDK_PUBLIC_KEY:
            case ENCRYPTION_REQUIRED: {
                CyraRixLog.verbose("Current application has enabled encryption. You should specify public key");
                disableOnError();
                break;
            }
            default: {
                CyraRixLog.verbose("Session start failed. %s", e.errorType);
                onStartFailed();
            }
        }
    }

    public void onSocketConnecting() {
        applyState(SessionState.SOCKET_CONNECTING);
    }

    public void onSocketConnected() {
        applyState(SessionState.SOCKET_CONNECTED);
    }

    /**
     * A disconnect only counts while connected or connecting, so errors reported in other states
     * do not start a second reconnect cycle.
     */
    public void onSocketDisconnected(Throwable ce) {
        CyraRixLog.debug("onSocketDisconnected: %s", ce);
        CyraRixLog.error(ce);
        final boolean connected = getCurrentState() == SessionState.SOCKET_CONNECTED;
        final boolean connecting = getCurrentState() == SessionState.SOCKET_CONNECTING;
        if (connected || connecting) applyState(SessionState.SOCKET_DISCONNECTED);
    }

    public void onSocketConnectionFailed(Exception ex) {
        CyraRixLog.debug("onSocketConnectionFailed: %s", ex);
        applyState(SessionState.SOCKET_CONNECTING_FAILED);
    }

    public void onInternalError(Throwable ex) {
        CyraRixLog.info("Internal error");
        CyraRixLog.error(ex);
        disableOnError();
    }

    public void disable() {
        applyState(SessionState.DISABLED);
    }

    // getters

    public int getSessionIdValue() {
        // Returns 0 while no session has been recorded.
        return state.session != null ? state.session.id : 0;
    }

    public SessionState getState() {
        return state.state;
    }

    public boolean isDisabled() {
        return state.state == SessionState.DISABLED;
    }

    public boolean isSocketConnected() {
        return getCurrentState() == SessionState.SOCKET_CONNECTED;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    // state machine

    public final SessionState getCurrentState() {
        return state.state;
    }

    public final void disableOnError() {
        applyState(SessionState.DISABLED);
    }

    /**
     * The transition goes through runOnCoordinator. Nested applyState calls made by a handler pass
     * the same thread-name check, so whether they run at once or after the current task depends on
     * that match.
     */
    public final void applyState(final SessionState e) {
        runOnCoordinator(new Runnable() {
            @Override
            public void run() {
                // Reapplying the current state does nothing, and once DISABLED only INITIAL is
                // accepted, so late socket or start callbacks cannot revive a disabled session.
                if (getCurrentState() == e) return;
                if (getCurrentState() == SessionState.DISABLED && e != SessionState.INITIAL) return;

                state = state.withState(e);
                CyraRixLog.info("STATE:%s", getCurrentState().name());
                switch (getCurrentState()) {

                    // Closes any socket, restarts the in-memory flush after 500 ms and schedules
                    // the next connect with the current attempt count.
                    case INITIAL: {
                        actions.disconnect();
                        actions.scheduleOfflineSend(500);
                        scheduleConnect();
                        break;
                    }

                    // A working socket clears the retry count. Stored offline batches for this
                    // session are then sent before the in-memory flush restarts.
                    case SOCKET_CONNECTED: {
                        resetAttempt();
                        actions.resumeOfflineSending();
                        actions.sendOfflineBatches(getSessionIdValue());
                        actions.scheduleOfflineSend(500);
                        break;
                    }

                    case SOCKET_CONNECTING_FAILED: {
                        applyState(SessionState.SOCKET_DISCONNECTED);
                        break;
                    }

                    // Counts the failure before INITIAL reads the attempt count, so the next
                    // connect uses the backoff delay for one more attempt; from attempt 0 the
                    // delay becomes the one for attempt 1.
                    case SOCKET_DISCONNECTED: {
                        incrementAttempt();
                        applyState(SessionState.INITIAL);
                        break;
                    }

                    case SOCKET_CONNECTING: {
                        break;
                    }

                    case START_FAILED: {
                        applyState(SessionState.INITIAL);
                        incrementAttempt();
                        break;
                    }

                    case STARTED: {
                        actions.disconnect();
                        resetAttempt();
                        actions.connectSocket(state.session);
                        break;
                    }

                    // The token of the previous session, if there is one, is passed on; a first
                    // start passes null.
                    case STARTING: {
                        actions.disconnect();
                        String apiKey = state.session != null ? state.session.token : null;
                        actions.startSession(apiKey);
                        break;
                    }

                    // Stops the socket, the in-memory flush and the plugins; nothing restarts
                    // until INITIAL is applied.
                    case DISABLED: {
                        actions.disconnect();
                        actions.resumeOfflineSending();
                        actions.stopPlugins();
                        break;
                    }

                    // Makes a first connect cycle count as attempt 1, while later cycles keep
                    // their count.
                    case TRYING_TO_CONNECT: {
                        if (state.attempt == 0) {
                            incrementAttempt();
                        }
                        break;
                    }

                    default: {
                        CyraRixLog.debug("Not handled state:", state.state.name());
                    }
                }
            }
        });
    }

    public final void incrementAttempt() {
        state = state.withAttempt(state.attempt + 1);
    }

    public final void resetAttempt() {
        state = state.withAttempt(0);
    }

    /**
     * The delay comes from the backoff policy for the attempt count at scheduling time. When the
     * task fires, a disabled coordinator does nothing. Otherwise it enters TRYING_TO_CONNECT, then
     * STARTING if actions allow a start, or INITIAL, which schedules another try.
     */
    public final void scheduleConnect() {
        long delay = backoffPolicy.getBackoffDelay(state.attempt);
        CyraRixLog.info("schedule connect task in %s (%s)", delay, state.attempt);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (isDisabled()) return;
                applyState(SessionState.TRYING_TO_CONNECT);
                if (actions.canStartSession()) {
                    applyState(SessionState.STARTING);
                } else {
                    applyState(SessionState.INITIAL);
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public void setActions(SessionActions actions) {
        this.actions = actions;
    }

    /**
     * Calls prepareSession, runs the given setup, then applies INITIAL, the only state that leaves
     * DISABLED, all within one coordinator task.
     */
    public void runAndInitialize(final Runnable task) {
        runOnCoordinator(new Runnable() {
            @Override
            public void run() {
                actions.prepareSession();
                task.run();
                applyState(SessionState.INITIAL);
            }
        });
    }

    /**
     * Runs the task at once if the current thread's name equals the coordinator thread name
     * (ignoring case), and otherwise hands it to the scheduler.
     */
    public final void runOnCoordinator(Runnable task) {
        if (Thread.currentThread().getName().equalsIgnoreCase("cyrarix.session-coordinator")) {
            task.run();
        } else {
            scheduler.execute(task);
        }
    }
}
