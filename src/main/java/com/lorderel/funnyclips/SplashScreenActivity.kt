/*
 * Reads every category and its clips once from the Realtime Database "Video" node, then opens
 * MainActivity with them after both the read and a 5-second delay have finished. The database
 * callback and the delayed task each set their own flag and call openMain; only the later of the
 * two launches MainActivity. If the read is cancelled, dataLoaded stays false and the screen does
 * not move on.
 */
package com.lorderel.funnyclips

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lorderel.funnyclips.Activities.MainActivity
import com.lorderel.funnyclips.ads.InterstitialAdSingleton
import com.lorderel.funnyclips.models.firebase_model.Video
import com.lorderel.funnyclips.models.firebase_model.VideoX
import com.lorderel.funnyclips.models.firebase_model.YoutubeData

import java.util.ArrayList

class SplashScreenActivity : AppCompatActivity() {

    private var splashRun = false
    /**
     * Filled by the single database callback and handed to MainActivity wrapped in YoutubeData.
     */
    private val video = ArrayList<Video>()
    private  var dataLoaded: Boolean = false
    private val handler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
      
        setContentView(R.layout.activity_splash_screen)

        InterstitialAdSingleton.init(this)

      
        val firebaseDatabase = FirebaseDatabase.getInstance()

        val reference: DatabaseReference = firebaseDatabase.getReference("Video")

        // A one-time read of the whole node; nothing keeps listening after the first result
        // arrives.
        reference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {


          
                // Each child is one category with a string "name"; its other children hold clips
                // one level lower, and the leaf "name" has no children, so the clip loop yields
                // nothing for it.
                for (dataSnapshot in snapshot.children) {

                    val name = dataSnapshot.child("name").value as String
                    val clips = ArrayList<VideoX>()

              
                    for (childSnapshot in dataSnapshot.children) {

                        for (clipSnapshot in childSnapshot.children) {

                  
                            // Every clip must have all five fields as strings; a missing or
                            // non-string value makes the cast throw inside the callback.
                            val date = clipSnapshot.child("date").value as String
                            val description = clipSnapshot.child("description").value as String
                            val image = clipSnapshot.child("image").value as String
                            val title = clipSnapshot.child("title").value as String
                            val url = clipSnapshot.child("url").value as String

                            val videoclip = VideoX(date, description, image, title, url)

                         
                            clips.add(videoclip)
                        }

                    }

                    video.add(Video(name, clips))

                }

                for (vid in video)
                    Log.e("father_", vid.toString())
                dataLoaded = true
                openMain()
            }

            override fun onCancelled(error: DatabaseError) {
                Log.e("data_v", error.toString())
                Toast.makeText(this@SplashScreenActivity, "Data not Loaded...", Toast.LENGTH_SHORT)
                    .show()
            }

        })
//RUN CODE AFTER 5 sec
        handler.postDelayed({
            splashRun = true
            openMain()

        }, 5000)


    }

    // Leaving or rotating before the delay ends cancels the pending switch.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun openMain() {
        if (splashRun && dataLoaded) {
            // The list travels as the "data" extra that MainActivity reads; an interstitial that
            // is already loaded is shown over the transition, and the splash then finishes so back
            // does not return to it.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("data", YoutubeData(video))
            startActivity(intent)
            if (InterstitialAdSingleton.getInstance().isLoaded)
                InterstitialAdSingleton.getInstance().show()
            finish()


        }
    }
}
