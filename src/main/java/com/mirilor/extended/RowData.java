package com.mirilor.extended;

/**
 * One row of the theme list: its title and the id of its preview drawable.
 */
public class RowData {

	private String mTitle;
	private int mDrawable;

	public RowData(String title, int drawable) {
		mTitle = title;
		mDrawable = drawable;
	}

	public String getmTitle() {
		return mTitle;
	}

	public int getmDrawable() {
		return mDrawable;
	}
}
