/*
 * Holds one mower together with a status snapshot and the client used to act on it, and keeps the
 * client current through onChange so that later calls use the latest one. It reads the rain delay
 * from the status, builds a scheduler job from its config3 scheduler, and sends rain-delay changes
 * through the client.
 */
package app.mower;

import app.cache.ChangeListener;
import app.command.payloads.StatusResponse;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Mower's session state.
 */
public final class MowerSession implements ChangeListener {

    public MowerClient weed;
    public Mower mower;
    public final StatusResponse value;

    public MowerSession(final MowerClient weed, final Mower mower, final StatusResponse value) {
        super();
        Intrinsics.checkNotNullParameter(weed, "weed");
        Intrinsics.checkNotNullParameter(mower, "mower");
        Intrinsics.checkNotNullParameter(value, "value");
        this.weed = weed;
        this.mower = mower;
        this.value = value;
    }

    public final int getRainDelayMinutes() {
        // Read from the stored status on each call; nothing in this class refreshes that status.
        return value.getConfig3().getRainDelay();
    }

    @Override
    public void onChange(final MowerClient weed) {
        Intrinsics.checkNotNullParameter(weed, "<set-?>");
        this.weed = weed;
    }

    public final MowerScheduler toJob() {
        final MowerScheduler job = new MowerScheduler(value.getConfig3().getScheduler());
        // The job gets the current client through its own onChange hook, the same one this session
        // uses, before the mower is attached.
        job.onChange(getWeed());
        job.setMower(mower);
        return job;
    }

    public MowerClient getWeed() {
        return this.weed;
    }

    /**
     * Delegates to setRainDelay with the given seconds. The client's result is passed through only
     * when it is the COROUTINE_SUSPENDED marker; otherwise Unit is returned.
     */
    public final Object mow(final int seconds, final Continuation<? super Unit> $completion) {
        final Object setRainDelay = getWeed().setRainDelay(mower, seconds, (Continuation) $completion);
        return (setRainDelay == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? setRainDelay : Unit.INSTANCE;
    }
}
