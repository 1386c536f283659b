/*
 * Routes H5 calls on the _dsbridge interface to registered objects. call splits the name into a
 * namespace and a method, parses the JSON arguments, picks an annotated method by arity and
 * invokes it by reflection. Every call returns a JSON envelope: code 0 with the result, or code -1
 * with a message. Asynchronous methods get a JsCallback whose replies run in the page through the
 * evaluate function.
 */
package com.brivelix.wuyouzd.hybrid.view

import android.webkit.JavascriptInterface
import com.meldatra.libbase.hybrid.jsbride.JsCallback
import logging.LogHelper
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * Objects a web view exposes to H5 by namespace. H5 calls `_dsbridge.call("ns.method", args)`, where args is
 * `{"data": ..., "_dscbstub": "callbackName"}`; a method taking () or (arg) answers at once, a method taking
 * (arg, handler) answers later through the handler, which calls `window[callbackName]` in the page.
 */
class JsObjectRegistry(private val evaluate: (String) -> Unit) {

    private val objects = HashMap<String, Any>()

    /**
     * A null namespace is stored under the empty key, which is where unqualified method names are
     * looked up; adding to a namespace that is already taken replaces the earlier object.
     */
    fun add(obj: Any, namespace: String?) {
        objects[namespace.orEmpty()] = obj
    }

    fun remove(namespace: String?) {
        objects.remove(namespace.orEmpty())
    }

    @JavascriptInterface
    fun call(methodName: String, argStr: String?): String {
        // The last dot does the split: "a.b.get" gives namespace "a.b" and method "get", and "get"
        // alone gives the empty namespace.
        val dot = methodName.lastIndexOf('.')
        val namespace = if (dot >= 0) methodName.substring(0, dot) else ""
        val name = methodName.substring(dot + 1)
        val target = objects[namespace]
            ?: return error("Js bridge namespace not found: $namespace")
        val args = try {
            if (argStr.isNullOrEmpty()) JSONObject() else JSONObject(argStr)
        } catch (e: Exception) {
            return error("Js bridge arguments are not json: $argStr")
        }
        // A missing data key becomes JSONObject.NULL, so a method always receives a non-null
        // argument.
        val data: Any = args.opt("data") ?: JSONObject.NULL
        val callbackName = args.optString("_dscbstub", "")
        val method = findMethod(target, name, callbackName.isNotEmpty())
            ?: return error("Js bridge method not found: $methodName")
        return try {
            // The branch follows the chosen method's parameter count, not whether a callback name
            // was sent; a two-parameter method gets an immediate null result and answers later
            // through its handler.
            if (method.parameterTypes.size == 2) {
                method.invoke(target, data, handlerFor(callbackName))
                result(null)
            } else if (method.parameterTypes.isEmpty()) {
                result(method.invoke(target))
            } else {
                result(method.invoke(target, data))
            }
        } catch (e: Exception) {
            LogHelper.logError("JsObjectRegistry", "call $methodName failed: ${e.cause ?: e}")
            error("Js bridge call failed: $methodName")
        }
    }

    private fun findMethod(target: Any, name: String, async: Boolean): Method? {
        val candidates = target.javaClass.methods.filter {
            it.name == name && it.isAnnotationPresent(JavascriptInterface::class.java)
        }
        val size = if (async) 2 else 1
        // A call with a callback prefers two parameters and one without prefers one; failing that,
        // the first annotated method of that name is used whatever its arity.
        return candidates.firstOrNull { it.parameterTypes.size == size } ?: candidates.firstOrNull()
    }

    /** The handler H5 is answered through: complete answers and ends the call; "sendProgress" answers without ending. */
    private fun handlerFor(callbackName: String): JsCallback = object : JsCallback {
        override fun complete(data: Any?) = reply(callbackName, data, true)

        override fun sendProgress(data: Any?) = reply(callbackName, data, false)

        override fun toString() = "JsHandler($callbackName)"
    }

    private fun reply(callbackName: String, value: Any?, complete: Boolean) {
        if (callbackName.isEmpty()) return
        val payload = JSONObject().put("data", value ?: JSONObject.NULL).toString()
        // JSONObject.quote turns the name into an escaped JavaScript string literal. Only a
        // complete reply deletes the page function, so progress replies can be followed by more.
        val name = JSONObject.quote(callbackName)
        val remove = if (complete) "delete window[$name];" else ""
        evaluate("(function(r){var f=window[$name];if(f){f(r.data);$remove}})($payload);")
    }

    private fun result(value: Any?): String =
        JSONObject().put("code", 0).put("data", value ?: JSONObject.NULL).toString()

    private fun error(message: String): String {
        LogHelper.logWarn("JsObjectRegistry", message)
        return JSONObject().put("code", -1).put("data", message).toString()
    }
}
