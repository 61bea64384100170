/*
 * Lets the user pick one or more realms for a new topic, then either publishes the topic or passes
 * the choice on to CounseExpertActivity. startSelf packs the title, content, anonymity flag and
 * image paths into the intent, and initView reads them back. request loads the realm list into
 * recommList; MyAdapter renders that list, and the Realm objects themselves hold the selection
 * flags. Publishing chains callbacks that add the topic, favorite it, share it when not anonymous,
 * and pass the images to loadImage, which uploads them one at a time using the shared position and
 * imageFailed fields.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.response.topic_response.AddTopicResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicQiNiuUpTokenResponse;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.view.Flow;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**发布话题：选择领域*/
public class PublishTopicFieldActivity extends BaseActivity {

    private MyTitle myTitle;
    private Flow field;
    /**
     * Scratch list that each button press rebuilds from the realms currently flagged as selected;
     * it is not kept in step with clicks in the list.
     */
    List<Realm> myList = new ArrayList<>();
    /**
     * Replaced by the server's list when request succeeds. Until then it is empty and no adapter
     * is set, so nothing is shown and both buttons report that no realm is selected.
     */
    List<Realm> recommList = new ArrayList<>();
    /**领域的头像*/
    int[] picture = new int[]{R.drawable.a8, R.drawable.icon_two,
                                    R.drawable.a6, R.drawable.a4, R.drawable.a1, R.drawable.a9};
    String title;                   //话题的标题
    String content;                 //话题的描述
    boolean isAnonmity;             //话题是否匿名
    private List<String> images;    //话题的图片数据
    /**话题的id*/
    private String topicId;
    /**已选领域数量*/
    private int num = 0;
    /**
     * Collects the same realm ids as nextListener, but creates nothing here: it hands the draft
     * and the ids to CounseExpertActivity.
     */
    private View.OnClickListener miCrocounseListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The selection lives on the Realm objects, so the chosen realms are read back from
            // recommList on every press.
            myList.clear();
            for (int i = 0; i < recommList.size(); i++) {
                if (recommList.get(i).isSelect()) {
                    myList.add(recommList.get(i));
                }
            }
            if (myList.size() > 0){
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < myList.size(); i++){
                    sb.append(myList.get(i).getRealmId() + ",");
                }
                // Each id is followed by a comma, and the last comma is then cut off: ids 3 and 7
                // give "3,7," and then "3,7". The size check above guarantees at least one id, so
                // the cut never reaches an empty buffer.
                String realmIds = sb.substring(0,
                        sb.length() - 1);
                // Passes the same title, content, anonymity flag and image list that this screen
                // received through startSelf.
                CounseExpertActivity.startSelf(PublishTopicFieldActivity.this, title, content, isAnonmity, images, realmIds);
            }else {
                Toast.makeText(PublishTopicFieldActivity.this, "发布话题的领域不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Publishes the topic with the selected realms, after the same selection check as the other
     * button.
     */
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myList.clear();
            for (int i = 0; i < recommList.size(); i++) {
                if (recommList.get(i).isSelect()) {
                    myList.add(recommList.get(i));
                }
            }
            if (myList.size() > 0) {
                // The wait dialog stays up for the whole callback chain; every branch that ends
                // the chain, including the addTopic failure, calls stopWait.
                startWait();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < myList.size(); i++){
                    sb.append(myList.get(i).getRealmId() + ",");
                }
                String realmIds = sb.substring(0,
                        sb.length() - 1);
                // addTopic receives a single space instead of null when no description was passed
                // in.
                if (content == null) {
                    content = " ";
                }
                // The steps run in order: create the topic, add it to the user's own favorites,
                // share it unless anonymous, upload the images, then close the screens. Once the
                // topic exists, a failed favorite or share still goes on to the next step.
                TopicRequest.getInstance().addTopic(title, content, isAnonmity, realmIds,
                        new MDBaseResponseCallBack<AddTopicResponse>() {

                            @Override
                            public void onError(Exception e) {
                                // Nothing was created on the server, so the user stays on this
                                // screen and can press again.
                                Toast.makeText(PublishTopicFieldActivity.this, "上传数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                                stopWait();           //关闭等待框
                            }

                            @Override
                            public void onResponse(AddTopicResponse response) {
                                //添加自己收藏
                                topicId = response.getTopicId();
                                // topicId is saved first because shareTopic and every image token
                                // request read it later in the chain.
                                TopicRequest.getInstance().favoriteTopic(response.getTopicId(),
                                        new MDBaseResponseCallBack<BaseResponse>() {

                                            @Override
                                            public void onError(Exception e) {
                                                // The topic already exists, so the remaining steps still run.
                                                onResponse(null);
                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {
                                                // Anonymous topics skip sharing and go straight to
                                                // the image step; this branch ends exactly like the
                                                // shared branch below.
                                                if (isAnonmity) {
                                                    if (images != null && images.size() > 0){
                                                        // loadImage calls the listener only once, after the
                                                        // last image has been handled, so the screens are
                                                        // closed only when every upload has either finished
                                                        // or failed.
                                                        loadImage(images, new ILoadListener() {
                                                            @Override
                                                            public void setOnLoadListener() {
                                                                stopWait();
                                                                // One toast reports the whole batch: if any single
                                                                // image failed, the user sees only the failure
                                                                // message.
                                                                Toast.makeText(PublishTopicFieldActivity.this, imageFailed ? "图片上传失败" : "发布话题成功", Toast.LENGTH_SHORT).show();
                                                                // Closes every screen registered with
                                                                // ActivityManager, this one included (see onCreate),
                                                                // and clears the saved draft unless an image failed.
                                                                ActivityManager.getInstance().clear();
                                                                if (!imageFailed) DraftManager.getInstance().clearTourS1();
                                                                finish();
                                                            }
                                                        });
                                                    }else {
                                                        // With no images the topic is complete as soon as it
                                                        // has been favorited, so the draft is always cleared
                                                        // here.
                                                        stopWait();           //关闭等待框
                                                        Toast.makeText(PublishTopicFieldActivity.this, "发布话题成功", Toast.LENGTH_SHORT).show();
                                                        ActivityManager.getInstance().clear();
                                                        DraftManager.getInstance().clearTourS1();
                                                        finish();
                                                    }
                                                } else {
                                                    //分享
                                                    TopicRequest.getInstance().shareTopic(topicId, content,
                                                            new MDBaseResponseCallBack<BaseResponse>() {
                                                                @Override
                                                                public void onError(Exception e) {
                                                                    Toast.makeText(PublishTopicFieldActivity.this, "分享是失败", Toast.LENGTH_SHORT).show();
                                                                    // The topic already exists, so the images are still uploaded.
                                                                    onResponse(null);
                                                                }

                                                                @Override
                                                                public void onResponse(BaseResponse response) {
                                                                    // Same image step as the anonymous branch. It runs
                                                                    // after both a successful share and a failed one,
                                                                    // since onError passes through here with a null
                                                                    // response.
                                                                    if (images != null && images.size() > 0){
                                                                        loadImage(images, new ILoadListener() {
                                                                            @Override
                                                                            public void setOnLoadListener() {
                                                                                stopWait();
                                                                                Toast.makeText(PublishTopicFieldActivity.this, imageFailed ? "图片上传失败" : "发布话题成功", Toast.LENGTH_SHORT).show();
                                                                                ActivityManager.getInstance().clear();
                                                                                if (!imageFailed) DraftManager.getInstance().clearTourS1();
                                                                                finish();
                                                                            }
                                                                        });
                                                                    }else {
                                                                        stopWait();
                                                                        Toast.makeText(PublishTopicFieldActivity.this, "发布话题成功", Toast.LENGTH_SHORT).show();
                                                                        ActivityManager.getInstance().clear();
                                                                        DraftManager.getInstance().clearTourS1();
                                                                        finish();
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        });
                            }
                        });
            }else {
                Toast.makeText(PublishTopicFieldActivity.this, "发布话题的领域不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * images is cast to Serializable, so the list passed in must be serializable at run time; a
     * null list passes through as null. The other three values go in as plain extras under keys
     * that initView reads back.
     */
    public static void startSelf(Context context, String title, String content, boolean isAnonmity, List<String> images) {
        Intent intent = new Intent(context, PublishTopicFieldActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("isAnonmity", isAnonmity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", (Serializable) images);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private RecyclerView recyclerList;
    private LinearLayoutManager manager;
    private TextView goPublish;
    private TextView microcounseling;
    private MyTitle mytitle;
    private TextView right;
    private Flow fieldflow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic_field_flow);
        recyclerList = (RecyclerView) findViewById(R.id.recyclerList);
        fieldflow = (Flow) findViewById(R.id.field_flow);
        mytitle = (MyTitle) findViewById(R.id.my_title);
        goPublish = (TextView) findViewById(R.id.goPublish);
        microcounseling = (TextView) findViewById(R.id.micro_counseling);
        // Registering here is what lets ActivityManager.clear at the end of publishing close this
        // screen together with the earlier publishing screens.
        ActivityManager.getInstance().add(this);
        field = (Flow) findViewById(R.id.field_flow);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        // initView must run before request, because the listeners it installs read title, content
        // and images from the fields it fills.
        initView();
        request();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.select_field));
        goPublish.setOnClickListener(nextListener);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // The flag defaults to false when the extra is absent, so the topic is then published as
        // not anonymous and is shared.
        isAnonmity = getIntent().getBooleanExtra("isAnonmity", false);
        images = (List<String>) getIntent().getSerializableExtra("images");
        microcounseling.setOnClickListener(miCrocounseListener);
    }

    /**
     * The wait dialog is closed in both callbacks, so a failed load leaves an empty list and the
     * user can only go back.
     */
    private void request() {
        startWait();
        //获取登陆后的领域数据
        LoginRequest.getInstance().field(0,
                new MDBaseResponseCallBack<FieldResponse>(){

                    @Override
                    public void onError(Exception e) {
                        stopWait();
                        Toast.makeText(PublishTopicFieldActivity.this, "获取领域失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FieldResponse response) {
                        stopWait();
                        // The list object itself is replaced, so the adapter created next reads
                        // the server's Realm objects and any isSelect flags they already carry.
                        recommList = response.getRealmList();
                        initData();
                    }
                });
    }

    /**
     * Applies a text colour and a background drawable to a label in one call.
     */
    private void setState(TextView field, int color, int drawable) {
        field.setTextColor(color);
        field.setBackgroundResource(drawable);
    }

    /**
     * The adapter is created only after the realms have arrived; before that the RecyclerView has
     * no adapter at all.
     */
    private void initData() {
        MyAdapter adapter = new MyAdapter();
        manager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(manager);
        recyclerList.setAdapter(adapter);

    }

    /**
     * Binds each Realm in recommList to a row and toggles its selection in place; it keeps no copy
     * of the list.
     */
    class MyAdapter extends RecyclerView.Adapter<FeildHolder> {

        @Override
        public FeildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(PublishTopicFieldActivity.this)
                    .inflate(R.layout.fragment_feild_care_good_item, parent, false);
            return new FeildHolder(v);
        }

        @Override
        public void onBindViewHolder(final FeildHolder holder, int position) {
            // fe is captured for the click listener, so each click toggles the realm that was
            // bound to this row when it was last bound.
            final Realm fe = recommList.get(position);
            // The icon is picked by row position from picture, which holds six entries; rows past
            // the sixth reuse them in turn.
            holder.head.setImageResource(picture[position % picture.length]);
            holder.title.setText(fe.getName());
            // The check mark is set on every bind because recycled rows still show the previous
            // realm's state.
            if (fe.isSelect()){
                holder.isSelect.setImageResource(R.drawable.choose_yellow);
            }else {
                holder.isSelect.setImageResource(R.drawable.nochoose);
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is refused while num is 1 or less. With two realms chosen, num
                    // goes from 2 to 1; a click on the last one then only shows the toast.
                    if (fe.isSelect()) {
                        if (num <= 1) {
                            Toast.makeText(MyApp.getContext(), "选择的领域不能少于1个", Toast.LENGTH_SHORT).show();
                        }else {
                            num--;
                            fe.setSelect(false);
                            holder.isSelect.setImageResource(R.drawable.nochoose);
                        }
                    }else {
                        // num counts selections made through clicks. It starts at 0 and does not
                        // count flags that came with the server data.
                        num++;
                        fe.setSelect(true);
                        holder.isSelect.setImageResource(R.drawable.choose_yellow);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommList.size();
        }
    }


    class FeildHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView head;
        TextView title;
        ImageView isSelect;


        public FeildHolder(View itemView) {
            super(itemView);
            view = itemView;
            head = (ImageView) itemView.findViewById(R.id.feild_head);
            title = (TextView) itemView.findViewById(R.id.feild_title);
            isSelect = (ImageView) itemView.findViewById(R.id.feild_select);
            // Gives every row the full width and a fixed height of 52 dp, converted to pixels for
            // the screen's density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(PublishTopicFieldActivity.this, 52.0F));
            itemView.setLayoutParams(params);
        }

    }

    /**加载图片接口*/
    private interface ILoadListener{
        /**
         * Called once, after the last image has been handled, whether or not every upload
         * succeeded.
         */
        void setOnLoadListener();
    }

    /**
     * Index of the next image to upload. The recursive calls share it, it starts at 0 and is never
     * reset.
     */
    private int position = 0;
    /** Set when an image's token request or upload fails; the draft is then kept. */
    private boolean imageFailed = false;
    /**依次上传图片，全部上传完成后回调*/
    private void loadImage(final List<String> images, final ILoadListener loadListener){
        // Recursion ends when position reaches the list size. A null or empty list returns at once
        // without calling the listener, which is why callers check the size before calling.
        if (images != null && images.size() > 0 && position < images.size()){
            final String path = images.get(position);
            // A fresh upload token is requested for each image and tied to topicId, so this must
            // run only after addTopic has returned.
            TopicRequest.getInstance().getTopicQiNiuUpToken(topicId, new MDBaseResponseCallBack<GetTopicQiNiuUpTokenResponse>() {
                @Override
                public void onError(Exception e) {
                    // A failed token request skips that image the same way a failed upload does.
                    imageFailed = true;
                    // Advances past the image that could not get a token, then either signals
                    // completion or moves on through the same recursive call as a finished upload.
                    position++;
                    if (position == images.size()) {
                        loadListener.setOnLoadListener();
                    }
                    loadImage(images, loadListener);
                }

                @Override
                public void onResponse(GetTopicQiNiuUpTokenResponse response) {
                    // path is a local file path taken from the intent's image list.
                    File data = new File(path);
                    // No key is given to the Qiniu upload, so the name of the stored object is not
                    // chosen here.
                    String key = null;
                    String token = response.getToken();
                    MyApp.getUploadManager().put(data, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // A null or not-OK ResponseInfo counts as a failure, but the loop
                            // still moves on to the next image.
                            if (info == null || !info.isOK()) {
                                imageFailed = true;
                            }
                            // With two images: the first upload moves position to 1, which is
                            // below 2, so the recursive call uploads the second. That one moves
                            // position to 2, which fires the listener, and the last recursive call
                            // then fails the bounds check and returns.
                            position++;
                            if (position == images.size()) {
                                loadListener.setOnLoadListener();
                            }
                            loadImage(images, loadListener);
                        }
                    }, null);
                }
            });
        }
    }
}
