/*
 * Shows the user's orders fetched with filter value "30" in a paged pull-to-refresh list, with a
 * per-row action button whose effect depends on the order's state. Refresh and load-more both go
 * through the one callBack, which reads the page number and page count from each reply and uses
 * the returned page to decide whether rows are replaced or appended. The refreshing flag, set by
 * whichever request was sent last, tells that callback how to report a failure. The adapter and
 * the fragment share one data list, so an order deleted from a row disappears from the fragment's
 * list as well.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.PeiLianOrder;
import com.quaronia.sports.Beans.PeiLianOrderList;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.activity.CommentActivity;
import com.quaronia.sports.activity.PeiLianOrderDetailActivity;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class PeiLianOrder4Fragment extends LNHFragment {

  ZrcListView list;
  LinearLayout llayout_root;

  private QuickAdapter<PeiLianOrder> adapter;
  /**
   * Shared with the adapter by reference; it is only cleared and refilled, never replaced, so
   * deletes made through the adapter reach this list.
   */
  private ArrayList<PeiLianOrder> data = new ArrayList<PeiLianOrder>();
  /**
   * Page number last returned by the server; loadMore requests the one after it.
   */
  private int page = 1;
  /**
   * Total page count from the last reply; its starting value of 1 makes an early loadMore close
   * the footer without sending anything.
   */
  private int totalPage = 1;
  /** True while the latest request sent is a refresh rather than a load-more. */
  private boolean refreshing = false;

  @Override
  protected int getLayoutRes() {
    return R.layout.view_ptr_lv_layout_old;
  }

  @Override
  protected void initViews(View view) {
    list = (ZrcListView) view.findViewById(R.id.list);
    llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);
    initOldTitle(0,     view);
  }

  @Override
  protected void initDatas(Bundle savedInstanceState) {


    // 第一步，设置下拉刷新的样式
    SimpleHeader header = new SimpleHeader(getActivity());
    header.setTextColor(getResources().getColor(R.color.red_0));
    header.setCircleColor(getResources().getColor(R.color.red_0));
    list.setHeadable(header);

    // 第二步，设置加载更多的样式
    SimpleFooter footer = new SimpleFooter(getActivity());
    footer.setCircleColor(getResources().getColor(R.color.red_0));
    list.setFootable(footer);

    // 第三步，设置滚动的监听器
    list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
      @Override
      public void onStart() {
        refresh();
      }
    });
    list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
      @Override
      public void onStart() {
        loadMore();
      }
    });
    list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
      @Override
      public void onItemClick(ZrcListView zrcListView, View view, int position, long id) {

        // Opens the order's detail screen by bid alone, without the pay extra used by the action
        // button.
        startActivity(new Intent(getActivity(), PeiLianOrderDetailActivity.class).putExtra("bid", data.get(position).getBid()));

      }
    });
    llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
    // 第四步，添加数据到列表
    adapter = getSpaceAdapter(data);
    list.setAdapter(adapter);

    // 第五步，开始执行下拉刷新
    refresh();
  }

  private void refresh() {
    refreshing = true;
    // Sets the flag first so a failed reply counts as a failed refresh; sends filter "30" with the
    // page number currently held in page.
    HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderList(myUserInfo.getUid(), "30", page + ""), new TypeReference<PeiLianOrderList>() {
    }, callBack);
  }

  private void loadMore() {
    // No request once the last known page is reached: page 2 with totalPage 2 just closes the
    // footer.
    if (page >= totalPage) {
      list.setLoadMoreSuccess();
    } else {
      refreshing = false;
      // Requests page + 1, e.g. 3 after 2; the field is updated only when the reply arrives.
      HttpUtil.getInstance().loadData(HttpConstants.getPeiLianOrderList(myUserInfo.getUid(), "30", page + 1 + ""), new TypeReference<PeiLianOrderList>() {
      }, callBack);
    }
  }

  private HttpResultImp<PeiLianOrderList> callBack = new HttpResultImp<PeiLianOrderList>() {

    @Override
    public void result(PeiLianOrderList data) {

      page = data.getPage();
      totalPage = data.getTotal_page();

      // Page 1 means a fresh list: old rows are cleared, the refresh ends and loading more is
      // started; any later page only closes the footer and keeps existing rows.
      if (data.getPage() == 1) {
        PeiLianOrder4Fragment.this.data.clear();
        list.setRefreshSuccess();
        list.startLoadMore();
      } else {
        list.setLoadMoreSuccess();
      }

      // Runs for every successful reply, appending the received orders after whatever the branch
      // above left in the list.
      PeiLianOrder4Fragment.this.data.addAll(data.getList());
      adapter.setData(PeiLianOrder4Fragment.this.data);
    }

    @Override
    public void error(int errorCode) {
      // Uses the kind of request last sent, so only a failed refresh is shown as a failed
      // refresh.
      if (refreshing) {
        list.setRefreshFail();
      } else {
        // A load-more failure is shown as a finished load-more; page stays as it was, so the next
        // attempt repeats the same page.
        list.setLoadMoreSuccess();
      }
    }
  };

  private QuickAdapter<PeiLianOrder> getSpaceAdapter(final ArrayList<PeiLianOrder> data) {
    return new QuickAdapter<PeiLianOrder>(getContext(), data, R.layout.item_peilian_orderlist) {

      @Override
      public void convert(ViewHolder viewHolder, final PeiLianOrder item, int position, int selector) {

        //加载图片
        if (!StringUtil.isNull(item.getCoach().getAvatar())) {
          viewHolder.setImageViewWtihHttp(R.id.img, item.getCoach().getAvatar(), R.drawable.def_bg);
        } else {
          viewHolder.setImageResource(R.id.img, R.drawable.def_bg);
        }

        // A missing or unparseable star value falls back to 0, which leaves all five stars off; 4
        // lights img1 to img4.
        int star = StringUtil.str2int(item.getComment().getStar(), 0);
        viewHolder.setBackgroundResource(R.id.img1, star >= 1 ? R.drawable.star_on : R.drawable.star_off);
        viewHolder.setBackgroundResource(R.id.img2, star >= 2 ? R.drawable.star_on : R.drawable.star_off);
        viewHolder.setBackgroundResource(R.id.img3, star >= 3 ? R.drawable.star_on : R.drawable.star_off);
        viewHolder.setBackgroundResource(R.id.img4, star >= 4 ? R.drawable.star_on : R.drawable.star_off);
        viewHolder.setBackgroundResource(R.id.img5, star >= 5 ? R.drawable.star_on : R.drawable.star_off);

        viewHolder.setText(R.id.text_name, item.getCoach().getNickname());
        viewHolder.setText(R.id.text_1, "总价：￥" + item.getMoney());
        viewHolder.setText(R.id.text_state, SpaceOrder.getStateName(item.getState()));
        viewHolder.setText(R.id.text_yuyue, SpaceOrder.getStateActionPeiLian(item.getState()));
        // Shows the first slot only, ending one hour after its start hour: "14:00" reads
        // "14:00-15:00". An empty or null slot list leaves the text unchanged.
        if (item.getTime() != null && item.getTime().size() != 0) {
          viewHolder.setText(R.id.text_spacetime, item.getTime().get(0).getToday() + " " +
                  item.getTime().get(0).getTime() + "-" +
                  (StringUtil.str2int(item.getTime().get(0).getTime().split(":")[0], 0) + 1) + ":00\n" +
                  item.getTime().get(0).getNum() + "号场地");
        }

        // State "22" makes the action button INVISIBLE rather than GONE, so the row layout keeps
        // its place.
        boolean show = "22".equals(item.getState());
        viewHolder.setVisibility(R.id.text_yuyue, show ? View.INVISIBLE : View.VISIBLE);
        viewHolder.setTextColor(R.id.text_yuyue, Color.parseColor(SpaceOrder.colorStringByStateActionPeiLian(item.getState())));
        viewHolder.setBackgroundResource(R.id.text_yuyue, SpaceOrder.actionBackgroundPeiLian(item.getState()));

        //设置选中框
        viewHolder.setVisibility(R.id.cb_active_space_item_select, View.GONE);

        viewHolder.setOnClickListener(R.id.text_yuyue, new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // States 10 and 11 open the detail screen with pay set, 12 cancels, 30 opens the
            // comment screen, and every other state deletes the order.
            if ("10".equals(item.getState())) {

              startActivity(new Intent(getActivity(), PeiLianOrderDetailActivity.class).putExtra("bid", item.getBid()).putExtra("pay", true));

            } else if ("11".equals(item.getState())) {

              startActivity(new Intent(getActivity(), PeiLianOrderDetailActivity.class).putExtra("bid", item.getBid()).putExtra("pay", true));

            } else if ("12".equals(item.getState())) {

              // The loading window is dismissed on both success and error; an error gives no other
              // feedback.
              loadingWindow.show();
              HttpUtil.getInstance().loadData(HttpConstants.cancelPeiLianBook(myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {
                @Override
                public void result(String data) {
                  loadingWindow.dismiss();
                  showToast("已取消订单");
                  // A cancelled order is marked "21" locally and the rows redrawn instead of
                  // reloading the page.
                  item.setState("21");
                  notifyDataSetChanged();
                }

                @Override
                public void error(int errorCode) {
                  loadingWindow.dismiss();
                }
              });

            } else if ("30".equals(item.getState())) {

              Intent intent = new Intent(getActivity(), CommentActivity.class);
              // The comment screen receives the bid under "aid" with type 2.
              intent.putExtra("aid", item.getBid());
              intent.putExtra("type", 2);
              startActivity(intent);

            } else {

              loadingWindow.show();
              HttpUtil.getInstance().loadData(HttpConstants.delOrderPeiLian(myUserInfo.getUid(), item.getBid()), new HttpResultImp<String>() {
                @Override
                public void result(String s) {
                  loadingWindow.dismiss();
                  // Deletes from the list the fragment also uses, so item click positions then
                  // refer to the shortened list.
                  data.remove(item);
                  notifyDataSetChanged();
                  showToast("订单已删除");
                }

                @Override
                public void error(int errorCode) {
                  loadingWindow.dismiss();
                }
              });
            }

          }
        });
      }
    };
  }

}
