/*
 * Lists categories from a fixed list handed in at creation and chooses between a linear and a grid
 * item layout. newInstance is the only way to build the adapter. It sets the layout flag, the list
 * and the click listener before returning it, so all three are in place before RecyclerView first
 * calls getItemCount or onCreateViewHolder. Binding turns each category's image name into a
 * drawable resource through Utils, writes the title through AQuery and wires a click on the row's
 * parent view to the listener.
 */
package com.zensalio.kitchenapp.base.shared.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.androidquery.AQuery
import com.telterel.utils.ui.ItemViewClickedListener
import com.zensalio.multigrill.base.Utils
import com.zensalio.multigrill.base.model.Category
import com.zensalio.multigrill.prod.R

class CookingAdapter private constructor() : RecyclerView.Adapter<CookingAdapter.ViewHolder>() {

    /**
     * A value of 0 selects the linear item layout; any other value, for example 1, selects the
     * grid layout.
     */
    private var layoutManager = 0
    private var mCategories: List<Category>? = null
    private lateinit var itemViewClickedListener: ItemViewClickedListener<Category>

    /**
     * Each view is looked up by id and is null when the inflated layout lacks it, so binding
     * reaches these views through safe calls and skips the missing ones.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView? = itemView.findViewById<ImageView>(R.id.dish_type_imageview)
        val textView: TextView? = itemView.findViewById<TextView>(R.id.dish_name_textview)
        val clickableView: View? = itemView.findViewById(R.id.parent_view)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(if (layoutManager == 0) R.layout.cooking_category_linear_item else R.layout.cooking_category_grid_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val cell: Category = mCategories!![i]
        val title: String? = cell.title
        val imageName: String = cell.image
        val aQuery = AQuery(null as? View)

        // An empty image name skips the drawable lookup and clears the image view, so a recycled
        // holder does not keep the previous category's picture.
        if (!imageName.isEmpty()) {
            val id = Utils.getDrawableIdentifierByName(imageName, viewHolder.imageView?.context)
            viewHolder.imageView?.setImageResource(id)
        } else {
            viewHolder.imageView?.setImageDrawable(null)
        }
        // A null title is shown as an empty string.
        aQuery.id(viewHolder.textView).text(title ?: "")

        // The lambda captures i, the position at bind time. If items shift without a rebind, the
        // index reported to the listener is that earlier position.
        viewHolder.clickableView?.setOnClickListener {
            itemViewClickedListener.onItemClicked(i, cell)
        }
    }

    /**
     * Counts the list passed to newInstance; a null list makes this call throw.
     */
    override fun getItemCount(): Int {
        return mCategories!!.size
    }

    companion object {
        fun newInstance(
            list: List<Category>?,
            itemViewClickedListener: ItemViewClickedListener<Category>,
            layoutManager: Int
        ): CookingAdapter {
            val adapter = CookingAdapter()
            adapter.layoutManager = layoutManager
            adapter.mCategories = list
            adapter.itemViewClickedListener = itemViewClickedListener
            return adapter
        }
    }
}
