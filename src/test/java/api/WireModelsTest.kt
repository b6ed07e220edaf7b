/*
 * Checks that the shared json instance, given each model's serializer, decodes server-shaped JSON
 * into the expected Kotlin values. Each test decodes literal payloads and compares the fields that
 * matter. Those fields are often gathered into one list, so that a single assertEquals reports
 * every mismatch at once. Server timestamps written with a space and no zone decode to the same
 * Instant as the ISO form with Z, which means they are read as UTC.
 */
package api

import api.auth.Token
import api.mowers.Mower
import api.mowers.Product
import api.user.User
import api.user.UserType
import app.command.payloads.PayloadsTest
import app.flow.json
import app.mower.Country
import kotlinx.serialization.builtins.ListSerializer
import org.joda.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The server's JSON as the REST client decodes it, keys as the models declare them. */
class WireModelsTest {

    @Test
    fun decodesTokenAndUser() {
        val token = json.decodeFromString(Token.TokenSerializer.INSTANCE,
            """{"token_type":"Bearer","expires_in":3600,"access_token":"access","refresh_token":"refresh"}""")
        // expires_in decodes as a Long, so the expected list holds 3600L; a plain 3600 Int would
        // not be equal.
        assertEquals(listOf("Bearer", 3600L, "access", "refresh"),
            listOf(token.type, token.expiresIn, token.accessToken, token.refreshToken))

        // The null photo_url and profiling_consent must decode to null, and the type customer must
        // become UserType.CUSTOMER.
        val user = json.decodeFromString(User.serializer(), """{"id":3,"email":"ada@example.com","name":"Ada",
            "surname":"Lovelace","type":"customer","locale":"it","terms_of_use_agreed":true,"photo_url":null,
            "advertising_consent":false,"marketing_consent":true,"profiling_consent":null,"active":true,
            "country_id":1,"mqtt_endpoint":"mqtt.example.com","time_zone":"Europe/Rome",
            "created_at":"2024-01-02 03:04:05","updated_at":"2024-02-03 04:05:06"}""")
        // Data-class equality checks every field at once, including both timestamps.
        assertEquals(User(3, "ada@example.com", "Ada", "Lovelace", UserType.CUSTOMER, "it", true, null, false, true,
            null, true, 1, "mqtt.example.com", "Europe/Rome", Instant.parse("2024-01-02T03:04:05Z"),
            Instant.parse("2024-02-03T04:05:06Z")), user)
    }

    @Test
    fun decodesMowerListProductsAndCountries() {
        // A mower with a SIM, nulls in most optional fields and a lawn size, decoded beside the
        // shared MOWER payload.
        val cellular = """{"id":8,"product_id":2,"user_id":3,"serial_number":"SN-SIM","mac_address":null,"name":null,
            "setup_location":null,"firmware_version":null,"firmware_auto_upgrade":false,"push_notifications":false,
            "push_notifications_level":"notice","time_zone":null,"features":{"bluetooth_pairing":true},
            "iot_registered":false,"mqtt_registered":true,"app_settings":{"cellular_setup_completed":false},
            "mqtt_topics":null,"sim":{"id":1,"iccid":"8939000000000000001","sim_status":"pending_provision",
            "pending_activation":true,"contract_starts_at":null,"contract_ends_at":null,
            "created_at":"2024-01-02 03:04:05","updated_at":"2024-01-02 03:04:05"},"lawn_size":250.0,
            "created_at":"2024-01-02 03:04:05","updated_at":"2024-01-02 03:04:05"}"""
        // The array holds the two payloads in order, so destructuring gives the MOWER fixture as
        // wifi and the cellular one as sim.
        val (wifi, sim) = json.decodeFromString(ListSerializer(Mower.MowerSerializer.INSTANCE), "[${PayloadsTest.MOWER},$cellular]")
        // listOf<Any?> lets strings, doubles, enums and ints share one expected list; the values
        // come from the PayloadsTest.MOWER fixture.
        assertEquals(listOf<Any?>("SN-MOWER-1", "Front lawn", 9.2, Mower.PushNotificationsLevel.WARNING, "Europe/Rome", 4),
            listOf(wifi.serialNumber, wifi.name, wifi.setupLocation!!.longitude, wifi.pushNotificationsLevel,
                wifi.timezone, wifi.features.multiZoneZones))
        assertEquals("mowers/SN-MOWER-1/commandIn", wifi.topics!!.to)
        // A null setup_location stays null.
        assertNull(sim.setupLocation)
        // The level notice maps to the NOTICE enum, and the long iccid survives as a string.
        assertEquals(listOf<Any?>("8939000000000000001", 250.0, Mower.PushNotificationsLevel.NOTICE),
            listOf(sim.sim!!.iccid, sim.lawnSize, sim.pushNotificationsLevel))

        // single() also asserts that the array decodes to exactly one product; displayType comes
        // from the nested features object.
        val product = json.decodeFromString(ListSerializer(Product.Serializer.INSTANCE), """[{"id":1,"code":"WM1",
            "default_name":"Mower","wire_speed":0.3,"features":{"chassis":"small","display_type":"lcd",
            "input_type":"keyboard_numeric"},"accessories":["rain_sensor"],"maximum_weekly_scheduled_time":10080,
            "created_at":"2024-01-02 03:04:05","updated_at":"2024-01-02 03:04:05","year":2021}]""").single()
        assertEquals(listOf<Any?>(1, "WM1", 0.3, "lcd", 10080, 2021),
            listOf(product.id, product.code, product.wireSpeed, product.features.displayType,
                product.maximumWeeklyScheduledTime, product.year))

        // Translations decode as a list, so the first entry's name is read by index.
        val country = json.decodeFromString(ListSerializer(Country.Serializer.INSTANCE), """[{"id":1,"iso2":"IT",
            "iso3":"ITA","ison":"380","currency":"EUR","calling_code":"+39","enabled":true,
            "translations":[{"id":5,"country_id":1,"locale":"it","name":"Italia"}],"region":"eu",
            "created_at":"2024-01-02 03:04:05","updated_at":"2024-01-02 03:04:05"}]""").single()
        assertEquals(listOf("IT", "+39", "Italia"), listOf(country.iso2, country.callingCode, country.translations[0].name))
    }
}
