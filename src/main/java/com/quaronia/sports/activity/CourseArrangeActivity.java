/*
 * Shows a coach's courses as two grids, one for children's classes and one for adult classes,
 * fetched from the server using the ids passed in the intent. handleIntent stores the ids,
 * initViews wires the grids and the title-bar button to this activity, and loadData fills the
 * grids on start and again on every resume. When the signed-in user's id equals mid, each grid
 * ends with an extra add tile whose id is -1 that opens the add-course screen. In that case the
 * title-bar button also toggles an edit mode in which tapping a real course asks to delete it.
 * Other viewers get read-only grids, with an empty-state label in place of an empty list.
 */
package com.quaronia.sports.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CourseListBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.modules.trainer.addcourse.AddCourseActivity;

import java.util.List;

/**
 * Receives taps from both grids itself; onItemClick tells them apart by comparing the parent view
 * with each grid.
 */
public class CourseArrangeActivity extends LNHActivity implements AdapterView.OnItemClickListener {
    /**
     * Latest response from the course-list request, replaced on each load.
     */
    private CourseListBean courseBeen;
    private GridView gv_course_arrange_children, gv_course_arrange_man;
    private TextView tv_course_arrange_add_children, tv_course_arrange_add_man;
    private TextView tv_course_arrange_no_0, tv_course_arrange_no_1, tv_course_no;
    /**
     * Backing list of the children's grid, taken from the response and shown by the adapter in the
     * same order, so onItemClick can index it directly with the tapped grid position.
     */
    private List<CourseListBean.ChildrenListBean> childrenListBean = null;
    private List<CourseListBean.AdultListBean> adultListBean = null;
    private AlertDialog.Builder builder;
    private ScrollView sv_course_arrange;
    private RelativeLayout rl_course_arrange_children; //儿童班
    private RelativeLayout rl_course_arrange_man; // 成人班
    /**
     * One reusable placeholder per grid, reset by getSampleChildrenBean or getSampleAdultBean
     * before being appended; its id of -1 is what marks the add tile in the adapters and in
     * onItemClick.
     */
    private CourseListBean.ChildrenListBean childrenBean = new CourseListBean.ChildrenListBean();
    private CourseListBean.AdultListBean adultBean = new CourseListBean.AdultListBean();
    /**
     * Replaced by the launching intent's extras in handleIntent.
     */
    private Bundle bundle = new Bundle();
    /**
     * False means taps open or add courses; true means taps on real courses ask to delete them.
     * The title-bar button flips it, and either dialog button sets it back to false.
     */
    private boolean isClick = false;// “编辑”标记    默认是状态 ，再次点击切换为编辑状态
    /**
     * Used to fetch and delete courses and passed on to the add-course screen.
     */
    private String tid;
    /**
     * Compared with the signed-in user's id to decide whether the viewer owns these courses and
     * may add, edit or delete them.
     */
    private String mid;

    /**
     * Reads tid and mid from the extras; loadData and both adapters depend on these values.
     */
    @Override
    protected void handleIntent(Intent data) {
        super.handleIntent(data);
        bundle = data.getExtras();
        tid = bundle.getString("tid");
        mid = bundle.getString("mid");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_course_arrange;
    }

    @Override
    protected void initViews() {
        initMenu();
        initTitleWithBack("课程安排");
        // The button starts in view mode; onClick switches its text between the two labels
        // together with isClick.
        rightview.setText("编辑");

        tv_course_no = (TextView) findViewById(R.id.tv_course_no);
        sv_course_arrange = (ScrollView) findViewById(R.id.sv_course_arrange);
        gv_course_arrange_children = (GridView) findViewById(R.id.gv_course_arrange_children);
        gv_course_arrange_man = (GridView) findViewById(R.id.gv_course_arrange_man);
        tv_course_arrange_add_children = (TextView) findViewById(R.id.tv_course_arrange_add_children);
        tv_course_arrange_add_man = (TextView) findViewById(R.id.tv_course_arrange_add_man);
        tv_course_arrange_no_0 = (TextView) findViewById(R.id.tv_course_arrange_no_0);
        tv_course_arrange_no_1 = (TextView) findViewById(R.id.tv_course_arrange_no_1);
        rl_course_arrange_children = (RelativeLayout) findViewById(R.id.rl_course_arrange_children);
        rl_course_arrange_man = (RelativeLayout) findViewById(R.id.rl_course_arrange_man);
        tv_course_no = (TextView) findViewById(R.id.tv_course_no);

        gv_course_arrange_children.setOnItemClickListener(this);
        gv_course_arrange_man.setOnItemClickListener(this);
        tv_course_arrange_add_children.setOnClickListener(this);
        tv_course_arrange_add_man.setOnClickListener(this);
        rightview.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadData();
    }

