/*
 * Renders a product's lesson list and starts or removes per-lesson audio downloads from it. Each
 * row's look comes from the lesson's type (locked, downloadable, downloading, downloaded), its
 * stored play progress, and MySharedpreferences keys that mark the playing lesson and the heard
 * ones. getView can start downloads itself once setIsAllLoad(true) has been called. The download
 * icon, the non-wifi confirmation and the delete icon lead into load and solveData, which change
 * lesson types and call notifyDataSetChanged so that rows are bound again. The list passed to the
 * constructor is used in place, and its Lesson objects are changed directly.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesLoadService;
import com.ixnelin.ixinghui.activity.play.Play;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.download.DownLoadManager;
import com.ixnelin.ixinghui.download.DownLoadUtil;
import com.ixnelin.ixinghui.request.VoiceLoading;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.LoadUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MineDialog;

import java.io.File;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class LessonAdapter extends BaseAdapter {

    private Context context;
    private List<Lesson> datas;
    /**
     * Position last passed to setSelect; -1 means none has been chosen yet.
     */
    private int select = -1;
    /**
     * When false, solveData gives type 0 (locked) to every lesson whose isPublic is not 1.
     */
    private boolean isPay;
    private String productId;
    private DayClassesLoadService.MyBinder myBinder;
    /**
     * Set through setIsAllLoad; while true, binding any type 1 row starts its download if there is
     * enough free space.
     */
    private boolean isAllLoad = false;
    /**
     * Lets the out-of-space toast in getView appear once for the life of this adapter, however
     * many rows fail the space check.
     */
    private boolean isFirstLoad = true;

    public LessonAdapter(Context context, List<Lesson> datas, boolean isPay, DayClassesLoadService.MyBinder myBinder, String productId) {
        this.context = context;
        this.datas = datas;
        this.isPay = isPay;
        this.myBinder = myBinder;
        this.productId = productId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the confirmation dialog built most recently; the button callbacks dismiss whatever
     * this field holds when they run.
     */
    private MineDialog wifiDialog;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder = null;
        // A new row inflates item_fragment2 and caches its child views in a MyHolder stored as the
        // tag; a recycled row reuses that tag.
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment2, parent, false);
            myHolder.rl_item_root = (RelativeLayout) convertView.findViewById(R.id.rl_item_root);
            myHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            myHolder.tv_progerss = (TextView) convertView.findViewById(R.id.tv_fragment2_progerss);
            myHolder.laba = (ImageView) convertView.findViewById(R.id.laba);
            myHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_fragment2_title);
            myHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_fragment2_time);
            myHolder.iv_right = (ImageView) convertView.findViewById(R.id.iv_fragment2_right);
            myHolder.iv_time = (ImageView) convertView.findViewById(R.id.iv_fragment2_time);
            myHolder.dpv = (TextView) convertView.findViewById(R.id.tv_progress);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        final Lesson lesson = datas.get(position);
        // Auto-download path: with isAllLoad on, a downloadable row starts loading as soon as it
        // is bound, and a lesson still flagged new is unflagged and reported through clearNew.
        if (isAllLoad && lesson.getType() == 1) {
            if (isSpace(lesson.getAudioSize())) {
                load(lesson, myHolder.dpv);
                if (lesson.isIsNew()) {
                    lesson.setIsNew(false);
                    clearNew(lesson.getLessonId() + "");
                }
            } else {
                if (isFirstLoad) {
                    isFirstLoad = false;
                    Toast.makeText(context, "内存不足", Toast.LENGTH_SHORT).show();
                }
            }
        }


        // Ids 1 to 9 are zero-padded, e.g. 7 shows as "07"; 0, negative ids and ids of 10 or more
        // are shown as they are.
        int i = lesson.getId();
        if (1 <= i && i <= 9) {
            myHolder.tv_code.setText("0" + i);
        } else {
            myHolder.tv_code.setText(i + "");
        }
        if (!TextUtils.isEmpty(lesson.getTitle())) {
            myHolder.tv_title.setText(lesson.getTitle());
        }
        // A nonzero stored position for this product and lesson shows the progress label; zero
        // hides it and resets baifenbi.
        if (MySharedpreferences.getLong(Play.getKey(lesson.getProductId() + "", lesson.getLessonId() + "")) != 0) {
            myHolder.tv_progerss.setVisibility(View.VISIBLE);
            try {
                // Progress is kept in hundredths of a percent: a stored 45000 and a duration of
                // "900" give 45000 * 10 / 900 = 500, shown as 5.0%. A duration that does not parse
                // gives 0. A duration of "0" makes the double division infinite, the int cast
                // clamps it to Integer.MAX_VALUE, and the row counts as finished.
                baifenbi = (int) (MySharedpreferences.getLong(Play.getKey(lesson.getProductId() + "", lesson.getLessonId() + "")) * 10 / Double.parseDouble(lesson.getDuration()));
            } catch (Exception e) {
                baifenbi = 0;
            }
            // 9930 hundredths or more (99.3%) shows the finished label, and the position stored
            // under getKey of the mp3 URL is set to 0.
            if ((baifenbi / 100.0) >= 99.3f) {
                myHolder.tv_progerss.setText("已播完");
                MySharedpreferences.putLong(getKey(lesson.getMp3()), 0l);
            } else {
                myHolder.tv_progerss.setText("已播" + baifenbi / 100.0 + "%");
            }
        } else {
            myHolder.tv_progerss.setVisibility(View.GONE);
            // baifenbi is a field, so it must be reset here; the heard-lesson styling further down
            // reads the value left by this same row.
            baifenbi = 0;
        }
        if (!TextUtils.isEmpty(lesson.getDuration())) {
            try {
                // The duration is parsed as a double, truncated to int and formatted by
                // SizeUtil.dealTime; text that is not a number is shown raw.
                double time = Double.parseDouble(lesson.getDuration());
                myHolder.tv_time.setText(SizeUtil.dealTime((int) time));
            } catch (Exception e) {
                myHolder.tv_time.setText(lesson.getDuration());

            }
        } else {
            myHolder.tv_time.setText("");
        }

        // Read lessons set code, title, time and time icon to the selected state so their
        // selectors apply; the playing-row branch below clears these again.
        boolean isRead = lesson.isRead();
        if (isRead) {
            myHolder.tv_code.setSelected(true);
            myHolder.tv_title.setSelected(true);
            myHolder.tv_time.setSelected(true);
            myHolder.iv_time.setSelected(true);
        } else {
            myHolder.tv_code.setSelected(false);
            myHolder.tv_title.setSelected(false);
            myHolder.tv_time.setSelected(false);
            myHolder.iv_time.setSelected(false);
        }
        final MyHolder finalMyHolder = myHolder;

        // type: 0 locked, 1 downloadable, 2 downloading, 3 downloaded
        switch (lesson.getType()) {
            // Locked rows show the lock icon and drop any click listener left over from a recycled
            // row.
            case 0:
                myHolder.iv_right.setVisibility(View.VISIBLE);
                myHolder.dpv.setVisibility(View.GONE);
                myHolder.iv_right.setImageResource(R.drawable.suoding);
                myHolder.iv_right.setOnClickListener(null);

                break;
            case 1:
                myHolder.iv_right.setVisibility(View.VISIBLE);
                myHolder.dpv.setVisibility(View.GONE);
                myHolder.iv_right.setImageResource(R.drawable.xiazai);

                // Free space is checked first, then the network: on wifi the download starts at
                // once, otherwise only after the user confirms the dialog. In both cases a new
                // lesson loses its badge at once and is reported through clearNew.
                myHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isSpace(lesson.getAudioSize())) {
                            Toast.makeText(context, "您的内存不足", Toast.LENGTH_SHORT).show();
                        } else {
                            if (SizeUtil.isWifi(context)) {
                                load(lesson, finalMyHolder.dpv);
                                if (lesson.isIsNew()) {
                                    lesson.setIsNew(false);
                                    setNewHide(finalMyHolder.tv_title);
                                    clearNew(lesson.getLessonId() + "");
                                }
                            } else {
                                wifiDialog = new MineDialog(context, "提示", "非wifi网络状态,确认下载？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiDialog.dismiss();
                                        load(lesson, finalMyHolder.dpv);
                                        if (lesson.isIsNew()) {
                                            lesson.setIsNew(false);
                                            setNewHide(finalMyHolder.tv_title);
                                            clearNew(lesson.getLessonId() + "");
                                        }
                                    }
                                });
                                wifiDialog.show();
                            }
                        }
                    }
                });
                break;

            case 2:
                myHolder.iv_right.setVisibility(View.GONE);
                myHolder.dpv.setVisibility(View.VISIBLE);
                // On wifi, each bind of a downloading row calls load again and passes this row's
                // progress text view.
                if (SizeUtil.isWifi(context)) {
                    load(lesson, myHolder.dpv);
                } else {
                    wifiDialog = new MineDialog(context, "提示", "非wifi网络状态,确认下载？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifiDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifiDialog.dismiss();
                            load(lesson, finalMyHolder.dpv);
                        }
                    });
                }
                break;
            case 3:
                myHolder.iv_right.setVisibility(View.VISIBLE);
                myHolder.dpv.setVisibility(View.GONE);
                myHolder.iv_right.setImageResource(R.drawable.laji);
                myHolder.iv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion matches files under VoiceLoading.root_path whose name contains
                        // the lesson's myId; each matching file gets its own confirmation dialog.
                        String id = lesson.getMyId();
                        File file = new File(VoiceLoading.root_path);
                        File[] files = file.listFiles();
                        for (final File f : files) {
                            if (f.getName().contains(id) && f.isFile()) {
                                wifiDialog = new MineDialog(context, "提示", "确定删除？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiDialog.dismiss();
                                        // After the delete, solveData recomputes every lesson's
                                        // type from download and disk state, so this row's type
                                        // follows the new state before the list is redrawn.
                                        f.delete();
                                        solveData();
                                        notifyDataSetChanged();
                                    }
                                });
                                wifiDialog.show();
                            }
                        }

                    }
                });

                break;
        }


        // Only the row whose productId&lessonId matches the stored playId is highlighted, and only
        // while isPlay is true; setSelect writes playId in this same format.
        if (MySharedpreferences.getString("playId").equals(productId + "&" + lesson.getLessonId()) && MySharedpreferences.getBoolean("isPlay")) {
            myHolder.laba.setVisibility(View.VISIBLE);
            // "yes" under productId&&lessonId marks the lesson as heard, which for the playing row
            // only clears its new flag.
            if (MySharedpreferences.getString(productId + "&&" + lesson.getLessonId()).equals("yes")) {
                lesson.setIsNew(false);
            }
            myHolder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c15));
            myHolder.tv_title.setTextColor(context.getResources().getColor(R.color.c15));
            myHolder.tv_time.setTextColor(context.getResources().getColor(R.color.c15));
            myHolder.tv_code.setTextColor(context.getResources().getColor(R.color.c15));
            myHolder.tv_code.setSelected(false);
            myHolder.tv_title.setAlpha(1f);
            myHolder.tv_progerss.setAlpha(1f);
            myHolder.tv_time.setAlpha(1f);
            myHolder.tv_code.setAlpha(1f);
            myHolder.tv_title.setSelected(false);
            myHolder.tv_progerss.setSelected(false);
            myHolder.tv_time.setSelected(false);
            myHolder.iv_time.setSelected(false);

        } else {
            // Heard lessons that are not playing are greyed to c8 at half alpha. The title is
            // dimmed as well only once progress reaches 99.5. Unheard ones get the plain c1 look.
            if (MySharedpreferences.getString(productId + "&&" + lesson.getLessonId()).equals("yes")) {
                if ((baifenbi / 100.0) >= 99.5) {
                    myHolder.laba.setVisibility(View.GONE);
                    lesson.setIsNew(false);
                    myHolder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_title.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_time.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_code.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_title.setAlpha(0.5f);
                    myHolder.tv_progerss.setAlpha(0.5f);
                    myHolder.tv_time.setAlpha(0.5f);
                    myHolder.tv_code.setAlpha(0.5f);
                } else {
                    myHolder.laba.setVisibility(View.GONE);
                    lesson.setIsNew(false);
                    myHolder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_progerss.setAlpha(0.5f);
                    myHolder.tv_title.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_time.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_code.setTextColor(context.getResources().getColor(R.color.c8));
                    myHolder.tv_time.setAlpha(0.5f);
                    myHolder.tv_code.setAlpha(0.5f);

                }
            } else {
                myHolder.laba.setVisibility(View.GONE);
                myHolder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c1));
                myHolder.tv_title.setTextColor(context.getResources().getColor(R.color.c1));
                myHolder.tv_time.setTextColor(context.getResources().getColor(R.color.c1));
                myHolder.tv_code.setTextColor(context.getResources().getColor(R.color.c1));
                myHolder.tv_title.setAlpha(1f);
                myHolder.tv_progerss.setAlpha(1f);
                myHolder.tv_time.setAlpha(1f);
                myHolder.tv_code.setAlpha(1f);
            }
        }

        // setCompoundDrawables uses the drawable's own bounds, so they are first set to its
        // minimum size; the xin badge goes to the right of the title only for new lessons.
        if (lesson.isIsNew()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.xin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            myHolder.tv_title.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.xin);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            myHolder.tv_title.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    /**
     * Clears the title's compound drawables right away after a manual download, so the badge
     * disappears before the row is bound again.
     */
    private void setNewHide(TextView title) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.xin);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Renumbers lessons 1..n in list order and derives each type. Public or paid lessons become 2
     * while DownLoadManager reports them loading, otherwise 3 if LoadUtil.getLoadedStatue accepts
     * their id and audio size, otherwise 1. Unpaid lessons that are not public become 0 even if
     * already on disk.
     */
    private void solveData() {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                Lesson lesson = datas.get(i);
                lesson.setId(i + 1);
                String id = lesson.getMyId();
                boolean loaded = LoadUtil.getLoadedStatue(id, lesson.getAudioSize());
                boolean loading = DownLoadManager.getInstance().isLoading(id);
                if (lesson.getIsPublic() == 1) {
                    if (loading) {
                        lesson.setType(2);
                    } else if (loaded) {
                        lesson.setType(3);
                    } else {
                        lesson.setType(1);
                    }
                } else {
                    if (isPay) {
                        if (loading) {
                            lesson.setType(2);
                        } else if (loaded) {
                            lesson.setType(3);
                        } else {
                            lesson.setType(1);
                        }
                    } else {
                        lesson.setType(0);
                    }
                }
            }
        }

    }

    public void setSelect(int position) {
        // Stores playId as productId&lessonId, the form getView compares against; an out-of-range
        // position throws before select changes.
        MySharedpreferences.putString("playId", productId + "&" + datas.get(position).getLessonId());
        this.select = position;
    }

    public int getSelect() {
        return select;
    }

    private static class MyHolder {
        RelativeLayout rl_item_root;
        TextView tv_code;
        TextView tv_progerss;
        ImageView laba;
        TextView tv_title;
        TextView tv_time;
        ImageView iv_right;
        ImageView iv_time;
        TextView dpv;
    }

    private int baifenbi;

    private void load(final Lesson lesson, final TextView dpv) {
        // If DownLoadManager reports lessonId as loading, the URL comes from its entry for myId;
        // otherwise the lesson's mp3 is used. An empty URL only shows a toast.
        final String id = lesson.getMyId();
        String url;
        if (DownLoadManager.getInstance().isLoading(lesson.lessonId)) {
            url = DownLoadManager.getInstance().get(id);
        } else {
            url = lesson.getMp3();
        }

        if (!TextUtils.isEmpty(url)) {
            // Progress writes "N%" into the given text view; completion sets the lesson to type 3
            // and rebinds the list.
            DownLoadUtil.load(id, url, new DownLoadUtil.ILoadListener() {
                @Override
                public void onProgress(int progress, String url) {
                    dpv.setText(progress + "%");
                }

                @Override
                public void onComplete() {
                    lesson.setType(3);
                    notifyDataSetChanged();
                }
            });
            // Type 2 and a refresh are applied only when the lesson is not already 2; a type 2 row
            // calls load from getView, so an unconditional refresh would rebind it over and over.
            if (lesson.getType() != 2) {
                lesson.setType(2);
                notifyDataSetChanged();
            }
        } else {
            Toast.makeText(context, "音频地址异常", Toast.LENGTH_SHORT).show();
        }
    }

    public void setIsAllLoad(boolean isLoad) {
        this.isAllLoad = isLoad;
    }

    /**
     * Compares the lesson's audio size with SizeUtil.getFree2(); an equal size counts as enough,
     * and a size of 0 always passes.
     */
    private boolean isSpace(long size) {
        long space = SizeUtil.getFree2();
        return size <= space;
    }

    /**
     * split takes a regex, so "mp3?" matches "mp" followed by an optional "3", and the key is the
     * text before the first match, e.g. "x/a.mp3" gives "x/a.". A path without "mp" comes back
     * whole, and null gives "".
     */
    public static String getKey(String path) {
        if (path != null) {
            String[] datas = path.split("mp3?");
            return datas[0];
        }
        return "";
    }

    /**
     * Reports the lesson id as heard through TopicRequest; both callbacks are empty, so the local
     * isNew change stands whether or not the request succeeds.
     */
    private void clearNew(String lesson) {
        TopicRequest.getInstance().hearLesson(lesson, new MDBaseResponseCallBack<BaseResponse>() {


            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }


        });
    }
}
