/*
 * Shows the membership page as a four-row list: a status card, two horizontal course rows, and a
 * banner and contact section, plus a pay button that buys or renews membership through Alipay or
 * WeChat Pay. Each onResume reloads member data through DayClassesRequest and stores price and
 * dates in fields. The first response creates the outer Adapter; later responses only rebind it.
 * The pay button reads those fields, asks the server for an order through purchaseMembership, and
 * hands the returned Alipay signed string or WeChat parameters to the matching SDK. Alipay runs on
 * a worker thread and reports back through mHandler, and leaving the page posts
 * UpdataMineInformationEvent on EventBus.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.play.PayResult;
import com.ixnelin.ixinghui.bean.Member;
import com.ixnelin.ixinghui.bean.WXPay;
import com.ixnelin.ixinghui.bean.ZFBPay;
import com.ixnelin.ixinghui.event.UpdataMineInformationEvent;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetMemberResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.IncreaseBalanceResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.BottomDialog;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Activity hosting the membership screen; the rows, pager pages and horizontal cells are inner
 * classes so they can read the activity's member record, course lists and image list directly.
 */
public class MembersActivity extends BaseActivity {
    private MyTitle title;
    /**
     * Payment parameters from the last order response; zfbPay must be set before pay_zhifubao
     * runs, which getDingdan's callback does just before calling it.
     */
    private WXPay wxPay;
    private ZFBPay zfbPay;
    private TextView memberpay;
    private LinearLayout activitymembers;
    private RecyclerView listView;
    private TextView moneyneed;
    private Adapter adapter;
    private IWXAPI api;
    /**
     * Membership price in yuan, copied from member.getPresentPrice() in requst; it stays 0 until
     * the first response, and getDingdan ignores a zero amount, so tapping pay before the data
     * loads creates no order.
     */
    private double money = 0.00;
    // 开始 结束 时间
    private String startTime, endTime;
    /**
     * Payment channel, 6 for Alipay and 7 for WeChat as in getDingdan's javadoc; the dialog
     * callbacks set it before each order request.
     */
    int payType = 7;

