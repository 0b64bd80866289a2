/*
 * Runs a foreground service that records a location track. On creation it posts an ongoing
 * notification, recreates the track file and registers a GPS listener and a network listener with
 * the LocationManager. Both listeners append latitude and longitude as alternating lines to the
 * one shared writer. The first nonzero fix is written unconditionally. Later fixes are written
 * only if they are far enough from the last recorded point and accurate enough, and each recorded
 * fix adds to the distance, point and speed totals. On destroy the listeners are removed, the last
 * point is written again, the track is closed and the totals go to a second file.
 */
package com.lormeria.triptracer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileWriter
import java.io.IOException

class MyService : Service() {

    /**
     * Set by initializeLocationManager, which onCreate calls before it requests updates through
     * the non-null assertions below.
     */
    private var mLocationManager: LocationManager? = null

    /**
     * The track writer, opened by createTrackFile and shared by both listeners; it is flushed and
     * closed only in onDestroy.
     */
    private var writer: FileWriter? = null
    private var writerX: FileWriter? = null

    private var notification: Notification? = null

    /**
     * Stays 0 until the first fix is written, then becomes 1. It is shared by both listeners, so
     * only one start point is ever written, from whichever provider reports first.
     */
    private var doFirstTime = 0
    /**
     * Minimum distance in meters from the last recorded point that a new fix must reach to be
     * written.
     */
    private var distanceCheck = 0

    /**
     * The last recorded point, used as the reference for the next distance check. A latitude of
     * 0.0 is what onDestroy reads as nothing recorded.
     */
    private var lastLat = 0.0
    private var lastLog = 0.0

    /**
     * START_STICKY asks the system to recreate the service after it is killed. onCreate then runs
     * again, and createTrackFile starts a new empty track.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_STICKY
    }

    override fun onCreate() {
        // Stays empty below Android O, where NotificationCompat ignores the channel id.
        var chan: String = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan = createNotificationChannel()
        }
        notification = NotificationCompat.Builder(this, chan)
            .setOngoing(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()
        // The service is promoted to foreground before any location work starts.
        startForeground(101, notification)

        initializeLocationManager()
        // The track file is opened whichever providers the device has.
        createTrackFile()

        // Each registration has its own try, so a missing permission or an absent provider skips
        // only that one. Index 1 is the network listener and index 0 the GPS one, matching the
        // order of mLocationListeners.
        try {
            mLocationManager!!.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL.toLong(), LOCATION_DISTANCE,
                mLocationListeners[1]
            )
        } catch (ex: java.lang.SecurityException) {
        } catch (ex: IllegalArgumentException) {
        }
        try {
            mLocationManager!!.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, LOCATION_INTERVAL.toLong(), LOCATION_DISTANCE,
                mLocationListeners[0]
            )
        } catch (ex: java.lang.SecurityException) {
        } catch (ex: IllegalArgumentException) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mLocationManager != null) {
            // Each removal failure is swallowed, so the track file is still closed afterwards.
            for (i in mLocationListeners.indices) {
                try {
                    mLocationManager!!.removeUpdates(mLocationListeners[i])
                } catch (ex: Exception) {
                }
            }
        }
        try {
            // Writes the last recorded point once more so the track ends on it. This is skipped
            // when no point was ever recorded and latitude is still 0.0.
            if (!(lastLat == 0.0)) {
                writer!!.append(lastLat.toString()).append("\n")
                writer!!.append(lastLog.toString()).append("\n")
            }
            writer!!.flush()
            writer!!.close()
            // The totals are written only after the track is closed. An exception in any earlier
            // step skips them, and the error is reported instead.
            writeTotalsFile()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                stopForeground(true)
                stopSelf()
            }
        }catch (e: Exception){
            FirebaseCrashlytics.getInstance().log("service 3 ")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
    }

    private fun initializeLocationManager() {
        if (mLocationManager == null) {
            mLocationManager =
                applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
    }

    private fun createTrackFile(){
        val path:String = this.getExternalFilesDir("").toString()
        val file = File("$path/back775X.cxx")

        // Both branches leave an empty file opened for appending, so a track from an earlier run
        // is discarded.
        if(!file.exists()){
            file.createNewFile()
            writer = FileWriter(file, true)
        }else{
            try {
                file.delete()
                file.createNewFile()
                writer = FileWriter(file, true)
            } catch (e: Exception){
                FirebaseCrashlytics.getInstance().log("service 2 ")
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
            }
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(): String{
        val chan = NotificationChannel("my_service", "My Background Service", NotificationManager.IMPORTANCE_HIGH)
        chan.lightColor = Color.BLUE
        // Importance is lowered from HIGH to NONE before the channel is registered, so the channel
        // is registered with NONE.
        chan.importance = NotificationManager.IMPORTANCE_NONE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.createNotificationChannel(chan)
        return "my_service"
    }

    /**
     * Writes four lines: total distance in meters, the count of points recorded after the start
     * point, the sum of positive speeds, and how many speeds were summed. For example, fixes with
     * speeds 2 and 4 m/s give 6.0 and 2.0 on the last two lines.
     */
    private fun writeTotalsFile(){
        val path:String = this.getExternalFilesDir("").toString()
        val file = File("$path/temp775X.cxx")

        if(!file.exists()){
            file.createNewFile()
            writerX = FileWriter(file, true)
            writerX!!.append(allDistance.toString()).append("\n")
            writerX!!.append(totalpoints.toString()).append("\n")
            writerX!!.append(averageSpeed.toString()).append("\n")
            writerX!!.append(speedCounter.toString()).append("\n")
            writerX!!.flush()
            writerX!!.close()
        }else{
            try {
                file.delete()
                file.createNewFile()
                writerX = FileWriter(file, true)
                writerX!!.append(allDistance.toString()).append("\n")
                writerX!!.append(totalpoints.toString()).append("\n")
                writerX!!.append(averageSpeed.toString()).append("\n")
                writerX!!.append(speedCounter.toString()).append("\n")
                writerX!!.flush()
                writerX!!.close()

            } catch (e: Exception){
                FirebaseCrashlytics.getInstance().log("service 4 ")
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
            }
        }
    }

