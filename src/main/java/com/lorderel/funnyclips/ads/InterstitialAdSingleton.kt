/*
 * Holds one interstitial for the whole process; init must run before getInstance, whose !!
 * otherwise throws a NullPointerException.
 */
package com.lorderel.funnyclips.ads

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * The one interstitial of the whole app. Once a shown ad is closed, the next one is loaded.
 */
object InterstitialAdSingleton {

    private var interstitialAd: InterstitialAd? = null

    fun init(context: Context) {
        // Later init calls keep the first ad, so its listener is attached and its first load
        // requested only once.
        if (interstitialAd != null) return
        val ad = InterstitialAd(context.applicationContext)
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                ad.loadAd(AdRequest.Builder().build())
            }
        }
        ad.loadAd(AdRequest.Builder().build())
        interstitialAd = ad
    }

    fun getInstance(): InterstitialAd = interstitialAd!!
}
