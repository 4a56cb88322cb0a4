package com.telterel.app.utils;

import android.app.Activity;

import java.util.ArrayList;

/*
 * Applies the stored theme and styles on new activity creation
 */
public class ThemesUtils {

	private static int sTheme = -1;
	private static ArrayList<Integer> styleChangedList = new ArrayList<Integer>(10);
	private static int oldTheme = -1;
	
	/**
	 * Set the stored theme on the Activity, if any, and apply the stored styles.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		// The value -1 means no theme is stored, so only positive resource ids are applied.
		if (sTheme > 0)
			activity.setTheme(sTheme);
		
		// Styles are applied after setTheme, in list order, with force true, so a later style
		// overrides attributes set by an earlier one.
		for (Integer style : styleChangedList){
			activity.getTheme().applyStyle(style, true);
		}
	}
	
}
