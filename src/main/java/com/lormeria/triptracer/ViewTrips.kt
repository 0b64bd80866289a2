/*
 * Lists the saved trips in a directory handed over by the caller, and lets the user open a trip's
 * map, view its statistics, or delete it along with its side files. onCreate builds the list from
 * the file names. The tap and long-press listeners store the chosen entry in myFile, which
 * loadMapScreen, calculateDetails, deleteFile and backUpPics then extend into file paths. After a
 * tap, myFile holds a full ".cax" path; after a long press, it holds only the bare trip name.
 * calculateDetails turns the trip's ".tdt" lines into display strings for TripDetails. deleteFile
 * removes the trip's files and, by user choice, deletes or moves the photos listed in its ".xim"
 * file.
 */
package com.lormeria.triptracer

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.widget.AdapterView.OnItemClickListener
import android.widget.AdapterView.OnItemLongClickListener
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.channels.FileChannel
import java.text.DecimalFormat

class ViewTrips : AppCompatActivity() {

    /**
     * Backed by the lines list, so deleteFile removes the row from lines and then notifies this
     * adapter to redraw.
     */
    private var arrayAdapter: ArrayAdapter<*>? = null
    /**
     * Folder holding the trip files, taken from the "maindir" extra; if the extra is absent it
     * stays null, and File(null) in the counting step throws into that step's catch.
     */
    private var mainDirectory: String? = null
    private var mapStyle = 0
    /**
     * 0 makes calculateDetails show kilometres and KPH; any other value shows miles and MPH.
     */
    private var metricOrStandard = 0
    /**
     * Holds a full "<dir>/<name>.cax" path after a tap, but only the bare row text after a long
     * press; each method below assumes one of these forms.
     */
    private var myFile: String? = null
    private var lines: ArrayList<String>? = null
    private var myList: ListView? = null
    /**
     * Set from the long-pressed row's id; an ArrayAdapter's item id equals its position, so this
     * indexes lines directly in deleteFile.
     */
    private var whatLine = 0

