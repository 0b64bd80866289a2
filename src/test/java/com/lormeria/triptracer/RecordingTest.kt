/*
 * Runs whole trips through the start screen, a Robolectric-built MyService and LoggingScreen,
 * feeding simulated GPS fixes and checking the files written to the external files folder. The
 * trip's .cax holds a latitude line then a longitude line per point; <name>marker.cax holds marked
 * points, .xim holds photos with their position, .tdt holds the detail lines, and back775X.cxx is
 * written by the service. startTrip must come first in each test because it sets service, logging
 * and name; service stays uninitialised when nothing is granted. Every fix shares one clock that
 * moves five seconds per call.
 */
package com.lormeria.triptracer

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val maindir = app.getExternalFilesDir("")!!
    /**
     * Milliseconds on the elapsed-realtime clock: the first fix lands at 1,005,000 ms, the next at
     * 1,010,000, and so on.
     */
    private var fixTime = 1_000_000L
    private lateinit var service: ServiceController<MyService>
    private lateinit var logging: ActivityController<LoggingScreen>
    private lateinit var name: String

    @Before
    fun freshFileProviderRoots() = forgetFileProviderRoots()

    /** A new trip from the start screen, with MyService and LoggingScreen made as Android would. */
    private fun startTrip(vararg granted: String) {
        shadowOf(app).grantPermissions(*granted)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.newButton)!!.performClick()
        // With nothing granted, MainActivity asks first and starts no service, so the request is
        // answered as refused (-1 is PERMISSION_DENIED) and service stays unset.
        if (granted.isEmpty()) {
            val asked = shadowOf(main).lastRequestedPermission
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1, -1))
        } else {
            // The service is built from the Intent MainActivity started and is only created, with
            // no onStartCommand call.
            service = Robolectric.buildService(MyService::class.java, shadowOf(app).nextStartedService).create()
        }
        val intent = shadowOf(main).nextStartedActivity
        // The trip name is the timestamp without .cax, and each companion file is named from it.
        name = intent.getStringExtra("mainfilename")!!.removeSuffix(".cax")
        logging = Robolectric.buildActivity(LoggingScreen::class.java, intent).setup()
    }

    private fun fix(latitude: Double, speed: Float, accuracy: Float) {
        fixTime += 5000
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = latitude
        location.longitude = 11.0
        location.speed = speed
        location.accuracy = accuracy
        // Nanoseconds from the millisecond clock: 1,005,000 ms becomes 1,005,000,000,000 ns.
        location.elapsedRealtimeNanos = fixTime * 1_000_000
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        // Idling runs whatever the simulated fix posted to the main thread before the caller reads
        // files or views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun lines(file: String) = File(maindir, file).readLines()

    /**
     * Expands latitudes into the .cax layout: two lines per point, the latitude then the fixed
     * longitude 11.0; track(48.0) is ["48.0", "11.0"].
     */
    private fun track(vararg latitudes: Double) = latitudes.flatMap { listOf(it.toString(), "11.0") }

    private fun tap(id: Int) = logging.get().findViewById<ImageButton>(id)!!.performClick()

    @Test
    fun fixesAreRecordedAndStoppingSwapsInTheServiceTrack() {
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        val strength = logging.get().findViewById<TextView>(R.id.textStrength)!!
        fix(48.0, 1f, 10f)
        assertEquals(" 90 %", strength.text.toString())
        assertEquals(track(48.0), lines("$name.cax"))
        // The first fix already writes an 8-line .tdt, and stopping brings it to 20 lines.
        assertEquals(8, lines("$name.tdt").size)

        fix(48.0001, 2f, 10f)   // 11 m at 2 m/s: 5 m will do
        fix(48.0002, 8f, 60f)   // 11 m at 8 m/s: 10 m will do; weak signal shows red
        assertEquals(" 40 %", strength.text.toString())
        assertEquals(Color.parseColor("#FFB70828"), strength.currentTextColor)
        fix(48.00025, 12f, 10f) // 5.5 m at 12 m/s: 20 m needed
        fix(48.001, 3f, 90f)    // far, but too inaccurate
        assertEquals(track(48.0, 48.0, 48.0001), lines("$name.cax"))

        logging.get().findViewById<Button>(R.id.stopRecord)!!.performClick()
        assertTrue(logging.get().isFinishing)
        // Stopping adds 48.0002 to the track, a point the recording had left out.
        assertEquals(track(48.0, 48.0, 48.0001, 48.0002), lines("$name.cax"))
        val ended = lines("$name.tdt")
        assertEquals(20, ended.size)
        // Index 16 equals the mean of the five fix speeds 1, 2, 8, 12 and 3 (26 / 5 = 5.2); index
        // 18 near 22.2 matches the 0.0002° of latitude between the first and last points, about
        // 22.2 m.
        assertEquals(listOf("5.2", "2", "no"), listOf(ended[16], ended[17], ended[19]))
        assertEquals(22.2, ended[18].toDouble(), 0.2)

        assertEquals(MyService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        logging.destroy()
        // Destroying the service and the screen leaves the files unchanged at first; the swap
        // shows only after the main looper has run for 500 ms.
        assertEquals(20, lines("$name.tdt").size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The .cax now holds the service's own track: 48.0 once, then 48.0001, then 48.0002 twice;
        // index 16 of the .tdt is rewritten while the point count and the distance stay the same.
        assertEquals(track(48.0, 48.0001, 48.0002, 48.0002), lines("$name.cax"))
        val swapped = lines("$name.tdt")
        assertEquals(20, swapped.size)
        assertEquals(listOf("6.25", "2", "no"), listOf(swapped[16], swapped[17], swapped[19]))
        assertEquals(22.2, swapped[18].toDouble(), 0.2)
        // Neither service file is left once the swap is done.
        assertFalse(File(maindir, "back775X.cxx").exists() || File(maindir, "temp775X.cxx").exists())
        // A sticky restart hands the service no Intent.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, Service.START_FLAG_RETRY, 2))
    }

    @Test
    @Config(shadows = [NoNetworkProvider::class])
    fun theServiceRecordsOnADeviceWithoutNetworkLocation() {
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        fix(48.0, 1f, 10f)
        service.destroy()
        // The service still recorded after the network provider was refused, writing the single
        // fix's point twice.
        assertEquals(track(48.0, 48.0), lines("back775X.cxx"))
    }

    @Test
    fun markerKeepsTheLastPoint() {
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        fix(47.5, 1f, 5f)
        tap(R.id.markerButton)
        // The toast and the marker file show the marker took the last fix, 47.5.
        assertEquals(app.getString(R.string.new_text_fiftteen), ShadowToast.getTextOfLatestToast())
        assertEquals(track(47.5), lines("${name}marker.cax"))
    }

    @Test
    fun photoFromTheCameraIsListedWithItsPosition() {
        // A made-up camera registered with CATEGORY_DEFAULT, which resolving an implicit activity
        // Intent needs, so the photo button finds an app for ACTION_IMAGE_CAPTURE.
        val camera = ComponentName("org.example.camera", "org.example.camera.Capture")
        val packages = shadowOf(app.packageManager)
        packages.addActivityIfNotPresent(camera)
        packages.addIntentFilterForActivity(
            camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        )
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        fix(47.25, 1f, 5f)
        tap(R.id.photoButton)
        val cancelled = shadowOf(logging.get()).nextStartedActivityForResult
        shadowOf(logging.get()).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        assertFalse(File(maindir, "$name.xim").exists())

        tap(R.id.photoButton)
        val asked = shadowOf(logging.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.action)
        val output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The output URI comes from a FileProvider whose authority is the package name; its last
        // segment names a file already created in Pictures before the camera runs.
        assertEquals("com.lormeria.triptracer", output.authority)
        val photo = File(app.getExternalFilesDir("Pictures"), output.lastPathSegment!!)
        assertTrue(photo.exists() && photo.name.startsWith("TT_P1_"))

        // The result carries no data because the camera writes to EXTRA_OUTPUT; the list gains
        // three lines: file name, latitude, longitude.
        shadowOf(logging.get()).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertEquals(listOf(photo.name, "47.25", "11.0"), lines("$name.xim"))
    }

    /**
     * Before the trip's first fix, both buttons show the same no-position toast and no marker file
     * appears; resetting ShadowToast lets each check see only its own toast.
     */
    private fun markerAndPhotoWaitForAFix() {
        val noPosition = app.getString(R.string.new_text_fourteen)
        ShadowToast.reset()
        tap(R.id.markerButton)
        assertEquals(noPosition, ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        tap(R.id.photoButton)
        assertEquals(noPosition, ShadowToast.getTextOfLatestToast())
        assertFalse(File(maindir, "${name}marker.cax").exists())
    }

    @Test
    fun markerPhotoAndStopWaitForTheFirstFixOfEachTrip() {
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        markerAndPhotoWaitForAFix()
        logging.get().findViewById<Button>(R.id.stopRecord)!!.performClick()
        service.destroy()
        logging.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A trip stopped without a single fix leaves neither .cax nor .tdt.
        assertFalse(File(maindir, "$name.cax").exists() || File(maindir, "$name.tdt").exists())

        // A later trip does not take the last one's position for its own.
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        fix(47.0, 1f, 5f)
        // The second trip replaces service, logging and name, and the 47.0 fix taken by the trip
        // before it must not count for it.
        startTrip(Manifest.permission.ACCESS_FINE_LOCATION)
        markerAndPhotoWaitForAFix()
    }

    @Test
    fun withoutLocationPermissionTheScreenShowsItsError() {
        startTrip()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(
            app.getString(R.string.some_text_one),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
    }

    /** A device without network location: Android refuses updates from a provider it lacks. */
    @Implements(LocationManager::class)
    class NoNetworkProvider : ShadowLocationManager() {
        @Implementation
        override fun requestLocationUpdates(provider: String, minTime: Long, minDistance: Float, listener: LocationListener) {
            // require throws IllegalArgumentException with this text for the network provider,
            // while requests for any other provider go on to the normal shadow.
            require(provider != LocationManager.NETWORK_PROVIDER) { "provider doesn't exist: $provider" }
            super.requestLocationUpdates(provider, minTime, minDistance, listener)
        }
    }
}
