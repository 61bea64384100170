/*
 * Renders a message list whose first row is a fixed 20dp spacer, with every later row n showing
 * datas.get(n - 1). getItemViewType picks a row kind from each MessageItem's type and, in
 * enterprise mode (the isQYLogin preference), turns CLASS items into album or special rows
 * according to albumSpecial. onCreateViewHolder inflates the layout and holder for that kind, and
 * onBindViewHolder fills it and attaches a click that opens the related screen. Several clicks go
 * through isLoginAboutJump, which checks the isLogin preference at click time. Times are shown as
 * a distance from now through getTime.
 */
package com.ixnelin.ixinghui.enterprisemode.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.activity.activitymine.CouponActivity;
import com.ixnelin.ixinghui.activity.activitymine.EditUserActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyInfluenceActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseEditUserActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialDetailsActivity;
import com.ixnelin.ixinghui.response.enterprise_response.MessageItem;
import com.ixnelin.ixinghui.utils.CornerTransform;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.badgeView.BGABadgeViewUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes. Codes 1 to 8 are compared directly with MessageItem.type, so they must
     * match the values the data carries. Code 0 is reserved for the header row. Codes 9 and 10 are
     * what getItemViewType derives from CLASS items in enterprise mode, although an item whose
     * type is already 9 or 10 passes through unchanged too.
     */
    private static final int EMPTY = 0;
    private static final int TEXT = 1;
    private static final int CLASS = 2;
    private static final int ARTICLES = 3;
    private static final int SUPERURL = 4;
    private static final int FILL_PERSON_INFO = 5;
    private static final int UPDATE_NEW_CLASS = 6;
    private static final int INFLUENCE = 7;
    private static final int COUPON= 8;
    private static final int ALBUM_CLASS = 9;
    private static final int SPECIAL_CLASS = 10;
    /**
     * This default list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly and needs a notify call to show changes to it.
     */
    private List<MessageItem> datas = new ArrayList<>();

    private Context context;

    /**
     * context is used for inflation, Glide and startActivity. The Intents are started without
     * extra flags, so it should be an Activity context.
     */
    public MessageAdapter(Context context, List<MessageItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TEXT and INFLUENCE share the plain text layout, and CLASS, ARTICLES and SUPERURL share
        // the lesson layout. onBindViewHolder casts to the holder class created here for the same
        // view type, so the two mappings must be changed together.
        return viewType == EMPTY ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item_msg, parent, false)) :
                viewType == TEXT ? new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_message_others, parent, false)) :
                        viewType == CLASS ? new LessonHolder(LayoutInflater.from(context).inflate(R.layout.item_c_message_class, parent, false)) :
                                viewType == ARTICLES ? new LessonHolder(LayoutInflater.from(context).inflate(R.layout.item_c_message_class, parent, false)) :
                                        viewType == SUPERURL ? new LessonHolder(LayoutInflater.from(context).inflate(R.layout.item_c_message_class, parent, false)) :
                                                viewType == FILL_PERSON_INFO ? new PersonInfoHolder(LayoutInflater.from(context).inflate(R.layout.item_fill_personinfo, parent, false)) :
                                                        viewType == UPDATE_NEW_CLASS ? new NewClassUpdateHolder(LayoutInflater.from(context).inflate(R.layout.item_c_message_newclass, parent, false)) :
                                                                viewType == INFLUENCE ? new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_message_others, parent, false)) :
                                                                        viewType == COUPON ? new CouponHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_coupon_reminder, parent, false)) :
                                                                                viewType ==ALBUM_CLASS ? new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_message_album, parent, false)):
                                                                                        viewType ==SPECIAL_CLASS ? new SpecialHolder(LayoutInflater.from(context).inflate(R.layout.item_message_specialclass, parent, false)):
                                                                                                null;
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        // Position 0 is the spacer and needs no binding, and every other branch reads
        // datas.get(position - 1) because of that offset. getItemViewType is recomputed for each
        // test and rereads isQYLogin, so the chosen branch matches the holder's class as long as
        // that preference has not changed since the holder was created.
        if (getItemViewType(position) != EMPTY) {
            if (getItemViewType(position) == TEXT) {
                TextHolder holder = (TextHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                // A null entry skips binding, and the recycled holder keeps showing whatever it
                // last displayed.
                if (messageItem != null) {
                    holder.textTv.setText(messageItem.content);
                    holder.textTimeTv.setText(getTime(messageItem.createTime));
                }
            } else if (getItemViewType(position) == CLASS) {
                LessonHolder holder = (LessonHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                    holder.classTitleTv.setText(messageItem.title);
                    holder.classDateTv.setText(getTime(messageItem.createTime));
                    // The placeholder and error drawables are the same, so a missing or failed
                    // imageUrl shows the default background. dontAnimate stops the loaded image
                    // from cross-fading into recycled rows.
                    Glide.with(context).load(messageItem.imageUrl).placeholder(R.drawable.bg_holder_1).error(R.drawable.bg_holder_1).dontAnimate().centerCrop().into(holder.classPic);
                    holder.classDetailTv.setText(messageItem.synopsis);
                   // In enterprise mode, CLASS items with albumSpecial 1 or 2 are routed to other
                   // branches. Only the remaining CLASS items reach this listener, and for them a
                   // tap does nothing.
                   holder.itemView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           //让企业状态不跳转
                           if(!MySharedpreferences.getOtherBoolean("isQYLogin")){
                               DayClassesDetailActivity.startSelf(context,String.valueOf(messageItem.realId),"0");
                           }
                       }
                   });
                }
            }else if (getItemViewType(position) == ARTICLES) {
                LessonHolder holder = (LessonHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                    holder.classTitleTv.setText(messageItem.title);
                    holder.classDateTv.setText(getTime(messageItem.createTime));
                    Glide.with(context).load(messageItem.imageUrl).placeholder(R.drawable.bg_holder_1).error(R.drawable.bg_holder_1).dontAnimate().centerCrop().into(holder.classPic);
                    holder.classDetailTv.setText(messageItem.synopsis);
                   holder.itemView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                               // The article screen receives realId as a string under the extra
                               // articleId, and it opens without any login check.
                               Intent intent = new Intent();
                               intent.setClass(context,EssayDetailActivity.class);
                               intent.putExtra("articleId",String.valueOf(messageItem.realId));
                               context.startActivity(intent);
                       }
                   });
                }
            }else if (getItemViewType(position) == SUPERURL) {
                LessonHolder holder = (LessonHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                    holder.classTitleTv.setText(messageItem.title);
                    holder.classDateTv.setText(getTime(messageItem.createTime));
                    Glide.with(context).load(messageItem.imageUrl).placeholder(R.drawable.bg_holder_1).error(R.drawable.bg_holder_1).dontAnimate().centerCrop().into(holder.classPic);
                    holder.classDetailTv.setText(messageItem.synopsis);
                   holder.itemView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                               Intent intent = new Intent();
                                // SUPERURL rows open AdDetailActivity with the item's url instead
                                // of an id, so realId plays no part in this row.
                                intent.setClass(context,AdDetailActivity.class);
                                intent.putExtra("url",messageItem.url);
                                context.startActivity(intent);
                       }
                   });
                }
            }else if (getItemViewType(position) == FILL_PERSON_INFO) {
                PersonInfoHolder holder = (PersonInfoHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                       // Reminder rows show only the time and the content text; title, image and
                       // synopsis are ignored here.
                       holder.personinfoDateTv.setText(getTime(messageItem.createTime));
                       holder.personinfoDetail.setText(messageItem.content);

                       holder.itemView.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Enterprise users go straight to the enterprise profile editor
                               // with no isLogin check. Other users go through isLoginAboutJump,
                               // which opens the login flow instead when isLogin is false.
                               if(MySharedpreferences.getOtherBoolean("isQYLogin")){
                                   context.startActivity(new Intent(context,EnterpriseEditUserActivity.class));
                               }else {
                                   Intent intent = new Intent(context, EditUserActivity.class);
                                   isLoginAboutJump(intent);
                               }
                           }
                       });
                }
            }else if(getItemViewType(position)==UPDATE_NEW_CLASS){
                NewClassUpdateHolder holder = (NewClassUpdateHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                    // A new CornerTransform is built on every bind. The same radius and
                    // setExceptCorner flags are repeated in the album and special branches, so
                    // keep all three in step when one changes.
                    CornerTransform transformation = new CornerTransform(context, BGABadgeViewUtil.dp2px(context, 4));
                    transformation.setExceptCorner(false, false, true, true);
                    // asBitmap gives the transform a bitmap to work on. With both the memory cache
                    // and the disk cache off, every bind, including a scroll back to the row,
                    // loads the image again.
                    Glide.with(context).load(messageItem.imageUrl).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE) //设置缓存策略为“无”
                            .transform(transformation).placeholder(R.drawable.bg_holder_ppt).error(R.drawable.bg_holder_ppt).into(holder.newClassPic);
                    holder.newClassTitle.setText(messageItem.title);
                    holder.newClassTime.setText(getTime(messageItem.createTime));
                    holder.newClassDetail.setText(messageItem.synopsis);
                  holder.itemView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // Both routes pass realId as a string. The enterprise route opens the
                          // special-details screen with true, while the SPECIAL_CLASS branch opens
                          // the same screen with false, so that last argument is the only
                          // difference between them.
                          if(MySharedpreferences.getOtherBoolean("isQYLogin")){
                              SpecialDetailsActivity.startSelf(context,String.valueOf(messageItem.realId),true);
                          }else{
                              DayClassesDetailActivity.startSelf(context,String.valueOf(messageItem.realId),"0");
                          }
                      }
                  });
                }
            }else if(getItemViewType(position)==INFLUENCE){
                TextHolder holder = (TextHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                    holder.textTv.setText(messageItem.content);
                    holder.textTimeTv.setText(getTime(messageItem.createTime));
                  holder.itemView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                              // The influence page opens only when isLogin is true; otherwise the
                              // login flow starts and this intent is discarded.
                              Intent intent = new Intent(context, MyInfluenceActivity.class);
                              isLoginAboutJump(intent);
                      }
                  });
                }
            }else if(getItemViewType(position)==COUPON){
                CouponHolder holder = (CouponHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                if (messageItem != null) {
                    holder.couponTimeTv.setText(getTime(messageItem.createTime));
                    holder.couponDetailTv.setText(messageItem.content);
                 holder.itemView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                             // CouponActivity receives the int extra type with value 1 and, like
                             // the influence page, is reached only through the isLogin check.
                             Intent intent = new Intent(context,CouponActivity.class);
                             intent.putExtra("type",1);
                             isLoginAboutJump(intent);
                     }
                 });
                }
            }else if (getItemViewType(position)==ALBUM_CLASS){
                AlbumHolder holder =(AlbumHolder) mholder;
                final MessageItem messageItem = datas.get(position - 1);
                // Album rows show no time, unlike most other rows, and they open without any login
                // check.
                if(messageItem!=null){
                    CornerTransform transformation = new CornerTransform(context, BGABadgeViewUtil.dp2px(context, 4));
                    transformation.setExceptCorner(false, false, true, true);
                    Glide.with(context).load(messageItem.imageUrl).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE) //设置缓存策略为“无”
                            .transform(transformation).placeholder(R.drawable.bg_holder_ppt).error(R.drawable.bg_holder_ppt).into(holder.albumPic);
                    holder.albumTitle.setText(messageItem.title);
                    holder.albumDetail.setText(messageItem.synopsis);
                    // realId is copied into a final local before the listener is created, so a tap
                    // uses the id read at this bind even if the MessageItem's field changes later.
                    final int realId=messageItem.realId;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, AlbumDetailsActivity.class);
                            // The album screen gets the id as a string under the extra albumId.
                            intent.putExtra("albumId", String.valueOf(realId));
                            context.startActivity(intent);
                        }
                    });
                }
            }else if(getItemViewType(position)==SPECIAL_CLASS){
                SpecialHolder holder = (SpecialHolder)mholder;
                final  MessageItem messageItem = datas.get(position-1);
                 // Special rows follow the album pattern, with the same image loading and no time
                 // label. A tap always passes false, whatever the current mode.
                 if(messageItem!=null){
                     CornerTransform transformation = new CornerTransform(context, BGABadgeViewUtil.dp2px(context, 4));
                     transformation.setExceptCorner(false, false, true, true);
                     Glide.with(context).load(messageItem.imageUrl).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE) //设置缓存策略为“无”
                             .transform(transformation).placeholder(R.drawable.bg_holder_ppt).error(R.drawable.bg_holder_ppt).into(holder.specialPic);
                     holder.specialTitle.setText(messageItem.title);
                     holder.specialetail.setText(messageItem.synopsis);
                     final  int realId = messageItem.realId;
                     holder.itemView.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                                 SpecialDetailsActivity.startSelf(context, String.valueOf(realId), false);
                         }
                     });
                 }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the position 0 spacer, so an empty list still shows one row and 5
        // messages give 6 rows.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always EMPTY. For a later position, a CLASS item under isQYLogin maps by
        // albumSpecial: 1 gives SPECIAL_CLASS, 2 gives ALBUM_CLASS, and any other value keeps
        // CLASS. Outside enterprise mode, and for every other item type, the item's own type is
        // used. Example: position 3 reads datas.get(2), and if its type is 2, isQYLogin is true
        // and albumSpecial is 2, the row becomes ALBUM_CLASS (9).
        return position == 0 ? EMPTY :
                datas.get(position - 1).type==CLASS?
                                 MySharedpreferences.getOtherBoolean("isQYLogin")?datas.get(position-1).albumSpecial==1?SPECIAL_CLASS:datas.get(position-1).albumSpecial==2?ALBUM_CLASS:datas.get(position-1).type:datas.get(position-1).type:
                                                                                        datas.get(position-1).type;
    }

    /**
     * Header spacer: its layout params are replaced with full width and a height of
     * SizeUtil.dpToPx(context, 20), whatever size the inflated layout declares.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {
        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(context, 20));
            itemView.setLayoutParams(params);
        }
    }


    /**
     * Shared by CLASS, ARTICLES and SUPERURL rows. Those are separate view types, so RecyclerView
     * pools them apart and a holder stays with the type it was created for.
     */
    class LessonHolder extends RecyclerView.ViewHolder {
        TextView classTitleTv;
        TextView classDateTv;
        ImageView classPic;
        TextView classDetailTv;
        TextView checkAllClassTv;

        public LessonHolder(View itemView) {
            super(itemView);
            classTitleTv = (TextView) itemView.findViewById(R.id.class_title_tv);
            classDateTv = (TextView) itemView.findViewById(R.id.class_date_tv);
            classPic = (ImageView) itemView.findViewById(R.id.class_pic);
            classDetailTv = (TextView) itemView.findViewById(R.id.class_detail_tv);
            checkAllClassTv = (TextView) itemView.findViewById(R.id.check_all_class_tv);
            // Full width and wrapping height replace the params from inflation; every content
            // holder below does the same.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
    /**
     * Used by both TEXT and INFLUENCE rows. Because those are different view types, a TEXT holder
     * is never rebound as INFLUENCE, so it never carries that row's click listener.
     */
    class TextHolder extends RecyclerView.ViewHolder {
        TextView textTimeTv;
        TextView textTv;

        public TextHolder(View itemView) {
            super(itemView);
            textTv = (TextView) itemView.findViewById(R.id.text_tv);
            textTimeTv = (TextView) itemView.findViewById(R.id.text_time_tv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
    /**
     * Holds the time and detail text of a fill-profile reminder row; the whole itemView is the
     * click target.
     */
    class PersonInfoHolder extends RecyclerView.ViewHolder {
        TextView personinfoDateTv;
        TextView personinfoDetail;
        public PersonInfoHolder(View itemView) {
            super(itemView);
            personinfoDateTv = (TextView)itemView.findViewById(R.id.personinfo_time);
            personinfoDetail = (TextView)itemView.findViewById(R.id.personinfo_detail);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds the image, title, time and synopsis views of a new-class row; the image gets the
     * rounded, uncached load.
     */
    class NewClassUpdateHolder extends RecyclerView.ViewHolder {
        TextView newClassTitle;
        TextView newClassTime;
        ImageView newClassPic;
        TextView newClassDetail;

        public NewClassUpdateHolder(View itemView) {
            super(itemView);
            newClassTitle = (TextView)itemView.findViewById(R.id.new_class_title_tv);
            newClassDetail = (TextView)itemView.findViewById(R.id.new_class_detail_tv);
            newClassTime = (TextView)itemView.findViewById(R.id.new_class_time);
            newClassPic = (ImageView)itemView.findViewById(R.id.new_class_pic);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }


    /**
     * Holds the coupon reminder's detail and time text; the row's click leads to CouponActivity.
     */
    class CouponHolder extends RecyclerView.ViewHolder {

         TextView couponDetailTv;
         TextView couponTimeTv;
        public CouponHolder(View itemView) {
            super(itemView);
            couponDetailTv = (TextView)itemView.findViewById(R.id.coupon_msg_detail);
            couponTimeTv = (TextView)itemView.findViewById(R.id.coupon_msg_time);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds an album row's title, synopsis and image; there is no time view.
     */
    class AlbumHolder extends RecyclerView.ViewHolder{
        TextView albumTitle;
        TextView albumDetail;
        ImageView albumPic;
        public AlbumHolder(View itemView) {
            super(itemView);
            albumTitle = (TextView)itemView.findViewById(R.id.album_title_tv);
            albumDetail = (TextView)itemView.findViewById(R.id.album_detail_tv);
            albumPic = (ImageView)itemView.findViewById(R.id.album_pic);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds a special row's title, synopsis and image under the field names given here; there is
     * no time view.
     */
    class SpecialHolder extends  RecyclerView.ViewHolder{
        TextView specialTitle;
        TextView specialetail;
        ImageView specialPic;

        public SpecialHolder(View itemView) {
            super(itemView);
            specialTitle = (TextView)itemView.findViewById(R.id.special_class_title_tv);
            specialetail = (TextView)itemView.findViewById(R.id.special_class_detail_tv);
            specialPic = (ImageView) itemView.findViewById(R.id.special_class_pic);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns TimeUtil's distance from it to the current
     * time. Only ParseException is caught. On that failure time1 stays 0 and is still passed on as
     * the start time, so the row shows the distance from 0 instead of an empty label, unlike
     * LearnUserAdapter.
     */
    private String getTime(String creatTime){
        long time1 =0;
        try {
             time1 =TimeUtil.stringToLong(creatTime,"yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time2 = TimeUtil.getCurrentTime();
        return TimeUtil.getDistanceTime(time1,time2);
    }

    /**
     * Reads the isLogin preference at the moment of the click. When it is false, the given intent
     * is discarded and DoViewUtils.goLoginAndRegister is called instead.
     */
    private void isLoginAboutJump(Intent intent){
        if(MySharedpreferences.getOtherBoolean("isLogin")){
            context.startActivity(intent);
        }else {
            DoViewUtils.goLoginAndRegister(context);
        }
    }
}
