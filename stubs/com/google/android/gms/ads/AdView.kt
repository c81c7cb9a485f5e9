/*
 * Plain stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: no network
 * and no ad drawn, only the members that the app calls.
 */
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** The stand-in's banner is as wide as asked and 50 dp high. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null

    // The app both assigns adSize and calls setAdSize, as on the library's Java class.
    var adSize: AdSize? = null
        @JvmName("assignAdSize") set

    fun setAdSize(size: AdSize?) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {}

    /** Takes the banner's room, as the library's view does, and draws nothing in it. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(((adSize?.width ?: 0) * density).toInt(), ((adSize?.height ?: 0) * density).toInt())
    }
}

abstract class AdListener {
    open fun onAdClosed() {}
}

/** Counts as loaded once loadAd is called; show() shows nothing, ends that state and reports the ad closed. */
class InterstitialAd(context: Context) {
    var adListener: AdListener? = null

    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        // The library loads over the network and sets isLoaded only once a load completes; here it
        // is immediate.
        isLoaded = true
    }

    fun show() {
        isLoaded = false
        // The library calls onAdClosed later, when the user dismisses the ad; here it happens
        // inside show().
        adListener?.onAdClosed()
    }
}
