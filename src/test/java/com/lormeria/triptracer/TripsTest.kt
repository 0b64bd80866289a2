/*
 * Checks ViewTrips and TripDetails on trip files written by hand: the list, opening a trip's map,
 * deleting a trip with or without its photos, and the details shown in kilometres or miles. write
 * puts each value on its own line for .cax, .tdt and .xim alike. press answers the latest dialog
 * and then idles the main looper, so dialogs that follow one another are answered in the order
 * they appear. Toast counts are reset before each check that counts toasts.
 */
package com.lormeria.triptracer

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TripsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val maindir = app.getExternalFilesDir("")!!
    private val pictures = app.getExternalFilesDir("Pictures")!!

    private fun write(name: String, vararg lines: Any) = File(maindir, name).writeText(lines.joinToString("") { "$it\n" })

    /**
     * The 20 lines of a .tdt as the details test reads them: eight for the start, eight for the
     * end, then 10.0, 42, 5000.0 and "no". In each group of eight, the month counts from 0 (4
     * shows as May), week and weekday come before hour, minute and second, and the last value, 12,
     * shows as the day. 10.0 comes out as 36 KPH (10 × 3.6) and 5000.0 as 5 Kilometers.
     */
    private fun tdt(month: Int, endWeek: Int, endWeekDay: Int) = arrayOf<Any>(
        2026, month, 19, 3, 9, 50, 10, 12,
        2026, month, endWeek, endWeekDay, 11, 5, 40, 12, 10.0, 42, 5000.0, "no"
    )

    /** Two trips with their companion files, beside the service's leftovers and the photos folder. */
    private fun twoTrips() {
        write("alpha.cax", 48.0, 11.0, 48.001, 11.0)
        write("alphamarker.cax", 48.0, 11.0)
        write("alpha.tdt", *tdt(4, 19, 3))
        // alpha.xim lists two photos, TT_P1_9.jpg belongs to no trip, beta has only a track, and
        // back775X.cxx is not a .cax.
        write("alpha.xim", "TT_P1_1.jpg", 48.0, 11.0, "TT_P1_2.jpg", 48.001, 11.0)
        write("beta.cax", 47.0, 10.0)
        write("back775X.cxx", 1.0, 2.0)
        listOf("TT_P1_1.jpg", "TT_P1_2.jpg", "TT_P1_9.jpg").forEach { File(pictures, it).writeText("jpg") }
    }

    /** ViewTrips as the start screen's trips button opens it. */
    private fun openTrips(): ViewTrips {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.logButton)!!.performClick()
        return Robolectric.buildActivity(ViewTrips::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun ViewTrips.list() = findViewById<ListView>(R.id.listViewTwo)!!

    /**
     * Gives an empty list when no adapter is set.
     */
    private fun ViewTrips.rows() = (0 until (list().adapter?.count ?: 0)).map { list().adapter.getItem(it) as String }

    private fun ViewTrips.longPress(name: String) {
        val position = rows().indexOf(name)
        // Calls the long-click listener directly with a null view, passing only the position.
        list().onItemLongClickListener.onItemLongClick(list(), null, position, position.toLong())
    }

    private fun press(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun details(trips: ViewTrips, name: String): List<String> {
        trips.longPress(name)
        press(DialogInterface.BUTTON_NEUTRAL)
        val details = Robolectric.buildActivity(TripDetails::class.java, shadowOf(trips).nextStartedActivity).setup().get()
        val shown = listOf(R.id.theTitleText, R.id.theStartDateText, R.id.theDurationText, R.id.theDistanceText, R.id.theSpeedText)
            .map { details.findViewById<TextView>(it)!!.text.toString() }
        details.findViewById<ImageButton>(R.id.goHome)!!.performClick()
        assertTrue(details.isFinishing)
        return shown
    }

    private fun assertToasts(vararg texts: Int) {
        assertEquals(texts.size, ShadowToast.shownToastCount())
        // Checks both the number of toasts and that each text was shown, in any order.
        texts.forEach { assertTrue(ShadowToast.showedToast(app.getString(it))) }
    }

    @Test
    fun listShowsEachTripAndTappingOneOpensItsMap() {
        twoTrips()
        val trips = openTrips()
        // Only trip names appear, not alphamarker or the service file; the rows are sorted because
        // folder order is not fixed.
        assertEquals(listOf("alpha", "beta"), trips.rows().sorted())

        val position = trips.rows().indexOf("alpha")
        shadowOf(trips.list()).performItemClick(position)
        val map = shadowOf(trips).nextStartedActivity
        assertEquals(ShowMaps::class.java.name, map.component!!.className)
        assertEquals("${maindir.path}/alpha.cax", map.getStringExtra("path"))
    }

    @Test
    fun detailsShowTheTripInKilometresOrMiles() {
        twoTrips()
        assertEquals(
            listOf(
                "alpha", "Started: May 12 2026  9:50:10", "Duration: 0 Days - 1 Hours - 15 Min - 30 Sec.",
                "Distance: 5 Kilometers", "Average speed: 36 KPH"
            ),
            details(openTrips(), "alpha")
        )

        // Month 10 is November, not January; a later week adds its days.
        write("alpha.tdt", *tdt(10, 20, 2))
        // Miles now: 5000 m / 1609.344 is about 3.11, and 10 × 2.23694 is about 22.37 MPH; week 20
        // day 2 against week 19 day 3 is 7 − 1 = 6 days.
        app.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE).edit().putInt("metricorstandard", 1).commit()
        assertEquals(
            listOf(
                "alpha", "Started: November 12 2026  9:50:10", "Duration: 6 Days - 1 Hours - 15 Min - 30 Sec.",
                "Distance: 3.11 Miles", "Average speed: 22.37 MPH"
            ),
            details(openTrips(), "alpha")
        )

        // From 23:50:10 to 01:50:40 the next day: the same minute, across midnight.
        write("alpha.tdt", 2026, 4, 19, 3, 23, 50, 10, 12, 2026, 4, 19, 4, 1, 50, 40, 13, 10.0, 42, 5000.0, "no")
        // 23:50:10 to 01:50:40 is 2 h 0 min 30 s, with weekday and day each one higher at the end.
        assertEquals("Duration: 0 Days - 2 Hours - 0 Min - 30 Sec.", details(openTrips(), "alpha")[2])
    }

    @Test
    fun deletingATripRemovesItsFilesAndOnRequestItsPhotos() {
        twoTrips()
        val trips = openTrips()
        trips.longPress("alpha")
        // Positive on the trip's dialog brings up the new_text_thirtyone question, whose neutral
        // button deletes the three trip files and drops the row.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.new_text_thirtyone), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(DialogInterface.BUTTON_NEUTRAL)
        listOf("alpha.cax", "alphamarker.cax", "alpha.tdt").forEach { assertFalse(it, File(maindir, it).exists()) }
        assertEquals(listOf("beta"), trips.rows())

        press(DialogInterface.BUTTON_NEGATIVE)
        // Negative then also deletes alpha.xim and the two photos it lists; TT_P1_9.jpg, listed by
        // no trip, stays, and the list screen finishes.
        assertFalse(File(maindir, "alpha.xim").exists())
        assertEquals(listOf("TT_P1_9.jpg"), pictures.list()!!.toList())
        assertTrue(trips.isFinishing)
    }

    @Test
    fun emptyFolderMissingTrackAndMissingOrShortDetailsAreReported() {
        val empty = openTrips()
        // An empty folder gives this toast and leaves the list without an adapter.
        assertEquals(app.getString(R.string.word_two), ShadowToast.getTextOfLatestToast())
        assertNull(empty.list().adapter)

        twoTrips()
        val trips = openTrips()
        File(maindir, "alpha.cax").delete()
        shadowOf(trips.list()).performItemClick(trips.rows().indexOf("alpha"))
        // A track deleted after the list was built gives a dialog instead of the map.
        assertEquals(app.getString(R.string.some_text_three), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(trips).nextStartedActivity)

        ShadowToast.reset()
        trips.longPress("beta")
        press(DialogInterface.BUTTON_NEUTRAL)
        // beta has no .tdt, so two toasts appear and no details screen opens.
        assertToasts(R.string.new_text_twentynine, R.string.new_text_thirty)

        ShadowToast.reset()
        write("beta.tdt", 2026, 4, 19, 3, 9, 50, 10, 12)
        trips.longPress("beta")
        press(DialogInterface.BUTTON_NEUTRAL)
        // A .tdt holding only the eight start lines gives a different first toast, and still no
        // details screen opens.
        assertToasts(R.string.new_text_twentyone, R.string.new_text_thirty)
        assertNull(shadowOf(trips).nextStartedActivity)
    }
}
