/*
 * Shows the author header of a post: avatar, name, industry, position, medal, how long ago the
 * post was created, and an unread dot. Each constructor inflates the layout and caches the child
 * views once, so the setTV overloads and setRed can be called right after construction. One setTV
 * reads everything from a Dynamic. The other takes a UserWithProperties plus a separate
 * creation-time string. setRed only toggles the dot from the post's unread count.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.TimeUtil;

public class DynamicUserInfo extends RelativeLayout {

    private HeadView head;
    private TextView name;
    private TextView company;
    private TextView job;
    private ImageView expert_img;
    private TextView address;
    private TextView business;
    private ImageView red;
    private TextView tv_create_time;

    public DynamicUserInfo(Context context) {
        super(context);
        initView(context);
    }

    public DynamicUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicUserInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so the returned view is this layout itself.
     * Each findViewById then searches the freshly added children.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_user_info, this, true);
        head = (HeadView) view.findViewById(R.id.head);
        name = (TextView) view.findViewById(R.id.name);
        company = (TextView) view.findViewById(R.id.company);
        job = (TextView) view.findViewById(R.id.job);
        expert_img = (ImageView) view.findViewById(R.id.expert_img);
        address = (TextView) view.findViewById(R.id.address);
        business = (TextView) view.findViewById(R.id.business);
        red = (ImageView) view.findViewById(R.id.red);
        tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
    }

    /**
     * The data is nested two levels deep. dynamic.getUser() holds the profile fields (real name,
     * industry, position), and dynamic.getUser().getUser() holds the account fields (head URL,
     * user id, medal list).
     */
    public void setTV(final Dynamic dynamic) {
        head.setHeadURL(dynamic.getUser().getUser().getHeadURL());
        head.setListener(dynamic.getUser().getUser().getUserId());
        name.setText(dynamic.getUser().getRealName());
        // The anonymous listener captures the final dynamic, so it reads the user id from that
        // same object when tapped. It then opens GeRenZhuYeActivity for that user.
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhuYeActivity.startSelf(getContext(), dynamic.getUser().getUser().getUserId());
            }
        });
        business.setText(dynamic.getUser().getIndustyName());
        // Leave room on the right when no medal is shown
        if (dynamic.getUser().getUser().getUserMedalList() == null || dynamic.getUser().getUser().getUserMedalList().size() == 0) {
            // The position name is shown with one trailing space appended, in both branches.
            company.setText(dynamic.getUser().getPositionName() + " ");
            MarginLayoutParams params = (MarginLayoutParams) company.getLayoutParams();
            // LayoutParams margins are raw pixels, so 110 covers a different physical width on
            // each screen density.
            params.rightMargin = 110;
            company.setLayoutParams(params);
        } else {
            company.setText(dynamic.getUser().getPositionName() + " ");
            MarginLayoutParams params = (MarginLayoutParams) company.getLayoutParams();
            // The margin is reset explicitly because a 110 set by an earlier call on this same
            // view would otherwise stay.
            params.rightMargin = 0;
            company.setLayoutParams(params);
        }
        // The medal list passed here may be null or empty, which is the same case the branch above
        // tests.
        DoViewUtils.ShowUserMedal(expert_img, dynamic.getUser().getUser().getUserMedalList());
        String createTime = dynamic.getCreateTime();
        try {
            // If parsing fails, for example on a null or malformed time, the exception is caught
            // and printed before setText runs. tv_create_time then keeps whatever text it had
            // before.
            long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
            long time2 = TimeUtil.getCurrentTime();
            tv_create_time.setText(TimeUtil.getDistanceTime(time1, time2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Unlike the Dynamic overload, this one also fills the address and uses getName rather than a
     * real name. It attaches no click listener to the name and leaves company's right margin at
     * whatever it already is.
     */
    public void setTV(UserWithProperties dynamic,String createTime) {
        head.setHeadURL(dynamic.getUser().getHeadURL());
        head.setListener(dynamic.getUser().getUserId());
        name.setText(dynamic.getUser().getName());
        address.setText(dynamic.getAreaName());
        business.setText(dynamic.getIndustyName());
        if (dynamic.getUser().getUserMedalList() == null || dynamic.getUser().getUserMedalList().size() == 0) {
            company.setText(dynamic.getPositionName() + " ");
        } else {
            company.setText(dynamic.getPositionName() + " ");
        }
        DoViewUtils.ShowUserMedal(expert_img, dynamic.getUser().getUserMedalList());
        try {
            long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
            long time2 = TimeUtil.getCurrentTime();
            tv_create_time.setText(TimeUtil.getDistanceTime(time1, time2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The unread count is compared as a string. "0" hides the dot, while "3", "00" or null all
     * show it.
     */
    public void setRed(Dynamic dynamic) {
        if ("0".equals(dynamic.getUnReadCount())) {
            red.setVisibility(View.GONE);
        } else {
            red.setVisibility(View.VISIBLE);
        }
    }
}
