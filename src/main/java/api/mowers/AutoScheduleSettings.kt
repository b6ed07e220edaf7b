/*
 * Models a mower's automatic-schedule settings and their kotlinx.serialization form. The top-level
 * class holds optional tuning values and an exclusion schedule. Enum fields use their own
 * EnumSerializer subclasses. ExclusionsDaysSerializer flattens the per-day exclusion map into a
 * positional list when writing and rebuilds a map with an entry for each Weekday when reading.
 */
package api.mowers

import app.flow.EnumSerializer
import app.flow.Labeled
import app.flow.Weekday
import app.flow.enumSerialNames
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Every property has a default, so an empty object decodes to all nulls and an empty Exclusions;
 * soil, grass and exclusions use wire names that differ from the property names.
 */
@Serializable
@SerialName("com.positecgroup.weed.api.mowers.AutoScheduleSettings")
data class AutoScheduleSettings(
    val boost: Int? = null,
    val nutrition: Nutrition? = null,
    val irrigation: Boolean? = null,
    @SerialName("soil_type")
    val soil: Soil? = null,
    @SerialName("grass_type")
    val grass: Grass? = null,
    @SerialName("exclusion_scheduler")
    val exclusions: Exclusions = Exclusions(),
) {

    /**
     * n, p and k have no defaults, so a nutrition object missing any of them fails to decode,
     * though the whole nutrition field may be left out.
     */
    @Serializable
    @SerialName("com.positecgroup.weed.api.mowers.AutoScheduleSettings.Nutrition")
    data class Nutrition(
        val n: Int,
        val p: Int,
        val k: Int,
    ) {
        companion object
    }

    /**
     * Encoding goes through SoilSerializer instead of the plugin's built-in enum handling; label()
     * returns the lowercase string each constant carries.
     */
    @Serializable(with = Soil.SoilSerializer::class)
    enum class Soil(val label: String) : Labeled {
        CLAY("clay"),
        SILT("silt"),
        SAND("sand"),
        IGNORE("ignore");

        override fun label() = label

        object SoilSerializer : EnumSerializer<Soil>(
            "AutoScheduleSettings.Soil",
            values(),
            values().enumSerialNames(),
        )
    }

    @Serializable(with = Grass.GrassSerializer::class)
    enum class Grass(val label: String) : Labeled {
        FESTUCA_ARUNDINACEA("festuca_arundinacea"),
        LOLIUM_PERENNE("lolium_perenne"),
        POA_PRATENSIS("poa_pratensis"),
        FESTUCA_RUBRA("festuca_rubra"),
        AGROSTIS_STOLONIFERA("agrostis_stolonifera"),
        MIXED_SPECIES("mixed_species");

        override fun label() = label

        object GrassSerializer : EnumSerializer<Grass>(
            "AutoScheduleSettings.Grass",
            values(),
            values().enumSerialNames(),
        )
    }

    @Serializable
    @SerialName("com.positecgroup.weed.api.mowers.AutoScheduleSettings.Exclusions")
    data class Exclusions(
        @SerialName("exclude_nights")
        val excludeNights: Boolean? = null,
        @Serializable(with = ExclusionsDaysSerializer::class)
        val days: Map<Weekday, DailyExclusion> = mapOf(),
    ) {
        companion object
    }

    // Days travel as a list ordered like Weekday; a missing entry means an empty DailyExclusion.
    object ExclusionsDaysSerializer : KSerializer<Map<Weekday, DailyExclusion>> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("weed.Api.AutoScheduleSettings.ExclusionsDays", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Map<Weekday, DailyExclusion> {
            val lis = decoder.decodeSerializableValue(ListSerializer(DailyExclusion.serializer()))
            // Pairs each Weekday with the list element at the same index and drops elements beyond
            // the last weekday; for example, a two-element list fills the first two weekdays and
            // gives every later day a DailyExclusion with excludeDay false and no slots.
            return mapOf(*Weekday.values().mapIndexed { index, day ->
                day to lis.getOrElse(index) { DailyExclusion() }
            }.toTypedArray())
        }

        override fun serialize(encoder: Encoder, value: Map<Weekday, DailyExclusion>) {
            // Writes one entry per Weekday in declaration order whatever the map's size, so a map
            // with only some days still round-trips to a complete map.
            encoder.encodeSerializableValue(
                ListSerializer(DailyExclusion.serializer()),
                Weekday.values().map { value[it] ?: DailyExclusion() },
            )
        }
    }

    @Serializable
    @SerialName("com.positecgroup.weed.api.mowers.AutoScheduleSettings.DailyExclusion")
    data class DailyExclusion(
        @SerialName("exclude_day")
        val excludeDay: Boolean = false,
        val slots: List<Slot> = listOf(),
    ) {
        companion object
    }

    /**
     * startTime, duration and reason have no defaults, so a slot lacking any of them fails to
     * decode.
     */
    @Serializable
    @SerialName("com.positecgroup.weed.api.mowers.AutoScheduleSettings.Slot")
    data class Slot(
        @SerialName("start_time")
        val startTime: Int,
        val duration: Int,
        val reason: ExclusionReason,
    ) {
        companion object
    }

    /**
     * Follows the same pattern as Soil and Grass: a dedicated serializer, with lowercase labels
     * exposed through Labeled.
     */
    @Serializable(with = ExclusionReason.ExclusionReasonSerializer::class)
    enum class ExclusionReason(val label: String) : Labeled {
        GENERIC("generic"),
        IRRIGATION("irrigation");

        override fun label() = label

        object ExclusionReasonSerializer : EnumSerializer<ExclusionReason>(
            "AutoScheduleSettings.ExclusionReason",
            values(),
            values().enumSerialNames(),
        )
    }

    /**
     * Empty companion, so that companion extension functions can be declared on the type.
     */
    companion object
}
