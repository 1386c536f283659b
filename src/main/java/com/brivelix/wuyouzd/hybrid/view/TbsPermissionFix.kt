/*
 * Finds an android.webkit.WebView inside a TBS WebView by reflection and, when that WebView is not
 * running the X5 core, sets a given WebChromeClient directly on the inner view. applyFix drives
 * the flow: needsFix decides whether to act, then searchForSystemWebView reads the declared field
 * e. That value is returned as is, passed to tryExtractWebViewFromPrivateClass, or the work is
 * handed to searchWebViewFallback, which scans a few named fields over up to three class levels.
 * Every lookup returns null instead of throwing, and the object keeps no state between calls.
 */
package com.brivelix.wuyouzd.hybrid.view

import android.webkit.WebChromeClient
import com.tencent.smtt.sdk.WebView
import logging.LogHelper
import android.webkit.WebView as SystemWebView

/**
 * TBS 内核权限修复
 */
object TbsPermissionFix {
    
    /**
     * 应用TBS权限修复
     */
    fun applyFix(webView: WebView, originalClient: WebChromeClient?) {
        // Returns early only when the X5 core reports itself active; a failed core check counts as
        // not X5, so the fix still runs.
        if (!needsFix(webView)) {
            LogHelper.logInfo("TBSPermissionFix", "X5 core is available, no fix needed")
            return
        }
        
        LogHelper.logInfo("TBSPermissionFix", "Applying TBS permission fix...")
        
        // Null means no inner android.webkit.WebView was reachable, so only the warning below is
        // logged and the TBS WebView is left unchanged.
        val systemWebView = searchForSystemWebView(webView)
        
        if (systemWebView != null) {
            // originalClient is assigned as given, including null, replacing whatever chrome
            // client the inner view had.
            systemWebView.webChromeClient = originalClient
            LogHelper.logInfo("TBSPermissionFix", "Successfully applied TBS permission fix via direct access")
        } else {
            LogHelper.logWarn("TBSPermissionFix", "无法直接访问系统WebView")
        }
    }
    
    /**
     * 检查是否需要修复：未使用X5内核时需要修复
     */
    fun needsFix(webView: WebView): Boolean {
        // Any exception from the isX5Core getter is logged and treated as false, so an unknown
        // state makes needsFix return true.
        val isX5Core = try {
            webView.isX5Core
        } catch (e: Exception) {
            LogHelper.logError("TBSPermissionFix", "Failed to check X5 core status: ${e.message}")
            false
        }
        val needsFix = !isX5Core
        LogHelper.logInfo("TBSPermissionFix", "X5 Core status: $isX5Core, needs fix: $needsFix")
        return needsFix
    }
    
    /**
     * 搜索系统WebView：读取TBS WebView的字段e，从中取得系统WebView实例
     */
    fun searchForSystemWebView(webView: WebView): SystemWebView? {
        return try {
            LogHelper.logInfo("TBSPermissionFix", "开始查找TBS内部的系统WebView实例...")
            
            // getDeclaredField sees only fields declared on the runtime class itself, not
            // inherited ones; a NoSuchFieldException here jumps to the first catch below, which
            // runs the fallback search.
            val fieldE = webView.javaClass.getDeclaredField("e")
            fieldE.isAccessible = true
            
            // 获取字段e的值
            val systemWebViewInstance = fieldE.get(webView)
            
            if (systemWebViewInstance != null) {
                val className = systemWebViewInstance.javaClass.name
                LogHelper.logInfo("TBSPermissionFix", "找到字段'e'，类型: $className")
                
                // 检查是否是TBS内部的私有类 com.tencent.smtt.sdk.WebView$a
                if (className == "com.tencent.smtt.sdk.WebView\$a") {
                    LogHelper.logInfo("TBSPermissionFix", "确认找到TBS私有WebView类实例")
                    
                    // 检查是否是系统WebView (android.webkit.WebView)
                    if (isSystemWebView(systemWebViewInstance)) {
                        LogHelper.logInfo("TBSPermissionFix", "*** 成功获取到系统WebView实例！***")
                        // Reached only when the value's class is named WebView$a and is also an
                        // android.webkit.WebView instance, so this cast cannot fail.
                        return systemWebViewInstance as SystemWebView
                    }
                    
                    LogHelper.logWarn("TBSPermissionFix", "字段'e'的值不是android.webkit.WebView类型")
                    
                    // 尝试从私有类中提取WebView
                    return tryExtractWebViewFromPrivateClass(systemWebViewInstance)
                } else {
                    LogHelper.logWarn("TBSPermissionFix", "字段'e'的类型不是预期的TBS私有WebView类")
                    
                    // 如果字段e的类型不是预期的，再检查是否直接是android.webkit.WebView
                    if (systemWebViewInstance is SystemWebView) {
                        LogHelper.logInfo("TBSPermissionFix", "字段'e'直接包含android.webkit.WebView")
                        return systemWebViewInstance
                    }
                }
            } else {
                LogHelper.logWarn("TBSPermissionFix", "字段'e'的值为null")
            }
            
            // 如果直接查找失败，尝试更广泛的搜索
            LogHelper.logInfo("TBSPermissionFix", "直接查找失败，尝试遍历查找...")
            // Reached when field e is null or holds a class other than WebView$a that is not an
            // android.webkit.WebView; the WebView$a branch never gets here because it returns on
            // both of its paths.
            searchWebViewFallback(webView)
            
        } catch (e: NoSuchFieldException) {
            LogHelper.logWarn("TBSPermissionFix", "未找到字段'e': ${e.message}")
            // 如果找不到字段e，尝试回退方案
            searchWebViewFallback(webView)
        } catch (e: Exception) {
            // Any other reflection failure, such as an access or security error, ends the search
            // with null without trying the fallback.
            LogHelper.logError("TBSPermissionFix", "通过反射获取系统WebView失败: ${e.message}")
            null
        }
    }
    
