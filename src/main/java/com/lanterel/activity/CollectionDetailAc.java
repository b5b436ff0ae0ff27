/*
 * Shows one gathering post passed in the launching intent and lets the viewer sign up, the owner
 * close sign-up or delete the post, and anyone add a comment. initData fills the header from the
 * Collect object and sets isMine by comparing the post's username with the one stored in the
 * user_info preferences. initViewPager then builds a two-page pager holding a registration list
 * and a comment list. Each server call goes through UploadUtils.doPost with a request code from 1
 * to 5, and the handler switches on that code to parse the JSON reply and update the register
 * button or refresh a fragment.
 */
package com.lanterel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanterel.fragment.CommentFragment;
import com.lanterel.fragment.RegistrationFragment;
import com.lanterel.model.Collect;
import com.lanterel.utils.Constants;
import com.lanterel.utils.UploadUtils;
import com.lanterel.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.daydaycar.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集合内容详情页,包括内容,报名和评论
 * @FileName CollectionDetailAc.java
 */
public class CollectionDetailAc extends FragmentActivity implements
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

	private LinearLayout topLL;
	private TextView toggleTv, regTv, comTv;
	private TextView titleTv, nicknameTv, timeTv, addressTv, objectTv, remark,payTv;
	private RoundImageView iconIv;
	private ImageView sexIv;
	private RelativeLayout comRl;
	private EditText commentEt;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private Fragment registrationFragment, commentFragment;
	private AlertDialog.Builder builder;
	/**
	 * ARGB colour for the tab label that is not selected; the selected label is set to black.
	 */
	private int unSelectColor = 0xffE0E0E0;
	/**
	 * True while the header block topLL is shown; flipped by the CD_toggle click.
	 */
	private boolean isOpen = true;
	private Button regBtn;
	private TextView deleteTv;
	private Collect collect;
	private String username;
	/**
	 * Starts true and is cleared in initData only when the post's username differs from the stored
	 * one.
	 */
	private boolean isMine = true;
	/**
	 * Read from the "comment" extra; when true the pager opens on the comment page instead of the
	 * registration page.
	 */
	private boolean fromComment = false;
	/**
	 * Last parsed reply, shared by every handler case.
	 */
	private JSONObject obj;

	/**
	 * 处理各请求返回结果的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The reply text is expected in msg.obj; each case parses it again as a JSONObject.
			String response = msg.obj.toString();

			// msg.what is the request code given to doPost: 1 delete post, 2 sign-up state, 3 add
			// sign-up, 4 close sign-up, 5 add comment.
			switch (msg.what) {
			
			// 删除帖子
			case 1:
				try {
					obj = new JSONObject(response);
					String status = obj.getString("status");
					// On status "1" the activity finishes, so the deleted post is no longer shown.
					if (status.equals("1")) {
						Toast.makeText(CollectionDetailAc.this, "删除成功!", Toast.LENGTH_SHORT)
								.show();
						finish();
					} else {
						Toast.makeText(CollectionDetailAc.this, "删除失败!", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			// 判断是否已经报名
			case 2:
				try {
					obj = new JSONObject(response);
					// getString throws JSONException when the key is absent, which skips every
					// button update below.
					String repeatStatus = obj.getString("repeatStatus");

					// 判断该活动是否为1 如果为1 则活动截止 不能操作其他按钮
					if (collect.getStatus().equals("1")) {
						regBtn.setText("报名截止");
						regBtn.setBackgroundResource(R.drawable.circle_bg_u);
						regBtn.setClickable(false);
					}
					// 判断是否重复报名
					else if (repeatStatus.equals("1")) {
						regBtn.setText("已经报名");
						regBtn.setBackgroundResource(R.drawable.circle_bg_u);
						regBtn.setClickable(false);
					} else {
						// 如果是自己的集合帖子 则按钮用于截止报名
						if (isMine) {
							regBtn.setText("报名截止");
						}
						// 别人的帖子并且没有相同的报名则为报名按钮
						else {
							regBtn.setText("报名");
						}

						regBtn.setBackgroundResource(R.drawable.circle_bg_s);
						regBtn.setClickable(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			// 添加报名
			case 3:
				try {
					obj = new JSONObject(response);
					String status = obj.getString("status");
					if ("1".equals(status)) {
						Toast.makeText(CollectionDetailAc.this, "报名成功!", Toast.LENGTH_SHORT)
								.show();
						regBtn.setText("已经报名");
						regBtn.setBackgroundResource(R.drawable.circle_bg_u);
						// Re-runs the registration fragment's onStart, the same step it takes when
						// it first starts.
						registrationFragment.onStart();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Reply to closing sign-up: on success the button is greyed and disabled, and its text
			// stays "报名截止".
			case 4:
				try {
					obj = new JSONObject(response);
					String status = obj.getString("status");
					if ("1".equals(status)) {
						regBtn.setBackgroundResource(R.drawable.circle_bg_u);
						regBtn.setClickable(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Reply to a new comment: on success the input is cleared and the comment fragment's
			// onStart is run again.
			case 5:
				try {
					obj = new JSONObject(response);
					String status = obj.getString("status");
					if ("1".equals(status)) {
						commentEt.setText("");
						commentFragment.onStart();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collection_detail);
		// initView must run first because initData writes into those views, and initData must
		// precede initViewPager because the fragments need collect's id and username.
		initView();
		initData();
		initViewPager();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and again whenever the activity comes back to the front, such as
		// after OthersActivity, so the button state is refreshed; the reply goes to case 2.
		try {
			JSONObject obj = new JSONObject();
			obj.put("GATHERID", collect.getId());
			obj.put("USERNAME", username);
			obj.put("PAGEINDEX", 0);
			UploadUtils.doPost("http://api.server.example:11090/TianTianCar/GatherController/getRegistartionList", handler,
					obj, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化操作
	 */
	private void initView() {
		topLL = (LinearLayout) findViewById(R.id.CD_topLL);
		toggleTv = (TextView) findViewById(R.id.CD_toggle);
		regTv = (TextView) findViewById(R.id.CD_register);
		comTv = (TextView) findViewById(R.id.CD_comment);
		deleteTv = (TextView) findViewById(R.id.CD_deleteId);
		titleTv = (TextView) findViewById(R.id.CD_title);
		nicknameTv = (TextView) findViewById(R.id.CD_nickname);
		timeTv = (TextView) findViewById(R.id.CD_time);
		addressTv = (TextView) findViewById(R.id.CD_address);
		objectTv = (TextView) findViewById(R.id.CD_object);
		remark = (TextView) findViewById(R.id.CD_remark);
		iconIv = (RoundImageView) findViewById(R.id.CD_img);
		sexIv = (ImageView) findViewById(R.id.CD_sex);
		payTv = (TextView) findViewById(R.id.CD_pay);
		regBtn = (Button) findViewById(R.id.CD_register_button);
		comRl = (RelativeLayout) findViewById(R.id.CD_commentEt_rl);
		commentEt = (EditText) findViewById(R.id.CD_commentEt);
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			// The Collect has to be passed as a Serializable extra under "CollectData".
			collect = (Collect) intent.getSerializableExtra("CollectData");
			fromComment = intent.getBooleanExtra("comment", false);
			username = getSharedPreferences("user_info", MODE_PRIVATE)
					.getString("username", "");

			nicknameTv.setText(collect.getNickname());
			titleTv.setText(collect.getTitle());
			timeTv.setText(collect.getStartTime());
			addressTv.setText(collect.getAddress());
			remark.setText(collect.getRemarks());
			ImageLoader.getInstance().displayImage(
					Constants.getImg_Path(collect.getCodepath()), iconIv);
			
			// 设置参与集合人的性别限制
			if(collect.getObject().equals("0")){
				objectTv.setText("仅限男士");
			}else if(collect.getObject().equals("1")){
				objectTv.setText("仅限女士");
			}else{
				objectTv.setText("男女不限");
			}
			
			// 设置费用类型
			if(collect.getType().equals("1")){
				payTv.setText("我付费");
			}else if(collect.getType().equals("2")){
				payTv.setText("你付费");
			}else if(collect.getType().equals("3")){
				payTv.setText("AA");
			}

			// Any sex value other than "男" shows the girl icon.
			if (collect.getSex().equals("男")) {
				sexIv.setImageResource(R.drawable.boy1);
			} else {
				sexIv.setImageResource(R.drawable.girl1);
			}

			if (!collect.getUsername().equals(username)) {
				// INVISIBLE hides the delete label but keeps its space in the layout.
				deleteTv.setVisibility(View.INVISIBLE);
				isMine = false;
			}

			// 如果不为自己则可以点击图片查看资料
			if (!isMine) {
				// The listener is only added for other users' posts, so tapping your own avatar
				// does nothing.
				iconIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CollectionDetailAc.this,
								OthersActivity.class);
						intent.putExtra("userid", collect.getUsername());
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * 初始化viewPager
	 */
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		// Index 0 is registration and index 1 is comments; tab clicks and onPageSelected rely on
		// this order.
		registrationFragment = new RegistrationFragment(this, collect.getId(), username);
		commentFragment = new CommentFragment(this, collect.getId());
		fragments.add(registrationFragment);
		fragments.add(commentFragment);

		viewPager = (ViewPager) findViewById(R.id.CD_viewPagerId);
		viewPager.setAdapter(new CDAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		// The listener is set before this call, so moving to page 1 goes through onPageSelected,
		// which switches tab colours and shows the comment input row.
		if (fromComment) {
			viewPager.setCurrentItem(1);
		}
	}

	public void onClick(View view) {
		// Dispatches clicks by view id.
		switch (view.getId()) {
		case R.id.CD_BackId:
			finish();
			break;

		case R.id.CD_deleteId: // 删除自己的集合帖子
			builder = new AlertDialog.Builder(this);
			// The confirming "是" is on the negative button and triggers the delete request; "否" on
			// the positive button only dismisses.
			builder.setTitle("提示").setMessage("是否删除该帖子?")
					.setNegativeButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								JSONObject obj = new JSONObject();
								obj.put("GATHERID", collect.getId());
								UploadUtils.doPost(
										"http://api.server.example:11090/TianTianCar/GatherController/delRegistration",
										handler, obj, 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					})
					.setPositiveButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;

		case R.id.CD_register:
			regTv.setTextColor(Color.BLACK);
			comTv.setTextColor(unSelectColor);
			// Changing the page also calls onPageSelected, which swaps the register button and the
			// comment row.
			viewPager.setCurrentItem(0);
			break;

		case R.id.CD_comment:
			regTv.setTextColor(unSelectColor);
			comTv.setTextColor(Color.BLACK);
			viewPager.setCurrentItem(1);
			break;

		case R.id.CD_toggle: // 点击展开的按钮
			if (isOpen) {
				topLL.setVisibility(View.GONE);
				toggleTv.setText("展开");
				isOpen = false;
			} else {
				topLL.setVisibility(View.VISIBLE);
				toggleTv.setText("收起");
				isOpen = true;
			}
			break;

		case R.id.CD_register_button: // 点击报名按钮
			// The button's state is carried only by the text the handler set, so the branches
			// compare that text.
			final String text = regBtn.getText().toString();
			if (text.equals("报名")) {
				
				String sex = getSharedPreferences("user_info", MODE_PRIVATE)
						.getString("sex", "");
				
				// 需要判断男女限制
				if((sex.equals("女")&&collect.getObject().equals("0"))||
						(sex.equals("男")&&collect.getObject().equals("1"))){
					Toast.makeText(this, "不好意思,您的性别与帖子要求不符合", Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage("确认是否报名？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("GATHERID", collect.getId());
									// The username is read again from preferences here instead of
									// from the username field.
									obj.put("USERNAME",
											getSharedPreferences("user_info",
													MODE_PRIVATE).getString(
													"username", ""));
									UploadUtils
											.doPost("http://api.server.example:11090/TianTianCar/GatherController/addRegistration",
													handler, obj, 3);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			} else if (text.equals("报名截止") && isMine) {
				builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage("是否截止报名，报名者将不可以报名")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("GATHERID", collect.getId());
									obj.put("STATUS", "1");
									UploadUtils
											.doPost("http://api.server.example:11090/TianTianCar/GatherController/RegistrationEnd",
													handler, obj, 4);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			}

			break;

		case R.id.CD_commentEt_send:// 点击发表评论
			// Whitespace-only input is refused, but the text that is sent is not trimmed.
			if (commentEt.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入评论内容!", Toast.LENGTH_SHORT).show();
			} else {
				// 点击发表隐藏键盘
				View view_tmp = getWindow().peekDecorView();
				if (view_tmp != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							view_tmp.getWindowToken(), 0);
				}
				try {
					JSONObject o = new JSONObject();
					o.put("COMMENT", commentEt.getText().toString());
					o.put("GATHERID", collect.getId());
					o.put("USERNAME", username);
					UploadUtils.doPost("http://api.server.example:11090/TianTianCar/GatherController/addComment", handler,
							o, 5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	// viewPager切换内容
	class CDAdapter extends FragmentPagerAdapter {

		public CDAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initViewPager; FragmentPagerAdapter asks for an item
			// only when it has no fragment for that position.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at 2 to match the two fragments added in initViewPager.
			return 2;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		Log.i("CollectionDetailAc", position + "");
		// Page 0 shows the register button and hides the comment row, and any other page does the
		// reverse.
		if (position == 0) {
			regTv.setTextColor(Color.BLACK);
			comTv.setTextColor(unSelectColor);
			regBtn.setVisibility(View.VISIBLE);
			comRl.setVisibility(View.GONE);
		} else {
			regTv.setTextColor(unSelectColor);
			comTv.setTextColor(Color.BLACK);
			regBtn.setVisibility(View.GONE);
			comRl.setVisibility(View.VISIBLE);
		}
	}

}
