/*
 * Base activity that binds shared title-bar views from the activity's content layout and routes
 * their clicks to overridable hooks. The newer bar is set up by initTitle and its variants, which
 * add a back button, image buttons or a two-tab radio group. The older bar is bound by
 * initOldTitle, whose int overload reveals one of four styles. Fields are public and stay null
 * until the matching init method runs, so setContentView must come first, and callers should use
 * only the views their init method bound. Back, edit, share and favourite clicks go to methods
 * that subclasses override.
 */
package com.quaronia.sports.base;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.widget.WindowLoading;

public class TitleActivity extends AppCompatActivity {
    public RelativeLayout titlebar_rootview;
    public TextView leftview;
    public TextView centerview;
    public TextView rightview;
    public View titlebar_rootview_bg;
    public RadioGroup rg_titlebar;
    public RadioButton rb_titlebar_0;
    public RadioButton rb_titlebar_1;
    /**
     * 进度窗口
     */
    public WindowLoading loadingWindow;
    /**
     * 老titlebar相关
     */
    public RelativeLayout style_tab;
    public RelativeLayout style_tab_rlayout_tab;
    public TextView style_tab_text_tab1;
    public TextView style_tab_text_tab2;
    public TextView style_tab_text_back;
    public ImageView style_tab_img_edit;
    public RelativeLayout style_normal;
    public RelativeLayout style_normal_bg;
    public TextView style_normal_text_back;
    public TextView style_normal_text_title;
    public TextView style_normal_text_r1;
    public TextView style_normal_text_r2;
    public RelativeLayout style_searchbox;
    public TextView style_searchbox_text_search;
    public RelativeLayout style_searchbox_rlayout_searchbox;
    public ImageView style_searchbox_img_searchbox;
    public EditText style_searchbox_edit_searchbox;
    public RelativeLayout style_face;
    public RelativeLayout style_face_rlayout_search;
    public ImageView style_face_img_search;
    public TextView style_face_text_edit;
    public ImageView style_face_img_logo;
    public TextView text_border;
    /**
     * 新titlebar
     */
    public ImageView ivShare;
    public ImageView rightview_1;
    public ImageView rightview_0;

    /**
     * Style codes accepted by initOldTitle(int); any other value binds the views but makes no
     * section visible.
     */
    protected static final int TITLE_TAB = 1;
    protected static final int TITLE_NORMAL = 2;
    protected static final int TITLE_FACE = 3;
    protected static final int TITLE_SEARCH = 4;

    /**
     * Binds the new bar's views and sets the centre text in black, and creates a fresh loading
     * window on each call. ivShare is looked up but given no listener here.
     */
    public void initTitle(String title) {
        titlebar_rootview = (RelativeLayout) findViewById(R.id.titlebar_rootview);
        titlebar_rootview_bg = findViewById(R.id.titlebar_rootview_bg);

        leftview = (TextView) findViewById(R.id.leftview);
        centerview = (TextView) findViewById(R.id.centerview);
        rightview = (TextView) findViewById(R.id.rightview);
        ivShare = (ImageView) findViewById(R.id.ivshare);

        centerview.setText(title);
        centerview.setTextColor(ContextCompat.getColor(this, R.color.black));
        loadingWindow = new WindowLoading(this);
    }

    /**
     * Builds on initTitleWithBack, then puts two image buttons on the right: rightResId goes to
     * rightview_1 and leftResId to rightview_0. No click listeners are attached here, so callers
     * set them.
     */
    public void initTitleBackTwoIB(String title, int leftResId, int rightResId) {
        initTitleWithBack(title);
        rightview_1 = (ImageView) findViewById(R.id.rightview_1);
        rightview_1.setImageResource(rightResId);
        rightview_0 = (ImageView) findViewById(R.id.rightview_0);
        rightview_0.setImageResource(leftResId);
    }

