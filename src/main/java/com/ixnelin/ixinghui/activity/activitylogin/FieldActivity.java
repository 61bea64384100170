/*
 * A registration step in which the user picks fields of interest from a tag cloud and submits
 * them. onCreate registers the screen with ActivityManager and calls request, which fetches list
 * type 0 into recommList and, only after that succeeds, list type 2 into myList; it then builds
 * the tag adapter and enables the next button. Tapping a tag flips the isSelect flag on its
 * recommList entry and restyles the tag. The next button rebuilds myList from the selected entries
 * and sends their ids to insertRealm; on success it marks the user as logged in, clears the saved
 * registration step and opens MainActivity.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.response.login_response.WenDaResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class FieldActivity extends BaseActivity {
    private TextView right;
    private MyTitle myTitle;
    private Flow fieldflowregister;
    /**
     * First holds the type-2 list from the server; getMCareNum later replaces its contents with
     * the selected recommList entries.
     */
    List<Realm> myList = new ArrayList<>();
    /**
     * The entries shown as tags; each Realm's isSelect flag holds whether that tag is chosen.
     */
    List<Realm> recommList = new ArrayList<>();
    /**
     * Reassigned on every getView call, so it refers only to the image of the most recently built
     * tag.
     */
    private ImageView img;
    private int num;
    List<ImageView> imgs = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field);
        fieldflowregister = (Flow) findViewById(R.id.field_flow_register);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        ActivityManager.getInstance().add(this);
        initView();
        request();
    }
private void initView(){
    myTitle.setBack(this);
    myTitle.setTitleName(getResources().getString(R.string.field));
    myTitle.setRightButton(getResources().getString(R.string.next), nextListener);
    right = myTitle.getRightTextView();
}
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records "regist_steps_s2" as the current registration step; a successful
        // submit clears it.
        RegistManager.getInstance().saveStep("regist_steps_s2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On error it calls itself again, so the request repeats until it succeeds; the successful
     * response is not used.
     */
    private void careWenda(){
        LoginRequest.getInstance().registerWenda(new MDBaseResponseCallBack<WenDaResponse>() {
            @Override
            public void onResponse(WenDaResponse response) {

            }
            @Override
            public void onError(Exception e) {
                careWenda();
            }
        });
    }
    /**
     * The type-2 request is sent only inside the type-0 success callback, so the wait indicator
     * started here stays up until the second reply arrives or either request fails.
     */
    private void request() {
        startWait();
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onResponse(FieldResponse response) {
                try {
                    recommList = response.getRealmList();
                    LoginRequest.getInstance().field(2, new MDBaseResponseCallBack<FieldResponse>() {
                        @Override
                        public void onResponse(FieldResponse response) {
                            try {
                                stopWait();
                                myList = response.getRealmList();
                                // A null list is replaced with an empty one, so size() here and
                                // the later clear() and add() calls work.
                                if (myList == null) {
                                    myList = new ArrayList<>();
                                }
                                num = myList.size();
                                initData();
                                right.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            stopWait();
                            Toast.makeText(FieldActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
                stopWait();
                Toast.makeText(FieldActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Applies a text color and a background drawable to a tag label.
     */
    private void setState(TextView tv, int color, int backgroundResource) {
        tv.setTextColor(color);
        tv.setBackgroundResource(backgroundResource);
    }


    private void initData() {
        // The adapter is built over recommList, so tag positions match recommList indexes, and the
        // selection flags live on those same Realm objects.
        fieldflowregister.setAdapter(new TagAdapter<Realm>(recommList) {
            @Override
            public View getView(Flow parent, int position, Realm o) {

                View view = View.inflate(FieldActivity.this, R.layout.item_field_text, null);
                TextView tv = (TextView) view.findViewById(R.id.field_tv);
                img = (ImageView) view.findViewById(R.id.field_img);
                if (o != null) {
                    tv.setText(o.getName());
                }
                // Selected entries get teal text, the selected background and a visible check
                // image. New entries get the grey style without changing the image visibility set
                // by the layout, and the rest get the grey style with the image hidden.
                if (recommList.get(position).isSelect()) {
                    setState(tv, Color.parseColor("#0ac2c7"), R.drawable.shape_react_yes);
                    img.setVisibility(View.VISIBLE);
                } else if (o.isNew()) {
                    setState(tv, Color.parseColor("#707070"), R.drawable.shape_react_no);
                } else {
                    setState(tv, Color.parseColor("#707070"), R.drawable.shape_react_no);
                    img.setVisibility(View.GONE);
                }
                return view;
            }
        });

        fieldflowregister.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {
                // Toggles the entry's flag and restyles the tapped view in place; the adapter is
                // not rebuilt.
                if (recommList.get(position).isSelect()) {
                    recommList.get(position).setSelect(false);
                    setState((TextView) view.findViewById(R.id.field_tv), Color.parseColor("#707070"), R.drawable.shape_react_no);
                    view.findViewById(R.id.field_img).setVisibility(View.GONE);
                } else {

                    recommList.get(position).setSelect(true);
                    setState((TextView) view.findViewById(R.id.field_tv), Color.parseColor("#0ac2c7"), R.drawable.shape_react_yes);
                    view.findViewById(R.id.field_img).setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

    }

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // enterprise "0" and contact "1" are fixed values sent with every submission.
            String enterprise = "0";
            String contact = "1";
            // getMCareNum refills myList with the selected entries, so the loop below walks only
            // those.
            List<Realm> mCareNum = getMCareNum();
            if (mCareNum.size() > 0) {
                startWait();
                StringBuffer stringBuffer = new StringBuffer();
                // Joins the selected ids with commas; ids 3 and 7 give "3,7,", and the substring
                // drops the trailing comma to give "3,7". The size check above means at least one
                // id is present, so length minus one is never negative.
                for (int i = 0; i < myList.size(); i++) {
                    stringBuffer.append(myList.get(i).getRealmId() + ",");
                }
                String substring = stringBuffer.substring(0,stringBuffer.length()-1);
                LoginRequest.getInstance().insertRealm(enterprise, substring, contact, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        stopWait();
                        // On success the user is marked logged in and not a guest, the
                        // registration step is cleared, and this screen finishes after
                        // MainActivity starts.
                        MySharedpreferences.putOtherBoolean("isLogin", true);
                        MySharedpreferences.putOtherBoolean("isYkLogin", false);
                        Intent intent = new Intent(FieldActivity.this, MainActivity.class);
                        RegistManager.getInstance().clearStep();
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(FieldActivity.this, "上传数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                        stopWait();
                    }
                });
            } else {
                Toast.makeText(FieldActivity.this, "至少关注一个领域", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Enables the right button in color c15 when myList has entries; otherwise it turns the button
     * c16, sets its alpha to 0.6 and disables it.
     */
    private void setRight() {
        if (myList.size() > 0) {
            right.setTextColor(getResources().getColor(R.color.c15));
            right.setEnabled(true);
        } else {
            right.setTextColor(getResources().getColor(R.color.c16));
            right.setAlpha(0.6f);
            right.setEnabled(false);
        }
    }

    /**
     * Clears myList and refills it with the selected entries in recommList order, returning that
     * same list object; selections at positions 1 and 4 give a two-entry list.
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
