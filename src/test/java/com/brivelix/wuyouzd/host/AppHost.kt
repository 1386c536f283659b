package com.brivelix.wuyouzd.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of the start command (run by StartApp, not by surefire): starts the launcher activity of the
 * manifest, then reads commands from standard input and prints the screen after each:
 *   show | click <id or text> | type <id> <text> | back | wait <seconds> | shot <file.png> | quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val stack = ArrayDeque<ActivityController<out Activity>>()

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: return println("the manifest declares no launcher activity")
        start(launch)
        settle()
        print(screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "").trim()
            try {
                when (cmd) {
                    "quit", "exit" -> break
                    "show" -> Unit
                    "click" -> find(arg)?.performClick() ?: println("no view '$arg'")
                    "type" -> (find(arg.substringBefore(' ')) as? EditText)?.setText(arg.substringAfter(' ', ""))
                        ?: println("no text field '${arg.substringBefore(' ')}'")
                    "back" -> back()
                    "wait" -> settle(((arg.toDoubleOrNull() ?: 1.0) * 1000).toLong())
                    "shot" -> shot(File(arg.ifEmpty { "screen.png" }))
                    else -> println("commands: show | click <id or text> | type <id> <text> | back | wait <s> | shot <file.png> | quit")
                }
            } catch (e: Exception) {
                println("failed: $e")
            }
            settle()
            if (stack.isEmpty()) { println("(the app has no screen left)"); break }
            print(screen())
        }
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    /**
     * For [millis] of real time (the app's network calls run on their own threads), and as much of the main looper's
     * clock, runs what is due, follows started activities and drops finished ones.
     */
    private fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            while (true) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                    ?: stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } ?: break
                if (next.component != null &&
                    runCatching { Class.forName(next.component!!.className) }.getOrNull()?.let { Activity::class.java.isAssignableFrom(it) } == true
                ) start(next) else println("(opens outside the app: $next)")
            }
            while (stack.isNotEmpty() && (stack.last().get().isFinishing || stack.last().get().isDestroyed)) {
                stack.removeLast().pause().stop().destroy()
                stack.lastOrNull()?.resume()
            }
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun back() {
        val top = stack.last().get()
        if (top is ComponentActivity) top.onBackPressedDispatcher.onBackPressed() else top.finish()
    }

    /** The top window's views: a showing dialog's if any, else the top activity's. */
    private fun roots(): List<View> {
        val activity = stack.last().get()
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.let { dialogsOf(it) }.orEmpty()
        val dialog = (fragments.lastOrNull() ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        return listOfNotNull(dialog?.window?.decorView, activity.window.decorView)
    }

    private fun dialogsOf(fm: FragmentManager): List<Dialog> = fm.fragments.flatMap { f ->
        listOfNotNull((f as? DialogFragment)?.dialog?.takeIf { it.isShowing }) + dialogsOf(f.childFragmentManager)
    }

    private fun find(key: String): View? {
        for (root in roots()) {
            val byId = all(root).firstOrNull { it.isShown && idName(it) == key }
                ?: all(root).firstOrNull { it.isShown && it is TextView && it.text.toString().trim() == key }
                ?: all(root).firstOrNull { it.isShown && it is TextView && it.text.contains(key) }
            if (byId != null) return clickable(byId)
        }
        return null
    }

    private fun clickable(v: View): View {
        var cur: View? = v
        while (cur != null && !cur.hasOnClickListeners()) cur = cur.parent as? View
        return cur ?: v
    }

    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun screen(): String {
        val sb = StringBuilder("== ${stack.last().get().javaClass.simpleName}\n")
        roots().forEachIndexed { i, root ->
            if (i > 0) sb.append("-- under it:\n")
            dump(root, 0, sb)
        }
        return sb.toString()
    }

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        if (!v.isShown || !v.getGlobalVisibleRect(android.graphics.Rect())) return // hidden, or off screen (other pages)
        val text = (v as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: t.hint?.let { "hint: $it" } }
        val id = idName(v)
        if (text != null || id != null || v.hasOnClickListeners()) {
            sb.append("  ".repeat(depth.coerceAtMost(12))).append(v.javaClass.simpleName)
            id?.let { sb.append(" #").append(it) }
            if (v.hasOnClickListeners()) sb.append(" [clickable]")
            text?.let { sb.append(" \"").append(it.replace('\n', ' ').take(80)).append('"') }
            sb.append('\n')
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, sb)
    }

    private fun shot(file: File) {
        val root = roots().last()
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        roots().dropLast(1).forEach { d -> d.draw(Canvas(bmp)) }
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}
