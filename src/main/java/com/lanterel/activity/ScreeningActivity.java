/*
 * Filter screen whose radio choices are written into public static strings (age, sex, iscarz).
 * These are cleared each time the screen opens and read from the class once it closes. Age is
 * chosen from two radio groups that behave as one: picking in either group clears the other. The
 * finish button returns RESULT_OK with an Intent that carries no extras.
 */
package com.lanterel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanterel.fragment.NearbyFragment;
import com.project.daydaycar.R;

/**
 * [刷选按钮]
 * <p>Description: [刷选按钮]</p>
 */
public class ScreeningActivity extends Activity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private TextView backTv, finishTv;
	private RadioGroup radioGroup1;
	private RadioGroup [] radioGroup;
	/**
	 * Selections are held in these static fields rather than in the result Intent, so they outlive
	 * this activity.
	 */
	public static String age = "";
	public static String sex = "";
	public static String iscarz = "";
	private Context mContext;
	public static boolean isFirst;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screening_main);
		// Cleared on every open, so an earlier choice never carries over. The empty string is also
		// what the first option of the age and sex groups sets.
		age = "";
		sex = "";
		iscarz = "";
		backTv = (TextView) findViewById(R.id.screen_BackId);
		backTv.setOnClickListener(this);
		finishTv = (TextView) findViewById(R.id.screen_finishId);
		finishTv.setOnClickListener(this);
		initRadioGroup();
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_BackId:
			finish();
			break;
		case R.id.screen_finishId:
			Intent data = new Intent(ScreeningActivity.this, NearbyFragment.class);
			this.setResult(RESULT_OK, data);// 将Intent数据发到调用本Activity处，结果码为RESULT_OK
			System.out.println("地图刷选,年龄:"+ScreeningActivity.age);
			ScreeningActivity.this.finish();
			break;
		default:
			break;
		}
	}

	public void initRadioGroup(){
		// The six age options are split across two groups. Each listener clears the other group so
		// that only one age is selected at a time.
		radioGroup = new RadioGroup[2];
		radioGroup[0] = (RadioGroup) findViewById(R.id.radioGroup2);
		radioGroup[1] = (RadioGroup) findViewById(R.id.radioGroup3);
		radioGroup[0].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 是否选择了其中一个RadioButton
				if(gainedSelectedValue(group,checkedId)){
					// clearCheck fires the other group's listener with checkedId -1. That hits the
					// default case and the helper returns false, so age is not overwritten and the
					// two listeners do not loop.
					radioGroup[1].clearCheck();
				}
				switch (checkedId) {
				case R.id.radioGroup2_1:
					age = "";
					
					break;
				case R.id.radioGroup2_2:
					age = "0";
					
					break;
				case R.id.radioGroup2_3:
					age = "26";
					
					break;
				default:
					break;
				}
			}
		});
		radioGroup[1].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//是否选择了其中一个RadioButton
				if(gainedSelectedValue(group,checkedId)){
					radioGroup[0].clearCheck();
				}
				switch (checkedId) {
				case R.id.radioGroup3_1:
					age = "36";
					
					break;
				case R.id.radioGroup3_2:
					age = "46";
					
					break;
				case R.id.radioGroup3_3:
					age = "56";
					
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 这里主要是对RadioGroup分组的判定选择,即判定选择了其中的某一个RadioButton
	 * @param radioGroup
	 * @param checkId
	 * @return 对应的RadioButton是否被选中
	 */
	private boolean gainedSelectedValue(RadioGroup radioGroup ,int checkId){
		
		// Children at index 1 and 3 are skipped. Every other child is cast to RadioButton, so a
		// non-button child at any other index would make the cast throw.
		for(int i=0;i<radioGroup.getChildCount();i++){
			if(i==1||i==3){continue;}
			RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
			if(btn.getId()==checkId){
				return btn.isChecked();  
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the three sex options to "", "0" and "1". Other groups reach here only if they are
		// given this listener.
		if(group.equals(radioGroup1)){
			if(checkedId==R.id.radioGroup1_1){
				sex = "";
			}else if(checkedId==R.id.radioGroup1_2){
				sex = "0";
			}else if(checkedId==R.id.radioGroup1_3){
				sex = "1";
			}
			
		}
	}
	
}
