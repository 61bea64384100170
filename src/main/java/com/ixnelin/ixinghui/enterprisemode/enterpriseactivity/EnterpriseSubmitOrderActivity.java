/*
 * Order submission screen for enterprise customers. The album and special course lists arrive as
 * serializable extras named one and two and are shown in the RecyclerView inside
 * PullToRelashLayout. The first row is a form whose text watchers copy phone, name and company
 * into activity fields, and the submit button reads those fields rather than the views. On submit
 * it checks the three fields and joins the selected order detail ids and names into comma
 * separated strings. It sends them with presentId through EnterpriseRequest.insertOrderCompany.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.AlbumDetailsResponse;
import com.ixnelin.ixinghui.response.enterprise_response.CompanyOrderDetailsResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class EnterpriseSubmitOrderActivity extends BaseActivity{

    private PullToRelashLayout listview;
    private MyTitle title;
    /**
     * Albums and special courses passed in by the previous screen. Both must be non-null, because
     * getItemCount, getItemViewType and submit call size() on them without checks.
     */
    List<CompanyOrderDetailsResponse.OrderDetailsListAlbumBean> one;
    List<CompanyOrderDetailsResponse.OrderDetailsListSpecialBean> two;
    Myadapter adapter;
    private TextView submit;
    private String contactPhone;//联系人电话
    /**
     * contactPhone, contactName and companyName are written only by ItemOne's text watchers. They
     * stay null until the user types into the form and then hold its latest text.
     */
    private String contactName;
    private String presentId;
    private String companyName;
    /**
     * These builders are kept across taps, so submit must empty them before appending; otherwise a
     * second tap would send each list twice.
     */
    private StringBuilder orderDetailsIds = new StringBuilder();
    private StringBuilder specialStr = new StringBuilder();
    private StringBuilder albumStr = new StringBuilder();

    private LinearLayout activityinvoiicemakesure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_submit_order);

        listview = (PullToRelashLayout) findViewById(R.id.listview);
        submit = (TextView) findViewById(R.id.submit);
        title = (MyTitle) findViewById(R.id.title);


        listview.removeHeader();
        listview.removeFooter();
        title.setBack(this);
        title.setTitleName("提交订单");
        // The extras must hold lists of the matching bean types. The cast is unchecked, so a wrong
        // element type only fails when an element is read in the adapter or in submit.
        one = (List<CompanyOrderDetailsResponse.OrderDetailsListAlbumBean>) getIntent().getSerializableExtra("one");
        two = (List<CompanyOrderDetailsResponse.OrderDetailsListSpecialBean>) getIntent().getSerializableExtra("two");
        Log.e("TAG", "onCreate: "+one+"-------------------------------"+two);
        initData();

        // With an enterprise login, presentId is the stored userId; otherwise it is MathUtil's
        // device id turned into a string.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")){
            presentId = MySharedpreferences.getString("userId");
        }else {
            presentId = ""+MathUtil.getDeviceID();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order phone, company, name, and only the first missing
                // value is toasted. Text made only of spaces passes, since TextUtils.isEmpty tests
                // for null or zero length.
                if (TextUtils.isEmpty(contactPhone)){
                    ToastUtils.showShort("请填写联系人电话");
                }else if (TextUtils.isEmpty(companyName)){
                    ToastUtils.showShort("请填写公司名");
                }else if (TextUtils.isEmpty(contactName)){
                    ToastUtils.showShort("请填写联系人");
                }else {
                    // rebuild the comma separated lists on every submit
                    orderDetailsIds.setLength(0);
                    specialStr.setLength(0);
                    albumStr.setLength(0);
                    // Each album id gets a trailing comma unless it is the last id overall, which
                    // happens only for the last album when two is empty. Album names have their
                    // own list and always drop the comma after the last album. Example: albums
                    // with ids 1 and 2 named A and B, plus a course with id 3 named C, give
                    // orderDetailsIds "1,2,3", albumStr "A,B" and specialStr "C".
                    for (int i=0;i<one.size();i++){
                        if (two.size()==0&&i==one.size()-1){
                            orderDetailsIds.append(one.get(i).getOrderDetailsId());
                        }else {
                            orderDetailsIds.append(one.get(i).getOrderDetailsId()+",");
                        }
                        if (i==one.size()-1){
                            albumStr.append(one.get(i).getName());
                        }else {
                            albumStr.append(one.get(i).getName()+",");
                        }
                    }
                    // Special course ids close the combined id list, so the last of them carries
                    // no comma.
                    for (int j=0;j<two.size();j++){
                        if (j==two.size()-1){
                            orderDetailsIds.append(two.get(j).getOrderDetailsId());
                            specialStr.append(two.get(j).getName());
                        }else {
                            orderDetailsIds.append(two.get(j).getOrderDetailsId()+",");
                            specialStr.append(two.get(j).getName()+",");
                        }
                    }
                    // Only a success response moves on to EnterprisemodeMainActivity. Errors show
                    // a toast.
                    EnterpriseRequest.getInstance().insertOrderCompany(companyName, contactName, contactPhone, presentId, orderDetailsIds.toString(), specialStr.toString(), albumStr.toString(), new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showShort("提交失败");
                        }

                        @Override
                        public void onResponse(AlbumDetailsResponse response) {
                            ToastUtils.showShort("提交成功");
                            Intent intent = new Intent(EnterpriseSubmitOrderActivity.this, EnterprisemodeMainActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

    }

    /**
     * The adapter and a vertical LinearLayoutManager are set on the inner RecyclerView, and the
     * same adapter is then passed to the pull layout itself.
     */
    private void initData() {
        if (this != null) {
            adapter = new Myadapter();
            listview.getSupperRecyclerView().setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            listview.getSupperRecyclerView().setLayoutManager(linearLayoutManager);

            listview.setAdapter(adapter);
        }
    }

    /**
     * Row layout: position 0 is the contact form, positions 1 to one.size() are albums, the next
     * two.size() positions are special courses and the final position is the footer. With 2 albums
     * and 1 course there are 5 rows: the form at 0, albums at 1 and 2, the course at 3 and the
     * footer at 4.
     */
    class Myadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 builds ItemOne, type 2 builds FootHolder and any other value builds
            // ItemTwo.
            return viewType == 0 ? new ItemOne(LayoutInflater.from(EnterpriseSubmitOrderActivity.this).inflate(R.layout.enterprise_submit_order_item_1, parent, false)) : viewType == 2 ? new FootHolder(LayoutInflater.from(EnterpriseSubmitOrderActivity.this).inflate(R.layout.enterprise_foot_item, parent, false)) : new ItemTwo(LayoutInflater.from(EnterpriseSubmitOrderActivity.this).inflate(R.layout.enterprise_submit_order_item_2, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            // Only course rows are bound here. The form and the footer are set up entirely in
            // their holder constructors.
            if (getItemViewType(position) == 1){
                final ItemTwo holder = (ItemTwo) mholder;
                Log.e("TAG", "ItemTwo position: "+position);
                // Album branch: the list index is position - 1, and the 专辑 heading shows only on
                // the first album row. The else branch hides it again because holders are
                // recycled.
                if (position>0&&position<one.size()+1){
                    if (position ==1){
                        holder.minetitle.setText("专辑");
                        holder.minetitle.setVisibility(View.VISIBLE);
                    }else {
                        holder.minetitle.setVisibility(View.GONE);
                    }

                    holder.title.setText(one.get(position-1).getName());
                    holder.price.setText("￥"+one.get(position-1).getPrice());
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian,EnterpriseSubmitOrderActivity.this,SizeUtil.dpToPx(EnterpriseSubmitOrderActivity.this, 150),SizeUtil.dpToPx(EnterpriseSubmitOrderActivity.this, 90),holder.image,one.get(position-1).getAlbumImgUrl(),6);
                } else if (position>one.size()&&position<one.size()+two.size()+1) {
                    if (position ==one.size()+1){
                        holder.minetitle.setText("专项课");
                        holder.minetitle.setVisibility(View.VISIBLE);
                    }else {
                        holder.minetitle.setVisibility(View.GONE);
                    }
                    holder.title.setText(two.get(position-1-one.size()).getName());
                    holder.price.setText("￥"+two.get(position-1-one.size()).getPrice());
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian,EnterpriseSubmitOrderActivity.this,SizeUtil.dpToPx(EnterpriseSubmitOrderActivity.this, 150),SizeUtil.dpToPx(EnterpriseSubmitOrderActivity.this, 90),holder.image,two.get(position-1-one.size()).getImage(),6);
                }

            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the form and one for the footer, so two empty lists still give 2
            // rows.
            return one.size()+two.size()+2;
        }

        // 0: contact form, 2: footer, 1: album or special course item
        @Override
        public int getItemViewType(int position) {
            if (position == 0){
                return 0;
            }else if (position==one.size()+two.size()+1){
                return 2;
            }else {
                return 1;
            }
        }
    }
    /**
     * Holds the contact form. Its watchers store each edit in the activity's fields on every
     * keystroke, and submit reads the values from there.
     */
    class ItemOne extends RecyclerView.ViewHolder{

        EditText phoneNum,name,company;

        public ItemOne(View itemView) {
            super(itemView);
            phoneNum = (EditText) itemView.findViewById(R.id.phoneNum);
            name = (EditText) itemView.findViewById(R.id.name);
            company = (EditText) itemView.findViewById(R.id.company);
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    contactName = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            company.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    companyName = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            phoneNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Log.e("TAG", "beforeTextChanged: "+charSequence.toString() );
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    contactPhone = charSequence.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }
    class ItemTwo extends RecyclerView.ViewHolder{

        TextView price,title,minetitle;
        ImageView image;
        LinearLayout totalgroup;

        public ItemTwo(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            totalgroup = (LinearLayout) itemView.findViewById(R.id.total_group);
            minetitle = (TextView) itemView.findViewById(R.id.mine_title);
            // Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2), replacing the params set
            // during inflation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            itemView.setLayoutParams(params);

        }
    }
    class FootHolder extends RecyclerView.ViewHolder{

        public FootHolder(View itemView) {
            super(itemView);
            // Full width with a fixed height of 60 dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, SizeUtil.dpToPx(EnterpriseSubmitOrderActivity.this,60));
            itemView.setLayoutParams(params);
        }
    }
}
