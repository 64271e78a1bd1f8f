package com.ralvora.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: keeps the items; a subclass creates a row view and binds a position to it.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected List<?> data;

	public void setItems(List<?> items) {
		this.data = items;
	}

	@Override
	public int getCount() {
		// With no items set, the list is empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int index) {
		return data == null ? null : data.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused view still holds the last row's content, so bindView has to set every child
			// it shows.
			convertView = createView();
		}
		bindView(convertView, index);
		return convertView;
	}

	protected abstract View createView();

	protected abstract void bindView(View convertView, int index);
}
