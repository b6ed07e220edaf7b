/*
 * Decides whether a mower state is shown as an error in the UI: any error state except RAIN_DELAY
 * and MANUAL_STOP, which are excluded even when isError is true.
 */
package app.errors.translation;

import app.mower.MowerStatus;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorStatesKt {

    public static final boolean isErrorInUi(MowerStatus.MowerState $this$errorInUI) {
        Intrinsics.checkNotNullParameter($this$errorInUI, "$this$errorInUI");
        return $this$errorInUI != MowerStatus.MowerState.RAIN_DELAY && $this$errorInUI != MowerStatus.MowerState.MANUAL_STOP && $this$errorInUI.isError();
    }
}
