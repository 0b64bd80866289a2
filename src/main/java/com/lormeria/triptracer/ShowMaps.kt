/*
 * Shows a recorded trip on a Google map, using a route file whose path arrives in the launching
 * intent and which holds alternating latitude and longitude lines. onCreate reads the path, sets
 * the title and loads preferences. The map-ready callback then draws the route as blue segments,
 * places start and end markers and fits the camera. It also adds saved location markers, photo
 * markers from a companion ".xim" file and, if enabled, rotated direction arrows. Taps are routed
 * by marker tag: photo tags open the matching image, location tags toast coordinates. Fields such
 * as mapDistance and the previous point are written in onMapReady and read again by
 * addDirectionMarkers, so that order matters.
 */
package com.lormeria.triptracer

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.roundToInt

/**
 * Acts as both the map-ready callback and the marker click listener. The click listener is only
 * registered when at least one photo marker is added.
 */
class ShowMaps : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {


    /**
     * Null until onMapReady assigns it, so every map call is made from onMapReady or from the
     * methods and taps that follow it.
     */
    private var mMap: GoogleMap? = null
    /**
     * Path of the route file. Swapping ".cax" for ".xim" gives the photo list, and swapping it for
     * "marker.cax" gives the saved location list.
     */
    private var filePath: String? = null
    /**
     * Stays 0 until the first route point has been read and used as the start anchor.
     */
    private var firstLine = 0
    /**
     * Set to 1 right after the first photo entry gets its marker, so the distance check in the
     * same pass cannot add a second marker. It is reset to 0 at the end of every entry.
     */
    private var theStart = 0
    /**
     * Route length in whole meters, rounded after each added segment. It picks the arrow spacing
     * in addDirectionMarkers.
     */
    private var mapDistance = 0
    private var metricOrStandard = 0
    /**
     * A value of 1 selects the satellite map; any other value gives the normal map.
     */
    private var mapStyle = 0
    private var firstMarker : Marker? = null  //We will mark first point
    private var lastMarker : Marker? = null   //We will mark last point
    private var endMarker: LatLng? = null
    private var startMarker: LatLng? = null
    /**
     * Photo marker tags start at 1. Location tags start at 501 because tagCountLoc is incremented
     * before it is assigned, and onMarkerClick splits the two kinds at 500.
     */
    private var tagCount = 1
    private var tagCountLoc = 500
    /**
     * Current point being parsed. The photo and location loops also write it.
     */
    private var lat = 0.0
    private var log = 0.0
    /**
     * Previous route point. It is left over from onMapReady and advanced again point by point in
     * addDirectionMarkers.
     */
    private var latA = 0.0
    private var logA = 0.0
    /**
     * Stays 0 for the first point, so no distance is measured from the initial 0.0, 0.0.
     */
    private var switchOver = 0
    /**
     * Distance between consecutive photo entries. It is not reset between entries, so the first
     * entry keeps the previous value.
     */
    private var realDistance = 0f
    private var totalMapPoints = 0
    private var destMarker: Marker? = null
    private var destMarkerX: Marker? = null
    /**
     * Coordinates as Double.toString text. They are compared as exact strings with the lines of
     * the photo list.
     */
    private var aLat:String? = null
    private var aLog:String? = null
    private var tagNumber = 0
    /**
     * Name of an image file under the app's Pictures folder. It stays empty when no photo entry
     * matches.
     */
    private var imageToShow = ""
    /**
     * Defaults to 1, so direction arrows are drawn unless the preference turns them off.
     */
    private var isMarker = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_maps)


        //Here, we are creating instance of the Google maps so user can see
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady is called once the map exists, and all file reading waits for that call.
        mapFragment.getMapAsync(this)  //Callback


        //This portion handles the file path passed in with the intent

        try {
            // Missing extras leave filePath null. The dialog below then closes the activity.
            val extras = intent.extras
            if (extras != null) filePath = extras.getString("path")
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("showMaps3 ")
            crashlytics.recordException(e)
            crashlytics.sendUnsentReports()
        }

        //Get our filename and add to title

        if (filePath != null){
            // Drops everything up to the last slash and also the final character. For example
            // "/a/trip1.cax" gives "trip1.ca", which the next line turns into "trip1".
            var file_name = filePath!!.substring(filePath!!.lastIndexOf("/")+1,filePath!!.length-1)  //Get name minus slash
            file_name = file_name.replace(".ca","")
            title = file_name
        } else {
            // The dialog cannot be cancelled, and its only button ends the activity.
            val builder: AlertDialog.Builder
            builder = AlertDialog.Builder(
                this,
                android.R.style.Theme_DeviceDefault_Dialog_MinWidth
            )
            builder.setCancelable(false)
            builder.setTitle(R.string.new_text_sixteen)
                .setMessage(R.string.some_text_three)
                .setPositiveButton(R.string.yes_rate) { dialog, which ->
                    dialog.dismiss()
                    finish()
                }.setIcon(android.R.drawable.ic_dialog_info).show()
        }
        // Unset preferences default to 0 for units and map style.
        val prefsData = applicationContext.getSharedPreferences("MY_NAME_RECORD", MODE_PRIVATE)
        metricOrStandard = prefsData.getInt("metricorstandard", 0)
        mapStyle = prefsData.getInt("mapstyle", 0)
        isMarker = prefsData.getInt("usemarker", 1)

        val home = findViewById<ImageButton>(R.id.goHome)
        home.setOnClickListener{
            finish()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        // Only the stored value 1 gives satellite imagery.
        if (mapStyle == 1) mMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE else mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL


        //Read our location file; one line for latitude, one for longitude

        var error = "failed"  //Becomes "success" once the first point is loaded
        try {
            var capturePoint2 = ""
            var capturePoint = ""
            var latOld = 0.0
            var logOld = 0.0
            // A null path throws here, the catch reports it, and the method returns with nothing
            // drawn.
            val br = BufferedReader(InputStreamReader(FileInputStream(filePath!!)))
            //The loop stops at the end of the file
            while (br.readLine()?.also { capturePoint = it } != null) {
                capturePoint2 = br.readLine()

                //Switch to double
                lat = capturePoint.toDouble()
                log = capturePoint2.toDouble()

                // Example: with points 30.4 m apart, mapDistance goes 0 + 30.4 → 30, then 30 +
                // 30.4 = 60.4 → 60, because the Int total is rounded after each step.
                if (switchOver == 1) {
                    val locationA = Location("")
                    locationA.latitude = lat
                    locationA.longitude = log
                    val locationB = Location("")
                    locationB.latitude = latA
                    locationB.longitude = logA
                    val distance = locationA.distanceTo(locationB)//Meters
                    mapDistance = (mapDistance + distance).roundToInt()
                }

                latA = lat
                logA = log
                switchOver = 1  //Now skip this line

                // Counts every pair read, including repeats of the previous point.
                totalMapPoints++  //Add a point for location



                //Set up our first marker
                if (firstLine == 0)
                {
                    // If placing the marker fails, the error is ignored. The point still becomes
                    // the first anchor and still counts as a successful load.
                    try{
                        startMarker = LatLng(lat, log)
                        firstMarker = mMap!!.addMarker(MarkerOptions().position(startMarker!!).title("Start")
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.startmarker)))
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLng(startMarker!!))
                    }catch (ignored: Exception){}
                    firstLine = 1
                    latOld = lat
                    logOld = log
                    error = "success"
                    continue  //Our first anchor
                }


                // Repeats are compared with the last point that was drawn, so latOld only moves
                // when a segment is added.
                if (lat == latOld && log == logOld) continue  //Same point



                //Ok, lest set up our draw line
                mMap!!.addPolyline(PolylineOptions().add(
                    LatLng(latOld, logOld),
                    LatLng(lat, log)).width(5f).color(Color.BLUE).visible(true))
                //Save these values for next pass
                latOld = lat
                logOld = log
            }
            br.close()


        } catch (e: Exception) {
            //Only report it when not even the first point was loaded
            if (error == "failed") {
                // After the first point has loaded, a later parse error ends the loop quietly and
                // keeps the segments already drawn.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("showMaps 5 ")
                crashlytics.recordException(e)
                crashlytics.sendUnsentReports()
            }
        }
        // With no point loaded, no end marker, centring, location markers, photos or arrows are
        // added.
        if (error == "failed") return

       // If we got here, we have a successful load. Mark our end point; again, we will need this to setup the zoom

        if (error == "success")
        {
            try {
                // The loop ends at the end of the file before parsing, so lat and log still hold
                // the last pair read.
                endMarker= LatLng(lat, log)
                lastMarker = mMap!!.addMarker(
                    MarkerOptions().position(endMarker!!).title("END")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.endmarker))
                )
                // The camera jumps to the end point first. centreMap then animates from there to
                // the bounds.
                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(endMarker!!))
            }catch (ignored: Exception){}
        }

        //Centre Image
        if (error == "success")
        { centreMap() }  //Now centre map
        // This runs after centreMap because loadMarkers overwrites firstMarker, which centreMap
        // reads.
        if (error == "success") loadMarkers()


        //Add pictures back

        try {
            // Each entry in the photo list is three lines: the image name, then latitude, then
            // longitude.
            val pictureCoords = (filePath ?: "").replace(".cax", ".xim")
            val picFile = File(pictureCoords)
            if (picFile.exists())
            {

                var capturePoint = ""
                var capturePoint2 = ""
                var latOld = 0.0
                var logOld = 0.0

                val brTrim = BufferedReader(InputStreamReader(FileInputStream(pictureCoords)))
                //First line of each entry is the image name
                while (brTrim.readLine() != null) {
                    capturePoint = brTrim.readLine()
                    capturePoint2 = brTrim.readLine()

                    //Switch to double
                    lat = capturePoint.toDouble()
                    log = capturePoint2.toDouble()
                    // A latOld of 0.0 means "no previous entry", so the first entry measures no
                    // distance.
                    if (latOld != 0.0) {
                        val locationA = Location("")
                        locationA.latitude = lat
                        locationA.longitude = log
                        val locationB = Location("")
                        locationB.latitude = latOld
                        locationB.longitude = logOld
                        realDistance = locationA.distanceTo(locationB)
                    }
                    // Only the first entry reaches this block, and it always gets a photo marker.
                    if (latOld == 0.0 && theStart == 0) {
                        val latLng = LatLng(lat,log)
                        val mm = mMap!!.addMarker(MarkerOptions().position(latLng).title("Photo").icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.pricturemarker)))
                        // onMarkerClick reads this tag. Values from 1 up to 499 mean photo.
                        mm!!.tag = tagCount

                        tagCount++
                        mMap!!.setOnMarkerClickListener(this)
                        theStart = 1
                    }
                    // Later entries get a marker only when they are at least 100 m from the
                    // previous entry, not from the previous marker. Example: three photos 60 m
                    // apart give a marker only for the first, even though the third is 120 m from
                    // it.
                    if (realDistance >= 100 && theStart == 0) {

                        val latLng = LatLng(lat,log)
                        val mm = mMap!!.addMarker(MarkerOptions().position(latLng).title("Photo").icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.pricturemarker)))

                        mm!!.tag = tagCount
                        tagCount++
                        mMap!!.setOnMarkerClickListener(this)

                    }
                    latOld = lat
                    logOld = log
                    theStart = 0

                }
                brTrim.close()

            }

        }catch (e: Exception)
        {
            // A failure with the photo list is reported, and direction arrows are still added
            // afterwards.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("newA 1 ")
            crashlytics.recordException(e)
            crashlytics.sendUnsentReports()
        }

        // Arrows are added last, so they use the mapDistance built up by the route loop.
        if (isMarker == 1) addDirectionMarkers()

    }

    /**
     * The bounds hold only the start and end markers, not every route point.
     */
    private fun centreMap() {
        val builder = LatLngBounds.Builder()
        builder.include(firstMarker!!.position)
        builder.include(lastMarker!!.position)
        val bounds = builder.build()
        //Then obtain the display dimensions
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // Example: on a screen 1080 px wide the padding is 108 px.
        val padding = (width * 0.10).toInt() // offset from edges of the map = 10% of screen
        // The full screen size is passed as the map size for fitting the bounds.
        val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
        mMap!!.animateCamera(cu)
    }

    /**
     * Start, END and arrow markers have no tag, so tapping them only removes the destination
     * markers.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        //Remove previous cursors
        val tagg = marker.tag
        destMarkerX?.remove()
        destMarker?.remove()
        if (tagg != null) {
            destMarker?.remove()
            destMarkerX?.remove()
            // Every tag set in this class is an Int, so the cast holds for tagged markers.
            tagNumber = tagg as Int
            if (tagNumber < 500) {

                //Once we have the tab, we can get the correct lat and long
                marker.tag = tagg
                val markerCoord = marker.position
                // A match needs the file line to read exactly like Double.toString. For example
                // "51.5" matches, but "51.50" does not.
                aLat = markerCoord.latitude.toString()
                aLog = markerCoord.longitude.toString()

                // The photo list is reread on every tap, and the first entry at these coordinates
                // wins.
                val photoListPath = filePath!!.replace(".cax", ".xim")
                var ximReader: FileReader? = null
                try {
                    ximReader = FileReader(photoListPath)
                } catch (e: FileNotFoundException) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("picturemapviewer 4B ")
                    crashlytics.recordException(e)
                    crashlytics.sendUnsentReports()
                }
                val brTrim = BufferedReader(ximReader!!)
                var capturePoint = ""
                var capturePoint2 = ""
                var mName = ""
                imageToShow = ""

                //Read trips and stop on match

                try {
                    // Each loop pass consumes one whole entry; the name is read first and the
                    // coordinates next.
                    while (brTrim.readLine()?.also { mName = it } != null) {
                        capturePoint = brTrim.readLine()
                        capturePoint2 = brTrim.readLine()
                        if (capturePoint == aLat && capturePoint2 == aLog) {

                            //We have a match, save name and stop
                            imageToShow = mName
                            break
                        }
                    }

                    brTrim.close()
                    ximReader.close()
                } catch (e: IOException) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("picturemapviewer 4 ")
                    crashlytics.recordException(e)
                    crashlytics.sendUnsentReports()
                }
                // Images are stored in the app-specific external Pictures folder under the name
                // from the list.
                val root = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
                val imageToLoad = root + "/" + imageToShow
                val bmOptions = BitmapFactory.Options()
                bmOptions.inJustDecodeBounds = false
                val file = File("$root/$imageToShow")
                // With no matching entry, imageToShow is empty and file is the folder itself.
                if (file.isFile) {
                    val bitmap = BitmapFactory.decodeFile(imageToLoad, bmOptions)
                    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                    val inflater = LayoutInflater.from(this)
                    val view = inflater.inflate(R.layout.sample, null)
                    val img = view.findViewById<ImageView>(R.id.dialog_imageview)
                    img.setImageBitmap(bitmap)
                    img.setOnClickListener {
                        Toast.makeText(
                            this@ShowMaps,
                            "Showing Image $imageToShow  Lat/Lang  $aLat  $aLog",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    builder.setView(view)
                    builder.setNegativeButton(R.string.just_close) { dialog, which -> }
                    builder.setPositiveButton("Share") { dialog, which ->
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "image/jpeg"
                        // The authority string has to match the one declared for the app's
                        // FileProvider, or getUriForFile throws.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.lormeria.triptracer", file))
                        // This lets the receiving app read the content URI for the duration of the
                        // share.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivity(Intent.createChooser(shareIntent, "Share Image :"))
                    }
                    val dialog = builder.create()
                    // The animation style is set on the window attributes before the dialog is
                    // shown.
                    if (dialog.window != null) {
                        val lp = dialog.window!!.attributes
                        lp.windowAnimations = R.style.SlidingDialogAnimation
                    }
                    dialog.show()
                } else {
                    val builder: AlertDialog.Builder
                    builder = AlertDialog.Builder(
                        this,
                        android.R.style.Theme_DeviceDefault_Dialog_MinWidth
                    )
                    // This info dialog only dismisses itself and leaves the map open.
                    builder.setCancelable(false)
                    builder.setTitle(R.string.text_loc_sixteen)
                        .setMessage(R.string.text_loc_seventeen)
                        .setPositiveButton(R.string.yes_rate) { dialog, which ->
                            dialog.dismiss()

                        }.setIcon(android.R.drawable.ic_dialog_info).show()
                }
            }
        }
        //Locations
        if (tagg != null) {
            // tagNumber was set earlier in this same call, because tagg is not null here.
            if (tagNumber >= 500) {

                //Once we have the tab, we can get the correct lat and long
                marker.tag = tagg
                val markerCoord = marker.position
                aLat = markerCoord.latitude.toString()
                aLog = markerCoord.longitude.toString()
                // The click already runs on the main thread, so this toast is shown right away.
                runOnUiThread {
                    //Alert user
                    Toast.makeText(
                        this@ShowMaps,
                        "Marker Position  Lat/Lang  $aLat  $aLog", Toast.LENGTH_LONG
                    ).show()
                }
            }
        }


        //Event consumed, so the default camera move and info window are skipped
        return true
    }

    private fun loadMarkers() {
        // Example: "trip1.cax" becomes "trip1marker.cax". The file holds latitude and longitude
        // line pairs.
        val markStart: String = filePath!!.replace(".cax", "marker.cax")
        val file = File(markStart)
        if (file.exists()) {

            //One line for lat, other for long
            var stream: FileInputStream? = null
            var capturePoint2 = ""
            var capturePoint = ""
            try { stream = FileInputStream(markStart) }
            catch (e: FileNotFoundException) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("showMarkers 1 ")
                crashlytics.recordException(e)
                crashlytics.sendUnsentReports()
            }
            val br = BufferedReader(InputStreamReader(stream!!))
            try {
                // readLine is not null-checked here. Reaching the end throws, and the catch below
                // ends the loading.
                while (br.readLine().also { capturePoint = it } != null) {
                    capturePoint2 = br.readLine()
                    lat = capturePoint.toDouble()
                    log = capturePoint2.toDouble()
                    startMarker = LatLng(lat, log)
                    firstMarker = mMap!!.addMarker(MarkerOptions().position(startMarker!!).title("Lat/Lng $lat  $log")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.mymarkerx)))

                    // The first location marker gets tag 501.
                    tagCountLoc++
                    firstMarker!!.tag = tagCountLoc
                }
            } catch (ex: Exception) {
                //End of file reached
            }
            br.close()
        }
    }

    //Adds direction arrows along the route, spaced according to the trip length
    private fun addDirectionMarkers() {
        // Reads the route file a second time, without drawing lines, to place arrows along it.
        try {
            var capturePoint2 = ""
            var capturePoint = ""
            var push = 0

            //Check map distance
            var arrowSpacing = 200
            // Example: a 3200 m route falls in 2001..4999, so the spacing is 250 m. A route under
            // 500 m gets only the toast and no arrows.
            if (mapDistance >= 500){

                if (mapDistance <= 2000) arrowSpacing = 200
                if (mapDistance in 2001..4999) arrowSpacing = 250
                if (mapDistance >= 5000) arrowSpacing = 500

            }else{

              //Notify user
                runOnUiThread { //Alert user
                    Toast.makeText(
                        this@ShowMaps,
                        R.string.text_loc_nineteen, Toast.LENGTH_LONG
                    ).show()
                }
                return
            }
            //Now load markers
            val br = BufferedReader(InputStreamReader(FileInputStream(filePath!!)))

            //Set up markers
            var markerCount = 0
            // At end of file, readLine gives null, the assignment throws, and the inner catch
            // closes the reader and returns without a report.
            while (true) {
                //End of file stops here without a report
                try { capturePoint = br.readLine() }
                catch (e: Exception) { br.close(); return }
                // A missing or non-numeric line falls through to the outer catch and is reported.
                capturePoint2 = br.readLine()


                //Switch to double
                lat = capturePoint.toDouble()
                log = capturePoint2.toDouble()

                //Direction marker
                if (markerCount == 3) {

                    val locationA = Location("")
                    locationA.latitude = latA
                    locationA.longitude = logA
                    val locationB = Location("")
                    locationB.latitude = lat
                    locationB.longitude = log
                    var bearing = locationA.bearingTo(locationB)
                    // bearingTo returns -180 to 180 degrees. Adding 360 to negative values maps
                    // them to 0–360; for example -90 becomes 270.
                    if (bearing < 0) bearing += 360f //Just correct bearing

                    val latLng = LatLng(lat,log)
                    val mm = mMap?.addMarker((MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.directionarrow))))
                    mm?.rotation = bearing
                }

                //Need to measure distance
                if (markerCount >= 5) {
                    val locationA = Location("")
                    locationA.latitude = lat
                    locationA.longitude = log
                    val locationB = Location("")
                    locationB.latitude = latA
                    locationB.longitude = logA
                    val distance = locationA.distanceTo(locationB) //Meters
                    // Example with 250 m spacing and segments of 90 m: push goes 90, 180, 270, an
                    // arrow is placed, and push resets to 0, so the extra 20 m is dropped.
                    push = (push + distance).roundToInt()
                    if (push >= arrowSpacing) {
                        val locationC = Location("")
                        locationC.latitude = latA
                        locationC.longitude = logA
                        val locationD = Location("")
                        locationD.latitude = lat
                        locationD.longitude = log
                        var bearingC = locationC.bearingTo(locationD)
                        if (bearingC < 0) bearingC += 360f //Just correct bearing

                                val latLng = LatLng(lat,log)
                                val mm = mMap?.addMarker((MarkerOptions().position(latLng)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.directionarrow))))
                                mm?.rotation = bearingC
                                push = 0
                    }
                }

                // These advance for every point, so the next bearing and distance start from here.
                latA = lat
                logA = log
                markerCount++

            }
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("markers 1 ")
            crashlytics.recordException(e)
            crashlytics.sendUnsentReports()
        }
    }

}
