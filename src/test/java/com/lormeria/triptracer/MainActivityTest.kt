/*
 * Drives the start screen as the launcher opens it and checks where each control leads. The
 * new-trip button goes through the location request to LoggingScreen, and to MyService only when
 * location is allowed; the trips button goes to ViewTrips, and the menu entry goes to Settings.
 * assertTripStarted takes items from the started-service and started-activity queues, so it has to
 * run exactly once after each trip start, in order.
 */
package com.lormeria.triptracer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Each call removes the next activity from Robolectric's queue of started activities, so calls
     * in a row see successive starts.
     */
    private fun MainActivity.next(): Intent = shadowOf(this).nextStartedActivity

    private fun assertTripStarted(main: MainActivity, located: Boolean) {
        val maindir = app.getExternalFilesDir("")!!.path
        // When nothing is granted, MainActivity starts no service, the queue yields null, and so
        // the expected class name is null as well.
        assertEquals(if (located) MyService::class.java.name else null, shadowOf(app).nextStartedService?.component?.className)
        val logging = main.next()
        assertEquals(LoggingScreen::class.java.name, logging.component!!.className)
        // The name is a timestamp, so the test checks only its suffix and that path is maindir, a
        // slash, then that name.
        val name = logging.getStringExtra("mainfilename")!!
        assertTrue(name.endsWith(".cax"))
        assertEquals("$maindir/$name", logging.getStringExtra("path"))
        assertEquals(maindir, logging.getStringExtra("maindir"))
        assertEquals(if (located) 1 else 0, logging.getIntExtra("foregroundYes", -1))
    }

    @Test
    fun launcherShowsTheStartScreenWhoseButtonsAndMenuOpenEachJob() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val newButton = main.findViewById<Button>(R.id.newButton)!!
        val logButton = main.findViewById<Button>(R.id.logButton)!!
        assertEquals(View.VISIBLE, newButton.visibility)
        assertEquals(View.VISIBLE, logButton.visibility)

        // Without permission it asks first; the trip starts on the answer, whatever it is, but the
        // location service only when it is granted.
        newButton.performClick()
        val asked = shadowOf(main).lastRequestedPermission
        assertArrayEquals(location, asked.requestedPermissions)
        // Passing the result back under the request code makes the activity-result launcher run
        // its callback; both entries are PERMISSION_DENIED.
        main.onRequestPermissionsResult(
            asked.requestCode, location, IntArray(2) { PackageManager.PERMISSION_DENIED }
        )
        assertTripStarted(main, located = false)

        // Coarse location alone is enough, because the start screen accepts either of the two
        // location permissions, so this click skips the request and starts the service.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        newButton.performClick()
        assertTripStarted(main, located = true)

        logButton.performClick()
        val trips = main.next()
        assertEquals(ViewTrips::class.java.name, trips.component!!.className)
        assertEquals(app.getExternalFilesDir("")!!.path, trips.getStringExtra("maindir"))

        val menu = main.findViewById<Toolbar>(R.id.toolbar)!!.menu
        // onCreateOptionsMenu adds one item, and selecting any item opens Settings.
        assertEquals(1, menu.size())
        main.onOptionsItemSelected(menu.getItem(0))
        assertEquals(Settings::class.java.name, main.next().component!!.className)
    }
}
