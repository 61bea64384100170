/*
 * Builds the first screen for writing a topic: a title and a content field with live length
 * counters, an anonymity switch, a grid of up to 30 attached images taken from the camera or the
 * gallery, and dictation by holding a voice button. Leaving with text entered asks whether to keep
 * a draft of title and content through DraftManager, and onCreate fills the fields back from any
 * stored draft. The next button passes title, content, the anonymity flag and the image paths to
 * PublishTopicFieldActivity. A global layout listener measures the soft keyboard so the bottom
 * panel takes its height, and the keyboard, photo and voice icons switch which panel shows. The
 * images list backs the grid adapter, and fileName links a camera launch to its result, surviving
 * recreation through saved state.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.utils.ImageLoaderUtil;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.imagepickerdemo.imageloader.GlideImageLoader;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.customeviews.MyAlertDialog;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.draft.TopicS1;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.utils.JsonParser;
import com.ixnelin.ixinghui.view.CustomLinear;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishTopicActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.topic_title)
    EditText topic_title;
    @InjectView(R.id.topic_content)
    EditText topic_content;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    @InjectView(R.id.anonymity)
    CustomLinear anonymity;
    @InjectView(R.id.rl_key_board)
    RelativeLayout rl_key_board;
    @InjectView(R.id.iv_keyboard)
    ImageView iv_keyboard;
    @InjectView(R.id.iv_photo)
    ImageView iv_photo;
    @InjectView(R.id.fl_key_height)
    RelativeLayout fl_key_height;
    @InjectView(R.id.ll_phone)
    LinearLayout ll_phone;
    @InjectView(R.id.gv_publish_topic)
    GridView gv_publish_topic;
    @InjectView(R.id.iv_voice)
    ImageView iv_voice;
    @InjectView(R.id.rl_yuyin)
    RelativeLayout rl_yuyin;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.img_voice)
    ImageView img_voice;


    private MyAdapter adapter;
    /**
     * Request code matched in onActivityResult to tell a gallery result apart from a camera
     * result.
     */
    private static final int IMAGE_PICKER = 1;//启动手机相册的标志
    private static final int CAMERA = 2;//启动拍照

    /**
     * Static, so the last measured keyboard height is shared by every instance of this activity.
     */
    private static int keyboardHeight = 0;

    /**
     * Mirrors the switch; only mySwitchListener changes it, and nextListener hands it to the next
     * screen.
     */
    boolean isAnonmity = false;

    /**
     * Folder for camera photos under the external storage root; tanKuang creates it when it does
     * not exist yet.
     */
    private String filePath = Environment.getExternalStorageDirectory() + File.separator + "ixinghui";
    private String fileName;
    private String allpath;

    /**
     * Has a side effect: it stores the new name in fileName, which getAllpath reads later. For
     * example, a clock value of 1234 gives "1234.jpg".
     */
    private String getFileName() {
        fileName = System.currentTimeMillis() + ".jpg";
        return fileName;
    }

    /**
     * Rebuilds the full path from fileName rather than from a fresh name, so it points at the
     * photo whose name was made when the camera was launched.
     */
    private String getAllpath() {
        allpath = filePath + File.separator + fileName;
        return allpath;
    }

    /**
     * The same list object is given to MyAdapter, so adding to or removing from it and then
     * calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();

    private MySwitch mySwitch;

    /**
     * Created on first use and then reused by both the title back button and the hardware back
     * key.
     */
    private MyAlertDialog saveDraft;

    /**
     * Cached trimmed text. The text watchers, isNeedSave and saveDraft refresh it, and
     * nextListener sends these values on.
     */
    String title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name before any result arrives, so a photo taken while the
        // activity was recreated is still found.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_publish_topic);
        // Must run before the init calls below, because they all use the injected views.
        ButterKnife.inject(this);
        ActivityManager.getInstance().add(this);
        // Fills the frame list first, because the voice touch handler reads imgIds.get(0) when the
        // finger is lifted.
        initImg();
        setOntouchListener();
        initView();
        initImagePick();
        getKeyboardHight();
    }

    private void initView() {
        myTitle.setBackButton(-1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedSave()) {
                    // The dialog and its listeners are built once; later back presses only show it
                    // again.
                    if (saveDraft == null) {
                        saveDraft = new MyAlertDialog(PublishTopicActivity.this,
                                R.style.add_dialog, null, "是否保存草稿？");
                        saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                saveDraft();
                                saveDraft.dismiss();
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                // Declining clears the stored draft, so an older draft is not
                                // filled back in on the next visit.
                                DraftManager.getInstance().clearTourS1();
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

        myTitle.setTitleName(getResources().getString(R.string.public_topic));


        myTitle.setRightButton(getResources().getString(R.string.next), nextListener);

        topic_title.addTextChangedListener(titleListener);
        topic_content.addTextChangedListener(contentListener);


        anonymity.setTV(getResources().getString(R.string.public_topic_anonymity));
        anonymity.setRightContent(2);
        mySwitch = anonymity.getSwitch();
        mySwitch.setSwitchListener(mySwitchListener);


        // Sets the dictation target to the content field; until the content field gains focus,
        // type stays 0 and updateText inserts nothing.
        topic_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    type=2;
                }
            }
        });

        // Runs after both watchers are added, so the draft's setText calls also update the
        // counters and the cached title and content.
        setDraft();

        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select1();
            }
        });
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the camera or gallery chooser only when the camera permission check
                    // returns true; any exception is printed and ignored.
                    if (PermissionsManager.getInstance().sureAndAskpermission(PublishTopicActivity.this,
                            new String[]{Manifest.permission.CAMERA}, false, "")) {
                        tanKuang();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //选中键盘
    private void select1() {
        // initSelect first disables all three icons; each mode then re-enables the two icons it
        // did not select, so the selected one cannot be tapped again. Keyboard mode shows the
        // panel and its spacer, hides the voice area and asks for the keyboard.
        initSelect();
        iv_keyboard.setSelected(true);
        iv_voice.setClickable(true);
        iv_photo.setClickable(true);
        rl_key_board.setVisibility(View.VISIBLE);
        fl_key_height.setVisibility(View.VISIBLE);
        rl_yuyin.setVisibility(View.GONE);
        openK();
    }

    //选中照片
    private void select2() {
        initSelect();
        iv_photo.setSelected(true);
        iv_voice.setClickable(true);
        iv_keyboard.setClickable(true);
        rl_key_board.setVisibility(View.GONE);
        // Photo mode hides both the panel and the spacer and closes the keyboard, leaving the
        // image grid in view.
        fl_key_height.setVisibility(View.GONE);
        rl_yuyin.setVisibility(View.GONE);
        closeK();
    }

    //选中语音
    private void select3() {
        initSelect();
        iv_voice.setSelected(true);
        iv_keyboard.setClickable(true);
        iv_photo.setClickable(true);
        rl_key_board.setVisibility(View.VISIBLE);
        fl_key_height.setVisibility(View.VISIBLE);
        // Voice mode keeps the spacer, which has the measured keyboard height, and shows the voice
        // area in place of the keyboard. It leaves iv_voice unclickable, and the layout listener
        // relies on that.
        rl_yuyin.setVisibility(View.VISIBLE);
        closeK();
    }

    //将高亮取消
    private void initSelect() {
        iv_keyboard.setSelected(false);
        iv_photo.setSelected(false);
        iv_voice.setSelected(false);
        iv_keyboard.setClickable(false);
        iv_photo.setClickable(false);
        iv_voice.setClickable(false);
    }

    //打开键盘
    private void openK() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested for the content field, and only while the input method reports
        // itself active.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.showSoftInput(topic_content, InputMethodManager.SHOW_FORCED);
        }
    }

    //关闭键盘
    private void closeK() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            // Hides the keyboard using the content field's window token, which works whichever
            // field has focus.
            imm.hideSoftInputFromWindow(topic_content.getWindowToken(), 0);
        }
    }

    /**
     * Grid adapter that shows one thumbnail for each picked image plus a last add tile. datas is
     * the activity's images list, not a copy.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<ImageItem> datas;

        public MyAdapter(Context context, List<ImageItem> datas) {
            this.context = context;
            this.datas = datas;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile, so an empty list still shows a single add cell.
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
            // Inflates a fresh cell on every call and ignores convertView, so each cell's
            // listeners capture the position it is drawn at now.
            View view = inflater.inflate(R.layout.item_publish_dynamic_grid, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
            // The position equal to the list size is the add tile. With 2 images, positions 0 and
            // 1 show thumbnails and position 2 shows the add button.
            if (datas.size() == position) {
                img_delete.setVisibility(View.GONE);
                img.setBackgroundResource(R.drawable.add4);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (PermissionsManager.getInstance().sureAndAskpermission(PublishTopicActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, false, "")) {
                                tanKuang();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ImageLoaderUtil.displayFromSDCard(datas.get(position).path, img);
                img_delete.setVisibility(View.VISIBLE);
                img_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the cell was drawn, then refreshes
                        // through the activity's adapter field; the two lists are the same object.
                        images.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }
    }

    /**
     * Closes the keyboard first, then shows an action sheet. Index 0 launches the camera, index 1
     * opens the gallery picker, and cancel does nothing.
     */
    private void tanKuang() {
        closeK();

        new AlertView(null, null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    // Asks the camera to write into a new timestamp-named file in filePath. That
                    // name stays in fileName, and onActivityResult rebuilds the path from it.
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    File pathFile = new File(filePath);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    File file = new File(pathFile, getFileName());
                    Uri picUri = Uri.fromFile(file);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    getImageByCamera.putExtra("return-data", true);
                    startActivityForResult(getImageByCamera, CAMERA);
                }
                if (position == 1) {
                    //打开相册选择
                    Intent intent = new Intent(PublishTopicActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, IMAGE_PICKER);
                }
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are recognised by the picker's own result code, not RESULT_OK. The
        // camera branch is checked only when the result code is something else.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data == null) {
                return;
            }
            if (requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images_list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Drops empty, missing or oversized files before the limit is applied.
                List<ImageItem> treList = imageSize(images_list);
                // Fills only the slots left up to 30. With 28 images and 5 valid picks, add_num is
                // 2, so the toast shows and just the first 2 picks are added.
                if (images.size() <= 30) {
                    int add_num = 30 - images.size();
                    if (treList.size() > add_num) {
                        Toast.makeText(this, "最多只能添加30张图片", Toast.LENGTH_SHORT).show();
                        for (int i = 0; i < add_num; i++) {
                            images.add(treList.get(i));
                        }
                    } else {
                        images.addAll(treList);
                    }
                    initData();
                }
            }
        } else if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                // Adds the photo at the path rebuilt from fileName while fewer than 30 images are
                // attached; otherwise it only shows a toast.
                if (images.size() < 30) {
                    ImageItem item = new ImageItem();
                    item.path = getAllpath();
                    images.add(item);
                    initData();
                } else {
                    Toast.makeText(this, "最多只能选择30张", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The adapter normally already exists from initImagePick, so this usually just refreshes the
     * grid.
     */
    private void initData() {
        if (adapter == null) {
            adapter = new MyAdapter(this, images);
            gv_publish_topic.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }

    /**
     * Keeps files whose size is above 0 and below 5 MiB, which is 5,242,880 bytes. A missing file
     * has length 0 and is dropped. A null or empty input returns an empty list, and a single toast
     * is shown if anything was dropped.
     */
    private List<ImageItem> imageSize(List<ImageItem> list) {
        List<ImageItem> list1 = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ImageItem imageItem : list) {
                String path = imageItem.path;
                File file = new File(path);
                if (file.length() > 0 && file.length() < 5 * 1024 * 1024) {
                    list1.add(imageItem);
                }
            }
            if (list1.size() < list.size()) {
                Toast.makeText(this, "你选中的图必须少于5M", Toast.LENGTH_SHORT).show();
            }
        }
        return list1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Catches the back key only when title or content has text. It returns true so the
        // activity stays open while the dialog decides; otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isNeedSave()) {
            if (saveDraft == null) {
                saveDraft = new MyAlertDialog(this, R.style.add_dialog, null, "是否保存草稿？");
                saveDraft.setPositiveClickListener(new MyAlertDialog.OnBtnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        saveDraft();
                        saveDraft.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        DraftManager.getInstance().clearTourS1();
                        saveDraft.dismiss();
                        finish();
                    }
                });
            }
            saveDraft.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TextWatcher titleListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the trimmed field text rather than s, so leading and trailing spaces are not
            // counted: "  ab " shows 2/25. The counter only displays the length; it does not cap
            // it.
            title = topic_title.getText().toString().trim();
            int length = 0;
            if (!TextUtils.isEmpty(title)) {
                length = title.length();
            }
            tv_title.setText(length + "/25");
        }
    };

    private TextWatcher contentListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            content = topic_content.getText().toString().trim();
            int length = 0;
            if (!TextUtils.isEmpty(content)) {
                length = content.length();
            }
            // Same trimmed count for the content field, shown against 2000.
            tv_content.setText(length + "/2000");
        }
    };

    private View.OnClickListener nextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = topic_title.getText().toString().trim();
            String content = topic_content.getText().toString().trim();

            // Only the title is required; empty content is allowed.
            if (TextUtils.isEmpty(topic_title.getText().toString().trim())) {
                Toast.makeText(PublishTopicActivity.this, "发布的标题不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Paths follow the grid order of images; with no images an empty list is passed.
                List<String> paths = new ArrayList<String>();
                if (images.size() > 0) {
                    for (ImageItem imageItem : images) {
                        paths.add(imageItem.path);
                    }
                }
                // Passes the cached fields that the watchers keep up to date, together with the
                // current anonymity flag.
                PublishTopicFieldActivity.startSelf(PublishTopicActivity.this, PublishTopicActivity.this.title,
                        PublishTopicActivity.this.content, isAnonmity, paths);
            }
        }
    };

    //开关监听
    private MySwitch.SwitchClickListener mySwitchListener = new MySwitch.SwitchClickListener() {
        @Override
        public void setSwitchClickListener() {
            // Reads the switch's selected state after each click, so isAnonmity always matches the
            // last toggle.
            isAnonmity = mySwitch.isSelected();
        }
    };

    /**
     * On every layout pass, compares the root view height with the bottom of the visible window
     * frame. A gap larger than a third of the screen counts as an open keyboard. For example, root
     * 1920 and r.bottom 1100 give 820, which is above 640, so the panel shows and the spacer is
     * set to 820.
     */
    private void getKeyboardHight() {
        final RelativeLayout myLayout = (RelativeLayout) findViewById(R.id.rl_topic_key);
        myLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                myLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = myLayout.getRootView().getHeight();
                // When the keyboard is closed, r.bottom is close to the full height, so the
                // difference stays small.
                int heightDifference = screenHeight - r.bottom;

                boolean visible = heightDifference > screenHeight / 3;

                if (visible) {
                    rl_key_board.setVisibility(View.VISIBLE);
                    keyboardHeight = heightDifference;
                    ViewGroup.LayoutParams params = fl_key_height.getLayoutParams();
                    params.height = keyboardHeight;
                    fl_key_height.setLayoutParams(params);
                } else {
                    // When the keyboard closes, the panel hides unless voice mode is active; only
                    // there does iv_voice stay unclickable after select3.
                    if (iv_voice.isClickable())
                        rl_key_board.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Configures the shared picker singleton. Its select limit of 30 matches the cap in
     * onActivityResult, and cropping is turned off. The adapter is attached here, so the add tile
     * shows before any image is chosen.
     */
    private void initImagePick() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(30);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        adapter = new MyAdapter(this, images);
        gv_publish_topic.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file name so onCreate can restore it after the activity is
        // recreated.
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer before the views are reset, and nulls it so no further calls
        // reach it.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
        ButterKnife.reset(this);
    }

    //语音识别
    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Press and hold: the down event starts the icon animation and a dictation session, and
     * lifting or cancelling stops both and shows the first frame again. Returning true keeps the
     * rest of the gesture, including the up event, coming to this listener.
     */
    private void setOntouchListener() {
        tv.setText(getResources().getString(R.string.report_text));
        img_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch event, but only asks for the microphone when it is not
                // granted yet.
                quanxian();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tv.setText(getResources().getString(R.string.report_text2));
                        startTimer();
                        initXunFei();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        tv.setText(getResources().getString(R.string.report_text));
                        stopTimer();
                        if (mIat != null)
                            mIat.stopListening();
                        img_voice.setImageResource(imgIds.get(0));
                        break;
                }
                return true;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void quanxian() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager
                .PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 22);
        }
    }

    /**
     * Reuses an existing timer or task, otherwise creates them. The task posts message 1 to the
     * handler every 300 ms starting at once, so frame changes happen on the main thread.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, 0, 300);
    }


    //科大讯飞语音识别
    private SpeechRecognizer mIat;
    private int imgPos = 0;
    private List<Integer> imgIds = new ArrayList<>();
    /**
     * Each tick shows the frame at imgPos and then moves forward.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After frame 4, imgPos becomes 5 and wraps back to 1. The sequence is
            // 0,1,2,3,4,1,2,3,4,…, so frame 0 shows only at the start and after stopTimer.
            if (imgPos > 4) {
                imgPos = imgPos - 4;
            }
            img_voice.setImageResource(imgIds.get(imgPos));
            imgPos++;
        }
    };

    /**
     * Insertion order is kept, so partial results join in the order they arrive; a repeated sn
     * replaces its earlier text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    private void initXunFei() {
        // The recognizer is created on the first press and reused after that.
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(this, null);
        }
        // 设置识别引擎
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语音输入语言，zh_cn为简体中文
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");
        // 开始听写
        mIatResults.clear();
        // The results map is cleared just before this, so each press starts a new transcript; the
        // recognition callbacks go to mRecoListener.
        mIat.startListening(mRecoListener);
    }

    /**
     * Cancels and nulls both the timer and the task, so the next startTimer creates fresh ones;
     * imgPos goes back to 0 so the animation restarts at the first frame.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        imgPos = 0;
    }

    /**
     * Five animation frames, indexed 0 to 4 by the handler and the touch listener.
     */
    private void initImg() {
        imgIds.add(R.drawable.voicebutton1);
        imgIds.add(R.drawable.voicebutton2);
        imgIds.add(R.drawable.voicebutton3);
        imgIds.add(R.drawable.voicebutton4);
        imgIds.add(R.drawable.voicebutton5);
    }

    private RecognizerListener mRecoListener = new RecognizerListener() {
        // 听写结果回调接口，返回Json格式结果；
        // 一般情况下会通过onResult 接口多次返回结果，完整的识别内容是多次结果的累加；
        // isLast 等于true 时会话结束。
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        // 会话发生错误回调接口
        public void onError(SpeechError error) {
            // Shows the recognizer's own error description in a toast; the text fields are left as
            // they are.
            Toast.makeText(PublishTopicActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show(); // 获取错误码描述
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Target for dictated text: 1 is the title, 2 is the content, and any other value inserts
     * nothing. Only the content focus listener sets it, to 2.
     */
    private int type;
    /**
     * Parses each partial result, stores its text under the JSON sn value, and joins every stored
     * piece in arrival order. Only the last result is written to a field. For example, pieces "ab"
     * and "cd" become "abcd". If the JSON cannot be read, sn stays null and the text is stored
     * under a null key.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        if (isLast) {
            updateText(resultBuffer.toString());
        }
    }


    //判断给哪个text插入文字
    private void updateText(String text) {
        // Appends to the trimmed current text. setText fires the watchers, so the counters and
        // cached fields update too.
        String temp1 = topic_title.getText().toString().trim();
        String temp2 = topic_content.getText().toString().trim();
        switch (type) {
            case 1:
                topic_title.setText(temp1 + text);
                break;
            case 2:
                topic_content.setText(temp2 + text);
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    /**
     * Also refreshes the cached title and content. It returns true when either field has text
     * after trimming.
     */
    private boolean isNeedSave() {
        title = topic_title.getText().toString().trim();
        content = topic_content.getText().toString().trim();
        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
    }

    /**
     * Only title and content go into the draft; images and the anonymity flag are not saved.
     */
    private void saveDraft() {
        title = topic_title.getText().toString().trim();
        content = topic_content.getText().toString().trim();
        TopicS1 s1 = new TopicS1(title, content);
        DraftManager.getInstance().saveTourS1(s1);
    }

    /**
     * Fills each field only when its draft part is not empty, so an empty draft field does not
     * clear the text already there.
     */
    private void setDraft() {
        if (DraftManager.getInstance().hasTourS1()) {
            TopicS1 s1 = DraftManager.getInstance().getTourS1();
            if (!TextUtils.isEmpty(s1.getTitle())) {
                topic_title.setText(s1.getTitle());
            }
            if (!TextUtils.isEmpty(s1.getContent())) {
                topic_content.setText(s1.getContent());
            }
        }
    }


}
