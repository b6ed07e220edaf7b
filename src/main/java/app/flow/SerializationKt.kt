/*
 * Defines one shared Json configuration, set to write default values and skip unknown keys, plus
 * helpers that turn enum arrays into string arrays by index or by label.
 */
@file:JvmName("SerializationKt")

package app.flow

import kotlinx.serialization.json.Json

val json: Json = Json {
    encodeDefaults = true
    ignoreUnknownKeys = true
    isLenient = false
    allowStructuredMapKeys = true
    prettyPrint = false
    coerceInputValues = false
    useArrayPolymorphism = false
    classDiscriminator = "type"
    allowSpecialFloatingPointValues = false
}

/**
 * The index is written as decimal text, and the result keeps the array's order, for example
 * indexes 0 and 2 become "0" and "2".
 */
fun <T> Array<T>.enumIds(): Array<String> where T : Enum<T>, T : Indexed {
    return map { it.index().toString() }.toTypedArray()
}

fun <T> Array<T>.enumSerialNames(): Array<String> where T : Enum<T>, T : Labeled {
    return map { it.label() }.toTypedArray()
}
