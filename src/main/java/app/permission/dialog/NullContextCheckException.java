/*
 * Kotlin lambda singleton whose invoke always throws IllegalStateException;
 * PermissionSequence.start calls it when the activity is gone before any permission is checked.
 */
package app.permission.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NullContextCheckException extends Lambda implements Function0 {
    public static final NullContextCheckException INSTANCE = new NullContextCheckException();

    public NullContextCheckException() {
        super(0);
    }

    @Override
    public final Void invoke() {
        throw new IllegalStateException("null context while checking permissions".toString());
    }
}