    private inner class LocationListener internal constructor(provider: String) :
        android.location.LocationListener {
        /**
         * Copy of the latest fix from this provider, updated before any filtering.
         */
        val mLastLocation: android.location.Location
        override fun onLocationChanged(location: android.location.Location) {

            mLastLocation.set(location)
            // A fix at exactly (0,0) is treated as no position and ignored.
            if (location.longitude != 0.0 || location.latitude != 0.0) {

                if (doFirstTime == 0) {
                    try {
                        writer!!.append(location.latitude.toString()).append("\n")
                        writer!!.append(location.longitude.toString()).append("\n")
                        lastLat = location.latitude
                        lastLog = location.longitude
                        doFirstTime = 1
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().log("writer is closed ")
                        FirebaseCrashlytics.getInstance().recordException(e)
                        FirebaseCrashlytics.getInstance().sendUnsentReports()
                    }
                } else {
                    // Accuracy is a radius in meters, and 100 minus it is clamped at 0. With
                    // accuracy 30 m the level is 70 and passes the 25 gate below. With 80 m the
                    // level is 20 and fails, so fixes worse than 75 m are never recorded.
                    var accuracyLevel = (100 - location.accuracy)
                    if(accuracyLevel < 0) accuracyLevel = 0F

                    val theSpeed: Float = location.speed
                    // Speed is summed for every positive-speed fix, even one that is later
                    // rejected by distance or accuracy.
                    if (theSpeed > 0) {
                        averageSpeed += theSpeed
                        speedCounter++
                    }
                    if (theSpeed < 0) {
                        return
                    } else {
                        // The threshold is 10 m up to 11 m/s and 20 m above that. For example, 12
                        // m/s needs 20 m.
                        distanceCheck = 10
                        if (theSpeed > 0 && theSpeed <= 5.0) distanceCheck = 10
                        if (theSpeed > 5.0 && theSpeed <= 11.0) distanceCheck = 10
                        if (theSpeed > 11) distanceCheck = 20
                        var distance: Float
                        // Builds the reference location from the last recorded point, which is the
                        // start point on the first pass.
                        val loc1 = Location("")
                        loc1.setLatitude(lastLat)
                        loc1.setLongitude(lastLog)
                        distance = location.distanceTo(loc1)
                        // A fix reporting speed 0 counts as zero distance and so is never
                        // recorded. For example, a 15 m jump at speed 0 is dropped.
                        if (distance > 0.0 && theSpeed == 0F) distance = 0.0F
                        if (distance >= distanceCheck && distance > 0.0 && distanceCheck > 0.0) {
                            // Example: speed 8 m/s, distance 12 m and accuracy 20 m give a level
                            // of 80, so the point is written and allDistance grows by 12.
                            if (accuracyLevel >= 25F) {
                                try {
                                    writer!!.append(location.latitude.toString()).append("\n")
                                    writer!!.append(location.longitude.toString()).append("\n")
                                    lastLat = location.latitude
                                    lastLog = location.longitude
                                    totalpoints++
                                    allDistance += distance
                                } catch (e: IOException) {
                                    FirebaseCrashlytics.getInstance().log("service 1 ")
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                    FirebaseCrashlytics.getInstance().sendUnsentReports()
                                }
                                // The reference point moves even when the write throws, so the
                                // next fix is measured from this one.
                                lastLat = location.latitude
                                lastLog = location.longitude
                            }
                        }
                    }
                }
            }
        }

        override fun onProviderDisabled(provider: String) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

        init {
            mLastLocation = android.location.Location(provider)
        }
    }

    /**
     * Index 0 is GPS and index 1 is network; onCreate depends on this order.
     */
    private val mLocationListeners = arrayOf(
        LocationListener(LocationManager.GPS_PROVIDER),
        LocationListener(LocationManager.NETWORK_PROVIDER)
    )

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        /**
         * Minimum time in milliseconds and distance in meters passed to requestLocationUpdates.
         */
        private const val LOCATION_INTERVAL = 5000
        private const val LOCATION_DISTANCE = 5f
    }
    /**
     * Totals from both listeners, read by writeTotalsFile when the service is destroyed.
     */
    private var allDistance = 0.00
    private var totalpoints = 0
    private var averageSpeed = 0F
    private var speedCounter = 0F

}
