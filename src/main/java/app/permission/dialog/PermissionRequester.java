/*
 * Adapts the Dexter library to PermissionRequest2, asking one runtime permission per request call.
 * Companion.create wraps Dexter.withContext; onGranted and onDenied store callbacks in mutable
 * fields and return this for chaining; request builds a Dexter listener that reads those fields
 * only when Dexter reports a result. Register callbacks before calling request, since each
 * registration replaces the earlier one for the whole instance.
 */
package app.permission.dialog;

import android.content.Context;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRequester implements PermissionRequest2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Dexter builder bound to the context given to create; every request call starts from it.
     */
    public final DexterBuilder.Permission dexterPermission;
    /**
     * Null until onGranted is called; while null, a grant result does nothing.
     */
    public Function0<Unit> grantedCallback;
    /**
     * Null until onDenied is called; while null, a denial result does nothing.
     */
    public Function0<Unit> deniedCallback;

    public static final class Companion {
        public Companion() {
        }

        /**
         * PermissionSequence calls this per request when no requester was injected, so each such
         * request gets a fresh instance and fresh callback fields.
         */
        public final PermissionRequest2 create(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            DexterBuilder.Permission permission = Dexter.withContext(context);
            Intrinsics.checkNotNullExpressionValue(permission, "Dexter.withContext(context)");
            return new PermissionRequester(permission, null);
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public PermissionRequester(DexterBuilder.Permission permission) {
        this.dexterPermission = permission;
    }

    @Override
    public void request(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        // The listener reads the callback fields when Dexter answers, not when the request starts,
        // so replacing a callback in between changes which one runs.
        this.dexterPermission.withPermission(permission).withListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                Function0 callback = deniedCallback;
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                Function0 callback = grantedCallback;
                if (callback != null) {
                    callback.invoke();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                Intrinsics.checkNotNullParameter(permissionRequest, "permission");
                Intrinsics.checkNotNullParameter(permissionToken, "token");
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public PermissionRequest2 onDenied(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.deniedCallback = callback;
        return this;
    }

    @Override
    public PermissionRequest2 onGranted(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.grantedCallback = callback;
        return this;
    }

    public /* synthetic */ PermissionRequester(DexterBuilder.Permission permission, DefaultConstructorMarker marker) {
        this(permission);
    }
}
