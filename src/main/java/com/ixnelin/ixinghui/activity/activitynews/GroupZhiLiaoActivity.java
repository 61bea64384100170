/*
 * Shows and edits a chat group's name, description, invite switch and avatar. onCreate binds
 * views, reads groupId and the owner flag from the intent, then fetches the group info. initData
 * fills the fields and attaches listeners only when that info arrives. Tapping the avatar opens a
 * camera-or-album sheet; either result goes to ClipActivity for cropping, and the cropped file is
 * shown and uploaded through commiteHead. The title's save button sends name, description and
 * switch state to the server and closes the screen on success, while non-owners get every input
 * disabled.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.utils.ImageLoaderUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.GroupTalk;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupInfoResponse;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.utils.ImageUtils;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Implements OnItemClickListener so the picture sheet built in tanKuang reports the chosen item
 * back to onItemClick.
 */
public class GroupZhiLiaoActivity extends BaseActivity implements OnItemClickListener{

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.head)
    ImageView head;
    @InjectView(R.id.name)
    EditText name;//小组名
    @InjectView(R.id.desp)
    EditText desp;//描述
    @InjectView(R.id.my_switch)
    MySwitch mySwitch;
    @InjectView(R.id.number)
    TextView number;
    private TextView right;

    /**
     * Path of the cropped image returned by ClipActivity; commiteHead reads it later, inside an
     * asynchronous token callback.
     */
    private String temppath;

    /**
     * Folder and file name together give the camera's output file. photoSaveName is saved across
     * recreation so the PHOTOTAKE result can still find the picture.
     */
    private String photoSavePath;//保存路径
    private String photoSaveName;//图片名
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult: album pick, camera
     * capture, crop finished.
     */
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int IMAGE_COMPLETE = 2; // 结果

    /**
     * Set only when the info request returns, and initData dereferences it, so initData must not
     * run before that.
     */
    private GroupTalk model;
    /**
     * True when the intent's "type" extra allows editing; it defaults to false when the extra is
     * absent.
     */
    private Boolean isMine;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_zhi_liao);
        ButterKnife.inject(this);

        initView();
        // Restoring after initView, which assigns a fresh timestamped name, lets the name saved
        // before recreation win, so the camera result still points at the file it wrote.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoSaveName")) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
        request();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be recreated while the camera app runs, so the pending output file name
        // is stored here.
        outState.putString("photoSaveName", photoSaveName);
    }

    private void initView() {

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.group_info));
        // Keep the right-hand text view so its visibility and enabled state can follow isMine
        // below.
        right = myTitle.getRightTextView();

        myTitle.setRightButton(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are trimmed before sending, and the switch's selected state carries
                // the invite setting.
                String save_name = name.getText().toString().trim();
                String save_desp = desp.getText().toString().trim();
                //保存
                NewsRequest.getInstance().moditalkGroupInfo(groupId, save_name, save_desp,
                        mySwitch.isSelected(), new MDBaseResponseCallBack<BaseResponse>() {
                    // Failures are ignored: no message is shown and the screen stays open.
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        // Only a successful response confirms the save and closes the screen.
                        Toast.makeText(GroupZhiLiaoActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });

        // Make sure the camera output folder exists before any capture writes into it.
        // photoSavePath below names the same folder with a trailing slash, so a file name can be
        // appended directly.
        File file = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto/cache");
        if (!file.exists()){
            file.mkdirs();
        }

        photoSavePath = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/";//保存路径
        photoSaveName = System.currentTimeMillis()+".png";
        // Used by the info, save and token requests; commiteHead skips the upload entirely when it
        // is empty.
        groupId = getIntent().getStringExtra("groupId");

        isMine = getIntent().getBooleanExtra("type",false);
        // Only editors see the save button.
        if (isMine){
            right.setVisibility(View.VISIBLE);
        }else{
            right.setVisibility(View.GONE);
        }

    }

    private void request(){
        // Data is applied only on response; an error leaves the fields unfilled and no listeners
        // attached.
        NewsRequest.getInstance().selectTalkGroupInfo(groupId, new MDBaseResponseCallBack<SelectTalkGroupInfoResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(SelectTalkGroupInfoResponse response) {
                model = response.getGroupInfo();
                initData();
            }
        });
    }

    /**
     * 选择相机或者照片的弹窗
     */
    private void tanKuang(){
        // Action sheet with a cancel entry and two items. Position 0 is the camera and position 1
        // is the album, matching the cases in onItemClick.
        new AlertView(null,
                null,
                "取消",
                null,
                new String[]{"拍照","从相册选择"},
                this,
                AlertView.Style.ActionSheet,
                this).setCancelable(true).show();
    }

    private void initData() {
        name.setText(model.getName());
        desp.setText(model.getIntroduce());

        // The counter shows trimmed length over 100. For example, a description "  hello " shows
        // "5/100", and empty or blank text shows "0/100".
        if (TextUtils.isEmpty(desp.getText().toString().trim())){
            number.setText("0/"+ 100);
        }else{
            number.setText(desp.getText().toString().trim().length() + "/"+ 100);
        }

        // The watcher is attached after setText, so the initial fill does not fire it; later edits
        // refresh the same counter.
        desp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                number.setText(desp.getText().toString().trim().length() + "/"+ 100);
            }
        });
        // With no avatar URL, the bundled default image is shown.
        if (TextUtils.isEmpty(model.getGroupTalkHeadUrl())){
            head.setImageResource(R.drawable.head2);
        }else{
            ImageLoaderUtil.showRounded(model.getGroupTalkHeadUrl(),head);
        }

        // The switch starts from the server's invite flag.
        if (model.isAllowInvites()){
            mySwitch.setSelected(true);
        }else{
            mySwitch.setSelected(false);
        }

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改头像

                //获取权限
                try {
                    // A failure in the camera permission request is caught and printed, and the
                    // sheet below opens whatever the permission outcome.
                    PermissionsManager.getInstance().sureAndAskpermission(GroupZhiLiaoActivity.this, new String[]{Manifest.permission.CAMERA},false,"");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tanKuang();
            }
        });

        // The switch state is read only when the save button is pressed.
        mySwitch.setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {

            }
        });

        // Read-only mode for non-owners: avatar taps, both text fields, the switch and the save
        // text are disabled, and the text fields also drop focus.
        if (!isMine){
            head.setEnabled(false);
            name.clearFocus();
            name.setEnabled(false);
            name.setFocusable(false);
            desp.clearFocus();
            desp.setEnabled(false);
            desp.setFocusable(false);
            mySwitch.setEnabled(false);
            right.setEnabled(false);
        }

    }
    @Override
    protected void onDestroy() {
        // Drop view references before the superclass teardown.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(Object o, int position) {

        // Positions come from the item array in tanKuang; any other position does nothing.
        switch (position) {
            case 0//拍照
                    :

                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";

                // A new timestamped name is assigned for each capture, so every photo gets its own
                // file. With EXTRA_OUTPUT set, the camera writes the full image to that file URI
                // rather than returning it in the result.
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri imageUri = Uri.fromFile(new File(photoSavePath,
                        photoSaveName));
                openCameraIntent.putExtra("orientation", 0);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, PHOTOTAKE);

                break;

            case 1// 图库
                    :
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK);
                // Pick any image from external media; the chosen item's URI comes back in the
                // result intent.
                openAlbumIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, PHOTOZOOM);

                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both source paths end by launching ClipActivity with a file path, and its result comes
        // back here as IMAGE_COMPLETE.
        switch (requestCode) {
            case PHOTOZOOM://图库
                if (resultCode == RESULT_OK) {
                    String path = null;
                    // A successful pick that returns no intent is ignored.
                    if (data == null) {
                        return;
                    }
                    Uri mImageCaptureUri = data.getData();

                    //因为 xiao Mi  不兼容..
                    String phone_model = Build.MODEL;

                    // On devices whose model string contains one of these substrings, the URI's
                    // own path is used. Elsewhere, the MediaStore DATA column of the first row is
                    // read as the file path.
                    if (phone_model.contains("MI")||phone_model.contains("Mi")||phone_model.contains("Xiaomi")){
                        path = mImageCaptureUri.getPath();
                    }else{
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(mImageCaptureUri, proj, null,
                                null, null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }

                    Intent intent = new Intent(this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                }
                break;

            case PHOTOTAKE://拍照
                if (resultCode == RESULT_OK){
                    // The camera result carries no data, so the path is rebuilt from the saved
                    // folder and name; this is why photoSaveName must survive recreation.
                    String path = photoSavePath + photoSaveName;
                    Uri mImageCaptureUri = Uri.fromFile(new File(path));
                    Intent intent = new Intent(this,ClipActivity.class);
                    intent.putExtra("path",path);
                    startActivityForResult(intent,IMAGE_COMPLETE);
                }
                break;

            case IMAGE_COMPLETE://裁剪完成

                // The cropped file is shown at once and then uploaded.
                if (resultCode == RESULT_OK){

                    //获取剪切完成以后的图片路径
                    temppath = data
                            .getStringExtra("path");
                    head.setImageBitmap(getLoacalBitmap(temppath));

                    commiteHead();

                }

                break;

            default:
                break;
        }

    }

    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the file at url into a Bitmap and closes the stream in every case. A missing
        // file becomes an unchecked RuntimeException, and a file BitmapFactory cannot decode
        // yields null.
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing when groupId is empty. It fetches an upload token for the group, re-encodes
     * temppath as a timestamped PNG at quality 100 in the external storage root, and uploads it
     * with a null key. A failed upload shows a short toast.
     */
    public void commiteHead(){

        if (!TextUtils.isEmpty(groupId)){

            // The upload token is requested for this group. On error nothing happens, and the
            // avatar shown locally is not uploaded.
            NewsRequest.getInstance().getQiNiuUpToken(groupId, new MDBaseResponseCallBack<HeadQNResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(HeadQNResponse response) {

                    // Runs on the token response, so temppath must still name the cropped file at
                    // that point.
                    Bitmap bitmap = BitmapFactory.decodeFile(temppath);
                    String compressPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png";
                    ImageUtils.compressBiamp(bitmap, compressPath, 100);
                    File data = new File(compressPath);

                    String key = null;
                    String token = response.getToken();

                    // The final null means no extra upload options are passed. Only a failed
                    // upload gives the user feedback.
                    MyApp.getUploadManager().put(data, key, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info == null || !info.isOK()) {
                                        Toast.makeText(GroupZhiLiaoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, null);

                }
            });
        }
    }

}
