/*
 * Builds the "my" page: a user header above a column of entry rows. Each row stores its own Intent
 * as its tag, so one onClick serves every row. Clicking the header opens the login screen only
 * when the user is logged out; clicking any other row starts that row's Intent. The rows appear in
 * this order: favorites, recent, offline, the menu entries, then settings. showUser fills the
 * header once at setup, and again on resume when the member flag is set.
 */
package com.ralvora.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.ralvora.R;
import com.ralvora.activity.MusicListWithTitleActivity;
import com.ralvora.activity.MusicTitleIDListActivity;
import com.ralvora.activity.MyLoginInfoActivity;
import com.ralvora.activity.MySettingActivity;
import com.ralvora.base.BaseFragment;
import com.ralvora.base.BaseNormalViewActivity;
import com.ralvora.config.CategoryLists;
import com.ralvora.config.UserSession;
import com.ralvora.model.ConInfoEntity;
import com.ralvora.ui.MyView;
import com.ralvora.ui.NormalView;
import com.ralvora.ui2.AppUtil;
import com.ralvora.ui2.PreferenceUtil;
import com.ralvora.ui2.RequestHelper;

/**
 * 我的：用户信息，收藏、最近、离线乐谱，菜单页面和设置
 */
public class MySettingFragment extends BaseFragment implements OnClickListener {
	MyView myView;
	private LinearLayout entries;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_myset, container, false);
	}

	@Override
	protected final void initData() {
		myView = (MyView) rootView.findViewById(R.id.myset_myview);
		myView.setOnClickListener(this);
		entries = (LinearLayout) rootView.findViewById(R.id.myset_entries);
		// Both category lists are loaded only while empty, so they are shared across visits.
		if (CategoryLists.favoriteList.size() == 0) {
			CategoryLists.loadFavorites();
		}
		if (CategoryLists.menuList.size() == 0) {
			CategoryLists.loadMenu();
		}
		for (ConInfoEntity info : CategoryLists.favoriteList) {
			addEntry(info.getName(), info.getUrl(), MusicListWithTitleActivity.class);
		}
		// Recent and offline open the same screen and differ only by the type extra, 2 or 1. The
		// extra can be added after the row is made because the row's tag holds this same Intent
		// object.
		addEntry(getString(R.string.myset_recent), null, MusicTitleIDListActivity.class).putExtra("type", 2);
		addEntry(getString(R.string.myset_offline), null, MusicTitleIDListActivity.class).putExtra("type", 1);
		for (ConInfoEntity info : CategoryLists.menuList) {
			addEntry(info.getName(), info.getUrl(), BaseNormalViewActivity.class);
		}
		addEntry(getString(R.string.myset_setting), null, MySettingActivity.class);
		showUser();
	}

	/**
	 * Adds a row that starts the given screen; the returned intent takes further extras.
	 */
	private Intent addEntry(String name, String url, Class<?> screen) {
		Intent intent = new Intent(context, screen);
		// Every entry gets the same three extras; rows without a URL put a null value.
		intent.putExtra("normalInfoUrl", url);
		intent.putExtra("normalInfoTitle", name);
		intent.putExtra("titletext", name);
		NormalView row = new NormalView(context, null);
		row.setContentText(name);
		// onClick reads the destination back from this tag.
		row.setTag(intent);
		row.setOnClickListener(this);
		entries.addView(row);
		return intent;
	}

	/**
	 * 用户信息：名字、头像、登录状态，VIP图标
	 */
	final void showUser() {
		UserSession session = UserSession.getInstance(context);
		boolean loggedIn = session.isLoggedIn();
		myView.setName(loggedIn ? session.getUserName() : getString(R.string.myset_no_login));
		myView.setState(getString(loggedIn ? R.string.myset_logged_in : R.string.myset_to_login));
		// The VIP icon shows only when the user is logged in and the stored flag is true.
		myView.setStateIconVisible(loggedIn && PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool"));
		String photo = session.getUserPhoto();
		// The photo is fetched only for a logged-in user with a non-empty URL. Width and height 0
		// ask Volley not to scale the image, and the null error listener means a failed load
		// leaves the old photo in place.
		if (loggedIn && !TextUtils.isEmpty(photo)) {
			RequestHelper.getInstance(context).addRequest(new ImageRequest(photo, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					// Volley delivers responses on the main thread, so the view can be set here
					// directly.
					myView.setPhoto(bitmap);
				}
			}, 0, 0, Bitmap.Config.RGB_565, null));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login, logout and the member pages set the flag.
		if (AppUtil.returnedFromMember && myView != null) {
			// The flag is cleared before the reload, so the next resume does not reload again. The
			// null check covers a resume that comes before initData has run.
			AppUtil.returnedFromMember = false;
			showUser();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == myView) {
			// A logged-in user's click on the header does nothing.
			if (!UserSession.getInstance(context).isLoggedIn()) {
				Intent intent = new Intent(context, MyLoginInfoActivity.class);
				intent.putExtra("loginInfoUrl", "https://www.sheetmusic.example/codeindex.php?c=member&m=login");
				startActivity(intent);
			}
		} else {
			// Every clickable other than the header is an entry row, so its tag is an Intent.
			startActivity((Intent) v.getTag());
		}
	}
}
