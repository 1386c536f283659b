package app.uuid

import java.io.Externalizable
import java.io.IOException
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Serialized form of [Uuid], written through the [Externalizable] interface.
 * On deserialization [readResolve] turns it back into a [Uuid].
 *
 * @property mostSignificantBits The most significant 64 bits of the value.
 * @property leastSignificantBits The least significant 64 bits of the value.
 *
 */
class SerializableUuid(
    var mostSignificantBits: Long,
    var leastSignificantBits: Long
) : Externalizable {

    companion object {
        /**
         * Fixed at 0; changing it makes streams already written unreadable.
         */
        private const val serialVersionUID: Long = 0L
    }

    /**
     * No-arg constructor, as required by [Externalizable].
     * Should not be called directly.
     */
    @Suppress("unused")
    constructor() : this(0L, 0L)

    /**
     * Java serialization calls this after readExternal, so the proxy is replaced by a Uuid
     * built from the two longs.
     */
    @OptIn(ExperimentalUuidApi::class)
    private fun readResolve(): Any {
        return Uuid.fromLongs(mostSignificantBits, leastSignificantBits)
    }

    /**
     * Do not call directly.
     */
    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        // The field order is the stream format: readExternal must read the most significant bits
        // first, then the least.
        output.writeLong(mostSignificantBits)
        output.writeLong(leastSignificantBits)
    }

    /**
     * Do not call directly.
     */
    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        mostSignificantBits = input.readLong()
        leastSignificantBits = input.readLong()
    }
}
