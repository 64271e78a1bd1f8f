/*
 * Shows a set of sheet pages in a ViewPager, with a row of dots below it. The music id and page
 * count come from stored preferences, and one PageImageView and one dot are created per page. The
 * pager gets a SheetPagerAdapter over those views, and SheetPageChangeListener moves the enabled
 * dot as pages change. sheetList, dotViews and currentPage are package-visible so that listener
 * can read and update them.
 */
package com.ralvora.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvora.R;
import com.ralvora.adapter.SheetPagerAdapter;
import com.ralvora.base.BaseActivity;
import com.ralvora.config.AppConfig;
import com.ralvora.ui2.PreferenceUtil;

import mylib.sheet_v.PageImageView;

import java.util.ArrayList;

public class SheetActivity extends BaseActivity {
	// 子视图列表,子点列表
	ArrayList<PageImageView> sheetList;
	ArrayList<ImageView> dotViews;
	/**
	 * Index of the page whose dot is enabled; SheetPageChangeListener keeps it in step with the
	 * pager.
	 */
	int currentPage = 0;
	private ViewPager pager;
	private LinearLayout dotsLayout;
	private ImageButton closeButton;

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_sheet);
		pager = (ViewPager) findViewById(R.id.vp_sheet);
		dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
		closeButton = (ImageButton) findViewById(R.id.imbt_close);
		closeButton.setOnClickListener(new SheetCloseListener(this));
		// 挂载图片
		int ypId = PreferenceUtil.getIntFromContext(SheetActivity.this,AppConfig.ypIdKey);
		int ypCount = PreferenceUtil.getIntFromContext(SheetActivity.this,AppConfig.ypCountKey);
		sheetList = new ArrayList<PageImageView>();

		dotViews = new ArrayList<ImageView>();
		// With a stored count of 0, no pages or dots are made and the pager is empty.
		for (int i = 0; i < ypCount; i++) {
			PageImageView piv = new PageImageView(SheetActivity.this);
			sheetList.add(piv);
			ImageView iview = new ImageView(SheetActivity.this);
			iview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) iview.getLayoutParams()).setMargins(15,0, 15, 0);
			// 添加一个选中状态的背景
			iview.setBackgroundResource(R.drawable.selector_dot);
			iview.setClickable(true);
			// Every dot starts disabled; only the dot of the current page is enabled.
			iview.setEnabled(false);
			dotViews.add(iview);
			dotsLayout.addView(iview);
		}
		pager.setAdapter(new SheetPagerAdapter(sheetList, ypId));

		pager.setOnPageChangeListener(new SheetPageChangeListener(this));
		// 设置默认选中第一页
		pager.setCurrentItem(0);
		// With no stored pages there is no dot to mark.
		if (!dotViews.isEmpty()) {
			dotViews.get(0).setEnabled(true);
		}
		currentPage = 0;
	}

	@Override
	protected final void loadData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
