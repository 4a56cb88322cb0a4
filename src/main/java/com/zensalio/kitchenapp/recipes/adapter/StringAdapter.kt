/*
 * Shows a plain list of strings in a layout and background chosen by the caller, so one adapter
 * class can serve differently styled lists. Each row's TextView is looked up once when the holder
 * is created, and each bind only sets its text.
 */
package com.zensalio.kitchenapp.recipes.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.multigrill.prod.R

class StringAdapter(private val layoutRes: Int, private val drawableRes: Int) : ListAdapter<String, StringAdapter.StringViewHolder>(StringStepDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder =
        StringViewHolder(parent.inflate(layoutRes).apply {
            // The background is applied once at creation rather than on bind, so every row gets it
            // and it replaces any background set in the layout.
            setBackgroundResource(drawableRes)
        })

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        // The text is replaced on every bind, so a recycled row shows only its current string.
        holder.textView.text = getItem(position)
    }

    inner class StringViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * layoutRes must contain a TextView with the id text.
         */
        val textView: TextView = itemView.findViewById(R.id.text)
    }
}
