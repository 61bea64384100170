/*
 * Manages local message reminder settings with three switches, for video, vibration and
 * do-not-disturb, plus a row that opens XiaoXiTongZhiActivity. The switch states are read from and
 * written to MessageSettingUtil as "1" or "2", with no network call. Video and vibration treat an
 * empty value or "1" as on. Do-not-disturb is inverted: an empty value or "1" means off. Turning
 * do-not-disturb on also clears the other two switches and stores "2" for both, and turning it off
 * sets all three back.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.MessageSettingUtil;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

/******************************************************************************
 * Description :消息提醒
 ******************************************************************************/
public class XiaoxiTiXingActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.xiaoxi)
    CustomLinear xiaoxi;
    @InjectView(R.id.video)
    CustomLinear video;
    @InjectView(R.id.zhendong)
    CustomLinear zhendong;
    @InjectView(R.id.wurao)
    CustomLinear wurao;
    /**
     * Switches cached in initView from their rows, so the listeners can read and change them
     * directly.
     */
    MySwitch videoSwitch, zhendongSwitch, wuraoSwitch;
    AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi_ti_xing);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.xiaoxi));
        xiaoxi.setTV(getResources().getString(R.string.xiaoxitongzhi));
        video.setTV(getResources().getString(R.string.set_video));
        video.setRightContent(2);
        zhendong.setTV(getResources().getString(R.string.zhendong));
        zhendong.setRightContent(2);
        wurao.setTV(getResources().getString(R.string.wuraomoshi));
        wurao.setRightContent(2);

        // This row has no switch, only a click that opens the notification screen.
        xiaoxi.setOnClickListener(this);

        videoSwitch = video.getSwitch();
        zhendongSwitch = zhendong.getSwitch();
        wuraoSwitch = wurao.getSwitch();

        // Example: a stored "" or "1" selects the video switch, and "2" clears it.
        if (("".equals(MessageSettingUtil.getVideoStatus()) || "1".equals(MessageSettingUtil.getVideoStatus()))) {//开
            videoSwitch.setSelected(true);
        } else {//关
            videoSwitch.setSelected(false);
        }
        // The initial vibration state is read from getVibrateStatus, while the zhendong listener
        // writes putZhendongStatus.
        if (("".equals(MessageSettingUtil.getVibrateStatus())) || "1".equals(MessageSettingUtil.getVibrateStatus())) {//开
            zhendongSwitch.setSelected(true);
        } else {//关
            zhendongSwitch.setSelected(false);
        }
        // The encoding is inverted here: "" or "1" leaves do-not-disturb unselected, and "2"
        // selects it.
        if (("".equals(MessageSettingUtil.getWuraoStatus())) || "1".equals(MessageSettingUtil.getWuraoStatus())) {//关
            wuraoSwitch.setSelected(false);
        } else {//开
            wuraoSwitch.setSelected(true);
        }



        // Listeners are attached only after the initial states above have been set.
        videoSwitch.setSwitchListener(videoListener);
        zhendongSwitch.setSwitchListener(zhendongListener);
        wuraoSwitch.setSwitchListener(wuraoListener);
        audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private MySwitch.SwitchClickListener videoListener = new MySwitch.SwitchClickListener() {
        @Override
        public void setSwitchClickListener() {
            // Stores "1" when the switch is now selected and "2" otherwise, matching the read rule
            // in initView.
            if (videoSwitch.isSelected()){
                MessageSettingUtil.putVideoStatus("1");
            }else{
                MessageSettingUtil.putVideoStatus("2");
            }

        }
    };
    private MySwitch.SwitchClickListener zhendongListener = new MySwitch.SwitchClickListener() {
        @Override
        public void setSwitchClickListener() {
            // Uses the same "1"/"2" encoding as the video switch.
            if (zhendongSwitch.isSelected()){
                MessageSettingUtil.putZhendongStatus("1");
            }else{
                MessageSettingUtil.putZhendongStatus("2");
            }
        }
    };
    private MySwitch.SwitchClickListener wuraoListener = new MySwitch.SwitchClickListener() {
        @Override
        public void setSwitchClickListener() {
            // Example: selecting do-not-disturb stores "2" for it, which initView reads as on. It
            // also stores "2" for vibration and video, which reads as off, and clears their
            // switches.
            if (wuraoSwitch.isSelected()){
                zhendongSwitch.setSelected(false);
                videoSwitch.setSelected(false);
                MessageSettingUtil.putWuraoStatus("2");
                MessageSettingUtil.putZhendongStatus("2");
                MessageSettingUtil.putVideoStatus("2");
            }else{
                // Turning do-not-disturb off turns vibration and video back on and stores "1" for
                // all three.
                zhendongSwitch.setSelected(true);
                videoSwitch.setSelected(true);
                MessageSettingUtil.putWuraoStatus("1");
                MessageSettingUtil.putZhendongStatus("1");
                MessageSettingUtil.putVideoStatus("1");
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Only the xiaoxi row registers this activity as its listener, but the id is checked
        // anyway.
        if (v.getId()==R.id.xiaoxi){
            startActivity(new Intent(XiaoxiTiXingActivity.this, XiaoXiTongZhiActivity.class));
        }
    }
}
