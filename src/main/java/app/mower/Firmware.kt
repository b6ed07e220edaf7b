/*
 * Models a firmware release read from serialized data with snake_case keys, where equality,
 * hashing and ordering all rest on version alone, so releases that share a version but differ in
 * build or type compare equal.
 */
package app.mower

import app.cache.InstantSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.Instant

@Serializable
class Firmware(val version: Double, val id: Int? = null, @SerialName("build_number") val buildNumber: Int? = null, val description: String? = null, @SerialName("description_with_type") val descriptionWithType: String? = null, @SerialName("firmware_type") val firmwareType: String? = null, @SerialName("release_date") @Serializable(with = InstantSerializer::class) val releaseDate: Instant? = null) {
	/**
	 * Strictly greater, so an equal version is not newer.
	 */
	fun isNewerThan(firmware: Firmware) = version > firmware.version

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		other as Firmware
		return version == other.version
	}

	override fun hashCode(): Int {
		return version.hashCode()
	}

	override fun toString(): String {
		return "Firmware(version=$version, id=$id, buildNumber=$buildNumber, description=$description, descriptionWithType=$descriptionWithType, type=$firmwareType, releaseDate=$releaseDate)"
	}

	companion object {
		/**
		 * Version 3.5 with build 12 gives the description 3.50.12, and 3.5 with no build gives
		 * 3.50; the decimal separator follows the default locale.
		 */
		fun create(version: Double, buildNumber: Int?) =
			Firmware(version, description = "${String.format("%.2f", version)}${buildNumber?.let { ".$it" } ?: ""}", buildNumber = buildNumber)
	}
}
