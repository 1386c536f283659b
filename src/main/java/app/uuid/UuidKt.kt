/*
 * Thin wrappers expose the internal kotlin.uuid helpers for byte formatting, long writing and hex
 * parsing, plus a factory for the SerializableUuid proxy. The file-level suppressions let this
 * code call those internal functions, and @PublishedApi makes each wrapper usable from public
 * inline code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalUuidApi::class)

package app.uuid

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlin.uuid.formatBytesIntoCommonImpl
import kotlin.uuid.setLongAtCommonImpl
import kotlin.uuid.uuidParseHexCommonImpl
import kotlin.uuid.uuidParseHexDashCommonImpl

@PublishedApi
internal fun putLongRange(
    value: Long,
    dst: ByteArray,
    dstOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    value.formatBytesIntoCommonImpl(dst, dstOffset, startIndex, endIndex)
}

/**
 * Keeps both 64-bit halves, so SerializableUuid.readResolve can rebuild an equal Uuid.
 */
@PublishedApi
internal fun toSerializable(uuid: Uuid): Any =
    SerializableUuid(uuid.mostSignificantBits, uuid.leastSignificantBits)

/** Writes [value] into this array at [offset]. */
@PublishedApi
internal fun ByteArray.putLong(offset: Int, value: Long) {
    setLongAtCommonImpl(offset, value)
}

/** Parses [hexString] into a [Uuid]. */
@PublishedApi
internal fun uuidFromHexString(hexString: String): Uuid = uuidParseHexCommonImpl(hexString)

@PublishedApi
internal fun uuidFromHexDashString(hexDashString: String): Uuid = uuidParseHexDashCommonImpl(hexDashString)
