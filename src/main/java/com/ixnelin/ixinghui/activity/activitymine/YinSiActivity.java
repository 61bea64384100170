/*
 * Shows privacy settings: a switch for the "open phone" setting and a row that opens
 * BlackActivity. The switch starts from the stored boolean "openPhone". Each click sends
 * setOpenPhoneNo with the switch's selected state under a wait indicator. On success the switch
 * and the stored flag keep the new state. On error both are set to the opposite state.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class YinSiActivity extends BaseActivity {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.open_friend)
    CustomLinear open_friend;
    @InjectView(R.id.black)
    CustomLinear black;
    /**
     * The switch taken from open_friend. Both initView and the callbacks read and set it.
     */
    private MySwitch mMySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.yinsi));
        open_friend.setTV(getResources().getString(R.string.openfriend));

        open_friend.setRightContent(2);

        black.setTV(getResources().getString(R.string.black));
        black.setOnClickListener(blackListener);

        mMySwitch = open_friend.getSwitch();
        mMySwitch.setSwitchListener(mMySwitchListener);
        // A stored true selects the switch and anything else clears it, so the switch starts off
        // when the flag has never been stored.
        if (MySharedpreferences.getBoolean("openPhone")) {
            mMySwitch.setSelected(true);
        } else {
            mMySwitch.setSelected(false);
        }
    }

    private View.OnClickListener blackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(YinSiActivity.this, BlackActivity.class));
        }
    };

    //用哪个通过手机号查找到我
    private MySwitch.SwitchClickListener mMySwitchListener = new MySwitch.SwitchClickListener() {
        @Override
        public void setSwitchClickListener() {

            // Both callbacks end with stopWait, which pairs with this call.
            startWait();
            // Sends the selected state as it is at click time. The callbacks then check the switch
            // again when the response arrives.
            MineRequest.getInstance().setOpenPhoneNo(mMySwitch.isSelected(), new MDBaseResponseCallBack<BaseResponse>() {

                @Override
                public void onError(Exception e) {
                    // Example: if the switch is selected when the request fails, "openPhone" is
                    // stored as false and the switch is cleared. If it is unselected, both are set
                    // back to true.
                    if (mMySwitch.isSelected()) {
                        ToastUtils.showShort("开放失败");
                        MySharedpreferences.putBoolean("openPhone", false);
                        mMySwitch.setSelected(false);
                    } else {
                        ToastUtils.showShort("关闭失败");
                        MySharedpreferences.putBoolean("openPhone", true);
                        mMySwitch.setSelected(true);
                    }
                    stopWait();

                }

                @Override
                public void onResponse(BaseResponse response) {
                    // Success stores the current selected state into "openPhone" and sets the
                    // switch to that same state.
                    if (mMySwitch.isSelected()) {
                        ToastUtils.showShort("开放成功");
                        MySharedpreferences.putBoolean("openPhone", true);
                        mMySwitch.setSelected(true);
                    } else {
                        ToastUtils.showShort("关闭成功");
                        MySharedpreferences.putBoolean("openPhone", false);
                        mMySwitch.setSelected(false);
                    }
                    stopWait();
                }
            });
        }
    };
}
