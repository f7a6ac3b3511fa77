/*
 * Shows a pull-to-refresh, load-more list of two kinds of trainer, with two title tabs sharing one
 * list view. The int flag picks the side: 0 uses dataPeiLian, adapterPeiLian, callBackPeiLian and
 * type "1", and 1 uses the JiaoLian set with type "2". refresh asks the server for page 1, and
 * loadMore asks for the next page while the stored page is below the total. Both hand the parsed
 * PeiLianList to the matching callback, which replaces or appends rows and stores the paging
 * state. Tapping a row opens a detail screen, and buttons in each row book, toggle a favourite or
 * offer a phone call.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.PeiLianList;
import com.quaronia.sports.Beans.PeiLianList.PeiLian;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.widget.WindowMessage;
import com.quaronia.sports.activity.BookPeiLianActivity;
import com.quaronia.sports.activity.PeiLianDetailActivity;
import com.quaronia.sports.activity.SearchPeiLianActivity;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.common.utils.PermissionUtils;

import java.util.ArrayList;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MainTrainerFragment20160809 extends LNHFragment {
    /**
     * One list view serves both tabs, so its adapter is swapped whenever the tab changes.
     */
    ZrcListView list;
    LinearLayout llayout_root;

    private QuickAdapter<PeiLian> adapterPeiLian;
    private QuickAdapter<PeiLian> adapterJiaoLian;
    /**
     * Row lists kept across tab switches; each adapter is built on one of them and refilled by its
     * callback, so a tab shows its last rows until its new page 1 arrives.
     */
    private ArrayList<PeiLian> dataPeiLian = new ArrayList<>();
    private ArrayList<PeiLian> dataJiaoLian = new ArrayList<>();
    /**
     * Current tab, 0 for the first and 1 for the second; item clicks, refresh and loadMore all
     * branch on it.
     */
    private int flag = 0;

    @Override
    protected int getLayoutRes() {
        return R.layout.view_ptr_lv_layout_old;
    }

    @Override
    protected void initViews(View view) {
        list = (ZrcListView) view.findViewById(R.id.list);
        llayout_root = (LinearLayout) view.findViewById(R.id.llayout_root);

        //设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(getResources().getColor(R.color.red_0));
        header.setCircleColor(getResources().getColor(R.color.red_0));
        list.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(getResources().getColor(R.color.red_0));
        list.setFootable(footer);
        //下拉刷新监听
        list.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A pull-down reloads page 1 of whichever tab is current.
                refresh();
            }
        });
        list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // loadMore only sends a request if more pages remain for the current tab.
                loadMore();
            }
        });
        //Item点击
        list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                String pid;
                // The id is read from the row list of the tab that flag names, which is the one
                // whose adapter the list shows; the extra "pei" is true only for flag 0.
                if (flag == 0) {
                    pid = dataPeiLian.get(position).getCid();
                } else {
                    pid = dataJiaoLian.get(position).getCid();
                }
                //跳转到陪练详情页面
                startActivity(new Intent(getActivity(), PeiLianDetailActivity.class).putExtra("pid", pid).putExtra("pei", flag == 0 ? true : false));
            }
        });

        //适配器
        adapterPeiLian = getPeiLianAdater(dataPeiLian);
        adapterJiaoLian = getJiaoLianAdater(dataJiaoLian);
        // The first adapter matches the starting flag of 0, and the refresh that follows loads its
        // page 1.
        list.setAdapter(adapterPeiLian);
        //刷新数据
        refresh();
        //适配标题栏
        initOldTitle(1, view);
        // Only the tab texts and the search icon are set here; tab colours change later in peiLian
        // and jiaoLian.
        style_tab_text_tab1.setText("辅练");
        style_tab_text_tab2.setText("教练");
        style_tab_img_edit.setBackgroundResource(R.drawable.search_big);
        llayout_root.setBackgroundColor(Color.parseColor("#F0EFF5"));
        //设置监听
        view.findViewById(R.id.img_edit).setOnClickListener(this);
        // Clicks on the search icon and both tabs come back to onClick below.
        view.findViewById(R.id.text_tab1).setOnClickListener(this);
        view.findViewById(R.id.text_tab2).setOnClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; ids not matched by the switch do nothing more here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_edit: {
                onEditClick();
                break;
            }
            case R.id.text_tab1: {
                peiLian();
                break;
            }
            case R.id.text_tab2: {
                jiaoLian();
                break;
            }
        }
    }

    @Override
    public void onEditClick() {
        startActivity(new Intent(getActivity(), SearchPeiLianActivity.class));
    }

    public void peiLian() {
        // Tapping the tab that is already shown sends no request and changes nothing.
        if (flag != 0) {
            flag = 0;
            // Ends any refresh state on the shared list before its adapter is swapped to this
            // tab's rows.
            list.setRefreshSuccess("");
            list.setAdapter(adapterPeiLian);
            refresh();
            style_tab_text_tab1.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.red_0));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left_selected);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right);
        }
    }

    public void jiaoLian() {
        // Same steps as peiLian for the second tab, with the selected and unselected styles
        // reversed.
        if (flag != 1) {
            flag = 1;
            list.setRefreshSuccess("");
            list.setAdapter(adapterJiaoLian);
            refresh();
            style_tab_text_tab1.setTextColor(Color.parseColor("#f15a7a"));
            style_tab_text_tab2.setTextColor(getResources().getColor(R.color.white));
            style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left);
            style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right_selected);
        }
    }


    //刷新
    private void refresh() {
        // Always requests page "1"; the second argument "1" or "2" follows the tab, and the answer
        // goes to that tab's callback, which fills only that tab's list even if the user has
        // switched tabs before it arrives.
        if (flag == 0) {
            HttpUtil.getInstance().loadData(HttpConstants.getPeiLianList(myUserInfo.getUid(), "1", "1", null), new TypeReference<PeiLianList>() {
            }, callBackPeiLian);
        } else {
            HttpUtil.getInstance().loadData(HttpConstants.getPeiLianList(myUserInfo.getUid(), "2", "1", null), new TypeReference<PeiLianList>() {
            }, callBackJiaoLian);
        }
    }

    /**
     * Last page received and total pages for the first tab; starting both at 1 makes loadMore send
     * nothing before the first answer.
     */
    private int pagePeiLian = 1;
    private int totalPagePeiLian = 1;
    private HttpResultImp<PeiLianList> callBackPeiLian = new HttpResultImp<PeiLianList>() {
        @Override
        public void error(int errorCode) {
            super.error(errorCode);
            // One callback serves both page 1 and later pages, so a failure closes both the
            // refresh and the load-more state; the page counters stay unchanged, so the next
            // load-more asks for the same page again.
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }

        @Override
        public void result(PeiLianList peiLianList) {
            // Page and total are stored as the server sends them, and loadMore compares them on
            // the next load.
            pagePeiLian = peiLianList.getPage();
            totalPagePeiLian = peiLianList.getTotal_page();
            // Page 1 means a refresh, so old rows are dropped before the new ones are added; any
            // other page is appended to the rows already there.
            if (peiLianList.getPage() == 1) {
                dataPeiLian.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            dataPeiLian.addAll(peiLianList.getList());
            // The adapter is handed the same list object it was built on, now holding the merged
            // rows.
            adapterPeiLian.setData(dataPeiLian);
        }
    };
    private int pageJiaoLian = 1;
    private int totalPageJiaoLian = 1;
    private HttpResultImp<PeiLianList> callBackJiaoLian = new HttpResultImp<PeiLianList>() {
        @Override
        public void result(PeiLianList peiLianList) {
            // Mirrors callBackPeiLian for the second tab, with its own page counters and row list.
            pageJiaoLian = peiLianList.getPage();
            totalPageJiaoLian = peiLianList.getTotal_page();
            if (peiLianList.getPage() == 1) {
                dataJiaoLian.clear();
                list.setRefreshSuccess();
                list.startLoadMore();
            } else {
                list.setLoadMoreSuccess();
            }
            dataJiaoLian.addAll(peiLianList.getList());
            adapterJiaoLian.setData(dataJiaoLian);
        }

        @Override
        public void error(int errorCode) {
            super.error(errorCode);
            list.setRefreshFail();
            list.setLoadMoreSuccess();
        }
    };

    private void loadMore() {
        if (flag == 0) {
            // Example: after page 2 of total_page 3, 2 < 3, so page "3" is requested; after that
            // answer 3 >= 3 and only the footer is closed. A total of 0 or 1 never sends a
            // request.
            if (pagePeiLian >= totalPagePeiLian) {
                list.setLoadMoreSuccess();
            } else {
                HttpUtil.getInstance().loadData(HttpConstants.getPeiLianList(myUserInfo.getUid(), "1", (pagePeiLian + 1) + "", null), new TypeReference<PeiLianList>() {
                }, callBackPeiLian);
            }
        } else {
            if (pageJiaoLian >= totalPageJiaoLian) {
                list.setLoadMoreSuccess();
            } else {
                HttpUtil.getInstance().loadData(HttpConstants.getPeiLianList(myUserInfo.getUid(), "2", (pageJiaoLian + 1) + "", null), new TypeReference<PeiLianList>() {
                }, callBackJiaoLian);
            }
        }
    }


    //适配器
    private QuickAdapter<PeiLian> getPeiLianAdater(ArrayList<PeiLian> data) {
        // Rows for the first tab: avatar, nickname, skill, years of experience, session count, a
        // five-star rating and a booking button.
        return new QuickAdapter<PeiLian>(getContext(), data, R.layout.main_peilian_item) {
            @Override
            public void convert(ViewHolder viewHolder, final PeiLian item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.img, item.getAvatar(), R.drawable.def_bg);
                // The divider line shows only on the row at position 0.
                viewHolder.setVisibility(R.id.text_line, position == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setText(R.id.text_name, item.getNickname());
                viewHolder.setText(R.id.text_1, "擅长类型：" + item.getSkill());
                viewHolder.setText(R.id.text_2, "健身经验：" + item.getExperience() + "年");
                viewHolder.setText(R.id.text_3, "辅练次数：" + item.getTrain_times() + "次");
                // str2int is given 0 as its fallback. Example: star 3 lights img1 to img3 and
                // leaves img4 and img5 off.
                int star = StringUtil.str2int(item.getStar(), 0);
                viewHolder.setImageViewWtihResId(R.id.img1, star >= 1 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setImageViewWtihResId(R.id.img2, star >= 2 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setImageViewWtihResId(R.id.img3, star >= 3 ? R.drawable.star_on : R.drawable.star_off);
                viewHolder.setImageViewWtihResId(R.id.img4, star >= 4 ? R.drawable.star_on : R.drawable.star_off);
                // star < 5 ? off : on is the same test as star >= 5, so the fifth star lights only
                // at 5 or more.
                viewHolder.setImageViewWtihResId(R.id.img5, star < 5 ? R.drawable.star_off : R.drawable.star_on);
                //认证教练不进行预约
                if ("1".equals(myUserInfo.getCoach_check())) {
                    // The test reads the logged-in user, not the row, so the button is hidden in
                    // every row when coach_check is "1"; it is set both ways so a reused row view
                    // cannot keep an earlier state.
                    viewHolder.setVisibility(R.id.text_yuyue, View.GONE);
                } else {
                    viewHolder.setVisibility(R.id.text_yuyue, View.VISIBLE);
                }
                viewHolder.setOnClickListener(R.id.text_yuyue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Booking passes this row's nickname, its cid as pid, and its price; item
                        // is final, so the listener reads the row bound in this convert call.
                        startActivity(new Intent(getActivity(), BookPeiLianActivity.class).putExtra("pei_name", item.getNickname()).putExtra("pid", item.getCid()).putExtra("pei_price", item.getPrice()));
                    }
                });
            }
        };
    }

    private QuickAdapter<PeiLian> getJiaoLianAdater(ArrayList<PeiLian> data) {
        // Rows for the second tab reuse the same layout but show the real name, hide the rating
        // block, and turn the row's button into a phone call next to a favourite toggle.
        return new QuickAdapter<PeiLian>(getContext(), data, R.layout.main_peilian_item) {
            @Override
            public void convert(ViewHolder viewHolder, final PeiLian item, int position, int selector) {
                viewHolder.setCircleImageViewWtihHttp(R.id.img, item.getAvatar(), R.drawable.def_bg);
                viewHolder.setText(R.id.text_name, item.getTruename());
                viewHolder.setVisibility(R.id.text_line, position == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setText(R.id.text_1, "擅长类型：" + item.getSkill());
                viewHolder.setText(R.id.text_2, "健身经验：" + item.getExperience());
                viewHolder.setText(R.id.text_3, "辅练次数：" + item.getTrain_times() + "次");
                viewHolder.setVisibility(R.id.llayout_point, View.GONE);
                viewHolder.setVisibility(R.id.img_fav, View.VISIBLE);
                // The icon follows is_collect, where only "1" counts as collected.
                viewHolder.setImageViewWtihResId(R.id.img_fav, "1".equals(item.getIs_collect()) ? R.drawable.list_space_fav_on : R.drawable.list_space_fav_off);
                viewHolder.setOnClickListener(R.id.img_fav, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The local flag flips and the rows redraw only in result, so a request
                        // that does not reach result leaves the icon unchanged.
                        if ("1".equals(item.getIs_collect())) {
                            // deleteCollection takes the uid first and the cid second, while
                            // collect below takes them the other way round.
                            HttpUtil.getInstance().loadData(HttpConstants.deleteCollection(myUserInfo.getUid(), item.getCid(), item.getType().equals("1") ? "3" : "4"), new TypeReference<String>() {
                            }, new HttpResultImp<String>() {
                                @Override
                                public void result(String o) {
                                    item.setIs_collect("0");
                                    // notifyDataSetChanged redraws the rows so the icon reads the
                                    // updated is_collect.
                                    notifyDataSetChanged();
                                    showToast("取消收藏");
                                }
                            });
                        } else {
                            // Adding a favourite sends the same type as removing it: "3" for an
                            // item of type "1", else "4".
                            HttpUtil.getInstance().loadData(HttpConstants.collect(item.getCid(), myUserInfo.getUid(), item.getType().equals("1") ? "3" : "4"), new TypeReference<String>() {
                            }, new HttpResultImp<String>() {
                                @Override
                                public void result(String o) {
                                    item.setIs_collect("1");
                                    notifyDataSetChanged();
                                    showToast("收藏成功");
                                }
                            });
                        }
                    }
                });
                // The shared button is relabelled and given a call icon on its left side; its
                // click opens a confirm popup instead of booking.
                viewHolder.setText(R.id.text_yuyue, "电话");
                viewHolder.setTextDraw(R.id.text_yuyue, R.drawable.call, 0, 0, 0);
                viewHolder.setOnClickListener(R.id.text_yuyue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built on the tapped view; only its left button gets a
                        // listener here, and that listener calls the row's number.
                        WindowMessage message = new WindowMessage(v);
                        message.setLeftClickLinstener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials at once without opening the dialer, so the
                                // CALL_PHONE permission is asked for at run time first.
                                PermissionUtils.callPhone(getActivity(), item.getTel());
                            }
                        });
                        // The message shows the number on its own line after the question,
                        // followed by the title and the two button labels.
                        message.setText("是否拨打该教练电话？\n" + item.getTel(), "提示", "拨打", "取消");
                        message.show();
                    }
                });
            }
        };
    }
}
