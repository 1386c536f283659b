package com.meldatra.libbase.extensions

import appcontext.AppContextHolder
import com.tencent.mmkv.MMKV

object MmkvStore {
    init {
        MMKV.initialize(AppContextHolder.context)
    }

    /**
     * lazyOf holds a value that is already computed, so defaultMMKV runs during object setup,
     * after the init block has called initialize.
     */
    val mmkv: MMKV by lazyOf(MMKV.defaultMMKV(2, "YOUR_MMKV_CRYPT_KEY"))

    fun encodeLong(key: String,value:Long) = mmkv.OooOOO(key,value)

    fun decodeBool(key: String,value:Boolean) = mmkv.OooO0OO(key,value)

    fun decodeFloat(key: String,value:Float) = mmkv.OooO0Oo(key,value)

    fun decodeLong(key: String, value: Long) = mmkv.OooO0o0(key,value)

    fun getStringSet2(key: String, setDefaultValue: MutableSet<String>?) = mmkv.getStringSet(key, setDefaultValue)

    fun decodeString(key: String,defaultValue:String?) = mmkv.OooO0o(key,defaultValue)

    fun encodeBool(key: String, value:Boolean) =  mmkv.OooOOo0(key,value)

    fun encodeFloat(key: String,value:Float) = mmkv.OooOOO0(key,value)

    fun encodeString(key: String, value: String?) = mmkv.OooOOOO(key,value)

    fun saveStringSet(key: String, value: MutableSet<String>?) = mmkv.putStringSet(key, value).commit()

    fun removeKey(key: String) = mmkv.remove(key)?.commit()
}
