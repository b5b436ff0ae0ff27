/*
 * Lists friends with nickname, avatar and a letter header, where the letter is the upper-cased
 * first pinyin character of the nickname. A header shows only when a row's letter differs from the
 * row above, and getPositionForSection finds a letter's first row by the same pinyin rule. Tapping
 * the avatar opens the friend's profile and tapping the rest of the row opens a chat, both keyed
 * by the friend's jid.
 */
package com.lanterel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.lanterel.activity.OthersActivity;
import com.lanterel.model.MyFriend;
import com.lanterel.utils.Constants;
import com.lanterel.utils.PingYinUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.List;

public class MyFriend_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<MyFriend> datas;

	public MyFriend_Adapter(Context context, List<MyFriend> datas) {
		super();
		this.context = context;
		this.datas = datas;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	/**
	 * Returns the backing list itself, so changes made through it reach the adapter.
	 */
	public List<MyFriend> getContacts() {
		return datas;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myfriend, null);
			viewHolder.tv_letter = (TextView) convertView.findViewById(R.id.myfriend_letter);
			viewHolder.tv_letter.setTextSize(26);
			viewHolder.item = convertView.findViewById(R.id.myfriend_item);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.myfriend_Icon);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.myfriend_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The header depends on the row above. With pinyin "zhang" then "zhao", both rows give
		// "Z", so the second hides its letter. Rows group this way only when rows sharing a letter
		// sit next to each other.
		if (position != 0) {
			String last = getFirstLetter(datas.get(position - 1).getNickname());
			String first = getFirstLetter(datas.get(position).getNickname());
			// A friend without a nickname gets an empty letter, so such rows share one header.
			if (last.equals(first)) {
				viewHolder.tv_letter.setVisibility(View.GONE);
			} else {
				viewHolder.tv_letter.setVisibility(View.VISIBLE);
				viewHolder.tv_letter.setText(first);
			}
		} else {
			// The first row has no row above to compare with, so its letter is always shown.
			viewHolder.tv_letter.setVisibility(View.VISIBLE);
			viewHolder.tv_letter.setText(getFirstLetter(datas.get(position).getNickname()));
		}
		final MyFriend data = datas.get(position);
		viewHolder.nickname.setText(data.getNickname());
		ImageLoader.getInstance().displayImage(Constants.getImg_Path(data.getCodepath()), viewHolder.icon);

		// Listeners are set on every bind, not only at inflation, so a recycled row opens the
		// friend it shows now and not the one it held before.
		viewHolder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OthersActivity.class);
				intent.putExtra("userid", data.getJid());
				context.startActivity(intent);
			}
		});
		viewHolder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChatActivity.class);
				// The chat screen gets the jid under the key "userId", while the profile screen
				// above reads it from "userid".
				intent.putExtra("userId", data.getJid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_letter;
		private View item;// 包括像头和名字
		private ImageView icon;

		private TextView nickname;
	}

	/**
	 * 获取拼音首字母为指定字母的第一个item的位置
	 * 
	 * @param firstLetter
	 *            要查找的大写首字母
	 * @return 对应位置，找不到时返回-1
	 */
	public int getPositionForSection(char firstLetter) {
		// Scans rows in order and returns the first index whose upper-cased pinyin starts with
		// firstLetter, so callers must pass an upper-case letter. Rows with empty pinyin are
		// skipped, and -1 means no match or no list.
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				String sortStr = PingYinUtil.getPingYin(datas.get(i).getNickname());
				if (!TextUtils.isEmpty(sortStr)) {
					char firstChar = sortStr.toUpperCase().charAt(0);
					if (firstChar == firstLetter) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	/*
	 * 提取昵称拼音的大写首字母。
	 */
	private String getFirstLetter(String nickname) {
		// A null or empty nickname gives "" without calling PingYinUtil. Otherwise pinyin "zhang"
		// gives "Z".
		return TextUtils.isEmpty(nickname) ? "" : PingYinUtil.getPingYin(nickname).substring(0, 1).toUpperCase();
	}
}
