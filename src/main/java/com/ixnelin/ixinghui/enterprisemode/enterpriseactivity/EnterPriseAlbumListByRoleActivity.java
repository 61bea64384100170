/*
 * Shows a paged list of course albums filtered by the role and power values passed in the
 * launching Intent. onCreate reads those extras, wires the pull layout and status view, then loads
 * the first page. The first-page and next-page requests each pick a logged-in or logged-out
 * endpoint from a stored boolean flag. A first page replaces the shared datas list and a next page
 * appends to it, while initData lazily builds the adapter and switches between the status view and
 * the list. The adapter puts a spacer row at position 0, so list positions are offset by one both
 * when binding and on item clicks.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.YkAlbumListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.ixnelin.ixinghui.view.SupperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class EnterPriseAlbumListByRoleActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener{

  private PullToRelashLayout ptrl_day_calsses;
  /**
   * The adapter is given this same list reference, so clear and addAll here change what it shows
   * once notifyDataSetChanged runs.
   */
  private List<YkAlbumListForAppResponse.AlbumListBean> datas = new ArrayList<>();
  private MyAdapter adapter;
  private EmptyAndNetErr statusView;
  private MyTitle myTitle;
  /**
   * Set only from first-page responses; next-page callbacks read isHasMore from their own response
   * instead.
   */
  private boolean hasMore;
  View view;
  private int role;
  private int power;

  /**
   * Role and power travel as int extras and are read back in onCreate with a default of 0.
   */
  public static void start(Context context, int role, int power) {
    Intent starter = new Intent(context, EnterPriseAlbumListByRoleActivity.class);
    starter.putExtra("role", role);
    starter.putExtra("power", power);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_special_course_list);
    myTitle = findViewById(R.id.title);
    if (getIntent() != null) {
      role = getIntent().getIntExtra("role", 0);
      power = getIntent().getIntExtra("power", 0);
    }
    // init must run before request, because the request callbacks use ptrl_day_calsses and
    // statusView, which init looks up.
    init();
    setViewBackgroundColor(ptrl_day_calsses);
    request();
  }

  private void init() {
    ptrl_day_calsses = findViewById(R.id.ptrlv_day_classes);
    statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
    // The retry action reruns the first-page request, which replaces the list rather than
    // appending to it.
    statusView.setRequstAgin(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestFirst();
      }
    });
    myTitle.setBack(this);
    myTitle.setTitleName("课程专辑");
    ptrl_day_calsses.setOnPullToRelashListener(this);
  }


  private void request() {
    requestFirst();
  }

  /**
   * If rows are already showing, a failed refresh only ends the pull and keeps the old rows; the
   * status view changes only when the list is empty.
   */
  private void onFirstPageError() {
    if (datas.size() != 0) {
      ptrl_day_calsses.setPullSuccess();
    } else {
      statusView.setShows(3);
    }
  }

  private void initData() {
    if (datas == null || datas.size() == 0) {
      // Notifying even when the list is empty keeps an existing adapter in sync with the cleared
      // list.
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
      statusView.setShows(4);
      statusView.setTV("暂时没有课程");
    } else {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      } else {
        // Only the first non-empty load creates the adapter and attaches it, with a vertical
        // layout manager, to both the inner recycler and the pull layout; later loads only notify
        // it.
        if (EnterPriseAlbumListByRoleActivity.this != null) {
          adapter = new MyAdapter(EnterPriseAlbumListByRoleActivity.this, datas);
          ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EnterPriseAlbumListByRoleActivity.this);
          ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
          ptrl_day_calsses.setAdapter(adapter);
        }
      }
      ptrl_day_calsses.setVisibility(View.VISIBLE);
      statusView.setShows(2);

      ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position) {
          // Position 0 is the spacer row, so a tap at position p opens datas.get(p - 1); for
          // example, a tap at position 3 opens the album at index 2.
          if (position == 0) {
            return;
          }
          Intent intent = new Intent(EnterPriseAlbumListByRoleActivity.this,AlbumDetailsActivity.class);
          // isShowMine is passed through unchanged from this activity's own Intent, defaulting to
          // 0.
          intent.putExtra("isShowMine",getIntent().getIntExtra("isShowMine",0));
          intent.putExtra("albumId","" + datas.get(position - 1).getAlbumId());
          // When the flag is false, isBuy is sent as 2 instead of the album's own value.
          if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
              intent.putExtra("isBuy", datas.get(position - 1).getIsBuy());
              } else {
              intent.putExtra("isBuy", 2);
              }
          startActivity(intent);
        }
      });
    }
  }

  private void requestFirst() {
    // The loading state is shown only when nothing is listed yet, so a pull-to-refresh keeps the
    // current rows visible.
    if (datas.size() == 0) {
      statusView.setShows(1);
    }
    // The stored flag selects the logged-in or logged-out endpoint; both callbacks handle the
    // response the same way.
    if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
      EnterpriseRequest.getInstance().getLoginAlbumListFirst(
              "10",role,power, new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
          @Override
          public void onError(Exception e) {
            onFirstPageError();
          }

          @Override
          public void onResponse(YkAlbumListForAppResponse response) {
            if (response != null) {
              // A non-empty list means this load is a refresh, so the pull indicator is ended.
              if (datas.size() != 0) {
                ptrl_day_calsses.setPullSuccess();
              }
              if (datas != null) {
                // Clearing before addAll makes a refresh replace the rows instead of adding a
                // second copy of the first page.
                datas.clear();
              }
              datas.addAll(response.getAlbumList());
              hasMore = response.isHasMore();
              initData();
              // When the server reports no further pages, the layout is told so through
              // setIshavemore.
              if (!hasMore) {
                ptrl_day_calsses.setIshavemore(1);
              }
            }
          }
        });
    } else {
      EnterpriseRequest.getInstance().getUnloginAlbumListFirst(
              "10", role, power,new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
          @Override
          public void onError(Exception e) {
            onFirstPageError();
          }

          @Override
          public void onResponse(YkAlbumListForAppResponse response) {
            if (response != null) {
              if (datas.size() != 0) {
                ptrl_day_calsses.setPullSuccess();
              }
              if (datas != null) {
                datas.clear();
              }
              datas.addAll(response.getAlbumList());
              hasMore = response.isHasMore();
              initData();
              if (!hasMore) {
                ptrl_day_calsses.setIshavemore(1);
              }
            }
          }
        });
    }
  }

  /**
   * Appends the next page to datas without clearing it, using the same flag to choose the
   * endpoint.
   */
  private void requestNext() {
    if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
      EnterpriseRequest.getInstance().getLoginAlbumListNext(
              "10", role, power,new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
          @Override
          public void onError(Exception e) {
            // On failure, only the load-more indicator is ended and the rows already loaded stay.
            ptrl_day_calsses.setLoadSuccess();
          }

          @Override
          public void onResponse(YkAlbumListForAppResponse response) {
            // A response without an album list is skipped entirely, so nothing is appended and the
            // indicator is not touched.
            if (response != null && response.getAlbumList() != null) {
              datas.addAll(response.getAlbumList());
              adapter.notifyDataSetChanged();
              ptrl_day_calsses.setLoadSuccess();
              if (!response.isHasMore()) {
                ptrl_day_calsses.setIshavemore(1);
              }
            }
          }
        });
    } else {
      EnterpriseRequest.getInstance().getUnloginAlbumListNext(
              "10", role,power,new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
          @Override
          public void onError(Exception e) {
            ptrl_day_calsses.setLoadSuccess();
          }

          @Override
          public void onResponse(YkAlbumListForAppResponse response) {
            if (response != null && response.getAlbumList() != null) {
              datas.addAll(response.getAlbumList());
              adapter.notifyDataSetChanged();
              ptrl_day_calsses.setLoadSuccess();
              if (!response.isHasMore()) {
                ptrl_day_calsses.setIshavemore(1);
              }
            }
          }
        });
    }
  }

  /**
   * Pulling down reloads the first page, while loadMore fetches and appends the next one.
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
   * Holds the title, introduction, count and image views of one album row, and forces the row to
   * full width and wrap-content height.
   */
  private static class MyHolder extends RecyclerView.ViewHolder {
    private  TextView contentone,acountone,titleone;
    private ImageView imgone;

    public MyHolder(View itemView) {
      super(itemView);
      contentone = itemView.findViewById(R.id.content_one);
      acountone = itemView.findViewById(R.id.acount_one);
      titleone = itemView.findViewById(R.id.title_one);
      imgone = itemView.findViewById(R.id.img_one);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
      itemView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Spacer row 20dp high; it is an inner class because it needs the activity to convert dp to
   * pixels.
   */
  private class LayoutHolder extends RecyclerView.ViewHolder {

    public LayoutHolder(View itemView) {
      super(itemView);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(EnterPriseAlbumListByRoleActivity.this, 20));
      itemView.setLayoutParams(layoutParams);
    }
  }

  private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<YkAlbumListForAppResponse.AlbumListBean> datas;

    public MyAdapter(Context context, List<YkAlbumListForAppResponse.AlbumListBean> lists) {
      this.context = context;
      datas = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 1 inflates the empty_item spacer; every other type inflates the album row
      // layout.
      return viewType == 1 ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.specialcourselist_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
      // The spacer has nothing to bind; album rows read datas at position - 1 to skip it.
      if (getItemViewType(position) != 1) {
        MyHolder holder = (MyHolder) mholder;
        holder.titleone.setText( datas.get(position - 1).getTitle());
        holder.contentone.setText( datas.get(position - 1).getIntroduction());
        // Builds the count line from the album's course count and lesson count.
        holder.acountone.setText( datas.get(position - 1).getCourseCount() + "门课程 | " +  datas.get(position - 1).getLessonCount() + "小节");
        // Loads the album image sized to 339 by 150 dp converted to pixels, with bg_holder_1 as
        // the placeholder and 6 passed as the rounding argument.
        GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, EnterPriseAlbumListByRoleActivity.this, SizeUtil.dpToPx(EnterPriseAlbumListByRoleActivity.this,339), SizeUtil.dpToPx(EnterPriseAlbumListByRoleActivity.this, 150), holder.imgone,  datas.get(position - 1).getAlbumImgUrl(),6);
      }
    }

    @Override
    public int getItemCount() {
      // The extra slot is the spacer, so an empty list still yields a count of 1.
      return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      // Only position 0 gets type 1, which makes it the spacer; every other position is an album
      // row.
      return position == 0 ? 1 : 2;
    }
  }
}
