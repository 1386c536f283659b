/*
 * Holds the shared kotlinx Json setups. Public code gets only the default instance, through json.
 * That instance sends properties declared as contextual Any through AnyValueSerializer, which
 * converts between raw JSON elements and plain Maps, Lists and Strings.
 */
package util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.modules.SerializersModule

object JsonSerializers {

    private val defaultJson: Json = Json { configureDefault(this) }

    private val lenientJson: Json = Json { configureLenient(this) }

    val json: Json
        get() = defaultJson

    private fun configureDefault(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
        // With explicitNulls off, null properties are left out when encoding. With encodeDefaults
        // on, properties holding default values are still written.
        builder.explicitNulls = false
        builder.serializersModule = SerializersModule {
            // Only properties marked @Contextual with type Any use this serializer.
            contextual(Any::class, AnyValueSerializer)
        }
        builder.encodeDefaults = true
    }

    private fun configureLenient(builder: JsonBuilder) {
        builder.isLenient = true
    }

    object AnyValueSerializer : KSerializer<Any> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("Any")

        override fun deserialize(decoder: Decoder): Any {
            // Works only when the decoder is a JsonDecoder; the cast throws for any other decoder.
            val element: JsonElement = (decoder as JsonDecoder).decodeJsonElement()
            return fromJsonElement(element)
        }

        override fun serialize(encoder: Encoder, value: Any) {
            (encoder as JsonEncoder).encodeJsonElement(toJsonElement(value))
        }

        /**
         * Objects become Map<String, Any> and arrays become List<Any>. A primitive becomes its
         * JSON text: the string a comes back as "a" with its quotes, the number 5 as "5", and JSON
         * null as "null".
         */
        private fun fromJsonElement(element: JsonElement): Any {
            return when (element) {
                is JsonObject -> element.mapValues { fromJsonElement(it.value) }
                is JsonArray -> element.map { fromJsonElement(it) }
                is JsonPrimitive -> element.toString()
            }
        }

        /**
         * Map keys are converted with toString. Numbers and booleans stay JSON primitives.
         * Anything else, including null, is encoded as a string of its toString, so null is
         * written as the string "null".
         */
        private fun toJsonElement(value: Any?): JsonElement {
            return when (value) {
                is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) })
                is List<*> -> JsonArray(value.map { toJsonElement(it) })
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        }
    }
}
