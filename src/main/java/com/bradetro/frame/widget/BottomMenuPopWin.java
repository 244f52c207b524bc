/*
 * Full-screen popup with a tinted backdrop and a white panel of text items anchored at the bottom.
 * setContent appends one item per string, with dividers between them. showWin shows the window and
 * slides the panel up. Tapping an item or the area above the panel reports the item index, if any,
 * then dismissPopWin slides the panel down and dismisses the window only when that animation ends.
 */
package com.bradetro.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BottomMenuPopWin extends PopupWindow implements android.view.View.OnClickListener {
	private Activity mContext;
	private OnItemClickListener mListener;//item点击监听
	private LinearLayout root;//popwin的布局
	private LinearLayout animView;//下方动画内容布局
	private View cover;//popwin的覆盖层，用于放置点击事件取消弹框，并制作蒙层
	/**
	 * Size in sp that getItemView reads while building each item, so setTextSize only changes
	 * items added by later setContent calls.
	 */
	private int mDefaultTextSize = 17;

	public BottomMenuPopWin(Activity context, OnItemClickListener l){
		this.mContext = context;
		this.mListener = l;
		initView();
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initView(){
		root = new LinearLayout(mContext);
		root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		root.setOrientation(LinearLayout.VERTICAL);
		// The semi-transparent black fills the whole window behind the panel, because root is the
		// content and the popup is sized MATCH_PARENT.
		root.setBackgroundColor(Color.parseColor("#33000000"));
		
		cover = new View(mContext);
		// Height 0 with weight 1 makes the cover take all the height that animView leaves, so any
		// tap above the panel lands on it and closes the popup.
		cover.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		cover.setOnClickListener(this);
		root.addView(cover);
		
		animView = new LinearLayout(mContext);
		animView.setOrientation(LinearLayout.VERTICAL);
		animView.setBackgroundColor(Color.WHITE);
		animView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A thin divider always sits above the first item.
		addLine();
		root.addView(animView);
		
		setBackgroundDrawable(new BitmapDrawable());//设置空背景
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}



	/**
	 * Appends and never clears, so a second call adds more items. An empty array adds nothing. For
	 * three items the order is item 0, thin line, item 1, 6dp line, item 2, so only the gap before
	 * the last item is thick.
	 */
	public void setContent(String[] data){
		int size = data.length;
		if(size > 0){
			for(int i = 0; i < size; i++){
				TextView tv = getItemView(data[i]);
				// The index is stored as a String, and onClick parses it back to an int.
				tv.setTag(i + "");
				tv.setOnClickListener(this);
				animView.addView(tv);
				if(i < size - 1 && size > 1){
					if(i == size - 2){
						addRoughLine();
					}else{
						addLine();
					}
				}
			}
		}
	}

	public void setRootViewBackgroud(int color){
		root.setBackgroundColor(color);
	}

	/**
	 * 创建一个条目的item
	 * @param title
	 * @return
	 */
	private TextView getItemView(String title){
		TextView item = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(50));
        item.setLayoutParams(params);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#FF333333"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDefaultTextSize);
        item.setText(title);
		return item;
	}

	/**
	 * 加入一个细线分割线
	 */
	private void addLine(){
		View line = new View(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1));
		line.setLayoutParams(params);
        line.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        animView.addView(line);
	}

	/**
	 * 加入一个膨胀分割线
	 */
	private void addRoughLine(){
		View line = new View(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(6));
		line.setLayoutParams(params);
        line.setBackgroundColor(Color.parseColor("#FFF8F8F8"));
        animView.addView(line);
	}

	/**
	 * 显示弹窗,showAtLocation(父View, 显示的位置 ,x偏移量，y偏移量)
	 */
	public void showWin(){
		if(mContext != null){
			// The Y offset runs from 1 to 0 times the panel's own height, so the panel starts just
			// below its final place and slides up into view.
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			// The window is shown at once and only animView is animated, so the backdrop appears
			// without a transition.
			this.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			animation.setDuration(200);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());//动画加速器，先加速再减速
			animView.startAnimation(animation);
		}
	}

	/**
	 * 隐藏弹窗
	 */
	public void dismissPopWin(){
		// The Y offset runs from 0 to 1 times the panel height, the reverse of showWin, moving the
		// panel off the bottom.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        
		animation.setDuration(160);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// dismiss waits for the end of the animation so the slide stays visible. Until
				// then the window remains shown.
				dismiss();
			}
		});
		animView.startAnimation(animation);
	}

	@Override
	public void onClick(View view) {
		// Only item views are TextViews. The cover is a plain View, so tapping it skips the
		// listener but still closes the popup.
		if(view instanceof TextView){
			if(mListener != null){
				String tag = (String) view.getTag();
				// The tag always comes from setContent, so it parses to a zero-based index.
				int position = Integer.valueOf(tag);
				mListener.onClick(position);
			}
		}
		dismissPopWin();
	}

	private int dp2px(float dp){
		// The result scales by the screen density and is truncated to an int. At density 2.75,
		// 50dp becomes 137.5, which gives 137px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
	}

	//根据上下文对象获得屏幕的高度
	@SuppressWarnings("unused")
	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	//获得状态栏的高度
	@SuppressWarnings("unused")
	private int getStatusHeight(Context context) {
		// Reads the status_bar_height resource id by reflection from the platform's internal dimen
		// class. Any exception returns 0.
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();

			int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
			return context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			return 0;
		}
	}

	public interface OnItemClickListener{
		/**
		 * pos is the zero-based index of the tapped string in the array given to setContent.
		 */
		void onClick(int pos);
	}

	public void setTextSize(int mDefaultTextSize) {
		this.mDefaultTextSize = mDefaultTextSize;
	}
}
