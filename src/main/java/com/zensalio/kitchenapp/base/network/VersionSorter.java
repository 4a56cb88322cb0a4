/*
 * Orders FileToSync entries by ascending version number; for example, versions 3 and 1 compare as
 * 1, so version 1 sorts first.
 */
package com.zensalio.kitchenapp.base.network;

import java.util.Comparator;

class VersionSorter implements Comparator<FileToSync> {

	@Override
	public int compare(FileToSync o1, FileToSync o2) {
            if (o1.getVersionNumber() < o2.getVersionNumber()) {
                return -1;
            } else if (o1.getVersionNumber() > o2.getVersionNumber()) {
                return 1;
            }
            // Reached only when the versions are equal, so it returns 0.
            return o1.getVersionNumber() < o2.getVersionNumber() ? -1 : (o1.getVersionNumber() > o2.getVersionNumber()) ? 1 : 0;
	}

}
