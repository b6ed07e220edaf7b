/*
 * Declares the entry points that fill dependencies into objects that already exist: each method
 * takes an application, activity, service or fragment instance and returns nothing, working on the
 * passed object in place. Overloads of inject are chosen at compile time by the argument's
 * declared type, not its runtime class. A variable declared only as a general fragment type
 * matches none of them and will not compile until it is cast to one of the listed classes.
 */
package app.di;

import com.caldetro.landxcape.App;
import com.caldetro.landxcape.core.platform.MessagingService;

import app.account.AccountFragment;
import app.account.ChangePasswordFragment;
import app.account.EditEmailFragment;
import app.account.EditNameFragment;
import app.account.UserConsentsFragment;
import app.auth.ui.ForgotPasswordFragment;
import app.auth.ui.LoginFragment;
import app.auth.ui.SignUpFragment;
import app.pairing.AddMowerNameFragment;
import app.pairing.ManualInputFragment;
import app.pairing.SerialNumberQrFragment;
import app.pairing.WifiPairingFragment;
import app.pairing.WifiSetupFragment;
import app.schedule.DayScheduleFragment;
import app.schedule.ScheduleFragment;
import app.settings.ChangeNameFragment;
import app.settings.DeviceInfoFragment;
import app.settings.FirmwareUpdateFragment;
import app.settings.MowerStatusFragment;
import app.settings.MowersListFragment;
import app.settings.RainDelayFragment;
import app.settings.SettingsFragment;
import app.ui.base.BaseActivity;

public interface ApplicationInjector {
    /**
     * The fragments' methods are all named inject; the others' names do not follow the parameter
     * type. Choose the method by its parameter type, not its name.
     */
    void inject(DeviceInfoFragment instance);

    /**
     * Takes BaseActivity, so an instance of any subclass can be passed, but it is injected only as
     * a BaseActivity.
     */
    void injectDeviceListener(BaseActivity instance);

    void inject(EditNameFragment instance);

    void inject(WifiSetupFragment instance);

    void inject(FirmwareUpdateFragment instance);

    void inject(UserConsentsFragment instance);

    void inject(MowerStatusFragment instance);

    void inject(ManualInputFragment instance);

    void inject(AddMowerNameFragment instance);

    void inject(SerialNumberQrFragment instance);

    void inject(ChangePasswordFragment instance);

    /**
     * Separate from the fragment overloads, so a MessagingService instance must be passed here
     * explicitly.
     */
    void injectMessagingService(MessagingService instance);

    void inject(MowersListFragment instance);

    void inject(WifiPairingFragment instance);

    void inject(RainDelayFragment instance);

    void inject(LoginFragment instance);

    void inject(ScheduleFragment instance);

    void inject(ChangeNameFragment instance);

    void inject(EditEmailFragment instance);

    void inject(AccountFragment instance);

    void inject(SettingsFragment instance);

    void inject(ForgotPasswordFragment instance);

    void inject(SignUpFragment instance);

    void inject(DayScheduleFragment instance);

    /**
     * Takes the App instance itself, the only application-level target in this interface.
     */
    void injectApplication(App instance);
}
