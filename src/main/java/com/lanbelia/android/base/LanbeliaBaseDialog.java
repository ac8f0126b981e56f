/*
 * Base dialog that sets a given layout, stretches its window to the full display size, then calls
 * the subclass hooks initView, initData and setListener in that order. This all happens inside the
 * constructor, so the hooks run before the subclass's own field initializers and constructor body.
 * Fields a hook relies on must therefore not depend on those initializers.
 */
package com.lanbelia.android.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.lanbelia.android.R;

/**
 * 一个公用的Dialog基础类
 * @ClassName: LanbeliaBaseDialog 
 */
public abstract class LanbeliaBaseDialog extends Dialog {
	
	/**
	 * 设置布局文件
	 * @param context
	 * @param layoutResID
	 */
	public LanbeliaBaseDialog(Context context, int layoutResID) {
		// With no theme passed, the library's LanbeliaTheme_Dialog style is used.
		super(context, R.style.LanbeliaTheme_Dialog);
		init(layoutResID);
	}		
	
	/**
	 * 设置布局文件和style样式
	 * @param context
	 * @param layoutResID
	 * @param theme
	 */
	public LanbeliaBaseDialog(Context context, int layoutResID, int theme) {
		super(context, theme);
		init(layoutResID);
	}
	
	/**
	 * 对Dialog进行初始化
	 * @param layoutResID
	 */
	private void init(int layoutResID) {
		// 设置布局
		setContentView(layoutResID);
		// 设置属性
		setProperty();
		// 初始化
		initView();
		// 初始化数据
		initData();
		// 设置监听
		setListener();
	}
	/**
	 * 设置属性
	 */
	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// A factor of 1 takes the whole display, so on a 1080x1920 display lp becomes 1080 wide
		// and 1920 high.
		lp.height = (int) (d.getHeight() * 1); // 高度(1全屏--0.8;0.3;0.2...)
		lp.width = (int) (d.getWidth() * 1); // 宽度
		dialogWindow.setAttributes(lp);
	}
	/**
	 * 初始化控件
	 */
	protected abstract void initView();
	
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	
	/**
	 * 设置监听
	 */
	protected abstract void setListener();
}
