/*
 * A LinearLayout row that marks itself as selected by showing or hiding a check icon found inside
 * its first child, so list selection can be shown on category rows. setChecked stores the flag and
 * switches the icon. setActivated switches the same icon but leaves the stored flag alone. toggle
 * flips the state through setChecked.
 */
package com.zensalio.kitchenapp.base.shared.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.zensalio.multigrill.prod.R;

public class CheckableView extends LinearLayout implements Checkable {
	private boolean checked = false;

	public CheckableView(Context context) {
		super(context);
	}

	public CheckableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setActivated(boolean activated) {
		// This requires the row to already hold a first child that contains the check icon, which
		// ProductCategoryArrayAdapter adds right after inflating the row.
		if (activated) {
			getChildAt(0).findViewById(R.id.selector_product_category_item_check_icon)
					.setVisibility(View.VISIBLE);
		} else {
			getChildAt(0).findViewById(R.id.selector_product_category_item_check_icon)
					.setVisibility(View.INVISIBLE);
		}
		super.setActivated(activated);
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (checked) {
			getChildAt(0).findViewById(R.id.selector_product_category_item_check_icon)
					.setVisibility(View.VISIBLE);
		} else {
			getChildAt(0).findViewById(R.id.selector_product_category_item_check_icon)
					.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public boolean isChecked() {
		// This reflects only what setChecked stored; setActivated never changes it.
		return checked;
	}

	@Override
	public void toggle() {
		if (checked) {
			setChecked(false);
		} else {
			setChecked(true);

		}

	}

}
