/*
 * Base list adapter for network images. Each instance builds its own Volley ImageLoader over
 * RequestHelper's request queue, with a new in-memory bitmap cache, so cached bitmaps are not
 * shared between adapters. Subclasses supply createView and bindView. getView reuses a recycled
 * view when given one and rebinds it every time.
 */
package com.ralvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralvora.R;
import com.ralvora.ui2.RequestHelper;

import java.util.List;

public abstract class ImageListAdapter extends BaseListAdapter
{
	protected ImageLoader imageLoader;

	protected LayoutInflater inflater;

	public ImageListAdapter(Context ctx)
	{
		imageLoader = new ImageLoader(RequestHelper.getRequestQueue(ctx), new VolleyImageCache(this));
		inflater = LayoutInflater.from(ctx);
	}

	protected List<?> items;

	@Override
	public final void setItems(List<?> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so nothing shows until setItems gets data.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index)
	{
		return items == null ? null : items.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = createView();
		}
		bindView(convertView, index);
		return convertView;
	}

	public final void loadImage(NetworkImageView imageView, String url)
	{
		imageView.setDefaultImageResId(R.drawable.stub);
		imageView.setErrorImageResId(R.drawable.stub);
		if(url == null || url.length() == 0)
		{
			url = null;
		}
		else if(!url.startsWith("http://") && !url.startsWith("https://"))
		{
			url = "http://" + url;
		}
		imageView.setImageUrl(url, imageLoader);
	}

	@Override
	protected abstract View createView();

	@Override
	protected abstract void bindView(View convertView, int index);
}
