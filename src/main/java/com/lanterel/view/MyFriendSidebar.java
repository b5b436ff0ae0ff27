/*
 * Draws a vertical strip of index characters (A–Z, then #) and ties it to a contact ListView in
 * both directions. Pressing or dragging picks a row, shows that character in a floating popup,
 * greys the strip and scrolls the list to the first contact of that section. In the other
 * direction, setListView installs a scroll listener that highlights the character matching the
 * first visible contact's pinyin initial. currentItem is the shared state that touch, scroll and
 * onDraw all use, and the popup lives in the window from init until onDetachedFromWindow.
 */
package com.lanterel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanterel.adapter.MyFriend_Adapter;
import com.lanterel.model.MyFriend;
import com.lanterel.utils.PingYinUtil;
import com.project.daydaycar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中的右边字母导航栏
 *
 */
public class MyFriendSidebar extends View implements View.OnTouchListener {
	/**
	 * Index into letters of the highlighted row. It becomes -1 when a scrolled-to initial is not
	 * in letters, and then no row is drawn in selectColor.
	 */
	private int currentItem = 0;// 当前被选择项
	private List<Character> letters;// 要显示的索引字母
	private ListView listView;// 关联的ListView
	private TextView mDialogText;// 浮动显示的字母
	private WindowManager mWindowManager;
	private int unSelectColor = 0xff489eff;// 未选中时的字体颜色
	private int selectColor = 0xffff0000;// 选中时的字体颜色
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyFriendSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyFriendSidebar(Context context) {
		this(context, null);
	}

	/**
	 * 初始化变量
	 */
	private void init() {
		// The array order is the top-to-bottom row order, and the touch mapping indexes it the
		// same way.
		char[] cs = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z', '#' };
		this.letters = toList(cs);
		mDialogText = (TextView) LayoutInflater.from(context).inflate(
				R.layout.text_dialog, null);// 不显示
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The popup is added to the window once, shown or hidden, and removed when the sidebar leaves
		// its window. FLAG_NOT_TOUCHABLE stops it from taking touches away from the sidebar.
		mWindowManager.addView(mDialogText, lp);
		setOnTouchListener(this);
	}

	/**
	 * 重写这个方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(30);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setTextAlign(Paint.Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		// The height is split with integer division into equal bands, for example 540 px / 27 = 20
		// px. Each character's baseline sits at the bottom of its band, at (i + 1) * height.
		float height = getMeasuredHeight() / letters.size();
		for (int i = 0; i < letters.size(); i++) {
			if (currentItem == i) {
				paint.setColor(selectColor);
			} else {
				paint.setColor(unSelectColor);
			}
			canvas.drawText(String.valueOf(letters.get(i)), widthCenter,
					(i + 1) * height, paint);
		}
	}

	/**
	 * 所在窗口关闭时移除浮动字母
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the addView in init, so the popup window does not outlive the sidebar.
		mWindowManager.removeView(mDialogText);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			// Uses the same band height as onDraw, so y = 105 in a 540 px view gives 105 / 20 = 5,
			// which is 'F'. The clamping below catches drags that go above or below the view.
			currentItem = y / (getMeasuredHeight() / letters.size());
			if (currentItem >= letters.size()) {
				currentItem = letters.size() - 1;// 以防溢出
			} else if (currentItem < 0) {
				currentItem = 0;
			}
			mDialogText.setText("" + letters.get(currentItem));
			mDialogText.setVisibility(View.VISIBLE);
			if (listView != null) {
				ListAdapter adapter = listView.getAdapter();
				// A ListView with header views wraps its adapter, so the section lookup has to go
				// to the inner adapter.
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				int position = ((MyFriend_Adapter) adapter).getPositionForSection(letters.get(currentItem));
				if (position != -1) {
					// The wrapped adapter's positions leave out header rows, so the header count
					// is added to land on the right row. A result of -1 means the section has no
					// contacts, and the list stays put.
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
			setBackgroundColor(Color.rgb(187, 187, 187));
			invalidate();// 更新字母列表
			break;
		case MotionEvent.ACTION_UP:
			mDialogText.setVisibility(View.INVISIBLE);
			setBackgroundColor(0x00000000);
			break;
		}
		// Returning true consumes the gesture, so MOVE and UP events keep arriving here.
		return true;
	}

	/**
	 * 绑定到某个ListView
	 * 
	 * @param listView
	 * 
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					MyFriend_Adapter adapter = (MyFriend_Adapter) view
							.getAdapter();
					// The section comes from the first visible contact's nickname, converted to
					// pinyin, upper-cased and cut to its first character.
					MyFriend contact = adapter.getContacts().get(
							firstVisibleItem);
					String firstZm = PingYinUtil.getPingYin(
							contact.getNickname()).toUpperCase();
					if (TextUtils.isEmpty(firstZm)) {
						currentItem = 0;
					} else {
						currentItem = letters.indexOf(firstZm.charAt(0));
					}
					invalidate();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 将数组转为list
	 * 
	 * @param charts
	 * @return
	 */
	private List<Character> toList(char[] charts) {
		// Returns null for a null or empty array. init always passes the 27 characters.
		List<Character> list = null;
		if (charts != null && charts.length >= 1) {
			list = new ArrayList<Character>();
			for (char ch : charts) {
				list.add(ch);
			}
		}
		return list;
	}

}
