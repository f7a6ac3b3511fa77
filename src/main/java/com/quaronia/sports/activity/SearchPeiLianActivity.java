/*
 * Search screen for trainers (陪练): the list first shows stored recent searches, and every edit of
 * the search box sends a search request whose results replace that list. The text watcher calls
 * search, and the callback refills data and switches list_recent over to the result adapter. A tap
 * on a result opens its detail page and saves the current query as a recent search. Tapping a
 * recent entry writes it into the box, which runs the same search path.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.PeiLianList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;

/**
 * PeiLianSearch
 */
public class SearchPeiLianActivity extends LNHActivity {

    /**
     * Shared by both adapters: it starts with the recent-search adapter and switches to the result
     * adapter once the first search result arrives.
     */
    ListView list_recent;

    private QuickAdapter<PeiLianList.PeiLian> adapter;

    /**
     * Backs the result adapter; onItemClick indexes into it by list position, which lines up only
     * while the result adapter is attached.
     */
    private ArrayList<PeiLianList.PeiLian> data = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_space_search;
    }

    @Override
    protected void initViews() {
        list_recent = (ListView) findViewById(R.id.list_recent);

        findViewById(R.id.text_search).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(4);
        // The search-box button acts as cancel on this screen; see onClick.
        style_searchbox_text_search.setText("取消");
        style_searchbox_edit_searchbox.setHint("搜索陪练");

        list_recent.setVisibility(View.VISIBLE);
        // Recent searches come from UserConstant when the screen starts, and this adapter stays in
        // place until a search returns.
        list_recent.setAdapter(getRecentSearchAdapter(UserConstant.getRecentSearchPeiLian(getActivity())));
        list_recent.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of the recent-search adapter are Strings, so taps on them are ignored here;
                // those rows handle taps through their own text_reco listener.
                if (list_recent.getAdapter().getItem(position) instanceof PeiLianList.PeiLian) {
                    startActivity(new Intent(getActivity(), PeiLianDetailActivity.class)
                            .putExtra("pid", data.get(position).getCid())
                            .putExtra("pei", true));
                    // Saves the text typed in the box, not the chosen trainer's name.
                    UserConstant.addRecentSearchPeiLian(style_searchbox_edit_searchbox.getText().toString(), getActivity());
                }
            }
        });

        // Built now but attached only in the search callback, so the list keeps showing recent
        // searches until a reply comes back.
        adapter = getPeiLianAdapter(data);

        style_searchbox_edit_searchbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change fires a request, so typing "abc" one key at a time sends three
                // searches; the check in the callback drops the stale replies.
                search();
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_search:
                cancel();
                break;
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        onBackPressed();
    }

    /**
     * 开始搜索
     */
    public void search() {
        // No request is sent when StringUtil.isNull holds for the box.
        if (!StringUtil.isNull(style_searchbox_edit_searchbox)) {
            // Kept final so the callback can compare it with the box text when the reply arrives.
            final String k = style_searchbox_edit_searchbox.getText().toString();
            HttpUtil.getInstance().loadData(HttpConstants.searchPeiLian(myUserInfo.getUid(), "1", "1", k),
                    new TypeReference<PeiLianList>() {
                    }, new HttpResultImp<PeiLianList>() {

                        @Override
                        public void result(PeiLianList peiLianList) {

                            // Replies can come back out of order: if the request for "a" answers
                            // after the box already reads "ab", k is "a" and the reply is
                            // discarded, so only the latest query fills the list.
                            if (!k.equals(style_searchbox_edit_searchbox.getText().toString())) {
                                return;
                            }
                            // Clearing first makes each reply replace the previous results instead
                            // of appending to them.
                            data.clear();
                            data.addAll(peiLianList.getList());
                            adapter.notifyDataSetChanged();

                            // Switches the list from recent searches to results; later calls
                            // reattach the same adapter.
                            list_recent.setAdapter(adapter);

                        }
                    });
        }
    }

    private QuickAdapter<String> getRecentSearchAdapter(final ArrayList<String> s) {
        return new QuickAdapter<String>(getContext(), s, R.layout.item_searchrecoder) {
            @Override
            public void convert(ViewHolder viewHolder, final String item, int position, int selector) {
                // The clear link shows only under the last row, and the header text and line only
                // on the first, so with three entries the header is on row 0 and the clear link on
                // row 2.
                viewHolder.setVisibility(R.id.llayout_clear, position == s.size() - 1 ? View.VISIBLE : View.GONE);
                viewHolder.setVisibility(R.id.text_1, position == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setVisibility(R.id.text_line1, position == 0 ? View.VISIBLE : View.GONE);
                viewHolder.setText(R.id.text_reco, item);
                viewHolder.setOnClickListener(R.id.llayout_clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the stored entries, then reloads s from storage so the shown
                        // list matches what is left, and redraws.
                        UserConstant.removeRecentSearchPeiLian(getActivity());
                        s.clear();
                        s.addAll(UserConstant.getRecentSearchPeiLian(context));
                        notifyDataSetChanged();
                    }
                });
                viewHolder.setOnClickListener(R.id.text_reco, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the text fires afterTextChanged, which runs search for this
                        // entry.
                        style_searchbox_edit_searchbox.setText(item);
                    }
                });
            }
        };
    }

    private QuickAdapter<PeiLianList.PeiLian> getPeiLianAdapter(final ArrayList<PeiLianList.PeiLian> data) {
        return new QuickAdapter<PeiLianList.PeiLian>(getContext(), data, R.layout.item_peilian) {
            @Override
            public void convert(ViewHolder help, final PeiLianList.PeiLian item, int position, int selector) {

                help.setCircleImageViewWtihHttp(R.id.img, item.getAvatar(), R.drawable.def_bg);
                help.setText(R.id.text_name, item.getTruename());
                help.setText(R.id.text_1, "擅长类型：" + item.getSkill());
                help.setText(R.id.text_2, "健身经验：" + item.getExperience() + "年");
                help.setText(R.id.text_3, "辅练次数：" + item.getTrain_times() + "次");
                // str2int is given 0 as its default; a value of "3" lights img1 to img3 and leaves
                // img4 and img5 off, and 0 leaves all five off.
                int star = StringUtil.str2int(item.getStar(), 0);
                help.setBackgroundResource(R.id.img1, star >= 1 ? R.drawable.star_on : R.drawable.star_off);
                help.setBackgroundResource(R.id.img2, star >= 2 ? R.drawable.star_on : R.drawable.star_off);
                help.setBackgroundResource(R.id.img3, star >= 3 ? R.drawable.star_on : R.drawable.star_off);
                help.setBackgroundResource(R.id.img4, star >= 4 ? R.drawable.star_on : R.drawable.star_off);
                help.setBackgroundResource(R.id.img5, star >= 5 ? R.drawable.star_on : R.drawable.star_off);
                // Booking passes the trainer's name, cid as pid, and price on to
                // BookPeiLianActivity.
                help.setOnClickListener(R.id.text_yuyue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), BookPeiLianActivity.class)
                                .putExtra("pei_name", item.getTruename())
                                .putExtra("pid", item.getCid())
                                .putExtra("pei_price", item.getPrice()));
                    }
                });
            }
        };
    }
}
