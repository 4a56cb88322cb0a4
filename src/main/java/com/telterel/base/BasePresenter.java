package com.telterel.base;

import com.telterel.app.BaseManager;
import com.telterel.app.utils.Log;

import java.util.Random;

public abstract class BasePresenter<V extends BaseView> extends BaseManager{
	V view;
	/**
	 * The random number only tells presenter instances apart in logs, and two instances may share
	 * one.
	 */
	int presenterSerialNumber = new Random().nextInt();
	
	/**
	 * onCreate runs before attach, so no view is set yet when onCreate executes.
	 */
	public BasePresenter(V view) {
        super(view);
        onCreate();
		attach(view);
	}
	
	public void freeResources(){
		if(view != null){			
			view = null;
		}
	}

	/**
	 * Set correct View instance required to Manager.
	 * @param view the view to attach to this manager
	 */
	public void setBaseView(V view) {
		if (this.view != null) {
			this.view = null;
		}
		if (view != null) {
			this.view = view;
		}
	}

	/**
	 * Get correct View instance required to Manager.
	 * @return Set view
	 */
	public V getBaseView() {
		if (this.view != null) {
			return this.view;
		}
		return null;
	}	
	
	/**
	 * The current view is detached first, so onDetach for the old view always comes before
	 * onAttach for the new one.
	 */
	public void attach(V view){
		if(this.view != null)
			detach(this.view);
		
		setBaseView(view);
		onAttach(view);
	}

	public void detach(V view){
		// This requires an attached view, and it detaches only if the argument equals the current
		// one.
		if(this.view.equals(view)){
			onDetach(view);
			setBaseView(null);
		}
	}
	
	protected void onCreate(){
		Log.d(getClass().getName(),"onCreate " + presenterSerialNumber);
	}
	
	protected void onAttach(V view){
		Log.d(getClass().getName(),"onAttach " + presenterSerialNumber);
	}
	protected void onDetach(V view){
		Log.d(getClass().getName(),"onDetach " + presenterSerialNumber);
	}

}
