/*
 * Base class for the two-tone sections. It inflates a subclass layout with left and right tone
 * items and buttons, loads each side's tone from preferences and sends the resulting tone indexes
 * to VelocityManager. Preference keys join a side prefix with sectionName, so each subclass keeps
 * its own saved pair. Static flags shared by all sections record the active mode and the chosen
 * side. refreshTone sends a dual pair in singleMode, a triple in resizeMode, and nothing when
 * neither is set.
 */
package com.ralvora.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ralvora.R;
import com.ralvora.config.ToneRepository;
import com.ralvora.model.ToneSubClassEntity;
import com.ralvora.ui2.PreferenceUtil;

import mylib.player.VelocityManager;

/**
 * 音色设置子页面
 */
public abstract class ToneSectionView extends FrameLayout {
	public Context context;
	protected String sectionName = "";
	private ToneItemInGV leftPiano, rightPiano;
	public byte leftToneIndex, rightToneIndex;
	public String tag = "ToneDoubleSectionView";
	private Button leftButton, middleButton, rightButton;

	/**************************************************************
	 * 以下为音色实体与选择标志
	 **************************************************************/

	private ToneSubClassEntity leftEntity, rightEntity;
	/**
	 * These flags are static, so every section and TonePopupWindow see the same values; setMode
	 * and the subclasses' onActivate always set one mode and clear the other.
	 */
	public static boolean singleMode = false;
	public static boolean resizeMode = false;// 执行resize(音色分割)，两个模式互斥
	public static boolean leftSelected = false;// 选择左音色
	public static boolean rightSelected = false;// 选择右音色
	public static boolean selectionChanged = false;// 音色改变

	/**************************************************************
	 * 方法
	 **************************************************************/

	/**
	 * 设置各section的默认音色
	 */
	public final void resetDefaults() {
		// Left defaults to big class 1, sub 0 and right to big class 7, sub 1; each call saves and
		// resends, so refreshTone runs twice.
		applyTone(true, 1, 0);
		applyTone(false, 7, 1);
	}

	/**
	 * 静态的清除所有选择值的方法
	 */
	public static void resetFlags() {
		singleMode = false;
		resizeMode = false;
		selectionChanged = false;
		leftSelected = false;
		rightSelected = false;
	}

	/**
	 * 给两边应用音色设置
	 */
	public final void applyTone(Boolean isLeft, int bigClassIndex, int subClassIndex) {
		// Fallback sub index when reading from preferences: 0 left, 1 right.
		int defaultSubclassIndex = isLeft ? 0 : 1;

		// 索引为-1时从缓存读取
		if (bigClassIndex == -1) {
			if (isLeft) {
				// For the Resize section, for example, the keys are left_bigClassIndexResize and
				// left_subClassIndexResize, falling back to 1 and 0 when unset.
				bigClassIndex = PreferenceUtil.getInt2("left_bigClassIndex" + sectionName, 1);
				subClassIndex = PreferenceUtil.getInt2("left_subClassIndex" + sectionName, defaultSubclassIndex);
			} else {
				bigClassIndex = PreferenceUtil.getInt2("right_bigClassIndex" + sectionName, 7);
				subClassIndex = PreferenceUtil.getInt2("right_subClassIndex" + sectionName, defaultSubclassIndex);
			}
		}

		if (isLeft) {
			// The entity from ToneRepository supplies the image and both names shown on that
			// side's tone item.
			leftEntity = ToneRepository.getSubClass(bigClassIndex, subClassIndex);
			leftPiano.setImage(leftEntity.classifiedImgSrc).setEnName(leftEntity.classifiedEnName)
					.setName(leftEntity.classifiedName);
		} else {
			rightEntity = ToneRepository.getSubClass(bigClassIndex, subClassIndex);
			rightPiano.setImage(rightEntity.classifiedImgSrc).setEnName(rightEntity.classifiedEnName)
					.setName(rightEntity.classifiedName);
		}

		// 保存索引值
		if (isLeft) {
			// Saving after the lookup means refreshTone, which rereads preferences through
			// loadToneIndexes, sends the tone that was just displayed.
			PreferenceUtil.putInt2("left_bigClassIndex" + sectionName, bigClassIndex);
			PreferenceUtil.putInt2("left_subClassIndex" + sectionName, subClassIndex);
		} else {
			PreferenceUtil.putInt2("right_bigClassIndex" + sectionName, bigClassIndex);
			PreferenceUtil.putInt2("right_subClassIndex" + sectionName, subClassIndex);
		}

		refreshTone();
	}

