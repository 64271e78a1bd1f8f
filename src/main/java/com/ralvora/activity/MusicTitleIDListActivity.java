/*
 * Lists the scores held in one of two offline libraries: AppConfig.primaryDevices for type 1 and
 * AppConfig.secondaryDevices for type 2. Every onResume rebuilds the SelectedTitleItem rows from
 * that library. Only type 1 shows the edit button; entering edit mode reveals select-all and
 * delete, and delete asks for confirmation through TitleClearListener. Tapping a row opens the
 * score online in MusicListDetailActivity when the network is up, and otherwise starts YpLoadTask
 * with PlayCallback. A connectivity receiver, registered in onCreate and unregistered in
 * onDestroy, restarts NetworkService on each change, as every resume also does.
 */
package com.ralvora.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.adapter.BaseListAdapter;
import com.ralvora.application.TanApplication;
import com.ralvora.model.MusicEntity;
import com.ralvora.service.NetworkService;
import com.ralvora.ui.MyToolsView;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import mylib.RecentList;
import app.wifi.AppConfig;
import yp.download.YpLoadTask;
import yp.download.YpProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理音乐 记忆 可查看界面
 */
public class MusicTitleIDListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rows of the current list, rebuilt by loadData; it is null until the first load, and the edit
     * button sets it to null again.
     */
    List<SelectedTitleItem> items;

    ListView listView;

    TextView titleView;

    BaseListAdapter adapter;

    int indexType;

    Context context;

    int type;
    
    private int listId = 1;

    /**
     * Flipped by toggleEditMode; select-all and delete become visible when it turns true.
     */
    public boolean editing = false;

    /**
     * Holds the state the last select-all click applied, which decides whether the next click
     * selects or clears every row.
     */
    public boolean allSelected = false;
    
    private MyToolsView selectAllTools, deleteTools, editTools, backTools;

	private LinearLayout emptyLayout;

	private String titleText;
	
	private Intent serviceIntent;
	
	public String logTag = "MusicTitleIDListActivity";
	
	/**
	 * Bound to this activity; it is registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_music_title_id_list);
        // type picks the library in loadData: 1 is primary, 2 is secondary.
        this.type = getIntent().getExtras().getInt("type");
        this.listView = (ListView) findViewById(R.id.music_titleid_listview);
        this.titleView = (TextView) findViewById(R.id.music_titleid_titletext);
        this.backTools = (MyToolsView) findViewById(R.id.music_titleid_back_tools);
        this.selectAllTools = (MyToolsView) findViewById(R.id.music_titleid_select_all);
        this.deleteTools = (MyToolsView) findViewById(R.id.music_titleid_delete);
        this.editTools = (MyToolsView) findViewById(R.id.music_titleid_edit);
        // Every type except 1 hides the edit button completely, so only the primary library can be
        // edited.
        if (editTools != null && type != 1) {
            editTools.setVisibility(View.GONE);
        }
        this.emptyLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        this.emptyLayout.setOnClickListener(this);
        this.adapter = new MusicTitleAdapter(this);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setId(listId );
        this.titleText = getIntent().getExtras().getString("titletext");
        this.titleView.setText(titleText);
        this.backTools.setContent(getResources().getDrawable(R.drawable.detail_back),
                getResources().getString(R.string.back));
        // Sets the same resource id the view was found by, the id onClick switches on.
        this.backTools.setId(R.id.music_titleid_back_tools);
        this.backTools.setOnClickListener(this);
        this.selectAllTools.setContent(getResources().getDrawable(R.drawable.bt_select_all), getResources().getString(
                R.string.selectAll));
        this.selectAllTools.setId(R.id.music_titleid_select_all);
        this.selectAllTools.setOnClickListener(this);
        this.deleteTools.setContent(getResources().getDrawable(R.drawable.bt_delete_pressed), getResources().getString(
                R.string.delete));
        this.deleteTools.setId(R.id.music_titleid_delete);
        this.deleteTools.setOnClickListener(this);
        this.deleteTools.setTitleColor(0xffda3637);
        this.editTools.setContent(getResources().getDrawable(R.drawable.bt_edit), getResources().getString(R.string.edit));
        this.editTools.setId(R.id.music_titleid_edit);
        this.editTools.setOnClickListener(this);
        this.editTools.setTitleColor(0xff57c78d);
        String title = getIntent().getExtras().getString("titletext");
        this.titleView.setText(title);
        indexType = getIntent().getExtras().getInt("indextype", 2);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver stays registered for the whole life of the activity, not just while it is
		// resumed.
		registerReceiver(networkReceiver, filter);
    }

    /**
     * 重新加载列表数据，供同包的回调类调用
     */
    static void reloadDataFor(MusicTitleIDListActivity activity, int type) {
        // Static, with the activity passed in, so callback classes in this package can trigger the
        // private reload.
        activity.reloadData(type);
    }

    /**
     * 重新加载列表数据
     */
    private void reloadData(int type) {
        // Both branches rebuild items; notifyDataSetChanged is called only when rows existed
        // before the rebuild.
        if (items == null) {
        	loadData(type, null);
        } else {
        	loadData(type, null);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(int type, RecentList recentList) {
        // For types 1 and 2, the recentList argument is replaced by the matching library, which
        // must not be null.
        switch (type) {
            case 1:
                recentList = AppConfig.primaryDevices;
                break;
            case 2:
                recentList = AppConfig.secondaryDevices;
                break;
            default:
                break;
        }
        items = new ArrayList<SelectedTitleItem>();
        int count = recentList.size();
        // With no entries, the adapter is given the new empty list too, so no old row stays.
        if (count == 0) {
        	adapter.setItems(items);
        	updateEmptyView();
        } else {
	        // Each row takes the library's page id at index i as a string, plus its title, and
	        // starts unselected; a library holding pages 12 and 30 gives rows "12" and "30" in
	        // index order.
	        for (int i = 0; i < count; i++) {
	            SelectedTitleItem item = new SelectedTitleItem(this);
	            item.id = String.valueOf(recentList.getPage(i));
	            item.title = recentList.getTitle(i);
	            item.selected = false;
	            items.add(item);
	        }
	        adapter.setItems(items);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Becoming topActivity makes dialogs built on topActivity, such as the delete confirmation
        // and the piano alerts, attach to this screen. Reloading on each resume shows removals
        // made on the detail screen.
        TanApplication.topActivity = this;
        MobclickAgent.onResume(this);
        reloadData(type);
        updateEmptyView();
        
        restartService();
    }
    
    /**
     * Stops and then starts NetworkService with one reused intent, so a running instance is
     * stopped before the new start request is sent.
     */
    final void restartService() {
		Log.w("net", "resetService");
		if (serviceIntent == null) {
			serviceIntent = new Intent(this, NetworkService.class);
		}
		stopService(serviceIntent);
		startService(serviceIntent);
	}
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    private void updateEmptyView() {
    	// Titles containing "历史" (history) never show the empty placeholder. The placeholder is
    	// hidden again once the list has entries.
    	if (TextUtils.isEmpty(titleText) || titleText.contains("历史")) {
    		return;
    	}
    	// A null list and an empty list are treated alike, swapping the list out for the
    	// placeholder.
    	if(items == null || items.size() == 0) {
    		emptyLayout.setVisibility(View.VISIBLE);
    		listView.setVisibility(View.GONE);
    	} else {
    		emptyLayout.setVisibility(View.GONE);
    		listView.setVisibility(View.VISIBLE);
    	}
    }
    @Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        	case R.id.ll_nodata:
        		// Tapping the empty placeholder acts like the back button, by sending backTools
        		// through this same switch.
        		onClick(backTools);
        		break;
            case R.id.music_titleid_back_tools:
                // 返回
                finish();
                break;
            case R.id.music_titleid_select_all:
                // 全选
                if (!allSelected) {
                    // The icon stays the same; only the label switches between selectAll and
                    // abortAll.
                    selectAllTools.setContent(getResources().getDrawable(R.drawable.bt_select_all), getResources()
                            .getString(R.string.abortAll));
                    if (items != null && items.size() > 0) {
                        for (SelectedTitleItem item : items) {
                            item.selected = true;
                        }
                    }
                } else {
                    selectAllTools.setContent(getResources().getDrawable(R.drawable.bt_select_all), getResources()
                            .getString(R.string.selectAll));
                    if (items != null && items.size() > 0) {
                        for (SelectedTitleItem item : items) {
                            item.selected = false;
                        }
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                // Flipped after the rows change, so it records the state that was just applied.
                allSelected = !allSelected;
                break;
            case R.id.music_titleid_delete:
                // 删除
                if (items != null && items.size() > 0) {
                    // The confirmation is shown once as soon as any selected row is found; with
                    // nothing selected, no dialog appears.
                    for (SelectedTitleItem item : items) {
                        if (item.selected) {
                          DialogHelper.getInstance(TanApplication.topActivity)
                            .showDialog("提示", "  确认要删除选中的乐谱么？", new TitleClearListener(this));

                            break;
                        }
                    }
                }
                break;
            case R.id.music_titleid_edit:
                // 切换到 编辑模式
                if (items != null && items.size() != 0 && type == 1) {
                    toggleEditMode();
                    // Setting items to null makes the next reloadData skip the notify; since
                    // toggleEditMode has already reloaded once, the rows are rebuilt twice.
                    items = null;
                    reloadData(type);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, because this plain ListView has no header row.
        SelectedTitleItem item = items.get(position);
        openMusic(item.id);
    }

    /**
     * 打开乐谱，供同包的回调类调用
     */
    static void openMusicFor(MusicTitleIDListActivity activity, String musicId) {
        activity.openMusic(musicId);
    }

    private void openMusic(String musicId) {
    	// When online, the detail screen gets a MusicEntity holding only the id and the display
    	// URL, passed with the same extras the list screen uses.
    	if (NetworkUtils.isNetworkAvailable()) {
    		MusicEntity entity = new MusicEntity();
            entity.setDetailurl("http://www.scores.example/codeindex.php?c=yuepu&m=ypDisplay&yid=" + musicId);
            entity.setId(musicId);
            Intent intent = new Intent(context, MusicListDetailActivity.class);
            intent.putExtra("item", entity);
            intent.putExtra("flag", "music");
            startActivity(intent);
    	} else {
    		YpProgressDialog progressDialog = new YpProgressDialog(this);
            PlayCallback callback = new PlayCallback(this, musicId);
            Log.w("Offline", "musicId" + musicId);
            // When offline, the id must be numeric for parseInt; viewType 2 is passed to
            // YpLoadTask with PlayCallback.
            Thread loadThread = new Thread(new YpLoadTask(Integer.parseInt(musicId), 2, progressDialog, progressDialog, callback));
            loadThread.start();
    	}
    }

    /**
     * The labels and visibility are chosen from the old value of editing before it flips. Leaving
     * edit mode makes select-all and delete INVISIBLE, so they keep their space. The reload at the
     * end rebuilds every row unselected.
     */
    final void toggleEditMode() {
        if (editing) {
            editTools.setContent(getResources().getDrawable(R.drawable.bt_edit), getResources().getString(R.string.edit));
            selectAllTools.setVisibility(View.INVISIBLE);
            deleteTools.setVisibility(View.INVISIBLE);
        } else {
            editTools.setContent(getResources().getDrawable(R.drawable.bt_edit), getResources().getString(R.string.done));
            selectAllTools.setVisibility(View.VISIBLE);
            deleteTools.setVisibility(View.VISIBLE);
        }
        editing = editing ? false : true;
        reloadData(type);
    }

	public static class NetworkChangeReceiver extends BroadcastReceiver {
		final MusicTitleIDListActivity activity;
		public NetworkChangeReceiver(MusicTitleIDListActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any connectivity broadcast restarts the service, whatever the new network state is.
			activity.restartService();
		}
	}

}
