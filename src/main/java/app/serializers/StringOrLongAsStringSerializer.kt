/*
 * Reads a field as a string whatever JSON primitive it arrives as, and always writes it back as a
 * JSON string.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads a field the server sends either as a string or as a number (e.g. a millisecond time) and
 * keeps it as its string form.
 */
object StringOrLongAsStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("app.serializers.StringOrLongAsString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        if (decoder is JsonDecoder) {
            val element = decoder.decodeJsonElement()
            // A primitive gives its content without quotes, so 42 and "42" both read as 42; an
            // object or array falls back to its JSON text.
            return (element as? JsonPrimitive)?.content ?: element.toString()
        }
        // A decoder that isn't reading JSON must supply a plain string.
        return decoder.decodeString()
    }

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
