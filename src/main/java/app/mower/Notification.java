/*
 * Value object pairing a notification's title and body with the MowerStatus it concerns, and
 * holding a client delivered through the change-listener callback.
 */
package app.mower;

import app.cache.ChangeListener;
import kotlin.jvm.internal.Intrinsics;

public final class Notification implements ChangeListener {
    public final String title;
    public final String body;
    public final MowerStatus status;
    /**
     * Set only by onChange and not part of toString, hashCode or equals.
     */
    public MowerClient weed;

    public Notification(String title, String body, MowerStatus status) {
        this.title = title;
        this.body = body;
        this.status = status;
    }

    @Override
    public void onChange(MowerClient weed) {
        this.weed = weed;
    }

    public final String getTitle() {
        return title;
    }

    public final String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "Notification(title=" + title + ", body=" + body + ", status=" + status + ")";
    }

    @Override
    public int hashCode() {
        // Folds title, body and status as h * 31 + part with null as 0; status contributes only
        // its response's hash, so notifications with equal text and equal responses match.
        int i = title != null ? title.hashCode() : 0;
        int i2 = i * 31;
        int i3 = body != null ? body.hashCode() : 0;
        int i4 = (i2 + i3) * 31;
        int i5 = status != null ? status.hashCode() : 0;
        return i4 + i5;
    }

    @Override
    public boolean equals(Object obj)  {
        if (this != obj) {
            if (obj instanceof Notification) {
                Notification notification = (Notification) obj;

                // Status is compared through MowerStatus.equals, which looks only at the wrapped
                // responses.
                if (Intrinsics.areEqual(title, notification.title) && Intrinsics.areEqual(body, notification.body) && Intrinsics.areEqual(status, notification.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
