/*
 * Lets the user choose the topic fields for a new arena before publishing it, then sends the arena
 * to the server. onCreate loads the layout, binds the views and reads the arena text handed over
 * by the previous screen, then fetches recommended fields. Taps move Realm objects between two
 * lists, each shown in its own grid. setRight keeps the publish button and the add hint in step
 * with the selected list. Publishing joins the selected ids, calls addArena, then favoriteTopic,
 * and after either result of the latter clears the draft and closes the screen.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.TempActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.response.topic_response.AddArenaResponse;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class PublishArenaFieldActivity extends BaseActivity {

	@InjectView(R.id.my_title)
	MyTitle myTitle;
	@InjectView(R.id.my_field)
	MyGridView my_field;
	@InjectView(R.id.recommed_field)
	MyGridView recommed_field;
	@InjectView(R.id.add_field)
	TextView add_field;

	/**
	 * These four values come from intent extras and are forwarded unchanged to addArena.
	 */
	String title;
	String content;
	String zheng;
	String fan;

	/**
	 * Created on the first selection tap, so it stays null until a field is chosen.
	 */
	MyListAdapter myAdapter;
	private RecommListAdapter recommAdapter;
	List<Realm> myList = new ArrayList<>();
	/**
	 * Starts empty and is replaced by the server's list in request.
	 */
	List<Realm> recommList = new ArrayList<>();

	private TextView right;

	/**
	 * Every MyListAdapter.getView call appends the delete icon it binds.
	 */
	List<ImageView> imgs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_arena_field);
		// Binding must come after setContentView, because the views are found in the inflated
		// layout.
		ButterKnife.inject(this);
		initView();
		request();
	}

	private void initView() {
		myTitle.setBack(this);
		myTitle.setTitleName(getResources().getString(R.string.select_field));
		myTitle.setRightButton(getResources().getString(R.string.publish), nextListener);
		right = myTitle.getRightTextView();
		// myList is still empty here, so the publish button starts disabled and the add hint is
		// shown.
		setRight();
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		zheng = getIntent().getStringExtra("zheng");
		fan = getIntent().getStringExtra("fan");
	}

	private void request() {
		startWait();
		// Both callbacks call stopWait, so the wait indicator started above closes on success and
		// on failure.
		LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {

			@Override
			public void onError(Exception e) {
				stopWait();
				Toast.makeText(PublishArenaFieldActivity.this, "获取领域失败，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(FieldResponse response) {
				stopWait();
				// The adapter and both click handlers use this new list object, not the original
				// empty list.
				recommList = response.getRealmList();
				initData();
			}
		});
	}

	private void initData() {
		// setRight hides this hint again once a field is selected.
		add_field.setVisibility(View.VISIBLE);

		if (recommList.size() != 0) {
			recommAdapter = new RecommListAdapter(this, recommList);
			recommed_field.setAdapter(recommAdapter);
		}

		// Tapping a recommended field moves it into the selected list (at most 10)
		recommed_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The count is checked before adding, which caps the list at ten: with ten
				// selected, an eleventh tap is refused with a toast.
				if (myList.size() >= 10) {
					Toast.makeText(PublishArenaFieldActivity.this, "选择的领域不能多10个", Toast.LENGTH_SHORT).show();
					return;
				}
				Realm realm = recommList.get(position);
				myList.add(realm);
				if (myAdapter == null) {
					myAdapter = new MyListAdapter(PublishArenaFieldActivity.this, myList);
					my_field.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();

				}
				// The Realm is removed by object after it is added to myList, so it moves between
				// the grids instead of being copied.
				recommList.remove(realm);
				recommAdapter.notifyDataSetChanged();
				setRight();
			}
		});

		// Tapping a selected field moves it back to the recommended list
		my_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes myList directly, because my_field's adapter wraps that same
				// list object.
				Realm realm = myList.get(position);
				recommList.add(realm);
				recommAdapter.notifyDataSetChanged();
				myList.remove(realm);
				myAdapter.notifyDataSetChanged();
				setRight();
			}
		});
	}


	/**
	 * Publishing is enabled exactly when at least one field is selected, and the add hint is
	 * visible exactly when none is.
	 */
	private void setRight() {
		if (myList.size() > 0) {
			right.setTextColor(getResources().getColor(R.color.c4));
			right.setEnabled(true);
			add_field.setVisibility(View.GONE);
		} else {
			right.setTextColor(getResources().getColor(R.color.c4_2));
			right.setEnabled(false);
			add_field.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders selected fields using the item_field layout, the button4 background and the c4 text
	 * color, reusing row views through MyListHolder.
	 */
	private class MyListAdapter extends CustomBaseAdapter {

		public MyListAdapter(Context context, List lists) {
			super(context, lists);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyListHolder holder = null;
			if (convertView == null) {
				holder = new MyListHolder();
				convertView = inflater.inflate(R.layout.item_field, null);
				holder.field = (TextView) convertView.findViewById(R.id.field);
				holder.delete = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (MyListHolder) convertView.getTag();
			}

			Realm realm = (Realm) lists.get(position);
			// The size is reset to 14 first because a recycled view may still carry 12 from an
			// earlier long name. A five-character name then drops to 12.
			holder.field.setTextSize(14);
			if (realm.getName().length() > 4) {
				holder.field.setTextSize(12);
			}
			holder.field.setText(realm.getName());
			holder.field.setBackgroundResource(R.drawable.button4);
			holder.field.setTextColor(getResources().getColor(R.color.c4));
			// The delete icon carries its Realm as a tag.
			holder.delete.setTag(realm);
			imgs.add(holder.delete);
			return convertView;
		}
	}

	private class MyListHolder {
		TextView field;
		ImageView delete;
	}

	/**
	 * Renders recommended fields with the same item_field layout, but with the button9 background
	 * and the c0 text color, and binds no delete icon.
	 */
	private class RecommListAdapter extends CustomBaseAdapter {

		public RecommListAdapter(Context context, List lists) {
			super(context, lists);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommListHolder holder = null;
			if (convertView == null) {
				holder = new RecommListHolder();
				convertView = inflater.inflate(R.layout.item_field, null);
				holder.field = (TextView) convertView.findViewById(R.id.field);
				convertView.setTag(holder);
			} else {
				holder = (RecommListHolder) convertView.getTag();
			}

			Realm realm = (Realm) lists.get(position);
			holder.field.setTextSize(14);
			if (realm.getName().length() > 4) {
				holder.field.setTextSize(12);
			}
			holder.field.setText(realm.getName());
			holder.field.setBackgroundResource(R.drawable.button9);
			holder.field.setTextColor(getResources().getColor(R.color.c0));
			return convertView;
		}
	}

	private class RecommListHolder {
		TextView field;
	}

	private View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startWait();
			StringBuffer stringBuffer = new StringBuffer();
			// For selected ids 3 and 7 the loop builds "3,7," and the substring drops the last
			// comma, giving "3,7". This relies on at least one selection, which setRight ensures
			// by disabling the button while myList is empty.
			for (int i = 0; i < myList.size(); i++) {
				stringBuffer.append(myList.get(i).getRealmId() + ",");
			}
			String realmIds = stringBuffer.substring(0, stringBuffer.length() - 1);

			TopicRequest.getInstance().addArena(title, content, zheng, fan, false, realmIds, new MDBaseResponseCallBack<AddArenaResponse>() {
				@Override
				public void onError(Exception e) {
					// On upload failure the wait indicator is stopped and the screen stays open
					// with the selection intact.
					Toast.makeText(PublishArenaFieldActivity.this, "上传数据失败，请检查网络", Toast.LENGTH_SHORT).show();
					stopWait();
				}

				@Override
				public void onResponse(AddArenaResponse response) {
					// The arena already exists once this runs. If favoriting fails, the arena is
					// still treated as published: the draft is cleared and the screen closes.
					TopicRequest.getInstance().favoriteTopic(response.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
						@Override
						public void onError(Exception e) {
							TempActivity.getInstance().clear();
							stopWait();
							DraftManager.getInstance().clearArena();
							Toast.makeText(PublishArenaFieldActivity.this, "发布擂台成功", Toast.LENGTH_SHORT).show();
							finish();
						}

						@Override
						public void onResponse(BaseResponse response) {
							TempActivity.getInstance().clear();
							stopWait();
							DraftManager.getInstance().clearArena();
							Toast.makeText(PublishArenaFieldActivity.this, "发布擂台成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
			});
		}
	};
}
