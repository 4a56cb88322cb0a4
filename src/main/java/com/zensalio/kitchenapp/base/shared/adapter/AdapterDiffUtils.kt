/*
 * DiffUtil item callbacks that tell a RecyclerView adapter whether an old and a new row are the
 * same entity and, when they are, whether the row must be rebound.
 */
package com.zensalio.kitchenapp.base.shared.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zensalio.kitchenapp.base.shared.model.bo.Product
import com.zensalio.multigrill.base.model.Category

class CategoryDiffUtil : DiffUtil.ItemCallback<Category>() {
    override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem == newItem
}

class LanguageDiffUtil : DiffUtil.ItemCallback<String>() {
    /**
     * A string has no separate id, so its text is both identity and content; an edited string
     * shows as a removal plus an insertion, never as a rebind.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}

/**
 * Rows are matched by id; a changed title or image rebinds a row.
 */
class ProductDiffUtil : DiffUtil.ItemCallback<Product>() {
    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean =
        oldItem.title == newItem.title && oldItem.imageUrl == newItem.imageUrl
}
