/*
 * Wraps a SupperRecyclerView between a header and a footer that both start hidden by negative
 * margins, and turns vertical drags at the list's ends into pull-to-refresh and load-more.
 * onInterceptTouchEvent decides when to take a gesture away from the list, snapshots the current
 * margins and primes a GestureDetector. onTouchEvent then feeds moves to MyDrageListener.onScroll,
 * which shifts the margins; on release, handleHead or handleFooter either pins the view open and
 * fires the listener, or snaps it back. isPull and isLoad block repeat callbacks until the caller
 * ends the cycle with setPullSuccess or setLoadSuccess. A touch listener on the list also posts
 * PlayShowOrHideEvent through EventBus whenever the drag direction flips.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.event.PlayShowOrHideEvent;
import com.ixnelin.ixinghui.utils.IDUtils;
import com.ixnelin.ixinghui.utils.OritationUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;

import org.greenrobot.eventbus.EventBus;

public class PullToRelashLayout extends RelativeLayout {

    View headView;
    private ImageView headViewImage;
    private TextView headViewText, footerView;
    /**
     * Header and footer sizes from resources are used only for the starting hidden offsets; every
     * later open or hidden check uses the measured heights of the views.
     */
    private float headdimension,dimension ;
    private RelativeLayout.LayoutParams recycerParams,headParams,footerparams;
    private GestureDetector gestureDetector;
    /**
     * isPull and isLoad become true when a refresh or load is triggered and stay true until
     * setPullSuccess or setLoadSuccess clears them.
     */
    private boolean isPull,isLoad,topChanged,bottomChanged;
    private SupperRecyclerView supperRecyclerView;
    /**
     * When this is 1, the footer shows the no-more text instead of the load text; handleHead
     * resets it to 0 before each pullMore callback.
     */
    private int ishavemore;
    private SupperRecyclerView.OnItemClickListener onItemClickListener;
    /**
     * Optional view that is moved down together with the header while the header is dragged or
     * pinned.
     */
    private View followView;
    private OnPullToRelashListener onPullToRelashListener;
    /**
     * Margins captured when a gesture is intercepted; onScroll adds the drag to these, so a drag
     * that starts on an already-open header continues from where the header is.
     */
    private int lastTop,lastBottom;
    /**
     * Raw screen coordinates of the gesture start, shared by onInterceptTouchEvent and
     * onTouchEvent.
     */
    private int startX, startY;
    /**
     * Frame ids for the header image while pulling, indexed by how far the header is revealed.
     */
    int[] images=new int[27];

    public View getFollowView() {
        return followView;
    }

    public void setFollowView(View followView) {
        this.followView = followView;
    }

    public PullToRelashLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Head and footer are added first and given the header and footer ids, so the list's BELOW and
     * ABOVE rules in initContent can refer to them. initListner must run after initContent because
     * it attaches to the list. Long press is disabled so that holding a finger still does not stop
     * the scroll callbacks.
     */
    private void init(){
        headdimension=getResources().getDimension(R.dimen.headSize);
        dimension=getResources().getDimension(R.dimen.headAndFooterSize);
        gestureDetector=new GestureDetector(getContext(),new MyDrageListener());
        gestureDetector.setIsLongpressEnabled(false);
        initImages();
        initHead();
        initFooter();
        initContent();
        initListner();
    }

    private void initListner() {
        supperRecyclerView.setOnTouchListener(new OnTouchListener() {
            private float mStartY;
            private float mEndY;
            private int direction;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = event.getY();

                        break;

                    case MotionEvent.ACTION_MOVE:
                        mEndY = event.getY();
                        float dela = mEndY - mStartY;
                        //根据滑动方向发送消息
                        if (dela > 3 && direction == 1) {
                            //向下滑动，清空状态值，代表下滑没有回调了
                            direction = 0;
                            EventBus.getDefault().post(new PlayShowOrHideEvent("1"));
                            mStartY = mEndY;
                        } else if (dela < -3 && direction == 0) {
                            //向上滑动，清空状态值，代表上滑没有回调了
                            direction = 1;
                            EventBus.getDefault().post(new PlayShowOrHideEvent("2"));
                            mStartY = mEndY;
                        }else {
                            mStartY = mEndY;
                        }
                        break;
                }
                return false;
            }
        });
    }

    public void setIshavemore(int ishavemore) {
        this.ishavemore = ishavemore;
    }

    private void initContent() {
        supperRecyclerView =new SupperRecyclerView(getContext());
        // Fills the space between header and footer; while both are hidden, their negative margins
        // let the list reach both edges.
        recycerParams=new RelativeLayout.LayoutParams(-1,-1);
        recycerParams.addRule(RelativeLayout.ABOVE,R.id.footer);
        recycerParams.addRule(RelativeLayout.BELOW,R.id.header);
        supperRecyclerView.setLayoutParams(recycerParams);
        addView(supperRecyclerView);
    }

    private void initImages() {
        // Fills all 27 slots with the ids that IDUtils looks up for the names laod_pc_1 to
        // laod_pc_27.
        for (int i=1;i<=images.length;i++){//0--26
            images[i-1]= IDUtils.getDrawableId("laod_pc_"+i);
        }
    }

    public void setAdapter(RecyclerView.Adapter supportPlayAdapter) {
        supperRecyclerView.setAdapter(supportPlayAdapter);
    }

    private void initFooter() {
        footerView=new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        footerparams=new LayoutParams(-2,(int)dimension);
        footerparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        footerparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A negative bottom margin equal to the footer height places it just below the layout's
        // bottom edge, hidden until it is dragged up.
        footerparams.bottomMargin=(int) -dimension;
        footerView.setLayoutParams(footerparams);
        footerView.setId(R.id.footer);
        footerView.setText("上拉加载·····");
        footerView.setTextSize(16);
        footerView.setTextColor(Color.parseColor("#000000"));
        addView(footerView);
    }

    private void initHead() {
        headView = View.inflate(getContext(), R.layout.list_head, null);
        headViewImage = (ImageView) headView.findViewById(R.id.load_img);
        headViewText = (TextView) headView.findViewById(R.id.load_text);
        // The header is 250 dp wide. The negative top margin set below equals its height, so it
        // starts just above the top edge; setting the margin after setLayoutParams still applies
        // because the view holds this same params object.
        headParams=new RelativeLayout.LayoutParams(SizeUtil.dpToPx(getContext(),250),(int)headdimension);
        headParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headView.setLayoutParams(headParams);
        headParams.topMargin=(int) -headdimension;
        headView.setId(R.id.header);
        headViewImage.setImageResource(images[0]);

        addView(headView);
    }

