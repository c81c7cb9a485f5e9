/*
 * Sizes a banner ad to the screen's full width in dp, recomputed from the display metrics on every
 * read.
 */
package com.lorderel.funnyclips.ads

import android.app.Activity

import com.google.android.gms.ads.AdSize

/**
 * The anchored adaptive banner size for the full width of the activity's screen.
 */
class AdaptiveAds(private val activity: Activity) {

    val adSize: AdSize
        get() {
            val metrics = activity.resources.displayMetrics
            // Pixels over density, truncated: 1080 px at density 2.625 gives 411 dp.
            val adWidth = (metrics.widthPixels / metrics.density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }
}
