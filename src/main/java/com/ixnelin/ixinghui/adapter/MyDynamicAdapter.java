/*
 * Renders a ListView of Dynamic feed entries, each drawn with one of five layouts chosen by the
 * entry's type flag: picture post, topic, arena, course or article. getItemViewType maps the flag
 * to a layout constant. getView inflates a row only when ListView offers no recycled view, caches
 * that row's child views in a per-type holder stored as the view tag, then binds the entry and
 * attaches click handlers that open the matching detail screen. The comment list and like row are
 * hidden in all five layouts.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.DynamicArena;
import com.ixnelin.ixinghui.view.DynamicCourse;
import com.ixnelin.ixinghui.view.DynamicPicture;
import com.ixnelin.ixinghui.view.DynamicTopic;
import com.ixnelin.ixinghui.view.DynamicUserInfo;

import java.io.Serializable;
import java.util.List;

public class MyDynamicAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, start detail activities, show toasts and convert dp to pixels.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so getCount, each bind and each click read the caller's
     * current list contents.
     */
    private List<Dynamic> lists;
    MyOnclickListener listener;
    /**
     * The values are ListView view-type indices, so each must stay below the value returned by
     * getViewTypeCount.
     */
    private static final int PUTONG = 0;//普通
    private static final int TOPIC = 1;//话题
    private static final int ARENA = 2;//赛场
    private static final int COURSE = 3;//课程
    private static final int ARTICLE = 4;//文章

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public MyDynamicAdapter(Context context, List<Dynamic> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for every position, so AdapterView.getItemAtPosition also yields null for
        // this adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool per type and requires every type index to fall in
        // 0 to 8 here; the five constants use 0 to 4.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Flags 0 to 4 map one-to-one onto the constants, so flag 3 selects the course layout.
        int flag = lists.get(position).getType();
        if (flag == 0) {
            return PUTONG;
        } else if (flag == 1) {
            return TOPIC;
        } else if (flag == 2) {
            return ARENA;
        } else if (flag == 3) {
            return COURSE;
        } else if (flag == 4) {
            return ARTICLE;
        } else {
            // BaseAdapter's default returns 0, so an unknown flag such as 7 is drawn with the
            // plain picture layout.
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // ListView only hands back a convertView built for the same type, which is why each branch
        // can cast getTag to its own holder class.
        final int currentType = getItemViewType(position);
        if (currentType == PUTONG) {
            MyHolderPT holder1;
            if (convertView == null) {
                holder1 = new MyHolderPT();
                // With a null parent, the layout_* attributes on the item layout's root are not
                // applied.
                convertView = inflater.inflate(R.layout.item_differ_picture, null);
                holder1.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holder1.picture1 = (DynamicPicture) convertView.findViewById(R.id.picture);
                holder1.comment_list=convertView.findViewById(R.id.comment_list);
                holder1.like_news=convertView.findViewById(R.id.lative);
                convertView.setTag(holder1);
            } else {
                holder1 = (MyHolderPT) convertView.getTag();
            }
            Dynamic dynamic = lists.get(position);
            if (dynamic.getUser() != null) {
                holder1.userInfo.setTV(dynamic);
                holder1.userInfo.setRed(dynamic);
            }

            holder1.picture1.set(context, dynamic.getContent(),dynamic.getImageUrlList(),1);
            // Hidden on every bind, so a recycled row never shows these sections.
            holder1.like_news.setVisibility(View.GONE);
            holder1.comment_list.setVisibility(View.GONE);
            // Set again on each bind, which replaces the listener left on a recycled row; the
            // click reads lists at that position when it fires.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast throws ClassCastException unless Dynamic implements Serializable;
                    // the detail screen reads it back under the key "model".
                    bundle.putSerializable("model", (Serializable) lists.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (currentType == TOPIC) {
            MyHolderTopic holder2;
            if (convertView == null) {
                holder2 = new MyHolderTopic();
                convertView = inflater.inflate(R.layout.item_differ_topic, null);
                holder2.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holder2.topic = (DynamicTopic) convertView.findViewById(R.id.topic);
                holder2.comment_list=convertView.findViewById(R.id.comment_list);
                holder2.like_news=convertView.findViewById(R.id.lative);
                convertView.setTag(holder2);
            } else {
                holder2 = (MyHolderTopic) convertView.getTag();
            }
            Dynamic dynamic = lists.get(position);
            final Topic topic = dynamic.getTopicInfo();
            holder2.userInfo.setTV(dynamic);
            holder2.userInfo.setRed(dynamic);
            // The topic card also receives the poster's user id and head URL, read through two
            // levels of getUser.
            holder2.topic.setData(topic, dynamic.getUser().getUser().getUserId(), dynamic.getUser().getUser().getHeadURL(),dynamic.getContent());
            holder2.like_news.setVisibility(View.GONE);
            holder2.comment_list.setVisibility(View.GONE);
            // The card click uses the Topic captured at bind time, while the whole-row click below
            // reads the entry again from the list; both open the topic detail screen.
            holder2.topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicId", topic.getTopicId());
                    context.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    intent.putExtra("topicId", lists.get(position).getTopicInfo().getTopicId());
                    context.startActivity(intent);
                }
            });
        } else if (currentType == ARENA) {
            MyHolderArena holder3;
            if (convertView == null) {
                holder3 = new MyHolderArena();
                convertView = inflater.inflate(R.layout.item_differ_arena, null);
                holder3.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                // Arena rows carry their data in a Topic object; the widget id here is "area", not
                // "arena".
                holder3.arena = (DynamicArena) convertView.findViewById(R.id.area);
                holder3.comment_list=convertView.findViewById(R.id.comment_list);
                holder3.like_news=convertView.findViewById(R.id.lative);
                convertView.setTag(holder3);
            } else {
                holder3 = (MyHolderArena) convertView.getTag();
            }
            Dynamic dynamic = lists.get(position);
            final Topic topic = dynamic.getTopicInfo();
            holder3.userInfo.setTV(dynamic);
            holder3.userInfo.setRed(dynamic);
            holder3.arena.setData(topic, dynamic.getContent());
            holder3.comment_list.setVisibility(View.GONE);
            holder3.like_news.setVisibility(View.GONE);
            holder3.arena.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArenaDetailActivity.class);
                    // The topic id is what the arena detail screen receives under the key
                    // "arenaId".
                    intent.putExtra("arenaId", topic.getTopicId());
                    context.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArenaDetailActivity.class);
                    intent.putExtra("arenaId", lists.get(position).getTopicInfo().getTopicId());
                    context.startActivity(intent);
                }
            });
        } else if (currentType == COURSE) {
            MyHolderCourse holder4;
            if (convertView == null) {
                holder4 = new MyHolderCourse();
                convertView = inflater.inflate(R.layout.item_differ_course, null);
                holder4.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holder4.topic = (DynamicCourse) convertView.findViewById(R.id.topic);
                holder4.comment_list=convertView.findViewById(R.id.comment_list);
                holder4.lative=convertView.findViewById(R.id.lative);
                convertView.setTag(holder4);
            } else {
                holder4 = (MyHolderCourse) convertView.getTag();
            }
            // Course and article rows hide these sections before binding, and they call only setTV
            // on the user info, not setRed.
            holder4.lative.setVisibility(View.GONE);
            holder4.comment_list.setVisibility(View.GONE);
            Dynamic dynamic = lists.get(position);
            final Course course = dynamic.getCourseInfo();
            holder4.userInfo.setTV(dynamic);
            // The course's head image is passed along with the post text.
            holder4.topic.setData(context, course, course.getHeadImage(),dynamic.getContent());
            holder4.topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A status of "2" shows a toast saying the course has been taken off the shelf
                    // instead of opening its detail page.
                    if ("2".equals(course.getStatus())) {
                        Toast.makeText(context, "你点击的课程已被下架", Toast.LENGTH_SHORT).show();
                    } else {
                        // Product id and user id are turned into strings by concatenating them
                        // with an empty string.
                        DayClassesDetailActivity.startSelf(context, course.getProductId() + "", course.getUserId() + "");
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(course.getStatus())) {
                        Toast.makeText(context, "你点击的课程已被下架", Toast.LENGTH_SHORT).show();
                    } else {
                        DayClassesDetailActivity.startSelf(context, course.getProductId() + "", course.getUserId() + "");
                    }
                }
            });
        } else if (currentType == ARTICLE) {
            // The holder variable reuses the name from the course branch but holds the article
            // holder.
            MyHolderArticle holder4;
            if (convertView == null) {
                holder4 = new MyHolderArticle();
                convertView = inflater.inflate(R.layout.item_differ_article, null);
                holder4.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.userinfo);
                holder4.head = (ImageView) convertView.findViewById(R.id.item_differ_article_head);
                holder4.title = (TextView) convertView.findViewById(R.id.item_differ_article_title);
                holder4.content = (TextView) convertView.findViewById(R.id.item_differ_article_content);
                holder4.comment_list=convertView.findViewById(R.id.comment_list);
                holder4.tv_title = (TextView) convertView.findViewById(R.id.item_differ_article_tv_title);
                holder4.lative=convertView.findViewById(R.id.lative);
                convertView.setTag(holder4);
            } else {
                holder4 = (MyHolderArticle) convertView.getTag();
            }
            holder4.lative.setVisibility(View.GONE);
            holder4.comment_list.setVisibility(View.GONE);
            Dynamic dynamic = lists.get(position);
            final ArticleListBean article = dynamic.getArticle();
            holder4.userInfo.setTV(dynamic);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without an article still shows its user info but does nothing when
                    // clicked.
                    if (article == null) {
                        return;
                    }
                    Intent intent=new Intent(context, EssayDetailActivity.class);
                    intent.putExtra("articleId",article.getArticleId()+"");
                    context.startActivity(intent);
                }
            });
            // Cleared first so that a recycled row does not keep the previous article's cover or
            // text when the new article has an empty field.
            holder4.head.setImageDrawable(null);
            holder4.title.setText("");
            holder4.content.setText("");
            if (article != null) {
                if (!TextUtils.isEmpty(article.getCoverImage())) {
                    // The cover is requested at 100 by 76 dp converted to pixels, with the
                    // rounding value 6.
                    GlideUtils.loadRoundImage(context, SizeUtil.dpToPx(context, 100), SizeUtil.dpToPx(context, 76), holder4.head, article.getCoverImage(), 6);
                }
                if (!TextUtils.isEmpty(article.getTitle())) {
                    holder4.title.setText(article.getTitle());
                }
                if (!TextUtils.isEmpty(article.getAbstracts())) {
                    holder4.content.setText(article.getAbstracts());
                }
                // The poster's own text goes in tv_title, which is hidden when that text is empty.
                if (TextUtils.isEmpty(dynamic.getContent())) {
                    holder4.tv_title.setVisibility(View.GONE);
                } else {
                    holder4.tv_title.setVisibility(View.VISIBLE);
                    holder4.tv_title.setText(dynamic.getContent());
                }
            }
        }
        return convertView;
    }

    /**
     * Stores the callback in the listener field.
     */
    public void setOnClickListener(MyOnclickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the picture layout's child views so findViewById runs only when a row is first
     * inflated.
     */
    private class MyHolderPT {
        DynamicUserInfo userInfo;
        DynamicPicture picture1;
        LinearLayout comment_list;
        LinearLayout like_news;

    }

    private class MyHolderTopic {
        DynamicUserInfo userInfo;

        DynamicTopic topic;
        LinearLayout comment_list;
        LinearLayout like_news;

    }

    /**
     * like_news is a RelativeLayout here, so the arena layout's lative view must be one, or the
     * assignment from findViewById throws ClassCastException.
     */
    private class MyHolderArena {
        DynamicUserInfo userInfo;

        DynamicArena arena;
        LinearLayout comment_list;
        RelativeLayout like_news;

    }

    private class MyHolderCourse {
        DynamicUserInfo userInfo;
        DynamicCourse topic;
        LinearLayout comment_list;
        LinearLayout lative;

    }

    /**
     * Besides user info, it holds the cover image, article title, abstract and the poster's text
     * line.
     */
    private class MyHolderArticle {
        DynamicUserInfo userInfo;
        private ImageView head;
        private TextView title;
        private TextView content;
        private TextView tv_title;
        LinearLayout comment_list;
        LinearLayout lative;

    }


    /**
     * Callback that receives the clicked view and its position.
     */
    public interface MyOnclickListener {
        void click(View view, int position);
    }
}
