package api.user

import app.cache.InstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.Instant

/**
 * The account as the server sends it for `users/me`.
 */
@Serializable
data class User(
    val id: Int,
    val email: String,
    val name: String,
    val surname: String,
    val type: UserType,
    val locale: String? = null,
    @SerialName("terms_of_use_agreed") val termsOfUseAgreed: Boolean = false,
    @SerialName("photo_url") val photoUrl: String? = null,
    @SerialName("advertising_consent") val advertisingConsent: Boolean? = null,
    @SerialName("marketing_consent") val marketingConsent: Boolean? = null,
    @SerialName("profiling_consent") val profilingConsent: Boolean? = null,
    @SerialName("active") val isActive: Boolean = true,
    @SerialName("country_id") val countryId: Int,
    @SerialName("mqtt_endpoint") val mqttEndpoint: String,
    @SerialName("time_zone") val timeZone: String? = null,
    @Serializable(with = InstantSerializer::class) @SerialName("created_at") val createdAt: Instant,
    @Serializable(with = InstantSerializer::class) @SerialName("updated_at") val updatedAt: Instant,
)
