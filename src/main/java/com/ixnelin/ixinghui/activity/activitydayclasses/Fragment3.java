/*
 * Shows the comment tab of a course detail screen as a pull-to-refresh list with paging and
 * per-comment likes. Each onResume reloads the first page through requestFirst, which replaces the
 * comment list, updates the total, rebuilds the adapter and decides whether pulling up may load
 * more. requestNext appends the next page to the same list. The adapter puts a write-comment row
 * at position 0 and one comment on each following row. A like tap changes the comment object at
 * once, sends the request, and undoes the change on error. The write button is shown only when the
 * host's getIsShow() returns true.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.OrderComment;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCommentListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 评论
 */
public class Fragment3 extends BaseFragment implements View.OnClickListener {
    View view;
    private TextView tv_total, bt_writ;
    private EmptyAndNetErr eane_day_classes;
    private PullToRefreshListView ptrl_fragment3;//评论部分
    /**
     * Shared with the adapter: initData passes this list to it, and requestNext appends into it
     * and notifies, so the adapter sees each new page.
     */
    private List<OrderComment> datas = new ArrayList<>();
    private Activity activity;
    /**
     * Created anew by initData on each non-empty first-page load; requestNext notifies whichever
     * adapter is current.
     */
    private MyAdapter adapter;
    private String productId;//课程id