    /**
     * Requests the course list for tid and rebuilds both grids from the response; a new adapter is
     * set on each load, so every reload replaces the grids' contents.
     */
    private void loadData() {
        HttpUtil.getInstance().loadData(HttpConstants.getCourseList(tid),
                new TypeReference<CourseListBean>() {
                }, new HttpResultImp<CourseListBean>() {
                    @Override
                    public void result(CourseListBean courseListBeen) {
                        courseBeen = courseListBeen;
                        // 没有课程安排
                        if (!UserConstant.getUserid(getContext()).equals(mid) && courseBeen.getChildrenList().isEmpty() && courseBeen.getAdultList().isEmpty()) {
                            tv_course_no.setVisibility(View.VISIBLE);
                            sv_course_arrange.setVisibility(View.GONE);
                        } else {
                            // 有课程安排
                            tv_course_no.setVisibility(View.GONE);
                            sv_course_arrange.setVisibility(View.VISIBLE);
                        }

                        // Owner view: each list gets the placeholder appended at its end. For
                        // example, two children's courses become a three-tile grid whose position
                        // 2 is the add tile.
                        if (UserConstant.getUserid(getContext()).equals(mid)) {
                            rightview.setVisibility(View.VISIBLE);
                            // Both branches build the grid the same way; only the non-empty branch
                            // hides the "no courses" label, so for an empty list that label keeps
                            // whatever visibility it already has.
                            if (courseBeen.getChildrenList().isEmpty()) {  //儿童班
                                childrenListBean = courseBeen.getChildrenList();
                                getSampleChildrenBean();
                                childrenListBean.add(childrenBean);
                                gv_course_arrange_children.setAdapter(getAdapter0());
                            } else {
                                tv_course_arrange_no_0.setVisibility(View.GONE);
                                childrenListBean = courseBeen.getChildrenList();
                                getSampleChildrenBean();
                                childrenListBean.add(childrenBean);
                                gv_course_arrange_children.setAdapter(getAdapter0());
                            }
                            if (courseBeen.getAdultList().isEmpty()) { //成人班
                                adultListBean = courseBeen.getAdultList();
                                getSampleAdultBean();
                                adultListBean.add(adultBean);
                                gv_course_arrange_man.setAdapter(getAdapter1());
                            } else {
                                tv_course_arrange_no_1.setVisibility(View.GONE);
                                adultListBean = courseBeen.getAdultList();
                                getSampleAdultBean();
                                adultListBean.add(adultBean);
                                gv_course_arrange_man.setAdapter(getAdapter1());
                            }
                        } else {  //查看他人的课程
                            // Visitor view: the add controls and edit button are hidden, and an
                            // empty list hides its grid and shows its label instead.
                            tv_course_arrange_add_children.setVisibility(View.GONE);
                            tv_course_arrange_add_man.setVisibility(View.GONE);
                            rightview.setVisibility(View.GONE);

                            if (courseBeen.getChildrenList().isEmpty()) {
                                tv_course_arrange_no_0.setVisibility(View.VISIBLE);
                                gv_course_arrange_children.setVisibility(View.GONE);
                            } else {
                                tv_course_arrange_no_0.setVisibility(View.GONE);
                                gv_course_arrange_children.setVisibility(View.VISIBLE);
                                // No placeholder is appended here, so every tile in a visitor's
                                // grid is a real course.
                                childrenListBean = courseBeen.getChildrenList();
                                gv_course_arrange_children.setAdapter(getAdapter0());
                            }

                            if (courseBeen.getAdultList().isEmpty()) {
                                tv_course_arrange_no_1.setVisibility(View.VISIBLE);
                                gv_course_arrange_man.setVisibility(View.GONE);
                            } else {
                                tv_course_arrange_no_1.setVisibility(View.GONE);
                                gv_course_arrange_man.setVisibility(View.VISIBLE);
                                adultListBean = courseBeen.getAdultList();
                                gv_course_arrange_man.setAdapter(getAdapter1());
                            }
                        }
                    }

                    // A failed request hides both grids behind the empty message, for the owner as
                    // well.
                    @Override
                    public void error(int code) {
                        super.error(code);
                        sv_course_arrange.setVisibility(View.GONE);
                        tv_course_no.setVisibility(View.VISIBLE);
                    }
                });
    }

