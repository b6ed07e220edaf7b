/*
 * Describes the host device as a serializable record, leaving the uuid retriever, time zone and
 * locale out of serialized form and writing the operating system under systemName through a custom
 * enum serializer.
 */
package app.mower

import app.flow.EnumSerializer
import app.flow.Labeled
import app.flow.LockedValue
import app.flow.enumSerialNames
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.joda.time.DateTimeZone
import java.util.Locale
import java.util.TimeZone

@Serializable
data class DeviceInfo(@Transient private val uuidRetriever: suspend ()->String = { "" }, val device: String, val model: String, val product: String, @Transient val timeZone: DateTimeZone = DateTimeZone.forTimeZone(TimeZone.getDefault()), @Transient val locale: Locale = Locale.getDefault(), @SerialName("systemName") val system: OperatingSystem, val systemVersion: String) {
	@Transient private var uuidCache = LockedValue<String?>(null)


	// The first call runs the retriever and caches its result, and later calls return the cache;
	// holding the lock stops concurrent callers from running the retriever twice. If the retriever
	// throws, nothing is cached and the next call retries.
	suspend fun uuid(): String = uuidCache.withLock {
		val uuid = uuidCache.value ?: uuidRetriever()
		uuidCache.value = uuid
		uuid
	}

	@Serializable(with = OperatingSystem.OperatingSystemSerializer::class)
	enum class OperatingSystem(val label: String, val key: String): Labeled {
		TEST("tests", "tests"),
		ANDROID("android", "android"),
		IOS("iOS", "ios");

		override fun label() = label

		object OperatingSystemSerializer: EnumSerializer<OperatingSystem>("System", OperatingSystem.values(), OperatingSystem.values().enumSerialNames())
	}
}
