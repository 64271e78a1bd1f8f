/*
 * Shows one score's detail page in a WebView with back, collect, download and share buttons. The
 * score arrives as the "item" extra. Each onResume sends a collected-state request whose result
 * goes to IsCollectCallback, and sets the download icon from whether the offline library
 * AppConfig.primaryDevices holds the score's numeric id. Collect needs a logged-in session.
 * Download also needs the VIP preference; it then either removes the score from the library or, if
 * there is space, starts a YpLoadTask download. While resumed, the screen is the main screen's
 * MIDI handler and releases that role in onDestroy if it still holds it.
 */
package com.ralvora.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralvora.R;
import com.ralvora.application.TanApplication;
import com.ralvora.base.BaseListDetailActivity;
import com.ralvora.d.MidiEventHandler;
import com.ralvora.config.UserSession;
import com.ralvora.fragment.MusicListFragment;
import com.ralvora.model.MusicEntity;
import com.ralvora.e.HttpLoader;
import com.ralvora.e.ImageLoader;
import com.ralvora.e.RequestInfo;
import com.ralvora.parse.CollectResultParser;
import com.ralvora.parse.IsCollectResultParser;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.NetworkUtils;
import com.ralvora.ui2.PreferenceUtil;
import app.wifi.AppConfig;
import mylib.RecentList;
import yp.download.YpLoadTask;
import yp.download.YpProgressDialog;

import java.util.HashMap;

/**
 * 处理音乐详情的界面
 */
