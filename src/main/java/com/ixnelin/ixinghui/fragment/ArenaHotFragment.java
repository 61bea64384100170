/*
 * Shows hot arena topics in a pull-to-refresh list whose rows open a detail screen, toggle
 * following and show the for/against split. requestFirst fetches the first page, drops the old
 * topics and hands the new list to initData. initData then either shows the empty view or builds a
 * fresh adapter over that very list. requestNext appends the next page to the same list and
 * notifies the adapter, so it needs requestFirst to have filled topics first. After each page, the
 * list's mode follows hasMore: BOTH while more pages exist, PULL_FROM_START once they run out.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetArenaListResponse;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

// 热门
public class ArenaHotFragment extends BaseFragment {
	private PullToRefreshListView listView;
	private EmptyAndNetErr emptyAndNetErr;
	/**
	 * Replaced on every non-empty first page; between first pages, requestNext only notifies it.
	 */
	private MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("YCS", "onCreate: ArenaHotFragment");

		View view = inflater.inflate(R.layout.fragment_topic_hot_a, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		// Starts in BOTH; each first-page reply then sets the mode from hasMore.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(pulltoListener);
		listView.setOnItemClickListener(listViewListener);
		emptyAndNetErr = (EmptyAndNetErr) view
				.findViewById(R.id.topic_hot_empty);
		// Loads the first page as soon as the view exists, so each new instance that ArenaFragment
		// swaps in starts from page one.
		request();

		return view;
	}

	// 默认显示，上拉、下拉监听
	private PullToRefreshBase.OnRefreshListener2<ListView> pulltoListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestFirst();// 下拉才是第一次
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestNext();
		}
	};

	// ListView监听
	private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), ArenaDetailActivity.class);
			// The list's positions run one ahead of topics, so the row at position 1 reads
			// topics.get(0).
			intent.putExtra("arenaId", topics.get(position - 1).getTopicId());
			getActivity().startActivity(intent);
		}
	};

	@Override
	public void onResume() {
		super.onResume();

	}

	private void request() {
		requestFirst();
	}

	/**
	 * Shared with the current adapter: requestFirst swaps in each new first page, and requestNext
	 * appends to it in place.
	 */
	List<Topic> topics;

	private void initData() {
		// Null and empty replies both show the empty view with mode 4 and hide the list.
		if (topics == null || topics.size() == 0) {
			emptyAndNetErr.setVisibility(View.VISIBLE);
			emptyAndNetErr.setShows(4);
			emptyAndNetErr.setTV("暂无擂台热门数据");
			listView.setVisibility(View.GONE);
		} else {
			Activity activity = getActivity();
			// The reply can arrive after the fragment is detached, when there is no Activity to
			// build the adapter from; the visibility switch below still runs.
			if (activity != null) {
				adapter = new MyAdapter(activity, topics);
				listView.setAdapter(adapter);
			}
			emptyAndNetErr.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void requestFirst() {
		((MainActivity) getActivity()).startWait();
		TopicRequest.getInstance().getArenaListFirst("1", null, null,
				new MDBaseResponseCallBack<GetArenaListResponse>() {

					@Override
					public void onError(Exception exception) {
						if (getActivity() != null) {
							((MainActivity) getActivity()).stopWait();
						}
						// The pull header is reset even on failure, and the list gives way to the
						// error view with mode 3.
						listView.onRefreshComplete();
						listView.setVisibility(View.GONE);
						emptyAndNetErr.setVisibility(View.VISIBLE);
						emptyAndNetErr.setShows(3);

					}

					@Override
					public void onResponse(GetArenaListResponse obj) {
						if (getActivity() != null) {
							((MainActivity) getActivity()).stopWait();
						}

						// Clearing first empties the list the old adapter still holds; the new
						// page then replaces the reference, and initData builds an adapter over
						// it.
						if (topics != null) {
							topics.clear();
						}
						topics = obj.getTopicList();
						initData();
						listView.onRefreshComplete();
						// A last page limits the list to pull-down; otherwise BOTH restores the
						// pull-up that an earlier last page may have removed.
						if (!obj.isHasMore()) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							listView.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}

				});
	}

	private void requestNext() {
		TopicRequest.getInstance().getArenaListNext("1", null, null,
				new MDBaseResponseCallBack<GetArenaListResponse>() {

					@Override
					public void onError(Exception exception) {
						listView.onRefreshComplete();

					}

					@Override
					public void onResponse(GetArenaListResponse obj) {
						// Appending in place works because the adapter holds this same list
						// object, so notifyDataSetChanged redraws it with the new rows.
						topics.addAll(obj.getTopicList());
						adapter.notifyDataSetChanged();

						listView.onRefreshComplete();
						// Unlike requestFirst, this only narrows the mode; pull-up returns only
						// when a later first page reports more.
						if (!obj.isHasMore()) {
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

				});
	}

	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<Topic> topics;
		private LayoutInflater inflater;

		public MyAdapter(Context context, List<Topic> topics) {
			this.context = context;
			this.topics = topics;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyHolder holder;
			// Rows are recycled: a view is inflated and its children cached in a MyHolder tag only
			// once, and reused rows fetch the holder back.
			if (convertView == null) {
				holder = new MyHolder();
				convertView = inflater.inflate(
						R.layout.item_fragment_arenahot, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.attention = (TextView) convertView
						.findViewById(R.id.attention);
				holder.tv_focus = (TextView) convertView
						.findViewById(R.id.tv_focus);
				holder.tv_huifu = (TextView) convertView
						.findViewById(R.id.tv_huifu);
				holder.arena_content = (TextView) convertView
						.findViewById(R.id.arena_content);
				holder.zheng = (TextView) convertView.findViewById(R.id.zheng);
				holder.fan = (TextView) convertView.findViewById(R.id.fan);
				holder.progress_bar = (ProgressBar) convertView
						.findViewById(R.id.progress_bar);
				holder.zheng_title = (TextView) convertView
						.findViewById(R.id.zheng_title);
				holder.fan_title = (TextView) convertView
						.findViewById(R.id.fan_title);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			// Every field below is rewritten on each call, because a recycled row still shows the
			// previous topic's values.
			final Topic topic = topics.get(position);
			// 设置是否关注
			if (topic.isFavorite()) {// true就变为已关注
				holder.attention.setText(getResources().getString(
						R.string.attentioned));// 已关注
				holder.attention.setBackgroundResource(R.drawable.button1);
				holder.attention.setTextColor(getResources().getColor(R.color.c3));
			} else {
				holder.attention
						.setText(getResources().getString(R.string.attention));// 关注
				holder.attention.setBackgroundResource(R.drawable.button9);
				holder.attention.setTextColor(getResources().getColor(R.color.c0));
			}
			// 设置关注事件
			final MyHolder capturedHolder = holder;
			// A new listener is set on each bind, replacing the one from the row's earlier topic,
			// so taps act on the topic now shown.
			holder.attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same favoriteTopic call is sent whether the topic is followed or not,
					// and a successful reply is treated as a toggle.
					TopicRequest.getInstance().favoriteTopic(
							topic.getTopicId(),
							new MDBaseResponseCallBack<BaseResponse>() {

								@Override
								public void onError(Exception exception) {

								}

								@Override
								public void onResponse(BaseResponse obj) {
									// The reply flips topic.isFavorite(), not the label, which may
									// show another topic by now; the redraw then fixes every row.
									if (topic.isFavorite()) {// 如果已经是关注就变为未关注
										capturedHolder.attention
												.setText(capturedHolder.attention.getResources()
														.getString(
																R.string.attention));
										capturedHolder.attention
												.setBackgroundResource(R.drawable.button9);
										capturedHolder.attention.setTextColor(capturedHolder.attention.getResources()
												.getColor(R.color.c0));
									} else {
										capturedHolder.attention
												.setText(capturedHolder.attention.getResources()
														.getString(
																R.string.attentioned));
										capturedHolder.attention
												.setBackgroundResource(R.drawable.button1);
										capturedHolder.attention.setTextColor(capturedHolder.attention.getResources()
												.getColor(R.color.c3));
									}
									// Flipped after the label, so the branch above reads the state
									// from before the tap; for example, a followed topic gets the
									// attention label and then becomes unfollowed.
									topic.setFavorite(!topic.isFavorite());
									notifyDataSetChanged();
								}

							});

				}
			});

			// 设置数据
			holder.title.setText(topic.getTitle());
			// Missing counts are written back to the Topic as "0", so the labels never read null
			// and later binds see the default too.
			if(topic.getFavoriteCount()==null){
				topic.setFavoriteCount("0");
			}
			if(topic.getEvaluateCount()==null){
				topic.setEvaluateCount("0");
			}
				holder.tv_focus.setText(topic.getFavoriteCount()
						+ "人关注");
				holder.tv_huifu.setText(topic.getEvaluateCount()
						+ "条回复");
			holder.arena_content.setText(topic.getContent());
			// 设置正反面数据
			int obverse = Integer.parseInt(topic.getObverseCount());
			int reverse = Integer.parseInt(topic.getReverseCount());
			int all = obverse + reverse;
			// A positive total guards the division; for example, 3 for and 1 against give ratios
			// of 0.75 and 0.25 before MathUtil.formatNumber, and the bar takes the for share.
			if (all > 0) {
				double obverse_d = MathUtil.formatNumber(1.0 * obverse
						/ all);
				double reverse_d = MathUtil.formatNumber(1.0 * reverse
						/ all);

				holder.zheng.setText(MathUtil.getIntNumber(obverse_d * 100)
						+ "%");
				holder.fan.setText(MathUtil.getIntNumber(reverse_d * 100)
						+ "%");
				holder.progress_bar.setProgress((int) (obverse_d * 100));
				holder.zheng_title.setText(topic.getObverse());
				holder.fan_title.setText(topic.getReverse());
			} else {
				holder.zheng.setText(0 + "%");
				holder.fan.setText(0 + "%");
				// With no votes, each side reads 0% while the bar sits at 50, an even split.
				holder.progress_bar.setProgress(50);
				holder.zheng_title.setText(topic.getObverse());
				holder.fan_title.setText(topic.getReverse());
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's views so that recycled rows skip findViewById.
	 */
	private class MyHolder {
		TextView title, fan_title, fan, zheng_title, zheng, attention,
				tv_focus, tv_huifu, arena_content;
		ProgressBar progress_bar;
	}
}