public void setOnItemClickListener(SupperRecyclerView.OnItemClickListener onItemClickListener) {
    supperRecyclerView.setOnItemClickListener(onItemClickListener);
}

    public SupperRecyclerView getSupperRecyclerView() {
        return supperRecyclerView;
    }

    public PullToRelashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public PullToRelashLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getRawX();
                startY = (int) ev.getRawY();

            case MotionEvent.ACTION_MOVE:
                int endY = (int) ev.getRawY();
                int endX= (int) ev.getRawX();
                Point startPoint = new Point(startX, startY);
                Point endPoint = new Point(endX,endY);
                if((supperRecyclerView.getAdapter()!=null)&&((isLoad&&footerparams.bottomMargin!=-footerView.getHeight())||(isPull&&headParams.topMargin!=-headView.getHeight())||
                        (OritationUtils.isVercailScroll(startPoint,endPoint)&&((supperRecyclerView.getFirstVisiavleChildPosition()==0&&endY-startY>0)||
                                (supperRecyclerView.getLastVisiavleChildPosition()==supperRecyclerView.getAdapter().getItemCount()-1&&endY-startY<0))))) {
                    // The drag restarts from this point and the current margins are remembered, so
                    // onScroll measures from here. Rewriting the event to ACTION_DOWN gives the
                    // GestureDetector a fresh e1, and returning true routes the rest of the
                    // gesture to onTouchEvent.
                    startX= (int) ev.getRawX();
                    startY = (int) ev.getRawY();
            lastTop=headParams.topMargin;
            lastBottom=footerparams.bottomMargin;
            ev.setAction(MotionEvent.ACTION_DOWN);
            gestureDetector.onTouchEvent(ev);
            return true;
        }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if(isHead()){
                    handleHead();
                }
                if(isFooter()){
                    handleFooter();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                gestureDetector.onTouchEvent(event);

                break;
        }
        return true;
    }

    private void handleFooter() {
        // If the footer is fully revealed (margin at 0 or beyond), it is pinned at 0 and the list
        // is shifted up by the footer height. loadMore fires only on the change from not loading
        // to loading. Otherwise the footer snaps back below the edge and the list offset is
        // cleared.
        boolean ishandled=footerparams.bottomMargin >= 0;
        if(ishandled){
            footerparams.bottomMargin =0;
            recycerParams.topMargin=-footerView.getHeight();
            if (ishavemore==1){
                footerView.setText("没有更多了······");
            }else {
                footerView.setText("加载中······");
            }
            if(!isLoad){//切换状态
                isLoad=true;
                if(onPullToRelashListener!=null){
                    onPullToRelashListener.loadMore();
                }
            }
        }else{
            footerparams.bottomMargin=-footerView.getHeight();
            recycerParams.topMargin=0;
        }
        footerView.setLayoutParams(footerparams);
        supperRecyclerView.setLayoutParams(recycerParams);
    }

    private void handleHead() {
        // A fully revealed header is pinned, moves followView down by its own height and starts
        // the load animation. isPull is set even when no listener is registered. ishavemore is
        // reset to 0 just before pullMore, so the footer can load again after a refresh.
        boolean ishandled=headParams.topMargin >= 0;
        if(ishandled){
            headParams.topMargin = 0;
            headViewText.setText("刷新中·····");
                if(followView!=null){
                    followView.setTranslationY(followView.getHeight());
                }

            startLoadAnimation(headViewImage);
            if(!isPull){//切换状态
                isPull=true;
                if(onPullToRelashListener!=null){
                    setIshavemore(0);
                    onPullToRelashListener.pullMore();
                }
            }
        }else{
            headParams.topMargin = -headView.getHeight();
                if(followView!=null){
                    followView.setTranslationY(0);
                }
        }
        headView.setLayoutParams(headParams);
    }

    private void startLoadAnimation(ImageView headViewImageView) {
        // R.drawable.load must be an animation-list, because the drawable is cast to
        // AnimationDrawable.
        headViewImageView.setImageResource(R.drawable.load);
        AnimationDrawable animationDrawable=(AnimationDrawable)headViewImageView.getDrawable();
        animationDrawable.start();

    }

    /**
     * 是否是下拉刷新中的
     */
    private boolean isHead(){
        // The getParent check means a removed header never counts as open.
        return headParams.topMargin!=-headView.getHeight()&&headView.getParent()!=null;
    }

    private boolean isFooter(){
        return footerparams.bottomMargin!=-footerView.getHeight()&&footerView.getParent()!=null;
    }

    public boolean isPullOrLoad(){
        // Unlike isHead and isFooter, this does not check whether the views are still attached.
        return headParams.topMargin!=-headView.getHeight()||footerparams.bottomMargin!=-footerView.getHeight();
    }

    public void setOnPullToRelashListener(OnPullToRelashListener onPullToRelashListener) {
        this.onPullToRelashListener = onPullToRelashListener;
    }


    class MyDrageListener extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // dragy is half of the finger's total travel since the primed ACTION_DOWN, so header
            // and footer move at half the finger's speed. Example: with header height 100 and
            // lastTop -100, a finger moving 120 px down gives dragy 60 and topMargin -40. max()
            // keeps the header from going past fully hidden.
            float dragy=(e2.getY()-e1.getY())/2;
            if(((dragy>0||headParams.topMargin!=-headView.getHeight())&&supperRecyclerView.getFirstVisiavleChildPosition()==0&&headView.getParent()!=null)) {//下拉或者是头部回弹
                headParams.topMargin = Math.max(lastTop + (int) dragy, -headView.getHeight());
                if(PullToRelashLayout.this.followView!=null){
                    // followView follows the header at the header's margin plus followView's own
                    // height.
                    followView.setTranslationY(Math.max(lastTop + (int) dragy, -headView.getHeight())+followView.getHeight());
                }
                PullToRelashLayout.this.headView.setLayoutParams(headParams);//会导致requestLayout
                // The frame index grows by one for every 5 px revealed. At topMargin -40 with
                // height 100, per is 12. Past full reveal the index wraps: 140 px shown gives 28 %
                // 27 = 1.
                int per=(headParams.topMargin+headView.getHeight())/5;
                headViewImage.setImageResource(images[per%images.length]);
                headViewText.setText("下拉刷新·····");
            }else if((dragy<0||footerparams.bottomMargin!=-footerView.getHeight())&&supperRecyclerView.getLastVisiavleChildPosition()==supperRecyclerView.getAdapter().getItemCount()-1&&footerView.getParent()!=null){//上拉或者底部回弹
                // The footer works the same way with dragy negated. With footer height 80 and
                // lastBottom -80, a 100 px upward move gives dragy -50 and bottomMargin -30.
                footerparams.bottomMargin =Math.max(-footerView.getHeight(), lastBottom + (int) -dragy);
                footerView.setLayoutParams(footerparams);
                // The list's top margin becomes minus the revealed footer height (-50 in that
                // example), which pulls the list up so the footer appears beneath it.
                recycerParams.topMargin=-(footerparams.bottomMargin+footerView.getHeight());
                int per=(footerparams.bottomMargin+footerView.getHeight())/5;
                if (ishavemore==1){
                    footerView.setText("没有更多了······");
                }else {
                    footerView.setText("上拉加载·····");
                }
                supperRecyclerView.setLayoutParams(recycerParams);
            }
            // onTouchEvent ignores the detector's result, so this return value has no effect on
            // event routing.
            return false;
        }

    }

    /**
     * pullMore fires when a released header is fully revealed, and loadMore when a released footer
     * is. Each fires at most once per cycle until the matching success call.
     */
    public interface OnPullToRelashListener{
        void pullMore();
        void loadMore();
    }

    /**
     * Once the footer is removed, the getParent checks stop that end from being dragged or
     * settled.
     */
    public void removeFooter() {
        removeView(footerView);
    }
    public void removeHeader(){
        removeView(headView);
    }


    /**
     * Ends a refresh: hides the header, resets followView and clears isPull, so the next pull can
     * fire pullMore again.
     */
    public void setPullSuccess() {
        headParams.topMargin=-headView.getHeight();
        if(followView!=null){
            followView.setTranslationY(0);
        }
        isPull=false;
        PullToRelashLayout.this.headView.setLayoutParams(headParams);
    }

    /**
     * Ends a load: hides the footer, removes the list's upward offset and clears isLoad, so
     * loadMore can fire again.
     */
    public void setLoadSuccess() {
        footerparams.bottomMargin=-footerView.getHeight();
        recycerParams.topMargin=0;
        isLoad=false;
        footerView.setLayoutParams(footerparams);

        supperRecyclerView.setLayoutParams(recycerParams);
    }
}
