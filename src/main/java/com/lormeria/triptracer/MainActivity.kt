package com.lormeria.triptracer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.lormeria.triptracer.databinding.ActivityMainBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Start screen: a new trip (asking for location first where it is not granted), the list of past
 * trips, and Settings from the options menu. Every trip lives in getExternalFilesDir("").
 */
class MainActivity : AppCompatActivity() {

    // LoggingScreen tells the user itself when the permission was refused; the trip starts without
    // the foreground service then.
    private val askLocation = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { startTrip() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        findViewById<Button>(R.id.newButton).setOnClickListener {
            if (locationGranted()) startTrip() else askLocation.launch(locationPermissions)
        }

        findViewById<Button>(R.id.logButton).setOnClickListener {
            startActivity(Intent(this, ViewTrips::class.java).putExtra("maindir", mainDirectory()))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.settings)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, Settings::class.java))
        return true
    }

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private fun locationGranted() = locationPermissions.any {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun mainDirectory(): String = getExternalFilesDir("")!!.path

    private fun startTrip() {
        val name = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
        val maindir = mainDirectory()
        // A location service may run in the foreground only while location is granted.
        val located = locationGranted()
        if (located) ContextCompat.startForegroundService(this, Intent(this, MyService::class.java))
        startActivity(
            Intent(this, LoggingScreen::class.java)
                .putExtra("path", "$maindir/$name.cax")
                .putExtra("maindir", maindir)
                .putExtra("mainfilename", "$name.cax")
                .putExtra("foregroundYes", if (located) 1 else 0)
        )
    }
}