    /**
     * Three banner drawables filled by initList and shown by MyPagerAdapter; TwoHolder also reads
     * its size for the pager's offscreen limit.
     */
    private List<Drawable> imageList = new ArrayList<>();
    /**
     * Course lists refilled on each response; the horizontal adapters for rows 1 and 2 hold these
     * same list objects rather than copies.
     */
    private List<GetMemberResponse.MemberCourseBean> freecourses = new ArrayList<>();
    private List<GetMemberResponse.MemberCourseBean> onsalecourses = new ArrayList<>();
    /**
     * Latest member record from the server, null until the first response; the outer Adapter reads
     * it when binding row 0, which is why that adapter is only created inside the response.
     */
    private Member member;
    /**
     * Member total shown in the TwoHolder row.
     */
    private int membersCount;
    /**
     * Banner page views keyed by pager position, written each time MyPagerAdapter instantiates a
     * page.
     */
    private Map<Integer,View> activityMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        // initView wires the views and the pay button; the banner list is filled afterwards, still
        // before any TwoHolder exists, because list rows are only built once member data arrives.
        initView();
        initList();

    }

    /**
     * The order here fixes which banner image sits at pager positions 0 to 2, and MyPagerAdapter's
     * click handler maps those same positions to memberActive1 to memberActive3.
     */
    private void initList() {
        imageList.add(getResources().getDrawable(R.drawable.activity_icon2));
        imageList.add(getResources().getDrawable(R.drawable.activity_icon1));
        imageList.add(getResources().getDrawable(R.drawable.activity_icon3));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads member data on every return to the page, so price, button label and membership
        // dates reflect a purchase made in the meantime.
        requst();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        activitymembers = (LinearLayout) findViewById(R.id.activity_members);
        memberpay = (TextView) findViewById(R.id.member_pay);
        moneyneed = (TextView) findViewById(R.id.money_need);
        listView = (RecyclerView) findViewById(R.id.listView);
        title = (MyTitle) findViewById(R.id.title);
        // Creates the WeChat API handle that pay_wx later registers and sends the payment request
        // through.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        activitymembers = (LinearLayout) findViewById(R.id.activity_members);
        setViewBackgroundColor(activitymembers);
        moneyneed = (TextView) findViewById(R.id.money_need);
        title = (MyTitle) findViewById(R.id.title);
        title.setBack(this);
        title.setTitleName("我的会员");
        memberpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users get the payment dialog; others are sent to the login and
                // register screen instead.
                if (MySharedpreferences.getOtherBoolean("isLogin")) {
                    BottomDialog dialog = new BottomDialog(MembersActivity.this, R.style.add_dialog);
                    dialog.setIOnClickListener(new BottomDialog.IOnClickListener() {
                        @Override
                        public void onZFBClickListener() {
                            // Both choices pass the money and dates stored by the last requst
                            // response; endTime comes before startTime to match getDingdan's
                            // parameter order, which passes them on as start then end.
                            payType = 6;
                            getDingdan(money, payType, endTime, startTime);
                        }

                        @Override
                        public void onWXClickListener() {
                            payType = 7;
                            getDingdan(money, payType, endTime, startTime);
                        }
                    });
                    dialog.show();
                } else {
                    DoViewUtils.goLoginAndRegister(MembersActivity.this);
                }

            }
        });

    }

    /**
     * 支付渠道 6:支付宝 7:微信
     *
     * @param money 充值金额(元)
     */
    public void getDingdan(Double money, final int payType, String endTime, String startTime) {
        // The amount is unboxed and compared with zero, so no order is requested until a response
        // has set a non-zero price; a zero price skips the request without any message.
        if (money != 0) {
            DayClassesRequest.getInstance().purchaseMembership(money, payType, startTime, endTime, new MDBaseResponseCallBack<IncreaseBalanceResponse>() {

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(IncreaseBalanceResponse response) {
                    // The final payType parameter, not the field, picks which part of the order
                    // response to use: 6 reads the Alipay part, 7 the WeChat part, and any other
                    // value leaves the response unused.
                    if (payType == 6) {
                        zfbPay = response.getZfb();
                        pay_zhifubao();
                    } else if (payType == 7) {
                        wxPay = response.getWx();
                        pay_wx(wxPay);
                    }

                }
            });
        }
    }

    /**
     * Fetches the membership description and refreshes every field the page reads: both course
     * lists, the member count, the member record, price and membership dates, then the price text
     * and pay button label.
     */
    private void requst() {

        DayClassesRequest.getInstance().getMembersInstruction(new MDBaseResponseCallBack<GetMemberResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetMemberResponse response) {
                // Clearing and refilling, rather than replacing the lists, keeps the same list
                // objects that existing horizontal adapters hold.
                freecourses.clear();
                onsalecourses.clear();
                freecourses.addAll(response.getFreeCourse());
                onsalecourses.addAll(response.getOnSaleCourse());
                membersCount = response.getMembersCount();
                member = response.getMembers();
                money = member.getPresentPrice();
                startTime = member.getStartDate();
                endTime = member.getEndDate();
                // The double is concatenated as is, so a present price of 199.0 shows as
                // ￥199.0元/年.
                moneyneed.setText("￥" + member.getPresentPrice() + "元/年");
                // Type 1 is treated as an existing member, so the button reads as renewal; any
                // other type reads as opening a new membership. Row 0 of the outer Adapter uses
                // the same test.
                if (1 == member.getType()) {
                    memberpay.setText("会员续费");
                } else {
                    memberpay.setText("立即开通");
                }
                // The first response builds the list with a vertical layout manager; later
                // responses only rebind the four rows, which also rebuilds their horizontal
                // adapters.
                if (adapter == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MembersActivity.this);
                    listView.setLayoutManager(linearLayoutManager);
                    adapter = new Adapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Posted as the activity is torn down so subscribers to this event can reload the user's
        // information.
        EventBus.getDefault().post(new UpdataMineInformationEvent());
    }

    /**
     * Message code for the Alipay result sent from the worker thread in pay_zhifubao.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts; it wraps the raw Alipay result string in a PayResult and shows one of
     * three toasts based on its status.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the string returned by PayTask.pay in pay_zhifubao.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(MembersActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 8000 means the result is still being confirmed, so neither success nor
                        // failure is shown.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MembersActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(MembersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Shows a toast, then, if the server returned WeChat parameters, copies each into a PayReq and
     * sends it through the WeChat API; a null entity leaves only the toast.
     */
    private void pay_wx(WXPay wxPayEntity) {
        Toast.makeText(MembersActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
        if (wxPayEntity != null) {
            // Every field, including sign, is taken from the server response as is; nothing is
            // computed here.
            PayReq req = new PayReq();
            req.appId = wxPayEntity.getAppid();
            req.partnerId = wxPayEntity.getPartnerId();
            req.prepayId = wxPayEntity.getPrepayId();
            req.nonceStr = wxPayEntity.getNonceStr();
            req.timeStamp = wxPayEntity.getTimeStamp();
            req.packageValue = wxPayEntity.getPackageX();
            req.sign = wxPayEntity.getSign();
            req.extData = "app data"; // optional
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.registerApp("WX_APP_ID_PLACEHOLDER");
            api.sendReq(req);
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread and its result
     * string is posted to mHandler to get back to the main thread. zfbPay must already hold the
     * order response.
     */
    private void pay_zhifubao() {
        final String payInfo = zfbPay.getSignedString();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MembersActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * ViewPager适配器
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RoundImageView imageView = new RoundImageView(MembersActivity.this);
            // The size is written into the container's own LayoutParams object, which is then set
            // on the page: window width minus 70 dp by 130 dp. For a 1080 px window at 3x density
            // that is 1080 - 210 = 870 px by 390 px.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = SizeUtil.getWindowWidth() - SizeUtil.dpToPx(MembersActivity.this, 70);
            params.height = SizeUtil.dpToPx(MembersActivity.this, 130);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(imageList.get(position));
            // Both the tag and activityMap record the position; the click handler uses the
            // captured position instead.
            imageView.setTag(position);
            container.addView(imageView);
            activityMap.put(position,imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    // Positions 0 and 1 pick memberActive1 and memberActive2; every other
                    // position, which with three images is only 2, gets memberActive3.
                    if(0 == position){
                        url="http://api.membership.example/share/instructions/memberActive1.html";

                    }else if (1 == position) {
                        url="http://api.membership.example/share/instructions/memberActive2.html";

                    } else {
                        url="http://api.membership.example/share/instructions/memberActive3.html";
                    }
                    Intent intent = new Intent(MembersActivity.this, ExplainWebActivity.class);
                    // ExplainWebActivity receives type "10" and the chosen URL under these extra
                    // keys; the activity_4 and activity_5 images in TwoHolder use the same pair.
                    intent.putExtra("expalin_type", "10");
                    intent.putExtra("intenturl", url);
                    startActivity(intent);
                }
            });

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    /**
     * Shrinks pages as they move away from the centre, so side pages show smaller around the
     * current one.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

        private static final float MAX_SCALE = 1.0f;
        private static final float MIN_SCALE = 0.87f;

        @Override
        public void transformPage(View page, float position) {
            // position is 0 for the centred page, -1 one page left and 1 one page right. Here the
            // scale is 0.87 + (1 - |position|) * 0.13: 1.0 at 0, 0.935 at 0.5 and 0.87 at ±1.
            // Positions below -1 also land here, so at -2 it drops to 0.87 - 0.13 = 0.74.
            if (position <= 1) {
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
                page.setScaleX(scaleFactor);
                // Side pages are nudged towards the centre by twice the scale factor in pixels,
                // under 2 px: left for pages on the right, right for pages on the left.
                if (position > 0) {
                    page.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    page.setTranslationX(scaleFactor * 2);
                }
                page.setScaleY(scaleFactor);
            } else {
                // Pages more than one position to the right keep the minimum scale.
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    /**
     * One fixed benefit cell for the row-0 strip: a title and, in url, a drawable resource id
     * rather than an address.
     */
    class HorizontalOneBean {
        String titel;
        int url;

        public String getTitel() {
            return titel;
        }

        public void setTitel(String titel) {
            this.titel = titel;
        }

        public int getUrl() {
            return url;
        }

        public void setUrl(int url) {
            this.url = url;
        }

        public HorizontalOneBean(String titel, int url) {
            this.titel = titel;
            this.url = url;
        }
    }

    /**
     * Cell for the trailing "more" item in a course strip, sized like a course cell at 105 by 171
     * dp; View.inflate with a null parent gives the view no layout params of its own.
     */
    class HorizontalMoreHolder extends RecyclerView.ViewHolder {
        public HorizontalMoreHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtil.dpToPx(MembersActivity.this, 105), SizeUtil.dpToPx(MembersActivity.this, 171));
            itemView.setLayoutParams(params);
        }

    }

    class HorizontalHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;
        TextView text_tv;

        /**
         * type 1 sizes a benefit cell at 80 by 100 dp; any other type, used for course cells, at
         * 105 by 171 dp.
         */
        public HorizontalHolder(View itemView, int type) {
            super(itemView);
            image_iv = (ImageView) itemView.findViewById(R.id.image_iv);
            text_tv = (TextView) itemView.findViewById(R.id.text_tv);
            LinearLayout.LayoutParams params = null;
            if (type == 1) {
                params = new LinearLayout.LayoutParams(SizeUtil.dpToPx(MembersActivity.this, 80), SizeUtil.dpToPx(MembersActivity.this, 100));
            } else {
                params = new LinearLayout.LayoutParams(SizeUtil.dpToPx(MembersActivity.this, 105), SizeUtil.dpToPx(MembersActivity.this, 171));
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Horizontal strip used three ways by its type: 1 shows the five fixed benefits and ignores
     * data, 2 shows free courses and 3 on-sale courses, each course strip ending in a "more" cell
     * when the total fits in ten cells.
     */
    class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<HorizontalOneBean> typeOneBeans = new ArrayList<>();
        List<GetMemberResponse.MemberCourseBean> typeTBeans = new ArrayList<>();
        private int type;

        public HorizontalAdapter(List data, int type) {
            // The list is kept by reference, so the adapter sees whatever the activity's course
            // list holds at bind time; type 1 is passed null, and no type-1 path reads typeTBeans.
            typeTBeans = data;
            this.type = type;
            if (type == 1) {
                typeOneBeans.add(new HorizontalOneBean("免费听课", R.drawable.member_power_1));
                typeOneBeans.add(new HorizontalOneBean("优惠课程", R.drawable.member_power_2));
                typeOneBeans.add(new HorizontalOneBean("免费参与", R.drawable.member_power_3));
                typeOneBeans.add(new HorizontalOneBean("社群交流", R.drawable.member_power_4));
                typeOneBeans.add(new HorizontalOneBean("企业考察", R.drawable.member_power_5));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types: 1 benefit cell, 2 course cell, anything else (100 from getItemViewType)
            // the "more" cell.
            return viewType == 1 ? new HorizontalHolder(View.inflate(MembersActivity.this, R.layout.member_horizontal_type_one, null), 1) :
                    viewType == 2 ? new HorizontalHolder(View.inflate(MembersActivity.this, R.layout.member_horizontal_type_two, null), 2) :
                            new HorizontalMoreHolder(View.inflate(MembersActivity.this, R.layout.member_horizontal_type_three, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder horizontalHolder, final int position) {
            if (getItemViewType(position) == 1 || getItemViewType(position) == 2) {
                HorizontalHolder holder = (HorizontalHolder) horizontalHolder;
                if (type == 1) {
                    // Benefit cells take their icon resource id and title from the fixed list
                    // built in the constructor.
                    holder.image_iv.setImageResource(typeOneBeans.get(position).url);
                    holder.text_tv.setText(typeOneBeans.get(position).getTitel());
                } else {
                    holder.text_tv.setText(typeTBeans.get(position).getTitle());
                    // Course cells show the title and hand the head image to GlideUtils together
                    // with bg_holder_2 and dp-converted sizes.
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, MembersActivity.this,
                            SizeUtil.dpToPx(MembersActivity.this, 90f),
                            SizeUtil.dpToPx(MembersActivity.this, 110f),
                            holder.image_iv,
                            typeTBeans.get(position).getHeadImage(),6
                    );
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a course opens its detail page with the product id as a
                            // string, plus the productId value stored in shared preferences.
                            DayClassesDetailActivity.startSelf(MembersActivity.this, typeTBeans.get(position).getProductId() + "", MySharedpreferences.getString("productId"));
                        }
                    });

                }
            } else {
                // The "more" cell opens MemberCouseActivity with courseType 1 for the free-course
                // strip (type 2) and 2 for the on-sale strip (type 3), matching the see-more arrow
                // on the same row.
                horizontalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MembersActivity.this, MemberCouseActivity.class);
                        if (type == 2) {
                            intent.putExtra("courseType", 1);
                        } else if (type == 3) {
                            intent.putExtra("courseType", 2);
                        }
                        startActivity(intent);
                    }
                });

            }



        }

        @Override
        public int getItemCount() {
            // Type 1 always has five cells. A course strip shows all courses plus a "more" cell
            // while that total is at most 10, otherwise exactly 10 cells: 4 courses give 5 cells
            // with the "more" cell at 4, 9 give 10 with it last, 12 give 10 courses and no "more"
            // cell. An empty list gives only the "more" cell.
            int i = 10;
            if (type == 1) {
                i = 5;
            } else if (typeTBeans.size() + 1 <= 10) {
                i = typeTBeans.size() + 1;
            }


            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 strips return 1 without touching typeTBeans. In a course strip the position
            // equal to the list size is the "more" cell (100) and each earlier one a course (2);
            // with ten or more courses getItemCount stops before that position.
            return type != 1 ? position == typeTBeans.size() ? 100 : 2 : 1;
        }
    }

    /**
     * Views for a course section row: title, introduction, see-more arrow and the horizontal
     * course strip.
     */
    class ThreeHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclelist;
        ImageView itemseemore;
        TextView itemintroduction;
        TextView itemtitle;

        public ThreeHolder(View itemView) {
            super(itemView);
            recyclelist = (RecyclerView) itemView.findViewById(R.id.recyclelist);
            itemseemore = (ImageView) itemView.findViewById(R.id.item_seemore);
            itemintroduction = (TextView) itemView.findViewById(R.id.item_introduction);
            itemtitle = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

    /**
     * The fourth row: banner pager, two extra activity images, three collapsible groups with
     * toggle icons, contact buttons and the member count. Listeners are set once in the
     * constructor, so they survive rebinding; only the member count is set in onBindViewHolder.
     */
    class TwoHolder extends RecyclerView.ViewHolder {
        ImageView phonethree, phonetwo, phoneone;
        /**
         * Per-holder toggle state for the three groups; true means the group is hidden, and a new
         * holder starts with all groups shown.
         */
        private boolean isCloseOneClicked = false;
        private boolean isCloseTwoClicked = false;
        private boolean isCloseThreeClicked = false;
        LinearLayout cloosegroup1;
        LinearLayout cloosegroup3;
        ImageView closethree, closeone, closetwo,cloosegroup2, activity_5, activity_4;
        RelativeLayout containlayout;
        ViewPager viewPager;
        TextView memberamount;
        TextView itemtitleone;

        public TwoHolder(View itemView) {
            super(itemView);
            phonethree = (ImageView) itemView.findViewById(R.id.phone_three);
            activity_4 = (ImageView) itemView.findViewById(R.id.activity_4);
            activity_5 = (ImageView) itemView.findViewById(R.id.activity_5);
            phonetwo = (ImageView) itemView.findViewById(R.id.phone_two);

            phoneone = (ImageView) itemView.findViewById(R.id.phone_one);
            memberamount = (TextView) itemView.findViewById(R.id.member_amount);
            cloosegroup3 = (LinearLayout) itemView.findViewById(R.id.cloose_group_3);
            cloosegroup2 = (ImageView) itemView.findViewById(R.id.cloose_group_2);
            closethree = (ImageView) itemView.findViewById(R.id.close_three);
            cloosegroup1 = (LinearLayout) itemView.findViewById(R.id.cloose_group_1);
            closetwo = (ImageView) itemView.findViewById(R.id.close_two);
            containlayout = (RelativeLayout) itemView.findViewById(R.id.contain_layout);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            closeone = (ImageView) itemView.findViewById(R.id.close_one);
            itemtitleone = (TextView) itemView.findViewById(R.id.item_title_one);
            // This limit is replaced by 2 a few lines below, which with three images has the same
            // effect of keeping every page.
            viewPager.setOffscreenPageLimit(imageList.size());

            // The pager takes 80% of the window width; with clipping off on it and its parent,
            // neighbouring pages stay visible beside the current one, 30 px apart.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtil.getWindowWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
            viewPager.setLayoutParams(params);
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.setOffscreenPageLimit(2);
            viewPager.setPageMargin(30);
            viewPager.setClipChildren(false);
            viewPager.setPageTransformer(false, new ZoomOutPageTransformer());
            // Starts on the middle of the three images, so one page shows on each side.
            viewPager.setCurrentItem(1);
            containlayout.setClipChildren(false);
            activity_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MembersActivity.this, ExplainWebActivity.class);
                    intent.putExtra("expalin_type", "10");
                    intent.putExtra("intenturl", "http://api.membership.example/share/instructions/memberActive4.html");
                    startActivity(intent);
                }
            });
            activity_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MembersActivity.this, ExplainWebActivity.class);
                    intent.putExtra("expalin_type", "10");
                    intent.putExtra("intenturl", "http://api.membership.example/share/instructions/memberActive5.html");
                    startActivity(intent);
                }
            });

            closeone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each toggle flips its flag, hides or shows its group, and swaps the icon:
                    // member_open while hidden, member_close while shown.
                    if (isCloseOneClicked) {
                        isCloseOneClicked = false;

                        cloosegroup1.setVisibility(View.VISIBLE);
                        closeone.setImageResource(R.drawable.member_close);
                    } else {
                        isCloseOneClicked = true;
                        closeone.setImageResource(R.drawable.member_open);
                        cloosegroup1.setVisibility(View.GONE);
                    }
                }
            });
            closetwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCloseTwoClicked) {
                        isCloseTwoClicked = false;
                        cloosegroup2.setVisibility(View.VISIBLE);
                        closetwo.setImageResource(R.drawable.member_close);
                    } else {
                        isCloseTwoClicked = true;
                        closetwo.setImageResource(R.drawable.member_open);
                        cloosegroup2.setVisibility(View.GONE);

                    }
                }
            });
            closethree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCloseThreeClicked) {
                        isCloseThreeClicked = false;
                        cloosegroup3.setVisibility(View.VISIBLE);
                        closethree.setImageResource(R.drawable.member_close);
                    } else {
                        isCloseThreeClicked = true;
                        closethree.setImageResource(R.drawable.member_open);
                        cloosegroup3.setVisibility(View.GONE);
                    }
                }
            });
            phoneone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000"));
                    startActivity(dialIntent);
                }
            });
            phonetwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-00000000"));
                    startActivity(dialIntent);
                }
            });
            phonethree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies a fixed contact string to the clipboard and confirms with a short
                    // toast.
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText("example_contact"); // 复制
                    ToastUtils.showShort("复制成功");
                }
            });

        }
    }

    /**
     * Views for the row-0 status card: member dates and savings, or the price and non-member
     * block, plus the benefit strip.
     */
    class OneHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclelist;
        LinearLayout memberhasdata, nomembernodata;
        TextView savamoney, todata, fromdata, moneyamount;

        public OneHolder(View itemView) {
            super(itemView);
            recyclelist = (RecyclerView) itemView.findViewById(R.id.recyclelist);
            moneyamount = (TextView) itemView.findViewById(R.id.money_amount);
            memberhasdata = (LinearLayout) itemView.findViewById(R.id.member_hasdata);
            savamoney = (TextView) itemView.findViewById(R.id.sava_money);
            todata = (TextView) itemView.findViewById(R.id.to_data);
            fromdata = (TextView) itemView.findViewById(R.id.from_data);
            nomembernodata = (LinearLayout) itemView.findViewById(R.id.no_member_nodata);
        }
    }

    /**
     * Outer vertical list of exactly four rows: 0 the status card, 1 free courses, 2 on-sale
     * courses, 3 the banner and contact section.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types 1, 2 and 3 map to OneHolder, TwoHolder and ThreeHolder; inflating against
            // the parent without attaching keeps each layout's own params.
            return viewType == 1 ? new OneHolder(LayoutInflater.from(MembersActivity.this).inflate(R.layout.member_item_first, parent, false)) :
                    viewType == 2 ? new TwoHolder(LayoutInflater.from(MembersActivity.this).inflate(R.layout.member_item_second, parent, false)) : new ThreeHolder(LayoutInflater.from(MembersActivity.this).inflate(R.layout.member_item_third, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            if (getItemViewType(position) == 1) {
                OneHolder holder = (OneHolder) mholder;
                // Members (type 1) see start date, end date and money saved; everyone else sees
                // the yearly price, using the same test and format as the pay button text in
                // requst.
                if (member.getType() == 1) {
                    holder.moneyamount.setVisibility(View.GONE);
                    holder.nomembernodata.setVisibility(View.GONE);
                    holder.memberhasdata.setVisibility(View.VISIBLE);
                    holder.fromdata.setText("" + member.getMemberStartDate());
                    holder.todata.setText("" + member.getEndDate());
                    holder.savamoney.setText("" + member.getSaveMoney());
                } else {
                    holder.moneyamount.setVisibility(View.VISIBLE);
                    holder.nomembernodata.setVisibility(View.VISIBLE);
                    holder.memberhasdata.setVisibility(View.GONE);
                    holder.moneyamount.setText("￥" + member.getPresentPrice() + "元/年");
                }

                // A new benefit strip is built on every bind; being type 1, it never reads the
                // null data.
                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(null, 1);
                LinearLayoutManager manager = new LinearLayoutManager(MembersActivity.this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recyclelist.setLayoutManager(manager);
                holder.recyclelist.setAdapter(horizontalAdapter);

            } else if (getItemViewType(position) == 2) {
                TwoHolder holder = (TwoHolder) mholder;
                // The count from the last response, turned into text by the empty-string prefix.
                holder.memberamount.setText("" + membersCount);
            } else {
                ThreeHolder holder = (ThreeHolder) mholder;
                holder.itemseemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MembersActivity.this, MemberCouseActivity.class);
                        // Position 1 is the free-course row and maps to courseType 1; position 2,
                        // the only other ThreeHolder row, maps to 2.
                        if (position == 1) {
                            intent.putExtra("courseType", 1);
                        } else {
                            intent.putExtra("courseType", 2);
                        }
                        startActivity(intent);
                    }
                });
                if (position == 1) {
                    holder.itemtitle.setText("会员专享一：免费听课");
                    holder.itemintroduction.setText("开通会员后，会员卡内系统课享5折优惠");
                    HorizontalAdapter horizontalAdapter = new HorizontalAdapter(freecourses, 2);
                    LinearLayoutManager manager = new LinearLayoutManager(MembersActivity.this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recyclelist.setLayoutManager(manager);
                    holder.recyclelist.setAdapter(horizontalAdapter);
                } else {
                    holder.itemtitle.setText("会员专享二：会员优惠课");
                    holder.itemintroduction.setText("40节精品课免费听，一节课学会一个知识点");
                    HorizontalAdapter horizontalAdapter = new HorizontalAdapter(onsalecourses, 3);
                    LinearLayoutManager manager = new LinearLayoutManager(MembersActivity.this);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.recyclelist.setLayoutManager(manager);
                    holder.recyclelist.setAdapter(horizontalAdapter);
                }
            }

        }

        @Override
        public int getItemCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gives 1, position 3 gives 2, and positions 1 and 2 give 3; only positions
            // below the fixed count of 4 occur.
            return position == 0 ? 1 : position != 3 ? 3 : 2;
        }
    }
}
