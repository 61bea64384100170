/*
 * Screen with two toggle rows, one for search and one for add, each showing its state through its
 * icon's selected flag. onCreate sets the layout and binds the views, then initView wires the
 * title and the row clicks, and request reads the incoming bundle. Both icons start unselected. A
 * tap on a row flips its icon's flag, so the selected state is the only state this screen keeps.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;

/**群功能*/
public class GroupFunctionActivity extends Activity implements View.OnClickListener{
    @InjectView(R.id.my_title)
    MyTitle myTitle;

    @InjectView(R.id.can_search)
    RelativeLayout can_search;
    @InjectView(R.id.iv_search)
    ImageView iv_search;

    @InjectView(R.id.can_add)
    RelativeLayout can_add;
    @InjectView(R.id.iv_add)
    ImageView iv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_function);
        ButterKnife.inject(this);
        initView();
        request();
    }

    /**
     * Both icons begin unselected. initData can instead set them from the isSearch and isAdd
     * booleans of a bundle.
     */
    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.group_function));

        iv_search.setSelected(false);
        iv_add.setSelected(false);

        can_search.setOnClickListener(this);
        can_add.setOnClickListener(this);
    }

    private void request() {
        // getBundleExtra gives null when the launching intent carries no extra under "bundle".
        Bundle bundle = getIntent().getBundleExtra("bundle");
    }

    private void initData(Bundle bundle) {
        // getBoolean returns false for a missing key, so an absent flag leaves its icon
        // unselected.
        boolean isSearch = bundle.getBoolean("isSearch");
        boolean isAdd = bundle.getBoolean("isAdd");

        iv_search.setSelected(isSearch);
        iv_add.setSelected(isAdd);
    }

    @Override
    public void onClick(View v) {
        // Each tap inverts the row's icon state, for example selected becomes unselected. Ids
        // other than the two rows are ignored.
        switch (v.getId()){
            case R.id.can_search:
                if(iv_search.isSelected()){
                    iv_search.setSelected(false);
                }else {
                    iv_search.setSelected(true);
                }
                break;
            case R.id.can_add:
                if(iv_add.isSelected()){
                    iv_add.setSelected(false);
                }else {
                    iv_add.setSelected(true);
                }
                break;

        }
    }
}
