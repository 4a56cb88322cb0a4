/*
 * Treats the device as a tablet when the screen size bits of the current resource configuration
 * equal the large or extra-large class; smaller or undefined sizes return false.
 */
package com.zensalio.kitchenapp.base.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceManager {

	public static boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}
}
