package api.user

import app.cache.InstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.Instant

/**
 * The user's MQTT client certificate: `pkcs12` is a base64 PKCS#12 key store with an empty password.
 */
@Serializable
data class Certificate(
    val id: Int,
    val pkcs12: String,
    val active: Boolean,
    @Serializable(with = InstantSerializer::class) @SerialName("created_at") val createdAt: Instant,
    @Serializable(with = InstantSerializer::class) @SerialName("updated_at") val updatedAt: Instant,
)
