/*
 * Builds the logged-in enterprise home screen: a pull-to-refresh list of the albums and special
 * courses the user has learned, a welcome header, recommendation rows for roles other than "2",
 * and a floating button that shows a pending order count. request() fires network calls through
 * the EnterpriseRequest singleton, and each callback replaces the contents of one of the four
 * shared lists and then calls initDatas(). initDatas() creates the adapter the first time either
 * learned list has items and refreshes it afterwards. The adapter works out every row type from
 * the current list sizes and the role string in shared preferences, so the lists and the role must
 * agree whenever the list is laid out. Two flags end the pull gesture once both learned-list
 * requests have answered, whether they succeeded or failed.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumListActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseMyOrderActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSearchActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.MyAlbumListActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.MySpeciaListActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialListActivity;
import com.ixnelin.ixinghui.enterprisemode.view.CirclePercentBar;
import com.ixnelin.ixinghui.enterprisemode.view.DragFloatActionButton;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.GetRandomProductResponse;
import com.ixnelin.ixinghui.response.enterprise_response.OrderAmountResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkAlbumListForAppResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkSpecialCourseListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Acts as its own pull listener, so a pull-down runs the same full reload that the first view
 * creation starts.
 */
public class EnterpriseHomeHasLoginFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {

    //    企业号
//    1: 销售人员
//    2: 用户
    private String role;
    /**
     * Root view, cached across onCreateView calls so the layout is inflated and the first requests
     * are sent only once per fragment instance.
     */
    private View view;
    private PullToRelashLayout pullToRelashLayout;
    /**
     * Stays null until initDatas first sees a non-empty learned list, and is attached to the
     * recycler view at that moment.
     */
    private MyAdapter myAdapter;

