/*
 * Shows the popular music list, paged, with a category menu, search, pull-to-refresh and
 * load-more. Refresh and load-more post delayed messages to MusicHandler, which also receives menu
 * selections; each message ends in loadPage. loadPage resets or advances page, clears entities
 * when needed, and queues a GSON request. MusicResponseListener and MusicErrorListener then update
 * entities, page and the list indicators through this fragment's package-visible fields.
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
import com.ralvora.activity.MusicListDetailActivity;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.base.BaseFragment;
import com.ralvora.config.CategoryLists;
import com.ralvora.model.MusicEntity;
import com.ralvora.model.MusicListEntity;
import com.ralvora.e.GsonListRequest;
import com.ralvora.ui.MyMenuView;
import com.ralvora.ui.MySearchView;
import com.ralvora.ui.RefreshLoadListener;
import com.ralvora.ui.XListView;
import com.ralvora.ui2.RequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热列表页面
 * 
 */
public class MusicListFragment extends BaseFragment implements
		OnItemClickListener, RefreshLoadListener {
	private static final String TAG = MusicListFragment.class.getSimpleName();
	/**
	 * Package-visible so MusicResponseListener and MusicErrorListener can stop its refresh and
	 * load-more indicators.
	 */
	XListView listView;
	private MySearchView searchView;
	MyMenuView menuView;
	ImageListAdapter adapter;
	/**
	 * Sent as the &p= parameter of each request, and reset to 1 on a category switch or refresh.
	 */
	int page = 1; // 列表实现分页查询，是第几页

	/**
	 * A null value signals MusicResponseListener to replace the list with the next response
	 * instead of appending to it.
	 */
	List<MusicEntity> entities = new ArrayList<MusicEntity>();

	private OnClickListener searchClickListener = new MusicSearchClickListener(this);
	// 消息处理
	Handler handler = new MusicHandler(this);

	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.fragment_music, container, false);
	}

	@Override
	protected final void initData() {

		listView = (XListView) rootView.findViewById(R.id.music_list_lv);
		listView.stopLoadMore(); // 加载更多
		listView.enableAutoLoad(); // 自动加载
		listView.setOnItemClickListener(this);
		listView.setListViewListener(this);

		adapter = new MusicListAdapter(this, getActivity());
		listView.setAdapter(adapter);

		searchView = (MySearchView) rootView.findViewById(R.id.music_searchview);
		searchView.setOnSearchClickListener(searchClickListener);

		menuView = (MyMenuView) rootView.findViewById(R.id.menuview);
		if (CategoryLists.popularList.size() > 0) {
			menuView.setMenuItems(CategoryLists.popularList);
		} else {
			CategoryLists.loadPopular();
			menuView.setMenuItems(CategoryLists.popularList);
		}
		// The handler is set before checkFirst, so the first selection has somewhere to go.
		menuView.setHandler(handler);
		menuView.checkFirst();

	}

	/**
	 * 列表下拉刷新
	 */
	@Override
	public final void onRefresh() {
		// The worker sleeps two seconds before posting message 1 with the selected menu index.
		new Thread(new MusicRefreshRunnable(this)).start();
	}

	/**
	 * 列表加载更多
	 */
	@Override
	public final void onLoadMore() {
		// The worker sleeps two seconds before posting message 2, which advances the page.
		new Thread(new MusicLoadMoreRunnable(this)).start();
	}

	/**
	 * 加载指定页面的 item
	 * 
	 * @param type
	 *            0为切换列表，1为下拉刷新，2为加载更多
	 */
	public final void loadPage(String requestUrl, int type) {
		// The url is built after the branches, so a type other than 0, 1 or 2 requests the current
		// page unchanged.
		String url = null;
		// 选择列表类型后 加载列表
		if (type == 0) {
			page = 1;
			entities = null;

		} else if (type == 1) { // 下拉刷新
			page = 1;
			entities = null;
		} else if (type == 2) { // 加载更多
			// For example, after page 3 has loaded, load more requests &p=4; if that fails,
			// MusicErrorListener steps page back to 3.
			page++;
		}

		url = requestUrl + "&p=" + String.valueOf(page);

		GsonListRequest<MusicListEntity> request = new GsonListRequest<MusicListEntity>(
				url, MusicListEntity.class, new MusicResponseListener(this),
				new MusicErrorListener(this));
		// Caching is off, so every request goes to the network.
		request.setShouldCache(false);
		RequestHelper.getInstance(getActivity()).addRequest(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click while a reload is still waiting does nothing.
		if (entities == null) {
			return;
		}
		MusicEntity entity = entities.get(position - 1); // header有一个是0

		// 传递数据或者通过intent发送
		Intent intent = new Intent(context, MusicListDetailActivity.class);
		// putExtra with an entity compiles only because MusicEntity is Serializable or Parcelable.
		intent.putExtra("item", entity);
		intent.putExtra("flag", "music");
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the result code, then defers to the default handling.
		Log.d("zhzd", "fragment:收到返回消息 code:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
