/*
 * Builds list rows for product categories. Each row is a CheckableView that wraps an inflated
 * category item. The row shows the category title and an image that AQuery loads from the
 * attachments base URL joined with the item's image path. Rows handed back by the list are reused,
 * and each row's tag holds the category id.
 */
package com.zensalio.kitchenapp.base.shared.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.telterel.base.BaseActivity;
import com.zensalio.kitchenapp.base.shared.model.bo.ProductCategory;
import com.zensalio.kitchenapp.settings.activity.SettingsActivity;
import com.zensalio.multigrill.prod.R;

import java.util.List;

public class ProductCategoryArrayAdapter extends ArrayAdapter<ProductCategory> {
	private final SettingsActivity context;

	public ProductCategoryArrayAdapter(BaseActivity context, List<ProductCategory> values) {
		super(context, R.layout.selector_product_category_item, values);
		// The cast requires the activity passed in to be a SettingsActivity; any other
		// BaseActivity throws ClassCastException here.
		this.context = (SettingsActivity) context;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		// get item data
		LayoutInflater inflaterContainer = context.getLayoutInflater();
		final ProductCategory item = getItem(position);

		// Only a new row gets the item layout added as its first child, and CheckableView's icon
		// lookups depend on that child; a recycled row already has it.
		if (convertView == null) {
			CheckableView rowView = (CheckableView) inflaterContainer.inflate(R.layout.checkable_layout, null, true);
			convertView = rowView;
			View view = inflaterContainer.inflate(R.layout.selector_product_category_item, null, true);
			rowView.addView(view);
		}

		final TextView labelView = convertView
				.findViewById(R.id.selector_product_category_item_label);
		// Label
		labelView.setText(item.getTitle());
		// image

		AQuery aq = new AQuery(convertView);
		String url = parent.getContext().getString(R.string.base_attachments_url) + item.getImage();

		// A null or empty image path clears the image view, so a reused row does not keep the
		// previous category's picture.
		if (!TextUtils.isEmpty(item.getImage())) {
			aq.id(R.id.selector_product_category_item_image).progress(R.id.image_progress)
					.image(url, false, true);
		} else {
			aq.id(R.id.selector_product_category_item_image).image((android.graphics.drawable.Drawable) null);
		}
		convertView.setTag(item.getCategoryId());
		return convertView;
	}

}
