/*
 * Shows a titled list of scores, fetched page by page from the base URL in the "normalInfoUrl"
 * extra. loadList adds a page number, sends the request through HttpLoader with MusicListParser,
 * and hands the reply to ListLoadCallback. Pull-to-refresh and load-more each start a new thread
 * with a runnable that holds this activity. The static finishRefresh and finishLoadMore let
 * callback classes in this package reset the list's indicators. Tapping a row opens
 * MusicListDetailActivity with that entity and the flag "music".
 */
package com.ralvora.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.adapter.BaseListAdapter;
import com.ralvora.fragment.MusicListFragment;
import com.ralvora.model.MusicEntity;
import com.ralvora.e.HttpLoader;
import com.ralvora.e.ImageLoader;
import com.ralvora.e.RequestInfo;
import com.ralvora.parse.MusicListParser;
import com.ralvora.ui.MyToolsView;
import com.ralvora.ui.RefreshLoadListener;
import com.ralvora.ui.XListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MusicListWithTitleActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RefreshLoadListener {

    static final String TAG = MusicListFragment.class.getSimpleName();
    
    Context context;

    XListView listView;

    TextView titleText;

    BaseListAdapter adapter;

    MyToolsView backTools;
    
    /**
     * 代表当前列表的URL，根据这个URL可加载更多数据
     */
    public String url;

    /**
     * 列表的标题
     */
    public String title;

    /**
     * 加载的页码
     */
    private int page = 1;

    /**
     * 音乐数据
     */
    List<MusicEntity> musicList = new ArrayList<MusicEntity>();

    /**
     * 图片加载类
     */
    ImageLoader imageHelper;

    /**
     * Handler消息处理
     */
    Handler handler = new ListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Created once the activity has its context: the image cache may need its cache folder.
        this.imageHelper = new ImageLoader(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The launching intent must carry both extras; the url is the base that loadList pages
        // through.
        this.url = (String) getIntent().getExtras().get("normalInfoUrl");
        this.title = getIntent().getExtras().getString("normalInfoTitle");
        setContentView(R.layout.layout_mycollection);
        this.listView = (XListView) findViewById(R.id.mycollection_listview);
        // Pull-to-refresh is on from the start, and the load-more footer starts out stopped.
        this.listView.enablePullRefresh();
        this.listView.stopLoadMore();
        this.listView.setOnItemClickListener(this);
        this.listView.setListViewListener(this);
        this.titleText = (TextView) findViewById(R.id.mycollection_titletext);
        this.titleText.setText(title);
        this.adapter = new MusicListAdapter(this);
        this.listView.setAdapter(adapter);
        this.backTools = (MyToolsView) findViewById(R.id.mcoll_back_tools);
        this.backTools.setContent(getResources().getDrawable(R.drawable.detail_back), getResources()
                .getString(R.string.back));
        this.backTools.setOnClickListener(this);
        // Flag 0 requests page 1.
        loadList(url, 0);
    }

    /**
     * 下拉刷新
     */
    @Override
    public final void onRefresh() {
        // Each pull starts its own thread running DelayedRefreshRunnable with this activity.
        new Thread(new DelayedRefreshRunnable(this)).start();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public final void onLoadMore() {
        // Each load-more gesture starts its own thread running DelayedLoadMoreRunnable.
        new Thread(new DelayedLoadMoreRunnable(this)).start();
    }

    /**
     * 点击了列表的某一项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Minus one skips the XListView header row; position 0 would index -1. The row comes from
        // the adapter, which keeps the shown rows while a reload has set musicList to null.
        MusicEntity entity = (MusicEntity) adapter.getItem(position - 1);
        Intent intent = new Intent(context, MusicListDetailActivity.class);
        intent.putExtra("item", entity);
        intent.putExtra("flag", "music");
        startActivity(intent);
    }

    /**
     * 加载数据
     * 
     * @param url
     * @param flag 0 初始化，1 刷新，2 加载下一页
     */
    public final void loadList(String url, int flag) {
        // Flags 0 and 1 reset page to 1 and drop musicList; flag 2 keeps the list and increments
        // page first, so after page 3 the request ends with "&p=4". The page is joined with "&",
        // which assumes the base url already has a query part.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.context = context;
        requestInfo.parser = new MusicListParser();
        requestInfo.headers = new HashMap<String, String>();
        if (flag == 0) {
            page = 1;
            musicList = null;
            requestInfo.url = url + "&p=" + String.valueOf(page);
        } else if (flag == 1) {
            page = 1;
            musicList = null;
            requestInfo.url = url + "&p=" + String.valueOf(page);
        } else if (flag == 2) {
            page++;
            requestInfo.url = url + "&p=" + String.valueOf(page);
        }
        HttpLoader loader = new HttpLoader();
        loader.start(requestInfo, new ListLoadCallback(this));
    }

    /**
     * 刷新结束，更新列表状态和刷新时间
     */
    static void finishRefresh(MusicListWithTitleActivity activity) {
        // Stops both the header and footer indicators and stamps the header with the current time
        // in the default DateFormat.
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.listView.setHeaderTime("" + DateFormat.getInstance().format(new Date()));
    }

    /**
     * 加载更多结束，更新列表状态和刷新时间
     */
    static void finishLoadMore(MusicListWithTitleActivity activity) {
        // Marks the footer as having no more items; the refresh indicator is not stopped here.
        activity.listView.setFooterNoMore();
        activity.listView.setHeaderTime("" + DateFormat.getInstance().format(new Date()));
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mcoll_back_tools:
                // The back button is the only handled click.
                finish();
                break;

            default:
                break;
        }
    }
    /**
     * 友盟支持
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics agent records when this screen starts and stops
        // being shown.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }    
}
