/*
 * Fills a RecyclerView with 150 copies of one fixed string, each bound into the field text row
 * layout through a plain adapter and holder.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentClass extends BaseStatesFragment{
    private View rootView;
    private RecyclerView cy;
    private List<String> datas=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, so initView and its 150 additions to datas
        // run only on the first call; running it again would grow the list by another 150.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.fragment_class,null);
            initView();
        }
        return rootView;
    }

    @Override
    protected void initChildView() {

    }

    @Override
    protected void initDatas() {

    }
    private void initView() {
        cy= (RecyclerView) rootView.findViewById(R.id.cy);
        for (int i=0;i<150;i++){
            datas.add("sasasasasasasasasasasssssssssss");
        }
        // A RecyclerView lays out no rows until a layout manager is set; this one stacks them
        // vertically.
        cy.setLayoutManager(new LinearLayoutManager(activity));
        cy.setAdapter(new MyAdapter());
    }
    /**
     * Reads the fragment's datas list directly, so its item count is datas.size(), 150 after
     * initView.
     */
    class MyAdapter extends RecyclerView.Adapter<MHolder>{

        @Override
        public MHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MHolder( LayoutInflater.from(activity).inflate(R.layout.item_field_text, parent, false));
        }

        @Override
        public void onBindViewHolder(MHolder holder, int position) {
            holder.textView.setText(datas.get(position));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
    /**
     * Caches the row's text view so binding doesn't repeat the lookup.
     */
    class MHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public MHolder(View itemView) {
            super(itemView);
            textView= (TextView) itemView.findViewById(R.id.field_tv);
        }
    }
}
