/*
 * Shows a paged, pull-to-refresh list of community posts, with one category menu above the list.
 * Pull-down and load-more each start a new thread that runs a runnable holding this fragment.
 * requestList is where paging happens: it resets or advances the page, nulls the list for a fresh
 * load and queues a request whose listeners receive the fragment. lastPage and finishLoad reset
 * the list view's header and footer after a load.
 */
package com.ralvora.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ralvora.R;
import com.ralvora.activity.CommunityListDetailActivity;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.base.BaseFragment;
import com.ralvora.config.CategoryLists;
import com.ralvora.e.GsonListRequest;
import com.ralvora.model.CommunityEntity;
import com.ralvora.model.CommunityListEntity;
import com.ralvora.ui.MyMenuView;
import com.ralvora.ui.MySearchView;
import com.ralvora.ui.RefreshLoadListener;
import com.ralvora.ui.XListView;
import com.ralvora.ui2.RequestHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 社区列表页面
 */
public class CommunityListFragment extends BaseFragment implements
		OnItemClickListener, RefreshLoadListener {
	XListView listView;
	MyMenuView menuView;
	private MySearchView searchView;
	ImageListAdapter adapter;
	/**
	 * Reset to 1 by a list switch or refresh, and advanced by one for each load-more.
	 */
	int page = 1; // 列表实现分页查询，是第几页

	/**
	 * Null while a list switch or refresh is loading; the response listener then starts a fresh list.
	 */
	List<CommunityEntity> communities = new ArrayList<CommunityEntity>();

	// 消息处理
	Handler handler = new CommunityHandler(this);

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_community, container, false);
	}

	@Override
	protected final void initData() {
		listView = (XListView) rootView.findViewById(R.id.community_list_lv);
		listView.stopLoadMore(); // 加载更多
		listView.enableAutoLoad(); // 自动加载
		listView.setOnItemClickListener(this);
		listView.setListViewListener(this);

		adapter = new CommunityAdapter(this, getActivity());
		listView.setAdapter(adapter);

		searchView = (MySearchView) rootView.findViewById(R.id.community_searchview);
		searchView.setOnSearchClickListener(new CommunitySearchClickListener(this));

		menuView = (MyMenuView) rootView.findViewById(R.id.menuview_community);
		// The category list is loaded only while it is empty, so later visits reuse it.
		if (CategoryLists.communityList.size() == 0) {
			CategoryLists.loadCommunity();
		}
		menuView.setMenuItems(CategoryLists.communityList);
		menuView.setHandler(handler);
		menuView.checkFirst();
	}

	/**
	 * 列表下拉刷新
	 */
	@Override
	public final void onRefresh() {
		new Thread(new CommunityRefreshRunnable(this)).start();
	}

	/**
	 * 列表加载更多
	 */
	@Override
	public final void onLoadMore() {
		new Thread(new CommunityLoadMoreRunnable(this)).start();
	}

	/**
	 * @param type
	 *            0为切换列表，1为下拉刷新，2为加载更多
	 */
	final void requestList(String url, int type) {
		// Types 0 and 1 restart at page 1 and drop the list; type 2 advances the page. For
		// example, after page 3 a load-more requests "&p=4". Any other type keeps the current
		// page.
		if (type == 0 || type == 1) {
			page = 1;
			communities = null;
		} else if (type == 2) {
			page++;
		}
		// Appending "&p=" means the given URL must already carry a query string.
		GsonListRequest<CommunityListEntity> request = new GsonListRequest<CommunityListEntity>(
				url + "&p=" + page, CommunityListEntity.class,
				new CommunityResponseListener(this), new CommunityErrorListener(this));
		// Caching is off, so a refresh always fetches the page again from the server.
		request.setShouldCache(false);
		RequestHelper.getInstance(getActivity()).addRequest(request);
	}

	/**
	 * 最后一页：显示没有更多
	 */
	final void lastPage() {
		listView.setFooterNoMore();
		listView.setHeaderTime("" + DateFormat.getInstance().format(new Date()));
	}

	/**
	 * 加载完成
	 */
	final void finishLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderTime("" + DateFormat.getInstance().format(new Date()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While a switch or refresh is loading, the list is null and clicks are ignored.
		if (communities == null) {
			return;
		}
		// Position 0 is the list header.
		Intent intent = new Intent(context, CommunityListDetailActivity.class);
		// Subtracting one offsets the header, so list position 1 opens the first post.
		intent.putExtra("item", communities.get(position - 1));
		intent.putExtra("flag", "community");
		startActivity(intent);
	}
}
