package com.telterel.base;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;

import java.util.Random;

public abstract class BasePresenter<customView extends BaseView> extends BaseManager{
	customView context;
	/**
	 * The random number only tells presenter instances apart in logs, and two instances may share
	 * one.
	 */
	int presenterSerialNumber = new Random().nextInt();
	
	/**
	 * onCreate runs before attach, so no view is set yet when onCreate executes.
	 */
	public BasePresenter(customView context) {
        super(context);
        onCreate();
		attach(context);
	}
	
	public void freeResources(){
		if(context != null){			
			context = null;
		}
	}

	/**
	 * Set correct View instance required to Manager.
	 * @param context the view to attach to this manager
	 */
	public void setContext(customView context) {
		if (this.context != null) {
			this.context = null;
		}
		if (context != null) {
			this.context = context;
		}
	}

	/**
	 * Get correct View instance required to Manager.
	 * @return Set view context
	 */
	public customView getBaseView() {
		if (this.context != null) {
			return this.context;
		}
		return null;
	}	
	
	/**
	 * The current view is detached first, so onDetach for the old view always comes before
	 * onAttach for the new one.
	 */
	public void attach(customView context){
		if(this.context != null)
			detach(this.context);
		
		setContext(context);
		onAttach(context);
	}

	public void detach(customView context){
		// This requires an attached view, and it detaches only if the argument equals the current
		// one.
		if(this.context.equals(context)){
			onDetach(context);
			setContext(null);
		}
	}
	
	protected void onCreate(){
		Log.d(getClass().getName(),"onCreate " + presenterSerialNumber);
	}
	
	protected void onAttach(customView context){
		Log.d(getClass().getName(),"onAttach " + presenterSerialNumber);
	}
	protected void onDetach(customView context){
		Log.d(getClass().getName(),"onDetach " + presenterSerialNumber);
	}

}
