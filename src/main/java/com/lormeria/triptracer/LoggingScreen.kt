/*
 * Records a trip while this screen is open. Fused location fixes arrive every 5 s; accepted
 * coordinate pairs are appended to the track file, and the first fix also writes the start time
 * into a .tdt file derived from the trip name. Markers and photos are tied to a position and go
 * into their own files in the app's external files root. stopRecording appends the last anchor,
 * then appends the end time and totals to the .tdt, and removes location updates. When the
 * launching intent set foregroundYes to 1, it also stops MyService and calls swapFiles 500 ms
 * later, which adopts the service's backup track and totals. The callback, the buttons and
 * stopRecording share the anchor lastLat/lastLog, the speed and distance accumulators, and the
 * companion newLat/newLog, which hold back markers and photos until a fix has arrived.
 */
package com.lormeria.triptracer

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.util.Calendar

/**
 * Implements LocationListener, but positions arrive only through mLocationCallback, which onCreate
 * registers; onLocationChanged is empty.
 */
class LoggingScreen : AppCompatActivity(), LocationListener {

    /**
     * Reopened in append mode for each coordinate pair and closed right after, so no writer stays
     * open between fixes.
     */
    private var logWriter: Writer? = null
    /**
     * Used only by addMarker to create an empty marker file.
     */
    private var writer: FileWriter? = null
    /**
     * Track file from the "path" extra; each point takes two lines, latitude then longitude.
     */
    private var newFileName: String? = null
    /**
     * Directory holding the .tdt file.
     */
    private var mainDirectory: String? = null
    /**
     * Trip name ending in .cax; replacing .cax gives the .tdt, .xim and marker.cax names used
     * below.
     */
    private var mainFileName: String? = null
    private var tempBaseName: String? = null
    private var tempBaseNameX: String? = null
    /**
     * Set by createImageFile to the absolute path handed to the camera.
     */
    private var currentPhotoPath: String = ""
    private var photoNumber: Int = 0
    /**
     * Anchor: the last accepted position. 0.0 means no fix yet, and distances for the next point
     * are measured from here.
     */
    private var lastLat: Double = 0.0
    private var lastLog: Double = 0.0
    private var currentLat: Double = 0.0
    private var currentLog: Double = 0.0
    /**
     * Set to 1 by stopRecording, so onDestroy does not run it a second time.
     */
    private var theEnd: Int = 0
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Minimum distance in metres from the anchor before a fix is accepted; chosen by speed in the
     * callback.
     */
    private var distanceCheck: Int = 0
    /**
     * The start fields are filled by writeStartInfo from the Calendar. startMonth is zero-based
     * (January = 0).
     */
    private var startDay: Int = 0
    private var startWeek: Int = 0
    private var realDay: Int = 0
    private var startHour: Int = 0
    private var startMinute: Int = 0
    private var startSecond: Int = 0
    private var startYear: Int = 0
    private var startMonth: Int = 0
    /**
     * Sum of positive speeds in m/s; stopRecording divides it by speedCounter to give the mean.
     */
    private var averageSpeed: Float = 0f
    private var endThread: Int = 0
    private var speedCounter: Float = 0f

    private var allSpeed: Double = 0.0
    /**
     * Sum of the metres between accepted points, counted only when their write succeeded.
     */
    private var allDistance: Double = 0.0

    private var imageAnimated: ImageView? = null
    /**
     * Shows the accuracy score as a percentage, coloured by quality.
     */
    private var satStrength: TextView? = null
    /**
     * Number of points the callback has written after the first fix.
     */
    private var totalpoints: Int = 0
    /**
     * Latest fix as text; takePhoto copies these into newLat/newLog. The initial "a" is non-null,
     * so the photo button's newLat check is what holds photos back before a fix.
     */
    private var latNum: String? = "a"
    private var logNum: String? = "a"

    //Listener for camera!
    private val startCamera: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        currentPhotoNum()
        // currentPhotoNum leaves photoNumber at the first n with no P<n>.jpg; subtracting one
        // gives the highest number taken. For example, P1 and P2 present gives 3, then 2.
        photoNumber -= 1

