/*
 * Builds the pickers and dialogs for editing a profile. One action sheet starts a camera or
 * gallery activity for a result. Another writes the chosen sex into a TextView and sends it
 * through MineRequest. A dialog tells the user a mobile number is already bound. Each method
 * builds its dialog and shows it at once. Results come back only through the caller's
 * onActivityResult, using the request codes it passed in, or through the request callback.
 */
package com.ixnelin.ixinghui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ixnelin.ixinghui.activity.activitymine.ChangeMobileActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.File;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class AlertUtil {

    /**
     * Position 0 starts the camera, which writes its picture to fileName inside filePath, and the
     * caller gets the result under requestCamera. Position 1 opens the image picker, whose result
     * comes back under localImage. Any other position starts nothing.
     */
    public static void showHeadAlert(final Activity activity,final String filePath,final String fileName,final int requestCamera,final int localImage){
        new AlertView(null, null, "取消", null, new String[]{"拍照", "从相册中选择"}, activity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    //使用intent调用系统提供的相机功能，使用MediaStore.ACTION_IMAGE_CAPTURE
                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //指定调用相机拍照后照片的储存路径
                    File pathFile = new File(filePath);
                    // The directory chain is created first so that the camera has a folder to
                    // write the picture into.
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    File file = new File(pathFile, fileName);
                    // Uri.fromFile gives a file URI, which is passed to the camera as
                    // EXTRA_OUTPUT.
                    Uri picUri = Uri.fromFile(file);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    getImageByCamera.putExtra("return-data", true);
                    activity.startActivityForResult(getImageByCamera, requestCamera);
                } else if (position == 1) {
                    // ACTION_PICK on the external images collection lets the user pick one image;
                    // the picked item arrives in the result data, not in a file.
                    Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(i, localImage);
                }
            }
        })
                .setCancelable(true)
                .show();
    }

    /**
     * Sets sexTv locally, then sends the choice: "男" is sent as "1" and anything else as "2". The
     * request is sent only when an option is chosen. On error sexTv is restored; the response
     * callback does nothing.
     */
    public static void showSexAlert(final Context context, final TextView sexTv){
        new AlertView(null, null, "取消", null, new String[]{"男", "女"}, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Any position other than the two options returns before the text is touched or a
                // request is sent.
                if (position != 0 && position != 1) {
                    return;
                }
                // The old text and hint are saved before they change so that onError can put both
                // back.
                final CharSequence oldText = sexTv.getText().toString();
                final CharSequence oldHint = sexTv.getHint();
                if (position == 0) {
                    sexTv.setHint("");
                    sexTv.setText("男");
                } else if (position == 1) {
                    sexTv.setHint("");
                    sexTv.setText("女");
                }

                String str;
                // The code comes from the text just set: tapping 男 (position 0) sends "1", and
                // tapping 女 (position 1) sends "2".
                if ("男".equals(sexTv.getText())) {
                    str = "1";
                } else {
                    str = "2";
                }

                MineRequest.getInstance().changeSex(str, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        sexTv.setHint(oldHint);
                        sexTv.setText(oldText);
                    }

                    @Override
                    public void onResponse(BaseResponse response) {

                    }
                });

            }
        })
                .setCancelable(true)
                .show();
    }

    /**
     * 设置手机号重复提示
     */
    public static void showMobileDuplicateAlert(final Context context){
        // The positive button opens ChangeMobileActivity, and the negative button only closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setMessage("您已绑定此手机号，可通过手机号+密码的方式登录识堂")
                .setPositiveButton("修改手机号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ChangeMobileActivity.class);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
