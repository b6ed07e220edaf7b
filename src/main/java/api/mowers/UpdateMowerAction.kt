/*
 * Sends a partial update of one mower's settings to the server. Callers chain the setters for only
 * the fields they want changed, then set the mower, which is required because its serial number
 * forms the URL. Calling run serializes the collected fields through toJson and PUTs them to
 * product-items/{serial}. Fields left null are left out of the body, so the server receives only
 * the changes. Any response other than OK becomes an exception.
 */
package api.mowers

import app.api.ApiClient
import app.api.ApiClientBase
import app.api.ApiException
import app.api.ApiStateException
import app.api.ServerException
import api.auth.ValidationApiError
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import java.net.URLEncoder

open class UpdateMowerAction(client: ApiClient, json: Json) : ApiClientBase(client, json) {
    /**
     * Only this mower's serial number is used, for the request path; none of its other properties
     * go into the body. If it is still null, run throws ApiStateException.
     */
    var mower: Mower? = null
        private set
    var name: String? = null
        private set
    var latitude: Double? = null
        private set
    var longitude: Double? = null
        private set
    var lawnSize: Double? = null
        private set
    var lawnPerimeter: Double? = null
        private set
    var firmwareAutoUpgrade: Boolean? = null
        private set
    var autoSchedule: Boolean? = null
        private set
    var autoScheduleSettings: AutoScheduleSettings? = null
        private set
    var pushNotifications: Boolean? = null
        private set
    var pushNotificationsLevel: Mower.PushNotificationsLevel? = null
        private set

    /**
     * Each setter stores one value and returns this through apply, so calls can be chained. A
     * value cannot be reset to null once set, so it is sent again by every later run on the same
     * instance.
     */
    fun setMower(mower: Mower) = apply {
        this.mower = mower
    }

    fun setName(name: String) = apply {
        this.name = name
    }

    fun setLatitude(location: Double) = apply {
        this.latitude = location
    }

    fun setLongitude(location: Double) = apply {
        this.longitude = location
    }

    fun setLawnSize(lawnSize: Double) = apply {
        this.lawnSize = lawnSize
    }

    fun setLawnPerimeter(lawnPerimeter: Double) = apply {
        this.lawnPerimeter = lawnPerimeter
    }

    fun setFirmwareAutoUpgrade(firmwareAutoUpgrade: Boolean) = apply {
        this.firmwareAutoUpgrade = firmwareAutoUpgrade
    }

    fun setAutoSchedule(autoSchedule: Boolean) = apply {
        this.autoSchedule = autoSchedule
    }

    fun setAutoScheduleSettings(autoScheduleSettings: AutoScheduleSettings) = apply {
        this.autoScheduleSettings = autoScheduleSettings
    }

    fun setPushNotifications(pushNotifications: Boolean) = apply {
        this.pushNotifications = pushNotifications
    }

    fun setPushNotificationsLevel(pushNotificationsLevel: Mower.PushNotificationsLevel) = apply {
        this.pushNotificationsLevel = pushNotificationsLevel
    }

    // Only the fields that were set are sent; flags are sent as 0/1 integers.
    fun toJson(): JsonObject = buildJsonObject {
        // Keys are snake_case on the wire while the properties are camelCase. A property that was
        // never set produces no key at all, so an action with only setName applied sends just
        // {"name": ...}.
        name?.let { put("name", json.encodeToJsonElement(String.serializer(), it)) }
        latitude?.let { put("latitude", json.encodeToJsonElement(Double.serializer(), it)) }
        longitude?.let { put("longitude", json.encodeToJsonElement(Double.serializer(), it)) }
        lawnSize?.let { put("lawn_size", json.encodeToJsonElement(Double.serializer(), it)) }
        lawnPerimeter?.let { put("lawn_perimeter", json.encodeToJsonElement(Double.serializer(), it)) }
        firmwareAutoUpgrade?.let {
            put(
                "firmware_auto_upgrade",
                json.encodeToJsonElement(Int.serializer(), if (it) 1 else 0)
            )
        }
        autoSchedule?.let { put("auto_schedule", json.encodeToJsonElement(Int.serializer(), if (it) 1 else 0)) }
        autoScheduleSettings?.let {
            put(
                "auto_schedule_settings",
                json.encodeToJsonElement(AutoScheduleSettings.serializer(), it)
            )
        }
        pushNotifications?.let {
            put(
                "push_notifications",
                json.encodeToJsonElement(Int.serializer(), if (it) 1 else 0)
            )
        }
        // The level is encoded with the named PushNotificationsLevelSerializer instance, so its
        // JSON form is whatever that serializer writes.
        pushNotificationsLevel?.let {
            put(
                "push_notifications_level",
                json.encodeToJsonElement(Mower.PushNotificationsLevel.PushNotificationsLevelSerializer.INSTANCE, it)
            )
        }
    }

    open suspend fun run() {
        val api = client.createBinding()
        api.authRequired = true
        // The serial number is URL-encoded so that characters such as spaces or slashes cannot
        // break the path. For example, a serial of "AB 12/3" becomes "AB+12%2F3".
        val encodedIdentifier =
            URLEncoder.encode((mower ?: throw ApiStateException("Missing Mower")).serialNumber, "UTF-8")
        api.put("product-items/$encodedIdentifier") {
            // The body is the text of toJson's result. An action with no fields set still sends an
            // empty object {}.
            body = TextContent(toJson().toString(), ContentType.Application.Json)
        }.let {
            // Only 200 OK counts as success. 401 throws ValidationApiError without reading the
            // body, 422 has its body parsed by ServerException.parse, and any other status throws
            // ApiException with the raw body.
            when {
                it.status == HttpStatusCode.OK -> Unit
                it.status == HttpStatusCode.Unauthorized -> throw ValidationApiError()
                it.status == HttpStatusCode.UnprocessableEntity -> throw ServerException.parse(
                    it.readText(),
                    json
                )
                else -> throw ApiException(it.status, it.readText())
            }
        }
    }
}