    /**
     * Counts every plain file in mainDirectory (side files included) minus one; deleteFile lowers
     * it by one per deleted trip.
     */
    private var totalFiles = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_trips)

        val record = applicationContext.getSharedPreferences("MY_NAME_RECORD", MODE_PRIVATE)
        metricOrStandard = record.getInt("metricorstandard", 0) //metric=0 Standard = 1
        mapStyle = record.getInt("mapstyle", 0)

        try {
            val extras = intent.extras
            if (extras != null) {
                try {
                    mainDirectory = extras.getString("maindir")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // Logs a breadcrumb, records the exception as non-fatal and asks Crashlytics to send
            // queued reports; every Crashlytics block below uses the same pattern.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("viewTrips 1")
            crashlytics.recordException(e)
            crashlytics.sendUnsentReports()
        }

        myList = findViewById(R.id.listViewTwo)
        // Long-press must be enabled for the item long-click listener set below to receive
        // presses.
        myList!!.isLongClickable = true

        try {
            // With a null mainDirectory, File throws NullPointerException; listFiles returns null
            // for a path that is not a readable directory, and looping over it throws. Either case
            // shows the empty-list toast.
            val f = File(mainDirectory)
            val mFiles = f.listFiles()
            for (file in mFiles) {
                if (file.isFile) totalFiles++
            }
            // A folder holding Trip1.cax and Trip1.tdt counts 2 and ends at 1; a folder with a
            // single file ends at 0 and is treated as empty below.
            totalFiles--

        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.word_two), Toast.LENGTH_SHORT).show()

        }

        // If the catch above already fired, totalFiles is still 0, so this toast shows a second
        // time.
        if (totalFiles <= 0) {
            Toast.makeText(this, getString(R.string.word_two), Toast.LENGTH_SHORT).show()
        } else {
            val f = File(mainDirectory)
            lines = ArrayList()

            // Listed again because the first pass only counted files.
            val mfiles = f.listFiles()
            for (file in mfiles) {
                val thefile = file.name
                // Matches substrings anywhere in the name, not only suffixes: "Trip1.cax" is kept,
                // while "Trip1marker.cax" (via "marker") and "Trip1.tdt" are skipped, as are
                // subdirectories.
                if (thefile.contains(".jpg") || thefile.contains(".tdt") || thefile.contains(".xim") || thefile.contains(".pil") || thefile.contains(
                        ".cxx"
                    ) || thefile.contains("marker") || file.isDirectory
                ) continue else {
                    // Every ".cax" in the name is removed, so "Trip1.cax" shows as "Trip1"; a kept
                    // name without ".cax" is shown unchanged.
                    val myNoCax = thefile.replace(".cax", "")
                    lines!!.add(myNoCax)
                }
            }


            arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines!!)
            myList!!.adapter = arrayAdapter

            // Rebuilds the trip path from the row text, e.g. "Trip1" with mainDirectory "/d"
            // becomes "/d/Trip1.cax", which loadMapScreen passes on unchanged.
            myList!!.onItemClickListener =
                OnItemClickListener { parent, view, position, id ->
                    myFile = arrayAdapter!!.getItem(position) as String?
                    myFile = "$myFile.cax" // must have
                    myFile = "$mainDirectory/$myFile"
                    val fileCheck = File(myFile)
                    // A kept entry need not be a trip: "notes.txt" becomes "notes.txt.cax", which
                    // does not exist, so the info dialog shows instead of the map.
                    if (fileCheck.exists()) {
                        loadMapScreen()
                    } else {
                        val builder = AlertDialog.Builder(
                            this,
                            android.R.style.Theme_DeviceDefault_Dialog_MinWidth
                        )
                        // Not cancelable, so only the positive button closes the dialog.
                        builder.setCancelable(false)
                        builder.setTitle(R.string.new_text_twentythree).setMessage(
                            R.string.some_text_three
                        )
                            .setPositiveButton(
                                R.string.some_text_two,
                                { dialog, i -> dialog.dismiss() })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show()
                    }
                }

            // myFile is set to the bare row text here; calculateDetails and deleteFile add the
            // directory and extensions themselves.
            myList!!.onItemLongClickListener =
                OnItemLongClickListener { l0, v, position, id ->
                    whatLine = id.toInt()
                    myFile =
                        arrayAdapter!!.getItem(position) as String?
                    val builder = AlertDialog.Builder(this@ViewTrips)
                    builder.setTitle(myFile)
                    builder.setMessage(R.string.dialog_question)
                    builder.setNegativeButton(
                        getString(R.string.just_close),
                        DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                    builder.setNeutralButton(
                        R.string.word_three,
                        DialogInterface.OnClickListener { dialog, which -> calculateDetails() })
                    builder.setPositiveButton(
                        R.string.word_four,
                        DialogInterface.OnClickListener { dialog, which -> deleteFile() })
                    // The dialog's buttons exist only once it is shown, so getButton and the color
                    // changes must come after show().
                    val dialog = builder.create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                    val neutralButton = dialog.getButton(
                        DialogInterface.BUTTON_NEUTRAL
                    )
                    neutralButton.setTextColor(Color.BLUE)
                    neutralButton.gravity = Gravity.CENTER_HORIZONTAL
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Color.BLACK)
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire and open the map.
                    true
                }
        }

        val goHome = findViewById<ImageButton>(R.id.goHome)
        goHome.setOnClickListener { finish() }
        // Keeps this screen in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    } //  End On Create ---------------------------------------------------------------------------


    //  used to calculate and display details ---------------------------------------------
    private var startYear: String? = null
    /**
     * These fields receive the .tdt lines in reading order. They live on the activity, so values
     * from a previously viewed trip remain until a later read overwrites them.
     */
    private var startDate: String? = null
    private var startWeek: String? = null
    private var startWeekDay: String? = null
    private var startHour: String? = null
    private var startMinute: String? = null
    private var startSecond: String? = null
    private var endYear: String? = null
    private var endMonth: String? = null
    private var endWeek: String? = null
    private var endWeekDay: String? = null
    private var endHour: String? = null
    private var endMinute: String? = null
    private var endSecond: String? = null
    private var startDay: String? = null
    private var endDay: String? = null
    private var averageSpeed: String? = null
    private var pointCount: String? = null
    private var distance: String? = null
    private var lastLine: String? = null
    /**
     * Duration parts derived from the start and end time fields in calculateDetails.
     */
    private var totaldays = 0
    private var totalhours = 0
    private var totalMinutes = 0
    private var totalSeconds = 0
    /**
     * Trip length in kilometres, or in miles when metricOrStandard is not 0.
     */
    private var theDistance = 0.0
    /**
     * Expects myFile to be the bare name set by a long press. It reads the trip's .tdt file,
     * derives the duration and unit-converted figures, and then starts TripDetails.
     */
    private fun calculateDetails() {
        // With mainDirectory "/d" and myFile "Trip1", "/d/Trip1.cax" becomes "/d/Trip1.tdt";
        // replace changes every ".cax" in the string.
        val theFile = "$mainDirectory/$myFile.cax".replace(".cax", ".tdt")
        val hasTdt = File(theFile).exists()
        if (hasTdt) {

            try {
                val fileReader = FileReader(theFile)
                val br = BufferedReader(fileReader)
                // One value per line in this fixed order; readLine returns null at end of stream,
                // so a short file leaves the remaining fields null.
                startYear = br.readLine()
                startDate = br.readLine() // month from 0; the start date text below
                startWeek = br.readLine() // week of year
                startWeekDay = br.readLine() // day of week, Sunday = 1
                startHour = br.readLine()
                startMinute = br.readLine()
                startSecond = br.readLine()
                startDay = br.readLine() // day of month
                endYear = br.readLine()
                endMonth = br.readLine()
                endWeek = br.readLine()
                endWeekDay = br.readLine()
                endHour = br.readLine()
                endMinute = br.readLine()
                endSecond = br.readLine()
                endDay = br.readLine()
                averageSpeed = br.readLine() // m/s
                pointCount = br.readLine()
                distance = br.readLine() // metres
                lastLine = br.readLine()
                br.close() //close the file
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("viewTrips 3")
                crashlytics.recordException(e)
                crashlytics.sendUnsentReports()
            }
            // On a null field, toString gives "null", which toInt rejects. Any missing or
            // non-numeric time line therefore jumps to the catch, skips the month names, and
            // leaves the totals from earlier calls.
            try {
                val fweekStart = startWeek.toString().toInt()
                val fweekEnd = endWeek.toString().toInt()
                val fweekDayStart = startWeekDay.toString().toInt()
                val fweekDayEnd = endWeekDay.toString().toInt()
                //set total days
                if (fweekEnd > fweekStart) {
                    // End week later than start week: e.g. start week 10 on day 6, end week 11 on
                    // day 2 gives 1*7 - 6 + 2 = 3 days.
                    totaldays = (fweekEnd - fweekStart) * 7 - fweekDayStart + fweekDayEnd
                } else {
                    // Same week: e.g. day 3 to day 5 gives 2.
                    totaldays = fweekDayEnd - fweekDayStart
                }
                //set Total Hours
                val fhourStart = startHour.toString().toInt()
                val fhourEnd = endHour.toString().toInt()
                // May be negative or too large by an hour; the borrow steps below correct it.
                totalhours = fhourEnd - fhourStart
                //set Total Minutes
                val fminuteStart = startMinute.toString().toInt()
                val fminuteEnd = endMinute.toString().toInt()
                if (fminuteEnd >= fminuteStart) {
                    totalMinutes = fminuteEnd - fminuteStart
                } else {
                    // Borrows an hour: 10:50 to 12:05 gives 60 - 50 + 5 = 15 minutes and 2 - 1 = 1
                    // hour.
                    totalMinutes = 60 - fminuteStart + fminuteEnd
                    totalhours = totalhours - 1
                }
                // A negative count means the trip ended on a later day, which totaldays holds.
                if (totalhours < 0) {
                    // E.g. 22:00 on day 6 to 01:00 on day 7 of the same week gives 1 day and -21
                    // hours, which becomes 3 hours and 0 days.
                    totalhours = totalhours + 24
                    totaldays = totaldays - 1
                }
                // For minute values within 0..59 both branches above give 0..59, so this applies
                // only to out-of-range minute lines.
                if (totalMinutes > 59) {
                    totalMinutes = totalMinutes - 60
                    totalhours = totalhours + 1
                }
                //set Total Seconds
                val fsecondStart = startSecond.toString().toInt()
                val fsecondEnd = endSecond.toString().toInt()
                if (fsecondEnd >= fsecondStart) {
                    totalSeconds = fsecondEnd - fsecondStart
                } else {
                    // Borrows a minute: 30 seconds to 10 seconds gives 40 seconds, with one minute
                    // taken away.
                    totalSeconds = 60 - fsecondStart + fsecondEnd
                    totalMinutes = totalMinutes - 1
                }
                // Reached when the seconds borrow took a minute from 0; the minutes wrap to 59 and
                // an hour is taken instead.
                if (totalMinutes < 0) {
                    totalMinutes = 59
                    totalhours = totalhours - 1
                }

                // two-digit months first, so "10" and "11" are not taken for "0" or "1"
                if (startDate!!.contains("10")) startDate = "November"
                if (startDate!!.contains("11")) startDate = "December"
                // No month name contains a digit, so once a value matches, the later checks leave
                // it alone; e.g. "4" becomes "May", and a value with no digit stays as read.
                if (startDate!!.contains("0")) startDate = "January"
                if (startDate!!.contains("1")) startDate = "February"
                if (startDate!!.contains("2")) startDate = "March"
                if (startDate!!.contains("3")) startDate = "April"
                if (startDate!!.contains("4")) startDate = "May"
                if (startDate!!.contains("5")) startDate = "June"
                if (startDate!!.contains("6")) startDate = "July"
                if (startDate!!.contains("7")) startDate = "August"
                if (startDate!!.contains("8")) startDate = "September"
                if (startDate!!.contains("9")) startDate = "October"
            } catch (e: Exception) {
                // Shown when a time line is missing or not a number, or when startDate is null.
                Toast.makeText(this, R.string.new_text_twentyone, Toast.LENGTH_SHORT).show()
            }


            // The details screen opens only if the ninth line (endYear) was read, so a .tdt
            // shorter than nine lines never gets past this check.
            if (endYear != null) {

                //limit decimal places km or miles
                if (distance != null) {
                    theDistance = distance!!.toDouble() / 1000 //km
                    if (metricOrStandard != 0) theDistance = theDistance * .621371 //miles
                }
                // Still null only when the .tdt file had no second line, because the month step
                // above throws on it before renaming.
                if (startDate == null) {
                    startDate = "Unable to calculate start date"
                } else {
                    // The time parts are joined as read, without zero padding, so a minute line
                    // "5" shows as ":5".
                    startDate =
                        getString(R.string.log_two) + startDate + " " + startDay + " " + startYear + "  " + startHour + ":" + startMinute + ":" + startSecond
                }

                var duration = "Could not calculate Duration"

                try {
                    // Uses the totals as last computed, which include values left from an earlier
                    // trip if this trip's parse failed.
                    duration =
                        getString(R.string.log_three) + totaldays + " Days - " + totalhours + " Hours - " + totalMinutes + " Min - " + totalSeconds + " Sec."
                } catch (ignored: Exception) {

                }
                // The raw metres are replaced by display text: 12340 gives "12.34 Kilometers", or
                // 12.34 * 0.621371 ≈ 7.6677, shown as "7.67 Miles"; "###.##" drops trailing zeros,
                // so 5000 gives "5".
                if (distance == null) {
                    distance = "No distance calculated"
                } else {
                    var actualDistance = distance!!.toDouble()
                    actualDistance = actualDistance / 1000 //km
                    theDistance = actualDistance
                    if (metricOrStandard == 0) {
                        val dfKM = DecimalFormat("###.##")
                        distance =
                            getString(R.string.log_four) + dfKM.format(theDistance) + " Kilometers"
                    } else {
                        theDistance = theDistance * .621371
                        val dfM = DecimalFormat("###.##")
                        distance = getString(R.string.log_four) + dfM.format(theDistance) + " Miles"
                    }
                }
                var speed = 0.0
                try {
                    // Converts m/s to km/h, e.g. 10 m/s gives 36. A null or non-numeric line
                    // throws here, leaving speed at 0.0, which then shows as "0 KPH".
                    speed = averageSpeed.toString().toDouble() * 3.6
                } catch (ignored: Exception) {

                }
                if (speed.isNaN()) {
                    averageSpeed = "Error calculating speed or 0"
                } else {
                    try {
                        if (metricOrStandard == 0) { //0=km
                            averageSpeed = getString(R.string.log_five) + DecimalFormat("###.##").format(
                                speed
                            ) + " KPH"
                        } else { // otherwise miles
                            // E.g. 36 KPH times 0.621371 is 22.369, shown as "22.37 MPH".
                            speed = speed * .621371
                            averageSpeed = getString(R.string.log_five) + DecimalFormat("###.##").format(
                                speed
                            ) + " MPH"
                        }
                    } catch (e: Exception) {
                    }
                }
                val moreInfo = Intent(this, TripDetails::class.java)
                // The title is the bare trip name from the long press; the other extras are the
                // display strings built above.
                moreInfo.putExtra("title", myFile)
                moreInfo.putExtra("startdate", startDate)
                moreInfo.putExtra("duration", duration)
                moreInfo.putExtra("distance", distance)
                moreInfo.putExtra("speed", averageSpeed)
                startActivity(moreInfo)
            }
        }
        // Both toasts can appear together, e.g. when there is no .tdt file and no earlier read
        // ever set endYear.
        if (!hasTdt) {
            Toast.makeText(this, R.string.new_text_twentynine, Toast.LENGTH_SHORT).show()
        }
        if (endYear == null) {
            Toast.makeText(this, R.string.new_text_thirty, Toast.LENGTH_SHORT).show()
        }
    }

    //  delete the file ---------------------------------------------
    private fun deleteFile() {
        // Asks for confirmation first; only the red neutral button deletes anything.
        val builderReplace = AlertDialog.Builder(this@ViewTrips)
        builderReplace.setMessage(R.string.new_text_thirtyone)
        builderReplace.setNegativeButton(
            R.string.my_text_seven,
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        builderReplace.setNeutralButton(
            R.string.my_text_five,
            DialogInterface.OnClickListener { dialog, which ->
                try {

                    // For mainDirectory "/d" and myFile "Trip1", the paths deleted in turn are
                    // "/d/Trip1.cax", "/d/Trip1marker.cax" and "/d/Trip1.tdt", and then
                    // "/d/Trip1.xim" is checked; File.delete returns false without throwing when a
                    // file is missing.
                    var fileRecord = "$mainDirectory/$myFile.cax"
                    var fileD = File(fileRecord)
                    fileD.delete()

                    fileRecord = "$mainDirectory/${myFile}marker.cax"
                    // should be filename plus marker.cax
                    fileD = File(fileRecord)
                    fileD.delete()

                    fileRecord = fileRecord.replace("marker.cax", ".tdt")
                    fileD = File(fileRecord)
                    fileD.delete()

                    fileRecord = fileRecord.replace(".tdt", ".xim")
                    fileD = File(fileRecord)
                    val checkifTripHasImgs = fileD.exists()
                    // The photo dialog does not block, so execution continues straight to the row
                    // removal below while the dialog waits for an answer.
                    if (checkifTripHasImgs) {
                        val builderTwo = AlertDialog.Builder(
                            this@ViewTrips
                        )
                        builderTwo.setMessage(R.string.my_text_eight)
                        // The red button deletes the trip's photos from the app's own Pictures
                        // folder, then the .xim file, and closes the screen.
                        builderTwo.setNegativeButton(
                            R.string.my_text_five,
                            DialogInterface.OnClickListener { dialog, which ->
                                //deleting photos from photos directory
                                val inputStream: FileInputStream? = try {
                                    FileInputStream(fileD)
                                } catch (e: FileNotFoundException) {
                                    val crashlytics = FirebaseCrashlytics.getInstance()
                                    crashlytics.log("viewTrips 5")
                                    crashlytics.recordException(e)
                                    crashlytics.sendUnsentReports()
                                    null
                                }
                                val inputStreamReader = InputStreamReader(
                                    inputStream!!
                                )
                                val reader = BufferedReader(inputStreamReader)
                                try {
                                    var myLineToBe: String?
                                    while (reader.readLine().also { myLineToBe = it } != null) {
                                        reader.readLine()
                                        reader.readLine()
                                        var path = getExternalFilesDir(
                                            Environment.DIRECTORY_PICTURES
                                        ).toString()
                                        path = "$path/$myLineToBe"
                                        val file = File(path)
                                        var go = file.exists()
                                        // Photos that are already gone are skipped.
                                        if (go) {
                                            go = file.delete()
                                        }
                                    }
                                    reader.close()
                                } catch (e: IOException) {
                                    val crashlytics = FirebaseCrashlytics.getInstance()
                                    crashlytics.log("viewTrips 6")
                                    crashlytics.recordException(e)
                                    crashlytics.sendUnsentReports()
                                }
                                fileD.delete()
                                dialog.dismiss()
                                finish()
                            })
                        // Below API level 27 (O_MR1), the photos are first moved to the public
                        // Pictures folder by backUpPics; otherwise nothing is copied. Both cases
                        // delete the .xim file and close the screen.
                        builderTwo.setNeutralButton(R.string.my_one,
                            DialogInterface.OnClickListener { dialog, which ->
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                                    backUpPics()
                                }
                                Toast.makeText(
                                    this@ViewTrips,
                                    R.string.text_loc_fifthteen,
                                    Toast.LENGTH_LONG
                                ).show()
                                fileD.delete()
                                dialog.dismiss()
                                finish()
                            })
                        val myDialogTwo = builderTwo.create()
                        myDialogTwo.setCanceledOnTouchOutside(false)
                        myDialogTwo.show()
                        myDialogTwo.getButton(DialogInterface.BUTTON_NEUTRAL)
                            .setTextColor(Color.BLACK)
                        myDialogTwo.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(Color.RED)
                    }
                    // Removes the long-pressed row; whatLine equals its position in lines because
                    // the adapter's ids are positions.
                    lines!!.removeAt(whatLine)
                    arrayAdapter!!.notifyDataSetChanged()

                    // after deleting last map return to home screen
                    totalFiles--
                    if (!checkifTripHasImgs) {
                        // Skips finishing if the screen is already closing.
                        if (!isFinishing) {
                            if (totalFiles <= 1) {
                                finish()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while deleting or updating the list ends up here.
                    Toast.makeText(this@ViewTrips, R.string.new_text_eightteen, Toast.LENGTH_SHORT)
                        .show()
                }
            })
        // Buttons are styled after show(), since they do not exist before it.
        val myDialog = builderReplace.create()
        myDialog.setCanceledOnTouchOutside(false)
        myDialog.show()
        myDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            .setTextColor(Color.RED)
        myDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(Color.BLACK)
    }


    // load map requested  ---------------------------------------------
    private fun loadMapScreen() { //and send data
        // Called only from the tap listener, so "path" carries the full ".cax" path built there.
        val myMap = Intent(this@ViewTrips, ShowMaps::class.java)
        myMap.putExtra("path", myFile)
        startActivity(myMap)
    }
    private fun backUpPics(){  // moves the trip photos to the public Pictures directory
        // Rebuilds the .xim path from the bare name set by the long press, as deleteFile does.
        val photosFolder = "$mainDirectory/$myFile.cax"
        val myTripXIM = photosFolder.replace(".cax", ".xim")
        val picsFile = File(myTripXIM)
        val checkIfTripHasImgs = picsFile.exists()
        if (checkIfTripHasImgs) {
            val inputStream: FileInputStream? = try {
                FileInputStream(picsFile)
            } catch (e: FileNotFoundException) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("backUpPics 1")
                crashlytics.recordException(e)
                crashlytics.sendUnsentReports()
                null
            }
            val inputStreamReader = InputStreamReader(
                inputStream!!
            )
            val reader = BufferedReader(inputStreamReader)
            try {
                var myLineToBe: String?
                while (reader.readLine().also { myLineToBe = it } != null) {
                    reader.readLine()
                    reader.readLine()
                    var path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString()
                    path = "$path/$myLineToBe"
                    val file = File(path)
                    var go = file.exists()
                    if (go) {
                        try {
                            // The copy keeps the same file name in the public Pictures folder;
                            // FileOutputStream replaces any existing file with that name.
                            var backToPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES
                            ).toString()
                            backToPath = "$backToPath/$myLineToBe"
                            val source: FileChannel? = FileInputStream(file).channel
                            val destination: FileChannel = FileOutputStream(backToPath).channel
                            if (source != null) {
                                // Copies the whole source, from position 0 through its size, in a
                                // single call.
                                destination.transferFrom(
                                    source, 0, source.size()
                                )
                            }
                            source!!.close()
                            destination.close()
                            // The app copy is deleted only after a successful copy, which makes
                            // this a move; an exception while copying skips the delete.
                            var fileDone = File(path)
                            try {
                                fileDone.delete()
                            } catch (e: Exception) {
                            }
                        } catch (ignore: Exception) {
                            // A failure on one photo is logged and the loop goes on to the next
                            // group.
                            val crashlytics = FirebaseCrashlytics.getInstance()
                            crashlytics.log("backUpPics 2")
                            crashlytics.recordException(ignore)
                            crashlytics.sendUnsentReports()
                        }
                    }
                }
                reader.close()
            } catch (e: Exception) {
                // Catches read errors on the .xim file itself.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.log("backUpPics 3")
                crashlytics.recordException(e)
                crashlytics.sendUnsentReports()
            }
        }
    }
} // end viewtrips
