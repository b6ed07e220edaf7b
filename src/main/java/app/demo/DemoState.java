/*
 * Builds a fixed set of demo account and mower data entirely in the constructor: an auth token, a
 * user session, a mower record, and that mower's status report. Apart from literals, the content
 * comes from the country, timezone, locale, product id and optional lawn passed in. Nothing is
 * fetched. Timestamps come from Instant.now at construction time. All fields are final, and the
 * getters return the same objects on every call.
 */
package app.demo;

import api.auth.Token;
import api.mowers.Features;
import api.mowers.Topics;
import api.user.UserType;
import app.command.payloads.BatteryInfo;
import app.command.payloads.Scheduler;
import app.command.payloads.Statistics;
import app.command.payloads.StatusConfig;
import app.command.payloads.StatusData;
import app.command.payloads.StatusResponse;
import app.mower.Country;
import app.mower.Lawn;
import app.mower.Mower;
import app.mower.MowerStatus;
import app.mower.User;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.format.DateTimeFormat;

import java.util.List;

public final class DemoState {

    /**
     * These three are stored from the constructor arguments, but no getter exposes them.
     */
    private final Country country;
    private final DateTimeZone timezone;
    private final String locale;

    private final Token auth;
    private final User session;

    private final Mower mower;
    private final MowerStatus state;

    public DemoState(final Country country, final DateTimeZone timezone, final String locale, final int productId, final Lawn lawn) {
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(timezone, "timezone");
        Intrinsics.checkNotNullParameter(locale, "locale");

        this.country = country;
        this.timezone = timezone;
        this.locale = locale;

        // The expiry argument 31536000 is 365 × 86400, which is one year when counted in seconds.
        this.auth = new Token("Bearer", 31536000L, "hello_demo_world", "refresh_the_demo_world");

        final User.UserSerializer userCompanion = User.Companion;
        // Builds the API user with id 1, the given locale and the country's id. Both trailing
        // timestamps come from Instant.now.
        final api.user.User apiUser = new api.user.User(1,
                "demo.user@example.com",
                "Demo",
                "User",
                UserType.CUSTOMER,
                locale,
                true,
                null,
                true,
                true,
                true,
                true,
                country.getId(),
                "mqtt.example.com",
                null,
                Instant.now(), Instant.now());

        final api.user.Certificate certificate = new api.user.Certificate(1, "demo_user_certificate", true, Instant.now(), Instant.now());
        this.session = new User(apiUser, certificate, false);

        final Mower.MowerSerializer mowerCompanion = Mower.MowerSerializer;

        // StatusConfig below reads this value back through mower.getSerialNumber(), so the mower
        // and its status always agree.
        final String serialNumber = "1234567890AB";
        // The owner id comes from the session, which ties the mower to the demo user. The timezone
        // is stored as its Joda id string. Lawn size and perimeter are null when no lawn is given.
        final api.mowers.Mower apiMower =
                new api.mowers.Mower(1, productId, this.session.getId(), "00000000000000000000",
                        serialNumber, "Demo", null,
                        3.13D, true, true, api.mowers.Mower.PushNotificationsLevel.WARNING,
                        timezone.toString(), new Features((Double) null, (Double) null,
                        false, (Double) null, true, true, true, 0,
                        false, 0.0, true, 0.0, true, (String) null, 8591, (DefaultConstructorMarker) null),
                        true, true, null, false, null,
                        new Topics("DEMO/FF0000000000/commandOut", "DEMO/FF0000000000/commandIn"),
                        null, null,
                        lawn != null ? lawn.getSize() : null,
                        lawn != null ? lawn.getPerimeter() : null,
                        null, null, null, null, Instant.now(), Instant.now(), 127631360, null);

        this.mower = new Mower(apiMower, false);

        // The time and date strings are formatted in the mower's own time zone rather than UTC.
        // They therefore show local clock values at the moment of construction.
        final StatusConfig statusConfig = new StatusConfig(
                0, this.mower.getSerialNumber(), 0, this.session.getLanguage(),
                Instant.now().toString(DateTimeFormat.forPattern("HH:mm:ss").withZone(this.mower.getTimeZone())),
                Instant.now().toString(DateTimeFormat.forPattern("dd/MM/yyyy").withZone(mower.getTimeZone())),
                new Scheduler(
                        CollectionsKt.listOf(
                                new Scheduler.Slot("11:00", 60, true),
                                new Scheduler.Slot("11:00", 60, true),
                                new Scheduler.Slot("11:00", 60, true),
                                new Scheduler.Slot("11:00", 60, true),
                                new Scheduler.Slot("11:00", 60, true),
                                new Scheduler.Slot("11:00", 60, true),
                                new Scheduler.Slot("11:00", 60, true)
                        ),
                        CollectionsKt.listOf(
                                new Scheduler.Slot("18:00", 60, false),
                                new Scheduler.Slot("18:00", 60, false),
                                new Scheduler.Slot("18:00", 60, false),
                                new Scheduler.Slot("18:00", 60, false),
                                new Scheduler.Slot("18:00", 60, false),
                                new Scheduler.Slot("18:00", 60, false),
                                new Scheduler.Slot("18:00", 60, false)
                        ),
                        Scheduler.Mode.APP.getValue(),
                        null, 0, null
                ),
                CollectionsKt.listOf(0, 0, 0, 0),
                CollectionsKt.listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                180, null, null, 3072, (DefaultConstructorMarker) null
        );

        // Together with NO_ERROR and WIFI below, this makes the demo mower report an idle, healthy
        // state.
        final StatusData.MowerStatus status = StatusData.MowerStatus.HOME;

        // The (int) casts truncate toward zero, so 1195.60 becomes 1195 and 17707.2728088 becomes
        // 17707. The perimeter is unboxed and then truncated in the same way. It is null when
        // there is no lawn or the lawn has no perimeter.
        final StatusResponse data = new StatusResponse(statusConfig, new StatusData(
                this.mower.getMacAddress(),
                3.13,
                1,
                new BatteryInfo(22.0, 20.0, 100, 27, BatteryInfo.Status.OK, false),
                new Statistics(
                        (int) 1195.60D,
                        (int) 17707.2728088D,
                        1220,
                        lawn != null && lawn.getPerimeter() != null ? (int)(double)lawn.getPerimeter() : null
                ),
                status,
                StatusData.MowerError.NO_ERROR,
                0,
                -50,
                false,
                null,
                null,
                null,
                StatusData.MowerConnectivity.WIFI,
                7168,
                null),
                Instant.now(),
                null,
                8,
                null
        );
        // This must come last, because the status data above reads from both mower and session.
        this.state = new MowerStatus(data, false);
    }

    public Mower getMower() {
        return this.mower;
    }

    public MowerStatus getState() {
        return this.state;
    }

    public Token getAuth() {
        return this.auth;
    }

    public User getSession() {
        return this.session;
    }
}
