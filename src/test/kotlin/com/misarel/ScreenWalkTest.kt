/*
 * The walk from the start on a phone of 360 by 740 dp, drawn with native graphics: the launcher sends a
 * logged-out user, a user without a saved profile and a user with one to their screens; on each screen every
 * control has a size, lies on the screen and is the view a touch at its centre reaches. Each view's size and
 * place is printed and the screen is drawn to target/screens/<screen>.png.
 */
package com.misarel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.misarel.activities.DashboardActivity
import com.misarel.activities.LauncherActivity
import com.misarel.activities.OtpActivity
import com.misarel.activities.ProfileStartActivity
import com.norroria.flycommons.Prefs
import com.norroria.flycommons.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The qualifier fixes the screen at 360 by 740 dp, and native graphics mode makes draw produce
 * real pixels for the saved pictures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest {

    private fun screenFromStart(): Activity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screenClass = Class.forName(next.component!!.className) as Class<out Activity>
        // visible() shows the window, so layout runs and the global rects and window locations
        // used in walk hold real values.
        return Robolectric.buildActivity(screenClass, next).setup().visible().get()
    }

    private fun rect(view: View) = Rect().also { view.getGlobalVisibleRect(it) }

    /** The deepest shown view under a point, later children first as they are drawn on top. */
    private fun touched(view: View, x: Int, y: Int): View? {
        // A hidden view, or one whose visible rect misses the point, yields null, which also
        // prunes its subtree.
        if (view.visibility != View.VISIBLE || !rect(view).contains(x, y)) return null
        // Children are tried from last to first and the first hit returned; if none hits, the
        // group itself is the answer.
        if (view is ViewGroup) (view.childCount - 1 downTo 0).forEach { i ->
            touched(view.getChildAt(i), x, y)?.let { return it }
        }
        return view
    }

    /**
     * Pre-order: each view comes before its children, and a hidden view drops its whole subtree.
     */
    private fun shown(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    private fun walk(screen: Activity): List<String> {
        val content = screen.findViewById<View>(android.R.id.content)!!
        val area = rect(content)
        val faults = mutableListOf<String>()
        println("screen ${screen.javaClass.simpleName} $area")
        for (view in shown(content)) {
            val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            val place = IntArray(2).also { view.getLocationInWindow(it) }
            println("  ${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""} at ${place[0]},${place[1]} " +
                "${view.width}x${view.height}" + ((view as? TextView)?.let { " \"${it.text}\"" } ?: ""))
            // Only EditTexts, Buttons and clickable views are checked; other views are just
            // printed.
            if (view !is EditText && view !is Button && !view.isClickable) continue
            val name = "${screen.javaClass.simpleName} #$id"
            // Built from window location plus full size rather than the visible rect, so a control
            // clipped at an edge keeps its whole extent and fails the area check.
            val bounds = Rect(place[0], place[1], place[0] + view.width, place[1] + view.height)
            // For a view at 20,100 sized 320 by 48 the touch point is 180,124.
            val reached = touched(content, bounds.centerX(), bounds.centerY())
            // Only the first matching case is recorded per control, so a zero-size one is reported
            // as 0 px and not also as off screen or covered.
            when {
                view.width == 0 || view.height == 0 -> faults.add("$name is 0 px")
                !area.contains(bounds) -> faults.add("$name lies off the screen at $bounds")
                // Passes when the reached view is the control or lies inside it: walking up from a
                // TextView inside a clickable row finds the row.
                reached == null || generateSequence(reached) { it.parent as? View }.none { it === view } ->
                    faults.add("$name is covered by $reached")
                // CompoundButton extends Button, so check boxes and switches are left out of the
                // needs-text check.
                view is Button && view !is CompoundButton && view.text.isNullOrEmpty() -> faults.add("$name has no word")
            }
        }
        // Sized to the root view, so the picture includes the window decor around the content.
        val picture = Bitmap.createBitmap(content.rootView.width, content.rootView.height, Bitmap.Config.ARGB_8888)
        content.rootView.draw(Canvas(picture))
        File("target/screens").apply { mkdirs() }.resolve("${screen.javaClass.simpleName}.png").outputStream()
            .use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Faults are returned, not asserted, so all three screens are walked and drawn before the
        // test fails.
        return faults
    }

    @Test
    fun eachScreenFromTheStartShowsItsControlsWithinReach() {
        AppTestDevice.registered()
        val faults = mutableListOf<String>()
        // Each pair is logged in, profile saved; the order must match the expected list below.
        val screens = listOf(false to false, true to false, true to true).map { (loggedIn, profileSaved) ->
            Prefs.save(SharedPreferenceManager.IS_LOGGED_IN, loggedIn)
            Prefs.save(SharedPreferenceManager.IS_PROFILE_LOGGED, profileSaved)
            screenFromStart().also { faults += walk(it) }.javaClass
        }
        assertEquals(listOf(OtpActivity::class.java, ProfileStartActivity::class.java, DashboardActivity::class.java), screens)
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }
}
