/*
 * Runs the sign-up step where the user enters a name, company, industry and job, picks an avatar,
 * and submits them. Text watchers and activity results copy each value into shared preferences,
 * the UserHelper singleton and a local CompleteInfo as it changes. The avatar comes from the
 * camera or gallery, passes through ClipActivity, and is then uploaded with a token fetched by
 * LoginRequest.head. A location client started in onCreate supplies the area code, which the next
 * button sends with the UserHelper data to updateLogineUserInfo before opening NewFieldActivity.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.controller.UserHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.utils.ImageUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Description : 注册-完善资料
 */
public class CompleteInfoActivity extends BaseActivity {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.head)
    CircleImageView head;
    @InjectView(R.id.et_name)
    EditText et_name;
    @InjectView(R.id.business)
    RelativeLayout business;
    @InjectView(R.id.tv_business)
    TextView tv_business;
    @InjectView(R.id.et_company)
    EditText et_company;
    @InjectView(R.id.job)
    RelativeLayout job;
    @InjectView(R.id.tv_job)
    EditText tv_job;
    /**
     * Request codes for the industry and job pickers. They differ from the photo codes 0 to 3, so
     * onActivityResult can tell the results apart.
     */
    private static final int BUSINESS = 10;
    private static final int JOB = 11;
    private Toast t;
    private String photoSaveName;
    private String photoSavePath;
    /**
     * Request code for the ClipActivity result, whose "path" extra holds the cropped image file.
     */
    public static final int IMAGE_COMPLETE = 2;
    /**
     * Path of the cropped avatar. It stays null until a crop succeeds, and nextListener uses that
     * to decide whether to build a text avatar instead.
     */
    private String temppath;
    String path;
    /**
     * Request codes for the gallery pick and the camera capture; onActivityResult branches on
     * these values.
     */
    public static final int PHOTOZOOM = 0;
    public static final int PHOTOTAKE = 1;
    public static final int CROPREQCODE = 3;

    private String headImgUrl = "";
    /**
     * Collects the values entered on this screen, alongside the copies written to preferences and
     * UserHelper.
     */
    private CompleteInfo saveInfo = new CompleteInfo();

    /**
     * Runs after every edit, so each keystroke rewrites the trimmed name under "realName" in
     * preferences, in UserHelper and in saveInfo.
     */
    private TextWatcher nameListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = et_name.getText().toString().trim();
            MySharedpreferences.putString("realName", name);
            UserHelper.getHelper().setRealName(name);
            saveInfo.setRealName(name);
        }
    };
    /**
     * Same pattern as nameListener, for the company field, stored under "companyName".
     */
    private TextWatcher companyListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String company = et_company.getText().toString().trim();
            MySharedpreferences.putString("companyName", company);
            UserHelper.getHelper().setCompanyName(company);
            saveInfo.setCompany(company);
        }
    };

    /**
     * The action sheet appears only when the camera permission check returns true. Any exception
     * from the check is printed and nothing is shown.
     */
    private View.OnClickListener headListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (PermissionsManager.getInstance().sureAndAskpermission(CompleteInfoActivity.this, new String[]{Manifest.permission.CAMERA}

                        , false, "") == true) {
                    tanKuang();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private View.OnClickListener businessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CompleteInfoActivity.this, SelectBusinessActivity.class);
            startActivityForResult(intent, BUSINESS);
        }
    };
    private View.OnClickListener jobListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CompleteInfoActivity.this, SelectJobActivity.class);
            startActivityForResult(intent, JOB);
        }
    };
    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String name = et_name.getText().toString().trim();
            String company = et_company.getText().toString().trim();
            String business = tv_business.getText().toString().trim();
            String job = tv_job.getText().toString().trim();
            // With no cropped avatar and a non-empty name, a text avatar is built and uploaded.
            // This runs before the field checks below, so it also happens when the submission is
            // then rejected.
            if (TextUtils.isEmpty(temppath) && !TextUtils.isEmpty(name)) {
                // Takes the last character of the name: for example, "Ab" gives "b". The non-empty
                // check above keeps length - 1 at zero or more.
                final String oneName = name.substring(name.length() - 1);
                final Bitmap textImageBitMap = getTextImageBitMap(oneName);
                LoginRequest.getInstance().head(new MDBaseResponseCallBack<HeadQNResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(HeadQNResponse response) {
                        try {
                            String compressPath = Environment.getExternalStorageDirectory()
                                    + File.separator + System.currentTimeMillis() + ".png";
                            // The bitmap is written to a timestamped PNG at the external storage
                            // root, so the upload manager can send it as a file with the token
                            // from the response.
                            ImageUtils.compressBiamp(textImageBitMap, compressPath, 100);
                            final File data = new File(compressPath);
                            String key = null;
                            String token = response.getToken();
                            MyApp.getUploadManager().put(data, key, token,
                                    new UpCompletionHandler() {
                                        public void complete(String key, ResponseInfo info, JSONObject res) {

                                        }
                                    }, null);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The checks run in order, and only the first failing one shows a toast. Business is
            // checked only for emptiness and is not passed through MathUtil.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(company) || TextUtils.isEmpty(business) || TextUtils.isEmpty(job)) {
                Toast.makeText(CompleteInfoActivity.this, "信息不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (!MathUtil.hanzi(name)) {
                    Toast.makeText(CompleteInfoActivity.this, "真实姓名只能为2-10位", Toast.LENGTH_SHORT).show();
                } else if (!MathUtil.teshu(company)) {
                    Toast.makeText(CompleteInfoActivity.this, "公司名不能有特殊字符", Toast.LENGTH_SHORT).show();
                } else if (!MathUtil.teshu(job)) {
                    Toast.makeText(CompleteInfoActivity.this, "职位不能有特殊字符", Toast.LENGTH_SHORT).show();
                } else {
                    // tv_job is editable, so the typed value is written to UserHelper and
                    // preferences here rather than only from the JOB result.
                    UserHelper.getHelper().setPositionName(job);

                    MySharedpreferences.putString("positionName", job);
                    // loaction is set by the first successful location fix. If none has arrived
                    // yet, areaId is null.
                    String areaId = loaction;
                    UserHelper.getHelper().setAreaId(areaId);

                    // Both callbacks stop the wait indicator, so it is cleared whether the request
                    // fails or succeeds.
                    startWaitByios();
                    UserHelper helper = UserHelper.getHelper();
                    LoginRequest.getInstance().updateLogineUserInfo(helper, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(CompleteInfoActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                            stopWaitByios();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            try {
                                stopWaitByios();
                                // Only a successful response moves on to NewFieldActivity; this
                                // activity is not finished here.
                                Intent intent = new Intent(CompleteInfoActivity.this, NewFieldActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ActivityManager.getInstance().add(this);
        ButterKnife.inject(this);
        // initView must run after ButterKnife.inject because it uses the injected views. The saved
        // photoSaveName is read after it, so it replaces the fresh timestamp that initView
        // assigns.
        initView();
        // A saved name matters when returning from the camera app recreates this activity.
        // PHOTOTAKE rebuilds the path from photoSaveName, so the name must match the file the
        // camera wrote.
        if (savedInstanceState != null) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
        requestPermisssion();
        initLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output file name across recreation. photoSavePath is not saved because
        // initView recomputes it.
        outState.putString("photoSaveName", photoSaveName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the registration step each time the screen comes to the front.
        RegistManager.getInstance().saveStep("regist_steps_s1");

    }

    private void requestPermisssion() {
        try {
            // Passes the current MyApp.isAskSTORAGE value, then sets the flag to true for later
            // calls.
            PermissionsManager.getInstance().sureAndAskpermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}

                    , MyApp.isAskSTORAGE, "使用前需开启储存和电话权限");
            MyApp.isAskSTORAGE = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.complete_info));
        myTitle.setRightButton(getResources().getString(R.string.next), nextListener);
        // 照片的存储路径
        File file = new File(Environment.getExternalStorageDirectory(),
                "ClipHeadPhoto/cache");
        // Creates the cache directory that camera photos are written into; photoSavePath below
        // must name the same directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        photoSavePath = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/";
        // Default file name; tanKuang replaces it with a new timestamp before each camera launch.
        photoSaveName = System.currentTimeMillis() + ".png";
        head.setOnClickListener(headListener);
        business.setOnClickListener(businessListener);
        et_name.addTextChangedListener(nameListener);
        et_company.addTextChangedListener(companyListener);
    }

    private void tanKuang() {
        /**拍照或者从相册选择**/
        new AlertView(null, null, "取消", null,
                new String[]{"拍照", "从相册选择"},
                CompleteInfoActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 launches the camera, which writes the full image to photoSavePath +
                // photoSaveName. Position 1 opens the gallery picker for any image type.
                switch (position) {
                    case 0:
                        // A fresh name for each capture keeps photos from overwriting each other,
                        // and onSaveInstanceState preserves it for the PHOTOTAKE result.
                        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                        /**拍照**/
                        Intent openCameraIntent = new Intent(
                                "android.media.action.IMAGE_CAPTURE");
                        Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
                        openCameraIntent.putExtra("orientation", 0);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                imageUri);
                        startActivityForResult(openCameraIntent, PHOTOTAKE);
                        break;
                    case 1:
                        /**从相册中选择**/
                        Intent openAlbumIntent = new Intent(
                                Intent.ACTION_PICK);// 调用安卓系统的相册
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


    private AMapLocationClient mlocationClient;

    /**
     * Starts continuous high-accuracy positioning every 2000 ms with addresses enabled. The client
     * keeps running until onDestroy stops it.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        // 定位的相关设置
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A fix counts only when its error code is 0.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {// 定位成功
                        String province = "" + amapLocation.getProvince();
                        String city = "" + amapLocation.getCity();
                        String area = "" + amapLocation.getDistrict();

                        try {
                            // Only the first successful fix sets loaction, so the fixes that keep
                            // arriving every 2 seconds never change the area code.
                            if (loaction == null) {
                                loaction = "" + amapLocation.getAdCode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        // 设置定位模式为高精度模式
        mLocationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 定位间隔
        mLocationOption.setInterval(2000);
        // 开始定位
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    /**
     * Area code from the location client, read by nextListener when the form is submitted.
     */
    String loaction = null;

    // 加文字加水印

    public Bitmap getTextImageBitMap(String text) {
        // Draws the text on a 100 by 100 bitmap with the bg_text drawable as background, in bold
        // white at size 50, centred horizontally at x = 50.
        int width = 100;
        int height = 100;
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_text), 0, 0, photoPaint);
        photoPaint.setTextSize(50);
        photoPaint.setTypeface(Typeface.DEFAULT_BOLD);
        photoPaint.setColor(Color.WHITE);
        Paint.FontMetricsInt fm = photoPaint.getFontMetricsInt();
        int startx = width / 2;
        // Centres the text vertically. fm.top is negative, so with, say, top = -50 and bottom =
        // 10, the baseline is (100 - 10 + 50) / 2 = 70. The glyph box then spans 20 to 80, centred
        // on 50.
        int starty = (height - fm.bottom - fm.top) / 2;
        photoPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, startx, starty, photoPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
        canvas.restore();
        return icon;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three photo cases form a chain: a gallery or camera result opens ClipActivity, and
        // its IMAGE_COMPLETE result sets temppath and uploads the avatar.
        switch (requestCode) {
            case PHOTOZOOM:
                // A cancelled pick or a null intent is ignored without a message.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            Uri uri = data.getData();
                            String phone_model = Build.MODEL;
                            // On models whose name contains "MI", "Mi" or "Xiaomi", the URI path
                            // is used directly. Others resolve the file through the DATA column.
                            // Any failure shows a toast, and then no crop screen opens.
                            if (phone_model.contains("MI") || phone_model.contains("Mi") || phone_model.contains("Xiaomi")) {
                                path = uri.getPath();
                            } else {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = managedQuery(uri, proj, null, null, null);
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                cursor.moveToFirst();
                                path = cursor.getString(column_index);
                            }
                            // 启动截图界面
                            Intent intent = new Intent(CompleteInfoActivity.this,
                                    ClipActivity.class);
                            intent.putExtra("path", path);
                            startActivityForResult(intent, IMAGE_COMPLETE);

                        } catch (Exception e) {
                            Toast.makeText(CompleteInfoActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        } catch (Throwable throwable) {
                            Toast.makeText(CompleteInfoActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            // The camera returns no data here, so the path is rebuilt from the file named in
            // tanKuang's EXTRA_OUTPUT.
            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    /**得到图片摄像头**/
                    if (PHOTOTAKE == requestCode) {
                        path = photoSavePath + photoSaveName;
                        Uri uri = Uri.fromFile(new File(path));
                        Intent intent = new Intent(CompleteInfoActivity.this, ClipActivity.class);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, IMAGE_COMPLETE);
                    }
                } else {
                    // Returning here skips super.onActivityResult for a cancelled capture; the
                    // cancelled-crop branch below does the same.
                    return;
                }
                break;
            case IMAGE_COMPLETE:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK crop must return an intent carrying "path". getLoacalBitmap
                    // throws an unchecked exception for a missing file, and that exception leaves
                    // this method.
                    temppath = data.getStringExtra("path");
                    head.setImageBitmap(getLoacalBitmap(temppath));
                    LoginRequest.getInstance().head(new MDBaseResponseCallBack<HeadQNResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(CompleteInfoActivity.this, "头像上传失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(HeadQNResponse response) {
                            try {
                                // The image URL comes from the token response and is stored before
                                // the upload completes. A failed upload shows a short toast.
                                headImgUrl = response.getImageUrl();
                                saveInfo.setHeadImgUrl(headImgUrl);
                                // Preferences and UserHelper keep the local cropped path, while
                                // saveInfo keeps the remote URL from the response.
                                MySharedpreferences.putString("headImgUrl", temppath);
                                UserHelper.getHelper().setHead(temppath);

                                Bitmap bm = BitmapFactory.decodeFile(temppath);
                                String compressPath = Environment.getExternalStorageDirectory()
                                        + File.separator + System.currentTimeMillis() + ".png";
                                // The cropped file is decoded and re-encoded to a new timestamped
                                // PNG at the external storage root, and that copy is what gets
                                // uploaded.
                                ImageUtils.compressBiamp(bm, compressPath, 100);
                                final File data = new File(compressPath);
                                String key = null;
                                String token = response.getToken();
                                MyApp.getUploadManager().put(data, key, token,
                                        new UpCompletionHandler() {
                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                // A null info also counts as a failure.
                                                if (info == null || !info.isOK()) {
                                                    Toast.makeText(CompleteInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                        }, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    return;
                }
                break;
            case BUSINESS:
                // Unlike the photo cases, the two picker cases ignore resultCode and act whenever
                // an intent comes back. The value is copied to preferences, UserHelper, the label
                // and saveInfo.
                if (data != null) {
                    String business = data.getStringExtra("business");

                    MySharedpreferences.putString("business", business);
                    UserHelper.getHelper().setIndustyName(business);
                    tv_business.setText(business);
                    // Switches the label to colour c1 once a value has been picked.
                    tv_business.setTextColor(getResources().getColor(R.color.c1));
                    saveInfo.setBusiness(business);
                }

                break;
            case JOB:
                if (data != null) {
                    String job = data.getStringExtra("job");

                    MySharedpreferences.putString("job", job);
                    UserHelper.getHelper().setPositionName(job);
                    tv_job.setText(job);
                    tv_job.setTextColor(getResources().getColor(R.color.c1));
                    saveInfo.setJob(job);
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client ends the 2-second location updates begun in initLocation.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        if (t != null) {
            t.cancel();
        }
    }


    /**
     * Decodes the file at url into a Bitmap and closes the stream in finally. A missing file is
     * rethrown as a RuntimeException, while a failure to close is only printed.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
