/*
 * Shows a read-only detail sheet for the PersonData that OthersActivity passes as the serializable
 * extra "others_data". All fields are filled once in onCreate, and the only action is the back
 * button, which finishes the screen.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.lanterel.model.PersonData;
import com.project.daydaycar.R;

public class OthersInfoActivity extends Activity implements OnClickListener {
	private TextView backTv,others_nameTv;
	private TextView sexTv,ageTv,bloodTv,carageTv,
	carmodelTv,constellationTv,iscarTv,jobTv,educationTv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.others_personaldata_layout);
		
		sexTv = (TextView) findViewById(R.id.othersdetail_sex);
		ageTv = (TextView) findViewById(R.id.othersdetail_age);
		bloodTv = (TextView) findViewById(R.id.othersdetail_blood);
		carageTv = (TextView) findViewById(R.id.othersdetail_carage);
		carmodelTv=(TextView) findViewById(R.id.othersdetail_carmodel);
		others_nameTv=(TextView) findViewById(R.id.others_nameTv);
		
		constellationTv = (TextView) findViewById(R.id.othersdetail_xinzuo);
		iscarTv = (TextView) findViewById(R.id.othersdetail_iscar);
		jobTv = (TextView) findViewById(R.id.othersdetail_job);
		educationTv = (TextView) findViewById(R.id.othersdetail_education);
		
		backTv = (TextView) findViewById(R.id.othersdetail_backId);
		backTv.setOnClickListener(this);
		
		PersonData others_data= (PersonData) getIntent().getSerializableExtra("others_data");
		// When getSex() is null, concatenation first writes "null", and the next check replaces it
		// with the male label.
		sexTv.setText(""+others_data.getSex());
		if (others_data.getSex()==null) {
		 sexTv.setText("男");
		}
		ageTv.setText(others_data.getAGE());
		bloodTv.setText(others_data.getBLOOD());
		carageTv.setText(others_data.getCARAGE());
		// With no car brand the field is cleared instead of showing "null".
		carmodelTv.setText(others_data.getCarx()!=null?others_data.getCarx():"");
		others_nameTv.setText(others_data.getNICKNAME());
		
		constellationTv.setText(others_data.getCONSTELLATION());
		
		jobTv.setText(others_data.getJOB());
		educationTv.setText(others_data.getEDUCATION());
		// Only the exact string "1" shows the owner label; any other value, null included, shows
		// the non-owner label.
		iscarTv.setText("1".equals(others_data.getIsCarZ())?"车主":"非车主");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.othersdetail_backId:
			finish();
			break;
		default:
			break;
		}
	}

}
