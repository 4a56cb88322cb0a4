/*
 * Base activity that applies the stored app locale before its base context is attached. It adds
 * NavigationManager's enter and exit animations to both startActivity overloads and to the back
 * key. It relaunches itself when onRefreshGUI receives "ka_lc" and asks for the notification
 * permission for request code 1. Its static helpers walk a view tree to collect views by tag or by
 * id.
 */
package com.telterel.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telterel.app.BaseFragmentActivity;
import com.telterel.app.utils.Log;
import com.telterel.utils.ui.NavigationManager;
import com.zensalio.kitchenapp.base.utils.LocaleManager;
import com.zensalio.multigrill.utils.Permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends BaseFragmentActivity implements NavigationTag {

    public BaseActivity() {}

    /**
     * @param view
     * @param tagString
     * @return a list of views that have the tagString specified as setted Tag
     * */
    protected static ArrayList<View> getViewsByTag(View view, String tagString) {

        // Each child group is searched before the child itself is tested, so nested matches come
        // first. For example, a root holding tagged group A, which holds tagged view B, yields [B,
        // A]. The root is tested only when it is not a ViewGroup.
        ArrayList<View> views = new ArrayList<View>();

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            final int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);

                if (child instanceof ViewGroup) {
                	views.addAll(getViewsByTag(child, tagString));
                }

                final Object tag = child.getTag();
                if (tag != null && tag.equals(tagString)) {
                	views.add(child);
                }
            }
        } else {
            Object tag = view.getTag();
            if (tag != null && tag.equals(tagString)) {
            	views.add(view);
            }
        }

        return views;
    }
    
    /**
     * @param view
     * @param id
     * @return a list of views that have the ID specified as resource id
     * */
    public static ArrayList<View> getViewsById(View view, int id) {

    	// Uses the same depth-first order as getViewsByTag. A view without an id (View.NO_ID)
    	// never matches, even when id is NO_ID.
    	ArrayList<View> views = new ArrayList<View>();

        if (view instanceof ViewGroup) {
	        ViewGroup viewGroup = (ViewGroup) view;

            final int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);

                if (child instanceof ViewGroup) {
                	views.addAll(getViewsById(child, id));
                }


                final int idView = child.getId();
                if (idView != View.NO_ID && idView == id) {
                	views.add(child);
                }
            }
        } else {
        	final int idView = view.getId();
            if (idView != View.NO_ID && idView == id) {
            	views.add(view);
            }
        }

        return views;
    }

	@Override
	public void startActivity(Intent intent) {
		// Overriding right after the start makes the NavigationManager animations replace the
		// default transition.
		super.startActivity(intent);
		overridePendingTransition(NavigationManager.getInstance().getAnimIn(), NavigationManager.getInstance().getAnimOut());
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		super.startActivity(intent, options);
		overridePendingTransition(NavigationManager.getInstance().getAnimIn(), NavigationManager.getInstance().getAnimOut());
	}

	// method for translate the animation
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key, so the superclass does not handle it again; the
        // custom transition runs after onBackPressed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            overridePendingTransition(NavigationManager.getInstance().getAnimIn(), NavigationManager.getInstance().getAnimOut());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onRefreshGUI(String key) {
        Log.i("", "OnRefreshGUI with key " + key);
        // key must not be null. On this key the activity finishes and restarts from its own
        // intent, so attachBaseContext runs again and picks up the new locale.
        if(key.equals("ka_lc")) {
            Log.i("", "Locale changed! Updating all activity " + this.toString());
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The override configuration must be applied before the activity's resources are created,
        // which is why this step comes before super.attachBaseContext.
        Locale initialLocale = LocaleManager.getInstance().load().getAppLocaleObject(null);
        Configuration config = newBase.getResources().getConfiguration();
        config.setLocale(initialLocale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }


	/**
	 *
	 * Check and Ask for permission
	 *
	 * @param requestCode the request code
	 * @return true if the requested permission is granted else false.
	 *
	 */
	public boolean checkPermission(int requestCode) {
		return checkPermission(requestCode, false);
	}

	/**
	 *
	 * Check and Ask for permission
	 *
	 * @param requestCode the request code
	 * @param makeAskIfNot currently unused
	 * @return true if the requested permission is granted else false.
	 *
	 */
	@SuppressLint("Range")
	public boolean checkPermission(int requestCode, boolean makeAskIfNot) {

		final List<String> mPermissionList = new ArrayList<String>();

		boolean isPermissionAlredyGranted = false;

		String[] permissArray = null;

		// Only request code 1 on API level TIRAMISU or later maps to a permission; any other code
		// or older level returns false without asking.
		if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissArray = new String[]{ Manifest.permission.POST_NOTIFICATIONS };
		}

		if (permissArray != null) {
			// The array is sized one more than the still-empty list, which fits the single
			// permission added next, so toArray fills it in place.
			String[] permissions = new String[mPermissionList.size() + 1];
			mPermissionList.add(Manifest.permission.POST_NOTIFICATIONS);
			mPermissionList.toArray(permissions);

			isPermissionAlredyGranted = Permissions.Factory.getInstance().hasPermissions(this, permissions);
			if(!isPermissionAlredyGranted) {
				// A missing permission triggers a system request with code 1 and false is returned
				// at once; the user's answer arrives later through onRequestPermissionsResult.
				this.requestPermissions(permissions, 1);
			}
		}
		return isPermissionAlredyGranted;
	}
	
}
