/*
 * Opens ShowMaps on trips written by hand and checks what the map shows: the track as segments,
 * Start and END markers, marked places, photos and direction arrows, plus the dialogs and toasts
 * behind marker taps. trip writes the files, and openTrip reaches them through the start screen
 * and ViewTrips, so the Intent is the one the app builds. The map is taken from getMapAsync after
 * idling the main looper, and markers are told apart by title and tag. Settings are written into
 * MY_NAME_RECORD before the trip is opened.
 */
package com.lormeria.triptracer

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShowMapsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val maindir = app.getExternalFilesDir("")!!
    private val pictures = app.getExternalFilesDir("Pictures")!!

    // About 112 m a step eastwards, with one point repeated: 781 m in all.
    private val longRoute = listOf("11.0", "11.0015", "11.003", "11.0045", "11.006", "11.006", "11.0075", "11.009", "11.0105")

    @Before
    fun freshFileProviderRoots() = forgetFileProviderRoots()

    private fun write(name: String, lines: List<String>) = File(maindir, name).writeText(lines.joinToString("") { "$it\n" })

    private fun setting(key: String, value: Int) =
        app.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE).edit().putInt(key, value).commit()

    /** A trip with two marked places and three photos (the last within 100 m of the one before). */
    private fun trip(longitudes: List<String>) {
        // Every point has latitude 48.0, so the route runs due east along one parallel.
        write("trip.cax", longitudes.flatMap { listOf("48.0", it) })
        write("tripmarker.cax", listOf("48.0", "11.002", "48.0005", "11.005"))
        // The third photo is 0.0001° north of the second, about 11 m away, and only the first two
        // photos get files.
        write("trip.xim", listOf("TT_P1_1.jpg", "48.0", "11.0015", "TT_P1_2.jpg", "48.0", "11.009", "TT_P1_3.jpg", "48.0001", "11.009"))
        listOf("TT_P1_1.jpg", "TT_P1_2.jpg").forEach { File(pictures, it).writeText("jpg") }
    }

    /** ShowMaps as tapping the trip in the list of the start screen's trips button opens it. */
    private fun openTrip(): Pair<ShowMaps, GoogleMap> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.logButton)!!.performClick()
        val trips = Robolectric.buildActivity(ViewTrips::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Row 0 is the trip, since the list shows trip names and not the marker or photo files
        // beside them.
        shadowOf(trips.findViewById<android.widget.ListView>(R.id.listViewTwo)!!).performItemClick(0)
        return open(shadowOf(trips).nextStartedActivity)
    }

    private fun open(intent: Intent): Pair<ShowMaps, GoogleMap> {
        val maps = Robolectric.buildActivity(ShowMaps::class.java, intent).setup().get()
        var map: GoogleMap? = null
        (maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        return maps to map!!
    }

    private fun GoogleMap.titled(title: String) = markers.filter { it.title == title }

    private fun GoogleMap.arrows() = markers.filter { it.title == null }

    private fun GoogleMap.tap(marker: Marker) = markerClickListener!!.onMarkerClick(marker)

    @Test
    fun tripIsDrawnWithItsEndsPlacesPhotosAndArrows() {
        trip(longRoute)
        val (maps, map) = openTrip()
        assertEquals("trip", maps.title.toString())
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)

        // Nine points give eight steps, but the repeated 11.006 makes one step of zero length;
        // each of the other seven becomes a blue two-point line with distinct ends.
        assertEquals(7, map.polylines.size)
        assertTrue(map.polylines.all { it.color == Color.BLUE && it.points.size == 2 && it.points[0] != it.points[1] })
        val start = LatLng(48.0, 11.0)
        val end = LatLng(48.0, 11.0105)
        assertEquals(listOf(start), map.titled("Start").map { it.position })
        assertEquals(listOf(end), map.titled("END").map { it.position })
        assertEquals(LatLngBounds(start, end), map.camera!!.bounds)

        val places = map.markers.filter { it.title?.startsWith("Lat/Lng") == true }
        // The two marked places carry tags 501 and 502, in file order.
        assertEquals(listOf(501, 502), places.map { it.tag })
        val photos = map.titled("Photo")
        // Three photos are listed but only two markers appear: the third lies about 11 m from the
        // second and gets none of its own.
        assertEquals(listOf(LatLng(48.0, 11.0015), LatLng(48.0, 11.009)), photos.map { it.position })
        assertEquals(listOf(1, 2), photos.map { it.tag })

        val arrows = map.arrows()
        // The arrows sit on the route points at 11.0045 and 11.009, and a rotation near 90° points
        // east, the way the route runs.
        assertEquals(listOf(LatLng(48.0, 11.0045), LatLng(48.0, 11.009)), arrows.map { it.position })
        assertTrue(arrows.all { it.rotation in 89f..91f })
    }

    @Test
    fun settingsTurnArrowsOffAndTheMapToSatellite() {
        setting("usemarker", 0)
        setting("mapstyle", 1)
        trip(longRoute)
        val (_, map) = openTrip()
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)
        assertEquals(emptyList<Marker>(), map.arrows())
    }

    @Test
    fun shortRouteGetsNoArrowsButANotice() {
        // Three points 0.001° of longitude apart, about 74.5 m each at this latitude, about 149 m
        // in all.
        trip(listOf("11.0", "11.001", "11.002"))
        val (_, map) = openTrip()
        assertEquals(emptyList<Marker>(), map.arrows())
        assertEquals(app.getString(R.string.text_loc_nineteen), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingAPhotoShowsItOrSaysItIsGoneAndTappingAPlaceShowsWhere() {
        trip(longRoute)
        val (maps, map) = openTrip()
        val (first, second) = map.titled("Photo")
        map.tap(first)
        val shown = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(shown.findViewById<ImageView>(R.id.dialog_imageview))
        val share = shown.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Share", share.text.toString())
        share.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Share starts a chooser whose EXTRA_INTENT holds the send Intent with the photo as
        // EXTRA_STREAM.
        val sent = shadowOf(maps).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val photo = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading through the content resolver returns the bytes written in trip(), so the URI
        // leads to that file.
        assertEquals("jpg", app.contentResolver.openInputStream(photo)!!.reader().readText())
        assertTrue(sent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        File(pictures, "TT_P1_2.jpg").delete()
        // The second photo's file was just deleted, so a message dialog replaces the picture.
        map.tap(second)
        val gone = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.text_loc_seventeen), gone.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Tag 502 is the second marked place, written as 48.0005, 11.005.
        map.tap(map.markers.first { it.tag == 502 })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Marker Position  Lat/Lang  48.0005  11.005", ShadowToast.getTextOfLatestToast())

        // The photo list gives the first photo's place in another form, so no photo matches.
        write("trip.xim", listOf("TT_P1_1.jpg", "48.00", "11.0015"))
        map.tap(first)
        val unmatched = ShadowDialog.getLatestDialog()
        assertNotSame(gone, unmatched)
        assertEquals(app.getString(R.string.text_loc_seventeen), unmatched.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun withoutATripTheMapSaysSoAndCloses() {
        // With no path extra the screen draws no markers and shows a message dialog whose positive
        // button finishes it.
        val (maps, map) = open(Intent(app, ShowMaps::class.java))
        assertEquals(emptyList<Marker>(), map.markers)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.some_text_three), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(maps.isFinishing)
    }
}
