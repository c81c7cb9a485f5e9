/*
 * Shows category names as rowitem_main rows in a RecyclerView, taking each name from the category
 * list by position. A tap on a row reports only its position to the OnItemClickListener, so the
 * receiver must map it back to its own copy of the list.
 */
package com.lorderel.funnyclips.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lorderel.funnyclips.R

import java.util.ArrayList

class AdapterMain(
    var context: Context,
    var category: ArrayList<String>,
    val itemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<AdapterMain.UserViewHolder>() {

    /**
     * Unlike AdapterDetails, this holder looks up its views once at construction and reuses them
     * on each bind.
     */
    class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val categoryTitle: TextView = view.findViewById(R.id.txtView_title)
        val categoryItem: ConstraintLayout = view.findViewById(R.id.itemMain)

        fun bind(
            category: String,
            clickListener: OnItemClickListener, position: Int
        ) {
            categoryTitle.text = category

            itemView.setOnClickListener {
                clickListener.onItemClicked(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.rowitem_main, parent, false)
        return UserViewHolder(view)
    }

    override fun getItemCount(): Int {
        return category.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(category[position], itemClickListener, position)
    }

    /**
     * The receiver gets the position fixed when the row was last bound, not a category name.
     */
    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }
}
