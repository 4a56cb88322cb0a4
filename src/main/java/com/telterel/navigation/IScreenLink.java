/*
 * Navigation link: a tag, the screen to load, and the previous link.
 */
package com.telterel.navigation;

public interface IScreenLink {
	int getTag();
	Screen getScreen();
	IScreenLink getPreviousScreen();
}
