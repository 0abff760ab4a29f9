package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.BackendStandIn
import java.io.File
import java.security.Permission
import java.time.Duration

/**
 * The README's start command (an example, not a test: surefire's default includes leave it out).
 * Boots the app as Android does: Robolectric creates the manifest's application (MyApp), then the
 * manifest's launcher activity is started and run for a few seconds, with the backend stand-in up.
 * Writes target/start/screen.png and target/start/texts.txt. The app's security check stays in
 * force: under Robolectric it finds threats and asks the process to exit; the exit is kept from
 * ending the JVM, and the screen is taken as it stood.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn(BackendStandIn.DEFAULT_DATA, 0)
            System.setProperty("proxypass.api.url", backend.apiUrl())
            System.setProperty("proxypass.update.url", backend.rootUrl())
            @Suppress("DEPRECATION", "removal")
            System.setSecurityManager(object : SecurityManager() {
                override fun checkPermission(perm: Permission) {}
                override fun checkPermission(perm: Permission, context: Any?) {}
                override fun checkExit(status: Int) {
                    println("The app asked to exit ($status); the start keeps the JVM to take the screen.")
                    throw SecurityException("exit kept")
                }
            })
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            @Suppress("DEPRECATION", "removal")
            System.setSecurityManager(null)
            backend.close()
        }
    }

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // As Android does: an activity that finishes in onCreate (the launcher handing on to the
        // intro) is not started or resumed.
        val controller = Robolectric.buildActivity(launcher, launch).create()
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        val main = shadowOf(Looper.getMainLooper())
        repeat(50) {
            main.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The launcher may have handed on to another activity (the intro on a first start).
        val next = shadowOf(app).nextStartedActivity
        val activity = if (next != null) {
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                .also { repeat(50) { main.idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        } else controller.get()

        val root = activity.window.decorView
        val out = File("target/start").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = mutableListOf<String>()
        fun collect(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        File(out, "texts.txt").writeText("${activity.javaClass.name}\n" + texts.joinToString("\n") + "\n")
        println("Screen of ${activity.javaClass.simpleName}: ${File(out, "screen.png").absolutePath}")
        println(texts.joinToString("\n"))
    }
}
