package app.permission.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One runtime permission to ask for, with the title, image and text that explain why it is needed.
 */
data class PermissionRequest(
        val manifestPermission: String,
        @StringRes val title: Int,
        @DrawableRes val image: Int,
        @StringRes val body: Int
)
