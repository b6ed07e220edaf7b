/*
 * Exception that carries the denied permission's name and the permanent-denial flag, both of which
 * also appear in its message.
 */
package app.core.permissions;

class PermissionDeniedException(
    val permission: String,
    val permanentlyDenied: Boolean
) : IllegalStateException("Permission $permission not granted (permanently: $permanentlyDenied)")
