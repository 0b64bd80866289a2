/*
 * Settings screen with three switches tied to int flags (1 on, 0 off) in the "MY_NAME_RECORD"
 * shared preferences: metricorstandard, mapstyle and usemarker. Each switch starts from its stored
 * value, and each click writes the new state straight away. A back button closes the screen, and
 * the screen is locked to portrait.
 */
package com.lormeria.triptracer

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

class Settings : AppCompatActivity() {

    /**
     * Read once in onCreate to set the switches; clicks write to preferences but leave these
     * fields unchanged.
     */
    private var metricOrStandard:Int = 0
    private var mapStyle:Int = 0
    private var isMarker:Int = 0

    var checkMeasurementStyle:SwitchCompat? = null
    var checkMapStyle:SwitchCompat? = null
    var useMarkers:SwitchCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        var prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)

        metricOrStandard = prefs.getInt("metricorstandard", 0)
        mapStyle = prefs.getInt("mapstyle", 0)
        // Defaults to 1, so markers start switched on before the user has saved any choice, while
        // the other two start off.
        isMarker = prefs.getInt("usemarker", 1)

        checkMeasurementStyle = findViewById(R.id.checkMeasurementStyle)
        checkMapStyle = findViewById(R.id.checkMapStyle)
        useMarkers = findViewById(R.id.useMarkers)

        if(metricOrStandard == 1) checkMeasurementStyle?.isChecked = true else checkMeasurementStyle?.isChecked = false
        // The switch has already toggled when the click listener runs, so isChecked holds the new
        // state. Reassigning it changes nothing, and apply saves the value in the background.
        checkMeasurementStyle?.setOnClickListener {
            if (checkMeasurementStyle?.isChecked == true) {
                checkMeasurementStyle?.isChecked = true
                prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("metricorstandard", 1)
                editor.apply()
            } else {
                checkMeasurementStyle!!.isChecked = false
                prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("metricorstandard", 0)
                editor.apply()
            }
        }

        if(mapStyle == 1) checkMapStyle?.isChecked = true else checkMapStyle?.isChecked = false
        // Same pattern as above, for the mapstyle key.
        checkMapStyle?.setOnClickListener {
            if (checkMapStyle?.isChecked == true) {
                checkMapStyle?.isChecked = true
                prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("mapstyle", 1)
                editor.apply()
            } else {
                checkMapStyle?.isChecked = false
                prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("mapstyle", 0)
                editor.apply()
            }
        }

        if(isMarker == 1) useMarkers?.isChecked = true else useMarkers?.isChecked = false
        // Same pattern as above, for the usemarker key.
        useMarkers?.setOnClickListener {
            if (useMarkers!!.isChecked) {
                useMarkers!!.isChecked = true
                prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("usemarker", 1)
                editor.apply()
            } else {
                useMarkers!!.isChecked = false
                prefs = applicationContext.getSharedPreferences("MY_NAME_RECORD", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putInt("usemarker", 0)
                editor.apply()
            }
        }

        val backButton = findViewById<Button>(R.id.button3)
        backButton.setOnClickListener {
            finish()
        }

        // Fixes the activity to portrait regardless of how the device is rotated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
