/*
 * Lets the user write a topic dynamic of text plus up to nine images, taken with the camera or
 * picked from the gallery, and publish it. The images list is shared state: onActivityResult and
 * the grid's delete buttons change it, MyAdapter draws it with a trailing add tile, and
 * updateRight enables the publish button whenever there is text or an image. Publishing first
 * creates the dynamic on the server, then uploads each image against the returned id. Leaving with
 * unsaved text or images offers to save a draft through DraftManager, and setDraft restores a
 * saved draft when the screen opens.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.utils.ImageLoaderUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.imagepickerdemo.imageloader.GlideImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.customeviews.MyAlertDialog;
import com.ixnelin.ixinghui.draft.DraftDynamic;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.topic_response.InsertDynamicResponse;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.view.InputView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
*  发布话题动态界面
**/

public class PublishDynamicActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult to tell
     * gallery picks from camera shots.
     */
    private static final int IMAGE_PICKER = 1;
    private static final int CAMERA=2;
    /**
     * Name of the pending camera photo; kept in the saved-instance bundle so the path survives the
     * activity being recreated while the camera app is in front.
     */
    private String fileName;
    /**
     * Full path of the last camera photo, built by getAllpath from filePath and fileName.
     */
    private String allpath;
    /**
     * Images chosen for the dynamic; MyAdapter holds this same list object, so additions and
     * removals here show up in the grid once it is refreshed or rebuilt.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Folder on external storage that camera photos are written into.
     */
    private String filePath = Environment.getExternalStorageDirectory()+File.separator+"ixinghui";
    /**
     * Right-hand title text that acts as the publish button; updateRight enables, disables and
     * dims it.
     */
    private TextView publish;
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.input)
    InputView input;
    @InjectView(R.id.gridview)
    GridView gridView;
    private MyAdapter adapter;
    private EditText et;
    /**
     * Draft prompt, built by whichever back path runs first with unsaved content and reused after
     * that.
     */
    private MyAlertDialog saveDraft;
    private Toast toast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name before the views are built, so a CAMERA result arriving
        // after recreation can still rebuild the photo path.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_publish_dynamic);
        // Has to follow setContentView, because the injector looks views up in the inflated
        // layout; initVeiw then depends on the injected fields.
        ButterKnife.inject(this);
        initVeiw();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    /**
     * Makes a new name from the current millisecond time followed by .jpg and stores it, so
     * getAllpath can later rebuild the same path.
     */
    private String getFileName() {
        fileName=System.currentTimeMillis() + ".jpg";
        return fileName;
    }

    /**
     * Reads fileName instead of making a new one, so it only matches the photo when called after
     * the getFileName that named the camera output.
     */
    private String getAllpath() {
        allpath=filePath+File.separator+fileName;
        return allpath;
    }

    /**
     * Sets up the title bar and input, configures the picker, builds the grid, and loads any draft
     * last, since setDraft overwrites the text and image list set up before it.
     */
    private void initVeiw() {
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text or images present, asks whether to keep a draft: saving stores the
                // current content, declining clears any stored draft, and both close the screen.
                if (isNeedSave()) {
                    if (saveDraft == null) {
                        saveDraft = new MyAlertDialog(PublishDynamicActivity.this, R.style.add_dialog, null, "是否保存草稿？");
                        saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                saveDraft();
                                saveDraft.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                DraftManager.getInstance().clearDynamic();
                                saveDraft.dismiss();
                                finish();
                            }
                        });
                    }
                    saveDraft.show();
                } else {
                    finish();
                }
            }
        });
        myTitle.setTitleName(getResources().getString(R.string.publish_dynamic));
        myTitle.setRightButton(getResources().getString(R.string.publish),publishListener);
        // This reference to the title's right text view is what updateRight and initData toggle
        // later.
        publish=myTitle.getRightTextView();
        publish.setTextColor(getResources().getColor(R.color.c15));
        input.setData(-1,publish,getResources().getString(R.string.publish_text));
        et=input.getEt();
        initImagePick();
        initData();
        setDraft();
    }

    private void initData() {

        // initData runs again after every change that adds to images; each run builds a fresh
        // adapter over the current list.
        updateRight();

        adapter = new MyAdapter(this,images);
        gridView.setAdapter(adapter);

        // Same rule as updateRight: publishing is possible once there is trimmed text or at least
        // one image.
        if((images == null || images.size() == 0) && TextUtils.isEmpty(et.getText().toString().trim())){
            publish.setEnabled(false);
        }else{
            publish.setEnabled(true);
        }

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-checks the publish button on every edit, so clearing the text while no image is
            // chosen disables it again.
            @Override
            public void afterTextChanged(Editable s) {
                updateRight();
            }
        });
    }

    /**
     * Configures the shared ImagePicker singleton that ImageGridActivity reads: camera tile shown,
     * cropping off, rectangle style with fixed focus and output sizes.
     */
    private void initImagePick() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        // Matches the nine-image cap that onActivityResult enforces across repeated picks.
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * 发布动态，成功后再逐张上传图片
     *
     **/
    private View.OnClickListener publishListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Shows the wait indicator; both response paths below stop it again.
            startWait();
            String content = et.getText().toString().trim();

            // Only the text is sent here; images are attached afterwards using the dynamic id from
            // the response.
            TopicRequest.getInstance().insertDynamic(content, new MDBaseResponseCallBack<InsertDynamicResponse>() {
                @Override
                public void onError(Exception ex) {
                    stopWait();
                    Toast.makeText(PublishDynamicActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(InsertDynamicResponse response) {
                    // Posts the string publish_dynamic on the default EventBus so subscribers can
                    // react to a new dynamic.
                    EventBus.getDefault().post("publish_dynamic");

                    Toast.makeText(PublishDynamicActivity.this, "动态发布成功", Toast.LENGTH_SHORT).show();
                    String dynamicId = response.getDynamicId();
                    // 添加图片
                    for (ImageItem item : images) {
                        upLoadImg(dynamicId, item);
                    }
                    DraftManager.getInstance().clearDynamic();
                    stopWait();
                    finish();
                }
            });
        }
    };

    /**
     * Fetches an upload token for this dynamic, then sends the image as bytes. A failed token
     * request or an unreadable image shows a toast; errors from the upload itself are not handled.
     */
    private void upLoadImg(String dynamicId, final ImageItem item) {
        TopicRequest.getInstance().getDynamicQiNiuUpToken(dynamicId, new MDBaseResponseCallBack<HeadQNResponse>() {
            @Override
            public void onError(Exception ex) {
                // Uses the application context because the activity may already have finished by
                // the time these callbacks arrive.
                Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(HeadQNResponse response) {


                // Decodes the whole file into memory and re-encodes it as JPEG at quality 100
                // before sending the bytes; a path that fails to decode shows the failure toast
                // and skips this image.
                Bitmap bitmap = BitmapFactory.decodeFile(item.path);
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
                byte[] bytes=os.toByteArray();

                String key = null;
                // The token returned for this dynamic id is what the put call authenticates with.
                String token = response.getToken();
                MyApp.getUploadManager().put(bytes, key, token, new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject
                            response) {
                    }
                }, new UploadOptions(null, null, false, new
                        UpProgressHandler() {

                            public void progress(String key, double percent) {
                            }
                        },
                        null));
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the injected views after the superclass teardown.
        ButterKnife.reset(this);
        if(toast != null){
            toast.cancel();
        }
    }

    /**
     *
     *  弹出框为了选择图片
     *
     * */
    private void tanKuang() {
        AlertView alertView = new AlertView(null, null,
                "取消",
                null,
                new String[]{"拍照", "从相册中选择"},
                this,
                AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o,int position){
                if(position==0){
                    Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
                    File pathFile=new File(filePath);
                    // Creates the photo folder on first use, because the camera writes to the
                    // output URI and needs its parent directory.
                    if(!pathFile.exists()){
                        pathFile.mkdirs();
                    }
                    // getFileName records the name in fileName, so the CAMERA result can rebuild
                    // this same path through getAllpath.
                    File file = new File(pathFile,getFileName ());
                    Uri picUri = Uri.fromFile(file);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    getImageByCamera.putExtra("return-data", true);
                    startActivityForResult(getImageByCamera, CAMERA);
                }
                if(position==1){
                    Intent intent = new Intent(PublishDynamicActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, IMAGE_PICKER);
                }
            }
        });
        alertView.show();
    }

    /**
     *
     *  选择相册中的图片返回
     * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are recognised by ImagePicker's own result code rather than RESULT_OK,
        // while camera results use RESULT_OK.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images_list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Adds only as many picks as leave room for nine: with 7 images and 4 picked,
                // add_num is 2, the toast warns, and the first 2 picks are appended.
                if (images.size() <= 9){
                    int add_num = 9 - images.size();
                    if (images_list.size() > add_num){
                        Toast.makeText(PublishDynamicActivity.this, "最多只能添加9张图片", Toast.LENGTH_SHORT).show();
                        for (int i = 0 ; i < add_num ; i++){
                            images.add(images_list.get(i));
                        }
                    }else{
                        images.addAll(images_list);
                    }
                    // Rebuilds the adapter and the button state after the list grows.
                    initData();
                }

            }
        }else if(requestCode==CAMERA && resultCode==RESULT_OK ){
            // A camera shot is appended only while fewer than nine images are chosen; its path
            // comes from the saved fileName, which is why fileName survives recreation.
            if(images.size()<9) {
                ImageItem item = new ImageItem();
                item.path=getAllpath();
                images.add(item);
                initData();
            }else{
                Toast.makeText(PublishDynamicActivity.this, "最多只能选择9张", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     *
     * 设置发布按钮可点击
     * */
    private void updateRight() {
        // Publish is disabled and dimmed to 0.8 alpha only when the trimmed text is empty and no
        // image is chosen; the text colour is the same in both branches.
        if(TextUtils.isEmpty(input.getEt().getText().toString().trim()) && images.size() == 0){
            publish.setTextColor(getResources().getColor(R.color.c15));
            publish.setAlpha(0.8f);
            publish.setEnabled(false);

        }else {
            publish.setTextColor(getResources().getColor(R.color.c15));
            publish.setEnabled(true);
            publish.setAlpha(1f);
        }
    }



    /**
     * Shows each chosen image with a delete badge, followed by one extra add tile; datas is the
     * activity's images list itself, so changes to images appear after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<ImageItem> datas;
        private Context context;

        public MyAdapter(Context context,List<ImageItem> datas){
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One more than the list size for the add tile, so an empty list still shows the add
            // tile on its own.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a fresh view on each call, so the click listeners bound below always match
            // the current position.
            View view = inflater.inflate(R.layout.item_publish_dynamic_grid,null);

            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);

            // The position equal to the list size is the trailing add tile.
            if(datas.size() == position){
                img_delete.setVisibility(View.GONE);
                img.setBackgroundResource(R.drawable.add4);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Opens the camera/gallery sheet only when the permission check
                            // returns true; an exception from the check is printed and the tap
                            // then does nothing.
                            if(PermissionsManager.getInstance().sureAndAskpermission(PublishDynamicActivity.this,new String[]{Manifest.permission.CAMERA},false,"")){
                                tanKuang();
                            };
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }else{
                ImageLoaderUtil.displayFromSDCard(datas.get(position).path, img);
                img_delete.setVisibility(View.VISIBLE);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this view was built, then
                        // refreshes the button and the grid; the redraw rebinds every position, so
                        // later deletes use the new indices.
                        images.remove(position);
                        updateRight();
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            return view;
        }
    }

    //按系统返回键 弹出是否需要保存草稿
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isNeedSave()) {
                // Shares the saveDraft dialog with the title back button, so whichever path runs
                // first builds it.
                if (saveDraft == null) {
                    saveDraft = new MyAlertDialog(PublishDynamicActivity.this, R.style.add_dialog, null, "是否保存草稿？");
                    saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            saveDraft();
                            saveDraft.dismiss();
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {
                            DraftManager.getInstance().clearDynamic();
                            saveDraft.dismiss();
                            finish();
                        }
                    });
                }
                saveDraft.show();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // 判断是否需要保存
    private boolean isNeedSave() {
        // True when the trimmed text is non-empty or at least one image is chosen; text of only
        // spaces with no images counts as nothing to save.
        String content = et.getText().toString().trim();
        if (!TextUtils.isEmpty(content) || images.size() != 0) {
            return true;
        }
        return false;
    }

    // 保存草稿
    private void saveDraft() {
        String content = et.getText().toString().trim();
        // Stores the current images list object in the draft together with the trimmed text.
        DraftDynamic draft = new DraftDynamic(content, images);
        DraftManager.getInstance().saveDynamic(draft);
    }

    // 如果有草稿，首先展示草稿
    private void setDraft() {
        // Text is restored only when non-empty and images only when the draft has at least one;
        // the draft's list then replaces images and initData rebuilds the grid over it.
        if (DraftManager.getInstance().hasDynamic()) {
            DraftDynamic draft = DraftManager.getInstance().getDynamic();
            if (!TextUtils.isEmpty(draft.getContent())) {
                et.setText(draft.getContent());

            }
            if (draft.getListImgs() != null && draft.getListImgs().size() >= 1) {
                images = draft.getListImgs();
                initData();
            }
        }
    }



}
