/*
 * Tone settings panel with a title, three mode buttons (single, overlay, split), a default button,
 * a close button and a content frame that holds one section at a time. A click first clears the
 * shared ToneSectionView flags. switchTo then restyles the buttons and sets the title,
 * activateSection lets the section load its saved tone, and showSection swaps it into the frame.
 * Two LinkedHashMaps keyed by section give each mode its button and title, and currentSection
 * tracks what the frame shows.
 */
package com.ralvora.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.piano.control.PianoPlayerView;
import com.ralvora.R;
import com.ralvora.ui2.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 音色设置型PopupWindow
 */
public final class TonePopupWindow extends FrameLayout implements View.OnClickListener {
	private Context context;
	private PianoPlayerView host;
	private TextView titleView;// 标题栏
	private Button singleButton, doubleButton, resizeButton,// 工具栏
			defaultButton, closeButton;
	private FrameLayout contentFrame;
	public String tag = "POPUP";

	public SingleToneSection singleSection;
	public DoubleToneSectionView doubleSection;
	public ResizeToneSectionView resizeSection;
	
	/*********************************************************************
	 * 
	 * 控制逻辑
	 * 
	 ********************************************************************/

	/**
	 * 初始化构造
	 */
	public TonePopupWindow(Context context, View parent) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.popupwindow_tone, this);
		// Only a PianoPlayerView parent is kept as host; with any other parent or a null one, the
		// close button does nothing.
		if (parent != null && parent instanceof PianoPlayerView) {
			host = (PianoPlayerView) parent;
		}

		/* ==== 绑定views ==== */
		titleView = (TextView) findViewById(R.id.tv_title);
		singleButton = (Button) findViewById(R.id.bt_single_tone);
		doubleButton = (Button) findViewById(R.id.bt_double_tone);
		resizeButton = (Button) findViewById(R.id.bt_resize);
		defaultButton = (Button) findViewById(R.id.bt_default);
		closeButton = (Button) findViewById(R.id.bt_close);

		/* ==== 按钮监听 ==== */
		singleButton.setOnClickListener(this);
		doubleButton.setOnClickListener(this);
		resizeButton.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		/*========== 音色设置内容区域 ===========*/
		contentFrame = (FrameLayout) findViewById(R.id.fl_content);
		singleSection = new SingleToneSection(context);
		doubleSection = new DoubleToneSectionView(context);
		resizeSection = new ResizeToneSectionView(context);
		// Only the single section starts inside the frame; showSection adds the others when they
		// are first shown.
		contentFrame.addView(singleSection);// 将单音section加入container
		// The single section receives this window through setCallback; the other two receive it
		// through setPopup, which SectionClickListener uses to call showSection.
		singleSection.setCallback(this);
		doubleSection.setPopup(this);
		resizeSection.setPopup(this);
		sections = new ArrayList<FrameLayout>();
		sections.add(singleSection);// 分别放入list
		sections.add(doubleSection);
		sections.add(resizeSection);

		/*========== 顺序哈希表构建 ===========*/
		sectionButtons.put(singleSection, singleButton);// 单音音色设置
		sectionButtons.put(doubleSection, doubleButton);// 复音叠加
		sectionButtons.put(resizeSection, resizeButton);// 音色分割
		// 标题子页面内容
		sectionTitles.put(singleSection, "音色设置");
		sectionTitles.put(doubleSection, "音色叠加");
		sectionTitles.put(resizeSection, "音色分割");

		// 默认显示单音页面
		singleSection.setVisibility(View.VISIBLE);
		doubleSection.setVisibility(View.GONE);
		resizeSection.setVisibility(View.GONE);

		styleButton(true, singleButton);// 给singleButton设置选中样式
		// currentSection is set directly instead of through showSection, because the single
		// section is already in the frame and adding a view that has a parent throws
		// IllegalStateException.
		currentSection = singleSection;
	}

	@Override
	public final void onClick(View view) {
		// Flags are cleared before every button action, so each click starts with no side selected
		// and no mode set until a ToneSectionView's onActivate sets one.
		ToneSectionView.resetFlags();// 清除所有标记
		switch (view.getId()) {
		case R.id.bt_single_tone:
			showSingleSection();
			break;
		case R.id.bt_double_tone:
			// Activation runs before the swap, and showSection returns early if this section is
			// already current, in which case only the activation takes effect.
			switchTo(doubleSection);
			activateSection(doubleSection);
			showSection(doubleSection);
			break;
		case R.id.bt_resize:
			switchTo(resizeSection);
			activateSection(resizeSection);
			showSection(resizeSection);
			break;
		case R.id.bt_default:// 恢复单音模式下的默认选择
			// Stores super-class 1 and sub-class 0 as the single section's saved choice, then
			// shows that section, which runs applySavedSelection.
			PreferenceUtil.putInt2("singleSupClassIndex", 1);
			PreferenceUtil.putInt2("singleSubClassIndex", 0);
			showSingleSection();
			break;
		case R.id.bt_close:
			if (host != null) {
				host.dismissPopup();
			}
			break;
		}
	}

	private void showSingleSection() {
		switchTo(singleSection);
		activateSection(singleSection);
		showSection(singleSection);
	}

	/**
	 * 激活指定的子页面
	 */
	private static void activateSection(FrameLayout section) {
		if (section == null) {
			return;
		}
		// SingleToneSection restores its saved selection; a ToneSectionView runs onActivate, which
		// sets its mode flag and resends the tones; any other type is ignored.
		if (section instanceof SingleToneSection) {
			((SingleToneSection) section).applySavedSelection();
		} else if (section instanceof ToneSectionView) {
			((ToneSectionView) section).onActivate();
		}
	}

	/**
	 * 更新标题和各按钮的选中样式
	 */
	private void switchTo(FrameLayout section) {
		// Clicking the mode already shown leaves the title and button styles unchanged.
		if (currentSection == section) {
			return;
		}
		titleView.setText(sectionTitles.get(section));
		FrameLayout curSec;
		for (Iterator<FrameLayout> ite = sectionButtons.keySet().iterator(); ite.hasNext();) {
			curSec = ite.next();
			// A null key ends the walk early and leaves the later buttons with their previous
			// style.
			if (curSec == null) {
				return;
			}
			Button button = sectionButtons.get(curSec);
			// Only the button mapped to the target section gets the selected style; every other
			// button gets the unselected style.
			if (curSec == section) {
				styleButton(true, button);
			} else {
				styleButton(false, button);
			}
		}
	}

	public final void showSection(FrameLayout section) {
		// The outgoing section is both removed from the frame and set to GONE.
		if (currentSection != null) {// null-check
			if (currentSection == section) {
				return;
			}
			contentFrame.removeView(currentSection);
			currentSection.setVisibility(View.GONE);
		}
		contentFrame.addView(section);
		section.setVisibility(View.VISIBLE);

		// Focuses the first row of the single section's big-class list; getChildAt(0) gives null
		// when the list has no laid-out rows, so rows must exist at this point.
		if (section instanceof SingleToneSection) {
			// 让singleSection的列表获取焦点
			singleSection.bigClassList.getChildAt(0).requestFocusFromTouch();
		}
		currentSection = section;
	}

	/*********************************************************************
	 * 
	 * 子页面集合与状态
	 * 
	 * *******************************************************************/

	private ArrayList<FrameLayout> sections;
	private LinkedHashMap<FrameLayout, Button> sectionButtons = new LinkedHashMap<FrameLayout, Button>();
	private LinkedHashMap<FrameLayout, String> sectionTitles = new LinkedHashMap<FrameLayout, String>();
	private FrameLayout currentSection;// 当前显示的子页面
	private int selectedIndex = 0;

	/**
	 * 设置目标的button为指定状态的样式
	 * 
	 * @param selected 是否选中
	 * @param button 目标button
	 */
	private void styleButton(boolean selected, Button button) {
		if (button == null) {
			return;
		}
		// bgResId 0 means no background change, and the default branch also sets the text color to
		// 0, so any button other than the three mode buttons is left untouched.
		int bgResId = 0;
		int textColorResId = R.color.white;
		switch (button.getId()) {
		case R.id.bt_single_tone:
			bgResId = selected ? R.drawable.tone_singlebutton_popup_checked
					: R.drawable.tone_singlebutton_popup;
			// A selected mode button gets white text on its checked background; an unselected one
			// gets green text on its plain background.
			textColorResId = selected ? R.color.white : R.color.green;
			break;
		case R.id.bt_double_tone:
			bgResId = selected ? R.drawable.tone_doublebutton_popup_checked
					: R.drawable.tone_doublebutton_popup;
			textColorResId = selected ? R.color.white : R.color.green;
			break;
		case R.id.bt_resize:
			bgResId = selected ? R.drawable.tone_resizebutton_popup_checked
					: R.drawable.tone_resizebutton_popup;
			textColorResId = selected ? R.color.white : R.color.green;
			break;
		default:
			textColorResId = 0;
			break;
		}
		if (bgResId != 0) {
			button.setBackgroundDrawable(getResources().getDrawable(bgResId));
		}
		if (textColorResId != 0) {
			button.setTextColor(getResources().getColor(textColorResId));
		}
	}

	/**
	 * 把选中的音色应用到当前模式的子页面，需要时切换显示
	 */
	public final void applyToneAndShow(int superClassIndex, int subClassIndex, FrameLayout section) {
		// The side flag is checked first and the mode second: with leftSelected and resizeMode
		// set, for example, the split section's left tone receives the indexes, while singleMode
		// sends them to the overlay section. With neither side flag set, no tone changes.
		if (ToneSectionView.leftSelected) {
			if (ToneSectionView.resizeMode) {
				resizeSection.applyTone(true, superClassIndex, subClassIndex);
			} else if (ToneSectionView.singleMode) {
				doubleSection.applyTone(true, superClassIndex, subClassIndex);
			}
		} else if (ToneSectionView.rightSelected) {
			if (ToneSectionView.resizeMode) {
				resizeSection.applyTone(false, superClassIndex, subClassIndex);
			} else if (ToneSectionView.singleMode) {
				doubleSection.applyTone(false, superClassIndex, subClassIndex);
			}
		}
		// SectionClickListener sets selectionChanged when a side is chosen and resetFlags clears
		// it; only while it is set is the given section shown.
		if (ToneSectionView.selectionChanged) {
			showSection(section);
		}
	}

	/**
	 * 重置各子页面的数据
	 */
	public final void refreshSections() {
		// Saves the single section's selection; the overlay and split refresh calls go to static,
		// empty methods.
		if (singleSection != null) {
			singleSection.saveSelection();
		}
		if (doubleSection != null) {
			doubleSection.refresh();
		}
		if (resizeSection != null) {
			resizeSection.refresh();
		}
	}
}
