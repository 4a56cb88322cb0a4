package com.telterel.base;

/**
 * BaseActivity and BaseFragment implement this to expose a navigation tag string.
 */
public interface NavigationTag {
	
	public String getNavigationTag();
	
}
