/*
 * Miscellaneous helpers: turning key-value pairs into a Bundle, copying to the clipboard, checking
 * whether an adapter is empty, posting work to AppContextHolder's handler, and dumping an object's
 * fields by reflection into name-to-string pairs. The clipboard and field helpers catch
 * exceptions, print the stack trace and return a fallback result instead of throwing.
 */
package com.meldatra.libbase.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.chad.library.adapter.base.BaseQuickAdapter
import java.io.Serializable
import java.lang.reflect.Modifier
import kotlin.math.abs
import appcontext.AppContextHolder

/**
 * 数组转成bundle
 */
@Suppress("UNCHECKED_CAST")
fun Array<out Pair<String, Any?>>.toBundle(): Bundle {
    val bundle = Bundle()
    for ((key, value) in this) {
        // Branches are tried in order, so a value that matches several types takes the first one
        // listed. A value that matches none is not written to the bundle.
        when (value) {
            // A null value is still stored under its key, so containsKey reports true for that
            // key.
            null -> bundle.putSerializable(key, null)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is CharSequence -> bundle.putCharSequence(key, value)
            is String -> bundle.putString(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Char -> bundle.putChar(key, value)
            is Short -> bundle.putShort(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is IntArray -> bundle.putIntArray(key, value)
            is LongArray -> bundle.putLongArray(key, value)
            is FloatArray -> bundle.putFloatArray(key, value)
            is DoubleArray -> bundle.putDoubleArray(key, value)
            is CharArray -> bundle.putCharArray(key, value)
            is ShortArray -> bundle.putShortArray(key, value)
            is BooleanArray -> bundle.putBooleanArray(key, value)
            is Array<*> -> when {
                value.isArrayOf<CharSequence>() -> bundle.putCharSequenceArray(
                    key, value as Array<CharSequence>
                )

                value.isArrayOf<String>() -> bundle.putStringArray(
                    key, value as Array<String>
                )

                value.isArrayOf<Parcelable>() -> bundle.putParcelableArray(
                    key, value as Array<Parcelable>
                )
            }
        }
    }
    return bundle
}

/**
 * 复制到剪贴板
 */
fun Context.copyToClipboard(text: String?): Boolean {
    // Returns false for null or empty text without touching the clipboard, and also returns false
    // if the system call throws.
    return try {
        if (!text.isNullOrEmpty()) {
            val clipboard =
                applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", text)
            clipboard.setPrimaryClip(clip)
            true
        } else false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * RecyclerView是否没有数据
 */
val BaseQuickAdapter<*, *>.isEmptyData: Boolean
    get() = data.size == 0


/*
 *  主线程执行，默认不延迟
 * */
fun postMain(delayMillis: Long = 0L, block: () -> Unit) {
    // A delay of zero posts at once. A negative delay is used as its absolute value, so -200 waits
    // 200 ms, the same as 200.
    if (delayMillis == 0L) {
        AppContextHolder.appHandler.post { block() }
    } else {
        AppContextHolder.appHandler.postDelayed({ block() }, abs(delayMillis))
    }
}

/**
 * 获取指定对象的属性
 */
fun Any.toFieldMap(
    excludeCompanion: Boolean = true,
    skipStaticFinal: Boolean = true,
    includeSuperClass: Boolean = true
): Map<String, String> {
    val map = mutableMapOf<String, String>()

    try {
        var cls: Class<*>? = this::class.java
        // Walks up from the runtime class and stops before Any (java.lang.Object). When
        // includeSuperClass is false it stops after the first class.
        while (cls != null && cls != Any::class.java) {
            // 获取当前类所有字段（包含私有字段）
            val fields = cls.declaredFields
            for (field in fields) {
                field.isAccessible = true // 设置为可访问

                val fieldName = field.name

                // Subclass fields are read first. Once a name is in the map, a superclass field
                // with the same name is skipped.
                if (!map.containsKey(fieldName)) {

                    if (excludeCompanion && fieldName == "Companion") continue

                    if (skipStaticFinal) {
                        val modifiers = field.modifiers
                        if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                            continue
                        }
                    }

                    val fieldValue = field.get(this)

                    // Null fields are left out. Any exception stops the walk, and the map holds
                    // only the fields read so far.
                    if (fieldValue != null) map[fieldName] = fieldValue.toString()
                }
            }
            cls = if (includeSuperClass) {
                cls.superclass
            } else {
                null
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return map
}