    /**
     * Calls initTitle first so that leftview is bound, then gives leftview a back icon on its left
     * side and sends its clicks to onBackClick.
     */
    public void initTitleWithBack(String title) {
        initTitle(title);
        ViewUtil.setTextDrawable(this, leftview, R.drawable.back, 0, 0, 0);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    /**
     * Binds only the side views and the radio group. centerview, titlebar_rootview and
     * loadingWindow are not set here, so they stay null unless another init method ran. The
     * listener receives every checked change of the two buttons.
     */
    public void initTitleWithTwoRadioButton(String title0, String title1,
                                            RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        leftview = (TextView) findViewById(R.id.leftview);
        rightview = (TextView) findViewById(R.id.rightview);

        rg_titlebar = (RadioGroup) findViewById(R.id.rg_titlebar);
        rb_titlebar_0 = (RadioButton) findViewById(R.id.rb_titlebar_0);
        rb_titlebar_1 = (RadioButton) findViewById(R.id.rb_titlebar_1);

        rb_titlebar_0.setText(title0);
        rb_titlebar_1.setText(title1);
        rg_titlebar.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * Applies the same back wiring as initTitleWithBack to the leftview bound by the radio-button
     * setup.
     */
    public void initTitleWithTwoRadioButtonWithBack(String title0, String title1,
                                                    RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        initTitleWithTwoRadioButton(title0, title1, onCheckedChangeListener);

        ViewUtil.setTextDrawable(this, leftview, R.drawable.back, 0, 0, 0);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    /**
     * By default, back handling defers to onBackPressed; override this to intercept the title-bar
     * back button, for example to confirm before leaving.
     */
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Empty hooks for the old bar's edit, share (text_r1) and favourite (text_r2) buttons;
     * subclasses override the ones their layout shows.
     */
    public void onEditClick() {
    }

    public void onShareClick() {
    }

    public void onFavClick() {
    }

    /**
     * 初始化老标题栏
     */
    public void initOldTitle() {
        // Looks up every old-bar view, and any view missing from the layout stays null. The four
        // click targets below are dereferenced directly, so the layout must contain text_back,
        // img_edit, text_r1 and text_r2.
        this.style_face = (RelativeLayout) findViewById(R.id.style_face);
        style_face_img_logo = (ImageView) findViewById(R.id.img_logo);
        this.style_face_rlayout_search = (RelativeLayout) findViewById(R.id.rlayout_search);
        this.style_face_img_search = (ImageView) findViewById(R.id.img_search);
        this.style_face_text_edit = (TextView) findViewById(R.id.text_edit);
        this.style_normal = (RelativeLayout) findViewById(R.id.style_normal);
        this.style_normal_bg = (RelativeLayout) findViewById(R.id.style_normal_bg);
        this.style_normal_text_back = (TextView) findViewById(R.id.text_back);
        this.style_normal_text_title = (TextView) findViewById(R.id.text_title);
        this.style_normal_text_r1 = (TextView) findViewById(R.id.text_r1);
        this.style_normal_text_r2 = (TextView) findViewById(R.id.text_r2);
        this.style_searchbox = (RelativeLayout) findViewById(R.id.style_searchbox);
        this.style_searchbox_text_search = (TextView) findViewById(R.id.text_search);
        this.style_searchbox_rlayout_searchbox = (RelativeLayout) findViewById(R.id.rlayout_searchbox);
        this.style_searchbox_img_searchbox = (ImageView) findViewById(R.id.img_searchbox);
        this.style_searchbox_edit_searchbox = (EditText) findViewById(R.id.edit_searchbox);
        this.style_tab = (RelativeLayout) findViewById(R.id.style_tab);
        this.style_tab_img_edit = (ImageView) findViewById(R.id.img_edit);
        this.style_tab_rlayout_tab = (RelativeLayout) findViewById(R.id.rlayout_tab);
        this.style_tab_text_tab1 = (TextView) findViewById(R.id.text_tab1);
        this.style_tab_text_tab2 = (TextView) findViewById(R.id.text_tab2);
        this.style_tab_text_back = (TextView) findViewById(R.id.text_back_tab);
        this.text_border = (TextView) findViewById(R.id.text_border);

        // Each listener forwards to an overridable hook, so subclasses can change behaviour
        // without rebinding views.
        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        findViewById(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick();
            }
        });
        findViewById(R.id.text_r1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        findViewById(R.id.text_r2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavClick();
            }
        });
        loadingWindow = new WindowLoading(this);
    }

    /**
     * 根据风格选择初始化不同的title，同时初始化控件
     */
    protected void initOldTitle(int titleStle) {
        // Binds all old-bar views first, so the chosen section is non-null before it is shown. For
        // example, initOldTitle(TITLE_NORMAL) makes style_normal visible and leaves the other
        // three sections as the layout defines them.
        initOldTitle();
        switch (titleStle) {
            case TITLE_TAB:
                this.style_tab.setVisibility(View.VISIBLE);
                break;
            case TITLE_NORMAL:
                this.style_normal.setVisibility(View.VISIBLE);
                break;
            case TITLE_FACE:
                this.style_face.setVisibility(View.VISIBLE);
                break;
            case TITLE_SEARCH:
                this.style_searchbox.setVisibility(View.VISIBLE);
                break;
        }
    }
}
