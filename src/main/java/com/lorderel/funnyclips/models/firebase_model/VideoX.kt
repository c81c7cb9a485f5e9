package com.lorderel.funnyclips.models.firebase_model

import java.io.Serializable

/**
 * One clip of a category.
 */
data class VideoX(
    var date: String,
    var description: String,
    var image: String,
    var title: String,
    var url: String
) : Serializable
