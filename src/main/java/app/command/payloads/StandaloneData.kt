package app.command.payloads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "dat" of a standalone status: the mower's MAC address and, for a cellular mower, its modules.
 */
@Serializable
data class StandaloneData(
    @SerialName("mac") val mac: String? = null,
    @Serializable(with = ModulesData.Serializer::class) val modules: ModulesData? = null,
) {
    val macAddress: String
        get() = mac ?: throw UnsupportedOperationException("This status carries no MAC address")
}
