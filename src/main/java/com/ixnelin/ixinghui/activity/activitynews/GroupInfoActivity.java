/*
 * Group-creation form. The user picks an avatar with the camera or gallery, crops it in
 * ClipActivity, and enters a name and a description; the finish button then runs the create
 * sequence. The sequence creates a Hyphenate group on a worker thread, registers it with the app
 * server through groupTalk, updates it with moditalkGroupInfo, then uploads the avatar to Qiniu
 * and opens ChatActivity. If either server call fails, the Hyphenate group is destroyed again.
 * isOk blocks repeated taps on finish, and photoSaveName is kept across recreation so a camera
 * result can still be found.
 */
package com.ixnelin.ixinghui.activity.activitynews;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.TempActivity;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.news_response.GroupTalkResponse;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.utils.ImageUtils;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**群信息*/
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener,OnItemClickListener{
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.head)
    RelativeLayout head;
    @InjectView(R.id.group_head)
    HeadView group_head;
    @InjectView(R.id.name)
    RelativeLayout name;
    @InjectView(R.id.group_name)
    EditText group_name;
    @InjectView(R.id.edit)
    EditText edit;
    @InjectView(R.id.number)
    TextView number;
    @InjectView(R.id.yunxu)
    CustomLinear yunxu;
    @InjectView(R.id.isPublish)
    CustomLinear isPublish;

    /**
     * Comma-separated member ids from the launching intent. They are split into the Hyphenate
     * member array and also sent unchanged to groupTalk.
     */
    String userIdsStr;

    private String photoSavePath; //保存路径
    private String photoSaveName; //图片名
    /**
     * Request codes for startActivityForResult: PHOTOZOOM for the gallery pick, PHOTOTAKE for the
     * camera, and IMAGE_COMPLETE for the crop screen.
     */
    public static final int PHOTOZOOM=0;    //相册
    public static final int PHOTOTAKE=1;    //拍照
    public static final int IMAGE_COMPLETE=2;   //结果
    public static final int CROPREQCODE = 3;
    /**
     * Path of the cropped image returned by ClipActivity. Saving refuses to start while it is
     * empty, and commiteHead decodes it for upload.
     */
    private String temppath;
    private Toast t;

    /**
     * Save guard. It is cleared when a save starts and set back to true on validation failure, on
     * createGroup failure, and on either groupTalk outcome.
     */
    private boolean isOk = true;
    /**
     * Hyphenate group id from createGroup. It is used to open the chat and to destroy the
     * Hyphenate group when a server call fails.
     */
    private String id;
    /**
     * Server group id from the groupTalk response, passed to moditalkGroupInfo and to the Qiniu
     * token request.
     */
    private String myGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        ButterKnife.inject(this);
        initView();
        // initView has just assigned a fresh timestamp name, so this restore is what lets a
        // PHOTOTAKE result after recreation point at the file the camera actually wrote.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoSaveName")) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the name set just before the camera launch, so it survives if the activity is
        // rebuilt before the result arrives.
        outState.putString("photoSaveName", photoSaveName);
    }

    private void initView() {
        group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns when the trimmed name is exactly 10 characters long. For example, typing
                // the tenth character shows the toast, but an eleventh does not, so this watcher
                // itself does not cap the length.
                String tmp = group_name.getText().toString().trim();
                int lengthOfTmp = 0;
                if (!TextUtils.isEmpty(tmp)) {
                    lengthOfTmp = tmp.length();
                }
                if (lengthOfTmp == 10) {
                    ToastUtils.showShort("字数不能超过10");
                }
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.group_info));
        // The finish button runs saveListener, which drives the whole create sequence.
        myTitle.setRightButton(getResources().getString(R.string.finish),saveListener);

        // Makes sure the camera output directory exists. photoSavePath below names the same
        // directory with a trailing slash so that photoSaveName can be appended directly.
        File uploadFileDir = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto/cache");
        if (!uploadFileDir.exists()) {
            uploadFileDir.mkdirs();
        }

        photoSavePath= Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/";
        // Initial file name. onItemClick replaces it with a new timestamp each time the camera is
        // chosen.
        photoSaveName=System.currentTimeMillis() +  ".png";

        // The switch starts selected and its listener does nothing. Its state is read only at save
        // time, as isYunXu.
        yunxu.setRightContent(2);
        yunxu.setTV(getResources().getString(R.string.can_add));
        yunxu.getSwitch().setSelected(true);
        yunxu.getSwitch().setSwitchListener(new MySwitch.SwitchClickListener(){
            @Override
            public void setSwitchClickListener() {

            }
        });
        // This row is hidden but still configured, so its preset selected value of true is what
        // saving sends as isPublish1.
        isPublish.setVisibility(View.GONE);

        isPublish.setRightContent(2);
        isPublish.setTV(getResources().getString(R.string.can_search));
        isPublish.getSwitch().setSelected(true);
        isPublish.getSwitch().setSwitchListener(new MySwitch.SwitchClickListener(){
            @Override
            public void setSwitchClickListener() {

            }
        });

        // onClick has a branch only for head, so taps on name reach the switch without effect.
        head.setOnClickListener(this);
        name.setOnClickListener(this);
        userIdsStr = getIntent().getStringExtra("userIdsStr");

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the trimmed length out of 100. For example, "  abc " gives 3/100, and
                // empty or blank text gives 0/100.
                String str = edit.getText().toString().trim();
                if(TextUtils.isEmpty(str)){
                    number.setText("0/100");
                }else{
                    number.setText(str.length() + "/100");
                }
            }
        });
    }

    /**
     * Requests a Qiniu upload token for the server group id. It then re-encodes the cropped image
     * as a new timestamped PNG at the external storage root and uploads that file with the token.
     * It needs temppath and myGroupId, so it is called only after moditalkGroupInfo succeeds. Both
     * callbacks ignore failures.
     */
    public void commiteHead() {
        //头像提交
        NewsRequest.getInstance().getQiNiuUpToken(myGroupId,new MDBaseResponseCallBack<HeadQNResponse>() {
            @Override
            public void onError(Exception e) {
            }
            @Override
            public void onResponse(HeadQNResponse response) {
                Bitmap bitmap = BitmapFactory.decodeFile(temppath);
                String pathImage = Environment.getExternalStorageDirectory()+File.separator+System.currentTimeMillis() + ".png";
                // The file uploaded below is pathImage, the file passed here at quality 100, not
                // temppath itself.
                ImageUtils.compressBiamp(bitmap,pathImage,100);
                File data = new File(pathImage);
                String filePath = null;
                String qiniuToken = response.getToken();

                MyApp.getUploadManager().put(data, filePath, qiniuToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                    }
                }, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head:
                try {
                    // Asks for the camera permission first. The sheet opens only when
                    // sureAndAskpermission returns true, and any exception is logged, leaving the
                    // tap with no visible effect.
                    boolean isStatement=PermissionsManager.getInstance().sureAndAskpermission(this, new String[]{android.Manifest.permission.CAMERA}, false, "");
                    if(isStatement) {
                        tanKuang();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    //底部弹框
    private void tanKuang(){
        // Action sheet with a cancel entry plus two items. This activity gets the choice in
        // onItemClick as position 0 for camera and 1 for gallery.
        AlertView alertView  = new AlertView(null,null,"取消",null,new String[]{"拍照", "从相册选择"}, this, AlertView.Style.ActionSheet,this).setCancelable(true);
        alertView.show();
    }

    @Override
    public void onItemClick(Object o, int position){
        switch (position){
            case 0:
                //进入相机
                photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT tells the camera to write the picture to photoSavePath plus
                // photoSaveName, which PHOTOTAKE later rebuilds.
                Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
                openCameraIntent.putExtra("orientation", 0);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent,PHOTOTAKE);
                break;
            case 1:
                //进入相册
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                // Limits the picker to images in external media storage.
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent,PHOTOZOOM);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both the gallery and the camera route send the image path to ClipActivity, and the
            // crop comes back as IMAGE_COMPLETE.
            case PHOTOZOOM:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String phone_model = Build.MODEL;
                    String path;
                    // On models whose name contains MI, Mi or Xiaomi, the Uri path is used
                    // directly. Elsewhere the path is read from the DATA column of the first row
                    // of a media query.
                    if (phone_model.contains("MI") || phone_model.contains("Mi") || phone_model.contains("Xiaomi")) {
                        path = uri.getPath();
                    } else {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                    }
                    Intent intent=new Intent(GroupInfoActivity.this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                }
                break;
            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    // The camera result carries no path, so the path is rebuilt from the directory
                    // and name given in EXTRA_OUTPUT.
                    String path=photoSavePath + photoSaveName;
                    Uri uri = Uri.fromFile(new File(path));
                    Intent intent=new Intent(GroupInfoActivity.this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                }
                break;
            case IMAGE_COMPLETE:
                if (resultCode == RESULT_OK) {
                    // temppath is set only after a successful crop, and that is what allows saving
                    // to proceed. getLoacalBitmap throws if the file is missing.
                    temppath = data.getStringExtra("path");
                    group_head.setImageBitmap(getLoacalBitmap(temppath));
                }
                break;

        }
    }


    /**
     * Runs the create sequence in this order: validate the form; create the Hyphenate group on a
     * worker thread; register it with groupTalk on the UI thread; update it with
     * moditalkGroupInfo; then upload the avatar and open the chat.
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores the tap while isOk is false. The validation branches below set it back to
            // true at once.
            if(isOk == true){
                isOk = false;
            }else {
                return;
            }

            // Name and description must both be non-blank; otherwise the incomplete-info toast is
            // shown.
            if(!TextUtils.isEmpty(group_name.getText().toString().trim())&&!TextUtils.isEmpty(edit.getText().toString().trim())){
                EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
                // At most 500 members in a private group whose members may invite others. The same
                // 500 is sent to the server as a string.
                option.maxUsers = 500;
                option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;

                final String groupName = group_name.getText().toString().trim();
                final String groupDesc = edit.getText().toString().trim();

                // This second check adds the avatar: without a cropped image, saving stops with a
                // toast naming avatar, name or description.
                if(!TextUtils.isEmpty(temppath)&&!TextUtils.isEmpty(groupName)&&!TextUtils.isEmpty(groupDesc)){
                    //环信对接
                    startWait();
                    // Both switch states are captured on the main thread before the worker starts.
                    final boolean isPublish1 = isPublish.getSwitch().isSelected();
                    final boolean isYunXu = yunxu.getSwitch().isSelected();
                    // For example, "a,b,c" becomes three member ids. userIdsStr must be non-null,
                    // or split throws.
                    final String[] allMembers = userIdsStr.split(",");

                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // This blocks on the server, so it runs off the main thread. If
                                // it throws, nothing is sent and save can be tapped again.
                                EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, groupDesc, allMembers, "", option);
                                // Stored in the field so the later callbacks and cleanup threads
                                // can reach it.
                                id = group.getGroupId();
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                                // The failure handling is posted to the UI thread because this
                                // code runs on the worker thread. It re-enables saving.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopWait();
                                        isOk = true;
                                        Toast.makeText(GroupInfoActivity.this,"创建群失败,请稍候再试",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }

                            // Server registration starts only after createGroup has returned, so
                            // id is already set.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sends the members, name, description, the 500 limit, both
                                    // switch flags and the Hyphenate id.
                                    NewsRequest.getInstance().groupTalk(userIdsStr,groupName,groupDesc,"500",isPublish1,isYunXu,id,new MDBaseResponseCallBack<GroupTalkResponse>() {
                                        @Override
                                        public void onError(Exception e) {
                                            stopWait();
                                            isOk = true;
                                            // Rolls back by destroying the Hyphenate group on a
                                            // new thread, the same way createGroup is kept off the
                                            // main thread. A failure here is only logged.
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        EMClient.getInstance().groupManager().destroyGroup(id);
                                                    } catch (HyphenateException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }).start();
                                        }

                                        @Override
                                        public void onResponse(GroupTalkResponse response) {
                                            // Saving is re-enabled here, before moditalkGroupInfo
                                            // has finished.
                                            isOk = true;
                                            myGroupId = response.getGroupTalkId();
                                            // Updates the new server group's name, description and
                                            // join flag, using the server id just received.
                                            NewsRequest.getInstance().moditalkGroupInfo(myGroupId,groupName,groupDesc,isYunXu,new MDBaseResponseCallBack<BaseResponse>() {
                                                @Override
                                                public void onError(Exception e) {
                                                    // Same rollback as a groupTalk failure, plus a
                                                    // failure toast; isOk is not reset on this path.
                                                    stopWait();
                                                    Toast.makeText(GroupInfoActivity.this,"创建群失败,请稍候再试",Toast.LENGTH_SHORT).show();
                                                    new Thread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                EMClient.getInstance().groupManager().destroyGroup(id);
                                                            } catch (HyphenateException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).start();
                                                }
                                                @Override
                                                public void onResponse(BaseResponse response) {
                                                    stopWait();
                                                    // temppath was required to be non-empty before the
                                                    // save started. The avatar upload runs
                                                    // asynchronously and is not waited for before this
                                                    // screen closes.
                                                    if(temppath != null){
                                                        commiteHead();
                                                        Intent intent = new Intent(GroupInfoActivity.this, ChatActivity.class);
                                                        // Opens ChatActivity with chatType 2 and the
                                                        // Hyphenate group id as userId.
                                                        intent.putExtra("chatType",2);
                                                        intent.putExtra("userId",id);
                                                        startActivity(intent);
                                                        TempActivity.getInstance().clear();
                                                        finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                }else {
                    Toast.makeText(GroupInfoActivity.this,"群头像，群名称或者群描述都不能为空",Toast.LENGTH_SHORT).show();
                    isOk = true;
                }
            }else {
                Toast.makeText(GroupInfoActivity.this,"创群的信息未完善，请填写完信息",Toast.LENGTH_SHORT).show();
                isOk = true;
            }
        }
    };

    //载图片
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the file at url and closes the stream in finally. A missing file is rethrown as
        // RuntimeException, while data that cannot be decoded makes decodeStream return null.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views, then cancels the toast held in t if one exists.
        ButterKnife.reset(this);
        if(t != null){
            t.cancel();
        }
    }
}
