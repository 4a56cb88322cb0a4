/*
 * Contract for a progress indicator shown and dismissed by an integer alert id.
 */
package com.telterel.app.progressalert;

public interface ProgressAlert {

	public void show(int uniqueAlertId);
	public void dismiss(int uniqueAlertId);
	
}
