/*
 * Walks the user through a list of runtime permissions one at a time, showing a PermissionDialog
 * rationale before each system request. A Builder collects the list, the all-granted handler and
 * the activity, plus optional rationale and denial handlers and a requester. start runs
 * processNext, which recomputes the not-yet-granted permissions, takes the first and shows its
 * dialog; a grant dismisses the dialog and loops back into processNext, and once nothing is
 * pending the all-granted handler runs. start, showRationale and requestPermission throw
 * IllegalStateException if the weakly held activity has been cleared.
 */
package app.permission.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PermissionSequence {
    public final Function0<Unit> allGrantedHandler;
    /**
     * Weak so the sequence does not keep the activity alive; each use reads it again and may get
     * null.
     */
    public final WeakReference<Activity> activityRef;
    public final Function1<String, Unit> deniedHandler;
    public final PermissionRequest2 requester;
    public final Function1<String, Unit> rationaleHandler;
    public final List<PermissionRequest> permissions;
    /**
     * Latest rationale dialog; each showRationale call overwrites it, and dispose dismisses only
     * this one.
     */
    public PermissionDialog rationaleDialog;
    /**
     * Permissions still to ask about: rebuilt by processNext, shortened by one as each dialog
     * opens, and refilled at the head when the user declines.
     */
    public List<PermissionRequest> pendingPermissions;

    /**
     * Mutable setup holder; the permission list, all-granted handler and activity are required,
     * the other fields optional. When requester stays null, requestPermission builds a
     * PermissionRequester per call.
     */
    public static final class Builder {
        public Function0<Unit> allGrantedHandler;
        public WeakReference<Activity> activityRef;
        public Function1<? super String, Unit> deniedHandler;
        public List<PermissionRequest> permissions;
        public Function1<? super String, Unit> rationaleHandler;
        public PermissionRequest2 requester;

        public final Builder setActivity(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.activityRef = new WeakReference<>(activity);
            return this;
        }

        public final Builder onAllGranted(Function0<Unit> handler) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            this.allGrantedHandler = handler;
            return this;
        }

        public final Builder setPermissions(List<PermissionRequest> permissions) {
            Intrinsics.checkNotNullParameter(permissions, "permissions");
            this.permissions = permissions;
            return this;
        }

        /**
         * Checks run in a fixed order, so a builder missing several parts reports the list first,
         * then the handler, then the activity. Only a null list is rejected: an empty list builds,
         * and start then goes straight to the all-granted handler.
         */
        public final PermissionSequence build() {
            if (this.permissions == null) {
                throw new IllegalStateException("Please provide at least one permission to grant".toString());
            } else if (this.allGrantedHandler == null) {
                throw new IllegalStateException("Please provide an allGranted handler".toString());
            } else if (this.activityRef != null) {
                List list = this.permissions;
                Intrinsics.checkNotNull(list);
                Function0<Unit> allGranted = this.allGrantedHandler;
                Intrinsics.checkNotNull(allGranted);
                WeakReference<Activity> weakReference = this.activityRef;
                Intrinsics.checkNotNull(weakReference);
                return new PermissionSequence(list, allGranted, weakReference, this.rationaleHandler, this.deniedHandler, this.requester, null);
            } else {
                throw new IllegalStateException("Please provide a window context".toString());
            }
        }

        public final Builder onRationale(Function1<? super String, Unit> handler) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            this.rationaleHandler = handler;
            return this;
        }

        public final Builder onDenied(Function1<? super String, Unit> handler) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            this.deniedHandler = handler;
            return this;
        }
    }

    public PermissionSequence(List<PermissionRequest> permissions, Function0<Unit> allGrantedHandler, WeakReference<Activity> activityRef, Function1<? super String, Unit> rationaleHandler, Function1<? super String, Unit> deniedHandler, PermissionRequest2 request) {
        this.permissions = permissions;
        this.allGrantedHandler = allGrantedHandler;
        this.activityRef = activityRef;
        this.rationaleHandler = (Function1<String, Unit>) rationaleHandler;
        this.deniedHandler = (Function1<String, Unit>) deniedHandler;
        this.requester = request;
        // keep only the permissions that are not granted yet
        Collection notGranted = new ArrayList();
        for (Object next : this.permissions) {
            PermissionRequest permission = (PermissionRequest) next;
            // The activity is read for each permission; if it was cleared before construction,
            // checkNotNull fails here.
            Object context = this.activityRef.get();
            Intrinsics.checkNotNull(context);
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not granted.
            // For example with [A, B] where only A is granted, pendingPermissions becomes [B].
            if (ContextCompat.checkSelfPermission((Context) context, permission.getManifestPermission()) != 0) {
                notGranted.add(next);
            }
        }
        this.pendingPermissions = CollectionsKt.toMutableList(notGranted);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void showRationale(final PermissionRequest permission) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            PermissionDialog.Builder builder = new PermissionDialog.Builder()
                .setRequest(permission)
                .setNegativeCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Declining puts the permission back at the head of the pending list.
                        // Without a denied handler the dialog is dismissed; with one, dispose runs
                        // only when the handler returns null.
                        pendingPermissions.add(0, permission);
                        Function1 deniedHandler = PermissionSequence.this.deniedHandler;
                        if (deniedHandler == null || (Unit) deniedHandler.invoke(permission.getManifestPermission()) == null) {
                            Function0<Unit> dismissAction = new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    dispose();
                                    return Unit.INSTANCE;
                                }
                            };
                            Unit result = (Unit) dismissAction.invoke();
                        }
                        return Unit.INSTANCE;
                    }
                })
                .setPositiveCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Accepting hands the permission to the system request; on a grant the
                        // dialog is dismissed and processNext rescans the whole list, so
                        // permissions granted meanwhile are skipped.
                        requestPermission(permission.getManifestPermission(), new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                dispose();
                                processNext();
                                return Unit.INSTANCE;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // On denial the permission returns to the head of the list and the
                                // rationale handler, not the denied handler, is consulted with the
                                // same null rule as the negative button. Nothing calls processNext
                                // here, so the sequence goes no further until start or processNext
                                // runs again.
                                pendingPermissions.add(0, permission);
                                Function1 rationaleHandler = PermissionSequence.this.rationaleHandler;
                                if (rationaleHandler == null || (Unit) rationaleHandler.invoke(permission.getManifestPermission()) == null) {
                                    Function0<Unit> dismissAction = new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            dispose();
                                            return Unit.INSTANCE;
                                        }
                                    };
                                    Unit result = (Unit) dismissAction.invoke();
                                }
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            // Stored so dispose can reach it; any earlier dialog reference is lost.
            this.rationaleDialog = builder.withContext(activity).build().show();
            return;
        }
        // Reached only when the activity reference has been cleared.
        throw new IllegalStateException("trying to present a modal with null context".toString());
    }

    public /* synthetic */ PermissionSequence(List permissions, Function0 allGrantedHandler, WeakReference activityRef, Function1 rationaleHandler, Function1 deniedHandler, PermissionRequest2 request, DefaultConstructorMarker marker) {
        this(permissions, allGrantedHandler, activityRef, rationaleHandler, deniedHandler, request);
    }

    public final void start() {
        // When the activity is gone, NullContextCheckException.invoke always throws, so the
        // KotlinNothingValueException line is never reached.
        if (this.activityRef.get() != null) {
            processNext();
        } else {
            NullContextCheckException.INSTANCE.invoke();
            throw new KotlinNothingValueException();
        }
    }

    public final void processNext() {
        // Clearing and rebuilding discards anything a declined dialog put back; the list reflects
        // the current grant state. For example [A, B, C] with B granted meanwhile gives [A, C]; A
        // is removed and shown, leaving [C].
        this.pendingPermissions.clear();
        List<PermissionRequest> list = this.permissions;
        Collection notGranted = new ArrayList();
        for (Object next : list) {
            PermissionRequest permission = (PermissionRequest) next;
            Object context = this.activityRef.get();
            Intrinsics.checkNotNull(context);
            if (ContextCompat.checkSelfPermission((Context) context, permission.getManifestPermission()) != 0) {
                notGranted.add(next);
            }
        }
        this.pendingPermissions = CollectionsKt.toMutableList(notGranted);
        if (!this.pendingPermissions.isEmpty()) {
            showRationale(this.pendingPermissions.remove(0));
        } else {
            this.allGrantedHandler.invoke();
        }
    }

    /**
     * An injected requester is reused and its callbacks overwritten on each call; otherwise a
     * fresh PermissionRequester is built from the activity. Callbacks are registered before
     * request so they are in place when the answer arrives.
     */
    public final void requestPermission(String permission, Function0<Unit> onGranted, Function0<Unit> onDenied) {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            PermissionRequest2 request = this.requester;
            if (request == null) {
                PermissionRequester.Companion companion = PermissionRequester.Companion;
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                request = companion.create(activity);
            }
            request.onGranted(onGranted).onDenied(onDenied).request(permission);
            return;
        }
        // invoke always throws, so the activity-gone case ends in IllegalStateException and the
        // next line is never reached.
        NullContextAskException.INSTANCE.invoke();
        throw new KotlinNothingValueException();
    }

    /**
     * Does nothing before the first showRationale; the stored reference is not cleared after
     * dismissing.
     */
    public final void dispose() {
        PermissionDialog permissionDialog = this.rationaleDialog;
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }
}
