package com.lorderel.funnyclips.models.firebase_model

import java.io.Serializable

/**
 * One category of the "Video" tree: its name and its clips.
 */
data class Video(var name: String, var videos: ArrayList<VideoX>) : Serializable
