package app.mower;

import app.cache.ChangeListener;
import app.command.payloads.StatusResponse;
import g.a0;
import g.f0.d_2;
import g.i0.d.r;

/**
 * Mower's session state.
 */
public final class MowerSession implements ChangeListener {

    public MowerClient weed;
    public Mower mower;
    public final StatusResponse value;

    public MowerSession(final MowerClient weed, final Mower mower, final StatusResponse value) {
        super();
        r.e(weed, "weed");
        r.e(mower, "mower");
        r.e(value, "value");
        this.weed = weed;
        this.mower = mower;
        this.value = value;
    }

    public final int getCuttingHeight() {
        return value.getConfig3().getCuttingHeight();
    }

    @Override
    public void onChange(final MowerClient weed) {
        r.e(weed, "<set-?>");
        this.weed = weed;
    }

    /**
     * The scheduler gets the current client and mower. A later onChange on this session only
     * reassigns the session's own field and leaves the job as it was.
     */
    public final MowerScheduler toJob() {
        final MowerScheduler job = new MowerScheduler(value.getConfig3().getSchedule());
        job.onChange(getWeed());
        job.setMower(mower);
        return job;
    }

    public MowerClient getWeed() {
        return this.weed;
    }

    /**
     * Delegates to setRainDelay with the given seconds. The client's result is passed through only
     * when it is the c_2.d() marker; otherwise a0.a is returned.
     */
    public final Object mow(final int seconds, final d_2<? super a0> $completion) {
        final Object setRainDelay = getWeed().setRainDelay(mower, seconds, $completion);
        return (setRainDelay == g.f0.j.c_2.d()) ? setRainDelay : a0.a;
    }
}
