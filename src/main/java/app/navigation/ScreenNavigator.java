/*
 * Central routing table that turns each navigation request into a new fragment instance and hands
 * it to MainActivity. Every show*Dialog method pushes its fragment with addFragment, each fixed
 * show*Screen method replaces the current content with showFragment, and the methods taking
 * addToStack choose between the two at run time. The static $default helpers fill in omitted
 * trailing arguments from a bitmask before forwarding to the real method. The class holds no
 * state, so calls may come in any order; the precondition is a non-null activity, plus non-null
 * text arguments wherever they are checked.
 */
package app.navigation;

import android.os.Build;

import app.account.EditEmailFragment;
import app.account.EditNameFragment;
import app.account.AccountFragment;
import app.account.ChangePasswordFragment;
import app.account.UserConsentsFragment;
import app.auth.ui.ForgotPasswordFragment;
import app.auth.ui.LoginFragment;
import app.auth.ui.SignUpFragment;
import app.flow.Weekday;
import app.pairing.AddMowerNameFragment;
import app.pairing.ManualInputFragment;
import app.pairing.SerialNumberQrFragment;
import app.pairing.WifiPairingFragment;
import app.pairing.WifiSetupFragment;
import app.schedule.DayScheduleFragment;
import app.schedule.ScheduleFragment;
import app.screens.legal.AboutFragment;
import app.screens.legal.PrivacyPolicyFragment;
import app.screens.legal.SplashFragment;
import app.screens.legal.TermsOfUseFragment;
import app.settings.ChangeNameFragment;
import app.settings.DeviceInfoFragment;
import app.settings.FirmwareUpdateFragment;
import app.settings.MowerStatusFragment;
import app.settings.MowersListFragment;
import app.settings.RainDelayFragment;
import app.settings.SettingsFragment;
import com.caldetro.landxcape.features.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenNavigator {

    /**
     * Default-argument bridge: each set bit in mask marks an argument the caller left out, bit 2
     * for firstOption, 4 for secondOption and 8 for thirdOption. For example mask 6 gives
     * firstOption false and secondOption true while thirdOption keeps the passed value; mask 0
     * forwards all three unchanged.
     */
    public static /* synthetic */ void showOptionsDialog$default(ScreenNavigator screenNavigator, MainActivity activity, boolean firstOption, boolean secondOption, boolean thirdOption, int mask, Object marker) {
        if ((mask & 2) != 0) {
            firstOption = false;
        }
        if ((mask & 4) != 0) {
            secondOption = true;
        }
        if ((mask & 8) != 0) {
            thirdOption = true;
        }
        screenNavigator.showOptionsDialog(activity, firstOption, secondOption, thirdOption);
    }

    /**
     * Same bitmask scheme: bit 2 set means addToStack was omitted, and here it defaults to true,
     * so the consents fragment is pushed rather than swapped in.
     */
    public static /* synthetic */ void showNotificationsScreen$default(ScreenNavigator screenNavigator, MainActivity activity, boolean addToStack, int mask, Object marker) {
        if ((mask & 2) != 0) {
            addToStack = true;
        }
        screenNavigator.showNotificationsScreen(activity, addToStack);
    }

    /**
     * Bit 2 set means addToStack was omitted; the default here is false, so the chosen fragment
     * replaces the current content through showFragment.
     */
    public static /* synthetic */ void showLocationScreen$default(ScreenNavigator screenNavigator, MainActivity activity, boolean addToStack, int mask, Object marker) {
        if ((mask & 2) != 0) {
            addToStack = false;
        }
        screenNavigator.showLocationScreen(activity, addToStack);
    }

    /**
     * Same default of false as showLocationScreen$default, but this path skips the API-level check
     * and always reaches ManualInputFragment.
     */
    public static /* synthetic */ void showLocationScreenLegacy$default(ScreenNavigator screenNavigator, MainActivity activity, boolean addToStack, int mask, Object marker) {
        if ((mask & 2) != 0) {
            addToStack = false;
        }
        screenNavigator.showLocationScreenLegacy(activity, addToStack);
    }

    /**
     * Pushes a new SignUpFragment over the current screen.
     */
    public final void showAboutDialog(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The one-argument form keeps BaseActivity's defaults (stacked, added over the current
        // screen). The same holds for every addFragment call in this class.
        activity.addFragment(SignUpFragment.Companion.newInstance());
    }

    public final void showAccountDialog(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.addFragment(ChangePasswordFragment.Companion.newInstance());
    }

    /**
     * Swaps in SettingsFragment, built through its create() factory rather than newInstance().
     */
    public final void showBatteryScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(SettingsFragment.Companion.create());
    }

    /**
     * day is required non-null and is the only data passed to the DayScheduleFragment factory.
     */
    public final void showDayDialog(MainActivity activity, Weekday day) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(day, "day");
        activity.addFragment(DayScheduleFragment.Companion.newInstance(day));
    }

    /**
     * The email string, checked non-null, is the only data handed to EditEmailFragment.
     */
    public final void showEmailDialog(MainActivity activity, String email) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(email, "email");
        activity.addFragment(EditEmailFragment.Companion.newInstance(email));
    }

    /**
     * Replaces the content with MowersListFragment.
     */
    public final void showHelpScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(MowersListFragment.Companion.newInstance());
    }

    /**
     * Replaces the content with DeviceInfoFragment.
     */
    public final void showHomeScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(DeviceInfoFragment.Companion.newInstance());
    }

    /**
     * Picks the fragment by platform level: API 24 and above gets SerialNumberQrFragment, lower
     * levels get ManualInputFragment. For example on API 23 with addToStack true,
     * ManualInputFragment is pushed with addFragment.
     */
    public final void showLocationScreen(MainActivity activity, boolean addToStack) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (Build.VERSION.SDK_INT >= 24) {
            showLocationScreenApi24(activity, addToStack);
        } else {
            showLocationScreenLegacy(activity, addToStack);
        }
    }

    /**
     * addToStack serves twice: it picks addFragment (push) over showFragment (replace) and is also
     * passed into the factory, so the fragment receives the same flag. activity is not checked
     * here; showLocationScreen has already checked it before calling this.
     */
    public final void showLocationScreenApi24(MainActivity activity, boolean addToStack) {
        if (addToStack) {
            activity.addFragment(SerialNumberQrFragment.Companion.newInstance(addToStack));
        } else {
            activity.showFragment(SerialNumberQrFragment.Companion.newInstance(addToStack));
        }
    }

    /**
     * Mirrors showLocationScreenApi24 with ManualInputFragment; callable directly, so it makes its
     * own null check.
     */
    public final void showLocationScreenLegacy(MainActivity activity, boolean addToStack) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (addToStack) {
            activity.addFragment(ManualInputFragment.Companion.newInstance(addToStack));
        } else {
            activity.showFragment(ManualInputFragment.Companion.newInstance(addToStack));
        }
    }

    /**
     * The toolbar title is reset before MowerStatusFragment replaces the content.
     */
    public final void showLogoutScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.setToolbarTitle("");
        activity.showFragment(MowerStatusFragment.Companion.newInstance());
    }

    /**
     * Uses RainDelayFragment's createFragment() factory, unlike the newInstance() used by most
     * calls here.
     */
    public final void showMapScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(RainDelayFragment.Companion.createFragment());
    }

    /**
     * The current mower name, checked non-null, goes to ChangeNameFragment.
     */
    public final void showMowerNameDialog(MainActivity activity, String mowerName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(mowerName, "mowerName");
        activity.addFragment(ChangeNameFragment.Companion.newInstance(mowerName));
    }

    /**
     * Both name parts are checked non-null, so a caller without a surname must still pass a
     * string, not null.
     */
    public final void showNameDialog(MainActivity activity, String name, String surname) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(surname, "surname");
        activity.addFragment(EditNameFragment.Companion.newInstance(name, surname));
    }

    /**
     * With addToStack true UserConsentsFragment is pushed, otherwise it replaces the current
     * content; the fragment receives the flag as well.
     */
    public final void showNotificationsScreen(MainActivity activity, boolean addToStack) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (addToStack) {
            activity.addFragment(UserConsentsFragment.Companion.newInstance(addToStack));
        } else {
            activity.showFragment(UserConsentsFragment.Companion.newInstance(addToStack));
        }
    }

    /**
     * The three flags go to the TermsOfUseFragment factory in the same order; callers omitting
     * some go through showOptionsDialog$default.
     */
    public final void showOptionsDialog(MainActivity activity, boolean firstOption, boolean secondOption, boolean thirdOption) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.addFragment(TermsOfUseFragment.Companion.newInstance(firstOption, secondOption, thirdOption));
    }

    /**
     * The serial number, checked non-null, is handed to AddMowerNameFragment.
     */
    public final void showPinDialog(MainActivity activity, String serialNumber) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
        activity.addFragment(AddMowerNameFragment.Companion.newInstance(serialNumber));
    }

    /**
     * Replaces the content with AccountFragment.
     */
    public final void showPrivacyScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(AccountFragment.Companion.newInstance());
    }

    /**
     * The email is passed on to ForgotPasswordFragment.
     */
    public final void showResetDialog(MainActivity activity, String email) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(email, "email");
        activity.addFragment(ForgotPasswordFragment.Companion.newInstance(email));
    }

    /**
     * Pushes PrivacyPolicyFragment, built with no arguments.
     */
    public final void showSafetyDialog(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.addFragment(PrivacyPolicyFragment.Companion.newInstance());
    }

    /**
     * Replaces the content with FirmwareUpdateFragment.
     */
    public final void showScheduleScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(FirmwareUpdateFragment.Companion.newInstance());
    }

    /**
     * The serial number is passed on to WifiSetupFragment.
     */
    public final void showSerialNumberDialog(MainActivity activity, String serialNumber) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
        activity.addFragment(WifiSetupFragment.Companion.newInstance(serialNumber));
    }

    /**
     * Swaps in ScheduleFragment through its create() factory.
     */
    public final void showStatsScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(ScheduleFragment.Companion.create());
    }

    /**
     * Replaces the content with LoginFragment.
     */
    public final void showSupportScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(LoginFragment.Companion.newInstance());
    }

    /**
     * Replaces the content with AboutFragment.
     */
    public final void showTermsScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(AboutFragment.Companion.newInstance());
    }

    /**
     * Replaces the content with SplashFragment.
     */
    public final void showWelcomeScreen(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.showFragment(SplashFragment.Companion.newInstance());
    }

    /**
     * security is the only argument not checked, so null passes through. The factory takes its
     * arguments in a different order (ssid, security, password, serialNumber), so a change to
     * either signature must keep this mapping.
     */
    public final void showWifiDialog(MainActivity activity, String serialNumber, String ssid, String security, String password) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(serialNumber, "serialNumber");
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        Intrinsics.checkNotNullParameter(password, "password");
        activity.addFragment(WifiPairingFragment.Companion.newInstance(ssid, security, password, serialNumber));
    }
}
