/*
 * Shows a search screen for one of three content kinds chosen by the "searchFlag" argument, with a
 * list of past keywords and a paged result list. A keyboard search or a history tap stores the
 * keyword and posts message 0 to the handler; a keyboard search also saves the keyword to the
 * "history" preference. A load-more waits two seconds on a worker thread and posts message 2. The
 * handler records the kind in loadType and calls loadData, which builds the page URL and starts a
 * request whose callback replaces or extends the results in the adapter picked by initData.
 * needRefresh keeps a load-more from sending until a response has arrived since the last request.
 */
package com.ralvora.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.volley.toolbox.NetworkImageView;
import com.ralvora.R;
import com.ralvora.activity.CommunityListDetailActivity;
import com.ralvora.activity.InstrumentListDetailActivity;
import com.ralvora.activity.MusicListDetailActivity;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.adapter.NetworkErrorHandler;
import com.ralvora.base.BaseFragment;
import com.ralvora.config.AppConfig;
import com.ralvora.model.BaseEntity;
import com.ralvora.model.CommunityEntity;
import com.ralvora.model.InstrumentEntity;
import com.ralvora.model.MusicEntity;
import com.ralvora.model.ReturnResult;
import com.ralvora.e.RequestController;
import com.ralvora.e.RequestInfo;
import com.ralvora.net.UrlUtil;
import com.ralvora.parse.CommunityListParser;
import com.ralvora.parse.InstrumentListParser;
import com.ralvora.parse.MusicListParser;
import com.ralvora.ui.RefreshLoadListener;
import com.ralvora.ui.XListView;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.ParseUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment implements OnClickListener,OnItemClickListener,RefreshLoadListener {
	/**
	 * Also names the back stack entry in CommunitySearchClickListener and is passed to the result
	 * callback.
	 */
	public static final String TAG = SearchFragment.class
			.getSimpleName();

	EditText searchInput;
	ImageView clearButton;
	private Button cancelButton;
	ListView historyList;
	XListView resultList;
	private SearchHistoryAdapter historyAdapter;
	/*历史界面头部布局和尾部布局*/
	private View historyHeader;
	private View historyFooter;
	/**
	 * Every saved entry, newest first, including any beyond the ten shown; onItemClick indexes it
	 * with the row position minus one.
	 */
	private String[] historyItems;
	/* 结果布局和历史布局 */
	private LinearLayout resultLayout;
	private LinearLayout historyLayout;
	
	/**
	 * One of "musicSearch", "communitySearch" or "instrumentSearch"; it picks the result adapter,
	 * the URL prefix and parser, and the detail screen.
	 */
	private String searchFlag;
	
	/*搜索查询关键字*/
	static String searchKeyword ;
	/* 分页数*/
	static int pageIndex =0;
	
	ImageListAdapter resultAdapter;
	private List<MusicEntity> musicList = new ArrayList<MusicEntity>();
	private List<CommunityEntity> communityList=new ArrayList<CommunityEntity>();
	private List<InstrumentEntity> instrumentList=new ArrayList<InstrumentEntity>();
	/**
	 * URL prefix set by loadData when it first builds the request; the encoded keyword and paging
	 * parameters are appended on each call.
	 */
	private static String searchUrl; 
	/*请求结果*/
	List<BaseEntity> results=new ArrayList<BaseEntity>();
	/**
	 * Kind of the last handled message, 0 for a search and 2 for a load-more; it gates sending in
	 * loadData and picks the toast text in the callback. The starting 3 matches neither.
	 */
	int loadType = 3;
	/**
	 * Built once by loadData and reused; only its url changes per call.
	 */
	private RequestInfo request;
	/**
	 * Set true by each response and false at the end of each loadData call, so a load-more
	 * advances the page and sends only when a response has come since the last request.
	 */
	boolean needRefresh = false;
	private Message message;
	
	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			 // Only the keyboard's search action is handled; any other action returns false so
			 // default handling runs.
			 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				searchKeyword = searchInput.getText().toString().trim();
				/*清空数据*/
				if (results != null) {
					results.clear();
					resultAdapter.notifyDataSetChanged();
				}
				/*设置pageindex*/
				pageIndex = 0;
				/*判断关键字是否为空(搜索关键字)*/
				if(!TextUtils.isEmpty(searchKeyword)){
					// Posted rather than called directly, so loadData runs from the handler with
					// loadType already set to 0.
					sendSearchMessage();
					//保存历史记录到本地。
					String history = searchInput.getText().toString();
					// History is one comma-joined string, newest first, in the "network_url"
					// preferences; the saved text is the untrimmed input, so it can differ from
					// searchKeyword by surrounding spaces.
					SharedPreferences	sPreferences = context.getSharedPreferences("network_url",
							Activity.MODE_PRIVATE);
					String saved = sPreferences.getString("history", "");
					// Skips prepending only when "keyword," is already a whole entry.
					if(!(","+saved).contains(","+history+",")){
						// Example: saved "a,b," with keyword "c" becomes "c,a,b,"; keyword "a"
						// matches ",a," and leaves the string unchanged.
						StringBuffer buffer = new StringBuffer(saved);
						buffer.insert(0, history+",");
						sPreferences.edit().putString("history", buffer.toString()).commit();
					}
					// true tells the editor the action was consumed.
					return true;
				}else{
					// An empty keyword only hides the keyboard; the old results were already
					// cleared above.
					hideKeyboard(v);
				}
			 }
			 return false;
		}

	};
	
	/**
	 * 根据用户的输入调整button显示的隐藏
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable edit) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The clear button shows only while the field holds text.
			if (s.length() == 0)
				clearButton.setVisibility(View.GONE);
			else
				clearButton.setVisibility(View.VISIBLE);

		}

	};
	
	/*调用发送消息,异步刷新数据*/
	final void sendSearchMessage(){
		// A fresh Message is obtained on each call; what 0 makes the handler run loadData(0).
		message = Message.obtain(); message.what =0;
		handler.sendMessage(message);
	}
	
	/*Handler，异步处理*/
	Handler handler = new Handler() {
		// Runs on the thread that built this fragment, since the Handler is created without a
		// Looper; the worker thread's load-more message is delivered here.
		public void handleMessage(Message msg) {
			// Stored before loadData runs, so loadData and the later callback both see this
			// message's kind.
			loadType = msg.what;
			switch (msg.what) {
			case 0:
				loadData(0);
				break;
			case 2:
				loadData(2);
				break;
			default:
				break;
			}
		};
	};

	// --------------------------------BaseFragment生命周期---------------------------------
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.layout_search, container, false);
	}

	@Override
	protected void initData() {
		
		
		searchInput = (EditText)rootView.findViewById(R.id.act_search);
		clearButton = (ImageView) rootView.findViewById(R.id.search_clear_bt);
		cancelButton = (Button) rootView.findViewById(R.id.search_cancel_bt);
		
		historyList = (ListView) rootView.findViewById(R.id.lv_searh_history);
		resultList = (XListView) rootView.findViewById(R.id.lv_searh_result);

		historyLayout =  (LinearLayout) rootView.findViewById(R.id.ll_search_history);
		resultLayout =  (LinearLayout) rootView.findViewById(R.id.ll_search_result);
		
		// The arguments must be set and carry searchFlag; CommunitySearchClickListener passes
		// "communitySearch".
		Bundle arguments = getArguments();
		//获取搜索参数
		searchFlag = arguments.getString("searchFlag");
		
			
		// Set on entry and set back to false when cancel is tapped.
		AppConfig.searchShown=true;
		
		/* 输入框开启焦点 */
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		// Focus and a keyboard toggle let typing start at once.
		searchInput.requestFocus();
		
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInputFromInputMethod(getActivity().getWindow().getDecorView().getWindowToken(),0);
		inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		
		// 输入框搜索事件监听
		searchInput.setOnEditorActionListener(editorActionListener);
		
		// 改变搜索文本输入框监听
		searchInput.addTextChangedListener(textWatcher);

		// 清理文本事件
		clearButton.setOnClickListener(this);
		// Hidden at start; from then on the text watcher shows it whenever the field holds text.
		clearButton.setVisibility(View.GONE);
		// 取消搜索界面事件
		cancelButton.setOnClickListener(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		historyHeader = LayoutInflater.from(context).inflate(R.layout.headerview_search_history, null);
		historyFooter = LayoutInflater.from(context).inflate(R.layout.footerview_search_history, null);
		historyFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sPreferences = context.getSharedPreferences("network_url",Activity.MODE_PRIVATE);
				sPreferences.edit().putString("history", "").commit();
				// Rebuilds the adapter from the now empty preference.
				setupHistory(historyList);
			}
		});

		// The header takes position 0, which is why onItemClick subtracts one from the position.
		historyList.addHeaderView(historyHeader);
		historyList.addFooterView(historyFooter);
		setupHistory(historyList);
		historyList.setOnItemClickListener(this);
		
		/*结论list初始化*/
		resultList.enablePullRefresh();
		resultList.stopLoadMore();
		resultList.setOnItemClickListener(this);
		// 设置监听器
		resultList.setListViewListener(this);
		
		//结果部分：设置适配器和监听器
		if("musicSearch".equals(searchFlag)){
			// Each flag gets an adapter whose rows fit that content kind; the same flag later
			// picks the URL prefix and parser in loadData.
			resultAdapter = new MusicResultAdapter(getActivity());
			resultList.setAdapter(resultAdapter);
		}else if("communitySearch".equals(searchFlag)){
			resultAdapter = new CommunityResultAdapter(getActivity());
			resultList.setAdapter(resultAdapter);
		}else if("instrumentSearch".equals(searchFlag)){
			resultAdapter = new InstrumentResultAdapter(getActivity());
			resultList.setAdapter(resultAdapter);
		}
		//设置结果为空界面
		if (results != null) {
			// The list starts empty and invisible; the callback makes it visible once a non-empty
			// response arrives.
			results.clear();
			resultAdapter.notifyDataSetChanged();
			resultList.setVisibility(View.INVISIBLE);
		}
	}

	final void showResultLayout() {
		/*显示结果布局*/
		historyLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_clear_bt:
				// The text is cleared only while the field has focus, but the history layout is
				// shown either way.
				if (searchInput.isFocused()) {
					searchInput.setText("");
				}
				historyLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				break;
			case R.id.search_cancel_bt:
				/*隐藏键盘*/
				hideKeyboard(v);
				//切换模式
				AppConfig.searchShown=false;
				//取消搜索操作
				FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
				FragmentTransaction transaction = supportFragmentManager.beginTransaction();
				// Cancel closes the screen by removing this fragment in a new transaction.
				transaction.remove(this);
				transaction.commit();
				break;
			default:
				break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	}
	// --------------------------------历史记录---------------------------------

	/**
	 * 显示历史记录。
	 * 
	 * @param lv
	 */
	private void setupHistory(ListView lv) {
		// Rebuilds the adapter from the preference on every call, so it reflects each save and
		// each clear.
		SharedPreferences sPreferences= context.getSharedPreferences("network_url",
				Activity.MODE_PRIVATE);
		// "a,b," splits to ["a","b"] because trailing empty strings are dropped; "" is no entry.
		String history = sPreferences.getString("history", "");
		historyItems = history.length() == 0 ? new String[0] : history.split(",");
		historyAdapter = new SearchHistoryAdapter(context,historyItems);
		// 添加十条数据即可，多了不显示。
		if (historyItems.length >10) {
			String[] tempItems = new String[10];
			System.arraycopy(historyItems, 0, tempItems, 0, 10);
			historyAdapter = new SearchHistoryAdapter(context,tempItems);
		}
		lv.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);

	}

	/**
	 * Plain adapter over a string array, one text row per entry, reusing convertView when one is
	 * given.
	 */
	private class SearchHistoryAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] items;

		public SearchHistoryAdapter(Context context, String[] items) {
			this.items = items;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.search_list_item, null);
			TextView tv = (TextView) convertView.findViewById(R.id.searchlist_item_tv);
			tv.setText(items[position]);
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
		case R.id.lv_searh_history:
			hideKeyboard(view);
			// Position 0 is the header, so position-1 is the entry index; the check drops the
			// header tap and any index past the array.
			if(historyItems.length>0 && (position-1)>=0 && (position-1)<historyItems.length){
				searchInput.setText(historyItems[position-1]);
				showResultLayout();
				searchKeyword=historyItems[position-1];
				// Nothing is reset here, because loadData(0) itself sets page 1 and drops the old
				// results.
				sendSearchMessage();
			}
			break;
		case R.id.lv_searh_result:
			Class<?> clazz = null;
			String flag = null;
			if("musicSearch".equals(searchFlag)){
				clazz = MusicListDetailActivity.class;
				flag = "music";
			}else if("communitySearch".equals(searchFlag)){
				clazz = CommunityListDetailActivity.class;
				flag = "community";
			}else if("instrumentSearch".equals(searchFlag)){
				clazz = InstrumentListDetailActivity.class;
				flag = "instrument";
			}
			//显示详细
			BaseEntity item = (BaseEntity) resultAdapter.getItem(position-1);
			Intent intent = new Intent(context, clazz);
			intent.putExtra("flag",flag);
		    intent.putExtra("item", item);
		    // Request code 11; onActivityResult only passes the result on to super.
		    startActivityForResult(intent, 11);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param v
	 */
	private void hideKeyboard(View v) {
		InputMethodManager inputManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method is active.
		if (inputManger.isActive()) {
			inputManger.hideSoftInputFromWindow(v.getApplicationWindowToken(),
					0);
		}
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the indicator; it does not reload anything.
		resultList.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		// The worker sleeps two seconds, then posts what 2, and the handler runs loadData(2) on
		// its own thread.
		new Thread(new SearchDelayRunnable()).start();
	}
	
	/*加载数据*/
	public void loadData(int type){
		// A new search restarts at page 1 and nulls results so the callback replaces them instead
		// of appending; for example a search for "x" asks for p=1.
		if(type==0){
			pageIndex=1;
			results = null;
		}else if(type==1){
			pageIndex=1;
			results = null;
		}else if(type==2 && needRefresh){
			// Moves on only when the page request goes out (see below).
			pageIndex++;
		}
		// The request and URL prefix are built only once per instance.
		if (request == null) {
			request = new RequestInfo();
			request.context = context;
			request.headers= new HashMap<String, String>();
			if("musicSearch".equals(searchFlag)){
				searchUrl =	"http://www.sheets.example/codeindex.php?d=android&c=yuepu&m=ypSearch&cont=";
				request.parser = new MusicListParser();
			}else if("communitySearch".equals(searchFlag)){
				searchUrl = "http://www.sheets.example/codeindex.php?d=android&c=androidsq&m=invtSch&cont=";
				request.parser = new CommunityListParser();
			}else if("instrumentSearch".equals(searchFlag)){
				searchUrl = "http://ask.sheets.example/index.php?d=android&c=androidVal&m=pnoSearch&cont=";
				request.parser = new InstrumentListParser();
			}
			
		}
		// Example: page 2 for keyword k gives the prefix, then encoded k, then "&p=2&num="
		// followed by AppConfig.pageSize.
		String urlKeyword = UrlUtil.encode(searchKeyword);
		request.url=searchUrl+urlKeyword+"&p="+pageIndex+"&num="+AppConfig.pageSize;
		/*加载完成或加载更多 才请求数据*/
		if((loadType == 2 && needRefresh) || loadType == 0){
			RequestController controller = new RequestController();
			controller.start(request,new SearchResultCallback(context));
		}
		// Cleared after every call, whether or not a request went out, so only the next response
		// turns load-more back on.
		needRefresh = false;
		
	}
	/**
	 * Rows show the picture, a numbered title, the author and the view count.
	 */
	private class MusicResultAdapter extends ImageListAdapter {

		public MusicResultAdapter(Context context) {
			super(context);
		}
		@Override
		protected View createView() {
			View itemView = View.inflate(SearchFragment.this.context,R.layout.pulldown_item,null);
			MusicViewHolder musicViewHolder = new MusicViewHolder();
			musicViewHolder.photo = (NetworkImageView) itemView.findViewById(R.id.music_photo_iv);
			musicViewHolder.title = (TextView) itemView.findViewById(R.id.music_title_tv);
			musicViewHolder.author = (TextView) itemView.findViewById(R.id.music_author_tv);
			musicViewHolder.lookCount = (TextView) itemView.findViewById(R.id.music_looknum_tv);
			itemView.setTag(musicViewHolder);
			return itemView;
		}

		@Override
		protected void bindView(View convertView, int position) {
			// Items come from the adapter's own list, which still holds the shown rows while a new
			// search has cleared results.
			MusicEntity musicEntity = (MusicEntity) getItem(position);
			MusicViewHolder musicViewHolder=(MusicViewHolder)convertView.getTag();
			loadImage(musicViewHolder.photo, ParseUtil.toStringSafe(musicEntity
					.getPicUrl()));
			// Titles are numbered from 1; for example position 0 shows "1. " before the title.
			musicViewHolder.title.setText((position+1)+". "+ParseUtil.toStringOrEmpty(musicEntity
					.getTitle()));
			musicViewHolder.author.setText(ParseUtil.toStringOrEmpty(musicEntity.getUsername()));
			musicViewHolder.lookCount.setText(ParseUtil.toStringOrEmpty(musicEntity.getViews()));
			
		}
	}
	/**
	 * Rows show the picture, the subject, a date built from the dateline timestamp and the hf
	 * value.
	 */
	private class CommunityResultAdapter extends ImageListAdapter {

		public CommunityResultAdapter(Context context) {
			super(context);
		}
		@Override
		protected View createView() {
			View itemView = View.inflate(SearchFragment.this.context,R.layout.layout_community_list_item,null);
			CommunityViewHolder communityViewHolder = new CommunityViewHolder();
			communityViewHolder.photo = (NetworkImageView) itemView.findViewById(R.id.community_photo_iv);
			communityViewHolder.title = (TextView) itemView.findViewById(R.id.community_title_tv);
			communityViewHolder.date = (TextView) itemView.findViewById(R.id.community_date_tv);
			communityViewHolder.commentary = (TextView) itemView.findViewById(R.id.community_commentary_tv);
			itemView.setTag(communityViewHolder);
			return itemView;
		}

		@Override
		protected void bindView(View convertView, int position) {
			CommunityEntity entity = (CommunityEntity) getItem(position);
			CommunityViewHolder viewHolder = (CommunityViewHolder)convertView.getTag();
			loadImage(viewHolder.photo, ParseUtil.toStringSafe(entity
					.getPicUrl()));
			viewHolder.title.setText(ParseUtil.toStringOrEmpty(entity
					.getSubject()));
			viewHolder.date.setText(ParseUtil.timestampToDateString(entity.getDateline()));
			viewHolder.commentary.setText(ParseUtil.toStringOrEmpty(entity.getHf()));
			
		}
	}
	/**
	 * Rows show the picture, the list title, the price and a rating parsed from modes.
	 */
	private class InstrumentResultAdapter extends ImageListAdapter {
		public InstrumentResultAdapter(Context context) {
			super(context);
		}
		@Override
		protected View createView() {
			View itemView = View.inflate(SearchFragment.this.context,R.layout.layout_instrument_list_item,null);
			InstrumentViewHolder instrumentViewHolder = new InstrumentViewHolder();
			instrumentViewHolder.photo = (NetworkImageView) itemView.findViewById(R.id.instrument_photo_iv);
			instrumentViewHolder.title = (TextView) itemView.findViewById(R.id.instrument_title_tv);
			instrumentViewHolder.payInfo = (TextView) itemView.findViewById(R.id.instrument_payinfo_tv);
			instrumentViewHolder.ratingBar = (RatingBar) itemView.findViewById(R.id.instrument_koubei_rb);
			itemView.setTag(instrumentViewHolder);
			return itemView;
		}

		@Override
		protected void bindView(View convertView, int position) {
			InstrumentEntity instrumentEntity = (InstrumentEntity) getItem(position);
			InstrumentViewHolder viewHolder = (InstrumentViewHolder)convertView.getTag();
			loadImage(viewHolder.photo, ParseUtil.toStringSafe(instrumentEntity
					.getPicUrl()));
			viewHolder.title.setText(ParseUtil.toStringOrEmpty(instrumentEntity
					.getList_title()));
			viewHolder.payInfo.setText(ParseUtil.toStringOrEmpty(instrumentEntity.getPrice()));
			// A missing or non-numeric modes value shows no stars.
			try {
				viewHolder.ratingBar.setRating(Float.valueOf(instrumentEntity.getModes()));
			} catch (NumberFormatException | NullPointerException e) {
				viewHolder.ratingBar.setRating(0);
			}
			
		}
	}
	/**
	 * Each holder keeps a row's views, found once in createView, stored as the tag and read back
	 * in bindView.
	 */
	private class MusicViewHolder {
		NetworkImageView photo;
		TextView title;
		TextView author;
		TextView lookCount;
	}
	private class CommunityViewHolder {
		NetworkImageView photo;
		TextView title;
		TextView date;
		TextView commentary;
	}
	private class InstrumentViewHolder {
		NetworkImageView photo;
		TextView title;
		TextView payInfo;
		RatingBar ratingBar;
	}
	/*响应回调*/
	private class SearchResultCallback extends NetworkErrorHandler{
		
			public SearchResultCallback(Context context) {
				super(SearchFragment.TAG, context);
					
		}

		@Override
		public void onResult(ReturnResult result) {
			// super.onResult runs first; setting needRefresh afterward lets the next load-more
			// advance and send.
			super.onResult(result);
			/* 每加载完成一次完成一次则可以重新刷新列表*/
			needRefresh=true;
			// An empty page shows a toast worded by loadType: no results for a search, no more
			// data for a load-more.
			if (result.getList().size() == 0) {
				String toastMes="";
				if (loadType == 0) {
					toastMes = "亲 没有查询到结果 换个词语试试吧";
				} else if (loadType == 2) {
					toastMes = "亲  没有拿到更多的数据哦";
				}
				DialogHelper.getInstance(getActivity()).showToast(toastMes);
			}
			/*为刷新请求，则返回所有的数据，替换掉之前存在的数据*/
			if (results== null) {
				// After a search, results is null and takes the response list as is, even when it
				// is empty.
				results = (List<BaseEntity>) result.getList();
			}else{
				// An empty later page marks the footer as having no more data and returns before
				// the adapter is touched.
				if(result.getList().size()==0){
					resultList.setFooterNoMore();
					resultList.setHeaderTime("" + DateFormat.getInstance().format(new Date()));
					return;
				}
				results.addAll(result.getList());
			}
			// Made visible here because initData hid the list until a response arrived.
			resultList.setVisibility(View.VISIBLE);
			resultAdapter.setItems(results);
			resultAdapter.notifyDataSetChanged();
			showResultLayout();
			
			//停止刷新，加载完毕
			resultList.stopRefresh();
			// Both indicators are stopped, since the response may answer either a search or a
			// load-more.
			resultList.stopLoadMore();
			resultList.setHeaderTime(""+DateFormat.getInstance().format(new Date()));
		}
		

		
	}
	/*延时线程，模拟请求网络获取数据*/
	private class SearchDelayRunnable implements Runnable {

		@Override
		public void run() {
			try {
				// The two-second sleep runs on the worker thread started by onLoadMore, not on the
				// handler's thread.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.obtainMessage(2).sendToTarget();
		}

	}
}
