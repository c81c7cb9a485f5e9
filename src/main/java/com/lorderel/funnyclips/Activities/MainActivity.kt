/*
 * Shows the categories passed in from the splash screen as a two-column grid, and opens
 * ShowDataActivity with the clips of the category the user picks. onCreate sets up the
 * interstitial singleton, fills the grid from the "data" extra, wires the rate and share buttons
 * and loads a banner ad. The category name list and allVideos are filled in the same loop, so a
 * grid position indexes both. Pressing back opens an exit dialog that reuses the rate layout: its
 * rate button opens the store, and its cross closes the activity.
 */
package com.lorderel.funnyclips.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.lorderel.funnyclips.R
import com.lorderel.funnyclips.adapter.AdapterMain
import com.lorderel.funnyclips.ads.AdaptiveAds
import com.lorderel.funnyclips.ads.InterstitialAdSingleton
import com.lorderel.funnyclips.models.firebase_model.Video
import com.lorderel.funnyclips.models.firebase_model.YoutubeData

import java.util.ArrayList

class MainActivity : AppCompatActivity(), AdapterMain.OnItemClickListener,
    View.OnClickListener {

    private var adapter: AdapterMain? = null
    /**
     * Names shown in the grid; entry i is the name of allVideos[i].
     */
    private var category = ArrayList<String>()
    var allVideosX = ArrayList<Video>()
    private var allVideos = ArrayList<Video>()
    var database: FirebaseDatabase = FirebaseDatabase.getInstance()
    var myRef: DatabaseReference = database.getReference("Video")

    companion object {
        var AD_COUNT = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        InterstitialAdSingleton.init(this)


        category.clear()
        dataLoad()
        onClickListener()
        val adContainerView = findViewById<FrameLayout>(R.id.adContainerView)
        showAdaptiveAds(adContainerView)


    }


    private fun dataLoad() {
        // The "data" extra must hold a YoutubeData; if it is missing or of another type, the cast
        // throws and the activity cannot start.
        val videos = intent.getSerializableExtra("data") as YoutubeData


        allVideos = videos.videos

        for (v in allVideos) {
            Log.e("data_", v.toString())
            category.add(v.name)

        }


        findViewById<RecyclerView>(R.id.recyclerviewMain).layoutManager =
            GridLayoutManager(this, 2)
        // The adapter receives only the names, and this activity is its click listener, so
        // positions come back through onItemClicked.
        adapter = AdapterMain(this, category, this)
        findViewById<RecyclerView>(R.id.recyclerviewMain).adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    private fun onClickListener() {
        findViewById<ImageView>(R.id.rateUs).setOnClickListener(this)
        findViewById<ImageView>(R.id.shareUs).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rateUs -> showRateUsDialog()

            R.id.shareUs -> {
                shareApp()
                // The share button stays disabled for 5000 ms so that repeated taps do not open
                // several share sheets; a delayed task on the calling thread's looper turns it
                // back on.
                findViewById<ImageView>(R.id.shareUs).isEnabled = false
                Handler(Looper.myLooper()!!).postDelayed({
                    findViewById<ImageView>(R.id.shareUs).isEnabled = true
                }, 5000)
            }
        }

    }

    /**
     * Creates a banner AdView in code, sets its unit id from resources and the size that
     * AdaptiveAds computes, adds it to the given container, and starts loading with a default
     * request.
     */
    fun showAdaptiveAds(frameLayout: FrameLayout) {
        val adView = AdView(this)
        val adaptiveAds = AdaptiveAds(this)
        adView.adUnitId = getString(R.string.admob_id)
        frameLayout.addView(adView)
        adView.adSize = adaptiveAds.adSize
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Sends a plain-text ACTION_SEND whose link is built from this app's package name; the intent
     * is started directly, with no chooser.
     */
    fun shareApp() {
        var i = Intent()

        i.action = Intent.ACTION_SEND


        // adding text to intent
        i.putExtra(
            Intent.EXTRA_TEXT, "Check out the App at: " +
                    "https://play.google.com/store/apps/details?id=" + packageName
        )


        // setting type to intent
        i.type = "text/plain"


        // calling startactivity() to share
        startActivity(i)

    }


    /**
     * super is not called, so back never closes the activity directly; the user leaves through the
     * exit dialog's cross button.
     */
    override fun onBackPressed() {
        showExitDialog()

    }

    fun showExitDialog() {
        val inflater = LayoutInflater.from(this)
        val builder = AlertDialog.Builder(this)
        val view = inflater.inflate(R.layout.layout_rate_dialog, null)

        // Declared before the listeners so their lambdas can capture it; it is assigned before
        // show(), so it is non-null by the time a button can be tapped.
        var alertDialog: AlertDialog? = null
        view.findViewById<ImageView>(R.id.dialogRateBtn).setOnClickListener {
            openAppInPlayStore()
            alertDialog?.dismiss()
        }

        view.findViewById<ImageView>(R.id.dialogCross).setOnClickListener {
            finish()
        }

        builder.setView(view)
        builder.setCancelable(true)
        alertDialog = builder.create()
        // A transparent window background lets the inflated layout supply the visible background
        // in place of the default dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    private fun openAppInPlayStore() {
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Uses the same layout and rate button as the exit dialog, but here the cross only dismisses
     * the dialog and does not finish the activity.
     */
    fun showRateUsDialog() {
        val inflater = LayoutInflater.from(this)
        val builder = AlertDialog.Builder(this)
        val view = inflater.inflate(R.layout.layout_rate_dialog, null)

        var alertDialog: AlertDialog? = null
        view.findViewById<ImageView>(R.id.dialogRateBtn).setOnClickListener {
            openAppInPlayStore()
            alertDialog?.dismiss()
        }

        view.findViewById<ImageView>(R.id.dialogCross).setOnClickListener {
            alertDialog?.dismiss()
        }

        builder.setView(view)
        builder.setCancelable(true)
        alertDialog = builder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * The position comes from the adapter over category, which lines up with allVideos, so the
     * matching Video is sent as the "videosData" extra.
     */
    override fun onItemClicked(position: Int) {
        Log.e("videos", allVideos[position].toString())
        val intent = Intent(this, ShowDataActivity::class.java)
        intent.putExtra("videosData", allVideos[position])
        startActivity(intent)
    }
}
