/*
 * Drives the coach screens against the stub server's in-memory store. Each test builds activities
 * itself from the intents the previous screen started, types into fields, taps through a helper
 * that waits out the app's fast-click guard, and answers album, crop and address requests by
 * feeding results back through Robolectric shadows. It then checks toasts, whether screens finish,
 * and the JSON rows the server holds. Because the fields initialise per test instance, the store
 * is reset to its seed before every test, and the row objects looked up from it show the server's
 * later changes.
 */
package com.quaronia.sports;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaronia.sports.Constants.UserConstant;
import com.allen.library.SuperTextView;
import com.quaronia.sports.Beans.CoachListBean;
import com.quaronia.sports.Beans.CourseListBean;
import com.quaronia.sports.Fragment.MainCourseFragment;
import com.quaronia.sports.Fragment.MainMeFragment;
import com.quaronia.sports.activity.ChangeCoachDataActivity;
import com.quaronia.sports.activity.CoachApplyResultActivity;
import com.quaronia.sports.activity.CoachPersonalDataActivity;
import com.quaronia.sports.activity.CourseAddressActivity;
import com.quaronia.sports.activity.CourseArrangeActivity;
import com.quaronia.sports.activity.CourseArrangeClassifyDetailActivity;
import com.quaronia.sports.activity.CreateCourseActivity;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.activity.ManCoachApplyActivity;
import com.quaronia.sports.activity.MyStudentActivity;
import com.quaronia.sports.activity.NoticeActivity;
import com.quaronia.sports.tan.modules.trainer.activity.AuthTrainerActivity;
import com.quaronia.sports.tan.modules.trainer.activity.UpdateTrainerActivity;
import com.quaronia.sports.tan.modules.trainer.addcourse.AddCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static com.quaronia.sports.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coach certification and a coach's own profile, courses, course album and students. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainerToolsTest {
    /**
     * JUnit makes a new instance for each test method, so this reset runs before every test. It
     * must come before the coach field, whose initialiser reads server.data().
     */
    private final StubServer server = TestServer.get();
    private final Context app = RuntimeEnvironment.getApplication();
    /** The seeded certified coach (trainer 10, member 910). */
    private final JSONObject coach = row("trainers", "id", "10");

    /**
     * Returns the member row itself, or null when no member has that id.
     */
    private JSONObject member(String id) {
        return row("members", "id", id);
    }

    /**
     * Returns the first element whose key, read as a string, equals the value, so a numeric id
     * matches "10". Because it returns the element itself rather than a copy, later reads see
     * changes made to that element. It returns null when no row matches.
     */
    private JSONObject row(String table, String key, String value) {
        // A table missing from the store gives null here and a NullPointerException on size().
        JSONArray rows = server.data().getJSONArray(table);
        for (int i = 0; i < rows.size(); i++) {
            if (value.equals(rows.getJSONObject(i).getString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks as a user does: the app ignores a second tap within 600 ms (AppTool.isFastClick). */
    private static void tap(View view) {
        try {
            // 610 ms clears the 600 ms window by 10 ms even when two taps follow each other
            // directly.
            Thread.sleep(610);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // A condition that is already true runs at most 500 pending main-looper tasks and advances
        // the clock 50 ms once, so work the click posted is done before the caller checks
        // anything.
        TestServer.waitUntil(() -> true);
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the entry of the open bottom sheet (or picker) whose text is the given one. */
    private static void choose(String text) {
        // The sheet must be the most recently shown dialog; with no dialog shown, this is null and
        // the next line fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matches the whole text exactly and takes the first match in depth-first order.
        View entry = find(dialog.getWindow().getDecorView(), text);
        if (entry == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        tap(entry);
    }

    /**
     * Searches depth-first with the parent checked before its children. Unlike TestServer's text
     * collection, it also finds views that are not shown.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A picture as the phone's album hands it over. */
    private File picture(int color) {
        // The file name depends only on the colour, so two pictures of the same colour share one
        // file in the app's cache.
        File file = new File(app.getCacheDir(), "album" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The album picker that the screen opened returns a picture; waits for its upload to end. */
    private void pickFromAlbum(Activity activity) {
        // Takes the most recent start-for-result request; if the screen requested nothing, the
        // next line fails on null.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // Delivers the result to the screen as the album would, with a file URI of a freshly
        // written 60 by 60 solid picture.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(Color.rgb(40, 120, 200)))));
        // Taken right after the result is delivered, the latest dialog is the upload's progress
        // dialog; once it stops showing, the upload's answer has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.waitUntil(() -> !loading.isShowing());
    }

    /** The phone's media store as the older screens' album pickers read it: the picked picture's file. */
    public static class PhoneAlbum extends ContentProvider {
        /**
         * Static, so the instance Robolectric creates and the test share the file. It must be set
         * before any screen queries the provider.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the same single-value row, whatever the URI or selection, so it
            // fits a projection of one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing writes through this provider in these tests, so writes change nothing and
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The phone's album (ACTION_PICK) returns a picture, then the crop step returns. */
    private void pickFromPhoneAlbum(Activity activity) {
        // Registering under the media store authority makes resolver queries for media URIs reach
        // PhoneAlbum instead of an empty stub.
        Robolectric.setupContentProvider(PhoneAlbum.class, MediaStore.AUTHORITY);
        // Set before the pick result is delivered, because the screen queries the provider while
        // handling that result.
        PhoneAlbum.picture = picture(Color.rgb(200, 80, 40));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The provider ignores the URI, so any item id under the images collection works.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The screen must answer the pick by starting a crop request; the test replies to that
        // request with an empty intent, which has no data.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Takes the next started intent and checks its target class. It fails on null if the screen
     * started nothing.
     */
    private static Intent started(Activity activity, Class<? extends Activity> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lets the app's clock run on until a pull-to-refresh header has scrolled back: building the next
     * screen idles the looper, where a scroller that never reaches its end would repost itself forever.
     */
    private static void settle() {
        // waitUntil moves the app's clock 50 ms per round, so 2000 ms takes about 40 rounds, each
        // with a 20 ms real sleep. That stays well inside waitUntil's 10 s real-time limit.
        long until = SystemClock.uptimeMillis() + 2000;
        TestServer.waitUntil(() -> SystemClock.uptimeMillis() > until);
    }

    private void logInTheCoach() {
        // The user id is stored as JSON text with an id field, the same form the other tests use
        // for member 140.
        UserConstant.setUserid(app, "{\"id\":\"910\"}");
    }

    /** On the older screens: the photo chooser's album entry, the picture, and its upload shown in the view. */
    private void uploadFromPhoneAlbum(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // The check compares drawable objects by identity, so it waits for a new drawable to be
        // set, not for any particular picture.
        Drawable before = view.getDrawable();
        tap(view);
        // The photo chooser opened as the latest popup window of the application; text_pick is its
        // album entry.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_pick));
        pickFromPhoneAlbum(activity);
        TestServer.waitUntil(() -> view.getDrawable() != before);
    }

    /**
     * Unlike tap, this clicks without the fast-click delay and without running the looper. It
     * throws ClassCastException unless the latest dialog is a support AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void uploadFromAlbum(Activity activity, int id) {
        tap(activity, id);
        // Picks the bottom sheet's album entry by its exact text.
        choose("从相册选择");
        pickFromAlbum(activity);
    }

    /** Fills AuthTrainerActivity up to the ID number: fields, head image, level and type. */
    private void fillCertification(AuthTrainerActivity form, String idNumber) {
        type(form, R.id.ed_name, "测试教练");
        type(form, R.id.ed_phone, "13800000000");
        type(form, R.id.ed_height, "175");
        type(form, R.id.ed_weight, "68");
        uploadFromAlbum(form, R.id.img_head);
        // Level and type are set by choosing from sheets, not by typing, so each needs a tap and a
        // choice.
        tap(form, R.id.tv_level);
        choose("二级运动员");
        tap(form, R.id.tv_type);
        choose("羽毛球");
        type(form, R.id.ed_experience, "3");
        type(form, R.id.ed_idcard, idNumber);
        type(form, R.id.ed_detail_info, "周末少儿羽毛球教学");
        type(form, R.id.ed_win_experience, "区业余赛冠军");
    }

    @Test
    public void aMemberAppliesForCoachCertificationFromTheMeTab() {
        // Set before building MainActivity, so the test starts with the app already past its first
        // run.
        UserConstant.setFirstIn(app);
        UserConstant.setUserid(app, "{\"id\":\"140\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_main_me).performClick();
        TestServer.waitUntil(() -> TestServer.screenText(main).contains("教练认证"));
        ListView rows = TestServer.fragment(main, MainMeFragment.class).getView().findViewById(R.id.lv_man);
        // Clicks the third row of the Me tab's list; the next line checks that this row opens the
        // certification form.
        rows.performItemClick(null, 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthTrainerActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric does not launch started activities, so the test builds the form itself from
        // the captured intent.
        AuthTrainerActivity form = Robolectric.buildActivity(AuthTrainerActivity.class, intent).setup().get();
        fillCertification(form, "11010119900307123X");
        uploadFromAlbum(form, R.id.img_id_positive);
        uploadFromAlbum(form, R.id.img_id_opposite);
        uploadFromAlbum(form, R.id.img_id_font);
        RecyclerView certificates = form.findViewById(R.id.recycle_win_cert);
        // Before any certificate has been added, the list holds exactly one child, the slot that
        // is tapped next.
        TestServer.waitUntil(() -> certificates.getChildCount() == 1);
        tap(certificates.getChildAt(0));
        choose("从相册选择");
        pickFromAlbum(form);
        tap(form, R.id.cb_notice);
        tap(form, R.id.btn_submit);
        toast("认证申请已提交，请等待审核");
        assertTrue(form.isFinishing());

        // The new application is found by member id; status "0" and trainerStatus 0 below record
        // it as submitted but not yet approved.
        JSONObject application = row("trainers", "mid", "140");
        assertEquals("0", application.getString("status"));
        assertEquals("测试教练", application.getString("name"));
        assertEquals("二级运动员", application.getString("jobTitle"));
        assertEquals("11010119900307123X", application.getString("idCard"));
        assertTrue(application.getString("idHandImage").startsWith(server.root() + "img/"));
        assertEquals(1, application.getJSONArray("prizeList").size());
        assertEquals(0, member("140").getIntValue("trainerStatus"));

        // Pausing and resuming makes the Me tab reload. After that, the certification entry is
        // gone and a different entry is shown in its place.
        controller.pause().resume();
        TestServer.waitUntil(() -> !TestServer.screenText(main).contains("教练认证"));
        assertTrue(TestServer.screenText(main).contains("我的钱包"));
    }

    @Test
    public void theCertificationFormChecksFieldsIdNumberImagesAndTheNotice() {
        UserConstant.setUserid(app, "{\"id\":\"140\"}");
        AuthTrainerActivity form = Robolectric.buildActivity(AuthTrainerActivity.class).setup().get();
        // With nothing filled in, the name check fails first.
        tap(form, R.id.btn_submit);
        toast("请输入姓名");

        // A 16-character ID number passes every earlier check but is rejected; the 18-character
        // one typed next is accepted.
        fillCertification(form, "1101011990030712");
        tap(form, R.id.btn_submit);
        toast("请输入正确的身份证号");

        type(form, R.id.ed_idcard, "110101199003071234");
        tap(form, R.id.btn_submit);
        toast("请上传身份证正面图片");

        uploadFromAlbum(form, R.id.img_id_positive);
        uploadFromAlbum(form, R.id.img_id_opposite);
        uploadFromAlbum(form, R.id.img_id_font);
        tap(form, R.id.btn_submit);
        // With the ID images uploaded, the last remaining check is the unticked notice box, so
        // nothing is submitted.
        toast("请阅读并同意教练须知");
        assertFalse(form.isFinishing());
        // The failed submissions left no trainer row for member 140.
        assertEquals(null, row("trainers", "mid", "140"));
    }

    @Test
    public void aCoachEditsHisProfileAndAlbumFromHisOwnPage() {
        UserConstant.setFirstIn(app);
        logInTheCoach();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_course).performClick();
        TestServer.waitUntil(() -> TestServer.screenText(main).contains("赵教练"));
        ListView coaches = TestServer.fragment(main, MainCourseFragment.class).getView().findViewById(R.id.lv);
        int position = 0;
        // Skips entries that are not coaches, or not the seeded coach, until it reaches that
        // coach; it runs past the end with an exception if the coach is missing.
        while (!(coaches.getAdapter().getItem(position) instanceof CoachListBean)
                || !"赵教练".equals(((CoachListBean) coaches.getAdapter().getItem(position)).getName())) {
            position++;
        }
        coaches.performItemClick(null, position, 0);
        // Lets the refresh header settle before the next screen is built.
        settle();
        ActivityController<CoachPersonalDataActivity> pageController =
                Robolectric.buildActivity(CoachPersonalDataActivity.class, started(main, CoachPersonalDataActivity.class)).setup();
        CoachPersonalDataActivity page = pageController.get();
        // The button shows its own-course label only when the signed-in member is the coach being
        // viewed, which is also when the edit entry is visible.
        TestServer.waitUntil(() -> "我的课程".equals(text(page, R.id.btn_coach_data_jump)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.coach_personal_data_edit).getVisibility());

        tap(page, R.id.coach_personal_data_edit);
        UpdateTrainerActivity form = Robolectric.buildActivity(UpdateTrainerActivity.class,
                started(page, UpdateTrainerActivity.class)).setup().get();
        TestServer.waitUntil(() -> "赵教练".equals(text(form, R.id.ed_name)));
        RecyclerView album = form.findViewById(R.id.recycle_album);
        int photos = coach.getJSONArray("albumList").size();
        // The album view shows one child more than the stored photos: an add cell at index 0,
        // which is tapped next.
        TestServer.waitUntil(() -> album.getChildCount() == photos + 1);
        tap(album.getChildAt(0));
        choose("从相册选择");
        pickFromAlbum(form);
        // The uploaded photo appears last, at index photos + 1, and the store's album list has
        // already grown by one.
        TestServer.waitUntil(() -> album.getChildCount() == photos + 2);
        assertEquals(photos + 1, coach.getJSONArray("albumList").size());
        tap(album.getChildAt(photos + 1));
        // Deleting that last photo brings both the view and the stored list back to their seeded
        // counts.
        choose("删除");
        TestServer.waitUntil(() -> album.getChildCount() == photos + 1);
        assertEquals(photos, coach.getJSONArray("albumList").size());

        type(form, R.id.ed_name, "赵晓");
        type(form, R.id.ed_weight, "56");
        tap(form, R.id.tv_level);
        choose("运动健将");
        tap(form, R.id.btn_submit);
        toast("修改成功");
        assertTrue(form.isFinishing());
        // The coach row is the store's own element, so it already holds the saved name, level and
        // weight.
        assertEquals("赵晓", coach.getString("name"));
        assertEquals("运动健将", coach.getString("jobTitle"));
        assertEquals("56", coach.getString("weight"));
        // Pausing and resuming the profile page reloads it with the new name.
        pageController.pause().resume();
        TestServer.waitUntil(() -> TestServer.screenText(page).contains("赵晓"));
    }

    @Test
    public void aCoachAddsACourseToHisCoursesAndDeletesIt() {
        logInTheCoach();
        CoachPersonalDataActivity page = Robolectric.buildActivity(CoachPersonalDataActivity.class,
                new Intent(app, CoachPersonalDataActivity.class).putExtra("id", "10")).setup().get();
        TestServer.waitUntil(() -> "我的课程".equals(text(page, R.id.btn_coach_data_jump)));
        tap(page, R.id.btn_coach_data_jump);
        ActivityController<CourseArrangeActivity> coursesController =
                Robolectric.buildActivity(CourseArrangeActivity.class, started(page, CourseArrangeActivity.class)).setup();
        CourseArrangeActivity courses = coursesController.get();
        GridView adults = courses.findViewById(R.id.gv_course_arrange_man);
        TestServer.waitUntil(() -> TestServer.screenText(courses).contains("添加成人班课程"));
        // The last grid cell is the add cell for adult courses; the started form gets type "2".
        adults.performItemClick(null, adults.getAdapter().getCount() - 1, 0);
        Intent intent = started(courses, AddCourseActivity.class);
        assertEquals("2", intent.getStringExtra("type"));

        AddCourseActivity form = Robolectric.buildActivity(AddCourseActivity.class, intent).setup().get();
        uploadFromAlbum(form, R.id.img_bg);
        type(form, R.id.ed_name, "成人羽毛球晚间班");
        type(form, R.id.ed_introduce, "工作日晚上，基础技术。");
        type(form, R.id.ed_price, "600");
        type(form, R.id.ed_num, "6");
        type(form, R.id.ed_time, "3");
        tap(form, R.id.tv_start_time);
        // Accepts the date picker's default, which becomes a yyyy-MM-dd start date.
        choose("确定");
        String startTime = ((SuperTextView) form.findViewById(R.id.tv_start_time)).getCenterString();
        assertTrue(startTime, startTime.matches("\\d{4}-\\d{2}-\\d{2}"));
        tap(form, R.id.tv_address);
        ShadowActivity.IntentForResult where = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CourseAddressActivity.class.getName(), where.intent.getComponent().getClassName());
        CourseAddressActivity address = Robolectric.buildActivity(CourseAddressActivity.class, where.intent).setup().get();
        // The first seeded venue, which is list item 0 below.
        String venue = server.data().getJSONArray("venues").getJSONObject(0).getString("name");
        TestServer.waitUntil(() -> TestServer.screenText(address).contains(venue));
        ((ListView) address.findViewById(R.id.lv_course_address)).performItemClick(null, 0, 0);
        assertTrue(address.isFinishing());
        // The address screen's result is handed back to the form by hand, with the same request
        // intent it was started for.
        shadowOf(form).receiveResult(where.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals(venue, ((SuperTextView) form.findViewById(R.id.tv_address)).getCenterString());
        tap(form, R.id.tv_notice);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, started(form, NoticeActivity.class)).setup().get();
        assertTrue(TestServer.screenText(notice).contains("教练须知"));
        // The notice screen's button only closes it; the notice box must still be ticked on the
        // form.
        tap(notice, R.id.btn_notice_jump);
        assertTrue(notice.isFinishing());
        tap(form, R.id.cb_notice);
        tap(form, R.id.btn_submit);
        toast("添加课程成功");
        assertTrue(form.isFinishing());
        // The stored course belongs to trainer "10", has type "2", keeps the picked date, and its
        // image URL points at the server's image path.
        JSONObject added = row("courses", "name", "成人羽毛球晚间班");
        assertEquals("10", added.getString("tid"));
        assertEquals("2", added.getString("type"));
        assertEquals(startTime, added.getString("startTime"));
        assertTrue(added.getString("image").startsWith(server.root() + "img/"));

        coursesController.pause().resume();
        TestServer.waitUntil(() -> TestServer.screenText(courses).contains("成人羽毛球晚间班"));
        // Switches the course screen into edit mode, where tapping a course asks to delete it.
        tap(courses, R.id.rightview);
        assertEquals("编辑中", text(courses, R.id.rightview));
        int position = 0;
        // Walks the adult list until the new course's entry, since its position depends on the
        // seeded courses.
        while (!"成人羽毛球晚间班".equals(((CourseListBean.AdultListBean) adults.getAdapter().getItem(position)).getName())) {
            position++;
        }
        adults.performItemClick(null, position, 0);
        confirm();
        toast("删除课程成功");
        TestServer.waitUntil(() -> !TestServer.screenText(courses).contains("成人羽毛球晚间班"));
        // Deletion sets a flag on the same course row instead of removing it from the store.
        assertEquals("1", added.getString("isDeleted"));
    }

    @Test
    public void aCoachAddsAndDeletesCoursePhotosAndCallsHisStudents() {
        logInTheCoach();
        // Supplies both extras that this caller gives the course screen: the trainer id and the
        // member id.
        Intent intent = new Intent(app, CourseArrangeActivity.class).putExtra("tid", "10").putExtra("mid", "910");
        CourseArrangeActivity courses = Robolectric.buildActivity(CourseArrangeActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> TestServer.screenText(courses).contains("少儿羽毛球基础班"));
        ((GridView) courses.findViewById(R.id.gv_course_arrange_children)).performItemClick(null, 0, 0);
        CourseArrangeClassifyDetailActivity page = Robolectric.buildActivity(CourseArrangeClassifyDetailActivity.class,
                started(courses, CourseArrangeClassifyDetailActivity.class)).setup().get();
        JSONObject course = row("courses", "id", "10");
        int photos = course.getJSONArray("albumList").size();
        LinearLayout gallery = page.findViewById(R.id.course_detail_gallery);
        // The gallery holds one child per stored photo, with no add cell.
        TestServer.waitUntil(() -> gallery.getChildCount() == photos);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_course_detail_add).getVisibility());

        tap(page, R.id.iv_course_detail_add);
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(source.getContentView().findViewById(R.id.text_pick));
        pickFromPhoneAlbum(page);
        TestServer.waitUntil(() -> gallery.getChildCount() == photos + 1);
        JSONArray album = course.getJSONArray("albumList");
        // The new photo is appended at index photos, and its URL points at the server's image
        // path.
        assertTrue(album.getJSONObject(photos).getString("url").startsWith(server.root() + "img/"));
        tap(gallery.getChildAt(photos).findViewById(R.id.iv_gallery_item));
        PopupWindow delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Deleting the new photo brings the stored album back to its seeded size.
        tap(delete.getContentView().findViewById(R.id.text_delete));
        TestServer.waitUntil(() -> gallery.getChildCount() == photos);
        assertEquals(photos, album.size());

        tap(page, R.id.btn_my_student_jump);
        MyStudentActivity students = Robolectric.buildActivity(MyStudentActivity.class,
                started(page, MyStudentActivity.class)).setup().get();
        TestServer.waitUntil(() -> TestServer.screenText(students).contains("测试用户"));
        // The contact icon is looked up in the same parent as the student's name, so it belongs to
        // that student's row.
        View name = find(students.getWindow().getDecorView(), "测试用户");
        tap(((View) name.getParent()).findViewById(R.id.iv_my_student_contact));
        Intent dial = shadowOf(students).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the seeded student's phone number.
        assertEquals("tel:13800000000", dial.getData().toString());
    }

    @Test
    public void theOlderCertificationScreensWork() {
        UserConstant.setUserid(app, "{\"id\":\"140\"}");
        ManCoachApplyActivity form = Robolectric.buildActivity(ManCoachApplyActivity.class).setup().get();
        // All four images are uploaded first, yet the name is still the first check to fail.
        uploadFromPhoneAlbum(form, R.id.civ_man_coach_apply_head_iv);
        uploadFromPhoneAlbum(form, R.id.civ_man_coach_apply_0);
        uploadFromPhoneAlbum(form, R.id.civ_man_coach_apply_1);
        uploadFromPhoneAlbum(form, R.id.civ_man_coach_apply_2);
        tap(form, R.id.cb_man_coach_read_notice);
        tap(form, R.id.btn_man_coach_jump);
        toast("请输入姓名");
        type(form, R.id.et_man_coach_apply_name, "测试教练");
        type(form, R.id.et_man_coach_apply_phone, "13800000000");
        type(form, R.id.et_man_coach_apply_height, "175");
        type(form, R.id.et_man_coach_apply_weight, "68");
        tap(form, R.id.tv_man_coach_apply_sports_level);
        // Accepts the level dialog's default choice, which shows up below as the stored jobTitle.
        confirm();
        tap(form, R.id.tv_man_coach_apply_teach_type);
        // Accepts the default teaching type, which is stored as type "1".
        confirm();
        type(form, R.id.et_man_coach_apply_teach_time, "3");
        type(form, R.id.et_man_coach_apply_idnum, "110101199003071234");
        type(form, R.id.et_man_coach_apply_detail_data, "周末少儿羽毛球教学");
        type(form, R.id.et_man_coach_apply_award, "区业余赛冠军");
        tap(form, R.id.cb_man_coach_read_notice);
        tap(form, R.id.btn_man_coach_jump);
        toast("认证申请已提交，请等待审核");
        JSONObject application = row("trainers", "mid", "140");
        assertEquals("国际级运动健将", application.getString("jobTitle"));
        assertEquals("1", application.getString("type"));
        assertEquals("110101199003071234", application.getString("idCard"));
        assertTrue(application.getString("idHandImage").startsWith(server.root() + "img/"));
        assertEquals(0, member("140").getIntValue("trainerStatus"));

        // Built without extras, the result screen still shows its title text.
        CoachApplyResultActivity result = Robolectric.buildActivity(CoachApplyResultActivity.class).setup().get();
        assertTrue(TestServer.screenText(result).contains("认证结果"));
    }

    @Test
    public void theOlderCoachDataAndCourseScreensWorkWithTheirCallersExtras() {
        logInTheCoach();
        ChangeCoachDataActivity form = Robolectric.buildActivity(ChangeCoachDataActivity.class,
                new Intent(app, ChangeCoachDataActivity.class).putExtra("id", "10")).setup().get();
        // Waits until the screen has loaded the coach's current name, so the edit below is not
        // overwritten by the loaded data.
        TestServer.waitUntil(() -> "赵教练".equals(text(form, R.id.et_change_coach_data_name)));
        type(form, R.id.et_change_coach_data_name, "赵晓");
        LinearLayout album = form.findViewById(R.id.change_coach_data_gallery_album);
        int photos = coach.getJSONArray("albumList").size();
        tap(form, R.id.iv_change_coach_data_album);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_pick));
        pickFromPhoneAlbum(form);
        TestServer.waitUntil(() -> album.getChildCount() == photos + 1);
        // The id of the first seeded photo, used later to show that the seeded photo survives.
        String seeded = coach.getJSONArray("albumList").getJSONObject(0).getString("id");
        tap(album.getChildAt(0).findViewById(R.id.iv_gallery_item));
        // Cancelling the first photo's popup leaves it in place.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_cancel));
        // The photo added through the phone album is at index photos, after the seeded ones, and
        // that is the one deleted.
        tap(album.getChildAt(photos).findViewById(R.id.iv_gallery_item));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_delete));
        TestServer.waitUntil(() -> coach.getJSONArray("albumList").size() == photos);
        assertEquals(seeded, coach.getJSONArray("albumList").getJSONObject(0).getString("id"));
        tap(form, R.id.btn_change_coach_data_jump);
        toast("修改成功");
        assertEquals("赵晓", coach.getString("name"));

        Intent intent = new Intent(app, CreateCourseActivity.class).putExtra("tid", "10").putExtra("type", "1");
        CreateCourseActivity create = Robolectric.buildActivity(CreateCourseActivity.class, intent).setup().get();
        uploadFromPhoneAlbum(create, R.id.civ_create_course_cover);
        type(create, R.id.et_create_course_name, "少儿羽毛球暑期班");
        type(create, R.id.et_create_course_price, "500");
        type(create, R.id.et_create_course_number, "5");
        type(create, R.id.et_create_course_time, "2");
        type(create, R.id.et_create_course_introduction, "暑假每天上午。");
        tap(create, R.id.tv_create_course_start);
        // Clicks the date dialog's submit button directly, without a tap, to accept the shown
        // date.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_club_create_submit).performClick();
        tap(create, R.id.tv_create_course_address);
        ShadowActivity.IntentForResult where = shadowOf(create).getNextStartedActivityForResult();
        CourseAddressActivity address = Robolectric.buildActivity(CourseAddressActivity.class, where.intent).setup().get();
        // Waits for the venue list to load before picking from it.
        TestServer.waitUntil(() -> ((ListView) address.findViewById(R.id.lv_course_address)).getAdapter() != null);
        ((ListView) address.findViewById(R.id.lv_course_address)).performItemClick(null, 1, 0);
        shadowOf(create).receiveResult(where.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        tap(create, R.id.cb_man_coach_read_notice);
        // The submit button needs the notice box ticked first; a successful submit shows the toast
        // and finishes the screen.
        tap(create, R.id.btn_create_course_jump);
        toast("添加课程成功");
        assertTrue(create.isFinishing());
        JSONObject added = row("courses", "name", "少儿羽毛球暑期班");
        assertEquals("1", added.getString("type"));
        assertEquals("2", added.getString("vid"));
        assertTrue(added.getString("image").startsWith(server.root() + "img/"));
    }
}