    /**
     * 上拉下拉刷新
     **/
    private PullToRefreshBase.OnRefreshListener2 listener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };

    /**
     * 创建
     **/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so widgets and listeners are set up once per fragment instance and
        // later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment3, container, false);
            init(view);
        }
        return view;
    }

    /**
     * 初始化
     **/
    private void init(View view) {
        // Read once here; the host must be DayClassesDetailActivity or the cast throws.
        productId = ((DayClassesDetailActivity) getActivity()).getProductId();
        tv_total = (TextView) view.findViewById(R.id.tv_fragment3_total);
        bt_writ = (TextView) view.findViewById(R.id.bt_fragment3_writ);
        ptrl_fragment3 = (PullToRefreshListView) view.findViewById(R.id.ptrl_fragment3);
        eane_day_classes = (EmptyAndNetErr) view.findViewById(R.id.eane_day_classes);

        bt_writ.setOnClickListener(this);

        // Both directions start enabled, and the responses later drop pull-up when no more pages
        // remain.
        ptrl_fragment3.setMode(PullToRefreshBase.Mode.BOTH);
        ptrl_fragment3.setOnRefreshListener(listener2);
    }


    /**
     * 开启界面时调用,获取activity
     **/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onResume can read the write-button flag from the host.
        this.activity = activity;
    }

    /**
     * 创建和开始都会调用
     **/
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the write-comment screen reloads the first page.
        requestFirst();//拉取评论数据
        //是否显示写评论
        if (activity != null) {
            // The flag is rechecked on each resume, so the button follows the host's current
            // value.
            boolean isPay = ((DayClassesDetailActivity) activity).getIsShow();
            if (isPay) {
                bt_writ.setVisibility(View.VISIBLE);
            } else {
                bt_writ.setVisibility(View.GONE);
            }
        }
    }

    //第一次拉取
    private void requestFirst() {
        DayClassesRequest.getInstance().getCommentListFirst(productId, new MDBaseResponseCallBack<GetCommentListResponse>() {
            @Override
            public void onError(Exception e) {
                // Ends the refresh spinner and swaps the list for the error view in state 3; any
                // exception thrown while updating the views is swallowed.
                try{
                    ptrl_fragment3.onRefreshComplete();
                    eane_day_classes.setVisibility(View.VISIBLE);
                    ptrl_fragment3.setVisibility(View.GONE);
                    eane_day_classes.setShows(3);
                }catch (Exception exception) {
                }

            }

            @Override
            public void onResponse(GetCommentListResponse rs) {
                if (datas != null)
                    datas.clear();
                int total = rs.getTotalCount();
                tv_total.setText("综合评价(" + total + ")");

                // The list is replaced by the server's page rather than merged, and initData then
                // builds a new adapter over it.
                datas = rs.getResult();

                initData();
                ptrl_fragment3.onRefreshComplete();
                // When more pages remain, both pulls stay enabled; otherwise only pull-down
                // refresh is left, so requestNext can no longer fire.
                if (rs.isHasMore()) {
                    ptrl_fragment3.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    ptrl_fragment3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    //拉取下一个
    private void requestNext() {
        DayClassesRequest.getInstance().getCommentListNext(productId, new MDBaseResponseCallBack<GetCommentListResponse>() {
            @Override
            public void onError(Exception e) {
                ptrl_fragment3.onRefreshComplete();
            }

            @Override
            public void onResponse(GetCommentListResponse rs) {
                // New comments go into the list the adapter already holds, so notifying it is
                // enough to show them.
                datas.addAll(rs.getResult());
                adapter.notifyDataSetChanged();
                ptrl_fragment3.onRefreshComplete();
                // Once the last page is reached, pull-up is turned off, and only the next
                // requestFirst can turn it back on.
                if (!rs.isHasMore()) {
                    ptrl_fragment3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    //初始化数据
    private void initData() {
        // A null or empty page hides the list and shows the empty view in state 4 with a
        // no-comments message.
        if (datas == null || datas.size() == 0) {
            ptrl_fragment3.setVisibility(View.GONE);
            eane_day_classes.setVisibility(View.VISIBLE);
            eane_day_classes.setShows(4);
            eane_day_classes.setTV("该课程暂时没有评价");
        } else {
            // A fresh adapter is attached for each non-empty first page, bound to the list just
            // received.
            adapter = new MyAdapter(getContext(), datas);
            ptrl_fragment3.setAdapter(adapter);
            ptrl_fragment3.setVisibility(View.VISIBLE);
            eane_day_classes.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_fragment3_writ://写评论
                PublishCommentActivity.startSelf(getContext(), productId, "1");
                break;
        }
    }

    //数据加载
    private class MyAdapter extends BaseAdapter {

        /**
         * Turns the comment's like on or off and moves its count by one to match.
         */
        private void flipFavorite(OrderComment comment) {
            // Example: a liked comment with a count of 5 becomes unliked with 4, and calling it
            // again restores 5 and liked, which is how the error path undoes a tap.
            if (comment.getFavoriteStatus() == 1) {
                comment.setFavoriteCount(comment.getFavoriteCount() - 1);
                comment.setFavoriteStatus(0);
            } else {
                comment.setFavoriteCount(comment.getFavoriteCount() + 1);
                comment.setFavoriteStatus(1);
            }
        }

        /**
         * The three values match getViewTypeCount(), which lets the ListView hand each row a
         * recycled view only of its own type.
         */
        final int NODATAS = 0;//无数据
        final int FIRSTITEM = 1;//写评论
        final int OTHERITEM = 2;//评论内容
        private Context context;
        private List<OrderComment> datas;

        public MyAdapter(Context context, List<OrderComment> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // One extra row holds the write-comment header, so three comments give four rows.
            return datas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // With an empty list every row is NODATAS; otherwise position 0 is FIRSTITEM and each
            // later position is OTHERITEM.
            return datas.size() == 0 ? NODATAS : (position == 0 ? FIRSTITEM : OTHERITEM);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This row inflates a new view every time and ignores convertView.
            if (getItemViewType(position) == NODATAS) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment3_item_nodatas, parent, false);
            } else if (getItemViewType(position) == FIRSTITEM) {
                FirstHolder mh;
                if (convertView == null) {
                    mh = new FirstHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.fragment3_item_first, parent, false);
                    mh.tv_commet = (TextView) convertView.findViewById(R.id.comment_first_item_comment);
                    mh.tv_num = (TextView) convertView.findViewById(R.id.comment_first_item_num);
                    convertView.setTag(mh);
                } else {
                    mh = (FirstHolder) convertView.getTag();
                }
                // Shows the number of comments loaded so far, not the server total shown in
                // tv_total.
                mh.tv_num.setText("" + (datas.size()));
                //写评论
                mh.tv_commet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublishCommentActivity.startSelf(getContext(), productId, "1");
                    }
                });
            } else if (getItemViewType(position) == OTHERITEM) {
                MyHolder mh;
                if (convertView == null) {
                    mh = new MyHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment3, parent, false);

                    mh.head = (HeadView) convertView.findViewById(R.id.hv_fragment3);//头像
                    mh.iv_support = (ImageView) convertView.findViewById(R.id.iv_surppot);//喜欢
                    mh.tv_support = (TextView) convertView.findViewById(R.id.tv_surppot);
                    mh.expert_biaozhi = (ImageView) convertView.findViewById(R.id.expert_biaozhi);

                    mh.tv_name = (TextView) convertView.findViewById(R.id.tv_fragment3_name);//名字
                    mh.tv_time = (TextView) convertView.findViewById(R.id.tv_fragment3_time);//时间
                    mh.tv_content = (TextView) convertView.findViewById(R.id.tv_fragment3_content);
                    mh.sanjiao = (ImageView) convertView.findViewById(R.id.fragment3_sanjiao);

                    convertView.setTag(mh);
                } else {
                    mh = (MyHolder) convertView.getTag();

                }
            // The triangle marker appears only on the first comment row; it is set on every bind
            // because recycled rows keep their old visibility.
            if (position == 1) {
                mh.sanjiao.setVisibility(View.VISIBLE);
            } else {
                mh.sanjiao.setVisibility(View.GONE);
            }
                // 第0项是写评论栏，评论从第1项开始
                final OrderComment comment = datas.get(position - 1);
                // Every field and listener is set on each bind because a recycled row still
                // carries the previous comment's values.
                mh.head.setHeadURL(comment.getUser().getHeadURL());
                mh.tv_name.setText(comment.getUser().getName());
                final String userId = comment.getUser().getUserId();//点击传userid
                mh.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入个人主页
                        GeRenZhuYeActivity.startSelf(getContext(), userId);
                    }
                });
                mh.tv_support.setText("" + comment.getFavoriteCount());
                // The icon and text colour are both switched so that a recycled row never mixes
                // liked and unliked styles.
                if (comment.getFavoriteStatus() == 1) {//0，没点赞，1已点赞
                    mh.iv_support.setImageResource(R.drawable.zan2);
                    mh.tv_support.setTextColor(Fragment3.this.getResources().getColor(R.color.c15));
                } else {
                    mh.iv_support.setImageResource(R.drawable.zan1);
                    mh.tv_support.setTextColor(Fragment3.this.getResources().getColor(R.color.c14));
                }
                //点击名字进入个人主页
                mh.tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入个人主页
                        GeRenZhuYeActivity.startSelf(getContext(), userId);
                    }
                });
                //点击喜欢
                mh.iv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like state and count change locally before the request is sent. They
                        // are reverted if the request fails, and the list redraws at once.
                        flipFavorite(comment);
                        // The comment id is sent as a string, and the response body is not read.
                        DayClassesRequest.getInstance().setCommentSupport(comment.getCommentId()+"", new MDBaseResponseCallBack<GetCommentListResponse>() {
                            @Override
                            public void onError(Exception e) {
                                flipFavorite(comment);
                                MyAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onResponse(GetCommentListResponse rs) {

                                // Success only shows a toast, since the local state was already
                                // changed before the request.
                                Toast.makeText(getActivity(), "评价成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        MyAdapter.this.notifyDataSetChanged();
                    }
                });

                // Takes the first ten characters and replaces hyphens with dots; a null time or
                // one shorter than ten characters throws, and the catch then shows the raw value.
                try {//处理时间：yyyy.mm.dd
                    String new_sub = comment.getCreateTime().substring(0, 10).replace("-", ".");
                    mh.tv_time.setText(new_sub);
                } catch (Exception e) {
                    e.printStackTrace();
                    mh.tv_time.setText(comment.getCreateTime());
                }
                //显示勋章牌子
                DoViewUtils.ShowUserMedal(mh.expert_biaozhi,comment.getUser().getUserMedalList());

                mh.tv_content.setText(comment.getContent());
            }
            return convertView;
        }
    }

    /**
     * Holds the views of one comment row in the row's tag, so recycled rows skip findViewById.
     */
    private class MyHolder {
        HeadView head;//头像
        ImageView iv_support,sanjiao;//评论喜欢
        TextView tv_support;
        public ImageView expert_biaozhi;
        TextView tv_name, tv_time, tv_content;
    }

    /**
     * Holds the write-comment header views, reused through the row tag in the same way.
     */
    private class FirstHolder {
        TextView tv_commet, tv_num;
    }


}
