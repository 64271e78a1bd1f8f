/*
 * Pager adapter over a fixed list of sheet page views, each of which is also the pager's key
 * object, so isViewFromObject compares by identity. instantiateItem loads the page for the stored
 * mode and its position before adding it to the container. destroyItem recycles the page's bitmap
 * and removes the view that call returns.
 */
package com.ralvora.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mylib.sheet_v.PageImageView;

public final class SheetPagerAdapter extends PagerAdapter {
	private SheetPagerAdapter() {
	}

	public SheetPagerAdapter(ArrayList<PageImageView> sheets, int sheetMode) {
		super();
		this.sheets = sheets;
		this.mode = sheetMode;
	}

	private ArrayList<PageImageView> sheets;
	private int mode;

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final int getCount() {
		return sheets.size();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(sheets.get(position).recycleBitmap());
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		PageImageView item = null;
		if (position <= sheets.size() && position >= 0) {
			item = sheets.get(position);
			item.loadPage(mode, position);
			container.addView(item);
		}
		return item;
	}
}
