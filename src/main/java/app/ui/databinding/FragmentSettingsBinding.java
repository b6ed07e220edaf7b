package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.caldetro.landxcape.R;

/**
 * View binding for the fragment_settings layout.
 * It holds direct references to the views in the layout.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * There are fifteen views in all, and each is required; a layout variant missing any one of
     * them cannot be bound.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView changeNotificationLevelArrow;

    @NonNull
    public final Button changeNotificationLevelBtn;

    @NonNull
    public final ConstraintLayout changeNotificationLevelWrapper;

    @NonNull
    public final ImageView goToChangeName;

    @NonNull
    public final TextView mowerName;

    @NonNull
    public final TextView notificationLevelTextView;

    @NonNull
    public final Button reconfigureWifiBtn;

    @NonNull
    public final Button settingsChangeNameBtn;

    @NonNull
    public final ConstraintLayout settingsNameWrapper;

    @NonNull
    public final SwitchMaterial settingsNotificationsEnabledCheckbox;

    @NonNull
    public final Button settingsNotificationsEnabledToggler;

    @NonNull
    public final ConstraintLayout settingsNotificationsEnabledWrapper;

    @NonNull
    public final Button unpairBtn;

    @NonNull
    public final ProgressBar unpairProgress;

    /**
     * Arguments are stored as given, in field order. bind passes only views it has already
     * null-checked.
     */
    public FragmentSettingsBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView changeNotificationLevelArrow,
            @NonNull Button changeNotificationLevelBtn,
            @NonNull ConstraintLayout changeNotificationLevelWrapper,
            @NonNull ImageView goToChangeName, @NonNull TextView mowerName,
            @NonNull TextView notificationLevelTextView, @NonNull Button reconfigureWifiBtn,
            @NonNull Button settingsChangeNameBtn,
            @NonNull ConstraintLayout settingsNameWrapper,
            @NonNull SwitchMaterial settingsNotificationsEnabledCheckbox,
            @NonNull Button settingsNotificationsEnabledToggler,
            @NonNull ConstraintLayout settingsNotificationsEnabledWrapper,
            @NonNull Button unpairBtn, @NonNull ProgressBar unpairProgress) {
        this.root = root;
        this.changeNotificationLevelArrow = changeNotificationLevelArrow;
        this.changeNotificationLevelBtn = changeNotificationLevelBtn;
        this.changeNotificationLevelWrapper = changeNotificationLevelWrapper;
        this.goToChangeName = goToChangeName;
        this.mowerName = mowerName;
        this.notificationLevelTextView = notificationLevelTextView;
        this.reconfigureWifiBtn = reconfigureWifiBtn;
        this.settingsChangeNameBtn = settingsChangeNameBtn;
        this.settingsNameWrapper = settingsNameWrapper;
        this.settingsNotificationsEnabledCheckbox = settingsNotificationsEnabledCheckbox;
        this.settingsNotificationsEnabledToggler = settingsNotificationsEnabledToggler;
        this.settingsNotificationsEnabledWrapper = settingsNotificationsEnabledWrapper;
        this.unpairBtn = unpairBtn;
        this.unpairProgress = unpairProgress;
    }

    /**
     * Inflates detached so the parent's layout params still apply, then attaches by hand when
     * attachToParent is true. A null parent is accepted only when attachToParent is false. Because
     * addView runs before bind, a bind failure leaves the view attached.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Looks up each required view; a missing one throws with its resource name.
        int id;
        // Each lookup sets id first, so the break leaves id naming the missing view. Views are
        // checked in field order, so reordering the lookups changes which one is reported when
        // several are absent.
        missingId: {
            id = R.id.change_notification_level_arrow;
            ImageView changeNotificationLevelArrow = rootView.findViewById(id);
            if (changeNotificationLevelArrow == null) {
                break missingId;
            }

            id = R.id.change_notification_level_btn;
            Button changeNotificationLevelBtn = rootView.findViewById(id);
            if (changeNotificationLevelBtn == null) {
                break missingId;
            }

            id = R.id.change_notification_level_wrapper;
            ConstraintLayout changeNotificationLevelWrapper = rootView.findViewById(id);
            if (changeNotificationLevelWrapper == null) {
                break missingId;
            }

            id = R.id.go_to_change_name;
            ImageView goToChangeName = rootView.findViewById(id);
            if (goToChangeName == null) {
                break missingId;
            }

            id = R.id.mower_name;
            TextView mowerName = rootView.findViewById(id);
            if (mowerName == null) {
                break missingId;
            }

            id = R.id.notification_level_text_view;
            TextView notificationLevelTextView = rootView.findViewById(id);
            if (notificationLevelTextView == null) {
                break missingId;
            }

            id = R.id.reconfigure_wifi_btn;
            Button reconfigureWifiBtn = rootView.findViewById(id);
            if (reconfigureWifiBtn == null) {
                break missingId;
            }

            id = R.id.settings_change_name_btn;
            Button settingsChangeNameBtn = rootView.findViewById(id);
            if (settingsChangeNameBtn == null) {
                break missingId;
            }

            id = R.id.settings_name_wrapper;
            ConstraintLayout settingsNameWrapper = rootView.findViewById(id);
            if (settingsNameWrapper == null) {
                break missingId;
            }

            // Notifications have both a switch and a separate button with their own IDs, and both
            // are required.
            id = R.id.settings_notifications_enabled_checkbox;
            SwitchMaterial settingsNotificationsEnabledCheckbox = rootView.findViewById(id);
            if (settingsNotificationsEnabledCheckbox == null) {
                break missingId;
            }

            id = R.id.settings_notifications_enabled_toggler;
            Button settingsNotificationsEnabledToggler = rootView.findViewById(id);
            if (settingsNotificationsEnabledToggler == null) {
                break missingId;
            }

            id = R.id.settings_notifications_enabled_wrapper;
            ConstraintLayout settingsNotificationsEnabledWrapper = rootView.findViewById(id);
            if (settingsNotificationsEnabledWrapper == null) {
                break missingId;
            }

            id = R.id.unpair_btn;
            Button unpairBtn = rootView.findViewById(id);
            if (unpairBtn == null) {
                break missingId;
            }

            id = R.id.unpair_progress;
            ProgressBar unpairProgress = rootView.findViewById(id);
            if (unpairProgress == null) {
                break missingId;
            }

            // Throws ClassCastException if the top view is not a ConstraintLayout; the
            // missing-view path never reaches this cast.
            return new FragmentSettingsBinding((ConstraintLayout) rootView, changeNotificationLevelArrow,
                    changeNotificationLevelBtn, changeNotificationLevelWrapper, goToChangeName,
                    mowerName, notificationLevelTextView, reconfigureWifiBtn, settingsChangeNameBtn,
                    settingsNameWrapper, settingsNotificationsEnabledCheckbox,
                    settingsNotificationsEnabledToggler, settingsNotificationsEnabledWrapper,
                    unpairBtn, unpairProgress);
        }
        // The resource name includes package and type, such as "<package>:id/unpair_btn", which
        // pinpoints the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        // This is reported as NullPointerException, so code catching a narrower exception type
        // will not see it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Overrides ViewBinding.getRoot with the concrete ConstraintLayout type.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
