/*
 * Wraps a MowerPreview and exposes its features, id and serial number. Equality and hashing
 * delegate to the wrapped preview. A MowerClient arrives later through onChange, the
 * ChangeListener callback, and sendCommand forwards this mower's serial number and local settings
 * to that client. supports asks a FeatureRule whether it is configured for this mower's features.
 */
package app.mower.exceptions;

import app.cache.ChangeListener;
import app.mower.FeatureRule;
import app.mower.MowerClient;
import app.mower.MowerLocalSettings;
import api.mowers.Features;
import api.mowers.MowerPreview;
import app.storage2.LockedItemStorage;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class Mower implements ChangeListener {
    public final MowerPreview value;

    public Mower(MowerPreview mowerPreview) {
        Intrinsics.checkNotNullParameter(mowerPreview, "value");
        this.value = mowerPreview;
    }

    public final Features getRegistration() {
        return this.value.getFeatures();
    }

    public final int getRegistrationId() {
        return this.value.getId();
    }

    public final String getSerialNumber() {
        return this.value.getSerialNumber();
    }

    /**
     * Equal only to another Mower whose wrapped preview is equal. hashCode hashes the same
     * preview, so the two methods agree.
     */
    public boolean equals(Object object) {
        if (object instanceof Mower) {
            return Intrinsics.areEqual(this.value, ((Mower) object).value);
        }
        return false;
    }

    public final boolean supports(FeatureRule featureRule) {
        Intrinsics.checkNotNullParameter(featureRule, "capability");
        return featureRule.isConfigured(getRegistration());
    }

    /**
     * Keys the settings by this mower's serial number and returns whatever saveLocalSettings
     * returns. It throws if no client has been set yet.
     */
    public final Object sendCommand(MowerLocalSettings mowerLocalSettings, Continuation<? super LockedItemStorage> continuation) {
        return getWeed().saveLocalSettings(getSerialNumber(), mowerLocalSettings, continuation);
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    public String toString() {
        return "Mower(value=" + this.value + ")";
    }

    public MowerClient weed;

    /**
     * Throws through throwUninitializedPropertyAccessException while weed is still null, so
     * onChange must have run before any call that needs the client.
     */
    public MowerClient getWeed() {
        MowerClient mowerClient = this.weed;
        if (mowerClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weed");
        }
        return mowerClient;
    }

    /**
     * Stores the given client as weed, replacing any earlier one. A null argument is rejected.
     */
    @Override
    public void onChange(MowerClient mowerClient) {
        Intrinsics.checkNotNullParameter(mowerClient, "<set-?>");
        this.weed = mowerClient;
    }
}
