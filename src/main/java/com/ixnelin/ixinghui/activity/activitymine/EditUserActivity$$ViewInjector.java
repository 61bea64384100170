/*
 * Binds every view field that EditUserActivity reads, and attaches click listeners to the
 * clickable rows. It also clears those fields again. ButterKnife.inject(this) in the activity's
 * onCreate reaches inject after setContentView, and ButterKnife.reset(this) in onDestroy reaches
 * reset. Each lookup goes through findRequiredView, so a layout that lacks one of these ids fails
 * during injection instead of leaving a null field. Every listener forwards to target.onClick,
 * which tells the rows apart by comparing the clicked view with the fields assigned here, so those
 * fields must be set before any click can arrive.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditUserActivity$$ViewInjector
{
    public EditUserActivity$$ViewInjector() {
    }
    
    /**
     * finder hides how a view is found inside source; here source is the activity itself. target
     * is final because each anonymous listener below captures it. The quoted string only names the
     * field and method for the error that findRequiredView raises when an id is missing.
     */
    public static void inject(ButterKnife.Finder finder, final EditUserActivity target, Object source) {
        //  FrameLayout 标题
        View titleView = finder.findRequiredView(source, R.id.my_title_edit_user, "field 'myTitle'");
        // The cast is unchecked until runtime: if the layout puts another widget type under this
        // id, injection throws ClassCastException here.
        target.myTitle = ((FrameLayout)titleView);

        //  CircleImageView 头像
        View headImageView = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
        target.imgHead = ((CircleImageView)headImageView);
        // The description mentions method 'onClick' because this row, unlike the plain fields,
        // also gets a click listener just below.
        View headView = finder.findRequiredView(source, R.id.rel_head_edit_user, "field 'relHeadEditUser' and method 'onClick'");
        target.relHeadEditUser = ((RelativeLayout)headView);
        // The listener passes the raw view on, and onClick matches it against relHeadEditUser,
        // which is why the field is assigned on the line before.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        //  姓名
        target.etRealName = ((EditText)finder.findRequiredView(source, R.id.et_real_name, "field 'etRealName'"));
        // The real-name row gets no listener: the name is typed straight into etRealName.
        View realNameView = finder.findRequiredView(source, R.id.rel_real_name_edit_user, "field 'relRealNameEditUser'");
        target.relRealNameEditUser = ((RelativeLayout)realNameView);

        //  性别
        View sexTextView = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = ((TextView)sexTextView);
        View sexView = finder.findRequiredView(source, R.id.rel_sex_edit_user, "field 'relSexEditUser' and method 'onClick'");
        target.relSexEditUser = ((RelativeLayout)sexView);
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        // 所属产业
        target.tvIndustryDirection = ((TextView)(finder.findRequiredView(source, R.id.tv_industry_direction, "field 'tvIndustryDirection'")));
        View industryView = finder.findRequiredView(source, R.id.rel_industry_direction_edit_user, "field 'relIndustryDirectionEditUser' and method 'onClick'");
        target.relIndustryDirectionEditUser = ((RelativeLayout)industryView);
        // The activity's onCreate later calls setOnClickListener(this) on this same row, which
        // replaces this listener. Both routes end in the same onClick.
        industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        //  公司
        target.etCompany = ((EditText)finder.findRequiredView(source, R.id.et_company, "field 'etCompany'"));
        // Like the name row, the company row has no listener; the text is edited in etCompany.
        View companyView = finder.findRequiredView(source, R.id.rel_company_edit_user, "field 'relCompanyEditUser'");
        target.relCompanyEditUser = ((RelativeLayout)companyView);

        //  职位
        View careerTextView = finder.findRequiredView(source, R.id.tv_career, "field 'tvCareer'");
        // Despite its tv prefix, this field is cast to EditText, so the layout must hold an
        // EditText under tv_career.
        target.tvCareer = ((EditText)careerTextView);
        View careerView = finder.findRequiredView(source, R.id.rel_career_edit_user, "field 'relCareerEditUser'");
        target.relCareerEditUser = ((RelativeLayout)careerView);

        //  工作地址
        View workAddressTextView = finder.findRequiredView(source, R.id.tv_work_address, "field 'tvWorkAddress'");
        target.tvWorkAddress = ((TextView)workAddressTextView);
        View workAddressView = finder.findRequiredView(source, R.id.rel_work_address_edit_user, "field 'relWorkAddressEditUser' and method 'onClick'");
        target.relWorkAddressEditUser = ((RelativeLayout)workAddressView);
        workAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        // The phone text is only displayed; changing it goes through the row's click, which opens
        // a dialog.
        target.tvTel = ((TextView)finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'"));
        View telView = finder.findRequiredView(source, R.id.rel_tel_edit_user, "field 'relTelEditUser' and method 'onClick'");
        target.relTelEditUser = ((RelativeLayout)telView);
        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        target.tvXinhuino = ((TextView)finder.findRequiredView(source, R.id.tv_xinhuino, "field 'tvXinhuino'"));
        // Clicks on this row are dispatched only while it is enabled; the activity disables it
        // once an ID is already set.
        View xinhuinoView = finder.findRequiredView(source, R.id.rel_xinhuino_edit_user, "field 'relXinhuinoEditUser' and method 'onClick'");
        target.relXinhuinoEditUser = ((RelativeLayout)xinhuinoView);
        xinhuinoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        target.imgQr = ((ImageView)finder.findRequiredView(source, R.id.img_qr, "field 'imgQr'"));
        // The QR row opens a code screen; imgQr is only bound, and nothing in this class fills it.
        View qrView = finder.findRequiredView(source, R.id.rel_qr_edit_user, "field 'relQrEditUser' and method 'onClick'");
        target.relQrEditUser = ((RelativeLayout)qrView);
        qrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });

        View personalDespView = finder.findRequiredView(source, R.id.rel_personal_desp_edit_user, "field 'relPersonalDespEditUser' and method 'onClick'");
        target.relPersonalDespEditUser = ((RelativeLayout)personalDespView);
        personalDespView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // tv_jianjie is bound after its row's listener. The order makes no difference, because
        // none of the listeners run during injection.
        target.tv_jianjie = ((TextView)finder.findRequiredView(source, R.id.tv_jianjie, "field 'tv_jianjie'"));
    }

    /**
     * Nulls every field that inject assigned, so code that runs after destruction, such as a late
     * network callback, can detect it by checking a view field for null. The click listeners set
     * above stay attached to their views.
     */
    public static void reset(EditUserActivity target) {
        target.myTitle = null;
        target.imgHead = null;
        target.relHeadEditUser = null;
        target.etRealName = null;
        target.relRealNameEditUser = null;
        target.tvSex = null;
        target.relSexEditUser = null;
        target.tvIndustryDirection = null;
        target.relIndustryDirectionEditUser = null;
        target.etCompany = null;
        target.relCompanyEditUser = null;
        target.tvCareer = null;
        target.relCareerEditUser = null;
        target.tvWorkAddress = null;
        target.relWorkAddressEditUser = null;
        target.tvTel = null;
        target.relTelEditUser = null;
        target.tvXinhuino = null;
        target.relXinhuinoEditUser = null;
        target.imgQr = null;
        target.relQrEditUser = null;
        target.relPersonalDespEditUser = null;
        target.tv_jianjie = null;
    }
}
