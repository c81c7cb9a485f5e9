/*
 * Shows the clips of one category. It reads a Video passed in the launching intent under
 * "videosData", puts its name in the toolbar and lists its videos through AdapterDetails, with
 * this activity as the click listener. onCreate works in this order: count the visit, read the
 * extra, attach a banner ad, fill the list, then wire the back arrow. A tapped row comes back
 * through onItemClicked with the clip's url, which is handed to the system to open.
 */
package com.lorderel.funnyclips.Activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.lorderel.funnyclips.R
import com.lorderel.funnyclips.adapter.AdapterDetails
import com.lorderel.funnyclips.ads.AdaptiveAds
import com.lorderel.funnyclips.ads.InterstitialAdSingleton
import com.lorderel.funnyclips.modelDescription
import com.lorderel.funnyclips.models.firebase_model.Video
import com.lorderel.funnyclips.models.firebase_model.VideoX

class ShowDataActivity : AppCompatActivity(), View.OnClickListener,
    AdapterDetails.OnItemClickListener {
    var adapter: AdapterDetails? = null
    private var videoDetail = ArrayList<VideoX>()
    private var details = ArrayList<modelDescription>()
    var dataModel: modelDescription? = null

    var database: FirebaseDatabase = FirebaseDatabase.getInstance()
    var myRef: DatabaseReference = database.getReference("Video")
    lateinit var data : Video

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_data)

        // AD_COUNT lives on MainActivity, so it counts openings of this screen across instances.
        // The first opening leaves it at 1 and shows nothing; the second brings it to 2, tries an
        // interstitial and resets it to 0.
        MainActivity.AD_COUNT++

        // Show an interstitial on every second visit
        if (MainActivity.AD_COUNT == 2) {
            showInterstitial()
            // The reset happens even when no interstitial was loaded, so that visit's turn is
            // skipped rather than carried over.
            MainActivity.AD_COUNT = 0
        }

        try {
            // The cast throws if the extra is missing or of another type. The catch below swallows
            // that, and the toolbar keeps its layout text.
            data = intent.getSerializableExtra("videosData") as Video
            val toolbarTextView : TextView = findViewById(R.id.textviewToolbar)
            toolbarTextView.text=data.name

        }catch (e:Exception){

        }

        val adContainerView: FrameLayout = findViewById(R.id.adContainerView)
        showAdaptiveAds(adContainerView)
        loadData()
        onClickListener()
    }
    fun showInterstitial() {
        if (InterstitialAdSingleton.getInstance().isLoaded) {
            InterstitialAdSingleton.getInstance().show()
        }
    }
    private fun loadData() {

        findViewById<RecyclerView>(R.id.recyclerDetails).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = AdapterDetails(this, data.videos, this)
        findViewById<RecyclerView>(R.id.recyclerDetails).adapter = adapter
        adapter!!.notifyDataSetChanged()

  }
    private fun onClickListener() {
        findViewById<ImageView>(R.id.backArrow).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backArrow -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()


    }

    /**
     * Builds the banner in code and places it inside the given container. The unit id and the size
     * from AdaptiveAds are set on the AdView before loadAd.
     */
    fun showAdaptiveAds(adContentView: FrameLayout) {

        val adView = AdView(this)
        var adaptiveAds: AdaptiveAds = AdaptiveAds(this)
        adView.adUnitId = getString(R.string.admob_id)
        adContentView.addView(adView)
        adView.setAdSize(adaptiveAds.adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }

    /**
     * The position is not used here. The url goes to whichever app handles ACTION_VIEW, and if no
     * app does, the caught exception turns the tap into a no-op.
     */
    override fun onItemClicked(position: Int, url:String) {
        val intent =  Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try{
            startActivity(intent)
        }catch(e: ActivityNotFoundException){ }
    }

}
