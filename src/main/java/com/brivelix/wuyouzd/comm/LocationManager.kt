/*
 * Gets one-shot, high-accuracy location fixes with address lookup from the AMap client and hands
 * each result to a caller-supplied callback. The client and its option are built lazily and shared
 * by every request. Each requestLocation installs a new LocationResultListener, which stops the
 * client and unregisters itself after its first result. The client is only built on the first
 * request, so calling agreePrivacy earlier sets the SDK privacy flags before construction.
 */
package com.brivelix.wuyouzd.comm

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

import app.switches.Switches
import appcontext.AppContextHolder
import logging.LogHelper

object LocationManager {

    private val locationOption: AMapLocationClientOption by lazy { this.createLocationOption() }
    /**
     * lazy also caches a null result, so once construction has thrown, every later requestLocation
     * fails at once without trying again.
     */
    private val locationClient: AMapLocationClient? by lazy { this.createLocationClient() }

    private fun createLocationClient(): AMapLocationClient? {
        return try {
            AMapLocationClient(AppContextHolder.getContext())
        } catch (e: Exception) {
            LogHelper.logError("LbsManager", "AMapLocationClient init error: ${e.message}")
            null
        }
    }

    private fun createLocationOption(): AMapLocationClientOption {
        return AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocation = true
            isNeedAddress = true
            httpTimeOut = 5000
        }
    }

    fun requestLocation(callback: (isSuccess: Boolean, msg: String?, aMapLocation: AMapLocation?) -> Unit) {
        if (locationClient == null) {
            LogHelper.logError("LbsManager", "locationClient is null")
            callback(false, "locationClient is null", null)
            return
        }
        locationClient?.setLocationOption(locationOption)
        val locationResultListener = LocationResultListener(callback)
        locationClient?.setLocationListener(locationResultListener)
        locationClient?.startLocation()
    }

    private class LocationResultListener(
        private val callback: (isSuccess: Boolean, msg: String?, aMapLocation: AMapLocation?) -> Unit,
    ) : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            // Success needs a non-null location whose errorCode is 0; otherwise the message
            // carries the code and info, both printed as "null" when location itself is null.
            if (location != null && location.errorCode == 0) {
                LogHelper.logDebug("LbsManager", "定位成功,lat:${location.latitude},lng:${location.longitude},address:${location.address}")
                callback(true, "", location)
            } else {
                val errorInfo = "定位失败：${location?.errorCode} ${location?.errorInfo}"
                LogHelper.logError("LbsManager", errorInfo)
                callback(false, errorInfo, null)
            }
            // Stopping and unregistering here keeps this listener from getting further fixes once
            // a later request installs its own.
            locationClient?.stopLocation()
            locationClient?.unRegisterLocationListener(this)
        }
    }

    fun agreePrivacy() {
        try {
            AMapLocationClient.updatePrivacyShow(AppContextHolder.getContext(), true, true)
            AMapLocationClient.updatePrivacyAgree(AppContextHolder.getContext(), true)
            Switches.setEnabled(false)
        } catch (e: Exception) {
            LogHelper.logError("LbsManager", "privacyAgree error: ${e.message}")
        }
    }
}
