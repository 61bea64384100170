/*
 * Builds a settings panel of two switch rows, hidename and sync, and forwards each switch change
 * to the hosting ReplyTopicActivity as its anonymity and publish-dynamic flags. Switching hidename
 * on also switches sync off, while switching sync on leaves hidename alone. The fragment only
 * works inside a ReplyTopicActivity, since both listeners cast getActivity() to it.
 */
package com.ixnelin.ixinghui.activity.activitytopic.keyboardfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ReplyTopicActivity;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MySwitch;

public class SettingFragment extends BaseFragment {
    @InjectView(R.id.hidename)
    CustomLinear hidename;
    @InjectView(R.id.sync)
    CustomLinear sync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting, null);
        // The rows must be bound before any of the calls below; onDestroyView undoes this binding.
        ButterKnife.inject(this, contentview);
        hidename.setRightContent(2);
        sync.setRightContent(2);
        hidename.setTV(getString(R.string.open_no_name));
        sync.setTV(getString(R.string.sync_cercle));
        hidename.getSwitch().setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {
                // Selecting hidename turns anonymity on and clears sync both on screen and in the
                // activity, so choosing anonymity also withdraws publishing; deselecting it clears
                // only anonymity and leaves sync as it is.
                if (hidename.getSwitch().isSelected()) {
                    ((ReplyTopicActivity) getActivity()).setAnonmity(true);
                    sync.getSwitch().setSelected(false);
                    ((ReplyTopicActivity) getActivity()).setPublishDynamic(false);
                }else{
                    ((ReplyTopicActivity) getActivity()).setAnonmity(false);
                }
            }
        });
        // Starting state: sync selected and hidename unselected.
        sync.getSwitch().setSelected(true);

        sync.getSwitch().setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {
                // The activity's publish flag simply mirrors the sync switch.
                if (sync.getSwitch().isSelected()) {
                    ((ReplyTopicActivity) getActivity()).setPublishDynamic(true);
                }else{
                    ((ReplyTopicActivity) getActivity()).setPublishDynamic(false);
                }
            }
        });
        hidename.getSwitch().setSelected(false);
        return contentview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound rows so they are not held after the view is destroyed.
        ButterKnife.reset(this);
    }
}