    //设置"添加儿童班/成人班课程"的bean信息
    private void getSampleChildrenBean() {
        // Every numeric field becomes -1 and every reference field null, so the adapter sees id -1
        // and draws the add tile, passing the null image along with the add icon.
        childrenBean.setId(-1);
        childrenBean.setType(-1);
        childrenBean.setCount(-1);
        childrenBean.setDuration(-1);
        childrenBean.setGmtCreate(null);
        childrenBean.setGmtModify(null);
        childrenBean.setImage(null);
        childrenBean.setIsDeleted(null);
        childrenBean.setName(null);
        childrenBean.setPrice(-1);
        childrenBean.setTid(-1);
        childrenBean.setVid(-1);
    }

    /**
     * Same reset for the adult placeholder, checked the same way by the adult adapter and
     * onItemClick.
     */
    private void getSampleAdultBean() {
        adultBean.setId(-1);
        adultBean.setType(-1);
        adultBean.setCount(-1);
        adultBean.setDuration(-1);
        adultBean.setGmtCreate(null);
        adultBean.setGmtModify(null);
        adultBean.setImage(null);
        adultBean.setIsDeleted(null);
        adultBean.setName(null);
        adultBean.setPrice(-1);
        adultBean.setTid(-1);
        adultBean.setVid(-1);
    }

    /**
     * Reloading here brings the grids up to date after returning from the add-course or detail
     * screens, where the set of courses may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightview: //编辑
                // Pressing again leaves edit mode without deleting anything.
                if (!isClick) {
                    rightview.setText("编辑中");
                    isClick = true;
                } else {
                    rightview.setText("编辑");
                    isClick = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over childrenListBean as it stands when called; loadData assigns the list and
     * appends the placeholder before calling this, so the add tile is included.
     */
    private QuickAdapter<CourseListBean.ChildrenListBean> getAdapter0() {
        return new QuickAdapter<CourseListBean.ChildrenListBean>(getContext(), childrenListBean, R.layout.course_arrange_gv_item) {
            @Override
            public void convert(ViewHolder holder, CourseListBean.ChildrenListBean childrenListBeen, int position, int layoutId) {
                // A tile is drawn as the add tile only when the viewer owns the courses and its id
                // is -1; any other tile shows its image, name and the price wrapped between ￥ and
                // 元.
                if (UserConstant.getUserid(getContext()).equals(mid) && childrenListBeen.getId() == -1) { //添加儿童班课程
                    holder.setRoundImageViewWithHttp(R.id.course_arrange_item_img, childrenListBeen.getImage(), R.drawable.img_course_arrange_add);
                    holder.setVisibility(R.id.course_arrange_item_price,View.GONE);
                    holder.setText(R.id.course_arrange_item_name, "添加儿童班课程");
                } else { //课程
                    holder.setVisibility(R.id.course_arrange_item_price,View.VISIBLE);
                    holder.setRoundImageViewWithHttp(R.id.course_arrange_item_img, childrenListBeen.getImage(), R.drawable.def_bg);
                    holder.setText(R.id.course_arrange_item_price, "￥" + childrenListBeen.getPrice() + "元");
                    holder.setText(R.id.course_arrange_item_name, childrenListBeen.getName());
                }
            }
        };
    }

