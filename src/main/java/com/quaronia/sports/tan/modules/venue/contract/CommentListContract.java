/*
 * Pairs the comment list screen with its presenter. getCommentList takes its request parameters as
 * a map, and the view receives the total count, a page of comments, noMore when none are left, or
 * fail.
 */
package com.quaronia.sports.tan.modules.venue.contract;

import com.quaronia.sports.tan.common.data.CommonData;
import com.quaronia.sports.tan.mvp.BasePresenter;
import com.quaronia.sports.tan.mvp.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 评论列表contract
 */
public class CommentListContract {


    public interface Presenter extends BasePresenter<View> {
        void getCommentList(Map<String, String> map);
    }

    public interface View extends BaseView {

        void getCommentTotal(int count);

        void getCommentData(List<CommonData> data);

        void fail(String error);

        void noMore();

    }

}
