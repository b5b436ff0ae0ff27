// Stand-in for the Easemob chat UI demo's ChatActivity: a plain chat screen; sent messages stay in memory while the app runs.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends Activity {
	private static final Map<String, List<String>> conversations = new HashMap<String, List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userId = getIntent().getStringExtra("userId");
		List<String> messages = conversations.get(userId);
		if (messages == null) {
			messages = new ArrayList<String>();
			conversations.put(userId, messages);
		}
		final List<String> list = messages;
		float dp = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF2F2F2);
		TextView title = new TextView(this);
		title.setText(userId);
		title.setTextSize(18);
		title.setTextColor(0xFFFFFFFF);
		title.setBackgroundColor(0xFF3F8FD2);
		title.setPadding((int) (12 * dp), (int) (12 * dp), (int) (12 * dp), (int) (12 * dp));
		root.addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		root.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(this);
		final EditText input = new EditText(this);
		input.setHint("输入消息");
		bar.addView(input, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					// Sending only appends a line to the in-memory list, and no reply ever
					// arrives. The demo's ChatActivity delivers the message through the chat
					// server.
					list.add("我：" + text);
					adapter.notifyDataSetChanged();
					input.setText("");
				}
			}
		});
		bar.addView(send, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		root.addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(root);
	}
}
