/*
 * Screen for writing an arena topic from four texts: title, content, zheng and fan. onCreate
 * injects the views, wires the listeners and restores any saved draft. Text watchers update the
 * length counters and the matching String fields. Leaving with any text, by the title back button
 * or the back key, opens a shared dialog that either saves the draft or clears it through
 * DraftManager. Losing focus on the title asks TopicRequest whether the name exists. Next checks
 * the input and starts PublishArenaFieldActivity with the four texts.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.TempActivity;
import com.ixnelin.ixinghui.customeviews.MyAlertDialog;
import com.ixnelin.ixinghui.draft.Arena;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetTopicExistResponse;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class PublishArenaActivity extends BaseActivity
{
    @InjectView(R.id.my_title)
	MyTitle myTitle;
	@InjectView(R.id.tv_title)
	TextView tv_title;
	@InjectView(R.id.topic_title)
	EditText topic_title;
	@InjectView(R.id.topic_content)
	EditText topic_content;
	@InjectView(R.id.tv_content)
	TextView tv_content;
	@InjectView(R.id.tv_zheng)
	TextView tv_zheng;
	@InjectView(R.id.arena_zheng)
	EditText arena_zheng;
	@InjectView(R.id.tv_fan)
	TextView tv_fan;
	@InjectView(R.id.arena_fan)
	EditText arena_fan;
	/**
	 * These hold trimmed text as last read by a watcher, isNeedSave or saveDraft; zheng and fan
	 * stay null until their field first changes, which TextUtils.isEmpty treats as empty.
	 */
	String title;
	String content;
	String zheng;
	String fan;
	/**
	 * Created lazily by whichever back path runs first, then reused by both.
	 */
	private MyAlertDialog saveDraft;
	private MySwitch mySwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_arena);
		ButterKnife.inject(this);
		initView();
		TempActivity.getInstance().add(this);
	}

	private void initView()
	{
		// Choosing not to save clears the stored arena draft, so an earlier draft is dropped as
		// well.
		myTitle.setBackButton(-1, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isNeedSave())
				{
					if(saveDraft == null)
					{
						saveDraft = new MyAlertDialog(PublishArenaActivity.this, R.style.add_dialog, null, "是否保存草稿？");
						saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
							@Override
							public void onPositiveClick() {
								saveDraft();
								saveDraft.dismiss();
								finish();
							}

							@Override
							public void onNegativeClick() {
								DraftManager.getInstance().clearArena();
								saveDraft.dismiss();
								finish();
							}
						});
					}
					saveDraft.show();
				}
				else {
					finish();
				}
			}
		});

		myTitle.setTitleName(getResources().getString(R.string.publish_arena));
		myTitle.setRightButton(getResources().getString(R.string.next), nextListener);

		// The watchers are attached before setDraft runs at the end of initView, so restored text
		// passes through them and fills both the counters and the String fields.
		topic_title.addTextChangedListener(titleListener);
		topic_content.addTextChangedListener(contentListener);
		arena_zheng.addTextChangedListener(zhengListener);
		arena_fan.addTextChangedListener(fanListener);

		topic_title.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					// The trimmed title is sent even when empty; errors are ignored.
					TopicRequest.getInstance().getTopicExist(topic_title.getText().toString().trim(), "2", new MDBaseResponseCallBack<GetTopicExistResponse>() {
						@Override
						public void onError(Exception e) {

						}
						@Override
						public void onResponse(GetTopicExistResponse response) {
							// On a clash the toast shows and focus returns to the title, so the
							// next focus loss checks again.
							if(response.isExist() && topic_title != null)
							{
								Toast.makeText(PublishArenaActivity.this, "你发布的擂台名字重啦！", Toast.LENGTH_SHORT).show();
								topic_title.requestFocus();
							}

						}
					});
				}
			}
		});
		//恢复草稿
        setDraft();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, keeping the activity open until the dialog
		// decides; with nothing to save the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK&&isNeedSave()) {
			if(saveDraft == null)
			{
				saveDraft = new MyAlertDialog(PublishArenaActivity.this, R.style.add_dialog, null, "是否保存草稿？");
				saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
					@Override
					public void onPositiveClick() {
						saveDraft();
						saveDraft.dismiss();
						finish();
					}

					@Override
					public void onNegativeClick() {
						DraftManager.getInstance().clearArena();
						saveDraft.dismiss();
						finish();
					}
				});
			}
			saveDraft.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Title and content are re-read from the views, but zheng and fan come from their watchers;
	 * for example a blank title and zheng "A" still give true.
	 */
	private boolean isNeedSave()
	{
		title = topic_title.getText().toString().trim();
		content = topic_content.getText().toString().trim();
		return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(zheng) || !TextUtils.isEmpty(fan);
	}
	/**
	 * All four values are read from the views so the draft matches the screen.
	 */
	private void saveDraft()
	{
		title = topic_title.getText().toString().trim();
		content = topic_content.getText().toString().trim();
		zheng = arena_zheng.getText().toString().trim();
		fan = arena_fan.getText().toString().trim();
		Arena arena = new Arena(title, content, zheng, fan);
		DraftManager.getInstance().saveArena(arena);
	}
	/**
	 * Only non-empty stored values overwrite a field; an empty one leaves the view's current text.
	 */
	private void setDraft()
	{
		if(DraftManager.getInstance().hasArena())
		{
			Arena arena = DraftManager.getInstance().getArena();

			if(!TextUtils.isEmpty(arena.getTitle()))
			{
				topic_title.setText(arena.getTitle());
			}
			if(!TextUtils.isEmpty(arena.getContent()))
			{
				topic_content.setText(arena.getContent());
			}
			if(!TextUtils.isEmpty(arena.getZheng()))
			{
				arena_zheng.setText(arena.getZheng());
			}
			if(!TextUtils.isEmpty(arena.getFan()))
			{
				arena_fan.setText(arena.getFan());
			}
		}
	}
	private View.OnClickListener nextListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			//标题、内容和正反方观点都不能为空，描述不少于10字
			if(!TextUtils.isEmpty(topic_title.getText().toString().trim()) && !TextUtils.isEmpty(topic_content.getText().toString().trim()) && !TextUtils.isEmpty(arena_zheng.getText().toString().trim()) && !TextUtils.isEmpty(arena_fan.getText().toString().trim()))
			{
				// Runs only after all four fields are non-empty; the length is counted after
				// trimming, so nine characters padded with spaces still show the toast.
				if(topic_content.getText().toString().trim().length() < 10)
				{
					Toast.makeText(PublishArenaActivity.this, "描述内容不能少于10个字", Toast.LENGTH_SHORT).show();
				}
				else {
					// The extras use the String fields, which the watchers keep equal to the
					// trimmed view text.
					startActivity(new Intent(PublishArenaActivity.this, PublishArenaFieldActivity.class).putExtra("title", title).putExtra("content", content).putExtra("zheng", zheng).putExtra("fan", fan));
				}
			}
			else
			{
				Toast.makeText(PublishArenaActivity.this, "发布的标题或者内容或者正反方观点都不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private TextWatcher titleListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			title = topic_title.getText().toString().trim();
			int length = 0;
			if(!TextUtils.isEmpty(title))
			{
				length = title.length();
			}
			// The counter shows the trimmed length, e.g. " ab " gives "2/25".
			tv_title.setText(length + "/25");
		}
	};
	private TextWatcher contentListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			content= topic_content.getText().toString().trim();
			int length = 0;
			if(!TextUtils.isEmpty(content))
			{
				length = content.length();
			}
			// Same counting as the title, shown over 1000.
			tv_content.setText(length + "/1000");
		}
	};
	private TextWatcher zhengListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			zheng= arena_zheng.getText().toString().trim();
			int length = 0;
			if(!TextUtils.isEmpty(zheng))
			{
				length = zheng.length();
			}
			// Same counting, shown over 4.
			tv_zheng.setText(length + "/4");
		}
	};
	private TextWatcher fanListener = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			fan=  arena_fan.getText().toString().trim();
			int length = 0;
			if(!TextUtils.isEmpty(fan))
			{
				length = fan.length();
			}
			// Same counting as zheng, shown over 4.
			tv_fan.setText(length + "/4");
		}
	};
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// After reset every injected view field is null. Any later callback that touches them,
		// such as the topic-exist reply, must check for null first.
		ButterKnife.reset(this);
	}
}
