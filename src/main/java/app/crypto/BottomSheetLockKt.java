package app.crypto;

import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Field;

public final class BottomSheetLockKt {

    public static final void lockBottomSheet(BottomSheet dialogSize) {
        try {
            // The sheet's behavior is held in a private field, so it is read reflectively
            Field declaredField = BottomSheet.class.getDeclaredField("bottomSheetBehavior");
            declaredField.setAccessible(true);
            // Lookup is by field name, so renaming that field fails at runtime with
            // NoSuchFieldException.
            BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) declaredField.get(dialogSize);
            if (bottomSheetBehavior != null) {
                // Lock passes false and unlock true. A null behavior is skipped silently.
                bottomSheetBehavior.setDraggable(false);
            }
        } catch (Throwable throwable) {
            // Any failure, checked reflection exceptions included, reaches the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Mirrors lockBottomSheet except for the argument passed to setDraggable.
     */
    public static final void unlockBottomSheet(BottomSheet dialogSize) {
        try {
            Field declaredField = BottomSheet.class.getDeclaredField("bottomSheetBehavior");
            declaredField.setAccessible(true);
            BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) declaredField.get(dialogSize);
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setDraggable(true);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, including checked reflection exceptions, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