    /**
     * Same layout and rules as the children's adapter, applied to adultListBean with its own add
     * label.
     */
    private QuickAdapter<CourseListBean.AdultListBean> getAdapter1() {
        return new QuickAdapter<CourseListBean.AdultListBean>(getContext(), adultListBean, R.layout.course_arrange_gv_item) {
            @Override
            public void convert(ViewHolder holder, CourseListBean.AdultListBean adultListBeen, int position, int layoutId) {
                if (UserConstant.getUserid(getContext()).equals(mid) && adultListBeen.getId() == -1) { //添加成人班课程
                    holder.setRoundImageViewWithHttp(R.id.course_arrange_item_img, adultListBeen.getImage(), R.drawable.img_course_arrange_add);
                    holder.setVisibility(R.id.course_arrange_item_price,View.GONE);

                    holder.setText(R.id.course_arrange_item_name, "添加成人班课程");
                } else { //课程
                    holder.setVisibility(R.id.course_arrange_item_price,View.VISIBLE);
                    holder.setRoundImageViewWithHttp(R.id.course_arrange_item_img, adultListBeen.getImage(), R.drawable.def_bg);
                    holder.setText(R.id.course_arrange_item_price, "￥" + adultListBeen.getPrice() + "元");
                    holder.setText(R.id.course_arrange_item_name, adultListBeen.getName());
                }
            }
        };
    }

    /**
     * View mode: an add tile opens the add screen with "1" for children or "2" for adults, and a
     * course tile opens the detail screen with its id as the string extra "id". Edit mode: add
     * tiles do nothing and course tiles open the delete dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (!isClick) {  //默认是否，查看课程内容
            if (parent == gv_course_arrange_children) { //儿童班
                if (childrenListBean.get(position).getId() == -1) { // 添加儿童班课程
                    AddCourseActivity.startActivity(getContext(), tid, "1");
                } else {
                    startActivity(new Intent(getActivity(),CourseArrangeClassifyDetailActivity.class).putExtra("id",childrenListBean.get(position).getId()+""));
                }
            }

            if (parent == gv_course_arrange_man) { //成人班
                if (adultListBean.get(position).getId() == -1) { // 添加成人班课程
                    AddCourseActivity.startActivity(getContext(), tid, "2");
                } else {
                    startActivity(new Intent(getActivity(),CourseArrangeClassifyDetailActivity.class).putExtra("id",adultListBean.get(position).getId()+""));
                }
            }
        } else { //编辑模式下，删除课程
            // The id check keeps the add tile from being offered for deletion.
            if (parent == gv_course_arrange_children && childrenListBean.get(position).getId() != -1) { //儿童班
                // 确认删除课程的弹窗
                showSimpleDialog(parent, childrenListBean.get(position).getId() + "");
            }
            if (parent == gv_course_arrange_man && adultListBean.get(position).getId() != -1) { //成人班
                showSimpleDialog(parent, adultListBean.get(position).getId() + "");
            }
        }
    }

    /**
     * Builds a confirmation dialog for deleting course cid. Both buttons leave edit mode, so each
     * further deletion needs the edit button pressed again.
     */
    private void showSimpleDialog(View view, final String cid) {

        builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除您选中的课程？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rightview.setText("编辑");
                isClick = false;
                deleteCourse(cid);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rightview.setText("编辑");
                isClick = false;
            }
        });
        // Cancelling with back runs neither listener, so isClick stays true and the button keeps
        // its editing label.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
     删除课程
     */
    private void deleteCourse(String cid) {
        // Asks the server to delete course cid under tid; only success is handled here, and it
        // reloads the list so the deleted tile disappears.
        HttpUtil.getInstance().loadData(HttpConstants.deleteCourse(tid, cid), new HttpResultImp<String>() {
            @Override
            public void result(String stringMessageBaseHttpResult) {
                CourseArrangeActivity.this.showToast("删除课程成功");
                loadData();
            }
        });
    }
}
