package app.command.payloads

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Reads a mower's message as the [Schedule] that it is: a [StatusResponse] when it carries its
 * configuration ("cfg"), else a [StandaloneResponse].
 */
object ResponseSerializer : JsonContentPolymorphicSerializer<Schedule>(Schedule::class) {
    val instance: DeserializationStrategy<Schedule>
        get() = this

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Schedule> =
        if ("cfg" in element.jsonObject) StatusResponse.Serializer.INSTANCE
        else StandaloneResponse.StandaloneResponseSerializer.instance
}
