/*
 * Binds a list of VideoX clips to rowitem_details rows in a RecyclerView. onBindViewHolder hands
 * each clip, its position and the shared OnItemClickListener to the holder. The holder fills in
 * the title, description and date, loads the clip's image with Glide, and makes a tap on the row
 * report the position and the clip's url.
 */
package com.lorderel.funnyclips.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorderel.funnyclips.R
import com.lorderel.funnyclips.models.firebase_model.VideoX

import java.util.ArrayList

class AdapterDetails(
    var context: Context,
    var detailList: ArrayList<VideoX>,
    val itemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<AdapterDetails.UserViewHolder>() {

    class UserViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Views are looked up again on every bind. The click lambda captures this bind's position
         * and url, and rebinding a recycled row replaces it.
         */
        fun bind(
            clip: VideoX,
            clickListener: OnItemClickListener, position: Int
        ) {
            val titleDetail: TextView = view.findViewById(R.id.titleText)
            titleDetail.text = clip.title

            val description: TextView = view.findViewById(R.id.description)
            description.text = clip.description

            val dateTime: TextView = view.findViewById(R.id.dateTime)
            dateTime.text = clip.date

            itemView.setOnClickListener {
                clickListener.onItemClicked(position,clip.url)
            }

            Log.e("image_",clip.image+" nuls")
            // Glide loads clip.image into the row's image view off the main thread, tied to the
            // view's context.
            Glide
                .with(view.context)
                .load(clip.image)
                .into(view.findViewById<ImageView>(R.id.itemImage))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.rowitem_details, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(detailList[position], itemClickListener, position)
    }

    override fun getItemCount(): Int {
        return detailList.size
    }

    interface OnItemClickListener {
        fun onItemClicked(position: Int,url:String)
    }
}
