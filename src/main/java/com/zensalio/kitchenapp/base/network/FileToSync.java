/*
 * Pairs a version number with its JSON file, readable but not settable after construction;
 * VersionSorter orders these by ascending version.
 */
package com.zensalio.kitchenapp.base.network;

import java.io.File;

class FileToSync {
	private  int versionNumber;
	private File fileJSON;
	
	public FileToSync(int versionNumber, File fileJSON) {
		super();
		this.versionNumber = versionNumber;
		this.fileJSON = fileJSON;
	}
	
	public int getVersionNumber() {
		return versionNumber;
	}
	
	public File getFileJSON() {
		return fileJSON;
	}
	
}