        // newLat is set by the first fix or by takePhoto before the camera opens. A cancelled
        // camera took no photo, so nothing is listed.
        if (newLat != null && result.resultCode == RESULT_OK) {
            // The photo list lives in the external files root under the trip name with .xim; each
            // photo adds three lines: file name, latitude, longitude.
            val g = getExternalFilesDir("")
            val photoFileName = "$g/$mainFileName".replace(".cax", ".xim")
            val afile = File(photoFileName)
            val idPhoto = afile.exists()

            // Keeps the file name of currentPhotoPath, e.g. TT_P1_<digits>.jpg from createImageFile.
            val q = currentPhotoPath.lastIndexOf("/") + 1
            val s1 = currentPhotoPath.substring(q, currentPhotoPath.length)

            // A creation failure is only reported; the append below still tries to open the file.
            if (idPhoto == false) {
                try {
                    afile.createNewFile()
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().log("loggingscreen 9")
                    FirebaseCrashlytics.getInstance().recordException(e)
                    FirebaseCrashlytics.getInstance().sendUnsentReports()
                }
            }

            // Append mode keeps the entries of earlier photos.
            try {
                val writerX = FileWriter(photoFileName, true)
                writerX.append(s1).append("\n")
                writerX.append(newLat.toString()).append("\n")
                writerX.append(newLog.toString()).append("\n")
                writerX.close()
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().log("loggingscreen 10")
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
            }
        }

