/*
 * Hosts a BaseManager through the activity lifecycle, keeping it through configuration changes and
 * restoring it from the saved Bundle. The manager comes from the retained non-configuration
 * instance if there is one, then from the Bundle, then from the subclass's onCreateManager, and
 * finally falls back to a plain BaseManager. Lifecycle callbacks are forwarded to the manager,
 * which forwards them to its tasks. onDestroy either detaches the manager for later reuse or,
 * after finish(), cancels everything.
 */
package com.telterel.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.telterel.app.utils.LogP;
import com.telterel.app.utils.ThemesUtils;

public abstract class BaseFragmentActivity extends AppCompatActivity implements BaseManagerHostInterface {
	protected BaseManager manager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the theme applies to every view created afterwards.
		ThemesUtils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		LogP.d("BaseFragmentActivity: " + this.getClass().getSimpleName(), "onCreate");

		boolean isReconstruct = false;
		try {
			// Non-null after a configuration change, when the previous instance returned its live
			// manager, tasks included. A retained object of another type makes the cast throw,
			// which is only logged.
			manager = (BaseManager) getLastCustomNonConfigurationInstance();
		} catch (Exception e) {
			LogP.e("BaseFragmentActivity: not using BaseManager", e);
		}

		if (manager == null) {
			if (savedInstanceState != null && savedInstanceState.containsKey("ext_mng")) {
				manager = savedInstanceState.getParcelable("ext_mng");
				// Se il manager è stato creato con la created out bundle
				// (quindi si intende che siamo in stato di restore)
				// e il manager ha il loadIndex a 0 (quindi non ha mai chiamato il
				// loadData) carico i dati.
				if (manager != null && manager.loadIndex == 0) {
					isReconstruct = true;
				}
			}
			if (manager == null) {
				manager = this.onCreateManager();
				if (manager == null) {
					manager = new BaseManager(this);
				}
			}
		}
		// Attaches before loadDataAfterRestore so the reload can reach this activity through
		// getContext.
		manager.onCreate(this);
		if (isReconstruct) {
			// il manager è stato salvato e non ha mai chiamato il loadData quindi lo faccio adesso
			// inizialmente il manager lo inizializzo con loadIndex = -1
			manager.loadDataAfterRestore();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds only when the host was cleared, so an attached manager is not rebound again.
		if (!this.manager.isAttached()) {
			this.manager.onCreate(this);
		}
	}

	@Override
	protected void onResume() {
		this.manager.onResume();

		super.onResume();
		LogP.d("BaseFragmentActivity: " + this.getClass().getSimpleName(), "onResume");
	}

	@Override
	protected void onPause() {
		this.manager.onPause();

		super.onPause();
		LogP.d("BaseFragmentActivity: " + this.getClass().getSimpleName(), "onPause");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only oneShootClassName goes into the Parcel, so a manager restored from the Bundle
		// starts with no tasks.
		outState.putParcelable("ext_mng", this.manager);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		LogP.d("BaseFragmentActivity: " + this.getClass().getSimpleName(), "onRetainCustomNonConfigurationInstance");
		// Detaches first so the retained manager holds no reference to this activity after it is
		// destroyed.
		this.manager.onDetach();
		return this.manager;
	}


	/**
	 * Set by finish() so onDestroy can tell a finishing activity from one destroyed for a
	 * configuration change, whose manager must survive.
	 */
	private boolean finish = false;
	@Override
	public void finish() {
		finish = true;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (finish) {
			// Cancels and drops all tasks before detaching. The manager field is then nulled and
			// not used again by this instance.
			this.manager.freeResourcesOnFinish();

			this.manager.onDetach();
			this.manager = null;

			if(getSupportFragmentManager().getFragments()!=null) {
				// Fragment managers are freed here as well, because BaseFragment.onDestroy only
				// detaches them.
				for (Fragment frg : getSupportFragmentManager().getFragments()) {
					if (frg instanceof BaseFragment) {
						((BaseFragment) frg).getManager().freeResourcesOnFinish();
					}
				}
			}
		} else {
			this.manager.onDetach();
		}
		super.onDestroy();
	}

	public View getRootView() {
		return this.getWindow().getDecorView().getRootView();
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseManager> T getManager() {
		return (T) manager;
	}

	@Override
	public Context getContext() {
		return this;
	}
}
