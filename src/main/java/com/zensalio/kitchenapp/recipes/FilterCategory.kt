/*
 * Tree node for filter categories, holding an ID, title and mutable children.
 */
package com.zensalio.kitchenapp.recipes

data class FilterCategory(val typeID: String, val title:String, val children:MutableList<FilterCategory>)
