package com.tornetec.android.totoro

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.tornetec.android.totoro.test.DefaultUncaughtExceptionHandlerListener
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StubServer

/**
 * The program's start (the README's start command): starts the stand-in server on this machine,
 * points the app's base URL settings (`totoro.baseUrl`, the feedback form's `oblanor.baseUrl`) at it, then, under Robolectric, lets the
 * Application be built from the merged manifest and starts the launcher activity, or the activity
 * the manifest's intent filters pick for a link given as the first argument. It prints what the
 * screen shows and saves a picture of it (the second argument, default target/start/screen.png).
 *
 * Robolectric needs its sandbox, which a JUnit runner sets up: [main] hands [Run.start] to JUnit,
 * with the default uncaught-exception handler a device has (as the tests have it).
 *
 * As the host does, the start lets the app run for a bounded stretch of its clock, a frame at a
 * time, before it prints a screen: the home's content (its deals pager and the like) asks for
 * frames without end, so a main looper run until it is empty never ends. It prints a screen as a
 * user sees it, its lists from their top, swiped through to their end.
 */
object StartProgram {

    @JvmStatic
    fun main(args: Array<String>) {
        val server = StubServer().start()
        System.setProperty("totoro.baseUrl", server.baseUrl)
        System.setProperty("oblanor.baseUrl", server.baseUrl.trimEnd('/'))
        System.setProperty("totoro.start.link", args.getOrNull(0).orEmpty())
        System.setProperty("totoro.start.png", args.getOrNull(1) ?: "target/start/screen.png")
        println("stand-in server: ${server.baseUrl}")
        val result = try {
            JUnitCore().apply { addListener(DefaultUncaughtExceptionHandlerListener()) }
                .run(Request.method(Run::class.java, "start"))
        } finally {
            server.close()
        }
        result.failures.forEach { println(if (it.exception is IllegalStateException) "not started: ${it.message}" else it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "en-rNL-w411dp-h891dp-xhdpi", application = StartApplication::class)
    class Run {
        @Test
        fun start() {
            // frames come as the app's clock goes on (runFor), not each at once after the last
            ShadowChoreographer.setPaused(true)
            val app = ApplicationProvider.getApplicationContext<Application>()
            println("application: ${app.javaClass.name}")
            val link = System.getProperty("totoro.start.link").orEmpty()
            val intent = if (link.isEmpty()) {
                app.packageManager.getLaunchIntentForPackage(app.packageName)
                    ?: error("the manifest names no launcher activity")
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
            }
            val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name
                ?: error("no activity of the manifest takes $intent")
            println("activity: $target")
            intent.setClassName(app, target)
            var activity = open(intent)
            // As the host does, the activity this one starts comes on top (the last one, when it
            // starts several, as a deep link's back stack does), and is followed in turn.
            for (step in 1..5) {
                val started = awaitStarted(app)
                val next = started.lastOrNull { it.component?.packageName == app.packageName } ?: break
                println("it starts: ${started.joinToString { it.component?.className ?: "$it" }}")
                activity = open(next)
            }
            savePng(activity.window.decorView, File(System.getProperty("totoro.start.png")))
        }

        private fun open(intent: Intent): Activity {
            val name = intent.component!!.className
            val activityClass = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("$name is not in the build yet (see build/excluded.txt)")
            }
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            runFor(Duration.ofSeconds(5))
            println("screen of ${activity.javaClass.simpleName}:")
            printScrolledThrough(activity.window.decorView)
            return activity
        }

        /**
         * Prints the screen as a user sees it: its lists brought back to their top, as a user swipes
         * up (a list keeps the first item it showed while items come in above it: the home opens
         * below its deals and destinations, which come in last), then the texts each swipe of the
         * list's height brings into view, to its end; the lists are left at their top.
         */
        private fun printScrolledThrough(root: View) {
            val lists = verticalLists(root)
            lists.forEach(::toTop)
            runFor(Duration.ofMillis(500))
            var shown = texts(root).onEach(::println)
            for (list in lists) {
                val range = list.config[SemanticsProperties.VerticalScrollAxisRange]
                for (swipe in 1..20) {
                    if (range.value() >= range.maxValue()) break
                    list.config[SemanticsActions.ScrollBy].action?.invoke(0f, list.boundsInRoot.height)
                    runFor(Duration.ofMillis(500))
                    val before = shown.toMutableList()
                    shown = texts(root)
                    shown.filterNot(before::remove).forEach(::println)
                }
            }
            lists.forEach(::toTop)
            runFor(Duration.ofMillis(500))
        }

        /** The vertical lists on the screen that a user can scroll, each before the lists within it. */
        private fun verticalLists(view: View): List<SemanticsNode> = if (view.visibility != View.VISIBLE) emptyList() else
            (if (view is RootForTest) verticalLists(view.semanticsOwner.rootSemanticsNode) else emptyList()) +
                (if (view is ViewGroup) (0 until view.childCount).flatMap { verticalLists(view.getChildAt(it)) } else emptyList())

        private fun verticalLists(node: SemanticsNode): List<SemanticsNode> =
            (if (SemanticsProperties.VerticalScrollAxisRange in node.config && SemanticsActions.ScrollBy in node.config && !node.boundsInRoot.isEmpty) listOf(node) else emptyList()) +
                node.children.flatMap(::verticalLists)

        private fun toTop(list: SemanticsNode) {
            list.config.getOrNull(SemanticsActions.ScrollToIndex)?.action?.invoke(0)
                ?: list.config[SemanticsActions.ScrollBy].action?.invoke(0f, -list.config[SemanticsProperties.VerticalScrollAxisRange].value())
        }

        private fun texts(view: View): List<String> = mutableListOf<String>().also { printTexts(view, it) }

        /** The activities started meanwhile, in the order they started (the host hands them back last first), waiting a while for the first (a link is resolved in the background). */
        private fun awaitStarted(app: Application): List<Intent> {
            val deadline = System.currentTimeMillis() + 10_000
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                runFor(Duration.ofMillis(50))
            }
            runFor(Duration.ofMillis(200))
            return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        }

        /**
         * Runs the app for [time] of its clock, a frame (16 ms) at a time, each frame as long on this
         * machine's clock too, for the work in the background (the stand-in's answers).
         */
        private fun runFor(time: Duration) = repeat((time.toMillis() / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(16)
        }

        private fun printTexts(view: View, out: MutableList<String>) {
            if (view.visibility != View.VISIBLE) return
            when {
                view is RootForTest -> printSemantics(view.semanticsOwner.rootSemanticsNode, "  ", out)
                view is TextView && view.text.isNotBlank() -> out += "  ${view.text}"
                else -> view.contentDescription?.takeIf { it.isNotBlank() }?.let { out += "  [$it]" }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), out)
        }

        private fun printSemantics(node: SemanticsNode, indent: String, out: MutableList<String>) {
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
            texts.filter { it.isNotBlank() }.forEach { out += "$indent$it" }
            node.children.forEach { printSemantics(it, indent, out) }
        }

        private fun savePng(root: View, file: File) {
            val width = root.width.takeIf { it > 0 } ?: 1080
            val height = root.height.takeIf { it > 0 } ?: 1920
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.absoluteFile.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("picture: ${file.path} (${width}x$height)")
        }
    }
}
