package com.telterel.app;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telterel.app.utils.LogP;

/**
 * Keeps one BaseManager. Across a state save, only what the manager writes to its Parcel survives.
 */
public abstract class BaseFragment extends Fragment implements BaseManagerHostInterface {
	private BaseManager manager;

	public BaseFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		boolean isReconstruct = false;

		if (savedInstanceState != null) {
			// Both keys hold the same manager. "ext_mng" is only read when this key yields null.
			manager = savedInstanceState.getParcelable("exr_svin_mgre");
			// Only a manager rebuilt from a Parcel has loadIndex 0: a restore, so its data is reloaded.
			isReconstruct = manager != null && manager.loadIndex == 0;
		}
		if (manager == null) {
			if (savedInstanceState != null && savedInstanceState.containsKey("ext_mng")) {
				manager = savedInstanceState.getParcelable("ext_mng");
				// Se il manager è stato creato con la created out bundle
				// (quindi si intende che siamo in stato di restore)
				// e il manager ha il loadIndex a 0cioè non ha mai chiamato il
				// loadData carico i dati.
				if (manager != null && manager.loadIndex == 0) {
					// Only a manager built from a Parcel has loadIndex 0; the public constructor
					// sets it to -1.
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

		// The manager must be attached before loadDataAfterRestore, so the load has a host.
		manager.onCreate(this);
		if (isReconstruct) {
			manager.loadDataAfterRestore();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!this.manager.isAttached()) {
			this.manager.onCreate(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.manager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.manager.onPause();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Attached before super, so the manager has a host while the views restore.
		this.manager.onCreate(this);
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (manager != null) {
			// Tasks and host are transient and never written. Detach them first so nothing keeps
			// this fragment.
			this.manager.onDetach();
			outState.putParcelable("exr_svin_mgre", this.manager);
			// mi salvo in un secondo momento in cui avrà il loadIndex a 0
			// così da far capire che è stato ricreato dall'onSaveInstanceState
			outState.putParcelable("ext_mng", this.manager);
		} else {
			LogP.w(this, "onSaveInstanceState: manager = null!!!");
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		if (manager != null) {
			this.manager.onDetach();
		} else {
			LogP.w(this, "onDestroy: manager = null!!!");
		}
		super.onDestroy();
	}

	@Override
	public Context getContext() {
		return this.getActivity();
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseManager> T getManager() {
		return (T) manager;
	}
}