    /**
     * Learned albums, shown at adapter positions 1 to albums.size(). This list is replaced in
     * place by requestAlbum and read by the adapter, so its size also shifts every later row.
     */
    List<YkAlbumListForAppResponse.AlbumListBean> albums = new ArrayList<>();
    /**
     * Recommended special courses; the adapter reads only the first two entries.
     */
    List<GetRandomProductResponse.SpecialCourseListBean> recommendSpecias = new ArrayList<>();
    /**
     * Recommended albums; the adapter reads only the first entry.
     */
    List<GetRandomProductResponse.AlbumListBean> recommendAlbums = new ArrayList<>();
    /**
     * Learned special courses, shown directly after the albums. Their rows start at position
     * albums.size() + 1.
     */
    List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> specias = new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and requesting only when no view is cached means returning to this fragment
        // reuses the old rows and does not reload them.
        if (view == null) {
            view = inflater.inflate(R.layout.enterprise_home_fragment, container, false);
            setViewBackgroundColor(view);
            initView();
            request();
        }
        return view;
    }

    /**
     * Starts every load for the screen. The album and special-course requests decide when the pull
     * gesture ends; the order count and the recommendations update the screen on their own
     * schedule.
     */
    private void request() {
        // Both flags must be false before the two list requests go out, or a stale true from the
        // last refresh would end the pull after only one answer.
        isAlbumOk = false;
        isSpecialOk = false;
        requestAlbum();
        requestSpecia();
        requestOrderAmount();


        // Recommendations are fetched only for role "1", read at call time. Other roles keep
        // whatever the recommendation lists already hold.
        if("1".equals(MySharedpreferences.getString( "QYRole"))){
            getRandomProduct();
        }


    }

    /**
     * Fetches the count of orders for the stored user and shows or hides the floating order
     * button. A failed call changes nothing, so the button keeps its previous state.
     */
    public void requestOrderAmount() {
        EnterpriseRequest.getInstance().getOrderDetailsCount(MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<OrderAmountResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(OrderAmountResponse response) {
                // A zero count hides the button completely; GONE also removes it from layout.
                if(response.getOrderDetailsCount()==0){
                    dragbutton.setVisibility(View.GONE);
                }else{
                    dragbutton.setVisibility(View.VISIBLE);
                    Log.e("TAG", "onResponse: "+response.getOrderDetailsCount());
                    // The count is joined to an empty string so setText gets text rather than an
                    // int, which setText would treat as a resource id.
                    dragbutton_amount.setText(""+response.getOrderDetailsCount());
                }

            }
        });
    }

    /**
     * 推荐专辑,推荐专项课
     */
    private void getRandomProduct() {
        // Fetches recommended albums and special courses for the stored company id. The results
        // fill the MOREALBUM and MORESPECIA rows.
        EnterpriseRequest.getInstance().getRandomProduct(MySharedpreferences.getString( "QYCompanyId"), new MDBaseResponseCallBack<GetRandomProductResponse>() {
            @Override
            public void onError(Exception e) {

            }


            @Override
            public void onResponse(GetRandomProductResponse response) {
                // Both recommendation lists are emptied and refilled in place, so a null list in
                // the response leaves that list empty rather than stale.
                if (recommendAlbums.size() != 0) {
                    recommendAlbums.clear();
                }
                if (response.getAlbumList() != null) {
                    recommendAlbums.addAll(response.getAlbumList());
                }

                if (recommendSpecias.size() != 0) {
                    recommendSpecias.clear();
                }
                if (response.getSpecialCourseList() != null) {
                    recommendSpecias.addAll(response.getSpecialCourseList());
                }

                // If both learned lists are still empty, this call creates no adapter, so
                // recommendations that arrive first only appear once a learned list has items.
                initDatas();
            }
        });
    }

    /**
     * Completion flags for the two learned-list requests. Each callback sets its own flag, and
     * whichever callback finds both set ends the pull.
     */
    private boolean isAlbumOk = false;
    private boolean isSpecialOk = false;

    private void requestSpecia() {
        // Loads the learned special courses for the stored company and user. The other request
        // that shares the pull flags is requestAlbum.
        EnterpriseRequest.getInstance().getSpecialCourseListForAppBoughtFirst("3",MySharedpreferences.getString( "QYCompanyId"), MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
            @Override
            public void onError(Exception e) {
                // An error still counts as an answer, so a failing request cannot leave the pull
                // spinner running.
                isSpecialOk = true;
                if (isAlbumOk && isSpecialOk) {
                    pullToRelashLayout.setPullSuccess();
                }
            }


            @Override
            public void onResponse(YkSpecialCourseListForAppResponse response) {
                isSpecialOk = true;
                // The pull is marked finished before the list is refilled. Example: if albums
                // answered first, this second answer stops the spinner and then rebuilds the rows.
                if (isAlbumOk && isSpecialOk) {
                    pullToRelashLayout.setPullSuccess();
                }
                // The list object is kept and only its contents are replaced, because the adapter
                // reads this same list on every bind.
                if (specias.size() != 0) {
                    specias.clear();
                }
                if (response.getSpecialCourseList() != null) {
                    specias.addAll(response.getSpecialCourseList());
                }
                initDatas();
            }
        });

    }

    private void requestAlbum() {
        // Loads the learned albums for the stored company and user. It mirrors requestSpecia and
        // shares the same pair of flags.
        EnterpriseRequest.getInstance().getAlbumListForAppBoughtFirst("2",MySharedpreferences.getString( "QYCompanyId"), MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception e) {
                // An error sets this request's flag just like a success does. The pull can then
                // finish even though no album data arrived.
                isAlbumOk = true;
                if (isAlbumOk && isSpecialOk) {
                    pullToRelashLayout.setPullSuccess();
                }
            }


            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                isAlbumOk = true;
                if (isAlbumOk && isSpecialOk) {
                    pullToRelashLayout.setPullSuccess();
                }
                if (albums.size() != 0) {
                    albums.clear();
                }
                Log.e("TAG", "requestaaaaaaaaaaaaaaa 4: "+response.getAlbumList() );
                if (response.getAlbumList() != null) {
                    albums.addAll(response.getAlbumList());
                }
                initDatas();
            }
        });
    }

    /**
     * Connects the shared lists to the recycler view. It may run up to four times per refresh,
     * once per callback.
     */
    private void initDatas() {
        if (specias.size() != 0 || albums.size() != 0) {
            // The adapter and layout manager are set up together the first time data exists. Later
            // calls only tell the existing adapter to rebind.
            if (myAdapter == null) {
                myAdapter = new MyAdapter();
                pullToRelashLayout.getSupperRecyclerView().setAdapter(myAdapter);
                // A vertical linear layout stacks every row type in one column, in the order that
                // getItemViewType defines.
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                pullToRelashLayout.getSupperRecyclerView().setLayoutManager(manager);
            } else {
                myAdapter.notifyDataSetChanged();
            }
        } else if (myAdapter != null) {
            // When both learned lists become empty after a refresh, notifying the adapter shrinks
            // it to its fixed rows: header and footer, plus two recommendation rows for roles
            // other than "2".
            myAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Floating order button and the text view that shows its count. Both are set in initView and
     * updated by requestOrderAmount.
     */
    private DragFloatActionButton dragbutton;
    private TextView dragbutton_amount;
    /**
     * Looks up the views from the cached root, wires the order button and the pull listener, and
     * removes the footer. It must run before request(), because the callbacks use these fields.
     */
    private void initView() {
        role = MySharedpreferences.getString( "QYRole");
        pullToRelashLayout = (PullToRelashLayout) view.findViewById(R.id.pull_to_refreshlayout);



        dragbutton= (DragFloatActionButton) view.findViewById(R.id.dragbutton);
        dragbutton_amount= (TextView) view.findViewById(R.id.dragbutton_amount);

        dragbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the floating button opens the enterprise order screen.
                startActivity(new Intent(getContext(),EnterpriseMyOrderActivity.class));
            }
        });






        // Registering this fragment routes a pull-down to pullMore.
        pullToRelashLayout.setOnPullToRelashListener(this);
        // With the footer removed, the list never asks for a next page, which matches the empty
        // loadMore.
        pullToRelashLayout.removeFooter();
    }

    @Override
    public void pullMore() {
        // A pull-down repeats the full reload: both flags are reset and every request is sent
        // again.
        request();
    }

    /**
     * Paging is not supported; each refresh replaces the whole list.
     */
    @Override
    public void loadMore() {

    }

    /**
     * Adapter whose rows come from the fragment's four lists and the stored role. Its row count
     * and row types both depend on the same list sizes, so the lists must not change between a
     * count and the binds that follow it.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row type ids. Each id picks one holder in onCreateViewHolder and one branch in
         * onBindViewHolder.
         */
        private static final int HEAD = 0;//欢迎语
        private static final int ALBUM = 1;//我学过的专辑
        private static final int SPECIA = 2;//我学过的专项课
        private static final int MOREALBUM = 3;//推荐专辑
        private static final int MORESPECIA = 4;//推荐专项课
        private static final int FOOT = 5;//脚尾
        /**
         * The _M types are the learned rows used for every role except "2"; the plain ALBUM and
         * SPECIA types are used only for role "2".
         */
        private static final int ALBUM_M = 6;//我学过的专辑(销售)
        private static final int SPECIA_M = 7;//我学过的专项课(销售)

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates one layout per row type. A type that matches none of the checks gets the
            // recommended-special layout.
            if (viewType == HEAD) {
                return new WelcomeHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_home_hasloginfragment_welcomeitem, viewGroup, false));
            }
            if (viewType == ALBUM) {
                return new AlbumHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_home_hasloginfragment_ablum_item2, viewGroup, false));
            }

            if (viewType == SPECIA) {
                return new SpecialHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_home_hasloginfragment_specia_item3, viewGroup, false));
            }

            if (viewType == MOREALBUM) {
                return new MoreAlbumHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_album_item, viewGroup, false));
            }
            if (viewType == FOOT) {
                return new FootHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_foot_item, viewGroup, false));
            }

            if (viewType == ALBUM_M) {
                return new AlbumMHolder(LayoutInflater.from(getContext()).inflate(R.layout.has_loginfragment_item_album_m, viewGroup, false));
            }

            if (viewType == SPECIA_M) {
                // Special rows for both role groups share one holder class and one layout. Only
                // the text and progress that get bound differ.
                return new SpecialHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_home_hasloginfragment_specia_item3, viewGroup, false));
            }


            // MORESPECIA has no check of its own, so it reaches this default return.
            return new MoreSpecialHolder(LayoutInflater.from(getContext()).inflate(R.layout.enterprise_special_item, viewGroup, false));
        }

        /**
         * Binds a row by asking getItemViewType again and casting to the holder created for that
         * type. List indexes come from the position by subtracting the rows that come before the
         * section.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (getItemViewType(position) == HEAD) {
                WelcomeHolder holder = (WelcomeHolder) viewHolder;
                holder.welcometext.setText(""+MySharedpreferences.getString("QYWelcomeMsg"));

                    // The search icon shows only when the enterprise login flag is true and the
                    // role is "1". The click listener is set either way.
                    if(MySharedpreferences.getOtherBoolean("isQYLogin") && "1".equals(MySharedpreferences.getString("QYRole"))){
                        holder.searchImg.setVisibility(View.VISIBLE);
                    }else{
                        holder.searchImg.setVisibility(View.GONE);
                    }
                    holder.searchImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the enterprise search screen, passing a fixed true flag.
                            EnterpriseSearchActivity.start(getActivity(),true);
                        }
                    });




            } else if (getItemViewType(position) == ALBUM_M) {
                AlbumMHolder holder = (AlbumMHolder) viewHolder;
                // The section title appears only on the first album row, position 1. Rebinding a
                // recycled row also hides it again elsewhere.
                if (position == 1) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                // The header takes position 0, so album index is position - 1; position 1 maps to
                // index 0.
                final YkAlbumListForAppResponse.AlbumListBean bean = albums.get(position - 1);
                // Returning true consumes every touch, so the seek bar only displays progress and
                // cannot be dragged.
                holder.seekbarPic.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Seek bar and progress bar both use the company user count as the maximum and the
                // finished count as the progress. Example: 5 of 20 fills a quarter of each.
                holder.seekbarPic.setMax(bean.getCompanyUserCount());
                holder.seekbarPic.setProgress(bean.getOverCount());
                holder.pbLearn.setMax(bean.getCompanyUserCount());
                holder.pbLearn.setProgress(bean.getOverCount());
                holder.learnCountTv.setText("已学完人数："+bean.getOverCount()+"人");

                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(), SizeUtil.dpToPx(getContext(), 242), SizeUtil.dpToPx(getActivity(), 105), holder.image, bean.getAlbumImgUrl(), 4);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
                        intent.putExtra("albumId", "" + bean.getAlbumId());
                        // Learned album rows send isBuy 0, while the recommended album row sends
                        // 2.
                        intent.putExtra("isBuy", 0);
                        getActivity().startActivity(intent);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MyAlbumListActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ALBUM) {
                AlbumHolder holder = (AlbumHolder) viewHolder;
                if (position == 1) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                final YkAlbumListForAppResponse.AlbumListBean bean = albums.get(position - 1);
                // Integer percent of lessons learned, rounded down. Example: 3 of 8 gives 300 / 8
                // = 37. A zero lesson count is checked first and gives 0 instead of dividing.
                int learningprogress = bean.getLessonCount() == 0 ? 0 : bean.getLearningCount()*100 / bean.getLessonCount();
                holder.circlebar.setPercentData(learningprogress,"",new DecelerateInterpolator());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(), SizeUtil.dpToPx(getContext(), 242), SizeUtil.dpToPx(getActivity(), 105), holder.image, bean.getAlbumImgUrl(), 4);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
                        intent.putExtra("albumId", "" + bean.getAlbumId());
                        intent.putExtra("isBuy", 0);//未购买
                        getActivity().startActivity(intent);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MyAlbumListActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == SPECIA_M) {
                SpecialHolder holder = (SpecialHolder) viewHolder;
                // The title shows on the first special row, which comes right after the header and
                // all album rows.
                if (position == albums.size() + 1) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                // Index of this course in specias. Example: with 2 albums, position 3 gives 3 - 2
                // - 1 = 0.
                final YkSpecialCourseListForAppResponse.SpecialCourseListBean bean = specias.get(position - albums.size() - 1);
                holder.titlenNme.setText(""+bean.getName());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(), SizeUtil.dpToPx(getContext(), 150), SizeUtil.dpToPx(getActivity(), 90), holder.image, bean.getImage(), 4);

                try {
                    holder.studyamount.setText("已学完人数" + bean.getOverCount());
                    // Integer percent of company users who finished, rounded down. Example: 5 of
                    // 20 gives 25. If the count is zero, the division throws and the catch shows
                    // no progress, but the text above is already set.
                    holder.progressbar.setProgress(bean.getOverCount() * 100 / bean.getCompanyUserCount());
                } catch (Exception e) {
                    holder.progressbar.setProgress(0);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The details screen gets the product id as text and a flag that is true
                        // for every isBuy value except 2.
                        SpecialDetailsActivity.startSelf(getActivity(), "" + bean.getProductId(), bean.getIsBuy() != 2);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MySpeciaListActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == SPECIA) {
                SpecialHolder holder = (SpecialHolder) viewHolder;
                // Same first-row title rule as the _M special rows: position albums.size() + 1 is
                // the first course.
                if (position == albums.size() + 1) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                final YkSpecialCourseListForAppResponse.SpecialCourseListBean bean = specias.get(position - albums.size() - 1);
                holder.titlenNme.setText(""+bean.getName());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(), SizeUtil.dpToPx(getContext(), 150), SizeUtil.dpToPx(getActivity(), 90), holder.image, bean.getImage(), 4);
                try {
                    // Integer percent of lessons learned, rounded down. Example: 3 of 8 gives
                    // "已学37%". Because the text is built with the division inside it, a zero
                    // lesson count falls to the catch, which shows 0%.
                    holder.studyamount.setText("已学" + bean.getLearningCount() * 100 / bean.getLessonCount() + "%");
                    holder.progressbar.setProgress(bean.getLearningCount() * 100 / bean.getLessonCount());
                } catch (Exception e) {
                    holder.studyamount.setText("已学0%");
                    holder.progressbar.setProgress(0);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpecialDetailsActivity.startSelf(getActivity(), "" + bean.getProductId(), bean.getIsBuy() != 2);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), MySpeciaListActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == MOREALBUM) {

                MoreAlbumHolder holder = (MoreAlbumHolder) viewHolder;
                // With no recommended album, the row stays in the list but every visible part is
                // hidden, so it takes no visible space.
                if (recommendAlbums.size() == 0) {
                    holder.group_1.setVisibility(View.GONE);
                    holder.group_2.setVisibility(View.GONE);
                    holder.titleBar.setVisibility(View.GONE);
                } else {
                    holder.group_1.setVisibility(View.VISIBLE);
                    // group_2 stays hidden here as it is in the constructor, so only the first
                    // recommended album is ever shown.
                    holder.group_2.setVisibility(View.GONE);
                    holder.titleBar.setVisibility(View.VISIBLE);
                    holder.titleone.setText(recommendAlbums.get(0).getTitle());
                    holder.contentone.setText(recommendAlbums.get(0).getIntroduction());
                    holder.acountone.setText(recommendAlbums.get(0).getCourseCount() + "门课程 | " + recommendAlbums.get(0).getLessonCount() + "小节");
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1,getActivity(), SizeUtil.dpToPx(getContext(), 339), SizeUtil.dpToPx(getActivity(), 150), holder.imgone, recommendAlbums.get(0).getAlbumImgUrl(), 4);

                    holder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AlbumListActivity.class);
                            intent.putExtra("isShowMine",1);
                            getActivity().startActivity(intent);
                        }
                    });
                    holder.group_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                            intent.putExtra("albumId", "" + recommendAlbums.get(0).getAlbumId());
                            // Opening a recommended album sends isBuy 2 and isShowMine 1. Learned
                            // album rows send isBuy 0 and no isShowMine.
                            intent.putExtra("isBuy", 2);
                            intent.putExtra("isShowMine", 1);
                            getContext().startActivity(intent);
                        }
                    });
                }
            } else if (getItemViewType(position) == FOOT) {

            } else if (recommendSpecias.size() != 0) {
                // Reached only for the MORESPECIA row and only when recommendations exist. With an
                // empty list nothing is bound, so the row keeps whatever its layout or an earlier
                // bind left in it.
                MoreSpecialHolder holder = (MoreSpecialHolder) viewHolder;
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(), SizeUtil.dpToPx(getActivity(), 170), SizeUtil.dpToPx(getActivity(), 102), holder.image1, recommendSpecias.get(0).getImage(), 4);
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SpecialListActivity.class);
                        intent.putExtra("isShowMine",1);
                        getActivity().startActivity(intent);
                    }
                });
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpecialDetailsActivity.startSelf(getContext(), "" + recommendSpecias.get(0).getProductId(), recommendSpecias.get(0).getIsBuy() != 2);
                    }
                });

                // A second recommended course fills the second image; extra courses beyond two are
                // not shown.
                if (recommendSpecias.size() > 1) {
                    holder.image2.setVisibility(View.VISIBLE);
                    GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_holder_1, getActivity(), SizeUtil.dpToPx(getActivity(), 170), SizeUtil.dpToPx(getActivity(), 102), holder.image2, recommendSpecias.get(1).getImage(), 4);
                    holder.image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SpecialDetailsActivity.startSelf(getContext(), "" + recommendSpecias.get(1).getProductId(), recommendSpecias.get(1).getIsBuy() != 2);
                        }
                    });
                }else{
                    // INVISIBLE keeps the second slot's space, so the first image keeps its place
                    // whether or not a second course exists.
                    holder.image2.setVisibility(View.INVISIBLE);
                }


            }
        }

        /**
         * Maps a position to a row type from the list sizes and the role read fresh from shared
         * preferences on each call.
         */
        @Override
        public int getItemViewType(int position) {

            // Role "2" layout: header, albums, specials, footer. Example with 2 albums and 3
            // specials: 0 head, 1–2 ALBUM, 3–5 SPECIA, 6 FOOT.
            if ("2".equals(MySharedpreferences.getString( "QYRole"))) {
                if (position == 0) {
                    return HEAD;
                } else if (position == albums.size() + specias.size() + 1) {
                    return FOOT;
                } else if (position > 0 && position < albums.size() + 1) {
                    return ALBUM;
                } else {
                    return SPECIA;
                }
            } else {
                // Layout for every other role, with two recommendation rows before the footer.
                // Example with 2 albums and 3 specials: 1–2 ALBUM_M, 3–5 SPECIA_M, 6 MOREALBUM, 7
                // MORESPECIA, 8 FOOT.
                if (position == 0) {
                    return HEAD;
                } else if (position == albums.size() + specias.size() + 3) {
                    return FOOT;
                }else if (position == albums.size() + specias.size() + 2) {
                    return MORESPECIA;
                } else if (position == albums.size() + specias.size() + 1) {
                    return MOREALBUM;
                } else if (position > 0 && position < albums.size() + 1) {
                    return ALBUM_M;
                } else {
                    return SPECIA_M;
                }
            }
        }

        /**
         * Row count from the same role check and list sizes that getItemViewType uses, so both
         * must change together.
         */
        @Override
        public int getItemCount() {
            if ("2".equals(MySharedpreferences.getString( "QYRole"))) {
                Log.e("TAG", "getItemCount  2: "+(albums.size()+specias.size()+1));
                // Two fixed rows for role "2": header and footer. The logged value leaves out the
                // footer.
                return albums.size() + specias.size() + 2;
            } else {
                Log.e("TAG", "getItemCount  1: "+albums.size()+"-----"+specias.size());
                // Four fixed rows for other roles: header, recommended albums, recommended
                // specials and footer.
                return albums.size() + specias.size() + 4;
            }
        }
    }

    /**
     * Holds the views of a learned special-course row for both role groups. The title bar, name,
     * image, progress bar, count text and more link are looked up once here.
     */
    class SpecialHolder extends RecyclerView.ViewHolder {
        //我学过的专项课
        LinearLayout minetitle;
        ImageView image;
        TextView titlenNme;//专项课名称
        ProgressBar progressbar;//进度
        TextView studyamount;
        TextView more;


        public SpecialHolder(View itemView) {
            super(itemView);
            minetitle = (LinearLayout) itemView.findViewById(R.id.mine_title);
            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            studyamount = (TextView) itemView.findViewById(R.id.study_amount);
            titlenNme = (TextView) itemView.findViewById(R.id.titlenNme);
            image = (ImageView) itemView.findViewById(R.id.image);
            more = (TextView) itemView.findViewById(R.id.more);


            // Replaces the inflated layout params so the row fills the width and wraps its content
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);


        }
    }


    /**
     * Views for a role "2" learned album row. The circular percent bar shows that user's lesson
     * progress.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        //我学过的专辑
        CirclePercentBar circlebar;
        ImageView image;
        LinearLayout minetitle;
        TextView more;

        ProgressBar pbLearn;
        TextView learnCountTv;

        public AlbumHolder(View itemView) {
            super(itemView);
            circlebar = (CirclePercentBar) itemView.findViewById(R.id.circle_bar);
            image = (ImageView) itemView.findViewById(R.id.image);
            minetitle = (LinearLayout) itemView.findViewById(R.id.mine_title);
            more = (TextView) itemView.findViewById(R.id.more);

            pbLearn = itemView.findViewById(R.id.pb_learn);
            learnCountTv = itemView.findViewById(R.id.learn_count_tv);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);


        }
    }

    /**
     * Views for a learned album row shown to roles other than "2". Company-wide completion is
     * shown with a seek bar, a progress bar and a count text.
     */
    class AlbumMHolder extends RecyclerView.ViewHolder {
        //我学过的专辑(销售)
        ImageView image;
        LinearLayout minetitle;
        TextView more;

        SeekBar seekbarPic;
        ProgressBar pbLearn;
        TextView learnCountTv;


        public AlbumMHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            minetitle = (LinearLayout) itemView.findViewById(R.id.mine_title);
            more = (TextView) itemView.findViewById(R.id.more);

            seekbarPic = itemView.findViewById(R.id.seekbar_pic);
            pbLearn = itemView.findViewById(R.id.pb_learn);
            learnCountTv = itemView.findViewById(R.id.learn_count_tv);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);


        }
    }

    /**
     * Views for the recommended-album row. Two album slots are looked up, but the bind fills only
     * the first.
     */
    class MoreAlbumHolder extends RecyclerView.ViewHolder {
        //推荐专辑
        ImageView imgone;
        TextView titleone;
        TextView contentone;
        TextView acountone;

        ImageView imgtwo;
        TextView titletwo;
        TextView contenttwo;
        TextView acounttwo;
        TextView more;
        TextView mine_title_text;

        LinearLayout group_1;
        LinearLayout group_2;
        LinearLayout titleBar;

        public MoreAlbumHolder(View itemView) {
            super(itemView);
            group_1 = (LinearLayout) itemView.findViewById(R.id.group_1);
            group_2 = (LinearLayout) itemView.findViewById(R.id.group_2);
            titleBar = (LinearLayout) itemView.findViewById(R.id.title_bar);

            imgtwo = (ImageView) itemView.findViewById(R.id.img_two);
            titletwo = (TextView) itemView.findViewById(R.id.title_two);
            contenttwo = (TextView) itemView.findViewById(R.id.content_two);
            acounttwo = (TextView) itemView.findViewById(R.id.acount_two);

            imgone = (ImageView) itemView.findViewById(R.id.img_one);
            titleone = (TextView) itemView.findViewById(R.id.title_one);
            contentone = (TextView) itemView.findViewById(R.id.content_one);
            acountone = (TextView) itemView.findViewById(R.id.acount_one);

            more = (TextView) itemView.findViewById(R.id.more);
            mine_title_text = (TextView) itemView.findViewById(R.id.mine_title_text);
            mine_title_text.setText("推荐专辑");

            // setCompoundDrawables draws nothing without bounds, so the icon's bounds are set to
            // its minimum size first.
            Drawable drawable1 = getResources().getDrawable(R.drawable.recommendedalbum);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mine_title_text.setCompoundDrawables(drawable1, null, null, null);

            // The second album slot is hidden from the start. onBindViewHolder hides it again on
            // every bind.
            group_2.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);


        }
    }

    /**
     * Views for the recommended special-course row. Four image slots are looked up; binds use the
     * first two.
     */
    class MoreSpecialHolder extends RecyclerView.ViewHolder {
        //推荐专项课
        LinearLayout group_2;
        ImageView image4;
        ImageView image3;
        ImageView image2;
        ImageView image1;
        TextView more;
        TextView mine_title_text;

        public MoreSpecialHolder(View itemView) {
            super(itemView);
            group_2 = (LinearLayout) itemView.findViewById(R.id.group_2);
            image4 = (ImageView) itemView.findViewById(R.id.image_4);
            image3 = (ImageView) itemView.findViewById(R.id.image_3);
            image2 = (ImageView) itemView.findViewById(R.id.image_2);
            image1 = (ImageView) itemView.findViewById(R.id.image_1);
            more = (TextView) itemView.findViewById(R.id.more);

            mine_title_text = (TextView) itemView.findViewById(R.id.mine_title_text);
            mine_title_text.setText("推荐专项课");

            Drawable drawable1 = getResources().getDrawable(R.drawable.recommendedcourse);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            mine_title_text.setCompoundDrawables(drawable1, null, null, null);

            // group_2 is hidden here and never shown again in this adapter, so only the first two
            // image slots can appear.
            group_2.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);


        }
    }

    /**
     * Views for the header row: the stored welcome message and a search icon whose visibility
     * depends on login state and role.
     */
    class WelcomeHolder extends RecyclerView.ViewHolder {

        TextView welcometext;
        ImageView searchImg;

        public WelcomeHolder(View itemView) {
            super(itemView);
            welcometext = (TextView) itemView.findViewById(R.id.welcometext);
            searchImg = itemView.findViewById(R.id.search_img);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);


        }
    }

    /**
     * Footer row with no content; it only adds space at the end of the list.
     */
    class FootHolder extends RecyclerView.ViewHolder {

        public FootHolder(View itemView) {
            super(itemView);
            // A fixed 60 dp height, turned into pixels for this screen's density, so the space at
            // the bottom looks the same on every display.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(getContext(), 60));
            itemView.setLayoutParams(params);


        }
    }
}
