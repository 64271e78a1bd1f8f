/*
 * A frame layout that lists tone main classes and shows the chosen class's sub-classes in a grid,
 * wiring both to adapters and click listeners in its constructor. It keeps two index pairs.
 * supClassPos and subClassPos follow what is tapped. supClassIndex and subClassIndex hold the
 * saved choice, read from and written to PreferenceUtil under singleSupClassIndex and
 * singleSubClassIndex. applySavedSelection turns the saved pair into a tone code and sends it
 * through VelocityManager.
 */
package com.ralvora.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.ralvora.R;
import com.ralvora.config.ToneRepository;
import com.ralvora.ui2.PreferenceUtil;
import mylib.player.VelocityManager;

/**
 * 单音色选音控制器
 */
public final class SingleToneSection extends FrameLayout {

    public ListView bigClassList; // 控件：主类型列表
    private BigClassAdapter bigClassAdapter; // 适配器：主类型列表适配器
    public BigClassClickListener bigClassClickListener; // 监听：主类型列表点击事件

    public GridView subClassGrid; // 控件：字类型网格UI
    SubClassAdapter subClassAdapter; // 适配器：子类型GridView适配器
    public SubClassClickListener subClassClickListener; // 监听：子类型列表点击事件

    ToneItemInGV selectedItem;    // 数据：选中项
    /**
     * Set through setCallback; SubClassClickListener calls it only in single or resize mode, and
     * skips the call while it is null.
     */
    TonePopupWindow callback;    // 数据：主窗口

    public String sectionName = "ToneSingleSection";

    /**
     * Position of the checked main-class row; BigClassAdapter reads it when binding, and
     * BigClassClickListener changes it.
     */
    int supClassPos = 0;
    int subClassPos = 0;

    public boolean callbackEnabled = false;

    int supClassIndex = 0;    // 数据：主类型索引
    int subClassIndex = 0; // 数据：子类型索引

    Context context;    // 数据：上下文

    /**
     * 设置回调类
     */
    public final void setCallback(TonePopupWindow callback) {
        this.callback = callback;
    }

    /**
     * 构造
     */
    public SingleToneSection(Context context) {
        super(context);

        this.context = context;

        // 填充指定布局到当前主窗口视图
        LayoutInflater.from(this.context).inflate(R.layout.section_single_tone, this);

        // 获取上次选择索引
        supClassIndex = PreferenceUtil.getInt2("singleSupClassIndex", 1);
        subClassIndex = PreferenceUtil.getInt2("singleSubClassIndex", 0);

        // 初始化控件
        this.bigClassList = ((ListView) findViewById(R.id.lv_select));
        this.subClassGrid = ((GridView) findViewById(R.id.gv_content));
        // A transparent selector, so the grid draws no press highlight of its own.
        this.subClassGrid.setSelector(new ColorDrawable(0));

        // 创建主类型列表适配器
        this.bigClassAdapter = new BigClassAdapter(this);

        // 设置主类型列表数据
        bigClassAdapter.setItems(ToneRepository.bigClasses);

        // 创建子类型列表适配器
        this.subClassAdapter = new SubClassAdapter(this);

        // 设置子类型列表数据
        subClassAdapter.setItems(ToneRepository.bigClasses.get(0).subClassArr);

        // 给主类型列表设置适配器
        this.bigClassList.setAdapter(this.bigClassAdapter);

        // 创建主类型列表点击事件监听
        this.bigClassClickListener = new BigClassClickListener(this);
        this.bigClassList.setOnItemClickListener(bigClassClickListener);

        // 设置子类型列表适配器
        this.subClassGrid.setAdapter(this.subClassAdapter);

        // 创建子类型列表点击事件监听
        this.subClassClickListener = new SubClassClickListener(this);
        this.subClassGrid.setOnItemClickListener(this.subClassClickListener);

        // 创建列表滚动监听
        this.bigClassList.setOnScrollListener(new SectionScrollListener(this));
    }

    /**
     * 选择当前保存的音色
     */
    public final void applySavedSelection() {
        // Re-reads the saved indices, so callers must store a new choice before calling this, as
        // SubClassClickListener does.
        if (this.supClassPos != -1) {
            this.supClassIndex = PreferenceUtil.getInt2("singleSupClassIndex", 1);
            this.subClassIndex = PreferenceUtil.getInt2("singleSubClassIndex", 0);
            // The indices come straight from preferences and default to row 1, column 0 of
            // toneCodes. The byte cast keeps the low eight bits, so a code of 200 is sent as -56.
            int tone = ToneRepository.toneCodes[this.supClassIndex][this.subClassIndex];
            // 获取步长管理器实例
            VelocityManager manager = VelocityManager.getInstance();
            // 传入选中的音色
            manager.sendPrimary((byte) tone);
        }
    }

    /**
     * 保存设置
     */
    public final void saveSelection() {
        // Writes the saved pair as it stands; supClassPos and subClassPos are not copied into it
        // here.
        PreferenceUtil.putInt2("singleSupClassIndex", this.supClassIndex);
        PreferenceUtil.putInt2("singleSubClassIndex", this.subClassIndex);
    }

    /**
     * 自定义触摸事件处理
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
