/*
 * Shows three share-card layouts in a ViewPager under a row of three tab titles, fills them from a
 * Course and can render the visible card into a bitmap for sharing. The caller must call
 * init(Course) before any page change, because the page listener reads the stored course to fill
 * each newly selected card with image, title, digest, author and label text and a QR code of the
 * share URL. Tab clicks and page swipes both go through changTextTitle, so the underline and bold
 * state follow the current page. getScreen draws the current card into an ARGB_8888 bitmap the
 * size of that card.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.zxing.encoding.QRCodeUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePictureView extends FrameLayout {

    ViewPager viewpager = null;

    /**
     * Course shown on the cards; set by init(Course) and read on every page fill and by
     * initCodeImage.
     */
    private Course data;

    TextView title,title2,title3;
    View line1,line2,line3;
    View view1,view2,view3;

    /**
     * The three card views in page order, indices 0 to 2, inflated once and reused by the adapter
     * rather than inflated per page.
     */
    List<View> views=new ArrayList<>();
    PageApdapter apdapter;

    public SharePictureView(Context context) {
        super(context);
        init(context);
    }

    public SharePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Shared by all three constructors: inflates the tab strip and pager, builds the three cards
     * and wires tab clicks and page changes.
     */
    private void init(final Context context){

        // On API 21 and up, WebViews then draw their whole document instead of only the visible
        // part, which matters when views are drawn onto a canvas as in getScreen; the call has to
        // happen before any WebView is created.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            WebView.enableSlowWholeDocumentDraw();
        }

        LayoutInflater.from(context).inflate(R.layout.pictureview,this);

        viewpager= (ViewPager) findViewById(R.id.viewPageer);
        title=(TextView)findViewById(R.id.title_1);

        title2=(TextView)findViewById(R.id.title_2);

        title3=(TextView)findViewById(R.id.title_3);

        line1=findViewById(R.id.title_1_line);
        line2=findViewById(R.id.title_2_line);
        line3=findViewById(R.id.title_3_line);

        // Inflated without a parent so the adapter can attach each card to the pager later.
        view1= LayoutInflater.from(context).inflate(R.layout.sharepictureview_child_1,null);
        // Only the first card is given a white background here.
        DoViewUtils.setBackgroundWHITE(view1);
        view2=LayoutInflater.from(context).inflate(R.layout.sharepictureview_child_2,null);
        view3=LayoutInflater.from(context).inflate(R.layout.sharepictureview_child_3,null);

        views.add(view1);
        views.add(view2);
        views.add(view3);

        apdapter=new PageApdapter();
        viewpager.setAdapter(apdapter);

        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is restyled at once; when the page actually changes, onPageSelected also
                // fills that card.
                changTextTitle(title,line1);
                viewpager.setCurrentItem(0);
            }
        });

        title2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changTextTitle(title2,line2);
                viewpager.setCurrentItem(1);
            }
        });

        title3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changTextTitle(title3,line3);
                viewpager.setCurrentItem(2);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cards 0 and 1 show name and label in one field joined by a middle dot, as in
                // "Name·Label"; card 2 puts the name and the label in separate fields.
                switch (position){
                    case 0:
                        changTextTitle(title,line1);
                        ((TextView)views.get(position).findViewById(R.id.sharepicture_author)).setText(data.getUser().getName()+"·"+data.getLabel());
                        break;
                    case 1:
                        changTextTitle(title2,line2);
                        ((TextView)views.get(position).findViewById(R.id.sharepicture_author)).setText(data.getUser().getName()+"·"+data.getLabel());
                        break;
                    case 2:
                        changTextTitle(title3,line3);
                        ((TextView)views.get(position).findViewById(R.id.sharepicture_author)).setText(data.getUser().getName());
                        ((TextView)views.get(position).findViewById(R.id.sharepicture_position)).setText(data.getLabel());
                        break;
                }

                // The fill repeats on every selection, so a revisited card is loaded again with
                // the same course.
                Glide.with(context).load(data.getImage()).placeholder(R.drawable.bg_holder_4).error(R.drawable.bg_holder_4).into((ImageView) views.get(position).findViewById(R.id.sharepicture_image));
                ((TextView)views.get(position).findViewById(R.id.sharepicture_title)).setText(data.getName());
                ((TextView)views.get(position).findViewById(R.id.sharepicture_introcuction)).setText(data.getDigest());

                initCodeImage((ImageView)views.get(position).findViewById(R.id.sharepicture_qrcode));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Hides all three underlines and clears fake bold on all three titles before showing the given
     * line and bolding the given title, so exactly one tab looks selected.
     */
    private void changTextTitle(TextView txtitle,View line){
       line1.setVisibility(View.GONE);
       line2.setVisibility(View.GONE);
       line3.setVisibility(View.GONE);

       line.setVisibility(View.VISIBLE);

       title.getPaint().setFakeBoldText(false);
       title2.getPaint().setFakeBoldText(false);
       title3.getPaint().setFakeBoldText(false);

       txtitle.getPaint().setFakeBoldText(true);

    }

    /**
     * Stores the course and fills only the card on screen; the other cards are filled when
     * onPageSelected fires for them. Finally marks the first tab as selected.
     */
    public void init(Course strData){

        data=strData;

        View drawView=views.get(viewpager.getCurrentItem());

        Glide.with(getContext()).load(data.getImage()).placeholder(R.drawable.bg_holder_4).error(R.drawable.bg_holder_4).into((ImageView) drawView.findViewById(R.id.sharepicture_image));
        ((TextView)drawView.findViewById(R.id.sharepicture_title)).setText(data.getName());
        ((TextView)drawView.findViewById(R.id.sharepicture_introcuction)).setText(data.getDigest());
        ((TextView)drawView.findViewById(R.id.sharepicture_author)).setText(data.getUser().getName()+"·"+data.getLabel());

        initCodeImage((ImageView)views.get(viewpager.getCurrentItem()).findViewById(R.id.sharepicture_qrcode));

        changTextTitle(title,line1);

    }

    /**
     * When the course has no share URL nothing is drawn and the view keeps its current image;
     * otherwise the URL is encoded into a 300 dp square QR bitmap, with the launcher icon bitmap
     * passed along to the encoder.
     */
    public void initCodeImage(ImageView view){

        String pingjie = data.getShareUrl();    //生成条码地址

        if (pingjie != null) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            Bitmap bitmap = QRCodeUtils.makeQRImage(pingjie,SizeUtil.dpToPx(getContext(),300), SizeUtil.dpToPx(getContext(),300), bmp);
            view.setImageBitmap(bitmap);
        }

    }

    /**
     * Returns null when the estimated size reaches the limit. Example: a card 1080 px wide gives
     * rowBytes 4320, at 4 bytes per ARGB_8888 pixel; at 1920 px high the estimate is 8,294,400
     * bytes, compared against getAvailMemory.
     */
    public Bitmap getScreen(){
        View drawView=views.get(viewpager.getCurrentItem());
        // A one-pixel-high bitmap used only to read the number of bytes per row at this width.
        Bitmap bmp = Bitmap.createBitmap(drawView.getWidth(),1, Bitmap.Config.ARGB_8888);
        int rowBytes = bmp.getRowBytes();
        if ((drawView.getHeight() * rowBytes) >= getAvailMemory()) {
            bmp = null;
        } else {

            bmp = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(),
                    Bitmap.Config.ARGB_8888);// 创建一个和View大小一样的bitmap
            Canvas canvas = new Canvas(bmp);
            drawView.draw(canvas);// 将view中的内容画到canvas上，而canvas的内容输出到了bitmap上了
        }

        return bmp;

    }

    /**
     * The pager is removed and its reference cleared, so getScreen and init(Course), which both
     * read the pager, must not be called once the view has been detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewpager.setVisibility(View.GONE);
        removeView(viewpager);
        viewpager=null;
    }

    /**
     * Gives the maximum heap size from Runtime.maxMemory, which getScreen uses as its size limit.
     */
    private long getAvailMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Serves the prebuilt cards: instantiateItem adds the card for a position to the pager and
     * returns the view itself as the key, isViewFromObject matches that key by identity, and
     * destroyItem detaches the card again so it can be re-added later.
     */
    class PageApdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            view.addView(views.get(position));

            return views.get(position);

        }

    }

}
