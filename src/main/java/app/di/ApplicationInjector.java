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

/**
 * Each method takes an already constructed instance of the class given by its parameter type.
 * Every listed class has exactly one method here.
 */
public interface ApplicationInjector {
    /**
     * Method names do not follow the parameter type; this one takes DeviceInfoFragment. Choose the
     * method by its parameter type, not its name.
     */
    void injectScheduleRequest(DeviceInfoFragment instance);

    void injectDeviceListener(BaseActivity instance);

    void injectLoginResponse(EditNameFragment instance);

    void injectProfileViewModel(WifiSetupFragment instance);

    void injectMowingSession(FirmwareUpdateFragment instance);

    void injectTokenStore(UserConsentsFragment instance);

    void injectMapRenderer(MowerStatusFragment instance);

    void injectNotificationController(ManualInputFragment instance);

    void injectSettingsViewModel(AddMowerNameFragment instance);

    void injectConsentsViewModel(SerialNumberQrFragment instance);

    void injectAuthInterceptor(ChangePasswordFragment instance);

    /**
     * MessagingService and App are the only parameters outside the fragment and BaseActivity
     * classes.
     */
    void injectMessagingService(MessagingService instance);

    void injectZoneEditor(MowersListFragment instance);

    void injectWifiSetupViewModel(WifiPairingFragment instance);

    void injectScheduleManager(RainDelayFragment instance);

    void injectCommandSender(LoginFragment instance);

    void injectBladeCalibrator(ScheduleFragment instance);

    void injectBoundaryEditor(ChangeNameFragment instance);

    void injectAuthClient(EditEmailFragment instance);

    void injectRefreshTokenWorker(AccountFragment instance);

    void injectFirmwareUpdater(SettingsFragment instance);

    void injectMqttTransport(ForgotPasswordFragment instance);

    void injectTelemetryParser(SignUpFragment instance);

    void injectChargeStation(DayScheduleFragment instance);

    /**
     * A new class that needs this treatment requires its own method here.
     */
    void injectApplication(App instance);
}
