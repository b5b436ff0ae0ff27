/*
 * Handles the wheel menu panel. Each of the three entries closes the panel, has MainActivity run
 * wheelDown and opens its own screen, while tapping the surrounding layout only closes the panel.
 */
package com.lanterel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanterel.activity.CollectionAc;
import com.lanterel.activity.DriveActivity;
import com.lanterel.activity.MainActivity;
import com.lanterel.activity.PublishPrintDetailActivity;
import com.project.daydaycar.R;

public class WheelFragment extends Fragment implements View.OnClickListener {
	private LinearLayout othersrl;
	private TextView wheelTv1, wheelTv2, wheelTv3;
	/**
	 * Reused for each click, so only the most recent intent is held.
	 */
	private Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wheel_layout, container, false);
		othersrl = (LinearLayout) view.findViewById(R.id.wheel_others);
		wheelTv1 = (TextView) view
				.findViewById(R.id.wheel_1Id);
		wheelTv2 = (TextView) view
				.findViewById(R.id.wheel_2Id);
		wheelTv3 = (TextView) view
				.findViewById(R.id.wheel_3Id);
		
		othersrl.setOnClickListener(this);
		wheelTv1.setOnClickListener(this);
		wheelTv2.setOnClickListener(this);
		wheelTv3.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Runs for every click before the switch, so the panel closes whichever view was tapped;
		// the cast requires the host to be MainActivity.
		othersrl.setVisibility(View.INVISIBLE);
		((MainActivity) getActivity()).wheelDown();
		switch (v.getId()) {
		case R.id.wheel_1Id:
			intent = new Intent(getActivity(), PublishPrintDetailActivity.class);
			// The title extra "show" goes only to the publish screen; the other two entries send
			// no extras.
			intent.putExtra("title", "show");
			startActivity(intent);
			break;
		case R.id.wheel_2Id:
			intent = new Intent(getActivity(), DriveActivity.class);
			startActivity(intent);
			break;
		case R.id.wheel_3Id:
			intent = new Intent(getActivity(), CollectionAc.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
