/*
 * Pairs a Locale with its MASTER or COUNTRY type and its display label; LocaleLoadingManager uses
 * these as its table values.
 */
package com.zensalio.kitchenapp.base.utils;

import java.util.Locale;

class ZensalioLocale {

	enum Type {
		MASTER, COUNTRY;
	}

	Locale mLocale;

	Type mLocaleType;

	String mLabel;

	public ZensalioLocale(Locale locale, Type localeType, String label) {
		super();
		mLocale = locale;
		mLocaleType = localeType;
		mLabel = label;
	}

	public Locale getLocale() {
		return mLocale;
	}

	public String getLabel() {
		return mLabel;
	}
}
