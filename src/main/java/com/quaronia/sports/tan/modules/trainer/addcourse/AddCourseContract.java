/*
 * Declares the add-course view and presenter pair. The presenter uploads an image or submits
 * course fields. The view receives the uploaded result with its type tag, a success signal, or an
 * error message.
 */
package com.quaronia.sports.tan.modules.trainer.addcourse;

import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.Map;

public class AddCourseContract {
    interface View extends BaseView {
        void uploadHeadSuccess(String UploadImgString, String path, int type);

        void addCourseSuccess();

        void fail(String error);
    }

    interface Presenter extends BasePresenter<View> {
        void updateImg(String path, int type);

        void addCourse(Map<String, String> map);
    }
}
