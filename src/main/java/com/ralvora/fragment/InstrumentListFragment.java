/*
 * Shows a paged instrument list with a category menu, a search button, pull-to-refresh and
 * load-more. Refresh and load-more start worker threads that post messages to InstrumentHandler,
 * and the menu view is given the same handler; each message ends in loadPage. loadPage sets page
 * and entities, then queues a GSON request through RequestHelper. Its response listener replaces
 * or appends entities, and its error listener steps page back. The adapter and both listeners read
 * and write this fragment's package-visible listView, page, entities and adapter fields directly.
 */
package com.ralvora.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralvora.R;
import com.ralvora.activity.InstrumentListDetailActivity;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.base.BaseFragment;
import com.ralvora.config.CategoryLists;
import com.ralvora.model.InstrumentEntity;
import com.ralvora.model.InstrumentListEntity;
import com.ralvora.e.GsonListRequest;
import com.ralvora.ui.MyMenuView;
import com.ralvora.ui.MySearchView;
import com.ralvora.ui.RefreshLoadListener;
import com.ralvora.ui.XListView;
import com.ralvora.ui2.RequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐器列表页面
 */
public class InstrumentListFragment extends BaseFragment implements
		OnItemClickListener, RefreshLoadListener {

	private static final String TAG = InstrumentListFragment.class.getSimpleName();

	XListView listView;
	MyMenuView menuView;
	private MySearchView searchView;
	ImageListAdapter adapter;
	/**
	 * Sent as the &p= parameter of each request; switching categories and refreshing reset it to
	 * 1.
	 */
	int page = 1; // 列表实现分页查询，是第几页

	/**
	 * loadPage sets this to null on a switch or refresh, which tells InstrumentResponseListener to
	 * replace the list rather than append to it. The adapter and the item click handler both check
	 * for null.
	 */
	List<InstrumentEntity> entities = new ArrayList<InstrumentEntity>();

	private OnClickListener searchClickListener = new InstrumentSearchClickListener(this);

	// 消息处理
	Handler handler = new InstrumentHandler(this);

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_instrument, container, false);
	}

	@Override
	protected final void initData() {

		listView = (XListView) rootView.findViewById(R.id.instrument_list_lv);
		listView.stopLoadMore(); // 加载更多
		listView.enableAutoLoad(); // 自动加载
		listView.setOnItemClickListener(this);
		listView.setListViewListener(this);

		adapter = new InstrumentListAdapter(this, getActivity());
		listView.setAdapter(adapter);

		searchView = (MySearchView) rootView.findViewById(R.id.instrument_searchview);
		searchView.setOnSearchClickListener(searchClickListener);

		menuView = (MyMenuView) rootView.findViewById(R.id.menuview_instrument);
		// The instrument list is loaded on demand, so the menu is never given an empty list while
		// loading can fill it.
		if (CategoryLists.instrumentList.size() > 0) {
			menuView.setMenuItems(CategoryLists.instrumentList);
		} else {
			CategoryLists.loadInstruments();
			menuView.setMenuItems(CategoryLists.instrumentList);
		}
		// The handler is set before the first item is checked, so it is already in place when that
		// selection happens.
		menuView.setHandler(handler);
		menuView.checkFirst();
		
	}

	/**
	 * 列表下拉刷新
	 */
	@Override
	public final void onRefresh() {
		// The worker sleeps two seconds and then posts message 1 with the selected menu index; the
		// request itself is built on the handler's thread.
		new Thread(new InstrumentRefreshRunnable(this)).start();

	}

	/**
	 * 列表加载更多
	 */
	@Override
	public final void onLoadMore() {
		// Same path as refresh, but the message is 2, so loadPage advances the page.
		new Thread(new InstrumentLoadMoreRunnable(this)).start();
	}

	/**
	 * 加载指定页面的 item
	 * 
	 * @param type
	 *            0为切换列表，1为下拉刷新，2为加载更多
	 */
	public final void loadPage(String requestUrl, int type) {
		// Stays null for any type other than 0, 1 or 2.
		String url = null;

		// 选择列表类型后 加载列表
		if (type == 0) {
			// Both a switch and a refresh restart at page 1 and clear entities, so the next
			// response replaces the list instead of appending to it.
			page = 1;
			entities = null;
			url = requestUrl + "&p=" + String.valueOf(page);
		} else if (type == 1) { // 下拉刷新
			page = 1;
			entities = null;
			url = requestUrl + "&p=" + String.valueOf(page);
		} else if (type == 2) { // 加载更多
			// For example, page 1 becomes page 2, which appends "&p=2" to the category url. A
			// failed request steps the count back (InstrumentErrorListener).
			page++;
			url = requestUrl + "&p=" + String.valueOf(page);
		}

		Log.w("Instrumentation", url);

		// InstrumentResponseListener merges the decoded page into entities, and
		// InstrumentErrorListener decrements page.
		GsonListRequest<InstrumentListEntity> request = new GsonListRequest<InstrumentListEntity>(
				url, InstrumentListEntity.class,
				new InstrumentResponseListener(this),
				new InstrumentErrorListener(this));
		// With caching off, each refresh or page request goes to the network rather than being
		// answered from Volley's cache.
		request.setShouldCache(false);
		RequestHelper.getInstance(getActivity()).addRequest(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click while a switch or refresh is still waiting finds entities null and does nothing.
		if (entities == null) {
			return;
		}
		// Position 0 is the list header.
		InstrumentEntity entity = entities.get(position - 1);

		Intent intent = new Intent(context, InstrumentListDetailActivity.class);
		// putExtra with an entity compiles only because InstrumentEntity is Serializable or
		// Parcelable.
		intent.putExtra("item", entity);
		intent.putExtra("flag", "instrument");
		startActivity(intent);

	}

}
