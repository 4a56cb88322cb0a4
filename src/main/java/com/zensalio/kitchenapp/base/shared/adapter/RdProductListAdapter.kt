/*
 * Shows a single-choice list of products, each row with a radio button, a title and a thumbnail
 * loaded with Picasso. Selection works as in the language list: currentIndex marks the chosen row
 * and lastIndex the row last drawn as chosen, both -1 until the first pick. Tapping a row or
 * calling selectCurrentItem moves the selection, asks RecyclerView to rebind the previous and new
 * rows, and hands the chosen product to the listener. bind checks and colours each row by
 * comparing its position with currentIndex.
 */
package com.zensalio.kitchenapp.base.shared.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.ItemViewClickedListener
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.kitchenapp.MainApplication
import com.zensalio.kitchenapp.base.shared.model.bo.Product
import com.zensalio.kitchenapp.databinding.SelectorProductItemBinding
import com.zensalio.multigrill.prod.R

class RdProductListAdapter(private val listener: ItemViewClickedListener<Product>) : ListAdapter<Product,
        RdProductListAdapter.ViewHolder>(ProductDiffUtil()) {

    /**
     * -1 means no product is chosen, and it stays so until a tap or a call to selectCurrentItem.
     */
    private var currentIndex = -1
    private var lastIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.selector_product_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = getItem(position)
        holder.bind(product)
    }

    /**
     * Chooses a product from code. Example: selecting 0 first sets both indices to 0 and rebinds
     * row 0. Selecting 3 then rebinds rows 0 and 3 and leaves lastIndex at 3. The listener is
     * called every time, even when newCurrentIndex is already the selected row.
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

        listener.onItemClicked(currentIndex, getItem(newCurrentIndex))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: SelectorProductItemBinding = SelectorProductItemBinding.bind(itemView)

        fun bind(item: Product) {
            binding.root.isChecked = absoluteAdapterPosition == currentIndex
            binding.selectorProductRadiobutton.isChecked = absoluteAdapterPosition == currentIndex
            binding.selectorProductItemLabel.text = item.title

            // The thumbnail URL is the base_attachments_url string resource joined directly to
            // imageThumbUrl with no separator added, so the stored path must fit onto the base as
            // it is.
            val baseUrl = itemView.context.getString(R.string.base_attachments_url)
            // Picasso loads asynchronously. Calling into again on the same ImageView cancels the
            // older request for that view, so a recycled row does not end up with the previous
            // product's thumbnail.
            MainApplication.getInstance().picasso.load(baseUrl + item.imageThumbUrl)
                .into(binding.selectorProductItemImage)

            if (binding.root.isChecked)
                binding.selectorProductItemLabel.setTextColor(itemView.context.getColor(R.color.color_primary_50))
            else
                binding.selectorProductItemLabel.setTextColor(itemView.context.getColor(R.color.color_neutral_dark_grey))

            binding.root.setOnClickListener {
                currentIndex = absoluteAdapterPosition

                // The first selection needs only one rebind; later ones also rebind the old row so
                // that it loses its check. notifyItemChanged only schedules the rebind, so the new
                // currentIndex is already set when bind runs.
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
