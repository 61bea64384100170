/*
 * Lets an enterprise-mode user edit their profile. It loads the current user through
 * getCompanyIndex, fills the name, sex, company and phone views, and saves only name and sex
 * through updateUserForCompany. A successful save posts an UpdataMineInformationEvent and closes
 * the screen. An avatar change runs in stages: an action sheet picks camera or gallery,
 * ClipActivity crops the image, then an upload token is fetched and a recompressed copy is sent
 * through the app's upload manager. The camera file name in photoSaveName is shared between
 * launching the camera and reading its result, so it is kept in the instance state. The isClick
 * flag blocks a second save while one request is still running.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.controller.UserHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.GetCodeActivity;
import com.ixnelin.ixinghui.activity.activitymine.ChangeMobileActivity;
import com.ixnelin.ixinghui.event.UpdataMineInformationEvent;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.enterprise_response.EnterpriseMneResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.utils.AlertUtil;
import com.ixnelin.ixinghui.utils.CommonUtil;
import com.ixnelin.ixinghui.utils.ImageUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * The rows are registered with setOnClickListener(this), so this activity is their click listener
 * and onClick below decides what each row does.
 */
public class EnterpriseEditUserActivity extends BaseActivity {
    MyTitle myTitle;
    private RelativeLayout relHeadEditUser;
    private RelativeLayout relSexEditUser,relcompanyedituser;
    private RelativeLayout relrealnameedituser;
    private EditText etRealName,etCompany;
    private TextView tvSex,tvTel;
    private CircleImageView imgHead;
    private String mHeadPath;
    /**
     * Request codes for onActivityResult: PHOTOZOOM is the gallery pick, PHOTOTAKE the camera
     * capture, and IMAGE_COMPLETE the cropped result from ClipActivity.
     */
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int IMAGE_COMPLETE = 2; // 结果
    public static final int CROPREQCODE = 3;
    private RelativeLayout relTelEditUser;
    private ScrollView scroll_view;
    public  static final int JIANJIE = 112;
    public static final int XINHUIFAO= 111;
    /**
     * Stays null until request() gets a response, and initData does nothing while it is null.
     */
    private EnterpriseMneResponse.UserBean model;
    private Toast t;
    // 相册选择标记
    private static final int SELECT_LOCAL_IMAGE = 1;
    /**
     * These are action sheet positions, not request codes: index 0 is "拍照" (camera) and index 1 is
     * "从相册选择" (gallery), in the order the items are passed to AlertView in tanKuang.
     */
    private static final int CAMERAMAN_IMAGE = 0;
    /**
     * The camera writes to photoSavePath + photoSaveName, for example
     * ".../ClipHeadPhoto/cache/<millis>.png", and the PHOTOTAKE result rebuilds the same path from
     * these two fields.
     */
    private String photoSaveName;
    private String photoSavePath;
    private String jianjieStr="";
    private static final int BUSINESS = 10;
    private static final int JOB = 11;
    private static final int AREA = 12;
    /**
     * True from the moment Save is tapped until a validation check fails or the request returns,
     * so repeated taps are ignored.
     */
    private boolean isClick=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_edit_user);
        initView();
        // The restore must come after initView, because initTitle inside it sets photoSaveName to
        // a new timestamp; restoring later keeps the name the camera was given before the activity
        // was recreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoSaveName")) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result delivered to a recreated activity would look for a file
        // with a fresh timestamp name that was never written.
        outState.putString("photoSaveName", photoSaveName);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Fetches the user profile. Errors are ignored, so on failure the fields stay empty. A
     * response is applied only if the activity is not finishing and its views are bound.
     */
    private void request(){
        EnterpriseRequest.getInstance().getCompanyIndex(new MDBaseResponseCallBack<EnterpriseMneResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(EnterpriseMneResponse response) {
                // The model is stored even when the screen is finishing; only the view update is
                // skipped.
                model=response.getUser();
                    if (!isFinishing()){
                        if (imgHead != null){
                            initData();
                        }
                    }

            }
        });
    }

    /**
     * Copies model values into the views. An exception from any field is logged and stops the rest
     * of the filling, so later fields such as the phone may stay blank.
     */
    private void initData() {
        if (model != null) {
            try {
                if (model!=null) {
                    if (model.getHeadURL()!=null){
                        Glide.with(this).load(model.getHeadURL()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgHead);
                    }
                    if (model.getName() != null) {
                        etRealName.setText(model.getName());
                    }
                    // Sex codes map "1" to 男 and "2" to 女; any other value clears the text and
                    // shows the 请选择 hint. The save handler maps the text back to the same codes.
                    if ("1".equals(model.getSex())) {
                        tvSex.setHint("");
                        tvSex.setText("男");
                    } else if ("2".equals(model.getSex())) {
                        tvSex.setHint("");
                        tvSex.setText("女");
                    } else {
                        tvSex.setText("");
                        tvSex.setHint("请选择");
                    }
                }

                // An empty or "-" company name counts as unset and only shows the 未设置 hint, so the
                // field text stays empty.
                if (TextUtils.isEmpty(model.getCompanyName()) || "".equals(model.getCompanyName()) || "-".equals(model.getCompanyName())){
                    etCompany.setHint("未设置");
                }else {
                    etCompany.setText(model.getCompanyName());
                }
                // The focus listener is attached only after data arrives, so edits made before
                // loading finishes are not copied to UserHelper.
                etCompany.setOnFocusChangeListener(etCompanyListener);
                tvTel.setText(model.getPhoneNo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the company field loses focus, its trimmed text goes only into UserHelper; the save
     * request sends name and sex only.
     */
    private View.OnFocusChangeListener etCompanyListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String name = etCompany.getText().toString().trim();
                UserHelper.getHelper().setCompanyName(name);
            }
        }
    };
    /**
     * Binds the views and registers the head, sex and tel rows with onClick. It then calls
     * initTitle, which prepares the photo paths and the Save button, and starts the profile
     * request.
     */
    private void initView() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        relTelEditUser = (RelativeLayout) findViewById(R.id.rel_tel_edit_user);
        tvTel = (TextView) findViewById(R.id.tv_tel);
        relcompanyedituser = (RelativeLayout) findViewById(R.id.rel_company_edit_user);
        etCompany = (EditText) findViewById(R.id.et_company);
        myTitle = (MyTitle) findViewById(R.id.my_title_edit_user);
        relSexEditUser = (RelativeLayout) findViewById(R.id.rel_sex_edit_user);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        relrealnameedituser = (RelativeLayout) findViewById(R.id.rel_real_name_edit_user);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        relHeadEditUser = (RelativeLayout) findViewById(R.id.rel_head_edit_user);
        imgHead = (CircleImageView) findViewById(R.id.img_head);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        setViewBackgroundColor(scroll_view);
        relHeadEditUser.setOnClickListener(this);
        relSexEditUser.setOnClickListener(this);
        relTelEditUser.setOnClickListener(this);
        initTitle();
        request();
        tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(EnterpriseEditUserActivity.this, GetCodeActivity.class);
                // Tapping the phone text opens GetCodeActivity with extra QY set to 1.
                intent.putExtra("QY",1);
                startActivity(intent);
            }
        });
    }

    private String headParentPath = Environment.getExternalStorageDirectory()
            + File.separator + "ixinghui";
    private String fileName = "head.jpg";


    /**
     * Creates the ClipHeadPhoto/cache folder on external storage for camera output, picks an
     * initial photo file name, and sets up the title bar with its Save and back buttons.
     */
    private void initTitle() {
        File file = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto/cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        photoSavePath = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/";
        photoSaveName = System.currentTimeMillis() + ".png";
        myTitle.setBack(this);
        myTitle.setTitleName("编辑");
        myTitle.setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap while an earlier save is still running.
                if (isClick){
                    return;
                }
                isClick=true;
                String name = etRealName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(EnterpriseEditUserActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    // Each validation failure resets isClick before returning, so the user can fix
                    // the input and tap Save again.
                    isClick = false;
                    return;
                }
                // Names rejected by MathUtil.hanzi show the "2-10 Chinese characters" message and
                // are not sent.
                if (!MathUtil.hanzi(name)) {
                    Toast.makeText(EnterpriseEditUserActivity.this, "姓名只能为2-10个汉字", Toast.LENGTH_SHORT).show();
                    isClick = false;
                    return;
                }
                if (TextUtils.isEmpty(tvSex.getText().toString())) {
                    Toast.makeText(EnterpriseEditUserActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                    isClick = false;
                    return;
                }
                String sex;
                // Turns the displayed text back into the code sent to the server: 男 gives "1", 女
                // gives "2", and any other non-empty text gives "0".
                if ("男".equals(tvSex.getText().toString())) {
                    sex = "1";
                } else if ("女".equals(tvSex.getText().toString())) {
                    sex = "2";
                } else {
                    sex = "0";
                }

                // The wait indicator starts here, and both callbacks stop it and clear isClick,
                // whatever the outcome.
                startWait();
                EnterpriseRequest.getInstance().updateUserForCompany(name, sex, new MDBaseResponseCallBack<EnterpriseMneResponse>() {
                    @Override
                    public void onError(Exception e) {
                        isClick=false;
                        stopWait();
                        Toast.makeText(EnterpriseEditUserActivity.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(EnterpriseMneResponse response) {
                        isClick=false;
                        stopWait();
                        // Posted on the default EventBus before finishing, so subscribers can
                        // reload the profile they show.
                        EventBus.getDefault().post(new UpdataMineInformationEvent());
                        Toast.makeText(EnterpriseEditUserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

        });
        myTitle.setRightButtonVisible(true);

        myTitle.setBackButton(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Changing the avatar first needs external storage and the CAMERA permission from
        // PermissionsManager. If the permission call returns false, no sheet is shown here, and an
        // exception is only logged.
        if (v.getId() == R.id.rel_head_edit_user) {
            if (CommonUtil.haveSDCard()) {
                try {
                    if (PermissionsManager.getInstance().sureAndAskpermission(this, new String[]{Manifest.permission.CAMERA}, false, "")) {
                        tanKuang();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "没有SD卡!",Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.rel_sex_edit_user) {
            // The save handler reads tvSex's text, so whatever this alert leaves in tvSex decides
            // the sex code that is sent.
            AlertUtil.showSexAlert(this, tvSex);
        }
        if (v.getId() == R.id.rel_tel_edit_user) {
        }
    }

    //修改手机号
    private OnItemClickListener phoneListener = new OnItemClickListener() {
        // Only position 1 opens ChangeMobileActivity; other positions do nothing.
        @Override
        public void onItemClick(Object o, int position) {
            if (position == 1) {
                Intent intent = new Intent(EnterpriseEditUserActivity.this, ChangeMobileActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Shows a cancelable action sheet. The camera choice sends the capture to a file under
     * photoSavePath; the gallery choice opens a pick from external images. Both return through
     * onActivityResult.
     */
    private void tanKuang() {
        new AlertView(null, null, "取消", null, new String[]{"拍照", "从相册选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                switch (i) {
                    case CAMERAMAN_IMAGE:
                        // Each capture gets a new timestamp name, so an earlier photo is not
                        // overwritten and the result handler reads the file from this capture.
                        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                        // 激活相机
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri = Uri.fromFile(new File(
                                photoSavePath, photoSaveName));
                        openCameraIntent.putExtra("orientation", 0);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                imageUri);
                        startActivityForResult(openCameraIntent, PHOTOTAKE);
                        break;
                    case SELECT_LOCAL_IMAGE:
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(openAlbumIntent,
                                PHOTOZOOM);
                        break;
                }
            }

        }).setCancelable(true).show();
    }

    /**
     * Chains the avatar steps: gallery or camera result, then ClipActivity, then upload. A
     * successful branch breaks out to super.onActivityResult; a cancelled or empty result returns
     * early and skips it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTOZOOM://相册
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String imgPath;
                    String phone_model = Build.MODEL;
                    // If Build.MODEL contains one of these substrings, the Uri's own path is used
                    // as the file path; on other models the MediaStore DATA column is queried for
                    // it.
                    if (phone_model.contains("MI") || phone_model.contains("Mi") || phone_model.contains("Xiaomi")) {
                        // 小米机型直接取路径
                        imgPath = uri.getPath();
                    } else
                    {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Reads the first row's DATA column for the picked image.
                        Cursor cursor = managedQuery(uri, proj, null,
                                null, null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        imgPath = cursor.getString(column_index);

                    }
                    Intent intent = new Intent(EnterpriseEditUserActivity.this, ClipActivity.class);
                    intent.putExtra("path", imgPath);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                }
                return;
            case PHOTOTAKE://拍照
                if (resultCode == RESULT_OK) {
                    // Depends on photoSaveName still being the name given when the camera was
                    // launched, which is why it is saved in the instance state.
                    String path = photoSavePath + photoSaveName;
                    Uri.fromFile(new File(path));
                    Intent intent = new Intent(EnterpriseEditUserActivity.this, ClipActivity.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                }
                return;
            case IMAGE_COMPLETE://结果
                if (resultCode == RESULT_OK) {
                    // Kept in a field because the token callback below runs later and needs the
                    // cropped file path.
                    temppath = data.getStringExtra("path");
                    // The preview updates at once, before the token request or the upload has done
                    // anything.
                    imgHead.setImageBitmap(getLoacalBitmap(temppath));
                    // Fetches an upload token first. If that fails, nothing is stored or uploaded,
                    // though the preview already shows the new image, and a message says so.
                    LoginRequest.getInstance().head(new MDBaseResponseCallBack<HeadQNResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(EnterpriseEditUserActivity.this, "头像上传失败，请检查网络",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(HeadQNResponse response) {
                            // The local cropped path goes into UserHelper as soon as a token
                            // arrives, whatever the upload's outcome.
                            UserHelper.getHelper().setHead(temppath);
                            Bitmap bitmap= BitmapFactory.decodeFile(temppath);
                            String path = Environment.getExternalStorageDirectory()
                                    + File.separator + System.currentTimeMillis() + ".png";
                            // The cropped file is decoded and recompressed at quality 100 to a new
                            // timestamped PNG at the root of external storage, and that copy is
                            // what gets uploaded.
                            ImageUtils.compressBiamp(bitmap, path, 100);
                            File data = new File(path);
                            // 上传文件的名称，为空时由服务端决定
                            String key = null;
                            String token = response.getToken();
                            // A failed upload shows a short toast.
                            MyApp.getUploadManager().put(data, key, token, new UpCompletionHandler() {
                                @Override
                                public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                    // A null response info counts as a failure too. A successful
                                    // upload gives no message.
                                    if (responseInfo == null || !responseInfo.isOK()) {
                                        Toast.makeText(EnterpriseEditUserActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, null);
                        }
                    });
                    break;
                }
                return;
        }
        // Reached for request codes not handled above and after each successful branch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    String temppath;
    /**
     * Decodes a local file into a Bitmap and closes the stream in finally, ignoring close errors.
     * A missing file throws a RuntimeException, and data BitmapFactory cannot decode gives null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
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
         // Cancels the Toast kept in t, if any, so it does not outlive the screen.
         if (t != null) {
             t.cancel();
         }
    }

}
