/*
 * Feeds a ListView that mixes a banner row, a horizontal row of users and one row per Dynamic
 * whose layout follows the dynamic's type. Positions 0 and 1 are always the banner and the user
 * row, dynamics start at position 2 (lists.get(position - 2)), and an empty lists yields a single
 * placeholder row at position 2. getItemViewType picks the branch that getView binds; dynamic rows
 * reuse convertView through per-type holder classes, while the banner, user row and placeholder
 * are inflated fresh on every call. Like taps post to TopicRequest and, on success, mutate the
 * shared Dynamic (or its Topic for arena rows) so a rebind shows the new state; likeAccepted holds
 * that step for four of the five dynamic layouts. Other taps start detail activities, passing ids
 * or the serialized Dynamic.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicReplayDetailsActivity;
import com.ixnelin.ixinghui.activity.activitynews.DaRenActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.RemindBean;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.comment.CommentFun;
import com.ixnelin.ixinghui.utils.comment.CustomTagHandler;
import com.ixnelin.ixinghui.view.DynamicArena;
import com.ixnelin.ixinghui.view.DynamicCourse;
import com.ixnelin.ixinghui.view.DynamicPicture;
import com.ixnelin.ixinghui.view.DynamicTopic;
import com.ixnelin.ixinghui.view.DynamicUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class DifferItemAdapter extends BaseAdapter {
    /**
     * View type ids handed to the ListView by getItemViewType. Each must stay below the 100
     * returned by getViewTypeCount. EMPTY, RECYCLER and AD occur only at the fixed positions 0 to
     * 2; the others come from a dynamic's type.
     */
    private static final int EMPTY = 4;
    private static final int RECYCLER = 3;
    private static final int AD = 5;
    private static final int ARENA = 2;
    private static final int TOPIC = 1;
    private static final int PUTONG = 0;
    private static final int COURSE = 6;
    private static final int ARTICLE = 7;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so the caller's later changes to this list show after
     * notifyDataSetChanged; every dynamic row reads it with an offset of two.
     */
    private List<Dynamic> lists;
    /**
     * Users shown in the horizontal row at position 1; a null or empty list leaves that row's
     * RecyclerView without an adapter.
     */
    List<UserWithProperties> datas;
    private CustomTagHandler customTagHandler;
    private Context context;
    private MyOnclickListener listener;
    /**
     * The constructor replaces this empty list with the one passed in, which may be null; the
     * banner branch checks for null and for size zero.
     */
    private List<Advertisement> mListAdvertisement = new ArrayList<>();
    /**
     * Read only when the position-1 row is bound, so a new value set through setEmMessage shows on
     * the next bind of that row.
     */
    RemindBean remindBean;

    public void setEmMessage(RemindBean emMessage) {
        this.remindBean = emMessage;
    }

    /**
     * Stores the caller's lists and beans as given; nothing is bound until the ListView calls
     * getCount and getView.
     */
    public DifferItemAdapter(Context context, List<Dynamic> lists, List<UserWithProperties> datas,
                             List<Advertisement> listAdvertisement, CustomTagHandler customTagHandler, RemindBean remindBean) {
        this.context = context;
        this.lists = lists;
        this.datas = datas;
        this.remindBean = remindBean;
        this.inflater = LayoutInflater.from(context);
        this.customTagHandler = customTagHandler;
        this.mListAdvertisement = listAdvertisement;
    }

    /**
     * Applies a like tap the server accepted. The dynamic's like state before the flip decides the
     * direction: a liked dynamic is being unliked, so 5 becomes 4; an unliked one goes to 6. The
     * new state and count are written back into the dynamic, so a later rebind shows them, and the
     * row is redrawn only while it still shows this dynamic.
     */
    public static void likeAccepted(Dynamic dynamic, int[] count, ImageView icon, TextView label) {
        if (dynamic.isFavoriteStatus())
            count[0]--;
        else
            count[0]++;
        dynamic.setFavoriteStatus(!dynamic.isFavoriteStatus());
        dynamic.setFavoriteCount("" + count[0]);
        if (icon.getTag() == dynamic) {
            label.setText("" + count[0]);
            icon.setSelected(dynamic.isFavoriteStatus());
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycler pools from this count, and every id returned by
        // getItemViewType (0 to 7) is below it. Because convertView comes from the pool of the
        // same type, each dynamic branch can cast the tag to its own holder class.
        return 100;
    }

    @Override
    public int getCount() {
        // Two fixed rows come first. With an empty lists there is a third row for the placeholder,
        // so 0 dynamics give 3 rows and 5 dynamics give 7, the last at position 6 reading
        // lists.get(4).
        if (lists.size() == 0)
            return 3;
        return lists.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, header rows included, so callers that need the data
        // must read lists with the same offset of two.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever dynamics are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each branch below binds one layout. Dynamic branches reuse convertView and its holder
        // when given one, fetch the Dynamic at position - 2, and then reset every view from that
        // model so that nothing from the recycled row's previous dynamic stays visible.
        final int current_type = getItemViewType(position);
        final MyHolderPT holderPT;
        final MyHolderTopic holderTopic;
        final MyHolderArena holderArena;
        final MyHolderCourse holderCourse;
        final MyHolderArticle holderArticle;
        // Picture layout: also used for any dynamic type other than 1 to 4, because
        // getItemViewType then falls back to BaseAdapter's type 0.
        if (current_type == PUTONG) {
            if (convertView == null) {
                holderPT = new MyHolderPT();
                // Inflated with no parent, so the root's layout params from the XML are not
                // applied; the holder is kept as the view's tag for later reuse.
                convertView = inflater.inflate(R.layout.item_differ_picture, null);
                holderPT.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holderPT.picture1 = (DynamicPicture) convertView.findViewById(R.id.picture);
                holderPT.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
                holderPT.news = (TextView) convertView.findViewById(R.id.news);
                holderPT.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
                holderPT.like = (TextView) convertView.findViewById(R.id.like);
                holderPT.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                holderPT.comment_list = (LinearLayout) convertView.findViewById(R.id.comment_list);
                convertView.setTag(holderPT);
            } else {
                holderPT = (MyHolderPT) convertView.getTag();
            }
            final Dynamic model = lists.get(position - 2);
            // Tapping the title opens the dynamic's detail screen without the category extra that
            // the whole-row tap adds below.
            holderPT.picture1.getTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model" , model);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // When the dynamic has no user, setTV is skipped and the user header is not touched in
            // this bind.
            if (model.getUser() != null) {
                holderPT.userInfo.setTV(model);
            }

            holderPT.picture1.set(context, model.getContent(), model.getImageUrlList(), 0);
            holderPT.news.setText(model.getEvaluateCount());
            holderPT.like.setText(model.getFavoriteCount());
            // The heart's selected state mirrors the dynamic's own favorite flag, not the topic's
            // flag that arena rows read.
            if (model.isFavoriteStatus())
                holderPT.iv_like.setSelected(true);
            else
                holderPT.iv_like.setSelected(false);
            // The tag marks which dynamic this recycled ImageView currently shows; likeAccepted
            // compares it by identity when the server answers.
            holderPT.iv_like.setTag(model);
            // A one-element array so the anonymous callback can update the count; repeated taps on
            // the same binding start from the value the last accepted tap left. parseInt throws
            // NumberFormatException if the favorite count is null or not a decimal number.
            final int[] temp = {Integer.parseInt(model.getFavoriteCount())};
            holderPT.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request toggles the like on the server side; onError does nothing, so on
                    // failure the dynamic, the count and the heart all keep their current state.
                    TopicRequest.getInstance().userFavoriteDynamic(model.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            likeAccepted(model, temp, holderPT.iv_like, holderPT.like);
                        }

                    });
                }
            });
            // The evaluate count must also parse as an integer; the arrow beside the comments is
            // hidden when it is 0 and shown otherwise.
            final int count = Integer.parseInt(model.getEvaluateCount());
            if (count == 0)
                holderPT.jiantou.setVisibility(View.GONE);
            else
                holderPT.jiantou.setVisibility(View.VISIBLE);
            // Without an evaluate list, the container is emptied so that comments from a recycled
            // row's previous dynamic do not remain.
            if (model.getEvaluateList() != null) {
	            CommentFun.parseCommentList(context, model, model.getEvaluateList(), holderPT.comment_list, customTagHandler, count);
            } else {
                holderPT.comment_list.removeAllViews();
            }
            // Tapping anywhere else on the row opens the same detail screen, this time with
            // category "none"; topic, course and article rows pass "a", "b" and "c".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model" , model);
                    intent.putExtras(bundle);
                    intent.putExtra("category", "none");
                    context.startActivity(intent);
                }
            });

        } else if (current_type == TOPIC) {
            // Topic layout, for dynamic type 1; the binding mirrors the picture row, with a
            // DynamicTopic view in place of the picture view.
            if (convertView == null) {
                holderTopic = new MyHolderTopic();
                convertView = inflater.inflate(R.layout.item_differ_topic, null);
                holderTopic.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holderTopic.topic = (DynamicTopic) convertView.findViewById(R.id.topic);
                holderTopic.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
                holderTopic.news = (TextView) convertView.findViewById(R.id.news);
                holderTopic.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
                holderTopic.like = (TextView) convertView.findViewById(R.id.like);
                holderTopic.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                holderTopic.comment_list = (LinearLayout) convertView.findViewById(R.id.comment_list);
                convertView.setTag(holderTopic);
            } else {
                holderTopic = (MyHolderTopic) convertView.getTag();
            }
            final Dynamic model = lists.get(position - 2);
            final Topic topic = model.getTopicInfo();
            // Unlike the picture row, this branch reads the user and its nested user directly, so
            // a topic dynamic is expected to carry both, as well as a non-null topic info.
            holderTopic.userInfo.setTV(model);
            holderTopic.topic.setData(topic, model.getUser().getUser().getUserId(),
                    model.getUser().getUser().getHeadURL(), model.getContent());
            holderTopic.news.setText(model.getEvaluateCount());
            holderTopic.like.setText(model.getFavoriteCount());
            if (model.isFavoriteStatus())
                holderTopic.iv_like.setSelected(true);
            else
                holderTopic.iv_like.setSelected(false);
            holderTopic.iv_like.setTag(model);
            // Same count holder as in the picture row, captured per binding and updated by
            // likeAccepted.
            final int[] temp = {Integer.parseInt(model.getFavoriteCount())};
            holderTopic.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicRequest.getInstance().userFavoriteDynamic(model.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            likeAccepted(model, temp, holderTopic.iv_like, holderTopic.like);
                        }
                    });
                }
            });

            // The first listener opens the dynamic's detail screen with category "a"; the second
            // opens the topic itself by id.
            holderTopic.topic.setOnContenAndTopictListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    intent.putExtra("category","a");
                    context.startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicId", topic.getTopicId());
                    // The topic status is passed as a string extra named isShowBack.
                    intent.putExtra("isShowBack", "" + topic.getStatus());

                    context.startActivity(intent);
                }
            });

            // Parsed again here for the arrow and the comment list; the rules match the picture
            // row.
            int count = Integer.parseInt(model.getEvaluateCount());
            if (count == 0)
                holderTopic.jiantou.setVisibility(View.GONE);
            else
                holderTopic.jiantou.setVisibility(View.VISIBLE);
            if (model.getEvaluateList() != null) {
	            CommentFun.parseCommentList(context, model, model.getEvaluateList(), holderTopic.comment_list, customTagHandler, count);
            } else {
                holderTopic.comment_list.removeAllViews();
            }
            // A tap on the row outside the topic view also opens the dynamic's detail with
            // category "a".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model" , model);
                    intent.putExtras(bundle);
                    intent.putExtra("category","a");
                    context.startActivity(intent);
                }
            });
        } else if (current_type == ARENA) {
            // Arena layout, for dynamic type 2. It has no arrow view, and its like state lives on
            // the Topic rather than on the Dynamic.
            if (convertView == null) {
                holderArena = new MyHolderArena();
                convertView = inflater.inflate(R.layout.item_differ_arena, null);
                holderArena.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holderArena.arena = (DynamicArena) convertView.findViewById(R.id.area);
                holderArena.news = (TextView) convertView.findViewById(R.id.news);
                holderArena.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
                holderArena.like = (TextView) convertView.findViewById(R.id.like);
                holderArena.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                holderArena.lative = (RelativeLayout) convertView.findViewById(R.id.lative);
                holderArena.comment_list = (LinearLayout) convertView.findViewById(R.id.comment_list);
                convertView.setTag(holderArena);
            } else {
                holderArena = (MyHolderArena) convertView.getTag();
            }
            // Both the relative block and the comment list are hidden on every bind, so the
            // comments parsed below are built into a hidden container.
            holderArena.lative.setVisibility(View.GONE);
            holderArena.comment_list.setVisibility(View.GONE);
            final Dynamic model = lists.get(position - 2);
            final Topic topic = model.getTopicInfo();
            holderArena.userInfo.setTV(model);
            holderArena.arena.setData(topic, model.getContent());

            holderArena.news.setText(model.getEvaluateCount());
            holderArena.like.setText(model.getFavoriteCount());

            // The heart follows the topic's favorite flag, while the count text still comes from
            // the dynamic's favorite count.
            if (model.getTopicInfo().isFavorite()) holderArena.iv_like.setSelected(true);
            else holderArena.iv_like.setSelected(false);
            holderArena.iv_like.setTag(model);

            holderArena.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent with the topic id, not the dynamic id used by the other
                    // rows.
                    TopicRequest.getInstance().userFavoriteDynamic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // The new state and count are written back into the topic and the
                            // dynamic, so a later tap or rebind starts from them.
                            if (topic.isFavorite()) {
                                // With the topic liked, a count of "3" becomes "2" but a count of
                                // "0" stays "0", so the stored count never goes below zero this
                                // way; an unliked topic goes from "3" to "4".
                                if (!"0".equals(model.getFavoriteCount())) {
                                    model.setFavoriteCount(("" + (Integer.parseInt(model.getFavoriteCount()) - 1)));
                                }
                            } else {
                                model.setFavoriteCount(("" + (Integer.parseInt(model.getFavoriteCount()) + 1)));
                            }
                            topic.setFavorite(!topic.isFavorite());
                            // The model and topic are updated even when the row has been recycled
                            // to another dynamic; only the redraw is skipped then.
                            if (holderArena.iv_like.getTag() != model) {
                                return;
                            }
                            holderArena.like.setText(model.getFavoriteCount());
                            holderArena.iv_like.setSelected(topic.isFavorite());
                        }
                    });
                }
            });
            // A topic whose status is the string "1" shows a toast instead of opening the arena
            // screen; any other status opens it with the topic id.
            holderArena.arena.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(topic.getStatus())) {
                        Toast.makeText(context, "你点击的擂台已被删除", Toast.LENGTH_SHORT).show();
                    } else {
	                    Intent intent = new Intent(context, ArenaDetailActivity.class);
	                    intent.putExtra("arenaId", topic.getTopicId());
	                    context.startActivity(intent);
                    }
                }
            });


            // The count is passed straight to the comment parser; there is no arrow to toggle in
            // this layout.
            int count = Integer.parseInt(model.getEvaluateCount());
            if (model.getEvaluateList() != null) {
	            CommentFun.parseCommentList(context, model, model.getEvaluateList(), holderArena.comment_list, customTagHandler, count);
            }
            // The whole row behaves exactly like a tap on the arena view, including the status "1"
            // check.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(topic.getStatus())) {
                        Toast.makeText(context, "你点击的擂台已被删除", Toast.LENGTH_SHORT).show();
                    } else {
	                    Intent intent = new Intent(context, ArenaDetailActivity.class);
	                    intent.putExtra("arenaId", topic.getTopicId());
	                    context.startActivity(intent);
                    }
                }
            });
        } else if (current_type == RECYCLER) {
            // User row at position 1. It is inflated on every call and convertView is ignored, so
            // no state carries over between binds and the remind group needs no reset.
            RecyclerView recycler;
            final TextView more;
            final LinearLayout remindGroup;
            CircleImageView remindHead;
            TextView remindText;
            convertView = inflater.inflate(R.layout.home_list_headview, null);
            recycler = (RecyclerView) convertView.findViewById(R.id.recycle);
            more = (TextView) convertView.findViewById(R.id.more);

             remindGroup = (LinearLayout) convertView.findViewById(R.id.dynamicremind_group);
             remindHead = (CircleImageView) convertView.findViewById(R.id.dynamicremind_head);
             remindText = (TextView) convertView.findViewById(R.id.dynamicremind_text);
            // A horizontal LinearLayoutManager lays out the users in one scrolling row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(linearLayoutManager);
            // With no users the RecyclerView keeps no adapter and shows nothing; the rest of the
            // row is still bound.
            if (datas == null || datas.size() == 0) {

            } else {
                GalleryAdapter adapter = new GalleryAdapter(context, datas);
                recycler.setAdapter(adapter);
                adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The gallery position indexes datas directly; a profile opens only when
                        // the entry, its user and a non-empty user id are all present.
                        UserWithProperties obj = datas.get(position);
                        if (obj != null && obj.getUser() != null && !TextUtils.isEmpty(obj.getUser().getUserId())) {
                            GeRenZhuYeActivity.startSelf(context, obj.getUser().getUserId());
                        }
                    }
                });

            }
            // The remind group shows the head image and count only when the stored preference flag
            // is true and a remind bean is set; otherwise it is hidden.
            if(MySharedpreferences.getBoolean("isShowDynamicRemind") && remindBean != null){
                Glide.with(context).load(remindBean.getHeadUrl()).into(remindHead);
                remindText.setText(remindBean.getCountNum());
            }else {
                remindGroup.setVisibility(View.GONE);
            }
            // The "more" link logs an analytics event with id "b0" before opening the list of
            // users.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "b0");
                    context.startActivity(new Intent(context, DaRenActivity.class));
                }
            });
            // Opening the reply details is followed by notifyDataSetChanged, which rebinds this
            // row and reads the preference flag and remind bean again.
            remindGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context , DynamicReplayDetailsActivity.class);
                    context.startActivity(intent);
                    notifyDataSetChanged();
                }
            });
        } else if (current_type == EMPTY) {
            // Placeholder shown at position 2 when lists is empty; it is inflated fresh each time
            // with no binding.
            convertView = inflater.inflate(R.layout.home_item_empty, null);
        } else if (current_type == AD) {
            try {
                // Inflated against the parent without attaching, so the ListView's layout params
                // apply to the root.
                convertView = inflater.inflate(R.layout.home_item_ad, parent, false);
                RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl);
                BGABanner bannerAd = (BGABanner) convertView.findViewById(R.id.banner_ad);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                // The banner is set GONE and given the screen's pixel width and zero height; its
                // adapter and data are still installed below when ads exist.
                bannerAd.setVisibility(View.GONE);
                int sceenWidth = display.getWidth(); // 屏幕宽（像素，如：480px）
                ViewGroup.LayoutParams params = bannerAd.getLayoutParams();
                params.width = sceenWidth;
                params.height = 0;
                bannerAd.setLayoutParams(params);
                // Nothing is bound to the banner when the advertisement list is null or empty.
                if (mListAdvertisement != null && mListAdvertisement.size() != 0) {
                    bannerAd.setAdapter(new BGABanner.Adapter() {
                        @Override
                        public void fillBannerItem(BGABanner banner, View view, Object model, int position) {

                            // Each banner page is an ImageView loaded from the ad's picture URL,
                            // with Glide caching on disk both the source and the transformed
                            // image.
                            Glide.with(context)
                                    .load(((Advertisement) model).getPicURL())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into((ImageView) view);
                        }
                    });
                    // The ads are the banner's models; the null second argument passes no tip
                    // texts.
                    bannerAd.setData(mListAdvertisement, null);
                    bannerAd.setDelegate(new BGABanner.Delegate() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                            //统计banner点击事件
                            MobclickAgent.onEvent(context, "Banner");
                            // Ad type picks the target: 2 opens a topic and 3 an arena, both using
                            // the ad's inner picture URL as the id, and 4 opens the ad's url. Type
                            // 1 and any other value do nothing beyond the analytics event.
                            int type = ((Advertisement) model).getAdType();
                            Intent intent = new Intent();
                            switch (type) {
                                case 1:
                                    break;
                                case 2:
                                    intent.setClass(context, TopicDetailActivity.class);
                                    intent.putExtra("topicId", ((Advertisement) model).getInnerPicUrl());
                                    context.startActivity(intent);
                                    break;
                                case 3:
                                    intent.setClass(context, ArenaDetailActivity.class);
                                    intent.putExtra("arenaId", ((Advertisement) model).getInnerPicUrl());
                                    context.startActivity(intent);
                                    break;
                                case 4:
                                    intent.setClass(context, AdDetailActivity.class);
                                    intent.putExtra("url", ((Advertisement) model).getUrl());
                                    context.startActivity(intent);
                                    break;
                            }

                        }

                    });
                }
            } catch (Exception e) {
                // Any exception while setting up the banner is only printed; the inflated view is
                // returned as it stands, or the incoming convertView if inflation itself failed.
                e.printStackTrace();
            }
        } else if (current_type == COURSE) {
            // Course layout, for dynamic type 3, which maps to view type 6.
            if (convertView == null) {
                holderCourse = new MyHolderCourse();
                convertView = inflater.inflate(R.layout.item_differ_course, null);
                holderCourse.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holderCourse.topic = (DynamicCourse) convertView.findViewById(R.id.topic);
                holderCourse.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
                holderCourse.news = (TextView) convertView.findViewById(R.id.news);
                holderCourse.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
                holderCourse.like = (TextView) convertView.findViewById(R.id.like);
                holderCourse.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                holderCourse.comment_list = (LinearLayout) convertView.findViewById(R.id.comment_list);
                convertView.setTag(holderCourse);
            } else {
                holderCourse = (MyHolderCourse) convertView.getTag();
            }
            final Dynamic model = lists.get(position - 2);
            //课程内容
            final Course course = model.getCourseInfo();
            holderCourse.userInfo.setTV(model);
            // The course info is used without a null check, so a course dynamic is expected to
            // carry one.
            holderCourse.topic.setData(context, course, course.getHeadImage(), model.getContent());
            holderCourse.topic.setOnContenAndTopictListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model" , model);
                    intent.putExtras(bundle);
                    intent.putExtra("category","b");
                    context.startActivity(intent);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Product id and user id are turned into strings by concatenation before being
                    // passed to the course detail screen.
                    DayClassesDetailActivity.startSelf(context, course.getProductId() + "", course.getUserId() + "");
                }
            });
            holderCourse.news.setText(model.getEvaluateCount());
            holderCourse.like.setText(model.getFavoriteCount());
            if (model.isFavoriteStatus())
                holderCourse.iv_like.setSelected(true);
            else
                holderCourse.iv_like.setSelected(false);
            holderCourse.iv_like.setTag(model);
            // Per-binding count holder, shared with likeAccepted as in the picture row.
            final int[] temp = {Integer.parseInt(model.getFavoriteCount())};
            holderCourse.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicRequest.getInstance().userFavoriteDynamic(model.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            likeAccepted(model, temp, holderCourse.iv_like, holderCourse.like);
                        }

                    });
                }
            });
            // Same arrow and comment rules as the picture and topic rows.
            int count = Integer.parseInt(model.getEvaluateCount());
            if (count == 0)
                holderCourse.jiantou.setVisibility(View.GONE);
            else
                holderCourse.jiantou.setVisibility(View.VISIBLE);
            if (model.getEvaluateList() != null) {
	            CommentFun.parseCommentList(context, model, model.getEvaluateList(), holderCourse.comment_list, customTagHandler, count);
            } else {
                holderCourse.comment_list.removeAllViews();
            }
            // The row tap passes category "b" to the detail screen, matching the content tap
            // above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model" , model);
                    intent.putExtras(bundle);
                    intent.putExtra("category","b");
                    context.startActivity(intent);
                }
            });
        } else if (current_type == ARTICLE) {
            // Article layout, for dynamic type 4, which maps to view type 7.
            if (convertView == null) {
                holderArticle = new MyHolderArticle();
                convertView = inflater.inflate(R.layout.item_differ_article, null);
                holderArticle.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holderArticle.rl_course = (RelativeLayout) convertView.findViewById(R.id.rl_course);
                holderArticle.head = (ImageView) convertView.findViewById(R.id.item_differ_article_head);
                holderArticle.title = (TextView) convertView.findViewById(R.id.item_differ_article_title);
                holderArticle.content = (TextView) convertView.findViewById(R.id.item_differ_article_content);
                holderArticle.tv_title = (TextView) convertView.findViewById(R.id.item_differ_article_tv_title);
                holderArticle.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
                holderArticle.news = (TextView) convertView.findViewById(R.id.news);
                holderArticle.iv_news = (ImageView) convertView.findViewById(R.id.iv_news);
                holderArticle.like = (TextView) convertView.findViewById(R.id.like);
                holderArticle.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
                holderArticle.comment_list = (LinearLayout) convertView.findViewById(R.id.comment_list);
                convertView.setTag(holderArticle);
            } else {
                holderArticle = (MyHolderArticle) convertView.getTag();
            }
            final Dynamic model = lists.get(position - 2);
            // May be null; the block tap below and the cover/title binding at the end both check
            // for it.
            final ArticleListBean article = model.getArticle();
            holderArticle.userInfo.setTV(model);

            // Tapping the article block does nothing without an article; otherwise it opens the
            // essay screen with the article id as a string.
            holderArticle.rl_course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article == null) {
                        return;
                    }
                    Intent intent = new Intent(context, EssayDetailActivity.class);
                    intent.putExtra("articleId", article.getArticleId() + "");
                    context.startActivity(intent);
                }
            });

            // The row tap opens the dynamic's detail with category "c".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model" , model);
                    intent.putExtras(bundle);
                    intent.putExtra("category","c");
                    context.startActivity(intent);
                }
            });
            holderArticle.news.setText(model.getEvaluateCount());
            holderArticle.like.setText(model.getFavoriteCount());
            if (model.isFavoriteStatus())
                holderArticle.iv_like.setSelected(true);
            else
                holderArticle.iv_like.setSelected(false);
            holderArticle.iv_like.setTag(model);
            // Per-binding count holder for likeAccepted, as in the other dynamic rows.
            final int[] temp = {Integer.parseInt(model.getFavoriteCount())};
            holderArticle.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicRequest.getInstance().userFavoriteDynamic(model.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            likeAccepted(model, temp, holderArticle.iv_like, holderArticle.like);
                        }

                    });
                }
            });
            // Same arrow and comment rules as the picture row.
            int count = Integer.parseInt(model.getEvaluateCount());
            if (count == 0)
                holderArticle.jiantou.setVisibility(View.GONE);
            else
                holderArticle.jiantou.setVisibility(View.VISIBLE);
            if (model.getEvaluateList() != null) {
	            CommentFun.parseCommentList(context, model, model.getEvaluateList(), holderArticle.comment_list, customTagHandler, count);
            } else {
                holderArticle.comment_list.removeAllViews();
            }
            // The cover, title and abstract are applied only when an article is attached and each
            // field is non-empty; otherwise they stay cleared.
            holderArticle.head.setImageDrawable(null);
            holderArticle.title.setText("");
            holderArticle.content.setText("");
            if (article != null) {
                if (!TextUtils.isEmpty(article.getCoverImage()))
                    GlideUtils.loadRoundImage(context, SizeUtil.dpToPx(context, 100), SizeUtil.dpToPx(context, 76), holderArticle.head, article.getCoverImage(), 6);

                if (!TextUtils.isEmpty(article.getTitle()))
                    holderArticle.title.setText(article.getTitle());

                if (!TextUtils.isEmpty(article.getAbstracts()))
                    holderArticle.content.setText(article.getAbstracts());

                // The user's own text above the article is shown only when an article exists and
                // the dynamic's content is non-empty; in every other case the line is hidden.
                if (!TextUtils.isEmpty(model.getContent()) && !"".equals(model.getContent())) {
                    holderArticle.tv_title.setVisibility(View.VISIBLE);
                    holderArticle.tv_title.setText(model.getContent());
                } else {
                    holderArticle.tv_title.setVisibility(View.GONE);
                }
            } else {
                holderArticle.tv_title.setVisibility(View.GONE);
            }
        }
        // Returns the reused or freshly inflated row; in the banner branch this is the incoming
        // convertView if inflation threw.
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The same two fixed positions head both cases; only a non-empty lists reads a dynamic's
        // type, with position 2 reading lists.get(0).
        if (lists.size() > 0) {
            if (position == 0) {
                return AD;
            } else if (position == 1) {
                return RECYCLER;
            }
            // Dynamic types 0, 1 and 2 map to the ids of the same value, while 3 maps to COURSE
            // (6) and 4 to ARTICLE (7). For example, a dynamic of type 4 at position 5
            // (lists.get(3)) is bound by the ARTICLE branch.
            int type = lists.get(position - 2).getType();//通过模型数据的类型，判断listview所要展示的item布局样式
            if (type == 0) {
                return PUTONG;
            } else if (type == 1) {
                return TOPIC;
            } else if (type == 2) {
                return ARENA;
            } else if (type == 3) {
                return COURSE;
            } else if (type == 4) {
                return ARTICLE;
            }
        } else {
            if (position == 0) {
                return AD;
            } else if (position == 1) {
                return RECYCLER;
            } else if (position == 2) {
                return EMPTY;
            }
        }
        // Reached for a dynamic type outside 0 to 4, or for a position past 2 with an empty list;
        // BaseAdapter returns 0 here, which selects the PUTONG branch.
        return super.getItemViewType(position);
    }

    /**
     * Only stores the listener; rows bound in getView set their own click handlers.
     */
    public void setOnClickListener(MyOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback shape for setOnClickListener, carrying the tapped view and its position.
     */
    public interface MyOnclickListener {
        void click(View v, int position);
    }

    /**
     * Holder for the picture layout: child views are looked up once at inflation and kept as the
     * row's tag, so a reused row skips findViewById.
     */
    private class MyHolderPT {
        DynamicUserInfo userInfo;
        DynamicPicture picture1;
        ImageView jiantou;
        TextView news;
        ImageView iv_news;
        TextView like;
        ImageView iv_like;
        LinearLayout comment_list;
    }

    /**
     * Holder for the topic layout; it is kept as the row's tag in the same way as the picture
     * holder.
     */
    private class MyHolderTopic {
        DynamicUserInfo userInfo;
        DynamicTopic topic;
        ImageView jiantou;
        TextView news;
        ImageView iv_news;
        TextView like;
        ImageView iv_like;
        RelativeLayout lative;
        LinearLayout comment_list;
    }

    /**
     * Holder for the arena layout, which has no arrow view; its relative block and comment list
     * are hidden on every bind.
     */
    private class MyHolderArena {
        DynamicUserInfo userInfo;
        DynamicArena arena;
        TextView news;
        ImageView iv_news;
        TextView like;
        ImageView iv_like;
        RelativeLayout lative;
        LinearLayout comment_list;
    }

    /**
     * Holder for the course layout; its topic field holds a DynamicCourse, not a DynamicTopic.
     */
    private class MyHolderCourse {
        DynamicUserInfo userInfo;
        DynamicCourse topic;
        ImageView jiantou;
        TextView news;
        ImageView iv_news;
        TextView like;
        ImageView iv_like;
        LinearLayout comment_list;
    }

    /**
     * Holder for the article layout, adding the cover, title, abstract and user-text views that
     * are cleared and refilled on each bind.
     */
    private class MyHolderArticle {
        DynamicUserInfo userInfo;
        RelativeLayout rl_course;
        private ImageView head;
        private TextView title;
        private TextView content;
        private TextView tv_title;
        ImageView jiantou;
        TextView news;
        ImageView iv_news;
        TextView like;
        ImageView iv_like;
        LinearLayout comment_list;
    }
}