        // Without any position the photo cannot be placed, so the user is told instead.
        if (newLat == null) {

            Toast.makeText(this, R.string.new_text_fourteen, Toast.LENGTH_LONG).show()
        }
    }

    private var needService: Int = 0
    private var accuracyFailed: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_logging_screen)
        // A new trip has no position until its own first fix.
        if (savedInstanceState == null) newLat = null

        try {

            // Extras: path names the track file, maindir and mainfilename locate the .tdt, and
            // foregroundYes = 1 makes stopRecording stop MyService and call swapFiles. A missing
            // int extra reads as 0; without extras the names stay null.
            val extras = intent.extras
            if (extras == null) {
            } else {
                newFileName = extras.getString("path")
                mainDirectory = extras.getString("maindir")
                mainFileName = extras.getString("mainfilename")
                needService = extras.getInt("foregroundYes")
            }

        } catch (e: Exception) {

            FirebaseCrashlytics.getInstance().log("loggingscreen 1")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }

        // Asks for a high-accuracy fix every 5 s, never faster; each delivery goes to
        // mLocationCallback.
        val mLocationRequest = LocationRequest.create()
        mLocationRequest.interval = 5000
        mLocationRequest.fastestInterval = 5000
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Without either location permission, a non-cancellable dialog is shown and onCreate
        // returns before updates, the animation and the button listeners are set up.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            runOnUiThread {
                val builder: AlertDialog.Builder = AlertDialog.Builder(
                    this,
                    android.R.style.Theme_DeviceDefault_Dialog_MinWidth
                )
                builder.setCancelable(false)

                // Set the alert dialog title
                builder.setTitle("Error!")
                    .setMessage(R.string.some_text_one)
                    .setPositiveButton(R.string.some_text_two) { dialog, which ->
                        dialog.dismiss()
                    }
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show()
            }

            return
        }
        // Passing the current looper, here the main thread's, delivers the callbacks on the UI
        // thread, so the callback may touch views directly.
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest, mLocationCallback,
            Looper.myLooper()
        )

        imageAnimated = findViewById(R.id.imageone)
        satStrength = findViewById(R.id.textStrength)

        startRotation()

        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Markers need a position, so the button only acts once newLat has been set by a fix.
        findViewById<ImageButton>(R.id.markerButton).setOnClickListener {

            if (newLat != null) {
                addMarker()
            } else {
                Toast.makeText(this, R.string.new_text_fourteen, Toast.LENGTH_LONG).show()
            }
        }

      // Photos need a position for the list entry, so they wait for the first fix the same way.
      findViewById<ImageButton>(R.id.photoButton).setOnClickListener {

            if (newLat != null) {
                takePhoto()
            } else {
                Toast.makeText(this, R.string.new_text_fourteen, Toast.LENGTH_LONG).show()
            }
        }

       findViewById<Button>(R.id.stopRecord).setOnClickListener {
            stopRecording()
        }

    }

    override fun onLocationChanged(location: Location) {


    }

    override fun onDestroy() {
        super.onDestroy()
        // stopRecording runs from here only when the stop button has not run it. Any exception is
        // discarded.
        if (theEnd == 0) try{stopRecording()}catch (e:Exception){

        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Called once, on the first fix. Truncates the .tdt (append false) and writes eight lines:
     * year, zero-based month, week of year, day of week (Sunday = 1), hour 0–23, minute, second,
     * day of month. stopRecording later appends eight end fields in the same order.
     */
    private fun writeStartInfo() {

        val calendar = Calendar.getInstance()
        realDay = calendar[Calendar.DAY_OF_MONTH]
        startYear = calendar[Calendar.YEAR]
        startMonth = calendar[Calendar.MONTH]
        startWeek = calendar[Calendar.WEEK_OF_YEAR]
        startDay = calendar[Calendar.DAY_OF_WEEK]
        startHour = calendar[Calendar.HOUR_OF_DAY]
        startMinute = calendar[Calendar.MINUTE]
        startSecond = calendar[Calendar.SECOND]

        // The .tdt sits in mainDirectory, not in the external files root used for photos and
        // markers.
        val newA = mainFileName!!.replace(".cax", ".tdt")

        try {
            // use closes the writer; a write failure only prints a stack trace, and the start
            // fields stay set in memory.
            FileWriter(mainDirectory.toString() + "/" + newA, false).use { writerX ->

                writerX.append(startYear.toString()).append("\n")
                writerX.append(startMonth.toString()).append("\n")
                writerX.append(startWeek.toString()).append("\n")
                writerX.append(startDay.toString()).append("\n")
                writerX.append(startHour.toString()).append("\n")
                writerX.append(startMinute.toString()).append("\n")
                writerX.append(startSecond.toString()).append("\n")
                writerX.append(realDay.toString()).append("\n")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The thread only posts work to the UI thread, where the animation is built and started. The
     * spinner starts on the green background, and each fix then picks the background by accuracy.
     */
    private fun startRotation() {

        val animationThread = Thread(Runnable {
            runOnUiThread(Runnable {

                // Pivots are relative to the view itself at its centre. One turn takes 3 s, repeated
                // without end.
                val rotateAnimation1: Animation = RotateAnimation(
                    0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation1.duration = 3000
                rotateAnimation1.interpolator = LinearInterpolator()
                rotateAnimation1.repeatCount = Animation.INFINITE
                imageAnimated?.setBackgroundResource(R.drawable.rotationcentregreen)
                imageAnimated?.startAnimation(rotateAnimation1)

            })
        })
        animationThread.start()
    }

    /**
     * Closes the trip: it appends the final anchor to the track, appends the end time and totals
     * to the .tdt, stops updates, hands off to the service files when needed, and calls finish().
     */
    private fun stopRecording() {

        // Set first, so the onDestroy that follows finish() skips a second run.
        theEnd = 1

        // Before the first fix there is no anchor and no start in the .tdt, so neither file is
        // written.
        val anchored = lastLat != 0.0 || lastLog != 0.0

        // Each accepted fix writes the previous anchor before moving it, so the newest anchor is
        // still unwritten until this append.
        if (anchored) try {

            logWriter = FileWriter(newFileName!!, true)
            logWriter!!.append(lastLat.toString()).append("\n")
            logWriter!!.append(lastLog.toString()).append("\n")
            logWriter!!.flush()
            logWriter!!.close()

        } catch (e: IOException) {

            FirebaseCrashlytics.getInstance().log("loggingscreen x1")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }

        try {
            // Turns the sum of positive speeds into their mean; for example, 2, 4 and 6 m/s give
            // 12 / 3 = 4.0.
            averageSpeed /= speedCounter
        } catch (e: Exception) {

            FirebaseCrashlytics.getInstance().log("loggingscreen 5")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }

        if (allSpeed > 0 && totalpoints > 0) {
            allSpeed /= totalpoints
            if (allSpeed < 0) {
                allSpeed = 0.0
            }
        }

        val newA = mainFileName!!.replace(".cax", ".tdt")

        // Appends after the eight start lines: eight end-time fields, then the mean speed, the
        // point count, the total metres and a last flag line. That makes 20 lines, the layout
        // swapFiles reads back.
        if (anchored) try {

            FileWriter(mainDirectory.toString() + "/" + newA, true).use { writerX ->

                val calendar = Calendar.getInstance()

                val endDay = calendar[Calendar.DAY_OF_MONTH]
                val endYear = calendar[Calendar.YEAR]
                val endMonth = calendar[Calendar.MONTH]
                val endWeek = calendar[Calendar.WEEK_OF_YEAR]
                val endWeekDay = calendar[Calendar.DAY_OF_WEEK]
                val endHour = calendar[Calendar.HOUR_OF_DAY]
                val endMinute = calendar[Calendar.MINUTE]
                val endSecond = calendar[Calendar.SECOND]

                writerX.append(endYear.toString()).append("\n")
                writerX.append(endMonth.toString()).append("\n")
                writerX.append(endWeek.toString()).append("\n")
                writerX.append(endWeekDay.toString()).append("\n")
                writerX.append(endHour.toString()).append("\n")
                writerX.append(endMinute.toString()).append("\n")
                writerX.append(endSecond.toString()).append("\n")

                writerX.append(endDay.toString()).append("\n")
                writerX.append(averageSpeed.toString()).append("\n")
                writerX.append(totalpoints.toString()).append("\n")
                writerX.append(allDistance.toString()).append("\n")

                if (accuracyFailed == 0) {
                    writerX.append("no").append("\n")
                }
                if (accuracyFailed == 1) {

                   writerX.append("no").append("\n")
                }

                writerX.flush()
                writerX.close()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("loggingscreen 6")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }

        endThread = 1

        // With updates removed, no further callback can append to the track after the closing
        // point.
        mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)

        // With foregroundYes = 1, MyService is stopped and swapFiles is posted 500 ms later on the
        // main looper. The posted runnable keeps its reference to the activity, so it still runs
        // after finish().
        if (needService == 1) {

            stopService(Intent(this, MyService::class.java))

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
               swapFiles()
            }, 500)
        }

        finish()
    }

    /**
     * Handles each batch of fixes. Every fix updates the accuracy display and newLat, the first
     * fix sets the anchor and the start info, and later fixes are written only when they are far
     * enough from the anchor and accurate enough.
     */
    private val mLocationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {

            for (location in locationResult.locations) {

                // Maps horizontal accuracy in metres to a 0–100 score: 8 m gives 92, 60 m gives
                // 40, and 150 m gives -50, clamped to 0.
                var accur = 100 - location.accuracy
                if (accur < 0.0f)
                    accur = 0.0f
                // Scores below 51 (accuracy worse than 49 m) get the plain background and the
                // first colour; better fixes get the green background and the second colour.
                if (accur < 51) {
                    imageAnimated?.setBackgroundResource(R.drawable.rotationcentre)
                    satStrength!!.setTextColor(Color.parseColor("#FFB70828"))
                } else {
                    imageAnimated?.setBackgroundResource(R.drawable.rotationcentregreen)
                    satStrength!!.setTextColor(Color.parseColor("#0FF5E5"))
                }

                // Two-digit scores get one leading space, e.g. 92 shows as " 92 %"; 100 and single
                // digits are left as they are.
                var acur = accur.toInt().toString()
                if (acur.length == 2) {
                    acur = " " + acur
                }
                satStrength!!.text = "$acur %"

                currentLat = location.latitude
                currentLog = location.longitude
                // Set on every fix, which enables the marker and photo buttons.
                newLat = currentLat.toString()
                latNum = currentLat.toString()
                logNum = currentLog.toString()

                // One start coordinates
                if (lastLat == 0.0 || lastLog == 0.0) {

                    // The first fix becomes the anchor; it is written to the track at once and
                    // triggers writeStartInfo, so the .tdt start lines exist before any end lines
                    // are appended.
                    lastLat = currentLat
                    lastLog = currentLog

                    try {
                        logWriter = FileWriter(newFileName!!, true)
                        logWriter!!.append(lastLat.toString()).append("\n")
                        logWriter!!.append(lastLog.toString()).append("\n")
                        logWriter!!.flush()
                        logWriter!!.close()

                    } catch (e: IOException) {

                        FirebaseCrashlytics.getInstance().log("loggingscreen 2")
                        FirebaseCrashlytics.getInstance().recordException(e)
                        FirebaseCrashlytics.getInstance().sendUnsentReports()
                    }

                    writeStartInfo()
                }

                // Speed in m/s as reported by the fix.
                val CurrentSpeed = location.speed

                // Only moving fixes count toward the mean, so stationary fixes do not lower it.
                if (CurrentSpeed > 0) {
                    averageSpeed += CurrentSpeed
                    speedCounter += 1
                }

                // Fixes without a speed report 0.0 and still pass here with the 5 m threshold. Up
                // to 5 m/s needs 5 m, over 5 to 11 m/s needs 10 m, and over 11 m/s needs 20 m; for
                // example, 8 m/s needs 10 m from the anchor.
                if (CurrentSpeed >= 0.0f) {
                    distanceCheck = 5
                    if (CurrentSpeed > 0.0 && CurrentSpeed <= 5.0f) {
                        distanceCheck = 5
                    }
                    if (CurrentSpeed > 5.0f && CurrentSpeed <= 11.0f) {
                        distanceCheck = 10
                    }
                    if (CurrentSpeed > 11.0f) {
                        distanceCheck = 20
                    }

                    // These Location objects carry only coordinates, so that distanceTo can give
                    // the metres between the fix and the anchor.
                    val currentPoint = Location("")
                    currentPoint.latitude = currentLat
                    currentPoint.longitude = currentLog

                    val lastPoint = Location("")
                    lastPoint.latitude = lastLat
                    lastPoint.longitude = lastLog
                    val distance = currentPoint.distanceTo(lastPoint)

                    // Becomes 1 once a poor fix (score under 25, accuracy worse than 75 m) arrives
                    // after more than one written point, and never returns to 0.
                    if (accur < 25.0f && totalpoints > 1) {

                        accuracyFailed = 1
                    }

                    // Rejected fixes leave the anchor in place, so small drifts are measured
                    // against the same anchor until one fix passes both tests.
                    if (distance >= distanceCheck && distance > 0 && distanceCheck > 0 &&
                        accur >= 25.0f
                    ) {

                        try {

                            // Writes the old anchor. totalpoints and allDistance grow only if the
                            // write succeeds, but the anchor moves to the new fix either way.
                            logWriter = FileWriter(newFileName!!, true)
                            logWriter!!.append(lastLat.toString()).append("\n")
                            logWriter!!.append(lastLog.toString()).append("\n")
                            logWriter!!.flush()
                            logWriter!!.close()

                            totalpoints += 1
                            allDistance += distance


                        } catch (e: IOException) {

                            FirebaseCrashlytics.getInstance().log("loggingscreen 3")
                            FirebaseCrashlytics.getInstance().recordException(e)
                            FirebaseCrashlytics.getInstance().sendUnsentReports()
                        }

                        lastLat = currentLat
                        lastLog = currentLog
                    }
                }
            }
        }
    }


    /**
     * Checks P1.jpg, P2.jpg and so on in the Pictures directory, and leaves photoNumber at the
     * first number without a file; for example, P1 and P2 present gives 3. tempBaseName always
     * ends as P1.jpg.
     */
    private fun currentPhotoNum(){

        val getFolder = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()

        photoNumber = 1
        tempBaseName = getFolder
        tempBaseName += "/P"
        tempBaseName += photoNumber
        tempBaseName += ".jpg"

        tempBaseNameX = getFolder
        tempBaseNameX += "/P"
        tempBaseNameX += photoNumber
        tempBaseNameX += ".jpg"

        var zx: File? = File(tempBaseNameX)
        while (zx!!.exists()) {
            photoNumber += 1

            tempBaseNameX = getFolder
            tempBaseNameX += "/P"
            tempBaseNameX += photoNumber
            tempBaseNameX += ".jpg"
            zx = File(tempBaseNameX)
        }
    }

    /**
     * Appends the current anchor, not the latest raw fix, as a latitude/longitude line pair to
     * <trip>marker.cax in the external files root. It creates the file empty first if missing,
     * then confirms with a toast.
     */
    private fun addMarker(){

        val g = getExternalFilesDir("")
        val markerFileName = "$g/$mainFileName".replace(".cax", "marker.cax")

        val afile = File(markerFileName)
        val markerExists = afile.exists()

        if (markerExists == false) {
            try {
                writer = FileWriter(markerFileName)
                writer!!.close()
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().log("newmarker 2")
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
            }
        }

        try {
            logWriter = FileWriter(markerFileName, true)
            logWriter!!.append(lastLat.toString()).append("\n")
            logWriter!!.append(lastLog.toString()).append("\n")
            logWriter!!.flush()
            logWriter!!.close()

            Toast.makeText(this, R.string.new_text_fiftteen, Toast.LENGTH_LONG).show()

        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().log("newmarker 1")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
    }

    /**
     * Copies the latest fix text into newLat/newLog, updates photoNumber, creates the target file,
     * and launches the camera with EXTRA_OUTPUT so the image is saved there. The result handler
     * then lists the photo. If no camera activity resolves, nothing happens.
     */
    private fun takePhoto() {

        try {
            if (latNum != null) {
                if (logNum != null) {

                    newLat = latNum
                    newLog = logNum

                    currentPhotoNum()

                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                    if (takePictureIntent.resolveActivity(packageManager) != null) {

                        // If file creation fails, a toast is shown and photoFile stays null, so
                        // the camera is not launched.
                        val photoFile: File? = try {
                            createImageFile()
                        } catch (ex: IOException) {

                            Toast.makeText(this, R.string.text_loc_fourteen, Toast.LENGTH_LONG).show()
                            FirebaseCrashlytics.getInstance().log("camera 1c")
                            FirebaseCrashlytics.getInstance().sendUnsentReports()

                            null
                        }

                        if (photoFile == null) {
                        } else {
                            // FileProvider turns the file into a content URI that the camera app
                            // can write to; the authority string must match a provider declared
                            // for the app.
                            val photoURI: Uri = FileProvider.getUriForFile(
                                this,
                                "com.lormeria.triptracer",
                                photoFile
                            )
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            startCamera.launch(takePictureIntent)
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.new_text_thirteen, Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this, R.string.new_text_thirteen, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("loggingscreen 55")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
    }

    /**
     * createTempFile inserts a generated part between prefix and suffix, so two photos with the
     * same number still get distinct files.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {

        val localNumberPhoto = "P$photoNumber"

        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("TT_${localNumberPhoto}_", ".jpg", storageDir
        )
        currentPhotoPath = image.absolutePath

        return image
    }

    private fun swapFiles(){

        try {

            val backup = getExternalFilesDir(null)?.absolutePath + "/back775X.cxx"

            val backFile = File(backup)
            if (backFile.exists()) {

                // The backup replaces the track only when a track file already exists.
                val needToBeReplaced = File(newFileName)

                if(needToBeReplaced.exists()){
                    needToBeReplaced.delete()
                    backFile.renameTo(needToBeReplaced)
                    backFile.delete()
                }
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("loggingscreen 4")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }

        val filesPath = getExternalFilesDir(null)?.absolutePath
        val tempBackUp = filesPath + "/temp775X.cxx"

        val tempFile = File(tempBackUp)
        if (tempFile.exists()) {

            // The temp file holds four lines; the third is divided by the fourth
            val fx = FileReader(tempFile)
            val bfr = BufferedReader(fx)
            // The lines are read in this order: distance, point count, speed sum, speed count. For
            // example, 36.0 and 9 give a mean of 4.0.
            val serviceDistance = bfr.readLine()
            val servicePoints = bfr.readLine()
            var serviceSpeed = bfr.readLine()
            val speedCounterLine = bfr.readLine()

            fx.close()
            // Deleted right after reading, so its totals are adopted only once.
            tempFile.delete()

            try {

                // If a line is missing or not numeric, the catch leaves serviceSpeed as the raw
                // third line.
                serviceSpeed = (serviceSpeed.toDouble() / speedCounterLine.toDouble()).toString()

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("loggingscreen 5")
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
            }


            // Rewrite the tdt file with the values from the temp file
            val tripFile = mainDirectory + "/" + mainFileName
            // Builds the .tdt path the same way writeStartInfo does, from mainDirectory and
            // mainFileName.
            val newA = tripFile.replace(".cax", ".tdt")

            val tdtFile = File(newA)

            if (tdtFile.exists()) {
                try {

                    val o = FileReader(newA)
                    val buffo = BufferedReader(o)

                    // Reads the 20-line layout written by writeStartInfo and stopRecording. The 16
                    // start and end time lines are kept, the three totals are skipped, and the
                    // last flag line is kept.
                    val firdig = buffo.readLine()
                    val secdig = buffo.readLine()
                    val thirddig = buffo.readLine()
                    val fourdig = buffo.readLine()
                    val fivedig = buffo.readLine()
                    val sixdig = buffo.readLine()
                    val sevendig = buffo.readLine()
                    val eightdig = buffo.readLine()
                    val ninedig = buffo.readLine()
                    val tenth = buffo.readLine()
                    val one1 = buffo.readLine()
                    val two2 = buffo.readLine()
                    val three3 = buffo.readLine()
                    val four4 = buffo.readLine()
                    val five5 = buffo.readLine()
                    val six6 = buffo.readLine()
                    buffo.readLine()
                    buffo.readLine()
                    buffo.readLine()
                    val lastLine = buffo.readLine()

                    buffo.close()
                    // The original is deleted; the rebuilt content is written to holder.cxx and
                    // then renamed into the .tdt's place.
                    tdtFile.delete()

                    val nfile = File(filesPath + "/holder.cxx")

                    val resultWriter = FileWriter(nfile, true)
                    resultWriter.append(firdig.toString()).append("\n")
                    resultWriter.append(secdig.toString()).append("\n")
                    resultWriter.append(thirddig.toString()).append("\n")
                    resultWriter.append(fourdig.toString()).append("\n")
                    resultWriter.append(fivedig.toString()).append("\n")
                    resultWriter.append(sixdig.toString()).append("\n")
                    resultWriter.append(sevendig.toString()).append("\n")
                    resultWriter.append(eightdig.toString()).append("\n")
                    resultWriter.append(ninedig.toString()).append("\n")
                    resultWriter.append(tenth.toString()).append("\n")
                    resultWriter.append(one1.toString()).append("\n")
                    resultWriter.append(two2.toString()).append("\n")
                    resultWriter.append(three3.toString()).append("\n")
                    resultWriter.append(four4.toString()).append("\n")
                    resultWriter.append(five5.toString()).append("\n")
                    resultWriter.append(six6.toString()).append("\n")

                    // The service totals fill the same slots stopRecording used: mean speed, point
                    // count, distance.
                    resultWriter.append(serviceSpeed.toString()).append("\n")
                    resultWriter.append(servicePoints.toString()).append("\n")
                    resultWriter.append(serviceDistance.toString()).append("\n")

                    resultWriter.append(lastLine.toString()).append("\n")
                    resultWriter.flush()
                    resultWriter.close()

                    nfile.renameTo(tdtFile)
                    nfile.delete()

                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().log("swapFiles 1 ")
                    FirebaseCrashlytics.getInstance().recordException(e)
                    FirebaseCrashlytics.getInstance().sendUnsentReports()
                }
            }
        }
    }

    companion object {

        /**
         * These live in the companion object, so they outlive this activity and are seen by an
         * instance recreated during the same trip. onCreate clears newLat for a new trip.
         */
        private var newLat: String? = null
        private var newLog: String? = null
    }
}
