/*
 * Base fragment that casts its host activity to a typed activity and drives the menu highlight.
 * setCurrentMenuSelectionHighlighted exists in a static and an instance form. Both first call
 * refreshMenu, which clears the selected state of the five entries under R.id.activity_menu. They
 * then select the requested image and text and show the requested cursor, finding every view from
 * the window's root view.
 */
package com.telterel.base;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.app.utils.Log;
import com.zensalio.kitchenapp.main.activity.MainActivity;
import com.zensalio.multigrill.prod.R;

public abstract class BaseFragment extends com.telterel.app.BaseFragment implements NavigationTag {

	public BaseFragment() {
		super();
	}

    //Return the hosting activity as BaseActivity.
    public final BaseActivity getActivityTyped()
    {
        // Throws ClassCastException when the host is not a BaseActivity and returns null before
        // the fragment is attached.
        return ((BaseActivity)getActivity());
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears every item already in the menu, including those added by the activity or by the
		// superclass call.
		if (menu != null)
			menu.clear();
	}

    public static void setCurrentMenuSelectionHighlighted(final int menuItemImageID, final int menuItemTextID,
                                                          final int menuItemSelectedCursor, final boolean isUpdateEnable, View mainView){

        Log.d("", "Aggiorno il bottone..." + isUpdateEnable);
        // isUpdateEnable is only logged. The search starts at the root view, so the ids may belong
        // to views outside mainView.
        if(mainView == null || mainView.getRootView() == null)
            return;

        refreshMenu(mainView);

        ImageView menuItemImage = mainView.getRootView().findViewById(menuItemImageID);
        TextView menuItemText = mainView.getRootView().findViewById(menuItemTextID);
        View menuItemSelectedCursorView = mainView.getRootView().findViewById(menuItemSelectedCursor);
        // If any of the three ids is missing, the menu stays fully cleared by refreshMenu.
        if(menuItemImage == null || menuItemText == null || menuItemSelectedCursorView == null)
            return;

        menuItemImage.setSelected(true);
        menuItemText.setSelected(true);
        menuItemSelectedCursorView.setVisibility(View.VISIBLE);
    }

	public void setCurrentMenuSelectionHighlighted(final int menuItemImageID, final int menuItemTextID,
                                                   final int menuItemSelectedCursor, final boolean isUpdateEnable) {

        Log.d("", "Aggiorno il bottone..." + isUpdateEnable);
        View cView = getView();
        // getView() is null before onCreateView and after the view is destroyed, and in that case
        // nothing happens.
        if(cView == null || cView.getRootView() == null)
        	return;

        refreshMenu(cView);

        ImageView menuItemImage = cView.getRootView().findViewById(menuItemImageID);
        TextView menuItemText = cView.getRootView().findViewById(menuItemTextID);
        View menuItemSelectedCursorView = cView.getRootView().findViewById(menuItemSelectedCursor);
        if(menuItemImage == null || menuItemText == null || menuItemSelectedCursorView == null)
            return;

        menuItemImage.setSelected(true);
        menuItemText.setSelected(true);
        menuItemSelectedCursorView.setVisibility(View.VISIBLE);

	}

    private static void refreshMenu(View mainView) {
        if(mainView == null || mainView.getRootView() == null)
            return;

        // When the menu exists, all fifteen ids must be present inside it, because the
        // findViewById results are used without a null check. Cursors become INVISIBLE, so they
        // keep their layout space.
        View menu = mainView.getRootView().findViewById(R.id.activity_menu);
        if (menu != null) {
            menu.findViewById(R.id.home_imageview).setSelected(false);
            menu.findViewById(R.id.cooking_imageview).setSelected(false);
            menu.findViewById(R.id.recipes_imageview).setSelected(false);
            menu.findViewById(R.id.appliance_imageview).setSelected(false);
            menu.findViewById(R.id.profile_imageview).setSelected(false);

            menu.findViewById(R.id.home_textview).setSelected(false);
            menu.findViewById(R.id.cooking_textview).setSelected(false);
            menu.findViewById(R.id.recipes_textview).setSelected(false);
            menu.findViewById(R.id.appliance_textview).setSelected(false);
            menu.findViewById(R.id.profile_textview).setSelected(false);

            menu.findViewById(R.id.home_selected_view).setVisibility(View.INVISIBLE);
            menu.findViewById(R.id.recipes_selected_view).setVisibility(View.INVISIBLE);
            menu.findViewById(R.id.cooking_selected_view).setVisibility(View.INVISIBLE);
            menu.findViewById(R.id.appliance_selected_view).setVisibility(View.INVISIBLE);
            menu.findViewById(R.id.profile_selected_view).setVisibility(View.INVISIBLE);
        }
    }

    public MainActivity getMainActivity() {
        // Throws ClassCastException when the host activity is not a MainActivity.
        return (MainActivity) getActivity();
    }

}
