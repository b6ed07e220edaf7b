/*
 * Kotlin lambda singleton whose invoke always throws IllegalStateException;
 * PermissionSequence.requestPermission calls it when its activity reference has been cleared.
 */
package app.permission.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NullContextAskException extends Lambda implements Function0 {
    public static final NullContextAskException INSTANCE = new NullContextAskException();

    public NullContextAskException() {
        super(0);
    }

    @Override
    public final Void invoke() {
        throw new IllegalStateException("null context while asking permission".toString());
    }
}
