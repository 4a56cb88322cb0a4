/*
 * Contract that builds a ProgressAlert for a given Context and can later be detached.
 */
package com.telterel.app.progressalert;

import android.content.Context;

public interface ProgressBuilder {

	public ProgressAlert build(Context activity);
	public void detach();
	
}
