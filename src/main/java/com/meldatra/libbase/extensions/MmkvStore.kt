/*
 * Wraps one shared MMKV instance behind string-keyed put and get methods, where each decode call
 * returns the supplied default when the key is missing.
 */
package com.meldatra.libbase.extensions

import appcontext.AppContextHolder
import com.tencent.mmkv.MMKV

object MmkvStore {
    init {
        MMKV.initialize(AppContextHolder.context)
    }

    /**
     * lazyOf takes an already built value, so defaultMMKV runs during object setup, right after
     * the init block has called MMKV.initialize; moving this property above init would reverse
     * that order.
     */
    val mmkv: MMKV by lazyOf(MMKV.defaultMMKV(2, "YOUR_MMKV_CRYPT_KEY"))

    fun encodeLong(key: String,value:Long) = mmkv.encode(key,value)

    fun decodeBool(key: String,value:Boolean) = mmkv.decodeBool(key,value)

    fun decodeFloat(key: String,value:Float) = mmkv.decodeFloat(key,value)

    fun decodeLong(key: String, value: Long) = mmkv.decodeLong(key,value)

    fun getStringSet2(key: String, setDefaultValue: MutableSet<String>?) = mmkv.getStringSet(key, setDefaultValue)

    fun decodeString(key: String,defaultValue:String?) = mmkv.decodeString(key,defaultValue)

    fun encodeBool(key: String, value:Boolean) =  mmkv.encode(key,value)

    fun encodeFloat(key: String,value:Float) = mmkv.encode(key,value)

    fun encodeString(key: String, value: String?) = mmkv.encode(key,value)

    fun saveStringSet(key: String, value: MutableSet<String>?) = mmkv.putStringSet(key, value).commit()

    fun removeKey(key: String) = mmkv.remove(key)?.commit()
}
