/*
 * Shows a company's order detail lines in one scrolling list, with album items first and special
 * items after them. The user can either pick items to carry into a submit-order screen or mark
 * items and delete them. The title's right-hand button text acts as the mode switch: while it
 * reads 编辑 the tick boxes set ischoose flags for ordering, and otherwise they set wantedDelete
 * flags for deletion. requestFirst replaces the two shared lists from EnterpriseRequest, initData
 * creates or refreshes the adapter and status view, and dealisAll recomputes the select-all icon
 * after any flag change. Each deletion path removes items locally while the server call runs and
 * reloads everything only if that call fails.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.event.UpdataButtonEvent;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.AlbumDetailsResponse;
import com.ixnelin.ixinghui.response.enterprise_response.CompanyOrderDetailsResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 企业我的订单
 */
public class EnterpriseMyOrderActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    /**
     * Pull-to-refresh container whose inner RecyclerView shows both lists; its header and footer
     * are removed in init.
     */
    private PullToRelashLayout ptrl_day_calsses;
    /**
     * Album items, shown at adapter positions 0 to size-1; shared by the adapter, the select-all
     * handler, the bottom button and dealisAll.
     */
    private List<CompanyOrderDetailsResponse.OrderDetailsListAlbumBean> datasOneForShow = new ArrayList<>();
    /**
     * Special items, shown after every album item, so adapter position p maps to index p minus
     * datasOneForShow.size().
     */
    private List<CompanyOrderDetailsResponse.OrderDetailsListSpecialBean> datasTwoForShow = new ArrayList<>();
    /**
     * Built lazily in initData when the first non-empty response arrives, which is why every other
     * use checks it for null.
     */
    private MyAdapter adapter;
    /**
     * Only read, in requestFirst, where its false value leads to setIshavemore(1) after each
     * successful load.
     */
    private boolean hasMore;
    private LinearLayout chooseAll;
    private ImageView chooseImage;
    /**
     * Select-all state for order mode; reset on each reload and recomputed by dealisAll(1).
     */
    private boolean isChooseAllForOrder;
    /**
     * Select-all state for delete mode; recomputed by dealisAll(2).
     */
    private boolean isChooseAllForDelete;
    /**
     * Bottom action button whose label and colour follow the mode: 加入订单 opens the submit screen,
     * 删除 deletes marked items.
     */
    private TextView addOrder;
    private MyTitle myTitle;
    /**
     * Identifier sent with the order-details request, set once in init.
     */
    private String presentId;
    /**
     * setShows is called with 1 while loading with no albums shown, 2 once rows are shown, 3 when
     * loading fails with both lists empty, and 4 together with the 暂时没有课程 text when both lists are
     * empty.
     */
    private EmptyAndNetErr statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_my_order);
        // The title must be found before init, because init wires its back and right buttons.
        myTitle = (MyTitle) findViewById(R.id.title);
        init();
        setViewBackgroundColor(ptrl_day_calsses);
        // Runs after init so presentId is set and every listener exists before data arrives.
        request();
    }

    private void init() {
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        chooseAll = (LinearLayout) findViewById(R.id.discount_price_group);
        chooseImage = (ImageView) findViewById(R.id.choose_image);
        addOrder = (TextView) findViewById(R.id.course_detail_price);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        // The status view's retry action reloads both lists from scratch.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName("我的订单");
        // The right button's visible text is the only record of the current mode; every handler
        // and the adapter compare it against 编辑 to decide which flag a tick means.
        myTitle.setRightButton("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering delete mode clears every delete mark so each pass starts unmarked, then
                // dealisAll(2) sets the icon; ischoose flags are left untouched, so earlier picks
                // survive a trip through delete mode.
                if("编辑".equals(myTitle.getRightTextView().getText())){
                    myTitle.setRightBtnText("完成");
                    addOrder.setText("删除");
                    addOrder.setBackgroundColor(Color.parseColor("#ed3c13"));

                    for(int i = 0 ; i < datasOneForShow.size(); i++){
                        datasOneForShow.get(i).setWantedDelete(false);
                    }
                    for(int i = 0 ; i < datasTwoForShow.size(); i++){
                        datasTwoForShow.get(i).setWantedDelete(false);
                    }
                    dealisAll(2);
                }else{
                    addOrder.setBackgroundColor(Color.parseColor("#ff9130"));
                    myTitle.setRightBtnText("编辑");
                    addOrder.setText("加入订单");
                    dealisAll(1);
                }
                // The adapter only exists once some data has been shown
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Select-all flips the stored boolean for the current mode and writes that value into
        // every item of both lists, rather than rescanning them; dealisAll keeps the boolean in
        // line after single-row taps.
        chooseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order mode toggles ischoose on all items; the else branch does the same for
                // wantedDelete in delete mode.
                if("编辑".equals(myTitle.getRightTextView().getText())){
                    if(isChooseAllForOrder){
                        isChooseAllForOrder = false;
                        chooseImage.setImageResource(R.drawable.load_nochoose);

                        for(int i = 0 ; i < datasOneForShow.size(); i++){
                            datasOneForShow.get(i).setIschoose(false);
                        }
                        for(int i = 0 ; i < datasTwoForShow.size(); i++){
                            datasTwoForShow.get(i).setIschoose(false);
                        }
                    }else{
                        isChooseAllForOrder = true;
                        chooseImage.setImageResource(R.drawable.choose_yellow);

                        for(int i = 0 ; i < datasOneForShow.size(); i++){
                            datasOneForShow.get(i).setIschoose(true);
                        }
                        for(int i = 0 ; i < datasTwoForShow.size(); i++){
                            datasTwoForShow.get(i).setIschoose(true);
                        }
                    }
                }else{
                    if(isChooseAllForDelete){
                        isChooseAllForDelete = false;
                        chooseImage.setImageResource(R.drawable.load_nochoose);
                        for(int i = 0 ; i < datasOneForShow.size(); i++){
                            datasOneForShow.get(i).setWantedDelete(false);
                        }
                        for(int i = 0 ; i < datasTwoForShow.size(); i++){
                            datasTwoForShow.get(i).setWantedDelete(false);
                        }
                    }else{
                        isChooseAllForDelete = true;
                        chooseImage.setImageResource(R.drawable.choose_yellow);

                        for(int i = 0 ; i < datasOneForShow.size(); i++){
                            datasOneForShow.get(i).setWantedDelete(true);
                        }
                        for(int i = 0 ; i < datasTwoForShow.size(); i++){
                            datasTwoForShow.get(i).setWantedDelete(true);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        addOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order mode: collects the chosen items of each list, in list order, into new
                // lists passed as extras named one and two; with nothing chosen the screen still
                // opens with two empty lists.
                if("编辑".equals(myTitle.getRightTextView().getText())){
                    List<CompanyOrderDetailsResponse.OrderDetailsListAlbumBean> one = new ArrayList<>();
                    List<CompanyOrderDetailsResponse.OrderDetailsListSpecialBean> two = new ArrayList<>();
                    for(int i = 0 ; i < datasOneForShow.size(); i++){
                        if(datasOneForShow.get(i).ischoose()){
                            one.add(datasOneForShow.get(i));
                        }
                    }
                    for(int i = 0 ; i < datasTwoForShow.size(); i++){
                        if(datasTwoForShow.get(i).ischoose()){
                            two.add(datasTwoForShow.get(i));
                        }
                    }
                    Intent intent = new Intent(EnterpriseMyOrderActivity.this,EnterpriseSubmitOrderActivity.class);
                    intent.putExtra("one",(Serializable) one);
                    intent.putExtra("two",(Serializable) two);
                    startActivity(intent);
                }else{
                    // Delete mode: the UI switches back to order mode first, then marked items are
                    // removed and their ids joined by commas, for example marked album id 12 and
                    // special ids 7 and 9 give "12,7,9".
                    StringBuilder builder = new StringBuilder();
                    myTitle.setRightBtnText("编辑");
                    addOrder.setText("加入订单");
                    addOrder.setBackgroundColor(Color.parseColor("#ff9130"));
                    for(int i = 0 ; i < datasOneForShow.size(); i++){
                        if(datasOneForShow.get(i).isWantedDelete()){
                            if(builder.length() == 0){
                                builder.append(datasOneForShow.get(i).getOrderDetailsId());
                            }else{
                                builder.append("," + datasOneForShow.get(i).getOrderDetailsId());
                            }
                            // Removing shifts the next item into index i, so i-- makes the loop
                            // check that index again instead of skipping it.
                            datasOneForShow.remove(i);
                            i--;
                        }
                    }
                    for(int i = 0 ; i < datasTwoForShow.size(); i++){
                        if(datasTwoForShow.get(i).isWantedDelete()){
                            if(builder.length() == 0){
                                builder.append(datasTwoForShow.get(i).getOrderDetailsId());
                            }else{
                                builder.append("," + datasTwoForShow.get(i).getOrderDetailsId());
                            }
                            datasTwoForShow.remove(i);
                            i--;
                        }
                    }

                    // After removal, the icon is rebuilt from the order-mode flags of the
                    // remaining items.
                    dealisAll(1);
                    Log.e("TAG", "notifyDataSetChanged: " + builder.toString());
                    // The request is sent even when nothing was marked. Items are already gone
                    // locally; on error requestFirst reloads from the server, and on success an
                    // UpdataButtonEvent(true) is posted on the default EventBus and the empty
                    // status shows if both lists are now empty.
                    EnterpriseRequest.getInstance().deleteOrderDetails(builder.toString(),new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showShort("删除失败");
                            requestFirst();
                        }

                        @Override
                        public void onResponse(AlbumDetailsResponse response) {
                            ToastUtils.showShort("删除成功");
                            EventBus.getDefault().post(new UpdataButtonEvent(true));
                            if(datasOneForShow.size()==0 && datasTwoForShow.size()==0){
                                statusView.setShows(4);
                                statusView.setTV("暂时没有课程");
                            }
                        }
                    });
                    // Refreshes at once so removed rows disappear before the server answers.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        ptrl_day_calsses.removeFooter();
        ptrl_day_calsses.removeHeader();
        // Company login uses the stored userId; otherwise the device id is turned into text by
        // concatenation.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            presentId = MySharedpreferences.getString("userId");
        } else {
            presentId = MathUtil.getDeviceID() + "";
        }
        // The activity is its own pull listener: pullMore reloads everything and loadMore calls
        // requestNext.
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();
    }

    /**
     * Runs after every successful load. With both lists empty it notifies any existing adapter so
     * old rows vanish and shows the empty message; otherwise it notifies the adapter, or on first
     * use builds it with a LinearLayoutManager on the inner RecyclerView and hands it to the
     * container as well.
     */
    private void initData() {
        if (datasTwoForShow.size() == 0 && datasOneForShow.size() ==0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else if (this != null) {
                adapter = new MyAdapter(this);
                ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(layoutManager);
                ptrl_day_calsses.setAdapter(adapter);
            }
            // The container is made visible and the status view switched to its content state
            // whenever rows exist.
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);
        }
    }


    /**
     * The loading state is shown only when no albums are shown yet, so a refresh keeps current
     * rows on screen. On error the rows stay if either list has items; otherwise the error state
     * shows.
     */
    private void requestFirst() {
        if (datasOneForShow.size() == 0) {
            statusView.setShows(1);
        }
        EnterpriseRequest.getInstance().getCompanyOrderDetails(presentId, new MDBaseResponseCallBack<CompanyOrderDetailsResponse>() {
            @Override
            public void onError(Exception e) {
                if (datasOneForShow.size() == 0 && datasTwoForShow.size() == 0) {
                    statusView.setShows(3);
                } else {
                    statusView.setShows(2);
                }
            }
            @Override
            public void onResponse(CompanyOrderDetailsResponse response) {
                // setPullSuccess is called only when albums were already shown before this load,
                // that is, on a refresh rather than the first load.
                if (datasOneForShow.size() != 0) {
                    ptrl_day_calsses.setPullSuccess();
                }

                Log.e("TAG", "CompanyOrderDetailsResponse: ");
                // Both lists are replaced wholesale, so every local ischoose and wantedDelete flag
                // is dropped with the old items.
                datasOneForShow.clear();
                datasTwoForShow.clear();
                datasOneForShow.addAll(response.getOrderDetailsListAlbum());
                datasTwoForShow.addAll(response.getOrderDetailsListSpecial());
                // Reloaded items come unchosen, so select-all starts unchosen too.
                isChooseAllForOrder = false;
                isChooseAllForDelete = false;
                chooseImage.setImageResource(R.drawable.load_nochoose);
                initData();
                if (!hasMore) {
                    ptrl_day_calsses.setIshavemore(1);
                }
            }
        });
    }

    private void requestNext() {

    }

    /**
     * Pull-to-refresh reloads both lists through the same path as the first load.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * Holds the views of one album row; deleteGroup is the per-row cancel/delete overlay shown on
     * long press, and the row is forced to match its parent's width with wrap-content height.
     */
    private static class MyHolderOne extends RecyclerView.ViewHolder {
        LinearLayout deleteGroup;
        private ImageView orderCancle;
        private ImageView orderDelete;
        private TextView price;
        private TextView title;
        private ImageView image;
        private ImageView choosebutton;
        private TextView minititle;

        public MyHolderOne(View itemView) {
            super(itemView);
            deleteGroup = (LinearLayout) itemView.findViewById(R.id.deleteGroup);
            orderCancle = (ImageView) itemView.findViewById(R.id.ordercancle);
            orderDelete = (ImageView) itemView.findViewById(R.id.orderdelete);
            price = (TextView) itemView.findViewById(R.id.price);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            choosebutton = (ImageView) itemView.findViewById(R.id.choosebutton);
            minititle = (TextView) itemView.findViewById(R.id.mini_title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holds the views of one special row; the price goes into the name view, and the row gets the
     * same full-width layout params as album rows.
     */
    private static class MyHolderTwo extends RecyclerView.ViewHolder {
        LinearLayout deleteGroup;
        private ImageView orderCancle;
        private ImageView orderDelete;
        private TextView name;
        private TextView title;
        private ImageView image;
        private ImageView choosebutton;
        private TextView minititle;
        public MyHolderTwo(View itemView) {
            super(itemView);

            deleteGroup = (LinearLayout) itemView.findViewById(R.id.deleteGroup);
            orderCancle = (ImageView) itemView.findViewById(R.id.ordercancle);
            orderDelete = (ImageView) itemView.findViewById(R.id.orderdelete);
            choosebutton = (ImageView) itemView.findViewById(R.id.choosebutton);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            minititle = (TextView) itemView.findViewById(R.id.mini_title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }


    /**
     * One adapter over both lists: positions 0 to n1-1 are albums and n1 to n1+n2-1 are specials,
     * where n1 and n2 are the list sizes; it reads the mode from the title text on every bind.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }


        /**
         * Example with 2 albums and 3 specials: positions 0 and 1 give 1, positions 2 to 4 give 2.
         * With no albums every position gives 2; with no specials every position gives 1.
         */
        @Override
        public int getItemViewType(int position) {
            if(datasOneForShow.size() != 0){
                if(datasTwoForShow.size() == 0 ){
                    return 1;
                }
                if(datasTwoForShow.size() > 0 && datasOneForShow.size() > 0){
                    if(position >= 0 && position < datasOneForShow.size()){
                        return 1;
                    }else{
                        return 2;
                    }
                }
                return 100;
            }else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets the album layout; any other type gets the special-row layout.
            return viewType == 1 ? new MyHolderOne(LayoutInflater.from(context).inflate(R.layout.company_enterprise_order_item_album, parent, false)) :
                    new MyHolderTwo(LayoutInflater.from(context).inflate(R.layout.company_enterprise_order_item_album2, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the position with the same method used at creation, so
            // the holder cast below matches.
            int viewType = getItemViewType(position);
            if(viewType == 1){
                MyHolderOne mHolder = (MyHolderOne) holder;

                // The section heading shows only on the first album row.
                if(position == 0){
                    mHolder.minititle.setVisibility(View.VISIBLE);
                }else{
                    mHolder.minititle.setVisibility(View.GONE);
                }

                CompanyOrderDetailsResponse.OrderDetailsListAlbumBean bean = datasOneForShow.get(position);
                // The overlay is hidden on every bind, so a rebind closes any overlay opened by a
                // long press.
                mHolder.deleteGroup.setVisibility(View.GONE);

                // Concatenating with "" turns the name into text, so a null name shows as null
                // rather than failing.
                mHolder.title.setText(""+bean.getName());
                mHolder.price.setText("￥" + bean.getPrice());
                // Sizes are given in dp and converted to pixels for the current screen before the
                // image load.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, EnterpriseMyOrderActivity.this, SizeUtil.dpToPx(EnterpriseMyOrderActivity.this, 303), SizeUtil.dpToPx(EnterpriseMyOrderActivity.this, 120), mHolder.image, bean.getAlbumImgUrl(), 6);

                // The tick icon reflects the flag that belongs to the current mode.
                if("编辑".equals(myTitle.getRightTextView().getText())){
                    if(bean.ischoose()){
                        mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                    }else{
                        mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                    }
                }else{
                    if(bean.isWantedDelete()){
                        mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                    }else{
                        mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                    }
                }

                // Toggles the current mode's flag on this item, updates only this row's icon
                // without rebinding, then lets dealisAll refresh select-all.
                mHolder.choosebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if("编辑".equals(myTitle.getRightTextView().getText())){
                            if(bean.ischoose()){
                                bean.setIschoose(false);
                                mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                            }else{
                                bean.setIschoose(true);
                                mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                            }
                            dealisAll(1);
                        }else{
                            if(bean.isWantedDelete()){
                                bean.setWantedDelete(false);
                                mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                            }else{
                                bean.setWantedDelete(true);
                                mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                            }
                            dealisAll(2);
                        }
                    }
                });

                // Returning true consumes the long press after revealing this row's overlay.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mHolder.deleteGroup.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

                mHolder.orderCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHolder.deleteGroup.setVisibility(View.GONE);
                    }
                });

                // Single deletion sends this item's id, removes it from datasOneForShow at the
                // position captured when the row was bound and refreshes the whole list; a failed
                // request reloads everything.
                mHolder.orderDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHolder.deleteGroup.setVisibility(View.GONE);

                        EnterpriseRequest.getInstance().deleteOrderDetails(bean.getOrderDetailsId()+"",new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                            @Override
                            public void onError(Exception e) {
                                ToastUtils.showShort("删除失败");
                                requestFirst();
                            }
                            @Override
                            public void onResponse(AlbumDetailsResponse response) {
                                ToastUtils.showShort("删除成功");
                                EventBus.getDefault().post(new UpdataButtonEvent(true));
                            }
                        });

                        datasOneForShow.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });

            }else{
                MyHolderTwo mHolder = (MyHolderTwo) holder;

                // The section heading shows only on the first special row, at position n1.
                if(position-datasOneForShow.size() == 0){
                    mHolder.minititle.setVisibility(View.VISIBLE);
                }else{
                    mHolder.minititle.setVisibility(View.GONE);
                }

                // Offset into the second list, for example with 2 albums position 3 reads
                // datasTwoForShow index 1.
                CompanyOrderDetailsResponse.OrderDetailsListSpecialBean bean =  datasTwoForShow.get(position-datasOneForShow.size());
                mHolder.deleteGroup.setVisibility(View.GONE);
                if("编辑".equals(myTitle.getRightTextView().getText())){
                    if(bean.ischoose()){
                        mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                    }else{
                        mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                    }
                }else{
                    if(bean.isWantedDelete()){
                        mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                    }else{
                        mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                    }
                }
                Log.e("TAG", "getRightTextView: " +myTitle.getRightTextView().getText());

                // Same toggle as for album rows, applied to the special item.
                mHolder.choosebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if("编辑".equals(myTitle.getRightTextView().getText())){
                            if(bean.ischoose()){
                                bean.setIschoose(false);
                                mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                            }else{
                                bean.setIschoose(true);
                                mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                            }
                            dealisAll(1);
                        }else{
                            if(bean.isWantedDelete()){
                                bean.setWantedDelete(false);
                                mHolder.choosebutton.setImageResource(R.drawable.load_nochoose);
                            }else{
                                bean.setWantedDelete(true);
                                mHolder.choosebutton.setImageResource(R.drawable.choose_yellow);
                            }
                            dealisAll(2);
                        }
                    }
                });

                mHolder.title.setText(bean.getName());
                mHolder.name.setText("￥"+bean.getPrice());
                // Special images are requested at 150 by 90 dp, converted to pixels.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.shape_code_jianbian, EnterpriseMyOrderActivity.this, SizeUtil.dpToPx(EnterpriseMyOrderActivity.this, 150), SizeUtil.dpToPx(EnterpriseMyOrderActivity.this, 90), mHolder.image, bean.getImage(), 6);

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mHolder.deleteGroup.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

                mHolder.orderCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHolder.deleteGroup.setVisibility(View.GONE);
                    }
                });

                // Same single deletion as for album rows, using the offset index into
                // datasTwoForShow.
                mHolder.orderDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mHolder.deleteGroup.setVisibility(View.GONE);

                        EnterpriseRequest.getInstance().deleteOrderDetails(bean.getOrderDetailsId()+"",new MDBaseResponseCallBack<AlbumDetailsResponse>() {
                            @Override
                            public void onError(Exception e) {
                                ToastUtils.showShort("删除失败");
                                requestFirst();
                            }

                            @Override
                            public void onResponse(AlbumDetailsResponse response) {
                                ToastUtils.showShort("删除成功");
                                EventBus.getDefault().post(new UpdataButtonEvent(true));
                            }
                        });
                        datasTwoForShow.remove(position-datasOneForShow.size());
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Both lists together make up the row count, matching the position split in
            // getItemViewType.
            return datasOneForShow.size() +datasTwoForShow.size();
        }
    }

    /**
     * The select-all icon shows as chosen only when every item in both lists has the flag:
     * ischoose when deal is 1, wantedDelete otherwise. With both lists empty, flag stays 0 and the
     * icon shows chosen. An item without the flag also clears that mode's select-all flag, so the
     * next select-all tap chooses every item.
     */
    private void dealisAll(int deal) {
        // flag turns 1 at the first item lacking the mode's flag; the loop over the second list
        // still runs but can only set 1 again.
        int flag = 0;
        if(deal == 1){
            for(int i = 0 ; i < datasOneForShow.size(); i++){
                if(!datasOneForShow.get(i).ischoose()){
                    flag = 1;
                    break;
                }
            }
            for(int i = 0 ; i < datasTwoForShow.size(); i++){
                if(!datasTwoForShow.get(i).ischoose()){
                    flag = 1;
                    break;
                }
            }
        }else{
            for(int i = 0 ; i < datasOneForShow.size(); i++){
                if(!datasOneForShow.get(i).isWantedDelete()){
                    flag = 1;
                    break;
                }
            }
            for(int i = 0 ; i < datasTwoForShow.size(); i++){
                if(!datasTwoForShow.get(i).isWantedDelete()){
                    flag = 1;
                    break;
                }
            }
        }
        // The mode's select-all boolean becomes true only when no item lacked the flag.
        if(deal == 1){
            isChooseAllForOrder = flag == 0;
        }else{
            isChooseAllForDelete = flag == 0;
        }
        // Any unflagged item leaves the icon unchosen; otherwise it shows chosen, including when
        // both lists are empty.
        if(flag == 1){
            if(deal == 1){
                isChooseAllForOrder = false;
            }else{
                isChooseAllForDelete = false;
            }
            chooseImage.setImageResource(R.drawable.load_nochoose);
        }else{
            chooseImage.setImageResource(R.drawable.choose_yellow);
        }
    }
}
