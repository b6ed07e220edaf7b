/*
 * Suspends the calling coroutine while Dexter asks for one runtime permission. It returns normally
 * once the permission is granted and throws PermissionDeniedException when it is denied. The
 * exception holds the permission name Dexter reports and whether the denial is permanent, so
 * callers can tell a retryable refusal from a final one. The JvmName annotation lets Java code
 * call the function as a static method of PermissionRequester.
 */
@file:JvmName("PermissionRequester")

package app.core.permissions;

import android.content.Context;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import kotlin.coroutines.resume;
import kotlin.coroutines.resumeWithException;
import kotlin.coroutines.suspendCoroutine;

/**
 * Dexter wrapper
 */
suspend fun requestPermission(
    context: Context,
    permission: String
): Unit = suspendCoroutine { resumer ->
    Dexter.withContext(context)
        .withPermission(permission)
        .withListener(object : PermissionListener {
            // A suspendCoroutine continuation may be resumed only once; each listener callback
            // resumes it exactly one time.
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                resumer.resume(Unit)
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
                resumer.resumeWithException(
                    PermissionDeniedException(
                        response.permissionName,
                        response.isPermanentlyDenied
                    )
                )
            }

            // No rationale is shown here; the request simply goes on to the system prompt.
            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest,
                token: PermissionToken
            ) {
                token.continuePermissionRequest()
            }
        })
        .check()
}
