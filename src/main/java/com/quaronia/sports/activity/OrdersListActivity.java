/*
 * Shows the user's orders in a four-page ViewPager with a matching four-label tab strip, switches
 * between two fragment sets through two title tabs, and runs a batch delete mode. The field flag
 * picks the active set: 0 means adapter and the delOrderSpace request, 1 means adapter2 and
 * delOrderPeiLian. Entering edit mode sets isDeleteing, which collapses both adapters to their
 * first page. It also hands the deleteOrder callback to that page's fragment, which toggles order
 * ids into deleteIds. Deleting sends those ids to the server, while pressing back leaves the mode
 * without deleting anything.
 */
package com.quaronia.sports.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Fragment.Order1Fragment;
import com.quaronia.sports.Fragment.Order2Fragment;
import com.quaronia.sports.Fragment.Order3Fragment;
import com.quaronia.sports.Fragment.Order4Fragment;
import com.quaronia.sports.Fragment.PeiLianOrder1Fragment;
import com.quaronia.sports.Fragment.PeiLianOrder2Fragment;
import com.quaronia.sports.Fragment.PeiLianOrder3Fragment;
import com.quaronia.sports.Fragment.PeiLianOrder4Fragment;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;

import java.util.ArrayList;

public class OrdersListActivity extends LNHActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_collections;
    }


    /**
     * 老标题
     */
    RelativeLayout rlayout_title;
    TextView text_1;
    TextView text_1_indic;
    TextView text_2;
    TextView text_2_indic;
    TextView text_3;
    TextView text_3_indic;
    TextView text_4;
    TextView text_4_indic;
    ViewPager viewpager;
    TextView text_delete;
    RelativeLayout rlayout_delete;

    /**
     * Both adapters are built once in initDatas and kept for the life of the screen. Only one is
     * attached to viewpager at a time, but both are refreshed whenever isDeleteing changes,
     * because both page counts read it.
     */
    CollectionPagerAdapter adapter;
    CollectionPagerAdapter2 adapter2;
    @Override
    protected void initViews() {

        // Every tab label, the delete button, the back and edit controls and both title tabs send
        // their clicks to onClick below.
        rlayout_title=(RelativeLayout)findViewById(R.id.rlayout_title);
        text_1=(TextView)findViewById(R.id.text_1);
        text_1_indic=(TextView)findViewById(R.id.text_1_indic);
        text_2=(TextView)findViewById(R.id.text_2);
        text_2_indic=(TextView)findViewById(R.id.text_2_indic);
        text_3=(TextView)findViewById(R.id.text_3);
        text_3_indic=(TextView)findViewById(R.id.text_3_indic);
        text_4=(TextView)findViewById(R.id.text_4);
        text_4_indic=(TextView)findViewById(R.id.text_4_indic);
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        text_delete=(TextView)findViewById(R.id.text_delete);
        rlayout_delete=(RelativeLayout)findViewById(R.id.rlayout_delete);
        findViewById(R.id.text_back_tab).setOnClickListener(this);
        findViewById(R.id.img_edit).setOnClickListener(this);
        findViewById(R.id.text_delete).setOnClickListener(this);
        findViewById(R.id.text_tab1).setOnClickListener(this);
        findViewById(R.id.text_tab2).setOnClickListener(this);
        findViewById(R.id.text_1).setOnClickListener(this);
        findViewById(R.id.text_2).setOnClickListener(this);
        findViewById(R.id.text_3).setOnClickListener(this);
        findViewById(R.id.text_4).setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initOldTitle(1);
        style_tab_text_tab1.setText("场馆");
        style_tab_text_tab2.setText("辅练");
        style_tab_text_back.setVisibility(View.VISIBLE);
        style_tab_img_edit.setVisibility(View.GONE);
        text_1.setText("全部");
        text_2.setText("未付款");
        text_3.setText("未消费");
        text_4.setText("未评价");
        // Both fragment sets are created up front so tab1 and tab2 can swap between them with
        // setAdapter. The first set is shown at start, which matches flag's initial 0.
        adapter = new CollectionPagerAdapter(getSupportFragmentManager());
        adapter2 = new CollectionPagerAdapter2(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Greys all four labels and hides all four underlines, then the switch lights only
                // the selected one. For example, i = 2 colors text_3 and shows text_3_indic. An
                // index outside 0..3 leaves everything grey.
                text_1.setTextColor(Color.parseColor("#666666"));
                text_2.setTextColor(Color.parseColor("#666666"));
                text_3.setTextColor(Color.parseColor("#666666"));
                text_4.setTextColor(Color.parseColor("#666666"));
                text_1_indic.setVisibility(View.INVISIBLE);
                text_2_indic.setVisibility(View.INVISIBLE);
                text_3_indic.setVisibility(View.INVISIBLE);
                text_4_indic.setVisibility(View.INVISIBLE);
                String color = "#FF5A60";
                switch (i) {
                    case 0:
                        text_1.setTextColor(Color.parseColor(color));
                        text_1_indic.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        text_2.setTextColor(Color.parseColor(color));
                        text_2_indic.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        text_3.setTextColor(Color.parseColor(color));
                        text_3_indic.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        text_4.setTextColor(Color.parseColor(color));
                        text_4_indic.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the view id picks the action. Ids not listed here do
        // nothing in this method.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_1:
                p1();
                break;
            case R.id.text_2:
                p2();
                break;
            case R.id.text_3:
                p3();
                break;
            case R.id.text_4:
                p4();
                break;
            case R.id.text_delete:
                delete();
                break;
            case R.id.text_back_tab:
                tabBack();
                break;
            case R.id.img_edit:
                onEditClick();
                break;
            case R.id.text_tab1:
                tab1();
                break;
            case R.id.text_tab2:
                tab2();
                break;
        }
    }

    /**
     * Which fragment set and delete request are active: 0 for adapter, 1 for adapter2. Only tab1
     * and tab2 change it, and neither does so while deleting.
     */
    private int flag=0;
    @Override
    public void onBackPressed() {
        // In delete mode, back leaves the mode instead of the screen. Clearing isDeleteing
        // restores four pages in both adapters and hides the delete bar. setDeleteFinish(false)
        // tells the fragment that the mode ended without a deletion.
        if (isDeleteing){
            isDeleteing=false;
            adapter.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            rlayout_delete.setVisibility(View.GONE);
            // The null checks are needed because a fragment reference is only set once its set has
            // entered edit mode.
            if (order1Fragment!=null)
                order1Fragment.setDeleteFinish(false);
            if (order1Fragment_PieLian!=null)
                order1Fragment_PieLian.setDeleteFinish(false);
        }else {
            super.onBackPressed();
        }
    }

    public void tabBack(){
        onBackPressed();
    }

    /**
     * Assigned only in onEditClick, so each stays null until edit mode is first entered for its
     * set.
     */
    private Order1Fragment order1Fragment;
    private PeiLianOrder1Fragment order1Fragment_PieLian;
    @Override
    public void onEditClick() {
        // A second edit click while already deleting does nothing. Entering the mode clears any
        // earlier selection, so the button shows the bare label again.
        if (!isDeleteing){
            rlayout_delete.setVisibility(View.VISIBLE);
            isDeleteing=true;
            adapter.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();

            deleteIds="";
            deleteSize = 0;
            text_delete.setText("删除");

            // Delete mode shows only page 0, so the pager moves there. That page's fragment, taken
            // from the adapter chosen by flag, receives the deleteOrder callback.
            viewpager.setCurrentItem(0);
            if (flag==0){
                order1Fragment =(Order1Fragment)adapter.getItem(0);
                order1Fragment.setDeleteOrder(deleteOrder);
            }else {
                order1Fragment_PieLian=(PeiLianOrder1Fragment)adapter2.getItem(0);
                order1Fragment_PieLian.setDeleteOrder(deleteOrder);

            }
        }

    }

    public void delete() {
        // Nothing is sent unless StringUtil.isNull reports deleteIds as non-empty, so clicking
        // with no selection has no effect.
        if (!StringUtil.isNull(deleteIds)) {
            loadingWindow.show();
            HttpResultImp<String> httpBack = new HttpResultImp<String>() {
                @Override
                public void result(String data) {
                    // On success the mode ends just as it does on back, except that
                    // setDeleteFinish(true) reports that orders were removed. deleteIds is not
                    // cleared here; onEditClick clears it when the mode is next entered.
                    loadingWindow.dismiss();
                    isDeleteing = false;
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    rlayout_delete.setVisibility(View.GONE);
                    if (order1Fragment!=null)
                    order1Fragment.setDeleteFinish(true);
                    if (order1Fragment_PieLian!=null)
                    order1Fragment_PieLian.setDeleteFinish(true);

                }

                @Override
                public void error(int status) {
                    // On failure only the loading window closes. The screen stays in delete mode
                    // with the same selection, so the user can retry or press back.
                    loadingWindow.dismiss();
                }
            };
            // flag picks the endpoint that receives the comma-terminated id list, matching the
            // fragment set on screen.
            if (flag==0){
                HttpUtil.getInstance().loadData(HttpConstants.delOrderSpace(myUserInfo.getUid(), deleteIds), httpBack);
            }else {
                HttpUtil.getInstance().loadData(HttpConstants.delOrderPeiLian(myUserInfo.getUid(), deleteIds), httpBack);
            }

        }
    }
    /**
     * Switching sets is refused while deleting and skipped when this set is already shown. After
     * the adapter swap, the tab strip is repainted by hand with the first label highlighted, the
     * same state onPageSelected gives for index 0.
     */
    public void tab1(){
        if (isDeleteing)return;
        if (flag==0)return;
        flag=0;
        style_tab_text_tab1.setTextColor(getResources().getColor(R.color.white));
        style_tab_text_tab2.setTextColor(getResources().getColor(R.color.red_0));
        style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left_selected);
        style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right);
        viewpager.setAdapter(adapter);
        text_1.setTextColor(Color.parseColor("#666666"));
        text_2.setTextColor(Color.parseColor("#666666"));
        text_3.setTextColor(Color.parseColor("#666666"));
        text_4.setTextColor(Color.parseColor("#666666"));
        text_1_indic.setVisibility(View.INVISIBLE);
        text_2_indic.setVisibility(View.INVISIBLE);
        text_3_indic.setVisibility(View.INVISIBLE);
        text_4_indic.setVisibility(View.INVISIBLE);
        String color = "#FF5A60";
        text_1.setTextColor(Color.parseColor(color));
        text_1_indic.setVisibility(View.VISIBLE);
    }
    /**
     * Mirror of tab1 for flag 1 and adapter2, with the title tabs' text colors and backgrounds
     * swapped.
     */
    public void tab2(){
        if (isDeleteing)return;
        if (flag==1)return;
        flag=1;
        style_tab_text_tab1.setTextColor(Color.parseColor("#f15a7a"));
        style_tab_text_tab2.setTextColor(getResources().getColor(R.color.white));
        style_tab_text_tab1.setBackgroundResource(R.drawable.bg_tab_left);
        style_tab_text_tab2.setBackgroundResource(R.drawable.bg_tab_right_selected);
        viewpager.setAdapter(adapter2);
        text_1.setTextColor(Color.parseColor("#666666"));
        text_2.setTextColor(Color.parseColor("#666666"));
        text_3.setTextColor(Color.parseColor("#666666"));
        text_4.setTextColor(Color.parseColor("#666666"));
        text_1_indic.setVisibility(View.INVISIBLE);
        text_2_indic.setVisibility(View.INVISIBLE);
        text_3_indic.setVisibility(View.INVISIBLE);
        text_4_indic.setVisibility(View.INVISIBLE);
        String color = "#FF5A60";
        text_1.setTextColor(Color.parseColor(color));
        text_1_indic.setVisibility(View.VISIBLE);
    }

    /**
     * Contract given to the first order fragment. It lets the fragment ask whether delete mode is
     * on and toggle a single order id in or out of the selection.
     */
    public interface DeleteOrder{
        boolean isDeleteing();
        void delete(String oid);
    }

    /**
     * The selection is stored as ids that each end with a comma, such as "12,7,". deleteSize
     * counts them, and the count appears on the delete button.
     */
    private String deleteIds="";
    private boolean isDeleteing=false;
    private int deleteSize=0;
    private DeleteOrder deleteOrder=new DeleteOrder() {
        @Override
        public boolean isDeleteing() {
            return isDeleteing;
        }

        @Override
        public void delete(String oid) {
            // match whole ids only, so "1" is not found inside "11,"
            if ((","+deleteIds).contains(","+oid+",")){
                // Removing an id: with deleteIds "11,1," and oid "1", ",11,1," becomes ",11,", and
                // dropping the leading comma gives "11,".
                deleteIds=(","+deleteIds).replace(","+oid+",",",").substring(1);
                deleteSize--;
            }else {
                // Adding appends the id plus a comma, so the trailing-comma form that the lookup
                // above relies on is kept.
                deleteIds += oid + ",";
                deleteSize++;
            }
            String sizeStr= "";
            // A zero count shows the bare label. Two selected ids show the label followed by
            // "(2)".
            if (deleteSize != 0) {
                sizeStr = "(" + deleteSize + ")";
            }
            text_delete.setText("删除" + sizeStr);
        }
    };


    /**
     * Tab label clicks only move the pager; onPageSelected then repaints the strip.
     */
    public void p1(){
        viewpager.setCurrentItem(0);
    }
    public void p2(){
        viewpager.setCurrentItem(1);
    }
    public void p3(){
        viewpager.setCurrentItem(2);
    }
    public void p4(){
        viewpager.setCurrentItem(3);
    }

    /**
     * Holds four fragments made once in the constructor. getItem returns those same instances by
     * index 0..3.
     */
    class CollectionPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Fragment> fragments=new ArrayList<Fragment>();
        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
            Order1Fragment tab1Fragment=new Order1Fragment();
            Order2Fragment tab2Fragment=new Order2Fragment();
            Order3Fragment tab3Fragment=new Order3Fragment();
            Order4Fragment tab4Fragment=new Order4Fragment();
            fragments.add(tab1Fragment);
            fragments.add(tab2Fragment);
            fragments.add(tab3Fragment);
            fragments.add(tab4Fragment);
        }
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // In delete mode only page 0 exists. That is why every change to isDeleteing is
            // followed by notifyDataSetChanged on both adapters.
            return isDeleteing ? 1 : fragments.size();

        }
    }
    /**
     * Same as CollectionPagerAdapter but holds the second fragment set, used when flag is 1.
     */
    class CollectionPagerAdapter2 extends FragmentStatePagerAdapter {

        ArrayList<Fragment> fragments=new ArrayList<Fragment>();
        public CollectionPagerAdapter2(FragmentManager fm) {
            super(fm);
            PeiLianOrder1Fragment tab1Fragment=new PeiLianOrder1Fragment();
            PeiLianOrder2Fragment tab2Fragment=new PeiLianOrder2Fragment();
            PeiLianOrder3Fragment tab3Fragment=new PeiLianOrder3Fragment();
            PeiLianOrder4Fragment tab4Fragment=new PeiLianOrder4Fragment();
            fragments.add(tab1Fragment);
            fragments.add(tab2Fragment);
            fragments.add(tab3Fragment);
            fragments.add(tab4Fragment);
        }
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return isDeleteing ? 1 : fragments.size();

        }
    }


}
