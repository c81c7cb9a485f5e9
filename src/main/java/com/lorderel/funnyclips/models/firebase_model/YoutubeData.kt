package com.lorderel.funnyclips.models.firebase_model

import java.io.Serializable

/**
 * Every category, handed from the splash to MainActivity under the "data" extra.
 */
data class YoutubeData(var videos: ArrayList<Video>) : Serializable
