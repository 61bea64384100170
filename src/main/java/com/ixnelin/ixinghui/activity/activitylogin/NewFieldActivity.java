/*
 * Shows six toggleable icons that map by position onto a realm list fetched from the server, then
 * uploads the chosen realm ids and opens MainActivity. onCreate sets up the views and starts the
 * field request, whose response fills recommList. Each icon tap flips the selection flag of the
 * realm at its slot, updates chooseCount and relabels the next button. On the next click,
 * getMCareNum gathers the selected realms into myList, and if none are selected every recommended
 * realm is sent instead. A loading dialog covers the upload, and the activity finishes once the
 * server answers.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.view.LoadingDialogByIOS;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class NewFieldActivity extends BaseActivity {
	private LinearLayout activitynewfield;
	private TextView iconsix;
	private TextView iconfive;
	private TextView iconfour;
	private TextView iconthree;
	private TextView icontwo;
	private TextView iconone;
	private TextView nextIcon;
	/**
	 * Realms from the server, in the order the icons show them. The list is empty until the field
	 * request succeeds, and the response then replaces it wholesale.
	 */
	private List<Realm> recommList = new ArrayList<>();
	/** 下一步注册 */
	private View.OnClickListener nextListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(NewFieldActivity.this, "L_3");
			// mCareNum is the same list object as myList, so the loop below reads the selection
			// just gathered.
			List<Realm> mCareNum = getMCareNum();
			String type = "1";// 固定1
			StringBuffer stringBuffer = new StringBuffer();
			String realmIds;
			// Ids are joined with a trailing comma that is then cut off: selected ids 3 and 7 give
			// "3,7," and then "3,7".
			if (mCareNum.size() > 0) {
				for (int i = 0; i < myList.size(); i++) {
					stringBuffer.append(myList.get(i).getRealmId() + ",");
				}
				realmIds = stringBuffer.substring(0,
						stringBuffer.length() - 1);
			} else {

				// Nothing selected means the user skipped, so every recommended realm is
				// submitted.
				for (int i = 0; i < recommList.size(); i++) {
					stringBuffer.append(recommList.get(i).getRealmId() + ",");
				}
				// 推荐列表可能为空，此时没有末尾逗号可去
				realmIds = stringBuffer.length() > 0 ? stringBuffer.substring(0,
						stringBuffer.length() - 1) : "";
			}

			// dialogIOS is built in onCreate, so it exists by the time a click can arrive.
			dialogIOS.show();
			LoginRequest.getInstance().insertRealm("1", realmIds, type,
					new MDBaseResponseCallBack<BaseResponse>() {

						@Override
						public void onError(Exception e) {
							// On failure the dialog is closed and the user stays on this screen,
							// so the button can be pressed again.
							Toast.makeText(NewFieldActivity.this, "上传数据失败，请检查网络",
									Toast.LENGTH_SHORT).show();
							dialogIOS.dismiss();
						}

						@Override
						public void onResponse(BaseResponse response) {
							// Any server reply, whatever its content, is treated as success. The
							// activity opens MainActivity with isGetNewPakage set to 1 and
							// finishes itself, so back does not return here.
							dialogIOS.dismiss();
							Intent intent = new Intent(NewFieldActivity.this,
									MainActivity.class);
							intent.putExtra("isGetNewPakage", 1);
							startActivity(intent);
							finish();
						}
					});

		}
	};
	private LoadingDialogByIOS dialogIOS;
	private List<Realm>myList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_field);
		// 界面初始化
		initView();
		requst();
		dialogIOS=new LoadingDialogByIOS.Builder(NewFieldActivity.this).setMessage("登录中...")
				.setCancelable(false).setCancelOutside(false).create();
	}

	/**
	 * Loads the recommended realms. Until the response arrives recommList stays empty, and the
	 * guard in iconListener ignores every icon tap.
	 */
	private void requst() {

		startWaitByios();
		LoginRequest.getInstance().field(0,
				new MDBaseResponseCallBack<FieldResponse>() {

					@Override
					public void onError(Exception e) {
						stopWaitByios();
						Toast.makeText(NewFieldActivity.this, "获取数据失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(FieldResponse response) {
						stopWaitByios();
						recommList = response.getRealmList();
					}
				});
	}

	/** 图标对应的推荐列表下标，非图标返回 -1 */
	private int slotOf(int id) {
		if (id == R.id.icon_one) return 0;
		if (id == R.id.icon_two) return 1;
		if (id == R.id.icon_three) return 2;
		if (id == R.id.icon_four) return 3;
		if (id == R.id.icon_five) return 4;
		if (id == R.id.icon_six) return 5;
		// -1 never passes the >= size check in iconListener, so views that are not icons fall
		// through to the switch default.
		return -1;
	}

	/** 初始化 */
	private void initView() {
		activitynewfield = (LinearLayout) findViewById(R.id.activity_new_field);
		iconsix = (TextView) findViewById(R.id.icon_six);
		iconfive = (TextView) findViewById(R.id.icon_five);
		iconfour = (TextView) findViewById(R.id.icon_four);
		iconthree = (TextView) findViewById(R.id.icon_three);
		icontwo = (TextView) findViewById(R.id.icon_two);
		iconone = (TextView) findViewById(R.id.icon_one);
		nextIcon = (TextView) findViewById(R.id.next);
		nextIcon.setOnClickListener(nextListener);

		iconone.setOnClickListener(iconListener);
		icontwo.setOnClickListener(iconListener);
		iconthree.setOnClickListener(iconListener);
		iconfour.setOnClickListener(iconListener);
		iconfive.setOnClickListener(iconListener);
		iconsix.setOnClickListener(iconListener);
	}

	/**
	 * Number of currently selected icons. Each tap adds or subtracts one, and the count decides
	 * the next button's label.
	 */
	int chooseCount = 0;
	View.OnClickListener iconListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An icon whose slot has no realm yet is ignored, which also keeps the get calls below
			// in range. With four realms loaded, icon_five (slot 4) and icon_six (slot 5) do
			// nothing.
			if (slotOf(v.getId()) >= recommList.size()) {
				return;
			}
			// Each case toggles the realm at the icon's slot. A selected icon gets the yellow
			// shape with white text, and a cleared one gets the black shape with black text.
			switch (v.getId()) {
			case R.id.icon_three:
				if (recommList.get(2).isSelect()) {
					chooseCount--;
					recommList.get(2).setSelect(false);
					iconthree.setTextColor(Color.parseColor("#000000"));
					iconthree.setBackgroundResource(R.drawable.shape_react_black);
				} else {
					chooseCount++;
					recommList.get(2).setSelect(true);
					iconthree
							.setBackgroundResource(R.drawable.shape_react_yellow);
					iconthree.setTextColor(Color.parseColor("#ffffff"));
				}

				break;
			case R.id.icon_two:
				if (recommList.get(1).isSelect()) {
					chooseCount--;
					recommList.get(1).setSelect(false);
					icontwo.setTextColor(Color.parseColor("#000000"));
					icontwo.setBackgroundResource(R.drawable.shape_react_black);
				} else {
					chooseCount++;
					recommList.get(1).setSelect(true);
					icontwo.setBackgroundResource(R.drawable.shape_react_yellow);
					icontwo.setTextColor(Color.parseColor("#ffffff"));
				}
				break;
			case R.id.icon_four:
				if (recommList.get(3).isSelect()) {
					chooseCount--;
					recommList.get(3).setSelect(false);
					iconfour.setTextColor(Color.parseColor("#000000"));
					iconfour
							.setBackgroundResource(R.drawable.shape_react_black);
				} else {
					chooseCount++;
					recommList.get(3).setSelect(true);
					iconfour
							.setBackgroundResource(R.drawable.shape_react_yellow);
					iconfour.setTextColor(Color.parseColor("#ffffff"));
				}
				break;
			case R.id.icon_five:
				if (recommList.get(4).isSelect()) {
					chooseCount--;
					recommList.get(4).setSelect(false);
					iconfive.setTextColor(Color.parseColor("#000000"));
					iconfive
							.setBackgroundResource(R.drawable.shape_react_black);
				} else {
					chooseCount++;
					recommList.get(4).setSelect(true);
					iconfive
							.setBackgroundResource(R.drawable.shape_react_yellow);
					iconfive.setTextColor(Color.parseColor("#ffffff"));
				}
				break;
			case R.id.icon_six:
				if (recommList.get(5).isSelect()) {
					chooseCount--;
					recommList.get(5).setSelect(false);
					iconsix.setTextColor(Color.parseColor("#000000"));
					iconsix.setBackgroundResource(R.drawable.shape_react_black);
				} else {
					chooseCount++;
					recommList.get(5).setSelect(true);
					iconsix.setBackgroundResource(R.drawable.shape_react_yellow);
					iconsix.setTextColor(Color.parseColor("#ffffff"));
				}
				break;
			case R.id.icon_one:
				if (recommList.get(0).isSelect()) {
					chooseCount--;
					recommList.get(0).setSelect(false);
					iconone.setTextColor(Color.parseColor("#000000"));
					iconone.setBackgroundResource(R.drawable.shape_react_black);
				} else {
					chooseCount++;
					recommList.get(0).setSelect(true);
					iconone.setBackgroundResource(R.drawable.shape_react_yellow);
					iconone.setTextColor(Color.parseColor("#ffffff"));
				}
				break;

			default:
				break;
			}
			// Example: selecting icon_one and icon_three gives chooseCount 2 and the label 完成;
			// deselecting both brings it back to 0 and the label 跳过.
			if (chooseCount == 0) {
				nextIcon.setText("跳过");
			} else {
				nextIcon.setText("完成");
			}

		}

	};
	/**
	 * Rebuilds the shared myList from scratch on each call, keeping recommList order. It returns
	 * that same instance, so callers see it change on the next call.
	 */
	public List<Realm> getMCareNum() {
		myList.clear();
		for (int i = 0; i < recommList.size(); i++) {
			if (recommList.get(i).isSelect()) {
				myList.add(recommList.get(i));
			} 
		}
        return myList;
		
	}
	

}
