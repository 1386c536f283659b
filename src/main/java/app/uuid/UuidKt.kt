package app.uuid

/**
 * PublishedApi lets public inline functions call this; removing or renaming it breaks callers that
 * are already compiled.
 */
@PublishedApi
internal fun putLongRange(
    value: Long,
    dst: ByteArray,
    dstOffset: Int,
    startIndex: Int,
    endIndex: Int
) {
    putLongRangeCommon(value, dst, dstOffset, startIndex, endIndex)
}

/**
 * The proxy stores only the two 64-bit halves.
 */
@PublishedApi
internal fun toSerializable(uuid: BooleanBox): Any =
    SerializableUuid(uuid.mostSignificantBits, uuid.leastSignificantBits)

/** Writes [value] into this array at [offset]. */
@PublishedApi
internal fun ByteArray.putLong(offset: Int, value: Long) {
    putLongCommon(offset, value)
}

/** Parses [hexString] into a [BooleanBox]. */
@PublishedApi
internal fun uuidFromHexString(hexString: String): BooleanBox = hexString.parseUuidHexString()

@PublishedApi
internal fun uuidFromHexDashString(hexDashString: String): BooleanBox = hexDashString.parseUuidHexDashString()