public class MusicListDetailActivity extends BaseListDetailActivity<MusicEntity> 
    implements View.OnClickListener, MidiEventHandler {

    private String logTag = "MusicListDetailActivity";

    Context context;
    
    static final String TAG = MusicListFragment.class.getSimpleName();
    
    /**
     * Built when the activity object is constructed, before any view exists. It is attached to the
     * WebView in loadData only for the "music" flag.
     */
    private WebViewClient webViewClient = NetworkUtils.createWebViewClient(new MusicDetailWebClient(this));
    
    /**
     * Created once in afterViewsInit, together with the share SDK init; the share click
     * dereferences it without a null check.
     */
    private OnekeyShare oneKeyShare;
    
    /**
     * Maps the cover image URL to a local file path, which the share panel uses as its image.
     */
    private ImageLoader shareImageHelper;

    /**
     * Reads the score from the "item" extra and gives every toolbar button its default state: not
     * collected and not downloaded. All four buttons route to onClick; the real icon states are
     * set later by onResume and the collect callback.
     */
    @Override
    protected final void afterViewsInit() {
        context = this;
        shareImageHelper = new ImageLoader(context);
        entity = (MusicEntity) getIntent().getSerializableExtra("item");
        backTools.setContent(getResources().getDrawable(R.drawable.detail_back), getResources().getString(R.string.back));
        collectTools.setContent(getResources().getDrawable(R.drawable.detail_nocollect), getResources()
                .getString(R.string.collect));
        collectTools.setOnClickListener(this);
        downloadTools.setContent(getResources().getDrawable(R.drawable.detail_nodownload), getResources().getString(
                R.string.download));
        downloadTools.setOnClickListener(this);
        shareTools.setContent(
        		getResources().getDrawable(R.drawable.detail_share), getResources().getString(R.string.share));
        shareTools.setOnClickListener(this);
        backTools.setOnClickListener(this);
        // The null check means the SDK is initialised and the share panel built at most once per
        // activity instance, even if this method runs again.
        if (oneKeyShare == null) {
        	ShareSDK.initSDK(this);
        	oneKeyShare = new OnekeyShare();
        }
    }
    
    /**
     * Only the drawable changes between the two states; the label is the download string either
     * way.
     */
    private void updateDownloadIcon(boolean hasDownloaded) {
    	if (hasDownloaded)
    		downloadTools.setContent(getResources().getDrawable(R.drawable.detail_hasdownload), getResources().getString(
                    R.string.download));
    	else
    		downloadTools.setContent(getResources().getDrawable(R.drawable.detail_nodownload), getResources().getString(
    				R.string.download));
    }

    /**
     * 更新收藏按钮图标，供同包的回调类调用
     */
    static void updateCollectIcon(MusicListDetailActivity activity, boolean collected) {
        // Static, with the activity passed in, so that callback classes in this package can reach
        // the inherited collectTools; it mirrors updateDownloadIcon.
        if (collected)
            activity.collectTools.setContent(activity.getResources().getDrawable(R.drawable.detail_hascollect),
                    activity.getResources().getString(R.string.collect));
        else
            activity.collectTools.setContent(activity.getResources().getDrawable(R.drawable.detail_nocollect),
                    activity.getResources().getString(R.string.collect));
    }

    @Override
    protected final void loadData() {
        // The WebView is configured on every call, but a page is loaded only when the inherited
        // flag is "music"; any other flag leaves it blank.
        NetworkUtils.setupWebView(webView);
        if ("music".equals(flag)) {
            webView.loadUrl(entity.getDetailurl());
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(webViewClient);
        }
    }
    
    /**
     * Refreshes the download icon from whether the offline library holds this score's page id.
     */
    final void refreshDownloadIcon() { 
    	// Restores entity from the intent first, because the parse below dereferences it.
    	ensureMusicEntity();
    	// If the offline library has not been created yet, the icon keeps whatever state it
    	// already had.
    	if(AppConfig.primaryDevices != null){
            // The library is keyed by the score id parsed as an int; for example, id "1024" checks
            // page 1024. A non-numeric id makes parseInt throw NumberFormatException.
            if(AppConfig.primaryDevices.containsPage(Integer.parseInt(entity.getId()))) {
                updateDownloadIcon(true);
            } else {
                updateDownloadIcon(false);
            }
    	}
    }

    /**
     * Falls back to the "item" extra only when the field is null; if the extra is also missing,
     * the field stays null.
     */
    private void ensureMusicEntity() {
    	if (entity == null) {
    		entity = (MusicEntity) getIntent().getSerializableExtra("item");
    		if (entity == null) {
    		}
    	}
    }

    @Override
    protected void onResume() {
        // The order is: take the MIDI role, refresh the download icon, send the collected-state
        // request, then resume the WebView. Re-asking on every resume re-syncs the collect icon
        // after returning from login or another screen.
        super.onResume();
        // 接收钢琴连接/断开, 直到本界面关闭
        if (MainActivity.instance != null) {
            // Replaces whatever handler the main screen held; onDestroy gives it back only if no
            // later screen has taken over.
            MainActivity.instance.midiHandler = this;
        }
      
        refreshDownloadIcon();
        
        ensureMusicEntity();
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.context = context;
        requestInfo.parser = new IsCollectResultParser();
        requestInfo.headers = new HashMap<String, String>();
        // The score id is appended as the yid query value; IsCollectResultParser turns the reply
        // into what IsCollectCallback receives.
        requestInfo.url = "http://www.scores.example/codeindex.php?d=android&c=yuepu&m=pgSc&yid="
                + entity.getId();
        
        HttpLoader loader = new HttpLoader();
        loader.start(requestInfo, new IsCollectCallback(this));
      
        webView.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with webView.onResume in onResume, so page activity is paused while the screen is
        // hidden.
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer screen's registration when this one is destroyed later.
        if (MainActivity.instance != null && MainActivity.instance.midiHandler == this) {
            MainActivity.instance.midiHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; an unknown id does nothing.
        switch (v.getId()) {
            case R.id.back_tools:
                // 返回
                finish();
                break;
            
            case R.id.collect_tools:
                // While the login dialog is shown, no collect request goes out.
                if (!checkLogin()) {
                    break;
                }
                // Restores entity before its id is put into the URL.
                ensureMusicEntity();
                RequestInfo requestInfo = new RequestInfo();
                requestInfo.context = context;
                requestInfo.parser = new CollectResultParser();
                requestInfo.headers = new HashMap<String, String>();
                // Sends the collect request for this score id; the reply is parsed by
                // CollectResultParser and handled by CollectCallback.
                requestInfo.url =
                        "http://www.scores.example/codeindex.php?d=android&c=yuepu&m=inScYp&yid="
                                + entity.getId();
                HttpLoader loader = new HttpLoader();
                loader.start(requestInfo, new CollectCallback(this));
                break;

            case R.id.download_tools:
                if (checkLogin()) {
                    UserSession.getInstance(this);
                    // The VIP state is read from stored preferences; a non-VIP user sees only the
                    // member dialog, and nothing is downloaded.
                    boolean isVip = PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool");
                    if (!isVip) {
                        DialogHelper.getInstance(context).showMemberDialog(MusicListDetailActivity.this);
                    } else {
                        isVip = true;
                    }
                    if (isVip) {
                        ensureMusicEntity();
                        // The main screen sets up the offline library; a screen restored without
                        // it reads the stored one the same way.
                        if (AppConfig.primaryDevices == null) {
                            AppConfig.primaryDevices = new RecentList("lxk.yp", 40);
                        }
                        // Download acts as a toggle: a score already in the library is removed and
                        // its icon reset, and any other score is downloaded if there is room.
                        if(AppConfig.primaryDevices.containsPage(Integer.parseInt(entity.getId()))){
                            AppConfig.primaryDevices.removePage(Integer.parseInt(entity.getId()));
                            DialogHelper.getInstance(context).showToast("乐谱已从离线库删除");
                            updateDownloadIcon(false);
                        } else {
                            // 检测离线乐谱库是否已满
                            if(AppConfig.primaryDevices.size() < AppConfig.primaryDevices.getCapacity()) {
                                // viewType 1 is passed through to YpLoadTask and DownloadCallback;
                                // the offline-open path in MusicTitleIDListActivity passes 2
                                // instead.
                                downloadMusic(1);
                            } else {
                                new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setNegativeButton("确定", null)
                                .setMessage("本地乐谱库已满，请删除一些已下载的乐谱后继续")
                                .show();
                            }
                        }
                    }
                }
                
                break;

            case R.id.share_tools:
            	// Exceptions thrown while filling in or showing the share panel are caught here
            	// and do not propagate out of onClick.
            	try {
					oneKeyShare.disableSSOWhenAuthorize();
					oneKeyShare.setTitleUrl(entity.getDetailurl());
					oneKeyShare.setTitle(getString(R.string.app_name));
					oneKeyShare.setText(entity.getTitle());
					// The shared image is the local copy of the cover picture found through
					// ImageLoader.
					oneKeyShare.setImagePath(shareImageHelper.getLocalPath(entity.getPicUrl()));
					oneKeyShare.setUrl(entity.getDetailurl());
					oneKeyShare.show(this);
				} catch (Exception e) {
				}
            	break;
            
            default:
                break;
        }
    }
    
    /**
     * Returns true for a logged-in session. Otherwise it shows a two-button dialog, where
     * confirming goes through LoginOnClickListener, and returns false so the caller stops.
     */
    private boolean checkLogin() {
        UserSession session = UserSession.getInstance(this);
        if (!session.isLoggedIn()) {
          DialogHelper.getInstance(this).showDialogWithButtons("温馨提示",
              "   亲，您还没有登录 暂时无法下载哦",
              "现在登陆", "一会再说",
              new LoginOnClickListener(this), 
              new EmptyOnClickListener(this));
          return false;
        } else {
            return true;
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is logged; the request code and the data go unhandled to the
		// superclass.
		Log.d("zhzd", "MusicListDetailActivity收到的返回消息 code:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs YpLoadTask on a new plain thread. The same YpProgressDialog is passed in both progress
	 * positions, and completion goes to DownloadCallback along with viewType. entity must be set
	 * and hold a numeric id.
	 */
	public final void downloadMusic(final int viewType) {

		YpProgressDialog progressDialog = new YpProgressDialog(MusicListDetailActivity.this);
        DownloadCallback callback = new DownloadCallback(MusicListDetailActivity.this, viewType);
        Thread loadThread = new Thread(new YpLoadTask(Integer.parseInt(entity.getId()), viewType, progressDialog, progressDialog, callback));
		loadThread.start();
    }

    /**
     * 钢琴已断开
     */
    @Override
    public final void onDeviceDetached(UsbDevice device) {
        // The toast and alert attach to TanApplication.topActivity, not to this screen, so they
        // appear on whichever screen is on top; nothing is shown if it is null.
        if(TanApplication.topActivity != null) {
            Toast.makeText(TanApplication.topActivity, "极客智能钢琴已断开", Toast.LENGTH_SHORT).show();

            new AlertDialog.Builder(TanApplication.topActivity)
            .setTitle("重要提示")
            .setMessage("智能钢琴已断开，如果您需要再次连接智能钢琴，请您重启App后再进行连接！")
            .setNegativeButton("确定", null)
            .show();
        }
    }

    /**
     * Status updates from the piano are ignored on this screen.
     */
    @Override
    public final void onStatus(int status) {
    }

    /**
     * 钢琴已连接
     */
    @Override
    public final void onDeviceAttached(UsbDevice device) {
        // Only a toast is shown on connect, and only when a top activity is known.
        if(TanApplication.topActivity != null) Toast.makeText(TanApplication.topActivity, "极客智能钢琴已连接", Toast.LENGTH_SHORT).show();
    }

}
