/*
 * Shows course search results for one search string in a paged RecyclerView that ends with a
 * footer row. onCreateView inflates the layout once, reads the search text from the arguments and
 * calls requestFirst, and setSearchText repeats that request when the text changes. requestFirst
 * replaces datas and then calls initData, which shows either the empty view or the list, creating
 * the adapter and scroll listener on first use. Scrolling to the last row calls requestNext, which
 * appends the next page. The footer views are captured into fragment fields by FooterViewHolder,
 * and isHasmore and isLoadingNext together decide when another page may be requested.
 */
package com.ixnelin.ixinghui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SearchCourseFragment extends BaseFragment {

    private RecyclerView ptrl_day_calsses;
    private RelativeLayout nodatas_search;
    /**
     * Backing list shared by the adapter and both request callbacks; a first-page response clears
     * it, and a next-page response appends to it.
     */
    private List<Course> datas = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * The root view is cached so onCreateView inflates only once; the three footer fields stay
     * null until FooterViewHolder assigns them.
     */
    View view, noDataFooter, normalFooter,errorFooter;
    private LinearLayoutManager manager;
    private String title, subject;
    private String classLabelOne;
    private boolean hasMore;
    /**
     * Copied from the last response; it gates the scroll-triggered paging and picks the footer
     * state when the footer row is bound.
     */
    private boolean isHasmore;
    /**
     * Set while a next-page request is in flight, so further scroll callbacks do not send
     * duplicate requests.
     */
    private boolean isLoadingNext;
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    private String searchText;
    /**
     * Stores the text in the argument bundle under "searchText"; onCreateView reads it back from
     * there.
     */
    public static SearchCourseFragment newInstance(String searchText) {

        SearchCourseFragment fragment = new SearchCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchText",searchText);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is returned as it is, with no new request, so the list
        // keeps its earlier results.
        if (view == null) {
            view = inflater.inflate(R.layout.search_fragment, null);
            ptrl_day_calsses = (RecyclerView) view.findViewById(R.id.list_view);
            nodatas_search = (RelativeLayout) view.findViewById(R.id.nodatas_search);
            load_View = (RelativeLayout) view.findViewById(R.id.loadView);
            loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);
            Bundle bundle = getArguments();
            if (bundle !=null){
                searchText = bundle.getString("searchText");
            }

            request();
        }
        return view;
    }
    /**
     * Acts only after onCreateView has run and only when the text differs from the current one, so
     * repeating the same query sends no new request.
     */
    public void setSearchText(String s){
        if (view != null){
            if (!searchText.equals(s)){
                searchText = s;
                request();
            }
        }
    }
    private void request() {
        requestFirst();
    }

    /**
     * When the result list is empty it hides the list and shows the empty view. Otherwise the
     * adapter is created on the first non-empty result, and only while the fragment has a context;
     * after that a refresh only notifies the adapter.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            ptrl_day_calsses.setVisibility(View.GONE);
            nodatas_search.setVisibility(View.VISIBLE);
            return;
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else if (getContext() != null) {
                adapter = new MyAdapter();
                manager = new LinearLayoutManager(getContext());
                ptrl_day_calsses.setLayoutManager(manager);
                ptrl_day_calsses.setAdapter(adapter);
                ptrl_day_calsses.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Runs on every scroll callback while the last row is visible, and asks for
                        // the next page only while more pages exist and none is loading.
                        if (isHasmore && !isLoadingNext && isVisBottom(ptrl_day_calsses, manager)) {
                            requestNext();
                        }
                    }
                });
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            nodatas_search.setVisibility(View.GONE);
        }
    }

    private void requestFirst() {
        // The loading overlay is shown before the request is sent, and both callbacks hide it
        // again.
        DoViewUtils.startAnimation(loadAnimtionView);
        load_View.setVisibility(View.VISIBLE);
        TopicRequest.getInstance().getCourseSearchListFirst(searchText, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception mError) {
                load_View.setVisibility(View.GONE);
                if (getContext() != null) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
                nodatas_search.setVisibility(View.VISIBLE);
                ptrl_day_calsses.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(GetCourseListResponse object) {
                load_View.setVisibility(View.GONE);
                if (getContext() != null) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
                // Clearing before adding makes a new search replace the previous results instead
                // of appending to them.
                if (datas != null) {
                    datas.clear();
                }
                // If the response has no course list, datas stays empty, isHasmore keeps its
                // previous value, and initData shows the empty view.
                if (object.getCourseList()!= null && object.getCourseList().getResult()!= null && object.getCourseList().getResult() != null){
                    datas.addAll(object.getCourseList().getResult());

                    isHasmore = object.getCourseList().isHasMore();
                }
                initData();
            }
        });
    }

    private void requestNext() {
        // The flag is set before the request goes out, so scroll events that arrive while it is
        // pending cannot start a second request.
        isLoadingNext = true;
        setNormalState();
        TopicRequest.getInstance().getCourseSearchListNext(searchText, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception mError) {
                isLoadingNext = false;
                if (normalFooter != null) {
                    // The error footer is shown here; tapping it retries through the listener set
                    // in FooterViewHolder.
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(GetCourseListResponse object) {
                isLoadingNext = false;
                // An empty response leaves the list and isHasmore unchanged but clears the loading
                // flag, so the next scroll to the bottom asks again.
                if (object== null || object.getCourseList() == null||object.getCourseList().getResult() == null) {
                } else {
                    datas.addAll(object.getCourseList().getResult());
                    isHasmore = object.getCourseList().isHasMore();
                    // Notifying rebinds the footer row, which then sets its state from the updated
                    // isHasmore.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns true when at least one child is laid out and the last visible position is the last
     * adapter position, which is the footer row. For example, with 10 courses the item count is
     * 11, and the method returns true once position 10 is visible.
     */
    public static boolean isVisBottom(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows exactly one of the three footer subviews. It does nothing until the footer holder has
     * been created.
     */
    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the normal footer and hides the other two, with the same null guard on the footer
     * fields.
     */
    public void setNormalState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows 0 to size−1 are courses (view type 1), and the row at position size is the footer (view
     * type 0).
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            RecyclerView.ViewHolder holder = null;

            if (viewType == 0) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_day_classes_other, parent, false);
                holder = new MoneyDetailHolder(v);
            }

            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The footer state is applied through the fragment-level footer fields rather than
            // through the holder's own fields.
            if (getItemViewType(position) == 0) {
                FooterViewHolder holder = (FooterViewHolder) viewHolder;
                // While more pages exist the footer shows the normal state. Only
                // once isHasmore is false does it switch to the no-data footer.
                if (isHasmore) {
                    setNormalState();
                    return;
                }
                setNoDataState();
            } else {
                MoneyDetailHolder holder = (MoneyDetailHolder) viewHolder;

                final Course model = datas.get(position);
                // Loads the course head image into a 75 by 100 dp target, using bg_holder_2 as the
                // placeholder.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, getContext(), SizeUtil.dpToPx(getContext(),75), SizeUtil.dpToPx(getContext(),100), holder.head, model.getHeadImage() , 6);
                holder.title.setText(model.getName());
                if (model.getUser() != null) {
                    // The name line joins the user's name and the course label with a middle dot,
                    // and it is set only when a user is present.
                    holder.name.setText(model.getUser().getName() + "·" + model.getLabel());
                }
                holder.desp.setText(model.getDigest());
                holder.blues.setText(model.getBlues() + "集");
                // An updstatus of 2 shows the updating text; any other value shows the completed
                // text.
                if (model.getUpdstatus() == 2) {

                    holder.status.setText("更新中");
                } else {
                    holder.status.setText("已完结");
                }
                // Purchased courses show the purchased label in colour c3. Other courses show the
                // price, passed through MathUtil.rvZeroAndDot, in colour c15.
                if (model.isIspay()) {
                    holder.price.setText("已购");
                    holder.price.setTextColor(getResources().getColor(R.color.c3));
                } else {
                    holder.price.setText("￥" + MathUtil.rvZeroAndDot(model.getPrice() + ""));
                    holder.price.setTextColor(getResources().getColor(R.color.c15));
                }
                // Calling equals on the literal treats a null isNew as not new.
                if ("1".equals(model.getIsNew())) {
                    holder.new_img.setVisibility(View.VISIBLE);
                } else {
                    holder.new_img.setVisibility(View.GONE);
                }
                if (model.getUpdstatus() == 2) {

                    holder.tv_update_tv.setText("更新到" + model.getBlues() + "集");
                }else{

                    holder.tv_update_tv.setText("已完结");
                }
                holder.totalLookNum.setText("上线日期："+TimeUtil.datePart(model.getCreatetime()));
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The course is read from datas at click time, using the position captured
                        // when the row was bound, and its product and user ids are passed as
                        // strings to the detail screen.
                        Course model = datas.get(position);
                        long id = model.getProductId();
                        DayClassesDetailActivity.startSelf(getContext(), id + "",model.getUserId()+"");
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position size is the footer row. For example, with 5 courses position 5 is the
            // footer.
            if (position == datas.size()) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // An empty list yields no rows at all, so the footer never appears on its own.
            // Otherwise the count is size plus one, for example 5 courses give 6 rows.
            return datas.size() == 0 ? 0 : 1 + datas.size();
        }
    }


    /**
     * Assigns the footer subviews to the fragment fields so that setNormalState, setNoDataState
     * and the requestNext callbacks can reach them.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // A retry from the error footer switches back to the normal footer before calling
            // requestNext again.
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });
        }
    }

    /**
     * Caches the subviews of one course row so onBindViewHolder can fill them without looking them
     * up again.
     */
    class MoneyDetailHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tv_update_tv;
        ImageView head;
        TextView title;
        TextView name;
        TextView desp, price, blues, status,totalLookNum;
        ImageView new_img;

        public MoneyDetailHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tv_update_tv = (TextView) itemView.findViewById(R.id.tv_update_tv);
            head = (ImageView) itemView.findViewById(R.id.iv_day_classes_head);
            new_img = (ImageView) itemView.findViewById(R.id.new_img);
            title = (TextView) itemView.findViewById(R.id.tv_day_classes_title);
            name = (TextView) itemView.findViewById(R.id.tv_day_classes_name);
            desp = (TextView) itemView.findViewById(R.id.tv_day_classes_desp);
            price = (TextView) itemView.findViewById(R.id.tv_day_classes_price);
            blues = (TextView) itemView.findViewById(R.id.tv_day_classes_blues);
            status = (TextView) itemView.findViewById(R.id.tv_day_classes_status);
            totalLookNum = (TextView) itemView.findViewById(R.id.tv_day_classes_totalLookNum);
            // 设置高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fixed params of full width and content height are applied so each row spans the
            // list, whatever params the inflation produced.
            itemView.setLayoutParams(params);

        }

    }
}
