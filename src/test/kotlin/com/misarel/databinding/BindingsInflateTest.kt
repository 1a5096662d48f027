/*
 * Every view binding of the app inflates its layout and finds each of its views (merge layouts into a parent).
 */
package com.misarel.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.misarel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Finds every binding class by listing the compiled classes next to ActivityBiometricBinding,
 * inflates each one by reflection under the app theme, and collects every failure before asserting
 * once, so one run reports all broken bindings together.
 */
@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflatesAndFindsItsViews() {
        // the app's theme, as an activity of the app has it
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The resource URL is turned into a File, so this only works while the test classes sit as
        // plain files in a directory; the parent directory is the package folder holding all the
        // bindings.
        val dir = File(javaClass.classLoader!!.getResource("com/misarel/databinding/ActivityBiometricBinding.class")!!.toURI()).parentFile
        // For example, "ActivityBiometricBinding.class" loses its suffix and becomes the class
        // "com.misarel.databinding.ActivityBiometricBinding".
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("com.misarel.databinding." + it.removeSuffix(".class")) }
        val failures = mutableListOf<String>()
        for (cls in bindings) {
            try {
                // Most bindings have inflate(LayoutInflater); a binding without it raises
                // NoSuchMethodException and falls back to the two-argument form, which gets a
                // FrameLayout to merge into.
                val binding = try {
                    cls.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                } catch (e: NoSuchMethodException) {
                    cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                } as ViewBinding
                // Each public instance field holds a view the binding looked up, so a null field
                // names a view the layout did not provide.
                val missing = cls.fields.filter { !Modifier.isStatic(it.modifiers) && it.get(binding) == null }
                if (missing.isNotEmpty()) failures += "${cls.simpleName}: no ${missing.map { it.name }}"
            } catch (e: InvocationTargetException) {
                // The cause chain is followed to its last element, so the message names the root
                // error rather than the reflection wrapper.
                failures += "${cls.simpleName}: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        assertEquals(emptyList<String>(), failures)
        // Pins the number of bindings found, so a scan that silently finds fewer classes fails
        // too.
        assertEquals(135, bindings.size)
    }
}
