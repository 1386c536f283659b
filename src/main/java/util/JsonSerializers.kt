package util

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import o00oOOo0.o00000OO_2
import o00oOo00.o0000O_2
import o00oOo00.o000O00_2
import o00oOo0o.o0OO0
import o00oOo0o.o0OO000
import o00oOo0o.o0OO00o0
import o00oOo0o.o0OOO0OO
import o00oOo0o.o0OOo000
import o00oOo0o.oo0oO0
import o00oOoO0.o00O0000_2
import o00oOooO.o00OO00O_2
import o00oOooO.o00OO0O0_2

object JsonSerializers {

    private val defaultJson: o0OO000 =
        o0OOo000.OooO0O0(null, { configureDefault(it) }, 1, null)

    private val lenientJson: o0OO000 =
        o0OOo000.OooO0O0(null, { configureLenient(it) }, 1, null)

    /**
     * Always hands out the default instance.
     */
    val json: o0OO000
        get() = defaultJson

    private fun configureDefault(builder: oo0oO0) {
        builder.OooO0o(true)
        builder.OooO0oO(true)
        builder.OooO0OO(true)
        builder.OooO0o0(false)
        // Properties typed as Any go through AnyValueSerializer.
        builder.OooO0oo(o00O0000_2().apply {
            OooO0o(Any::class, AnyValueSerializer)
        }.OooO0oo())
        builder.OooO0Oo(true)
    }

    private fun configureLenient(builder: oo0oO0) {
        builder.OooO0o(true)
    }

    object AnyValueSerializer : o00000OO_2<Any> {
        override val descriptor: o0000O_2 =
            o000O00_2.OooO0o0("Any", emptyArray(), null, 4, null)

        override fun deserialize(decoder: o00OO00O_2): Any {
            // Works only when the decoder is an o0OO00o0; the cast throws for any other decoder.
            val element: JsonElement = (decoder as o0OO00o0).OooO()
            return fromJsonElement(element)
        }

        override fun serialize(encoder: o00OO0O0_2, value: Any) {
            (encoder as o0OOO0OO).OooOoo0(toJsonElement(value))
        }

        /**
         * Primitives come back as their JSON text: 5 gives "5", true gives "true", null gives
         * "null", and the string a gives "\"a\"" with its quotes.
         */
        private fun fromJsonElement(element: JsonElement): Any {
            return when (element) {
                is JsonObject -> element.mapValues { fromJsonElement(it.value) }
                is JsonArray -> element.map { fromJsonElement(it) }
                is JsonPrimitive -> element.toString()
            }
        }

        /**
         * Map keys become strings; null and any other type are written as their toString() text,
         * e.g. a Set as "[1, 2]".
         */
        private fun toJsonElement(value: Any?): JsonElement {
            return when (value) {
                is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJsonElement(v) })
                is List<*> -> JsonArray(value.map { toJsonElement(it) })
                is Number -> o0OO0.OooO0O0(value)
                is Boolean -> o0OO0.OooO00o(value)
                else -> o0OO0.OooO0OO(value.toString())
            }
        }
    }
}
