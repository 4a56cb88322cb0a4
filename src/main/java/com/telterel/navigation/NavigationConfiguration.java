/*
 * Settings the navigation manager reads: debug mode, stack mode, the known links and the triggers.
 */
package com.telterel.navigation;

import java.util.List;

public interface NavigationConfiguration {
	boolean isDebugMode();

	boolean useDisclaimerInsteadStack();
	
	List<IScreenLink> getScreenLinkList();
	
	List<NavigationTrigger> getNavigationTriggerList();
}
