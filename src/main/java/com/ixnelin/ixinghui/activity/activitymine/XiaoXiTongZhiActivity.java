/*
 * Shows two switches, one for new-message alerts and one for friend requests, and keeps each in
 * sync with a server setting and a local stored status. initView reads the stored statuses to set
 * each switch: an empty string or "1" means on, and anything else means off. When a switch is
 * clicked, its listener shows the wait indicator and sends setMessageStatus with the switch's
 * selected state and a type. The type is 2 for message alerts and 1 for friend requests. On
 * success the listener stores "1" or "2". On error it sets the switch opposite to the state that
 * chose the branch and leaves the stored value as it was.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MessageSettingUtil;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/******************************************************************************
 * Description : 消息通知
 ******************************************************************************/
public class XiaoXiTongZhiActivity extends BaseActivity{
    /**
     * Filled by ButterKnife.inject in onCreate from the generated injector.
     */
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.xinxiaoxi)
    CustomLinear xinxiaoxi;
    @InjectView(R.id.friendrequest)
    CustomLinear friendrequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xi_tong_zhi);
        // Must follow setContentView, because the injector looks each id up in the layout that
        // call inflates.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.xiaoxitongzhi));
        xinxiaoxi.setTV(getResources().getString(R.string.xinxiaoxi));
        xinxiaoxi.setRightContent(2);
        friendrequest.setTV(getResources().getString(R.string.friendrequest));
        friendrequest.setRightContent(2);

        // The listeners are field initializers, so they already exist when initView runs and
        // attaches them.
        xinxiaoxi.getSwitch().setSwitchListener(xinxiaoxiListener);
        friendrequest.getSwitch().setSwitchListener(friendrequestListener);
        // Example: a stored "" or "1" selects the switch, while "2" falls into the first branch
        // and clears it. A missing setting therefore shows as on.
        if(!"".equals(MessageSettingUtil.getMessageAlertStatus())&&!"1".equals(MessageSettingUtil.getMessageAlertStatus())){//关
            xinxiaoxi.getSwitch().setSelected(false);
        }else{//开
            xinxiaoxi.getSwitch().setSelected(true);
        }
        // The apply status uses the same rule as the alert status: an empty string or "1" means
        // on.
        if (!"".equals(MessageSettingUtil.getApplyStatus())&&!"1".equals(MessageSettingUtil.getApplyStatus())){//关
            friendrequest.getSwitch().setSelected(false);
        }else{//开
            friendrequest.getSwitch().setSelected(true);
        }
    }

    /**
     * Handles clicks on the new-message switch, using request type 2.
     */
    private MySwitch.SwitchClickListener xinxiaoxiListener = new MySwitch.SwitchClickListener() {//消息提醒，开关，开 1 关 2
        @Override
        public void setSwitchClickListener() {
            // Every callback path below ends with stopWait, which pairs with this call.
            startWait();
            // The selected state when the listener runs picks the branch, and that state is sent
            // to the server as the boolean.
            if (xinxiaoxi.getSwitch().isSelected()){//开
                MineRequest.getInstance().setMessageStatus(true, 2, null, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Rewrites the stored status with its own current value, so a failed
                        // request leaves it unchanged. The switch is then set back off.
                        MessageSettingUtil.putMessageAlertStatus(MessageSettingUtil.getMessageAlertStatus());
                        xinxiaoxi.getSwitch().setSelected(false);
                        stopWait();
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        // "1" is the value that initView later reads back as on.
                        MessageSettingUtil.putMessageAlertStatus("1");
                        stopWait();
                        ToastUtils.showShort("操作成功");
                    }
                });
            }else{//关
                MineRequest.getInstance().setMessageStatus(false, 2, null, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // On failure the switch is set back on, the opposite of the unselected
                        // state that chose this branch.
                        xinxiaoxi.getSwitch().setSelected(true);
                        MessageSettingUtil.putMessageAlertStatus(MessageSettingUtil.getMessageAlertStatus());
                        stopWait();
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        // "2" is read back as off by the rule in initView.
                        MessageSettingUtil.putMessageAlertStatus("2");
                        stopWait();
                        ToastUtils.showShort("操作成功");
                    }
                });
            }
        }
    };
    /**
     * Mirrors xinxiaoxiListener for the friend-request switch, using request type 1 and the apply
     * status in place of the alert status.
     */
    private MySwitch.SwitchClickListener friendrequestListener = new MySwitch.SwitchClickListener() {//好友请求权限，开关，开 1  关 2
        @Override
        public void setSwitchClickListener() {
            startWait();
            if (friendrequest.getSwitch().isSelected()){//开
                MineRequest.getInstance().setMessageStatus(true, 1, null, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Reverts the switch to off and keeps the stored apply status unchanged.
                        friendrequest.getSwitch().setSelected(false);
                        MessageSettingUtil.putApplyStatus(MessageSettingUtil.getApplyStatus());
                        stopWait();
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        // Stores the on value so that the next visit to this screen starts with
                        // the switch selected.
                        MessageSettingUtil.putApplyStatus("1");
                        stopWait();
                        ToastUtils.showShort("操作成功");
                    }
                });
            }else{//关
                MineRequest.getInstance().setMessageStatus(false, 1, null, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // The off request failed, so the switch is set back to selected.
                        friendrequest.getSwitch().setSelected(true);
                        MessageSettingUtil.putApplyStatus(MessageSettingUtil.getApplyStatus());
                        stopWait();
                        ToastUtils.showShort("操作失败");
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        // Stores "2", which initView reads as off.
                        MessageSettingUtil.putApplyStatus("2");
                        stopWait();
                        ToastUtils.showShort("操作成功");
                    }
                });
            }
        }
    };
}
