/*
 * Shows categories in a RecyclerView and inflates one configurator item per entry, with
 * ListAdapter and CategoryDiffUtil working out updates between lists. Each holder binds a
 * category's title and, when an image name is present, an image resource looked up through Utils.
 * A touch listener draws the pressed look on ACTION_DOWN, restores the resting look on ACTION_UP
 * or ACTION_CANCEL, and reports the category to the listener only on ACTION_UP.
 */
package com.zensalio.kitchenapp.base.shared.adapter

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telterel.utils.ui.ItemViewClickedListener
import com.telterel.utils.ui.extensions.inflate
import com.zensalio.kitchenapp.databinding.ConfiguratorListItemBinding
import com.zensalio.multigrill.base.Utils
import com.zensalio.multigrill.base.model.Category
import com.zensalio.multigrill.prod.R

/**
 * Rows are read from the list that ListAdapter holds, using getItem; the listener receives each
 * tapped category with its adapter position.
 */
class CategoryListAdapter(private val listener: ItemViewClickedListener<Category>) :
    ListAdapter<Category, CategoryListAdapter.ViewHolder>(CategoryDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.configurator_list_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: ConfiguratorListItemBinding = ConfiguratorListItemBinding.bind(itemView)

        fun bind(item: Category) {
            binding.root.setOnTouchListener { _, _ -> TODO("Not yet implemented") }
            // The second setOnTouchListener replaces the first, so only this one runs. Because it
            // returns true for every event, it consumes the whole gesture: the row keeps receiving
            // MOVE, UP and CANCEL after DOWN, and no click listener on the root would fire.
            binding.root.setOnTouchListener { _, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        binding.root.background = ContextCompat.getDrawable(itemView.context,
                            R.drawable.button_configuration_selected_background)
                        // The bold font and the color_primary_50 tint mark the pressed row; the
                        // UP/CANCEL branch below switches back to the regular font and
                        // color_primary_30.
                        binding.categoryTextview.typeface = itemView.context.resources.getFont(R.font.noto_sans_bold)
                        binding.categoryImageview.setColorFilter(
                            ContextCompat.getColor(itemView.context, R.color.color_primary_50),
                            PorterDuff.Mode.SRC_IN)
                    }

                    // CANCEL shares the reset so that a gesture the RecyclerView takes over, for
                    // example a scroll, does not leave the row looking pressed.
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        binding.root.background = ContextCompat.getDrawable(itemView.context,
                            R.drawable.button_configuration_unselected_background)
                        binding.categoryTextview.typeface = itemView.context.resources.getFont(R.font.noto_sans_regular)
                        binding.categoryImageview.setColorFilter(
                            ContextCompat.getColor(itemView.context, R.color.color_primary_30),
                            PorterDuff.Mode.SRC_IN)

                        // Only a real release counts as a tap. absoluteAdapterPosition is read at
                        // that moment, so it reflects moves since bind, and it is
                        // RecyclerView.NO_POSITION (-1) if the row has left the adapter.
                        if (motionEvent.action == MotionEvent.ACTION_UP)
                            listener.onItemClicked(absoluteAdapterPosition, item)
                    }
                }
                true
            }

            // Without an image name no image call is made, so the image view keeps what it already
            // shows.
            if (!TextUtils.isEmpty(item.image) && item.image!!.isNotEmpty()) {
                val id = Utils.getDrawableIdentifierByName(item.image!!, itemView.context)
                binding.categoryImageview.setImageResource(id)
            }

            binding.categoryTextview.text = item.title
        }
    }
}
