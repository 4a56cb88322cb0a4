/*
 * Shows a single-choice list of language names, each row a checkable root with a radio button and
 * a label. The adapter keeps two positions: currentIndex for the chosen row and lastIndex for the
 * row last drawn as chosen, both -1 until something is picked. A tap on a row, or a call to
 * selectCurrentItem, updates both, asks RecyclerView to rebind the old and new rows, and passes
 * the chosen language to the listener. bind checks and colours a row only when its position equals
 * currentIndex.
 */
package com.zensalio.kitchenapp.base.shared.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.ItemViewClickedListener
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.kitchenapp.databinding.SelectorLanguageItemBinding
import com.zensalio.multigrill.prod.R

class RdLanguageListAdapter(private val listener: ItemViewClickedListener<String>) : ListAdapter<String,
        RdLanguageListAdapter.ViewHolder>(LanguageDiffUtil()) {

    private var currentIndex = -1
    private var lastIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.selector_language_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val language = getItem(position)
        holder.bind(language)
    }

    /**
     * Selects a row from code and reports it the same way a tap does. Example: with lastIndex at
     * -1, selecting 2 sets both indices to 2 and rebinds row 2. Selecting 4 next rebinds row 2,
     * which now unchecks because currentIndex is 4, then rebinds row 4 and sets lastIndex to 4.
     */
    fun selectCurrentItem(newCurrentIndex: Int) {
        currentIndex = newCurrentIndex

        when (lastIndex) {
            -1 -> {
                lastIndex = currentIndex
                notifyItemChanged(newCurrentIndex)
            }
            else -> {
                notifyItemChanged(lastIndex)
                notifyItemChanged(currentIndex)
                lastIndex = currentIndex
            }
        }

        // newCurrentIndex must be a valid position, because getItem is called with it.
        listener.onItemClicked(currentIndex, getItem(newCurrentIndex))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: SelectorLanguageItemBinding = SelectorLanguageItemBinding.bind(itemView)

        /**
         * Both the root and the radio button are set on every bind, so a recycled holder does not
         * keep another row's check.
         */
        fun bind(item: String) {
            binding.root.isChecked = absoluteAdapterPosition == currentIndex
            binding.selectorLanguageRadiobutton.isChecked = absoluteAdapterPosition == currentIndex
            binding.selectorLanguageItemLabel.text = item

            if (binding.root.isChecked)
                binding.selectorLanguageItemLabel.setTextColor(itemView.context.getColor(R.color.color_primary_50))
            else
                binding.selectorLanguageItemLabel.setTextColor(itemView.context.getColor(R.color.color_neutral_dark_grey))

            binding.root.setOnClickListener {
                // The position is read when the click happens, not at bind, so it follows later
                // moves of the row.
                currentIndex = absoluteAdapterPosition

                when (lastIndex) {
                    -1 -> {
                        lastIndex = currentIndex
                        notifyItemChanged(lastIndex)
                    }
                    else -> {
                        notifyItemChanged(lastIndex)
                        notifyItemChanged(currentIndex)
                        lastIndex = currentIndex
                    }
                }

                listener.onItemClicked(currentIndex, item)
            }
        }
    }
}
