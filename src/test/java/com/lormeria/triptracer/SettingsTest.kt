/*
 * Checks the Settings screen against the shared preferences file MY_NAME_RECORD, where each of the
 * three switches is stored under its own key as 1 when checked and 0 when not. Tapping every
 * switch in two instances of the screen shows that a reopened screen reads the stored values back;
 * button3 finishes the screen.
 */
package com.lormeria.triptracer

import android.content.Context
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val switches = listOf(R.id.checkMeasurementStyle, R.id.checkMapStyle, R.id.useMarkers)
    private val keys = listOf("metricorstandard", "mapstyle", "usemarker")
    private val stored = RuntimeEnvironment.getApplication()
        .getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)

    private fun shown(settings: Settings) = switches.map { settings.findViewById<SwitchCompat>(it)!!.isChecked }

    private fun tapAll(settings: Settings) = switches.forEach { settings.findViewById<SwitchCompat>(it)!!.performClick() }

    /**
     * -1 is the fallback, so a key the screen never wrote shows as -1.
     */
    private fun storedValues() = keys.map { stored.getInt(it, -1) }

    @Test
    fun eachSwitchStoresItsSettingReopeningShowsItAndBackCloses() {
        val first = Robolectric.buildActivity(Settings::class.java).setup().get()
        // With nothing stored, only the third switch starts checked.
        assertEquals(listOf(false, false, true), shown(first))
        tapAll(first)
        assertEquals(listOf(1, 1, 0), storedValues())

        val reopened = Robolectric.buildActivity(Settings::class.java).setup().get()
        assertEquals(listOf(true, true, false), shown(reopened))
        tapAll(reopened)
        assertEquals(listOf(0, 0, 1), storedValues())

        reopened.findViewById<Button>(R.id.button3)!!.performClick()
        assertTrue(reopened.isFinishing)
    }
}
