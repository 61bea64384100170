/*
 * Lets the signed-in user view and edit a profile. It loads the profile from the server with
 * MineRequest, fills the views in initData, and lets the user change fields in place or through
 * child screens started for a result. Pressing 保存 validates the input, copies it into the
 * UserHelper singleton and sends it with LoginRequest.updateUserInfo. The fields model,
 * jianjieStr, photoSavePath/photoSaveName and isClick carry state between the callbacks. For a new
 * avatar, tanKuang opens the camera or gallery; the result goes to ClipActivity for cropping, and
 * the cropped file is shown and then uploaded with a token fetched from the server.
 */
package com.ixnelin.ixinghui.activity.activitymine;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.controller.UserHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.SelectBusinessActivity;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.activity.activitynews.MyCode;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.event.UpdataMineInformationEvent;
import com.ixnelin.ixinghui.head.ClipActivity;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.HeadQNResponse;
import com.ixnelin.ixinghui.response.mine_response.MineResponse;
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
 * Implements View.OnClickListener so that one onClick serves both the injected row listeners and
 * the row that onCreate wires directly to this.
 */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.my_title_edit_user)
    FrameLayout myTitle;
    @InjectView(R.id.img_head)
    CircleImageView imgHead;
    @InjectView(R.id.rel_head_edit_user)
    RelativeLayout relHeadEditUser;
    @InjectView(R.id.et_real_name)
    EditText etRealName;
    @InjectView(R.id.rel_real_name_edit_user)
    RelativeLayout relRealNameEditUser;
    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.rel_sex_edit_user)
    RelativeLayout relSexEditUser;
    @InjectView(R.id.tv_industry_direction)
    TextView tvIndustryDirection;
    @InjectView(R.id.rel_industry_direction_edit_user)
    RelativeLayout relIndustryDirectionEditUser;
    @InjectView(R.id.et_company)
    EditText etCompany;
    @InjectView(R.id.rel_company_edit_user)
    RelativeLayout relCompanyEditUser;
    /**
     * Although it is named like a TextView, this is an EditText, so the position is typed in
     * place; the JOB result case can also overwrite it.
     */
    @InjectView(R.id.tv_career)
    EditText tvCareer;
    @InjectView(R.id.rel_career_edit_user)
    RelativeLayout relCareerEditUser;
    @InjectView(R.id.tv_work_address)
    TextView tvWorkAddress;
    @InjectView(R.id.rel_work_address_edit_user)
    RelativeLayout relWorkAddressEditUser;
    @InjectView(R.id.tv_tel)
    TextView tvTel;
    @InjectView(R.id.rel_tel_edit_user)
    RelativeLayout relTelEditUser;
    @InjectView(R.id.tv_xinhuino)
    TextView tvXinhuino;
    @InjectView(R.id.rel_xinhuino_edit_user)
    RelativeLayout relXinhuinoEditUser;

    @InjectView(R.id.img_qr)
    ImageView imgQr;
    @InjectView(R.id.rel_qr_edit_user)
    RelativeLayout relQrEditUser;
    @InjectView(R.id.rel_personal_desp_edit_user)
    RelativeLayout relPersonalDespEditUser;

    @InjectView(R.id.tv_jianjie)
    TextView tv_jianjie;

    private static final int CAMERAMAN_IMAGE = 0x00; //定义打开相机的请求标志
    //定义打开相册的请求标志
    private static final int SELECT_LOCAL_IMAGE = 0x01;
    //头像剪辑
    public static final int PHOTOZOOM = 0; // 相册/拍照
    /**
     * These request codes are shared by startActivityForResult and the switch in onActivityResult.
     * PHOTOZOOM is the gallery pick, PHOTOTAKE the camera shot and IMAGE_COMPLETE the ClipActivity
     * crop. Together with BUSINESS, JOB, AREA, XINHUIFAO and JIANJIE they must stay distinct,
     * because the switch tells results apart by code alone.
     */
    public static final int PHOTOTAKE = 1; // 相册/拍照
    public static final int IMAGE_COMPLETE = 2; // 结果
    public static final int CROPREQCODE = 3; // 结果
    public static final int XINHUIFAO = 111;
    public static final int JIANJIE = 112; // 简介

    private String mHeadPath;

    /**
     * Holds the profile from the last successful request. It stays null until the response
     * arrives, which is why the industry and address clicks pass null instead of dereferencing it.
     */
    private UserWithProperties model;

    private static final int BUSINESS = 10;

    private static final int JOB = 11;

    private static final int AREA = 12;

    /**
     * The camera writes its photo to photoSavePath + photoSaveName, and the PHOTOTAKE result
     * rebuilds the same path from both fields. For that reason photoSaveName is written to and
     * read from the saved instance state.
     */
    private String photoSavePath;
    private String photoSaveName;

    /**
     * These two views are looked up by hand in onCreate rather than injected, so ButterKnife.reset
     * does not clear them.
     */
    RelativeLayout rel_field_edit_user;

    ScrollView scroll_view;
    /**
     * Starts as "" and is replaced only by a non-empty server introduction or by the JIANJIE
     * result. It is sent as-is on save and given to PersonalDespActivity.
     */
    private String jianjieStr = "";

    /**
     * 保存等待
     */
    private boolean isClick = false;

    /**
     * When the company field loses focus, the trimmed text is written into UserHelper at once,
     * independent of the save button. The listener is attached only in initData, so it is active
     * only after the profile has loaded.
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
     * The order matters here. setContentView must run before findViewById and ButterKnife.inject.
     * Injection must come before initTitle, which uses tvCareer and myTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        rel_field_edit_user = (RelativeLayout) findViewById(R.id.rel_field_edit_user);
        setViewBackgroundColor(scroll_view);
        ButterKnife.inject(this);
        initTitle();
        // This restore has to come after initTitle, because initTitle overwrites photoSaveName
        // with a fresh timestamp. Swapping the two would lose the file name of a pending camera
        // shot.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoSaveName")) {
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
        // Replaces the listener that injection set on this row; both the old and the new listener
        // end in onClick.
        relIndustryDirectionEditUser.setOnClickListener(this);
        // Loads the profile asynchronously; the views keep their layout defaults until the
        // response arrives.
        request();

        rel_field_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditUserActivity.this, SelfFieldActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the camera file name. photoSavePath is rebuilt by initTitle on every create.
        outState.putString("photoSaveName", photoSaveName);
    }

    /**
     * onError is empty: if the request fails, model stays null and nothing is shown to the user.
     */
    private void request() {
        MineRequest.getInstance().mine(UserHelper.getHelper().getUserId(),
                new MDBaseResponseCallBack<MineResponse>() {

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(MineResponse response) {
                        model = response.getUserInfo();
                        // The response can arrive after the user has left. imgHead is null once
                        // onDestroy has run ButterKnife.reset, and isFinishing covers the time
                        // before that, so initData never touches views that have been torn down.
                        if (!isFinishing() && imgHead != null) {
                            initData();
                        }
                    }
                }
        );
    }

    /**
     * The whole fill runs inside one try. An exception thrown part-way stops the remaining fields
     * from being set and is only printed.
     */
    private void initData() {
        if (model != null) {
            try {
                if (model.getUser() != null) {
                    if (model.getUser().getHeadURL() != null) {
                        Glide.with(this).load(model.getUser().getHeadURL())
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgHead);
                    }
                    if (model.getUser().getName() != null) {
                        etRealName.setText(model.getUser().getName());
                    }
                    // Maps the server's sex code to display text: "1" gives 男, "2" gives 女, and
                    // any other value, null included, clears the text and shows 请选择. The save
                    // handler later sends this display text, not the code.
                    if ("1".equals(model.getUser().getSex())) {
                        tvSex.setHint("");
                        tvSex.setText("男");
                    } else if ("2".equals(model.getUser().getSex())) {
                        tvSex.setHint("");
                        tvSex.setText("女");
                    } else {
                        tvSex.setText("");
                        tvSex.setHint("请选择");
                    }
                }

                tvIndustryDirection.setText(model.getIndustyName());

                // A company name that is null, empty or "-" counts as unset. For example, "-"
                // leaves the field empty with the hint 未设置.
                if (!TextUtils.isEmpty(model.getCompanyName()) && !"".equals(model.getCompanyName())
                        && !"-".equals(model.getCompanyName())) {
                    etCompany.setText(model.getCompanyName());
                } else {
                    etCompany.setHint("未设置");
                }
                etCompany.setOnFocusChangeListener(etCompanyListener);

                if (!TextUtils.isEmpty(model.getPositionName()) && !"".equals(model
                        .getPositionName())
                        && !"-".equals(model.getPositionName())) {
                    tvCareer.setText(model.getPositionName());
                } else {
                    tvCareer.setHint("未设置");
                }

                tvWorkAddress.setText(model.getAreaName());
                tvTel.setText(model.getUser().getPhoneNo());
                //个人简介
                if (TextUtils.isEmpty(model.getIntroduce())) {
                    tv_jianjie.setHint("请输入");
                } else {
                    // Stores the introduction only when it is non-empty, so an empty one leaves
                    // jianjieStr at "".
                    jianjieStr = model.getIntroduce();
                    tv_jianjie.setText(model.getIntroduce());
                }
                // 号码设置后不可再修改
                if (TextUtils.isEmpty(model.getImeetId())) {
                    tvXinhuino.setHint("必填");
                } else {
                    tvXinhuino.setText(model.getImeetId());
                    // A disabled view does not dispatch clicks, so once an ID exists the
                    // XinhuiNoActivity screen can no longer be reached from here.
                    relXinhuinoEditUser.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides building the title bar, this method prepares the directory for camera photos and the
     * default photo name. onCreate relies on it running before photoSaveName is restored.
     */
    private void initTitle() {
        // The result of mkdirs is not checked; if creation fails, later camera output simply has
        // no directory to land in.
        File file = new File(Environment.getExternalStorageDirectory(), "ClipHeadPhoto/cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        photoSavePath = Environment.getExternalStorageDirectory() + "/ClipHeadPhoto/cache/";
        // The name is the current millisecond count plus ".png", for example 1234567890123.png;
        // tanKuang replaces it before each camera shot.
        photoSaveName = System.currentTimeMillis() + ".png";


        tvCareer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = tvCareer.getText().toString().trim();

                if (temp.length() >= 10) {

                }

            }
        });


        MyTitle title = new MyTitle(this);
        title.setTitleName("编辑");
        title.setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick blocks a second save while one is still in progress. Every failed check
                // below resets it to false, and both network callbacks reset it as well.
                if (!isClick) {
                    isClick = true;
                    String name = etRealName.getText().toString().trim();
                    String company = etCompany.getText().toString().trim();
                    // The checks run in this order and stop at the first failure, whose toast is
                    // shown. The company's character check comes before its emptiness check, so an
                    // empty company name is first passed to MathUtil.teshu.
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(EditUserActivity.this, "姓名不能为空", Toast.LENGTH_SHORT)
                                .show();
                        isClick = false;
                    } else if (!MathUtil.hanzi(name)) {
                        Toast.makeText(EditUserActivity.this, "姓名只能为2-10个汉字", Toast
                                .LENGTH_SHORT).show();
                        isClick = false;
                    } else if (!MathUtil.teshu(company)) {
                        Toast.makeText(EditUserActivity.this, "公司名不能有特殊字符", Toast
                                .LENGTH_SHORT).show();
                        isClick = false;
                    } else if (TextUtils.isEmpty(company)) {
                        Toast.makeText(EditUserActivity.this, "公司名不能为空", Toast
                                .LENGTH_SHORT).show();
                        isClick = false;
                    } else {
                        // Copies the current text of each view into the UserHelper singleton,
                        // which updateUserInfo receives as a whole. The values are trimmed display
                        // strings, such as 男 for sex.
                        UserHelper helper = UserHelper.getHelper();
                        helper.setRealName(name);
                        helper.setSex(tvSex.getText().toString().trim());
                        helper.setIndustyName(tvIndustryDirection.getText().toString().trim());
                        helper.setCompanyName(etCompany.getText().toString().trim());
                        helper.setPositionName(tvCareer.getText().toString().trim());
                        helper.setArea(tvWorkAddress.getText().toString().trim());
                        helper.setIntroduce(jianjieStr);

                        // Starts the wait indicator; each of the two callbacks below stops it with
                        // stopWait.
                        startWait();
                        LoginRequest.getInstance().updateUserInfo(helper, new
                                MDBaseResponseCallBack<BaseResponse>() {

                                    @Override
                                    public void onError(Exception e) {
                                        isClick = false;
                                        stopWait();
                                        Toast.makeText(EditUserActivity.this, "保存失败，请检查网络",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        isClick = false;
                                        stopWait();
                                        // Posts on the default EventBus before finishing, so any
                                        // subscriber gets the event while this screen is still
                                        // alive.
                                        EventBus.getDefault().post(new UpdataMineInformationEvent
                                                ());
                                        Toast.makeText(EditUserActivity.this, "保存成功", Toast
                                                .LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                    }
                }
            }
        });
        title.setRightButtonVisible(true);
        title.setBackButton(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // myTitle is the injected FrameLayout, which is why initTitle has to run after
        // ButterKnife.inject.
        myTitle.addView(title);
    }


    /**
     * Uses separate if statements instead of else-if. This works because each field holds a
     * different view, so any click matches at most one branch.
     */
    @OnClick({R.id.rel_head_edit_user, R.id.rel_sex_edit_user, R.id.rel_tel_edit_user,
            R.id.rel_xinhuino_edit_user, R.id.rel_qr_edit_user, R.id.rel_personal_desp_edit_user,
            R.id.rel_industry_direction_edit_user, R.id.rel_work_address_edit_user})
    @Override
    public void onClick(View v) {
        if (v == relHeadEditUser) {

            // The camera and crop files live on external storage, so the avatar picker is offered
            // only when CommonUtil.haveSDCard reports a card. The permission call gates tanKuang
            // on its returning true, and any exception it throws is only printed.
            if (CommonUtil.haveSDCard()) {
                try {
                    if (PermissionsManager.getInstance().sureAndAskpermission(EditUserActivity
                            .this, new String[]{Manifest.permission.CAMERA}, false, "")) {
                        tanKuang();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, "没有SD卡!", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == relSexEditUser) {
            AlertUtil.showSexAlert(this, tvSex);
        }

        //修改手机号
        if (v == relTelEditUser) {
            String s = tvTel.getText().toString();
            String title = "您已绑定此手机号，可通过\n" + "手机号+"
                    + "密码的方式" + "登录识堂";
            // The dialog's buttons are indexed 0 for 我知道了 and 1 for 修改手机号; phoneListener acts only
            // on index 1, and setCancelable(false) forces the user to choose one.
            new AlertView("修改手机号", title,
                    null,
                    null,
                    new String[]{"我知道了", "修改手机号"},
                    this,
                    AlertView.Style.Alert,
                    phoneListener)
                    .setCancelable(false).show();
        }

        if (v == relXinhuinoEditUser) {
            Intent intent = new Intent(this, XinhuiNoActivity.class);
            // The chosen ID comes back under the XINHUIFAO case in onActivityResult.
            startActivityForResult(intent, XINHUIFAO);
        }

        if (v == relQrEditUser) {
            Intent intent = new Intent(this, MyCode.class);
            intent.putExtra("userId", UserHelper.getHelper().getUserId());
            startActivity(intent);
        }

        if (v == relPersonalDespEditUser) {

            Intent intent = new Intent(this, PersonalDespActivity.class);

            String introduce;
            // Both the hint text 请输入 and null or empty values are turned into "", so the editor
            // opens blank. For example, after a JIANJIE result without the extra, jianjieStr is
            // null and "" is passed.
            if ("请输入".equals(jianjieStr)) {
                introduce = "";
            } else {
                if (TextUtils.isEmpty(jianjieStr)) {
                    introduce = "";
                } else {
                    introduce = jianjieStr;
                }
            }

            intent.putExtra("desp", introduce);
            startActivityForResult(intent, JIANJIE);

        }

        if (v == relIndustryDirectionEditUser) {
            Intent intent = new Intent(this, SelectBusinessActivity.class);
            // Passes the current industry id so the picker can preselect it; this is null when the
            // profile has not loaded yet.
            intent.putExtra("Industy", model == null ? null : model.getIndustyId());
            startActivityForResult(intent, BUSINESS);
        }


        if (v == relWorkAddressEditUser) {
            // Asks for the location permission. The area picker opens only when this returns true.
            boolean isGrant = PermissionsManager.getInstance().sureAndAskpermission(this, new String[]{Manifest
                    .permission.ACCESS_FINE_LOCATION}, false, "");
            if (isGrant) {
                Intent intent = new Intent(this, SelectAddressActivity.class);
                intent.putExtra("AreaName", model == null ? null : model.getAreaName());
                startActivityForResult(intent, AREA);
            }
        }
    }


    //修改手机号
    private OnItemClickListener phoneListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Position 1 is the second button, 修改手机号; position 0 only closes the dialog.
            if (position == 1) {

                Intent intent = new Intent(EditUserActivity.this, ChangeMobileActivity.class);
                startActivity(intent);
            }
        }
    };


    private String headParentPath = Environment.getExternalStorageDirectory() + File.separator +
            "ixinghui";

    private String fileName = "head.jpg";

    private void tanKuang() {

        new AlertView(null, null, "取消",
                null, new String[]{"拍照", "从相册选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is 拍照 and position 1 is 从相册选择. The 取消 button and any other position
                // fall through to default and do nothing.
                switch (position) {
                    case 0:
                        // A fresh timestamp name per shot makes each capture write a new file. The
                        // PHOTOTAKE case reads the file back through the same two fields.
                        photoSaveName = String.valueOf(System.currentTimeMillis()) + ".png";
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
                        openCameraIntent.putExtra("orientation", 0);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, PHOTOTAKE);
                        break;
                    case 1:
                        //从相册里面取相片
                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        // The gallery result returns under PHOTOZOOM with the picked item's Uri in
                        // data.
                        startActivityForResult(openAlbumIntent, PHOTOZOOM);
                        break;

                    default:
                        break;
                }

            }
        })
                .setCancelable(true)
                .show();
    }

    String temppath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The early returns in the PHOTOZOOM, PHOTOTAKE and IMAGE_COMPLETE cases, taken on cancel
        // or missing data, skip the super.onActivityResult call at the end. Every other path,
        // including any result for the BUSINESS, JOB, AREA, XINHUIFAO or JIANJIE codes, reaches
        // it.
        switch (requestCode) {

            case PHOTOZOOM:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                String imagePath = null;
                String phone_model = android.os.Build.MODEL;
                // The model-name checks are case-sensitive substring matches. A matching model
                // takes the Uri's path directly, while a model string with only a lowercase "mi"
                // matches none and goes through the MediaStore query.
                if (phone_model.contains("MI") || phone_model.contains("Mi") ||
                        phone_model.contains("Xiaomi")) {
                    imagePath = uri.getPath();
                } else {
                    String[] pro = {MediaStore.Images.Media.DATA};
                    // Reads the file path from the MediaStore DATA column of the first row.
                    // managedQuery leaves the cursor under the activity's management.
                    Cursor cursor = managedQuery(uri, pro, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(columnIndex);
                }
                // Both the gallery and the camera paths end here, handing a file path to
                // ClipActivity, whose result comes back as IMAGE_COMPLETE.
                Intent intent3 = new Intent(this, ClipActivity.class);
                intent3.putExtra("path", imagePath);
                startActivityForResult(intent3, IMAGE_COMPLETE);


                break;

            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the path that tanKuang gave the camera, which is why photoSaveName
                    // has to survive recreation.
                    String path = photoSavePath + photoSaveName;
                    Uri uri2 = Uri.fromFile(new File(path));
                    Intent intent2 = new Intent(this, ClipActivity.class);
                    intent2.putExtra("path", path);
                    startActivityForResult(intent2, IMAGE_COMPLETE);
                    break;
                }
                return;

            case IMAGE_COMPLETE:
                if (resultCode == RESULT_OK) {
                    // ClipActivity returns the cropped file's path under the extra "path". It is
                    // kept in a field so that the async callback below can read it.
                    temppath = data.getStringExtra("path");


                    // Shows the cropped image at once, before any upload. getLoacalBitmap throws
                    // RuntimeException if the file is missing.
                    imgHead.setImageBitmap(getLoacalBitmap(temppath));

                    // The first call fetches an upload token. Only once it succeeds is the image
                    // re-encoded and sent with the UploadManager. A token failure and an upload
                    // failure each show their own toast, and a successful upload stays silent.
                    LoginRequest.getInstance().head(new MDBaseResponseCallBack<HeadQNResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(EditUserActivity.this, "头像上传失败，请检查网络",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(HeadQNResponse response) {
                            // UserHelper gets the local cropped path here, before the upload has
                            // finished.
                            UserHelper.getHelper().setHead(temppath);

                            Bitmap bitmap = BitmapFactory.decodeFile(temppath);
                            String compressPath = Environment.getExternalStorageDirectory()
                                    + File.separator + System.currentTimeMillis() + ".png";
                            // Re-encodes the image to a new timestamped .png at the root of
                            // external storage, and that file is what gets uploaded.
                            ImageUtils.compressBiamp(bitmap, compressPath, 100);
                            File data = new File(compressPath);
                            String key = null;
                            String token = response.getToken();
                            UploadManager uploadManager = MyApp.getUploadManager();
                            uploadManager.put(data, key, token, new
                                    UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info,
                                                             JSONObject response) {
                                            if (info == null || !info.isOK()) {
                                                Toast.makeText(EditUserActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, null);
                        }
                    });


                    break;
                }
                return;
            case BUSINESS:
                // resultCode is not checked in these cases: any result that carries data is
                // applied, and a result without data changes nothing.
                if (data != null) {
                    String business = data.getStringExtra("business");
                    UserHelper.getHelper().setIndustyName(business);
                    tvIndustryDirection.setText(business);
                    tvIndustryDirection.setTextColor(getResources().getColor(R.color.c1));
                }
                break;
            case JOB:
                if (data != null) {
                    String job = data.getStringExtra("job");
                    UserHelper.getHelper().setPositionName(job);

                    // A null, empty or "-" job only clears the hint and leaves the current text as
                    // it is, even though UserHelper has already received that value.
                    if (TextUtils.isEmpty(job) || "-".equals(job) || "".equals(job)) {
                        tvCareer.setHint("");
                    } else {
                        tvCareer.setText(job);
                        tvCareer.setTextColor(getResources().getColor(R.color.c1));
                    }
                }
                break;
            case AREA:
                if (data != null) {
                    tvWorkAddress.setText(data.getStringExtra("area"));
                }
                break;

            case XINHUIFAO:
                if (data != null) {
                    tvXinhuino.setText(data.getStringExtra("xinhui"));
                }
                break;

            case JIANJIE:
                if (data != null) {
                    // If the extra is missing, jianjieStr becomes null; the introduction row's
                    // click maps null back to "" before opening the editor.
                    jianjieStr = data.getStringExtra("jianjie");
                    tv_jianjie.setText(jianjieStr);
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 加载本地图片
     *
     * @param url
     * @return
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Closes the stream in finally whether or not decoding succeeds, and ignores close errors.
        // A missing file becomes a RuntimeException for the caller. An undecodable file makes
        // decodeStream return null, and the ImageView then shows no image.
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
        // Resetting nulls the injected views, and that null imgHead is what lets request's
        // callback skip initData after the screen is gone.
        ButterKnife.reset(this);
        if (t != null) {
            t.cancel();
        }
    }

    private Toast t;
}