    /**
     * 从TBS私有类的常见字段中提取真正的系统WebView
     */
    fun tryExtractWebViewFromPrivateClass(privateInstance: Any): SystemWebView? {
        return try {
            LogHelper.logInfo("TBSPermissionFix", "尝试从私有类中提取WebView...")
            
            val clazz = privateInstance.javaClass
            
            // 检查常见命名的字段
            val commonFieldNames = arrayOf("mWebView", "webView", "mSystemWebView", "systemWebView", "a", "b", "c")
            
            // Names are tried in array order and the first field holding an android.webkit.WebView
            // wins; for example, if both mWebView and a qualify, mWebView is returned.
            for (fieldName in commonFieldNames) {
                // Only a missing field is skipped; any other exception from getDeclaredField or
                // get leaves the loop and reaches the outer catch, ending the whole scan with
                // null.
                try {
                    val field = clazz.getDeclaredField(fieldName)
                    field.isAccessible = true
                    val value = field.get(privateInstance)
                    
                    if (value is SystemWebView) {
                        LogHelper.logInfo("TBSPermissionFix", "从私有类字段'$fieldName'中找到android.webkit.WebView")
                        return value
                    }
                } catch (e: NoSuchFieldException) {
                    // 继续检查下一个字段
                }
            }
            
            LogHelper.logWarn("TBSPermissionFix", "无法从私有类中提取WebView")
            null
            
        } catch (e: Exception) {
            LogHelper.logError("TBSPermissionFix", "提取WebView失败: ${e.message}")
            null
        }
    }
    
    /**
     * 检查一个对象是否是系统WebView
     */
    fun isSystemWebView(obj: Any?): Boolean {
        return obj is SystemWebView
    }
    
    /**
     * 回退搜索方案：如果直接获取字段e失败，遍历类层级中的可疑字段
     */
    fun searchWebViewFallback(webView: WebView): SystemWebView? {
        return try {
            LogHelper.logInfo("TBSPermissionFix", "执行回退搜索...")
            
            // 遍历TBS WebView及其父类（最多3层）的字段，找到可能包含系统WebView的字段
            var currentClass: Class<*>? = webView.javaClass
            var level = 0
            
            // Checks the runtime class and at most two superclasses (levels 0, 1 and 2), stopping
            // earlier if superclass returns null at the top of the hierarchy.
            while (currentClass != null && level < 3) {
                LogHelper.logDebug("TBSPermissionFix", "回退搜索层级 $level: ${currentClass.name}")
                
                // 检查可能包含系统WebView的字段
                val suspiciousFieldNames = arrayOf("e", "mWebView", "webView", "mView", "view")
                
                for (fieldName in suspiciousFieldNames) {
                    try {
                        // Fields declared on a superclass are read from the same webView object,
                        // which works because the instance is also of that superclass; field e is
                        // read again here at level 0 even though searchForSystemWebView already
                        // tried it.
                        val field = currentClass.getDeclaredField(fieldName)
                        field.isAccessible = true
                        val value = field.get(webView)
                        
                        if (value != null) {
                            val isSystemWebView = value is SystemWebView
                            if (isSystemWebView) {
                                LogHelper.logInfo("TBSPermissionFix", "回退搜索成功！层级: $level, 字段: $fieldName")
                                return value as SystemWebView
                            } else if (value.javaClass.name == "com.tencent.smtt.sdk.WebView\$a") {
                                // 尝试从私有类中提取
                                val extracted = tryExtractWebViewFromPrivateClass(value)
                                // A WebView$a value that yields nothing does not stop the scan;
                                // the remaining field names and levels are still tried.
                                if (extracted != null) {
                                    LogHelper.logInfo("TBSPermissionFix", "回退搜索通过私有类提取成功！层级: $level, 字段: $fieldName")
                                    return extracted
                                }
                            }
                        }
                    } catch (e: NoSuchFieldException) {
                        // 继续检查下一个字段
                    } catch (e: Exception) {
                        // Unlike tryExtractWebViewFromPrivateClass, any per-field error is logged
                        // here and the loop continues with the next name.
                        LogHelper.logWarn("TBSPermissionFix", "回退搜索字段 $fieldName 失败: ${e.message}")
                    }
                }
                
                currentClass = currentClass.superclass
                level++
            }
            
            LogHelper.logWarn("TBSPermissionFix", "回退搜索失败，未找到WebView实例")
            null
            
        } catch (e: Exception) {
            LogHelper.logError("TBSPermissionFix", "回退搜索异常: ${e.message}")
            null
        }
    }
}
