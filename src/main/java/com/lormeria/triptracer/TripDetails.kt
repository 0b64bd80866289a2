/*
 * Shows one trip's details. The title, start date, duration, distance and speed arrive as string
 * extras and are copied unchanged into TextViews, and the goHome button closes the screen.
 */
package com.lormeria.triptracer

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class TripDetails : AppCompatActivity() {

    private var titletext: TextView? = null
    private var startDateText: TextView? = null
    private var durationText: TextView? = null
    private var distanceText: TextView? = null
    private var speedText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_details)

        // The non-null assertion throws if the activity is started without extras. A missing key
        // gives null, which the TextView shows as empty text.
        val extras: Bundle = intent.extras!!

        val title = extras.getString("title")
        val startdate = extras.getString("startdate")
        val duration = extras.getString("duration")
        val distance = extras.getString("distance")
        val speed = extras.getString("speed")

        titletext = findViewById(R.id.theTitleText)
        titletext?.text = title
        startDateText = findViewById(R.id.theStartDateText)
        startDateText?.text = startdate
        durationText = findViewById(R.id.theDurationText)
        durationText?.text = duration
        distanceText = findViewById(R.id.theDistanceText)
        distanceText?.text = distance
        speedText = findViewById(R.id.theSpeedText)
        speedText?.text = speed

        val goHome = findViewById<ImageButton>(R.id.goHome)
        goHome.setOnClickListener {
            finish()
        }
    }
}
