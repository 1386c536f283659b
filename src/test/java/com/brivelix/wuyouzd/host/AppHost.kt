/*
 * Drives an Android app inside Robolectric from a text console: run() reads one command per line
 * and acts on the views of the top window. It then calls settle(), which moves the main looper and
 * real time forward before the screen is printed again. settle() is where the system's work
 * happens: started activity intents go through start(), finishing activities through drop(),
 * service intents through runServices(), and newly shown SurfaceViews through createSurfaces().
 * These share the activity stack (top last), the stopped set, the service controllers and the
 * permission state. roots(), find(), back() and screen() read stack.last(), so they may only run
 * while the stack is non-empty, which run() checks after every settle.
 */
package com.brivelix.wuyouzd.host

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.view.KeyEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The host's part of the start command (run by StartApp, not by surefire): starts the launcher activity of the
 * manifest, then reads commands from standard input and prints the screen after each (see [HELP]). It does what a
 * phone's system does and Robolectric doesn't: the activity lifecycle of a stack, the back key to the top window,
 * running started services, surfaces for shown SurfaceViews, the user's answer to a permission request, toasts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen
class AppHost {
    /**
     * Last element is the top screen; start() pushes, and drop() may remove any element, not only
     * the top.
     */
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    /**
     * Activities that start() paused and stopped under a newer screen; drop() reads this to skip
     * pause and stop, and to decide whether the screen below needs restart and resume.
     */
    private val stopped = HashSet<Activity>()
    /**
     * Keyed by class name, so a second start of the same service reuses its created controller and
     * only sends another command.
     */
    private val services = HashMap<String, ServiceController<out Service>>()
    /**
     * Presence means the view's callbacks already got surfaceCreated, so each SurfaceView gets it
     * once; weak keys let entries go with views that are no longer referenced.
     */
    private val surfaces = java.util.WeakHashMap<SurfaceView, Surface>()
    /**
     * Requests already answered, so pending() stops offering a request that is still an activity's
     * lastRequestedPermission.
     */
    private val answered = HashSet<ShadowActivity.PermissionsRequest>()
    private var permissionIntent: Intent? = null // the system's permission screen that the latest request opened
    private var toastsSeen = 0
    private var lastStartId = 0 // as the system numbers a service's starts: rising, so stopSelf(id) names the latest

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // With no launcher the test returns normally, so the run counts as successful.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: return println("the manifest declares no launcher activity")
        start(launch)
        settle()
        print(screen())
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            // End of input (null) ends the loop; blank lines are skipped without settling.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val cmd = line.substringBefore(' ')
            // "click Sign in 2" gives cmd "click" and arg "Sign in 2"; a line with no space gives
            // arg "".
            val arg = line.substringAfter(' ', "").trim()
            try {
                // "type user a b" sets field user to "a b"; "scroll up" scrolls the first
                // scrollable view up, "scroll list up" the one around list; "wait 0.5" settles 500
                // ms; "back 2" settles 300 ms between the presses.
                when (cmd) {
                    "quit", "exit" -> break
                    "show" -> Unit
                    "click" -> find(arg)?.let { clickable(it).performClick() } ?: println("no view '$arg'")
                    "type" -> field(arg.substringBefore(' '))?.setText(arg.substringAfter(' ', ""))
                        ?: println("no text field '${arg.substringBefore(' ')}'")
                    "enter" -> field(arg)?.let { it.onEditorAction(it.imeOptions and EditorInfo.IME_MASK_ACTION) } ?: println("no text field '$arg'")
                    "scroll" -> (arg == "up" || arg.endsWith(" up")).let { up -> scroll(if (up) arg.removeSuffix("up").trim() else arg, if (up) -1 else 1) }
                    "allow", "deny" -> answer(cmd == "allow")
                    "back" -> repeat(arg.toIntOrNull() ?: 1) { if (it > 0) settle(300); back() } // "back 2": twice in quick succession
                    "wait" -> settle(((arg.toDoubleOrNull() ?: 1.0) * 1000).toLong())
                    "shot" -> shot(File(arg.ifEmpty { "screen.png" }))
                    else -> println(HELP)
                }
            } catch (e: Exception) {
                // A command's exception is printed and the loop goes on to settle and redraw; an
                // Error is not caught and fails the run.
                println("failed: $e")
            }
            settle()
            // The last activity finished, e.g. back on the launcher screen; screen() would throw
            // on an empty stack.
            if (stack.isEmpty()) { println("(the app has no screen left)"); break }
            print(screen())
        }
    }

    /** As a phone starts a screen: the one below pauses, the new one comes up, then the one below stops. */
    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // The old top is paused only if it was not already in stopped; adding it marks it before
        // the new screen is set up.
        val below = stack.lastOrNull()?.takeIf { stopped.add(it.get()) }?.pause()
        stack.addLast(Robolectric.buildActivity(cls, intent).setup())
        // Stopping after setup keeps a phone's order: the old screen is still only paused while
        // the new one comes up.
        below?.stop()
    }

    /** A finished screen pauses, the one below it (if it was the top) comes back, then it stops and is destroyed. */
    private fun drop(c: ActivityController<out Activity>) {
        // Must be read before removal, since afterwards stack.last() is the screen below.
        val top = c === stack.last()
        stack.remove(c)
        val wasStopped = stopped.remove(c.get())
        // An activity that is already destroyed is only taken off the stack and the stopped set.
        if (c.get().isDestroyed) return
        if (!wasStopped) c.pause()
        // Only a stopped screen that has become the top is restarted and resumed, between the
        // finished one's pause and stop.
        if (top) stack.lastOrNull()?.takeIf { stopped.remove(it.get()) }?.restart()?.resume()
        if (!wasStopped) c.stop()
        c.destroy()
    }

    /** Services started by the app run as the system runs them: created once, then each start is a command. */
    private fun runServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // Takes started service intents one by one until none are left.
            val intent = shadowOf(app).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component?.className ?: continue) as Class<Service>
            // The first start creates the service; every start then sends a command with ids 1, 2,
            // 3… in order.
            services.getOrPut(cls.name) { Robolectric.buildService(cls, intent).create() }.withIntent(intent).startCommand(0, ++lastStartId)
        }
        // A service stopped with stopService is removed and destroyed; a name never started gives
        // null and nothing happens.
        while (true) services.remove(shadowOf(app).nextStoppedService?.component?.className ?: break)?.destroy()
        // Services that called stopSelf are destroyed and removed in the same pass.
        services.values.removeAll { c -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
    }

    /** A shown SurfaceView gets its surface, as the window manager gives it one. */
    private fun createSurfaces() {
        for (sv in roots().flatMap { all(it).filterIsInstance<SurfaceView>() }) {
            // Skipped if it already has a surface, is hidden, or has no visible area on screen.
            if (sv in surfaces || !sv.isShown || !sv.getGlobalVisibleRect(android.graphics.Rect())) continue
            val fake = shadowOf(sv).fakeSurfaceHolder
            val surface = Surface(SurfaceTexture(false)).also { surfaces[sv] = it }
            // Delegates everything to Robolectric's fake holder except getSurface, which returns
            // the Surface backed by the texture.
            val holder = object : SurfaceHolder by fake { override fun getSurface() = surface }
            // The callback list is copied first, so callbacks that add or remove callbacks do not
            // disturb the loop; created comes before changed, with the view's size.
            fake.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, PixelFormat.RGBA_8888, sv.width, sv.height) }
        }
    }

    /**
     * The user's answer to the latest permission request that is still open, handed back as the system does: as the
     * result of the permission screen, which also ends the activity's open request.
     */
    private fun answer(grant: Boolean) {
        val (activity, req) = pending() ?: return println("no permission request")
        // Marked before delivery, so the next screen() no longer shows the prompt.
        answered += req
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Also sets the permission on the application, so later permission checks see the answer.
        if (grant) app.grantPermissions(*req.requestedPermissions) else app.denyPermissions(*req.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same result; two permissions denied gives [-1, -1].
        val results = IntArray(req.requestedPermissions.size) { result }
        // Taken and cleared; with no permission screen seen, the result goes straight to
        // onRequestPermissionsResult, otherwise it arrives as that screen's activity result.
        val asked = permissionIntent.also { permissionIntent = null }
            ?: return activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results)
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, req.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /**
     * Searches from the top screen down and considers only each activity's latest request.
     */
    private fun pending() = stack.reversed().firstNotNullOfOrNull { c ->
        shadowOf(c.get()).lastRequestedPermission?.takeIf { it !in answered }?.let { c.get() to it }
    }

    /**
     * For [millis] of real time (the app's network calls run on their own threads), and as much of the main looper's
     * clock, runs what is due, follows started activities and drops finished ones.
     */
    private fun settle(millis: Long = 1500) {
        // The do-while runs at least one pass, even for 0 ms.
        val end = System.currentTimeMillis() + millis
        do {
            // Each pass advances the looper 50 ms and then sleeps 50 ms, so 1500 ms allows at most
            // 30 passes and the looper never runs ahead of real time.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            while (true) {
                // Application-level starts first, then the top activity's, until both queues are
                // empty.
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                    ?: stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivity } ?: break
                // Only a component that loads as an Activity subclass is started in-process;
                // implicit intents and unknown classes are only printed.
                if (next.component != null &&
                    runCatching { Class.forName(next.component!!.className) }.getOrNull()?.let { Activity::class.java.isAssignableFrom(it) } == true
                ) start(next) else {
                    // Kept so answer() can return its result to the requesting activity.
                    if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) permissionIntent = next
                    println("(opens outside the app: $next)")
                }
            }
            // filter copies the list before drop() changes the stack.
            stack.filter { it.get().isFinishing || it.get().isDestroyed }.forEach { drop(it) }
            runServices()
            // roots() needs a top screen.
            if (stack.isNotEmpty()) createSurfaces()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    /** The back key, down and up, to the top window (a dialog's, else the activity's). */
    private fun back() {
        // roots() lists the top window first: the latest dialog's decor view, else the activity's.
        val window = roots().first()
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /** Scrolls the list or scroll view around the view [key] (or the top window's first) by most of its height. */
    private fun scroll(key: String, dir: Int) {
        // With no key, takes the first shown view in the top window that can scroll that way.
        var v = if (key.isEmpty()) all(roots().first()).firstOrNull { it.isShown && it.canScrollVertically(dir) } else find(key)
        // Climbs from the found view (e.g. a row's text) to the nearest ancestor that can scroll
        // in that direction.
        while (v != null && !v.canScrollVertically(dir)) v = v.parent as? View
        // A 1000 px high list scrolls 750 px down, or 750 px up with dir -1.
        v?.scrollBy(0, dir * v.height * 3 / 4) ?: println("nothing to scroll there")
    }

    /** The top screen's windows, top first: its showing dialogs, the latest shown above, then the activity's. */
    private fun roots(): List<View> {
        val activity = stack.last().get()
        // Latest dialog first; distinct drops repeated shows; only showing dialogs whose context
        // unwraps to the top activity are kept.
        val dialogs = ShadowDialog.getShownDialogs().asReversed().distinct().filter { it.isShowing && ownerOf(it) === activity }
        return dialogs.mapNotNull { it.window?.decorView } + activity.window.decorView
    }

    private fun ownerOf(dialog: Dialog): Activity? {
        var c: android.content.Context? = dialog.context
        // Unwraps context wrappers until an Activity or a non-wrapper is reached.
        while (c !is Activity && c is android.content.ContextWrapper) c = c.baseContext
        return c as? Activity
    }

    /** The view with id or text [arg]; "<id or text> <n>" is the n-th of several (a list's rows). */
    private fun find(arg: String): View? {
        // "Sign in 2" gives n 2 and key "Sign in"; "Sign in" gives n null; a text ending in a
        // number, like "Step 3", is read as the third "Step".
        val n = arg.substringAfterLast(' ', "").toIntOrNull()
        val key = if (n != null) arg.substringBeforeLast(' ') else arg
        for (root in roots()) {
            val shown = all(root).filter { it.isShown }
            // Priority within a window: id name, then exact trimmed text, then any text containing
            // the key.
            val hits = shown.filter { idName(it) == key }.ifEmpty { shown.filter { it is TextView && it.text.toString().trim() == key } }
                .ifEmpty { shown.filter { it is TextView && it.text.contains(key) } }
            // A window with fewer than n hits falls through to the window below.
            hits.elementAtOrNull((n ?: 1) - 1)?.let { return it }
        }
        return null
    }

    /** A text field: by id, before any other view of that name (android:id/content). */
    private fun field(key: String): EditText? =
        roots().firstNotNullOfOrNull { r -> all(r).firstOrNull { it.isShown && it is EditText && idName(it) == key } } as? EditText ?: find(key) as? EditText

    /** The view, or its nearest ancestor, that takes a click (a listener, or clickable as a tab is). */
    private fun clickable(v: View): View {
        var cur: View? = v
        // With no clickable ancestor the view itself is returned, and performClick still runs on
        // it.
        while (cur != null && !cur.hasOnClickListeners() && !cur.isClickable) cur = cur.parent as? View
        return cur ?: v
    }

    /**
     * Depth-first, parent before children; this order decides which match is the n-th in find().
     */
    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    /**
     * Ids whose top byte is 0, such as those from View.generateViewId, are not resource ids; a
     * failed lookup also gives null.
     */
    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun screen(): String {
        val sb = StringBuilder("== ${stack.last().get().javaClass.simpleName}\n")
        val toasts = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        // Prints only toasts shown since the last screen; toastsSeen counts those already printed.
        toasts.drop(toastsSeen).forEach { sb.append("toast: ").append(toastText.get(shadowOf(it))).append('\n') }
        toastsSeen = toasts.size
        pending()?.let { sb.append("(asks for ${it.second.requestedPermissions.joinToString()}: allow | deny)\n") }
        roots().forEachIndexed { i, root ->
            if (i > 0) sb.append("-- under it:\n")
            dump(root, 0, sb)
        }
        return sb.toString()
    }

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        if (!v.isShown || !v.getGlobalVisibleRect(android.graphics.Rect())) return // hidden, or off screen (other pages)
        // Blank text falls back to the hint, marked "hint:".
        val text = (v as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: t.hint?.let { "hint: $it" } }
        val id = idName(v)
        // Views with no text, id or listener are not printed, but their children still are, one
        // level deeper.
        if (text != null || id != null || v.hasOnClickListeners()) {
            // Indentation stops growing after 12 levels (24 spaces).
            sb.append("  ".repeat(depth.coerceAtMost(12))).append(v.javaClass.simpleName)
            id?.let { sb.append(" #").append(it) }
            if (v.hasOnClickListeners()) sb.append(" [clickable]")
            text?.let { sb.append(" \"").append(it.replace('\n', ' ').take(80)).append('"') }
            sb.append('\n')
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, sb)
    }

    private fun shot(file: File) {
        val windows = roots()
        val root = windows.last()
        // At least 1×1, since createBitmap rejects a zero size for a view not yet laid out.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        windows.dropLast(1).asReversed().forEach { d -> // each dialog above the one below, where its gravity puts it (centred, or a bottom sheet)
            val at = android.graphics.Rect()
            // A gravity of 0 is treated as centred.
            val gravity = (d.layoutParams as? android.view.WindowManager.LayoutParams)?.gravity?.takeIf { it != 0 } ?: android.view.Gravity.CENTER
            // In a 720×1560 bitmap, a centred 600×400 dialog lands at left 60, top 580.
            android.view.Gravity.apply(gravity, d.width, d.height, android.graphics.Rect(0, 0, bmp.width, bmp.height), at)
            d.draw(Canvas(bmp).apply { translate(at.left.toFloat(), at.top.toFloat()) })
        }
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }

    companion object {
        /**
         * Reads ShadowToast's private text field by reflection, once, when the companion loads.
         */
        private val toastText = org.robolectric.shadows.ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        const val HELP = "commands: show | click <id or text> [n] | type <id> <text> | enter <id> | scroll [<id or text>] [up] | " +
            "allow | deny | back [times] | wait <s> | shot <file.png> | quit"
    }
}
