package app.crypto;

import app.dialogs.bottomsheets.DialogSize;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.reflect.Field;

public final class BottomSheetLockKt {

    public static final void lockBottomSheet(DialogSize dialogSize) {
        try {
            // The sheet's behavior is held in a private field, so it is read reflectively
            Field declaredField = DialogSize.class.getDeclaredField("c");
            declaredField.setAccessible(true);
            // Lookup is by field name, so renaming that field fails at runtime with
            // NoSuchFieldException.
            BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) declaredField.get(dialogSize);
            if (bottomSheetBehavior != null) {
                // Lock passes false and unlock true. A null behavior is skipped silently.
                bottomSheetBehavior.q0(false);
            }
        } catch (Throwable throwable) {
            // Any failure, checked reflection exceptions included, reaches the caller unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Mirrors lockBottomSheet except for the argument passed to q0.
     */
    public static final void unlockBottomSheet(DialogSize dialogSize) {
        try {
            Field declaredField = DialogSize.class.getDeclaredField("c");
            declaredField.setAccessible(true);
            BottomSheetBehavior<?> bottomSheetBehavior = (BottomSheetBehavior<?>) declaredField.get(dialogSize);
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.q0(true);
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