	/**
	 * 设置用于缓存键的页面名
	 */
	public abstract void setSectionName();

	/**
	 * 构建
	 */
	public ToneSectionView(Context context, int layoutId) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(layoutId, this);
		// This runs from the base constructor, before any subclass field initializers, and must
		// come before the applyTone calls below, which build their preference keys from
		// sectionName.
		setSectionName();

		leftPiano = (ToneItemInGV) findViewById(R.id.merge_piano_left);
		rightPiano = (ToneItemInGV) findViewById(R.id.merge_piano_right);
		leftButton = (Button) findViewById(R.id.merge_button_left);
		middleButton = (Button) findViewById(R.id.merge_button_middle);
		rightButton = (Button) findViewById(R.id.merge_button_right);
		leftButton.setText("选择音色1");
		rightButton.setText("选择音色2");

		// Index -1 makes each side load its saved indexes; this also writes them back and calls
		// refreshTone, which sends to VelocityManager only if a mode flag is already set.
		applyTone(true, -1, -1);
		applyTone(false, -1, -1);
		loadToneIndexes();

		SectionClickListener listener = new SectionClickListener(this);
		leftPiano.setOnClickListener(listener);
		rightPiano.setOnClickListener(listener);
		leftButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
		// Some layouts may lack the middle button, in which case findViewById gives null, so it is
		// checked before wiring.
		if (middleButton != null) {
			middleButton.setOnClickListener(listener);
		}
		// bindViews runs last, after the shared views and listeners exist, so a subclass can bind
		// its own views and replace listeners such as the middle button's.
		bindViews();
	}

	/**
	 * 读取音色索引并按当前模式应用
	 */
	public final void refreshTone() {
		loadToneIndexes();

		// singleMode is tested before resizeMode; with neither set, the indexes are loaded but not
		// sent.
		if (singleMode) {
			VelocityManager.getInstance().sendDual(leftToneIndex, rightToneIndex);
		} else if (resizeMode) {
			VelocityManager.getInstance().sendTriple(leftToneIndex, rightToneIndex);
		}
	}

	/**
	 * 从缓存读取两边的音色索引
	 */
	private void loadToneIndexes() {
		// Stored indexes must lie within the dimensions of toneIndexes, because the array access
		// below throws ArrayIndexOutOfBoundsException otherwise.
		int bigClassIndex_left = PreferenceUtil.getInt2("left_bigClassIndex" + sectionName, 1);
		int subClassIndex_left = PreferenceUtil.getInt2("left_subClassIndex" + sectionName, 0);
		// Right defaults 7 and 1, as in applyTone and resetDefaults.
		int bigClassIndex_right = PreferenceUtil.getInt2("right_bigClassIndex" + sectionName, 7);
		int subClassIndex_right = PreferenceUtil.getInt2("right_subClassIndex" + sectionName, 1);

		// Casting to byte keeps only the low 8 bits of each table entry.
		leftToneIndex = (byte) ToneRepository.toneIndexes[bigClassIndex_left][subClassIndex_left];
		rightToneIndex = (byte) ToneRepository.toneIndexes[bigClassIndex_right][subClassIndex_right];
	}

	/**
	 * 设置模式：0为音色分割，1为音色叠加
	 */
	public static void setMode(int mode) {
		// Any value other than 0 or 1 clears both modes, after which refreshTone sends nothing.
		switch (mode) {
		case 0:
			singleMode = false;
			resizeMode = true;
			break;
		case 1:
			singleMode = true;
			resizeMode = false;
			break;
		default:
			singleMode = false;
			resizeMode = false;
			break;
		}
	}

	/**
	 * 构造结束时绑定子类的视图
	 */
	public abstract void bindViews();

	/**
	 * 选择音色前设置对应模式
	 */
	public abstract void onChoose();

	/**
	 * 切换到该页面时激活对应模式
	 */
	public abstract void onActivate();
	
	/**
	 * 设置所属的TonePopupWindow
	 */
	public final void setPopup(TonePopupWindow popup) {
		// popup is package-visible so SectionClickListener can reach showSection; it stays null
		// until this method is called.
		this.popup = popup;
	}

	/**
	 * 所属的音色设置窗口
	 */
	TonePopupWindow popup;


}
