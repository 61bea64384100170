/*
 * Hosts the arena screen as three tabs (hot, focus and invite) over one child container. Each tab
 * listener disables its own tab and colors it c0, re-enables the other two in c2, and replaces
 * R.id.frame with a fresh child fragment. The disabled tab therefore marks the current one and
 * cannot reload itself. On every resume the fragment asks TopicRequest for the unread-invite
 * status and shows or hides the dot from the reply.
 */
package com.ixnelin.ixinghui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetUnReadInviteStatusResponse;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ArenaFragment extends BaseFragment {
	/**
	 * Tab labels; their enabled state doubles as the selection, since only the current tab is
	 * disabled.
	 */
	private TextView hot, focus, invite;
	private ImageView dot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root view gets no layout parameters from container.
		View view = inflater.inflate(R.layout.fragment_topic_left, null);
		hot = (TextView) view.findViewById(R.id.hot);
		focus = (TextView) view.findViewById(R.id.focus);
		invite = (TextView) view.findViewById(R.id.invite);
		dot = (ImageView) view.findViewById(R.id.dot);

		// Must follow the lookups above, because initView styles hot and attaches listeners
		// through these fields.
		initView();

		return view;
	}

	private void initView() {
		// 在第一次加载界面的时候加载第一个界面的内容，默认是第一个被选中
		FragmentManager fragmentManager = getChildFragmentManager();
		ArenaHotFragment fragment = new ArenaHotFragment();
		fragmentManager.beginTransaction().replace(R.id.frame, fragment).commit();// 填充值

		// Starts hot in the same state its listener sets, so the first screen matches a tap on
		// hot; focus and invite are not recolored here.
		hot.setEnabled(false);
		hot.setTextColor(getResources().getColor(R.color.c0));

		this.hot.setOnClickListener(hotListener);
		focus.setOnClickListener(focusListener);
		invite.setOnClickListener(inviteListener);
	}

	// 点击热门
	private View.OnClickListener hotListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hot.setEnabled(false);
			focus.setEnabled(true);
			invite.setEnabled(true);

			hot.setTextColor(getResources().getColor(R.color.c0));
			focus.setTextColor(getResources().getColor(R.color.c2));
			invite.setTextColor(getResources().getColor(R.color.c2));

			FragmentManager fragmentManager = getChildFragmentManager();
			// Each tap builds a new child, so the previous child and whatever it loaded are
			// dropped rather than reused.
			ArenaHotFragment hot = new ArenaHotFragment();
			fragmentManager.beginTransaction().replace(R.id.frame, hot)
					.commit();
		}
	};

	// 点击关注
	private View.OnClickListener focusListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hot.setEnabled(true);
			focus.setEnabled(false);
			invite.setEnabled(true);

			focus.setTextColor(getResources().getColor(R.color.c0));
			hot.setTextColor(getResources().getColor(R.color.c2));
			invite.setTextColor(getResources().getColor(R.color.c2));

			FragmentManager fragmentManager = getChildFragmentManager();
			ArenaFoucsFragment focus = new ArenaFoucsFragment();
			fragmentManager.beginTransaction().replace(R.id.frame, focus)
					.commit();
		}
	};

	// 点击邀请
	private View.OnClickListener inviteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hot.setEnabled(true);
			focus.setEnabled(true);
			invite.setEnabled(false);

			invite.setTextColor(getResources().getColor(R.color.c0));
			focus.setTextColor(getResources().getColor(R.color.c2));
			hot.setTextColor(getResources().getColor(R.color.c2));

			FragmentManager fragmentManager = getChildFragmentManager();
			ArenaInviteFragment invite = new ArenaInviteFragment();
			fragmentManager.beginTransaction().replace(R.id.frame, invite)
					.commit();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the dot is refreshed each time the screen
		// comes back into view.
		request();
	}

	private void request() {
		TopicRequest.getInstance().getUnReadInviteStatus("2",
				new MDBaseResponseCallBack<GetUnReadInviteStatusResponse>() {

					@Override
					public void onError(Exception exception) {

					}

					@Override
					public void onResponse(GetUnReadInviteStatusResponse obj) {
						// Only a successful reply changes the dot; on error it keeps whatever it
						// showed before.
						updateDot(obj.isHasNew());
					}

				});

	}

	/**
	 * GONE rather than INVISIBLE, so the dot takes no space while hidden.
	 */
	public void updateDot(boolean isShow) {
		if (isShow) {
			dot.setVisibility(View.VISIBLE);
		} else {
			dot.setVisibility(View.GONE);
		}
	}

}
