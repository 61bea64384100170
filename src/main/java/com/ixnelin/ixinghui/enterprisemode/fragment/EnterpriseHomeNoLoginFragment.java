/*
 * Builds the enterprise home page shown without login: a pull-to-refresh vertical list with five
 * fixed rows (banner carousel, category strip, album block, featured-course block, bottom spacer)
 * and a draggable order-count button. The view is inflated once and kept, and its first creation
 * fires four requests; pulling down fires them again. Each list response replaces its backing list
 * and calls initDatas, which attaches MyAdapter once all three lists are non-empty and afterwards
 * only notifies it. The flags isAlbumOk and isSpecialOk end the refresh spinner once both the
 * album and the course requests have returned, by success or error. Rows read the shared lists
 * when bound, and taps launch detail or list activities.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumListActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseMyOrderActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSearchActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSecondClassActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialListActivity;
import com.ixnelin.ixinghui.enterprisemode.view.DragFloatActionButton;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.EnterpriseindexBannerResponse;
import com.ixnelin.ixinghui.response.enterprise_response.OrderAmountResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkAlbumListForAppResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkSpecialCourseListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class EnterpriseHomeNoLoginFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener{

    /**
     * Banner ads for row 0; refilled by requestBanner and handed to the carousel each time that
     * row is bound.
     */
    List<Advertisement> bannerList = new ArrayList<>();
    /**
     * Featured courses for row 3; only the first three entries are ever read.
     */
    List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> specialCourseList = new ArrayList<>();
    /**
     * Albums for row 2; only the first two entries are ever read.
     */
    List<YkAlbumListForAppResponse.AlbumListBean> albumList = new ArrayList<>();
    /**
     * Hosts the RecyclerView that MyAdapter is attached to, and reports pull gestures back to this
     * fragment.
     */
    private PullToRelashLayout pullToRelashLayout;
    /**
     * Root view kept across onCreateView calls, so the page is inflated and requested only once
     * per fragment instance.
     */
    private View view;
    /**
     * Device id as text, set in initView and sent with every order-count request.
     */
    private String presentId;
    /**
     * Created lazily by initDatas; stays null until all three lists have data.
     */
    MyAdapter myAdapter;
    /**
     * Floating button that opens the order list; hidden while the order count is zero.
     */
    private DragFloatActionButton dragbutton;
    private TextView dragbutton_amount;
    /**
     * Set once the album request has returned, either way; pullMore resets it.
     */
    private boolean isAlbumOk = false;
    /**
     * Set once the course request has returned, either way; pullMore resets it.
     */
    private boolean isSpecialOk = false;

    /**
     * Only the first call inflates, finds views, builds the guide overlay and starts the requests;
     * later calls return the cached view, so coming back to this fragment does not reload data.
     * initView runs before request because the callbacks use the views it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.enterprise_home_fragment, container, false);
            setViewBackgroundColor(view);
            initView();
            initGuideView();
            request();
        }
        return view;
    }

    /**
     * Refreshes the order count each time the fragment becomes visible to the user; becoming
     * hidden triggers nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestOrderAmount();
        }
    }

    /**
     * Fires the four requests one after another; since each list callback calls initDatas, the
     * page gets built by whichever response completes the set, in any order.
     */
    private void request() {
        requestSpecialCourseListForApp();
        requestAlbumListForApp();
        requestBanner();
        requestOrderAmount();
    }

    /**
     * 企业模式主页订单的数量请求
     */
    public void requestOrderAmount() {
        // onError is empty, so a failed request leaves the button as it was.
        EnterpriseRequest.getInstance().getOrderDetailsCount(presentId,new MDBaseResponseCallBack<OrderAmountResponse>() {
            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onResponse(OrderAmountResponse response) {
                // A zero count hides the button; any other count shows it with the number as text,
                // so a count of 3 shows "3".
                if (response.getOrderDetailsCount() == 0) {
                    dragbutton.setVisibility(View.GONE);
                } else {
                    dragbutton.setVisibility(View.VISIBLE);
                    dragbutton_amount.setText("" + response.getOrderDetailsCount());
                }
            }
        });
    }
    /**
     * Overlay that highlights the first album on first use; built once in onCreateView, before any
     * row can be bound.
     */
    private GuideView guideView;

    private void initGuideView() {
        // Only the background colour is set here; target, custom view, direction and shape are set
        // when the album row is bound.
        guideView = GuideView.Builder.newInstance(getActivity())
                .setBgColor(getResources().getColor(R.color.shadow))
                .build();
    }
    /**
     * Unlike the two list requests, this one never touches the ready flags, so the refresh spinner
     * does not wait for the banner.
     */
    public void requestBanner() {
        EnterpriseRequest.getInstance().indexBanner(new MDBaseResponseCallBack<EnterpriseindexBannerResponse>() {
            @Override
            public void onError(Exception error) {

            }

            @Override
            public void onResponse(EnterpriseindexBannerResponse response) {
                // Replaces the existing list contents and then re-checks whether all three lists
                // are ready.
                bannerList.clear();
                bannerList.addAll(response.getBannerList());
                initDatas();
            }
        });
    }
    public void requestSpecialCourseListForApp() {
        // The course row shows up to three entries, from index 0.
        EnterpriseRequest.getInstance().getSpecialCourseListFirst("4", new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
            // A failure still counts as returned, so the refresh can end; the old course list is
            // kept as it was.
            @Override
            public void onError(Exception error) {
                isSpecialOk = true;
                if(isAlbumOk&&isSpecialOk){
                    pullToRelashLayout.setPullSuccess();
                }
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                // Marks this request done before looking at the data, so the spinner ends even
                // when the list is null.
                isSpecialOk = true;
                if(isAlbumOk&&isSpecialOk){
                    pullToRelashLayout.setPullSuccess();
                }
                // A null list keeps the previous courses and skips initDatas; a non-null list
                // replaces them, even when it is empty.
                if (response.getSpecialCourseList() != null) {
                    specialCourseList.clear();
                    specialCourseList.addAll(response.getSpecialCourseList());
                    initDatas();
                }
            }
        });
    }
    /**
     * Mirrors requestSpecialCourseListForApp for albums; whichever of the two returns second ends
     * the refresh.
     */
    public void requestAlbumListForApp() {
        // The album row shows up to two entries, from index 0.
        EnterpriseRequest.getInstance().getAlbumListForAppFirst("2", new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception error) {
                // A failure still counts as returned and keeps the old album list.
                isAlbumOk = true;
                if(isAlbumOk&&isSpecialOk){
                    pullToRelashLayout.setPullSuccess();
                }
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                isAlbumOk = true;
                if(isAlbumOk&&isSpecialOk){
                pullToRelashLayout.setPullSuccess();
            }
                // A null list keeps the previous albums; any non-null list replaces them and
                // re-checks readiness.
                if (response.getAlbumList() != null) {
                    albumList.clear();
                    albumList.addAll(response.getAlbumList());
                    initDatas();
                }
            }
        });
    }
    /**
     * Clears both flags before re-requesting, so the spinner waits for new album and course
     * responses.
     */
    @Override
    public void pullMore() {
        isAlbumOk = false;
        isSpecialOk = false;
        request();
    }

    /**
     * Has an empty body; initView removes the layout's footer, so only pull-down refresh is
     * offered.
     */
    @Override
    public void loadMore() {

    }

    private void initDatas() {
        // This is the gate for the whole page. The adapter is only built once all three lists hold
        // at least one item, so until then the list stays empty.
        if (bannerList.size() == 0 || albumList.size() == 0 || specialCourseList.size() == 0) {

        } else {
            // On the first complete load this attaches the layout manager and adapter. Every later
            // call only asks for a full rebind, which rereads all rows from the shared lists.
            if (myAdapter == null) {
                myAdapter = new MyAdapter();
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                pullToRelashLayout.getSupperRecyclerView().setLayoutManager(manager);
                pullToRelashLayout.getSupperRecyclerView().setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Must run before request(), because the response callbacks use pullToRelashLayout, dragbutton
     * and presentId.
     */
    private void initView() {
        pullToRelashLayout = ((PullToRelashLayout) view.findViewById(R.id.pull_to_refreshlayout));
        dragbutton = view.findViewById(R.id.dragbutton);
        dragbutton_amount = view.findViewById(R.id.dragbutton_amount);
        dragbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), EnterpriseMyOrderActivity.class));
            }
        });
        // Prefixing with an empty string turns the device id into text, whatever type getDeviceID
        // returns.
        presentId = "" + MathUtil.getDeviceID();
        pullToRelashLayout.setOnPullToRelashListener(this);
        pullToRelashLayout.removeFooter();
    }

    /**
     * Fixed five-row adapter. Rows are chosen by position, not by data size, and every bind reads
     * the fragment's lists, which are all non-empty when initDatas first attaches it.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type codes. They do not match row positions (CLASSFIY is 3 but sits at position 1),
         * and getItemViewType does the mapping.
         */
        private static final int ADD = 0;
        private static final int ALBUM = 1;
        private static final int SPECIA = 2;
        private static final int CLASSFIY = 3;
        private static final int FOOT = 4;
        MyAdapterin adapterin;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type not matched above, which here is FOOT, gets the footer holder.
            return viewType == ADD ? new BannerHolder(LayoutInflater.from(getContext()).inflate(R.layout.home_item_ad, parent, false)) :
                    viewType == CLASSFIY ? new ClassificationHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_classfy, parent, false)) :
                            viewType == ALBUM ? new AlbumHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_album_item, parent, false)) :
                                    viewType == SPECIA ? new SpecialHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mainpage_special, parent, false)) :
                                            new FootHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_foot_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // Binding dispatches on position. The casts below hold only while getItemViewType
            // keeps the same position-to-type mapping.
            if (position == 0) {
                // Any exception while setting up the banner is printed and swallowed, and the rest
                // of this row's setup is skipped, including the search click.
                try {
                    final BannerHolder bannarHolder = (BannerHolder) mholder;
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    int sceenWidth = display.getWidth();
                    ViewGroup.LayoutParams params = bannarHolder.banner.getLayoutParams();
                    params.width = sceenWidth;
                    // keep the 327:150 banner aspect ratio
                    params.height = sceenWidth * SizeUtil.dpToPx(getContext(), 150) / SizeUtil.dpToPx(getContext(), 327);
                    // The multiplication comes before the division, which keeps integer precision.
                    // With dpToPx results of 450 and 981, a 1080 px screen gets a height of 1080 *
                    // 450 / 981 = 495 px.
                    bannarHolder.banner.setLayoutParams(params);
                    if (bannerList != null && bannerList.size() != 0) {
                        // The carousel adapter draws each Advertisement image with corner radius
                        // 6, at a 327 x 150 dp target size, with bg_holder_1 as placeholder.
                        bannarHolder.banner.setAdapter(new BGABanner.Adapter() {
                            @Override
                            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1,
                                        getActivity(), SizeUtil.dpToPx(getContext(), 327), SizeUtil.dpToPx(getActivity(), 150),
                                        ((ImageView) view), ((Advertisement) model).getPicURL(), 6);
                            }
                        });
                        // Hands the shared list to the carousel as its models, so each model in
                        // the callbacks below is an Advertisement.
                        bannarHolder.banner.setData(bannerList, null);
                        bannarHolder.banner.setDelegate(new BGABanner.Delegate() {

                            @Override
                            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                                // adType picks the target. 11 opens course details and 12 opens
                                // album details, both using innerPicUrl as the id; 4 opens a
                                // detail page with the ad's url; any other type ignores the tap.
                                int type = ((Advertisement) model).getAdType();
                                // Built up front but used only by cases 12 and 4.
                                Intent intent = new Intent();
                                switch (type) {
                                    case 11:
                                        SpecialDetailsActivity.startSelf(getContext(), ((Advertisement) model).getInnerPicUrl() + "", false);
                                        break;
                                    case 12:
                                        intent.setClass(getContext(), AlbumDetailsActivity.class);
                                        intent.putExtra("albumId", ((Advertisement) model).getInnerPicUrl() + "");
                                        getContext().startActivity(intent);
                                        break;
                                    case 4:
                                        intent.setClass(getContext(), AdDetailActivity.class);
                                        intent.putExtra("url", ((Advertisement) model).getUrl());
                                        getContext().startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });

                    }
                    // The search bar inside the banner row opens the enterprise search screen.
                    bannarHolder.searchLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EnterpriseSearchActivity.start(getActivity(), false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 1) {
                final ClassificationHolder classificationHolder = (ClassificationHolder) mholder;
                // The inner adapter is created once per MyAdapter and attached on the first bind;
                // later binds only notify it.
                if (adapterin == null) {
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    classificationHolder.classifyRecycle.setLayoutManager(manager);
                    adapterin = new MyAdapterin(getContext());
                    classificationHolder.classifyRecycle.setAdapter(adapterin);
                } else {
                    adapterin.notifyDataSetChanged();
                }
                // The three feature images open the same second-level list activity, told apart by
                // the role extra 1, 2 or 3 and a matching title.
                classificationHolder.mendianPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                        intent.putExtra("role", 1);
                        intent.putExtra("title", "金牌门店");
                        if (intent != null) {
                            getActivity().startActivity(intent);
                        }
                    }
                });
                classificationHolder.dailiPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                        intent.putExtra("role", 2);
                        intent.putExtra("title", "超级代理");
                        if (intent != null) {
                            getActivity().startActivity(intent);
                        }
                    }
                });
                classificationHolder.brandPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                        intent.putExtra("role", 3);
                        intent.putExtra("title", "极致品牌");
                        if (intent != null) {
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } else if (position == 2) { //专辑
                AlbumHolder holder = ((AlbumHolder) mholder);
                // Shows the first two albums. The second block below mirrors this one at index 1
                // and is hidden when there is only one album.
                holder.titleone.setText(albumList.get(0).getTitle());
                holder.contentone.setText(albumList.get(0).getIntroduction());
                // The caption joins course and lesson counts, so 5 and 20 give "5门课程 | 20小节".
                holder.acountone.setText(albumList.get(0).getCourseCount() + "门课程 | " + albumList.get(0).getLessonCount() + "小节");
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(),
                        SizeUtil.dpToPx(getContext(), 339), SizeUtil.dpToPx(getActivity(), 150),
                        holder.imgone, albumList.get(0).getAlbumImgUrl(), 6);

                // Visibility is set on every bind, so a reused holder never keeps a stale second
                // album.
                holder.group_2.setVisibility(albumList.size() > 1 ? View.VISIBLE : View.GONE);
                if (albumList.size() > 1) {
                    holder.titletwo.setText(albumList.get(1).getTitle());
                    holder.contenttwo.setText(albumList.get(1).getIntroduction());
                    holder.acounttwo.setText(albumList.get(1).getCourseCount() + "门课程 | " + albumList.get(1).getLessonCount() + "小节");
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(),
                            SizeUtil.dpToPx(getContext(), 339), SizeUtil.dpToPx(getActivity(), 150),
                            holder.imgtwo, albumList.get(1).getAlbumImgUrl(), 6);
                }
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                // Click listeners read the list when tapped, not when bound, so they open whatever
                // album sits at that index at tap time.
                holder.group_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                        intent.putExtra("albumId", albumList.get(0).getAlbumId() + "");
                        getContext().startActivity(intent);
                    }
                });
                // group_2 is GONE when there is only one album, so this tap can only happen if a
                // second entry was present at bind time.
                holder.group_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                        intent.putExtra("albumId", albumList.get(1).getAlbumId() + "");
                        getContext().startActivity(intent);
                    }
                });
                // Shows the first-use guide over the first album's block while the isHasShowLead
                // preference is false.
                if(!MySharedpreferences.getOtherBoolean("isHasShowLead")) {
                    // The guide picture is built in code at wrap-content size, then placed with
                    // direction TOPQ and a rectangular highlight around group_1.
                    ImageView iv = new ImageView(getActivity());
                    iv.setImageResource(R.drawable.qy_lead1);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(params);
                    guideView.setTargetView(holder.group_1);
                    guideView.setCustomGuideView(iv);
                    guideView.setDirection(GuideView.Direction.TOPQ);
                    guideView.setShape(GuideView.MyShape.RECT);
                    guideView.show();
                    // Tapping the guide both dismisses it and opens the first album, the same
                    // target as tapping group_1.
                    guideView.setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView() {
                            guideView.hide();
                            Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                            intent.putExtra("albumId", albumList.get(0).getAlbumId() + "");
                            getContext().startActivity(intent);
                        }
                    });
                }
            } else if (position == 3) { //课程
                SpecialHolder holder = ((SpecialHolder) mholder);
                // Shows up to three featured courses; missing ones are hidden. Images are 150x90 dp
                // with corner radius 4.
                holder.titlenNme1.setText(specialCourseList.get(0).getName());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(),
                        SizeUtil.dpToPx(getActivity(), 150), SizeUtil.dpToPx(getActivity(), 90), holder.image1,
                        specialCourseList.get(0).getImage(), 4);
                holder.teacherName1.setText(specialCourseList.get(0).getUserName());

                // Slot visibility follows list size: with two courses the second slot shows and
                // the third is GONE; with three or more, all three show.
                int second = specialCourseList.size() > 1 ? View.VISIBLE : View.GONE;
                int third = specialCourseList.size() > 2 ? View.VISIBLE : View.GONE;
                holder.titlenNme2.setVisibility(second);
                holder.image2.setVisibility(second);
                holder.teacherName2.setVisibility(second);
                holder.titlenNme3.setVisibility(third);
                holder.image3.setVisibility(third);
                holder.teacherName3.setVisibility(third);
                // Text and image are filled only for shown slots, so get(1) and get(2) are never
                // reached on shorter lists.
                if (second == View.VISIBLE) {
                    holder.titlenNme2.setText(specialCourseList.get(1).getName());
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(),
                            SizeUtil.dpToPx(getActivity(), 150), SizeUtil.dpToPx(getActivity(), 90), holder.image2,
                            specialCourseList.get(1).getImage(), 4);
                    holder.teacherName2.setText(specialCourseList.get(1).getUserName());
                }
                if (third == View.VISIBLE) {
                    holder.titlenNme3.setText(specialCourseList.get(2).getName());
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(),
                            SizeUtil.dpToPx(getActivity(), 150), SizeUtil.dpToPx(getActivity(), 90), holder.image3,
                            specialCourseList.get(2).getImage(), 4);
                    holder.teacherName3.setText(specialCourseList.get(2).getUserName());
                }

                // The more link opens the full course list.
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SpecialListActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                // Only the images are tappable; each opens course details with that course's
                // productId as text.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpecialDetailsActivity.startSelf(getContext(), specialCourseList.get(0).getProductId()+"",false);
                    }
                });
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpecialDetailsActivity.startSelf(getContext(), specialCourseList.get(1).getProductId()+"",false);
                    }
                });
                // image3 is GONE unless a third course was present at bind time, so this index is
                // reached only in that case.
                holder.image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpecialDetailsActivity.startSelf(getContext(), specialCourseList.get(2).getProductId()+"",false);
                    }
                });
            }
        }

        /**
         * Positions 0 to 3 map to banner, category, album and course; 4 and beyond fall to FOOT.
         */
        @Override
        public int getItemViewType(int position) {
            return
                    position == 0 ? ADD : position == 1 ? CLASSFIY : position == 2 ? ALBUM : position == 3 ? SPECIA : FOOT;
        }

        @Override
        public int getItemCount() {
            // Always five rows, whatever the list sizes; the footer is the only row with nothing
            // bound.
            return 5;
        }
    }

    /**
     * Holds the carousel and the search bar, and forces the row to full width with wrap-content
     * height.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        private BGABanner banner;
        private RelativeLayout searchLayout;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = ((BGABanner) itemView.findViewById(R.id.banner_ad));
            searchLayout = ((RelativeLayout) itemView.findViewById(R.id.search_layout));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Views for the two album slots (group_1 with the *one fields, group_2 with the *two fields)
     * plus the more link.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        LinearLayout group_1,group_2;
        TextView contenttwo, acounttwo, titletwo;
        ImageView imgtwo;
        TextView contentone, acountone, titleone;
        ImageView imgone;
        TextView more;

        public AlbumHolder(View itemView) {
            super(itemView);
            group_1 = ((LinearLayout) itemView.findViewById(R.id.group_1));
            group_2 = ((LinearLayout) itemView.findViewById(R.id.group_2));
            contenttwo = ((TextView) itemView.findViewById(R.id.content_two));
            acounttwo = ((TextView) itemView.findViewById(R.id.acount_two));
            titletwo = ((TextView) itemView.findViewById(R.id.title_two));
            imgtwo = ((ImageView) itemView.findViewById(R.id.img_two));
            contentone = ((TextView) itemView.findViewById(R.id.content_one));
            acountone = ((TextView) itemView.findViewById(R.id.acount_one));
            titleone = ((TextView) itemView.findViewById(R.id.title_one));
            imgone = ((ImageView) itemView.findViewById(R.id.img_one));
            more = ((TextView) itemView.findViewById(R.id.more));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Views for three course slots, each a title, an image and a teacher name, plus the more link.
     */
    class SpecialHolder extends RecyclerView.ViewHolder {
        TextView titlenNme1, titlenNme2, titlenNme3,
                teacherName1, teacherName2, teacherName3, more;
        ImageView image1, image2, image3;

        public SpecialHolder(View itemView) {
            super(itemView);
            image3 = (ImageView) itemView.findViewById(R.id.image3);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            titlenNme1 = (TextView) itemView.findViewById(R.id.titlenNme1);
            titlenNme2 = (TextView) itemView.findViewById(R.id.titlenNme2);
            titlenNme3 = (TextView) itemView.findViewById(R.id.titlenNme3);
            teacherName1 = (TextView) itemView.findViewById(R.id.teacher_name1);
            teacherName2 = (TextView) itemView.findViewById(R.id.teacher_name2);
            teacherName3 = (TextView) itemView.findViewById(R.id.teacher_name3);
            more = (TextView) itemView.findViewById(R.id.more);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Empty spacer row, full width and 60 dp high.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        public FootHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(getContext(), 60));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Horizontal category strip plus three feature images; unlike the other holders it keeps the
     * layout params it was inflated with.
     */
    private class ClassificationHolder extends RecyclerView.ViewHolder {
        RecyclerView classifyRecycle;
        ImageView dailiPic, brandPic, mendianPic;

        public ClassificationHolder(final View itemView) {
            super(itemView);
            classifyRecycle = ((RecyclerView) itemView.findViewById(R.id.classify_recycle));
            mendianPic = ((ImageView) itemView.findViewById(R.id.mendian_pic));
            dailiPic = ((ImageView) itemView.findViewById(R.id.daili_pic));
            brandPic = ((ImageView) itemView.findViewById(R.id.brand_pic));
        }
    }

    /**
     * Fixed category strip of seven items built from two parallel lists: ids[i] is the icon and
     * name[i] the label at position i, so both lists must keep the same length and order.
     */
    class MyAdapterin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<Integer> ids = new ArrayList<>();
        List<String> name = new ArrayList<>();
        Context context;

        public MyAdapterin(Context context) {
            this.context = context;
            ids.add(R.drawable.middlebutton1);
            ids.add(R.drawable.middlebutton2);
            ids.add(R.drawable.middlebutton3);
            ids.add(R.drawable.middlebutton4);
            ids.add(R.drawable.middlebutton5);
            ids.add(R.drawable.middlebutton6);
            ids.add(R.drawable.middlebutton7);
            name.add("管理力");
            name.add("商品力");
            name.add("运营力");
            name.add("服务力");
            name.add("动销力");
            name.add("传播力");
            name.add("品牌力");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with no parent, so the item's size comes from the params MyHolder sets.
            return new MyHolder(View.inflate(getContext(), R.layout.item_new_classifu_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyHolder mHolder = (MyHolder) holder;
            ((MyHolder) holder).text_item.setText(name.get(position));
            ((MyHolder) holder).image_item.setImageResource(ids.get(position));


            // Position p opens the second-level list with power p + 1 and the label at p as title;
            // for example, position 2 sends power 3 and 运营力.
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    switch (position) {
                        case 0:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 1);
                            intent.putExtra("title", "管理力");
                            break;
                        case 1:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 2);
                            intent.putExtra("title", "商品力");
                            break;
                        case 2:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 3);
                            intent.putExtra("title", "运营力");
                            break;
                        case 3:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 4);
                            intent.putExtra("title", "服务力");
                            break;
                        case 4:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 5);
                            intent.putExtra("title", "动销力");
                            break;
                        case 5:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 6);
                            intent.putExtra("title", "传播力");
                            break;
                        case 6:
                            intent = new Intent(getActivity(), EnterpriseSecondClassActivity.class);
                            intent.putExtra("power", 7);
                            intent.putExtra("title", "品牌力");
                            break;
                    }
                    // A position outside 0 to 6 leaves intent null, and the tap does nothing.
                    if (intent != null) {
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the label list, which holds seven names.
            return name.size();
        }
    }

    /**
     * Each category item is two-ninths of the window width and fills the strip's height, so a 1080
     * px window gives 240 px items and 4.5 of them fit across that width.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView text_item;
        ImageView image_item;

        public MyHolder(View itemView) {
            super(itemView);
            text_item = ((TextView) itemView.findViewById(R.id.text_item));
            image_item = ((ImageView) itemView.findViewById(R.id.image_item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    SizeUtil.getWindowWidth() * 2 / 9, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
        }
    }

}
