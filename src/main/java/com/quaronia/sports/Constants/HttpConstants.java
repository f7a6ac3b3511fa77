/*
 * Holds the network endpoint addresses of a sports app and a set of static factories that each
 * turn call arguments into a request description. Requests fall into two groups: one posts to the
 * single API address and picks the server operation through an "action" parameter, the other posts
 * to a path under the host returned by getHOST and carries no action. Each factory returns a new
 * RequestBean filled with chained param calls and, for uploads, addFile calls, and leaves sending
 * to the caller. The one exception, updateUserInfo, reads the stored login, sends it through
 * HttpUtil and saves the reply. The getHOST-based addresses are computed once, when the class is
 * first loaded.
 */
package com.quaronia.sports.Constants;

import android.content.Context;
import android.content.Intent;

import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;

import java.util.ArrayList;

/**
 * http地址常量
 */

public class HttpConstants {
    /**
     * Base address for the action-dispatched requests. Every factory that builds a RequestBean on
     * it names the server operation through the "action" parameter rather than through the path.
     */
    public static final String API = "http://203.0.113.13:8090/interface//api/";
    /**
     * Default server root that getHOST returns when the sports.server system property is absent.
     */
    public static final String HOST_ONLINE = "https://server.example:8443/interface/";
    public static final String HOST_TEST = "http://203.0.113.13:8090/interface/";
    /**
     * Upload address used by addImage. It is fixed and does not follow the sports.server property.
     */
    public static final String HOST_IMAGE = "http://server.example:8890/Common/uploadImg";

    /**
     * Private fixed root for the terminal-info and upload endpoints and for uploadErrorFile.
     * Unlike getHOST, it ignores sports.server.
     */
    private final static String HOST_UP_FILE = "http://server.example:8090/interface/";

    /**
     * Chooses the root for every getHOST-based address. If sports.server is set, its value gets
     * "interface/" appended, so the property must end with a slash to produce a separate path
     * segment.
     */
    public static String getHOST(){
        // 系统属性 sports.server（服务器根地址，如 http://127.0.0.1:8090/）指向另一台服务器
        String root = System.getProperty("sports.server");
        // A null property falls back to HOST_ONLINE. Any non-null value, even an empty one,
        // replaces it entirely.
        return root == null ? HOST_ONLINE : root + "interface/";
    }


    /**
     * Built from HOST_UP_FILE, so it stays the same whatever sports.server holds.
     */
    public static final String ACTION_GET_PHONE = HOST_UP_FILE + "upgrade/terminalInfo.htm";
    /**
     * SMS endpoint that getVerCode posts to, on a host separate from both API and getHOST.
     */
    public static final String ACTION_MEMBER_SENDCONTENT = " http://server.example:8890/Common/SendSms";
    public static final String ACTION_UPLOAD_FILE = HOST_UP_FILE + "upgrade/getImage.htm";
    /**
     * From here on, each constant calls getHOST during class initialization. sports.server must
     * therefore be set before HttpConstants is first touched, and changing it later does not
     * change these already-built strings.
     */
    public static final String ACTION_AD_LIST = getHOST() + "ad/list.htm";
    public static final String ACTION_VENUE_LIST = getHOST() + "/venue/list.htm";
    public static final String ACTION_VENUE_DETAIL = getHOST() + "venue/detail.htm";
    public static final String ACTION_TRAINER_LIST = getHOST() + "trainer/list.htm";
    public static final String ACTION_TRAINER_DETAIL = getHOST() + "trainer/detail.htm";
    public static final String ACTION_UPDATE_TRAINER_DATA = getHOST() + "/trainer/update.htm";
    public static final String ACTION_ADD_TRAINER_ALBUM = getHOST() + "/album/addTrainerAlbum.htm";
    public static final String ACTION_DELETE_TRAINER_ALBUM = getHOST() + "/album/deleteTrainerAlbum.htm";
    public static final String ACTION_COURSE_LIST = getHOST() + "trainer/courseList.htm";
    public static final String ACTION_DELETE_COURSE = getHOST() + "/trainer/deleteCourse.htm";
    public static final String ACTION_COURSE_DETAIL = getHOST() + "trainer/courseDetail.htm";
    public static final String ACTION_MY_STUDENT= getHOST() + "trainer/studentList.htm";
    public static final String ACTION_COURSE_ALBUM_ADD = getHOST() + "/album/addAlbum.htm";
    public static final String ACTION_COURSE_ALBUM_DELETE = getHOST() + "/album/deleteAlbum.htm";
    public static final String ACTION_CREATE_COURSE = getHOST() + "trainer/addCourse.htm";
    public static final String ACTION_COURSE__PAY_DETAIL = getHOST() + "trainer/preOrderDetail.htm";
    public static final String ACTION_COURSE_PAY = getHOST() + "/trainer/buy.htm";
    public static final String ACTION_COURSE_PAY_RESULT = getHOST() + "trainer/orderDetail.htm";
    public static final String ACTION_COURSE_WX_PAY = getHOST() + "/trainer/wxpay.htm";
    public static final String ACTION_MY_ENROLL_COURSE = getHOST() + "trainer/orderList.htm";
    public static final String ACTION_CLUB_LIST = getHOST() + "/club/list.htm";
    public static final String ACTION_CLUB_DETAIL = getHOST() + "/club/detail.htm";
    public static final String ACTION_ACTIVITY_LIST = getHOST() + "/activity/list.htm";
    public static final String ACTION_ACTIVITY_DETAIL = getHOST() + "/activity/detail.htm";
    public static final String ACTION_COACH_LIST = getHOST() + "coach/list.htm";
    public static final String ACTION_FEED_BACK = getHOST() + "feedback/add.htm";
    public static final String ACTION_TAG_LIST = getHOST() + "tag/list.htm?";
    public static final String ACTION_PRODUCT_LIST = getHOST() + "product/list.htm";
    public static final String ACTION_COMMENT_LIST = getHOST() + "comment/list.htm";
    public static final String ACTION_CATEGORY_LIST = getHOST() + "category/list.htm";
    public static final String ACTION_NEMBER_LIST = getHOST() + "member/list.htm";
    public static final String ACTION_COMMODITY_DETAIL = getHOST() + "product/detail.htm";
    public static final String ACTION_FIELD_LIST = getHOST() + "field/list.htm";
    public static final String ACTION_MEMBER_LOGIN = getHOST() + "member/login.htm";
    public static final String ACTION_MEMBER_REGISTER = getHOST() + "member/register.htm";
    public static final String ACTION_MEMBER_REGISTER_LOGINPWD = getHOST() + "member/resetLoginPwd.htm";
    public static final String ACTION_MEMBER_DETAIL = getHOST() + "member/detail.htm";
    public static final String ACTION_FIELD_ORDER = getHOST() + "field/order.htm";

    public static final String ACTION_FIELD_ORDERDETAIL = getHOST() + "field/orderDetail.htm";
    public static final String ACTION_COUCHER_LIST = getHOST() + "voucher/list.htm";
    public static final String ACTION_FIELD_ORDERLIST = getHOST() + "field/orderList.htm";
    public static final String ACTION_FIELD_BUY = getHOST() + "field/buy.htm";
    public static final String ACTION_FIELD_USERVOUCHER = getHOST() + "field/userVoucher.htm";
    public static final String ACTION_USER_VOUCHER = getHOST() + "voucher/use.htm";
    public static final String ACTION_FIELD_WXPAY = getHOST() + "field/wxpay.htm";
    public static final String ACTION_FIELD_VIPPAY = getHOST() + "field/vippay.htm";
    public static final String ACTION_FIELD_SALARY = getHOST() + "field/salary.htm";
    public static final String ACTION_CHANGE_PAYMETHOD = getHOST() + "field/changePayMethod.htm";
    public static final String ACTION_VIP_MENBERSHIP = getHOST() + "membership/list.htm";
    public static final String ACTION_RECHARGE_MONEY = getHOST() + "recharge/choice.htm";
    public static final String ACTION_WX_RECHARGE_MONEY = getHOST() + "recharge/wxpay.htm";
    public static final String ACTION_ACTIVITY_ADD = getHOST() + "activity/add.htm";
    public static final String ACTION_ACTIVITY_JOIN = getHOST() + "activity/join.htm";
    public static final String ACTION_MESSAGE_LIST = getHOST() + "message/list.htm";
    public static final String ACTION_MESSAGE_DELETE = getHOST() + "message/delete.htm";
    public static final String ACTION_MESSAGE_AGREE = getHOST() + "message/agree.htm";
    public static final String ACTION_MESSAGE_REFUSE = getHOST() + "message/refuse.htm";
    public static final String ACTION_MESSAGE_INDEX = getHOST() + "message/index.htm";
    public static final String ACTION_CLUB_ADD = getHOST() + "club/add.htm";
    public static final String ACTION_CLUB_JOIN = getHOST() + "club/join.htm";
    public static final String ACTION_ABLUM_ADD = getHOST() + "album/add.htm";
    public static final String ACTION_ABLUM_DELETE = getHOST() + "album/delete.htm";

    public static final String ACTION_COACH_CALCULATE = getHOST() + "coach/calculate.htm";
    public static final String ACTION_COACH_ORDER = getHOST() + "coach/order.htm";
    public static final String ACTION_COACH_ORDERDETAIL = getHOST() + "coach/orderDetail.htm";
    public static final String ACTION_COACH_ORDERLIST = getHOST() + "coach/orderList.htm";
    public static final String ACTION_COACH_AGREE = getHOST() + "/coach/agree.htm";
    public static final String ACTION_COACH_REFUSE = getHOST() + "/coach/refuse.htm";
    public static final String ACTION_COACH_BUY = getHOST() + "/coach/buy.htm";
    public static final String ACTION_COACH_CANCELORDER = getHOST() + "/coach/cancelOrder.htm";
    public static final String ACTION_COACH_REORDER = getHOST() + "/coach/reOrder.htm";


    public static final String ACTION_FAVERITE_ADD = getHOST() + "/favorite/add.htm";
    public static final String ACTION_FAVERITE_LIST = getHOST() + "/favorite/list.htm";
    public static final String ACTION_FAVERITE_DELETE = getHOST() + "/favorite/delete.htm";

    public static final String ACTION_COMMENT_ADD = getHOST() + "/comment/add.htm";

    public static final String ACTION_ALBUM_LIST = getHOST() + "/album/list.htm";

    public static final String ACTION_UPGRADE_INFO = getHOST() + "/upgrade/info.htm";

    public static final String ACTION_COACH_VERIFY = getHOST() + "/trainer/verify.htm";

    public static final String ACTION_MEMBER_VERIFY = getHOST() + "/member/verify.htm";
    public static final String ACTION_MEMBER_UPDATE = getHOST() + "/member/update.htm";
    public static final String ACTION_REGION_LIST = getHOST() + "/region/list.htm";





    /**
     * 版本号
     * @return
     */
    public static RequestBean update(){
        // Action-dispatched version check. It sends only the action name, so the reply depends on
        // the server alone and on no client argument.
        return new RequestBean(API).param("action","check_app_version");
    }


    public static RequestBean getVerCode(String mobile) {
        // Sends the phone number under the key "phone" to the SMS endpoint. The code the user then
        // receives is passed on as "code" by register and pwdReset.
        return new RequestBean(ACTION_MEMBER_SENDCONTENT).param("phone", mobile);
    }
    /**
     * Logs in again with the stored credentials and replaces the stored user info with the
     * server's reply. Receivers are then told through a broadcast.
     */
    public static void updateUserInfo(final Context context) {
        // Called first, before the stored login pair is read. Nothing in this method uses a value
        // from it.
        UserConstant.getSimpleUserInfo(context);
        // The array must have at least two elements: index 0 is passed as the phone number and
        // index 1 as the password. A shorter array throws before any request is built.
        String[] info = UserConstant.getUserLoginInfo(context);
        // Reuses the login factory, so the refresh posts the same tel/pwd pair as a normal
        // sign-in.
        HttpUtil.getInstance().loadData(login(info[0], info[1]), new HttpResultImp<String>() {
            @Override
            public void result(String t) {
                // Saves the raw reply string as-is. No parsing happens here.
                UserConstant.saveUserSimpleInfo(context, t);
                // The broadcast comes after the save, so a receiver of "loadUserInfo" that reads
                // the stored info sees the new reply.
                context.sendBroadcast(new Intent("loadUserInfo"));
            }
        });
    }

    /**
     * Posts to the path-based login endpoint. The username goes under "tel", because accounts are
     * keyed by phone number.
     */
    public static RequestBean login(String username, String pwd) {
        return new RequestBean(ACTION_MEMBER_LOGIN)
                .param("tel", username)
                .param("pwd", pwd);
    }

    /**
     * Argument order is (username, captCha, pwd), while pwdReset takes (username, pwd, captCha).
     * Both send the same three keys, so swapping the last two arguments at a call site sends the
     * code as the password.
     */
    public static RequestBean register(String username, String captCha, String pwd) {
        return new RequestBean(ACTION_MEMBER_REGISTER)
                .param("tel", username)
                .param("pwd", pwd)
                .param("code", captCha);
    }

    /**
     * 设置新密码
     */
    public static RequestBean pwdReset(String username, String pwd, String captCha) {
        // Same tel/pwd/code shape as register, but posted to the reset endpoint, so the server
        // updates an existing account instead of creating one.
        return new RequestBean(ACTION_MEMBER_REGISTER_LOGINPWD)
                .param("tel", username)
                .param("pwd", pwd)
                .param("code", captCha);
    }


    /**
     * @param page：分页数
     * @return
     */
    public static RequestBean getHomeArea(int page){
        // The int page is turned into text by string concatenation: page 2 becomes "2". The page
        // size is fixed at "10".
        return new RequestBean(API).param("action","district_list")
                .param("page",page+"")
                .param("page_size","10");
    }

    /**
     * 获取场馆详情
     *
     * @param vid
     * @param uid
     * @return
     */
    public static RequestBean getVenueDetail(String vid, String uid) {
        // Path-based venue detail. The venue goes under "id" and the viewer under "userId",
        // whereas getSpaceDetail sends "vid" and "uid" to the action API.
        return new RequestBean(ACTION_VENUE_DETAIL).param("id", vid).param("userId", uid);
    }


    /**
     * 获取活动数据
     */
    public static RequestBean getEventsList(String uid, String lng, String lat, String type, String atype, String page){
        // Only the keys differ from the argument names: type becomes "sort" and atype becomes
        // "cid". The page arrives already as a string and the page size is fixed at ten.
        return new RequestBean(API).param("action","activity_list")
                .param("uid",uid)
                .param("lng",lng)
                .param("lat",lat)
                .param("sort",type)
                .param("cid",atype)
                .param("page",page)
                .param("page_size","10");
    }

    /**
     * 获取俱乐部列表
     */
    public static RequestBean getClubList(String uid){
        // Lists clubs for one user. It sends only the user id under "uid".
        return new RequestBean(API).param("action","club_list")
                .param("uid",uid);
    }


    /**
     * 删除俱乐部
     */
    public static RequestBean deleteClub(String uid,String cid){
        // Same uid/cid shape as quitting and joining. Only the action value tells the server to
        // delete the club.
        return new RequestBean(API).param("action","del_club")
                .param("uid",uid)
                .param("cid",cid);
    }


    /**
     * 退出俱乐部
     */
    public static RequestBean getOutClub(String uid,String cid){
        // Differs from deleteClub and getInClub only in its action value.
        return new RequestBean(API).param("action","quit_club")
                .param("uid",uid)
                .param("cid",cid);
    }

    /**
     * 加入俱乐部
     */
    public static RequestBean getInClub(String uid, String cid){
        // Sends a join request with the same uid/cid pair as the other club membership calls.
        return new RequestBean(API).param("action","join_club")
                .param("uid",uid)
                .param("cid",cid);
    }


    /**
     * 获取教练员详情
     * @param mid
     * @param tid
     * @return
     */
    public static RequestBean getCoachDataDetail(String mid, String tid) {
        // The viewer goes under "mid" and the trainer under "id". The trainer argument is named
        // tid but is not sent under "tid".
        return new RequestBean(ACTION_TRAINER_DETAIL).param("mid", mid).param("id", tid);
    }


    /**
     * 提交教练员信息
     */
    public static RequestBean updateCoachData(String mid,String image,String tel,String truename,
                                               String jobTitle,String height,String weight,String lessons,
                                               String good,String service,String instruction) {
        // The member id is sent as "tid". The remaining arguments map, in order, to keys whose
        // names differ from the argument names, such as lessons to "period" and instruction to
        // "prize". Change key and argument together.
        return new RequestBean(ACTION_UPDATE_TRAINER_DATA)
                .param("tid", mid)
                .param("image", image)
                .param("mobile", tel)
                .param("name", truename)
                .param("jobTitle", jobTitle)
                .param("height", height)
                .param("weight", weight)
                .param("period", lessons)
                .param("type", good)
                .param("description", service)
                .param("prize", instruction);
    }

    /**
     * 新增相册
     */
    public static RequestBean addCoachDataAlbum(String mid, String url) {
        // Adds one image reference to a trainer album. The image goes as the plain string
        // parameter "image", not as a file part.
        return new RequestBean(ACTION_ADD_TRAINER_ALBUM).param("tid", mid).param("image", url);
    }

    /**
     * 删除相册
     */
    public static RequestBean deleteCoachDataAlbum(String tid, String mid) {
        // Removes one album entry. The second argument is sent as "albumId", despite being named
        // mid.
        return new RequestBean(ACTION_DELETE_TRAINER_ALBUM).param("tid", tid).param("albumId", mid);
    }

    /**
     * 获取课程列表
     */
    public static RequestBean getCourseList(String mid) {
        // Lists courses for one trainer. The argument is sent under "tid".
        return new RequestBean(ACTION_COURSE_LIST).param("tid", mid);
    }

    /**
     * 删除课程
     */
    public static RequestBean deleteCourse(String mid, String cid) {
        // Deletes one course. The trainer id goes as "tid" and the course id as "cid".
        return new RequestBean(ACTION_DELETE_COURSE).param("tid", mid).param("cid", cid);
    }

    /**
     * 获取课程详情
     */
    public static RequestBean getCourseDetail(String mid, String uid) {
        // The course id goes under "id" and the viewing member under "mid", the reverse of what
        // the argument names suggest.
        return new RequestBean(ACTION_COURSE_DETAIL).param("id", mid).param("mid", uid);
    }

    /**
     * 获取学生列表
     */
    public static RequestBean getMyStudent(String cid) {
        // Lists students enrolled in one course, keyed by "cid".
        return new RequestBean(ACTION_MY_STUDENT).param("cid", cid);
    }

    /**
     * 添加相册
     */
    public static RequestBean addCourseTrainerAlbum(String itemId,String itemType, String image) {
        // Generic album add. itemType tells the server which kind of item itemId refers to, and
        // the image is a plain string.
        return new RequestBean(ACTION_COURSE_ALBUM_ADD)
                .param("itemId", itemId)
                .param("itemType", itemType)
                .param("image", image);
    }

    /**
     * 删除相册
     */
    public static RequestBean deleteCourseTrainerAlbum(String itemId,String albumId) {
        // Removes an album entry from any item type. Only itemId and albumId are sent; no type is
        // given.
        return new RequestBean(ACTION_COURSE_ALBUM_DELETE).param("itemId", itemId).param("albumId", albumId);
    }

    /**
     * 新建课程
     */
    public static RequestBean createCourse(String mid, String id, String name, String explain,
                                           String price, String num, String time, String url,
                                           String leixing,String startDate) {
        // Ten arguments become ten keys. Note the renames: explain becomes "description", num
        // becomes "count", time becomes "duration", url becomes "image" and leixing becomes
        // "type".
        return new RequestBean(ACTION_CREATE_COURSE)
                .param("tid", mid)
                .param("vid", id)
                .param("name", name)
                .param("description", explain)
                .param("price", price)
                .param("count", num)
                .param("duration", time)
                .param("image", url)
                .param("type", leixing)
                .param("startTime", startDate);
    }

    /**
     * 获取课程支付详情
     * @param mid
     * @param uid
     * @return
     */
    public static RequestBean getCoursePayDetail(String mid, String uid) {
        // Pre-order details for a course. The course goes as "cid" and the member as "mid".
        return new RequestBean(ACTION_COURSE__PAY_DETAIL).param("cid", mid).param("mid", uid);
    }


    /**
     * 支付课程申请
     */
    public static RequestBean requestCoursePay(String mid,String cid,String payMethod,
                                               String name,String mobile,String pwd) {
        // Starts a course purchase. The pwd is sent alongside payMethod, so a password-based
        // payment can be checked in the same call.
        return new RequestBean(ACTION_COURSE_PAY)
                .param("mid",mid)
                .param("cid", cid)
                .param("payMethod",payMethod)
                .param("name",name)
                .param("mobile",mobile)
                .param("pwd",pwd);
    }

    /**
     * 支付结果
     */
    public static RequestBean requestCoursePayResult(String orderNum) {
        // Looks up an order by its number, sent under "slipNumber" like the other order calls.
        return new RequestBean(ACTION_COURSE_PAY_RESULT).param("slipNumber",orderNum);
    }

    /**
     * 微信支付课程
     */
    public static RequestBean requestCourseWx(String orderNum) {
        // WeChat pay request for an existing course order, again keyed only by "slipNumber".
        return new RequestBean(ACTION_COURSE_WX_PAY).param("slipNumber",orderNum);
    }

    /**
     * 我的课程
     */
    public static RequestBean getMyEnrollCourse(String mid) {
        // Lists the courses one member has ordered.
        return new RequestBean(ACTION_MY_ENROLL_COURSE).param("mid", mid);
    }


    /**
     * 错误日志记录
     * @param url
     */
    public static RequestBean uploadErrorFile(String url,String contents,String type){
        // Builds the same address as ACTION_UPLOAD_FILE inline. The url argument goes as "file",
        // contents as "phoneType" and type as "fileName".
        return new RequestBean(HOST_UP_FILE+"upgrade/getImage.htm").param("file",url)
                .param("phoneType",contents)
                .param("fileName",type);
    }

    /**
     * 获取教练列表
     * @param uid
     * @param type
     * @param page
     * @param keyword
     */
    public static RequestBean getPeiLianList(String uid, String type, String page, String keyword) {
        // Action coach_list with a keyword and a page size of ten. searchPeiLian sends the same
        // keys with a far larger page size.
        return new RequestBean(API).param("action", "coach_list")
                .param("uid", uid)
                .param("page", page)
                .param("type", type)
                .param("keyword", keyword)
                .param("page_size","10");
    }


    /**
     * 删除收藏
     * @param uid
     * @param fid
     * @param type
     * @return
     */
    public static RequestBean deleteCollection(String uid, String fid, String type) {
        // The favorite id is sent under "aid". type tells the server which kind of favorite to
        // remove.
        return new RequestBean(API).param("action","del_my_collection")
                .param("uid",uid)
                .param("aid",fid)
                .param("type",type);
    }

    /**
     * 搜索场馆
     * @param uid
     * @param keyword
     * @return
     */
    public static RequestBean searchSpace(String uid,String keyword){
        // Shares the action venue_list with getSpaceList. This variant filters by keyword and
        // sends no district.
        return new RequestBean(API).param("action","venue_list")
                .param("uid",uid)
                .param("keyword",keyword);
    }

    /**
     * 获取场馆列表
     * @param uid
     * @param did
     * @return
     */
    public static RequestBean getSpaceList(String uid, String did) {
        // Same action as searchSpace, but filters by district "did" and sends no keyword.
        return new RequestBean(API).param("action","venue_list")
                .param("did",did)
                .param("uid",uid);
    }

    /**
     * 获取用户信息
     * @param uid
     * @return
     */
    public static RequestBean getUserInfo(String uid,String userId){
        // Legacy profile lookup. uid is the viewer and userId the profile, sent as "mid". The
        // one-argument overload uses the path-based member detail instead.
        return new RequestBean(API).param("action","user_info")
                .param("uid",uid)
                .param("mid",userId);
    }

    /**
     * 获取场馆详情
     * @return
     */
    public static RequestBean getSpaceDetail(String uid,String vid){
        // Action-based venue detail using "vid" and "uid". getVenueDetail asks the path-based
        // server for the same kind of data.
        return new RequestBean(API).param("action","venue_detail")
                .param("vid",vid)
                .param("uid",uid);
    }

    /**
     * 获取俱乐部详情
     * @param uid
     * @param cid
     * @return
     */
    public static RequestBean getClubDetail(String uid,String cid){
        // Club detail for a club id and a viewing user.
        return new RequestBean(API).param("action","club_detail")
                .param("cid",cid)
                .param("uid",uid);
    }

    /**
     * 创建俱乐部
     * @param uid
     * @param name
     * @param logourl
     * @param content
     * @return
     */
    public static RequestBean createClub(String uid,String name,String logourl,String content){
        // The logo is attached with addFile, so it travels as an upload under "logo" rather than
        // as a text parameter.
        return new RequestBean(API).param("action","add_club")
                .param("uid",uid)
                .param("name",name)
                .param("content",content)
                .addFile("logo",logourl);
    }

    /**
     * 修改俱乐部资料
     * @param uid
     * @param cid
     * @param name
     * @param logourl
     * @param content
     * @return
     */
    public static RequestBean changeClubInfo(String uid,String cid,String name,String logourl,String content){
        // Same fields as createClub plus the club id. The logo is again attached as a file.
        return new RequestBean(API).param("action","mod_club")
                .param("uid",uid)
                .param("cid",cid)
                .param("name",name)
                .param("content",content)
                .addFile("logo",logourl);
    }

    /**
     * 获取俱乐部成员列表
     * @param uid
     * @param cid
     * @return
     */
    public static RequestBean getClubMembersList(String uid,String cid){
        // Lists members of one club for a viewing user.
        return new RequestBean(API).param("action","club_member")
                .param("cid",cid)
                .param("uid",uid);
    }


    /**
     * 获取活动详情
     * @param aid
     * @param uid
     * @return
     */
    public static RequestBean getEventDetail(String aid,String uid){
        // Activity detail for an activity id and a viewing user.
        return new RequestBean(API).param("action","activity_detail")
                .param("aid",aid)
                .param("uid",uid);
    }

    /**
     * One action, edit_activity, covers this call. aid selects the activity to edit. Images are
     * attached one by one as files.
     */
    public static RequestBean releaseEvent(String aid,String uid,String title,String startDate,
                                           String endDate,String address,String content,
                                           String price,String organiser,String phone,
                                           String[] imgurl ,String lng,String lat,String sign_num,
                                           String vid,String cid,String tid){

        // Builds the text fields first and keeps the bean in a variable, because the optional
        // images below are added in a loop.
        RequestBean requestBean = new RequestBean(API).param("action","edit_activity")
                .param("aid",aid)
                .param("uid",uid)
                .param("tid",tid)
                .param("title",title)
                .param("start_date",startDate)
                .param("end_date",endDate)
                .param("address",address)
                .param("content",content)
                .param("price",price)
                .param("sponsor",organiser)
                .param("tel",phone)
                .param("lng",lng)
                .param("lat",lat)
                .param("sign_num",sign_num)
                .param("vid",vid)
                .param("cid",cid);
        // A null image array is allowed and simply adds no files. An empty array gives the same
        // result.
        if (imgurl!=null){
            for (String s : imgurl) {
                // Adds each path under the same "pic[]" key, so three paths give three file parts
                // sharing that name. The loop discards addFile's return value and relies on it
                // adding to requestBean.
                requestBean.addFile("pic[]",s);
            }
        }
        return requestBean;
    }


    /**
     * 报名活动
     * @param uid
     * @param aid
     * @return
     */
    public static RequestBean getInEvent(String uid,String aid){
        // Signs a user up for an activity.
        return new RequestBean(API).param("action","activity_sign")
                .param("aid",aid)
                .param("uid",uid);
    }


    /**
     * 活动成员列表
     * @param uid
     * @param aid
     * @param page
     * @return
     */
    public static RequestBean getEventMembersList(String uid,String aid,String page){
        // Pages through the sign-up list of one activity, ten entries per page.
        return new RequestBean(API).param("action","activity_sign_list")
                .param("aid",aid)
                .param("uid",uid)
                .param("page",page)
                .param("page_size","10");
    }

    /**
     * 搜索教练员
     * @param uid
     * @param type
     * @param page
     * @param keyword
     */
    public static RequestBean searchPeiLian(String uid, String type, String page, String keyword) {
        // Identical to getPeiLianList except page_size "9999", so a search is meant to return its
        // matches in one page.
        return new RequestBean(API).param("action", "coach_list")
                .param("uid", uid)
                .param("page", page)
                .param("type", type)
                .param("keyword", keyword)
                .param("page_size","9999");
    }

    /**
     * 教练员详情
     * @param uid
     * @param cid
     * @return
     */
    public static RequestBean getPeiLianDetail(String uid, String cid) {
        // Coach detail on the action API, with coach id "cid" and viewer "uid".
        return new RequestBean(API).param("action", "coach_detail")
                .param("uid", uid)
                .param("cid", cid);
    }

    /**
     * 预约教练
     * @param uid
     * @param cid
     * @param vid
     * @param name
     * @param start
     * @param end
     * @param lesson
     * @return
     */

    public static RequestBean bookPeilian(String uid,String cid,String vid,String name,String start,String end,String lesson,String tid) {
        // The argument order (uid, cid, vid, name, start, end, lesson, tid) differs from the order
        // the keys are added. Only the key names matter to the server. name goes as "truename".
        return new RequestBean(API).param("action", "book_coach")
                .param("uid", uid)
                .param("cid", cid)
                .param("vid", vid)
                .param("tid", tid)
                .param("truename", name)
                .param("start_time", start)
                .param("end_time", end)
                .param("lessons", lesson);
    }

    /**
     * 成为教练员
     * @param uid
     * @param name
     * @param imageList
     * @param card
     * @param imgurl
     * @param sport
     * @param year
     * @param price
     * @param description
     * @param area
     * @return
     */
    public static RequestBean applyPeilian(String uid, String name, String[] imageList, String card, String imgurl, String sport, String year, String price, String description,String area,String shou,String sheng){
        // Three single images go as separate file parts ("avatar", "hand_pic", "life_pic"). The
        // card images follow in the loop.
        RequestBean requestBean = new RequestBean(API)
                .param("action", "apply_coach")
                .param("uid", uid)
                .param("card_no",card)
                .param("skill",sport)
                .param("truename", name)
                .param("experience", year)
                .param("price", price)
                .param("content",description)
                .param("did",area)
                .addFile("avatar",imgurl)
                .addFile("hand_pic",shou)
                .addFile("life_pic",sheng);
        // imageList must not be null; a null array throws here, unlike releaseEvent. Each element
        // adds one "card_pic[]" part, and an empty array adds none.
        for (String img: imageList){
            requestBean.addFile("card_pic[]",img);
        }
       return requestBean;
    }

    /**
     * 取消教练员申请
     * @param uid
     * @return
     */
    public static RequestBean cancelPeiLian(String uid){
        // Withdraws the calling user's pending coach application. Only "uid" is sent.
        return new RequestBean(API).param("action","cancel_my_coach_apply")
                .param("uid",uid);
    }

    /**
     * 教练预约列表
     * @param uid
     * @param type
     * @param page
     */
    public static RequestBean bookList(String uid, String type, String page) {
        // Uses the coach_list action like getPeiLianList, but sends no keyword. type alone selects
        // which bookings the server lists.
        return new RequestBean(API)
                .param("action", "coach_list")
                .param("uid", uid)
                .param("type", type)
                .param("page", page)
                .param("page_size", "10");
    }
    /**
     * 教练预约请求处理
     * @param uid
     * @param bid
     * @param check
     * @return
     */
    public static RequestBean dealWithBook(String uid,String bid,String check){
        // check carries the coach's decision on booking bid. This method passes it on without
        // checking it.
        return new RequestBean(API)
                .param("action", "deal_coach_book")
                .param("uid", uid)
                .param("bid", bid)
                .param("check", check);
    }

    /**
     * 获取协议
     * @param type
     * @return
     */
    public static RequestBean getAgreement(String type) {
        // Fetches agreement text. type selects which agreement.
        return new RequestBean(API).param("action", "info")
                .param("type", type);
    }
    /**
     * 修改头像
     * @param file
     * @return
     */
    public static RequestBean avatar(String file, String uid, String lng, String lat){
        // Posts mod_user_info with only location and an "avatar" file. changeUserInfo uses the
        // same action for the text fields.
        RequestBean requestBean = new RequestBean(API)
                .param("action", "mod_user_info")
                .param("uid", uid)
                .param("lng", lng)
                .param("lat", lat)
                .addFile("avatar", file);
        return requestBean;
    }

    /**
     * 上传照片
     * @param uid
     * @param path
     * @return
     */
    public static RequestBean upLoadPhotos(String uid,ArrayList<String> path){
        // Also mod_user_info, but carries only photos. path must not be null.
        RequestBean requestBean = new RequestBean(API)
                .param("action", "mod_user_info")
                .param("uid", uid);
        // Each path becomes its own "photo[]" file part. An empty list sends only the action and
        // uid.
        for (int i = 0; i<path.size() ; i++){
            requestBean.addFile("photo[]",path.get(i));
        }
        return requestBean;
    }
    /**
     * 修改用户数据
     * @param uid
     * @param nickname
     * @param gender
     * @param birthday
     * @param city_id
     * @param signature
     * @param lat
     * @param lng
     * @return
     */
    public static RequestBean changeUserInfo(String uid,String nickname,String gender,String birthday,String city_id,String signature,String lng,String lat){
        // Text-only profile update through mod_user_info. The signature takes lng and lat before
        // the profile fields, while the keys are added in a different order.
        return new RequestBean(API).param("action","mod_user_info")
                .param("uid",uid)
                .param("lng",lng)
                .param("lat",lat)
                .param("nickname",nickname)
                .param("gender",gender)
                .param("birthday",birthday)
                .param("city_id",city_id)
                .param("signature",signature);
    }

    /**
     * 获取我的收藏列表
     * @param uid
     * @param page
     * @param type
     * @return
     */
    public static RequestBean getCollectionAdver(String uid, String page,String type) {
        // Pages through favorites of one type, ten per page.
        return new RequestBean(API).param("action","collection_list")
                .param("uid",uid)
                .param("page",page)
                .param("type",type)
                .param("page_size","10");
    }


    /**
     * 获取评论列表
     * @param type
     * @param aid
     * @param page
     * @return
     */
    public static RequestBean getComments(String type, String aid, String page) {
        // Lists comments for item aid of the given type, ten per page.
        return new RequestBean(API).param("action","comment_list")
                .param("aid",aid)
                .param("type",type)
                .param("page",page)
                .param("page_size","10");
    }

    /**
     * 删除评论
     * @param uid
     * @param cid
     * @return
     */
    public static RequestBean deleteMyComment(String uid, String cid) {
        // Deletes one of the user's own comments. The comment is identified by "cid".
        return new RequestBean(API).param("action","del_my_comment")
                .param("uid",uid)
                .param("cid",cid);
    }


    /**
     * 创建评论
     * @param content
     * @param uid
     * @param type
     * @param aid
     * @param star
     * @return
     */
    public static RequestBean comment(String content, String uid, String type, String aid,String star) {
        // Posts a comment with a star rating to the action API. addComment sends the same aid/type
        // keys to the path-based endpoint.
        return new RequestBean(API).param("action","comment")
                .param("aid",aid)
                .param("type", type)
                .param("uid",uid)
                .param("content",content)
                .param("star",star);
    }

    /**
     * 创建收藏
     * @param aid
     * @param uid
     * @param type
     * @return
     */
    public static RequestBean collect(String aid, String uid, String type) {
        // Adds a favorite. The same aid/type pair identifies the item as in comment.
        return new RequestBean(API).param("action","collect")
                .param("aid",aid)
                .param("uid",uid)
                .param("type",type);
    }

    /**
     * 获取行政区域
     * @param parent_id
     * @return
     */
    public static RequestBean getAllCity(String parent_id){
        // Lists areas under parent_id, so a region tree is fetched one level at a time.
        return new RequestBean(API).param("action","area_list")
                .param("parent_id",parent_id);
    }

    /**
     * Action-based feedback with content only. No user id is sent.
     */
    public static RequestBean feedback(String content) {
        return new RequestBean(API).param("action","add_msg")
                .param("content",content);
    }

    /**
     * Path-based feedback that also sends the user id as "mid".
     */
    public static RequestBean feedback(String userid, String content) {
        return new RequestBean(ACTION_FEED_BACK).param("mid", userid).param("content", content);
    }

    /**
     * 获取场馆可预约时间
     * @param uid
     * @param vid
     * @param date
     * @return
     */
    public static RequestBean getSpaceBookTime(String uid,String vid,String date){
            // Action-based available slots for a venue on one date. The two-argument overload asks
            // the path-based field list instead.
            return new RequestBean(API).param("action","venue_book_time")
                    .param("uid",uid)
                    .param("vid",vid)
                    .param("date",date);
    }

    /**
     * 预约场馆
     * @param uid
     * @param tids
     * @return
     */
    public static RequestBean bookSpace(String uid,String tids){
        // tids is sent as one string, so several slots must already be joined by the caller in the
        // format the server expects.
        return new RequestBean(API).param("action","venue_book")
                .param("uid",uid)
                .param("tids",tids);
    }

    /**
     * 场馆订单列表
     * @param uid
     * @param type
     * @param page
     * @return
     */
    public static RequestBean getSpaceOrderList(String uid,String type,String page){
        // The type argument is sent as "state", filtering orders by status. No page size is sent,
        // so the server default applies.
        return new RequestBean(API).param("action","my_venue_book_list")
                .param("state",type)
                .param("uid",uid)
                .param("page",page);
    }

    /**
     * 教练预约订单列表
     * @param uid
     * @param type
     * @param page
     * @return
     */
    public static RequestBean getPeiLianOrderList(String uid,String type,String page){
        // Same state-filter shape as getSpaceOrderList, for coach bookings.
        return new RequestBean(API).param("action","my_coach_book_list")
                .param("uid",uid)
                .param("page",page)
                .param("state",type);
    }

    /**
     * 场馆订单详情
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean getSpaceOrderDetail(String uid,String bid){
        // Venue booking detail by booking id "bid".
        return new RequestBean(API).param("action","venue_book_detail")
                .param("uid",uid)
                .param("bid",bid);
    }
    /**
     * 教练预约订单详情
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean getPeiLianOrderDetail(String uid,String bid){
        // Coach booking detail by "bid".
        return new RequestBean(API).param("action","coach_book_detail")
                .param("uid",uid)
                .param("bid",bid);
    }

    /**
     * 取消场馆订单
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean cancelSpaceBook(String uid,String bid){
        // Cancels a venue booking. It sends no amount; refundSpaceBook adds one.
        return new RequestBean(API).param("action","cancel_venue_book")
                .param("uid",uid)
                .param("bid",bid);
    }

    /**
     * 场馆订单退款
     * @param uid
     * @param bid
     * @param money
     * @return
     */
    public static RequestBean refundSpaceBook(String uid,String bid,String money){
        // The requested amount goes as "refund_money" in whatever string form the caller gives.
        return new RequestBean(API).param("action","refund_venue_book")
                .param("uid",uid)
                .param("bid",bid)
                .param("refund_money",money);
    }

    /**
     * 取消教练订单
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean cancelPeiLianBook(String uid,String bid){
        // Cancels a coach booking by "bid".
        return new RequestBean(API).param("action","cancel_coach_book")
                .param("uid",uid)
                .param("bid",bid);
    }

    /**
     * 教练订单退款
     * @param uid
     * @param bid
     * @param money
     * @return
     */
    public static RequestBean refundPeiLianBook(String uid,String bid,String money){
        // Same as refundSpaceBook but for coach bookings.
        return new RequestBean(API).param("action","refund_coach_book")
                .param("uid",uid)
                .param("bid",bid)
                .param("refund_money",money);
    }

    /**
     * 确认教练预约订单
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean confirmPeiLianBook(String uid,String bid){
        // Confirms a coach booking. It shares the uid/bid shape with cancel and delete.
        return new RequestBean(API).param("action","confirm_coach_book")
                .param("uid",uid)
                .param("bid",bid);
    }

    /**
     * 获取我的活动列表
     * @param uid
     * @param lat
     * @param lng
     * @param type
     * @param page
     * @return
     */
    public static RequestBean getMyActivities(String uid,String lat,String lng,String type,String page){
        // Fixes the page size at "10". The six-argument overload lets the caller choose it.
        return new RequestBean(API).param("action","my_activity")
                .param("uid",uid)
                .param("lat",lat)
                .param("lng",lng)
                .param("type",type)
                .param("page",page)
                .param("page_size","10");
    }

    /**
     * Same request as the five-argument form, with the caller's page size; passing "10" makes the
     * two identical.
     */
    public static RequestBean getMyActivities(String uid, String lat, String lng, String type, String page, String pageSize) {
        return new RequestBean(API).param("action","my_activity")
                .param("uid", uid)
                .param("lat", lat)
                .param("lng", lng)
                .param("type", type)
                .param("page", page)
                .param("page_size", pageSize);
    }

    /**
     * 获取我参与的俱乐部
     * @param uid
     * @param type
     * @param page
     * @return
     */
    public static RequestBean getMyClubs(String uid,String type,String page){
            // Fixed page size of ten. The overload below takes an explicit size.
            return new RequestBean(API).param("action","my_club")
                    .param("uid",uid)
                    .param("type",type)
                    .param("page",page)
                    .param("page_size","10");
    }

    /**
     * Same as the three-argument form but with a caller-chosen page size.
     */
    public static RequestBean getMyClubs(String uid, String type, String page, String pageSize) {
        return new RequestBean(API).param("action","my_club")
                .param("uid", uid)
                .param("type", type)
                .param("page", page)
                .param("page_size", pageSize);
    }

    /**
     * 删除我的活动
     * @param uid
     * @param aid
     * @return
     */
    public static RequestBean delEvent(String uid,String aid){
        // Deletes an activity the user created.
        return new RequestBean(API).param("action","del_activity")
                .param("uid",uid)
                .param("aid",aid);
    }
    /**
     * 退出我参与的活动
     * @param uid
     * @param aid
     * @return
     */
    public static RequestBean quitEvent(String uid,String aid){
        // Leaves an activity the user joined. It uses a different action from delEvent with the
        // same keys.
        return new RequestBean(API).param("action","quit_activity")
                .param("uid",uid)
                .param("aid",aid);
    }

    /**
     * 删除场馆订单
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean delOrderSpace(String uid,String bid){
        // Removes a venue booking from the user's list.
        return new RequestBean(API).param("action","del_venue_book")
                .param("uid",uid)
                .param("bid",bid);
    }
    /**
     * 删除教练预约单
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean delOrderPeiLian(String uid,String bid){
        // Removes a coach booking from the user's list.
        return new RequestBean(API).param("action","del_coach_book")
                .param("uid",uid)
                .param("bid",bid);
    }

    /**
     * 订单支付
     * @param uid
     * @param bid
     * @return
     */
    public static RequestBean payOrder(String uid,String bid,String type){
        // Balance payment for booking bid. type tells the server which kind of booking bid refers
        // to.
        return new RequestBean(API).param("action","balance_pay")
                .param("uid",uid)
                .param("bid",bid)
                .param("type",type);
    }

    /**
     * 提现
     * @param uid
     * @param name
     * @param account
     * @param bank
     * @param bankAccount
     * @param money
     * @return
     */
    public static RequestBean cash(String uid,String name,String money,String account,String bank,String bankAccount){
        // Argument order is (uid, name, money, account, bank, bankAccount). bankAccount is sent as
        // "card" and name as "truename".
        return new RequestBean(API).param("action","withdraw_cash")
                .param("uid",uid)
                .param("truename",name)
                .param("money",money)
                .param("account",account)
                .param("bank",bank)
                .param("card",bankAccount);
    }
    /**
     * 充值
     * @param uid
     * @param recharge
     * @return
     */
    public static RequestBean recharge(String uid,String recharge){
        // Top-up request on the action API. The amount goes as "money".
        return new RequestBean(API).param("action","recharge")
                .param("uid",uid)
                .param("money",recharge);
    }

    /**
     * 微信支付
     * @param uid
     * @param recharge
     * @return
     */
    public static RequestBean rechargeWx(String uid,String recharge){
        return new RequestBean("http://pay.example/pay/weixin/recharge.php").param("uid",uid)
                .param("money",uid)
                .param("money",recharge);
    }

    /**
     * 查询充值结果
     * @param number
     * @return
     */
    public static RequestBean checkCharge(String number){
        // Looks up a top-up result by its trade number, sent as "out_trade_no".
        return new RequestBean(API).param("action","check_recharge")
                .param("out_trade_no",number);
    }

    /**
     * 获取消息
     * @param uid
     * @param page
     * @return
     */
    public static RequestBean getMsg(String uid,String page){
        // Pages through the user's messages. No page size is sent.
        return new RequestBean(API).param("action","my_msg")
                .param("uid",uid)
                .param("page",page);
    }
    /**
     * 删除俱乐部成员
     * @param uid
     * @param cid
     * @param mid
     * @return
     */
    public static RequestBean delClubMember(String uid,String cid,String mid){
        // Removes member mid from club cid, with uid as the acting user.
        return new RequestBean(API).param("action","del_club_member")
                .param("uid",uid)
                .param("cid",cid)
                .param("mid",mid);
    }

    /**
     * 同意拒绝加入俱乐部请求
     * @param uid
     * @param cid
     * @param mid
     * @param check
     * @return
     */
    public static RequestBean checkClubJoinRequest(String uid,String cid,String mid,String check){
        // check carries the accept-or-reject decision for member mid joining club cid.
        return new RequestBean(API).param("action","check_join_club")
                .param("uid",uid)
                .param("cid",cid)
                .param("mid",mid)
                .param("check",check);
    }

    /**
     * 删除消息
     * @param uid
     * @param sid
     * @return
     */
    public static RequestBean delMsg(String uid,String sid){
        // Deletes one message, identified by "sid".
        return new RequestBean(API).param("action","del_my_msg")
                .param("uid",uid)
                .param("sid",sid);
    }

    /**
     * 获取我的教练预约订单列表
     * @param uid
     * @param type
     * @return
     */
    public static RequestBean getMyPeiLianBook(String uid,String type){
        // Lists the user's coach bookings filtered by type. No paging keys are sent.
        return new RequestBean(API).param("action","my_coach_book")
                .param("uid",uid)
                .param("type",type);
    }

    /**
     * 获取客服信息
     * @return
     */
    public static RequestBean getServices(){
        // Customer-service info. It sends nothing beyond the action.
        return new RequestBean(API).param("action","service");
    }

    /**
     * 修改密码
     * @param uid
     * @param old
     * @param pwd
     * @return
     */
    public static RequestBean modPwd(String uid,String old,String pwd){
      // The old password goes as "org_pwd" and the new one as "new_pwd".
      return new RequestBean(API).param("action","mod_pwd")
                .param("uid",uid)
                .param("org_pwd",old)
                .param("new_pwd",pwd);
    }

    /**
     * Path-based slot lookup: the field list for a venue and date. It overloads the three-argument
     * action version.
     */
    public static RequestBean getSpaceBookTime(String vid, String date) {
        return new RequestBean(ACTION_FIELD_LIST).param("vid", vid).param("date", date);
    }


    /**
     * Path-based member detail. The id goes under "id", unlike the legacy overload's uid/mid pair.
     */
    public static RequestBean getUserInfo(String mid) {
        return new RequestBean(ACTION_MEMBER_DETAIL).param("id", mid);
    }

    /**
     * Creates a field order. showInSquareIds is sent as "fpids" in one string, so several fields
     * must be joined by the caller.
     */
    public static RequestBean getOrderForm(String userId, String showInSquareIds, String date) {
        return new RequestBean(ACTION_FIELD_ORDER)
                .param("mid", userId)
                .param("fpids", showInSquareIds)
                .param("date", date);
    }

    /**
     * Field order detail by "slipNumber".
     */
    public static RequestBean getOrderDetail(String orderNumber) {
        return new RequestBean(ACTION_FIELD_ORDERDETAIL).param("slipNumber",orderNumber);
    }

    /**
     * Vouchers for an order, keyed by "slipNumber".
     */
    public static RequestBean getVoucherList(String saleId) {
        return new RequestBean(ACTION_COUCHER_LIST).param("slipNumber", saleId);
    }
    /**
     * Vouchers for a member. The second argument goes as "method", not as an order number.
     */
    public static RequestBean getVoucherList(String mid,String saleId) {
        return new RequestBean(ACTION_COUCHER_LIST).param("mid", mid)
                .param("method",saleId);
    }

    /**
     * All field orders of a member. The three-argument overload adds status filters.
     */
    public static RequestBean getOrderList(String mid) {
        return new RequestBean(ACTION_FIELD_ORDERLIST).param("mid", mid);
    }

    /**
     * Posts to the field buy endpoint. The payMethod value decides how the server charges the
     * order, with pwd sent for password-checked methods.
     */
    public static RequestBean requestPro(String mid, String orderNumber, String pwd, String method) {
        return new RequestBean(ACTION_FIELD_BUY).param("mid", mid).param("slipNumber", orderNumber)
                .param("pwd", pwd)
                .param("payMethod", method);
    }

    /**
     * Applies voucher saleId, sent as "serialNumber", to order orderNumber for member mid on the
     * field voucher endpoint.
     */
    public static RequestBean orderCoupon(String mid, String orderNumber, String saleId) {
        return new RequestBean(ACTION_FIELD_USERVOUCHER)
                .param("mid", mid).
                        param("slipNumber", orderNumber)
                .param("serialNumber", saleId);
    }    public static RequestBean orderCoupon(String orderNumber, String saleId) {
        // Applies a voucher through the generic voucher-use endpoint. No member id is sent.
        return new RequestBean(ACTION_USER_VOUCHER)
                .param("slipNumber", orderNumber)
                .param("serialNumber", saleId);
    }

    /**
     * WeChat payment request for a field order.
     */
    public static RequestBean wxPay(String mid, String orderNumber, String payMethod) {
        return new RequestBean(ACTION_FIELD_WXPAY).param("mid", mid).
                param("slipNumber", orderNumber)
                .param("payMethod", payMethod);
    }

    /**
     * Builds exactly the same request as requestPro and requestSalary: the same endpoint and keys.
     * Only the method value the caller passes tells the server how to pay.
     */
    public static RequestBean requestVip(String mid, String orderNumber, String pwd, String method) {
        return new RequestBean(ACTION_FIELD_BUY).param("mid", mid).param("slipNumber", orderNumber)
                .param("pwd", pwd)
                .param("payMethod", method);
    }

    /**
     * Same request as requestPro. The payment kind is chosen only by the method argument.
     */
    public static RequestBean requestSalary(String mid, String orderNumber, String pwd, String method) {
        return new RequestBean(ACTION_FIELD_BUY).param("mid", mid).param("slipNumber", orderNumber)
                .param("pwd", pwd)
                .param("payMethod", method);
    }

    /**
     * Changes the payment method of an existing order. No member id or password is sent.
     */
    public static RequestBean requestChangePayMthod(String orderNumber, String method) {
        return new RequestBean(ACTION_CHANGE_PAYMETHOD).param("slipNumber", orderNumber).param("payMethod", method);
    }

    /**
     * Lists membership cards for a member.
     */
    public static RequestBean getVipCard(String mid) {
        return new RequestBean(ACTION_VIP_MENBERSHIP).param("mid", mid);
    }

    /**
     * Fetches the top-up choices for a member.
     */
    public static RequestBean getRecharge(String mid) {
        return new RequestBean(ACTION_RECHARGE_MONEY).param("mid", mid);
    }

    /**
     * WeChat top-up on the path-based server, sending the member and amount.
     */
    public static RequestBean wxRechargeMoney(String mid, String money) {
        return new RequestBean(ACTION_WX_RECHARGE_MONEY).param("mid", mid).param("money", money);
    }

    /**
     * dealLine goes as "dealLine", tagsId as "tagIds" and orderNumber as "slipNumber", linking the
     * activity to an existing order.
     */
    public static RequestBean addActivity(String mid, String title, String limitNum, String dealLine, String tagsId, String orderNumber, String content) {
        return new RequestBean(ACTION_ACTIVITY_ADD)
                .param("mid", mid)
                .param("title", title).
                        param("limitNum", limitNum).
                        param("dealLine", dealLine).
                        param("tagIds", tagsId).
                        param("slipNumber", orderNumber).
                        param("content", content);
    }

    /**
     * Applies to join activity aid. The contact number and a message are sent with it.
     */
    public static RequestBean applyActivity(String mid, String aid, String mobile, String content) {
        return new RequestBean(ACTION_ACTIVITY_JOIN).param("mid", mid).
                param("aid", aid)
                .param("mobile", mobile)
                .param("content", content);
    }


    /**
     * Lists messages addressed to mid, sent as "toMid", filtered by "itemType".
     */
    public static RequestBean getMessage(String mid,String mType) {
        return new RequestBean(ACTION_MESSAGE_LIST).param("toMid", mid)
                .param("itemType",mType);
    }


    /**
     * Deletes a message, keyed by "mid" and "messageId".
     */
    public static RequestBean deleteMessage(String mid, String messageId) {
        return new RequestBean(ACTION_MESSAGE_DELETE).param("mid", mid).param("messageId", messageId);
    }


    /**
     * Accepts a request carried by a message. It has the same keys as refuseMessage and
     * deleteMessage.
     */
    public static RequestBean agreeMessage(String mid, String messageId) {
        return new RequestBean(ACTION_MESSAGE_AGREE).param("mid", mid).param("messageId", messageId);
    }
    /**
     * Rejects the request carried by a message.
     */
    public static RequestBean refuseMessage(String mid, String messageId) {
        return new RequestBean(ACTION_MESSAGE_REFUSE).param("mid", mid).param("messageId", messageId);
    }

    /**
     * Fetches the message index for a member.
     */
    public static RequestBean indexMessage(String mid) {
        return new RequestBean(ACTION_MESSAGE_INDEX).param("mid", mid);
    }

    /**
     * Unlike createClub, the logo goes as a plain string, and the image argument is sent as
     * "brief".
     */
    public static RequestBean clubAdd(String mid, String logo, String name, String context, String tagsId, String image) {
        return new RequestBean(ACTION_CLUB_ADD).param("mid", mid).param("logo", logo)
                .param("name", name)
                .param("content", context)
                .param("tagIds", tagsId).param("brief", image);
    }

    /**
     * Path-based club detail by id, with no viewer id.
     */
    public static RequestBean clubDetail(String id) {
        return new RequestBean(ACTION_CLUB_DETAIL).param("id", id);
    }

    /**
     * Join request with contact number and message, on the path-based server.
     */
    public static RequestBean clubJoin(String mid, String cid, String mobile, String content) {
        return new RequestBean(ACTION_CLUB_JOIN).param("mid", mid).param("cid", cid)
                .param("mobile", mobile)
                .param("content", content);
    }

    /**
     * Posts an image reference to the fixed image-upload address as the plain parameter "image".
     */
    public static RequestBean addImage(String url) {
        RequestBean requestBean = new RequestBean(HOST_IMAGE)
                .param("image", url);
        return requestBean;
    }

    /**
     * Adds an image to the member's own album.
     */
    public static RequestBean addAblum(String mid, String url) {
        RequestBean requestBean = new RequestBean(ACTION_ABLUM_ADD)
                .param("mid", mid)
                .param("image", url);
        return requestBean;
    }

    /**
     * Removes an album entry from the member's album.
     */
    public static RequestBean deteleAblum(String mid, String albumId) {
        RequestBean requestBean = new RequestBean(ACTION_ABLUM_DELETE)
                .param("mid", mid)
                .param("albumId", albumId);
        return requestBean;
    }

    /**
     * Asks the server to calculate a coach order for the given coach and order ids.
     */
    public static RequestBean coachCalculate(String coachId, String orderId) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_CALCULATE)
                .param("coachId", coachId)
                .param("orderId", orderId);
        return requestBean;
    }

    /**
     * Same coach/order pair as coachCalculate, plus the member placing the order.
     */
    public static RequestBean coachOrder(String coachId, String orderId, String mid) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_ORDER)
                .param("coachId", coachId)
                .param("orderId", orderId)
                .param("mid", mid);
        return requestBean;
    }

    /**
     * Single-argument overload that reads an order detail rather than placing an order.
     */
    public static RequestBean coachOrder(String orderNumber) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_ORDERDETAIL)
                .param("slipNumber", orderNumber);
        return requestBean;
    }

    /**
     * Exactly one filter is sent. A non-null mid lists that member's orders and ignores coachId;
     * otherwise coachId goes as "toMid". For example, (null, "7") sends toMid=7 only.
     */
    public static RequestBean coachOrderList(String mid, String coachId) {
        RequestBean requestBean = null;
        // The test is only against null. An empty mid still takes this branch and sends an empty
        // "mid".
        if (mid != null) {
            requestBean = new RequestBean(ACTION_COACH_ORDERLIST)
                    .param("mid", mid);
        } else {
            requestBean = new RequestBean(ACTION_COACH_ORDERLIST)
                    .param("toMid", coachId);
        }
        return requestBean;
    }

    /**
     * The coach accepts order orderNumber.
     */
    public static RequestBean coachAgerr(String mid, String orderNumber) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_AGREE)
                .param("mid", mid)
                .param("slipNumber", orderNumber);
        return requestBean;
    }

    /**
     * The coach rejects an order. The reason goes as "coachRemark".
     */
    public static RequestBean coachRefuse(String mid, String orderNumber, String conent) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_REFUSE)
                .param("mid", mid)
                .param("slipNumber", orderNumber)
                .param("coachRemark", conent);
        return requestBean;
    }

    /**
     * Pays for a coach order. pwd is sent with it, as in the field buy calls.
     */
    public static RequestBean coachBuy(String mid, String orderNumber, String pwd) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_BUY)
                .param("mid", mid)
                .param("slipNumber", orderNumber)
                .param("pwd", pwd);
        return requestBean;
    }

    /**
     * Cancels a coach order.
     */
    public static RequestBean coachCancelOrder(String mid, String orderNumber) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_CANCELORDER)
                .param("mid", mid)
                .param("slipNumber", orderNumber);
        return requestBean;
    }

    /**
     * Re-submits an order. data goes as "tip" and context as "remark".
     */
    public static RequestBean coachReOrder(String mid, String orderNumber, String data, String context) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_REORDER)
                .param("mid", mid)
                .param("slipNumber", orderNumber)
                .param("tip", data)
                .param("remark", context);
        return requestBean;
    }

    /**
     * Adds a favorite on the path-based server. itemType tells which table itemId belongs to.
     */
    public static RequestBean setCollect(String mid, String itemId, String itemType) {
        RequestBean requestBean = new RequestBean(ACTION_FAVERITE_ADD)
                .param("mid", mid)
                .param("itemId", itemId)
                .param("itemType", itemType);
        return requestBean;
    }

    /**
     * Lists a member's favorites of one type.
     */
    public static RequestBean getCollectList(String mid, String itemType) {
        RequestBean requestBean = new RequestBean(ACTION_FAVERITE_LIST)
                .param("mid", mid)
                .param("itemType", itemType);
        return requestBean;
    }

    /**
     * Posts to the favorite delete endpoint despite its name. The id is sent under the plural key
     * "itemIds".
     */
    public static RequestBean messageDelete(String mid, String itemType, String itemId) {
        RequestBean requestBean = new RequestBean(ACTION_FAVERITE_DELETE)
                .param("mid", mid)
                .param("itemType", itemType)
                .param("itemIds", itemId);
        return requestBean;
    }


    /**
     * Path-based comment without a star rating. The five-argument overload adds "star".
     */
    public static RequestBean addComment(String mid, String itemid, String itemType, String content) {
        RequestBean requestBean = new RequestBean(ACTION_COMMENT_ADD)
                .param("mid", mid)
                .param("aid", itemid)
                .param("type", itemType)
                .param("content", content);
        return requestBean;
    }

    /**
     * Field orders filtered by payment status, sent as "payStatus", and comment status, sent as
     * "isComment".
     */
    public static RequestBean getOrderList(String mid, String filedType, String orderType) {
        return new RequestBean(ACTION_FIELD_ORDERLIST).param("payStatus",filedType)
                .param("mid", mid).param("isComment", orderType);
    }

    /**
     * Three-argument overload that always sends "mid" and adds the same two filters as
     * getOrderList. It never uses "toMid".
     */
    public static RequestBean coachOrderList(String mid, String filedType, String orderType) {
        RequestBean requestBean = new RequestBean(ACTION_COACH_ORDERLIST)
                .param("mid", mid)
                .param("payStatus", filedType)
                .param("isComment", orderType);
        return requestBean;
    }

    /**
     * Same as the four-argument addComment plus a "star" rating.
     */
    public static RequestBean addComment(String mid, String itemid, String itemType, String content, String star) {
        RequestBean requestBean = new RequestBean(ACTION_COMMENT_ADD)
                .param("mid", mid)
                .param("aid", itemid)
                .param("type", itemType)
                .param("content", content)
                .param("star", star);
        return requestBean;
    }


    /**
     * Lists album images for an item of the given type.
     */
    public static RequestBean getImage(String itemId, String itemType) {
        RequestBean requestBean = new RequestBean(ACTION_ALBUM_LIST)
                .param("itemId", itemId)
                .param("itemType", itemType);
        return requestBean;
    }


    /**
     * Path-based upgrade info, carrying no parameters.
     */
    public static RequestBean upgradeInfo() {
        RequestBean requestBean = new RequestBean(ACTION_UPGRADE_INFO);
        return requestBean;
    }


    /**
     * Every value, including the picture arguments, goes as a plain string parameter. No addFile
     * is used, so images must already be uploaded and passed as references.
     */
    public static RequestBean memberVerify(String mid, String cardNum, String company, String handCard,
                                        String selfCard, String scoCard, String lessons, String goodAt,
                                           String courseYears, String instruction) {
        RequestBean requestBean = new RequestBean(ACTION_MEMBER_VERIFY)
                .param("mid", mid)
                .param("cardNo", cardNum)
                .param("truename", company)
                .param("vardPic", handCard)
                .param("handPic", selfCard)
                .param("lifePic", scoCard)
                .param("price", lessons)
                .param("skill", goodAt)
                .param("experience", courseYears)
                .param("content", instruction);
        return requestBean;
    }


    /**
     * All sixteen values are sent as plain string parameters. The identity images go as
     * references, as in memberVerify.
     */
    public static RequestBean coachVerify(String mid, String company, String courseYears, String instruction,
                                           String goodAt, String identityNumber, String identityFront,
                                           String identityNegative, String identityHold,
                                           String cardNum, String handCard, String prizeCert, String prizeList,
                                          String lessons, String dotime, String jobTitle) {
        return new RequestBean(ACTION_COACH_VERIFY)
                .param("mid", mid)
                .param("image", company)
                .param("mobile", courseYears)
                .param("name", instruction)
                .param("jobTitle", goodAt)
                .param("idCard",identityNumber)
                .param("idImage",identityFront)
                .param("idBgImage",identityNegative)
                .param("idHandImage",identityHold)
                .param("height",cardNum)
                .param("weight",handCard)
                .param("period",prizeCert)
                .param("type",prizeList)
                .param("description", lessons)
                .param("prize",dotime)
                .param("prizeList",jobTitle);
    }

    /**
     * Path-based profile update using plain strings only. The avatar goes as "image" and the
     * gender as "sex".
     */
    public static RequestBean updateMember(String mid, String avatar, String nickName, String gender, String county, String cuntry, String longitude, String latitude) {
        RequestBean requestBean = new RequestBean(ACTION_MEMBER_UPDATE)
                .param("mid", mid)
                .param("image", avatar)
                .param("nickName", nickName)
                .param("sex", gender)
                .param("province", county)
                .param("city", cuntry)
                .param("signature", longitude)
                .param("birthday", latitude);
        return requestBean;
    }

    /**
     * The first argument is sent as "code" and the second as "type". The region level is chosen by
     * type.
     */
    public static RequestBean regionList(String mid, String prameterId) {
        RequestBean requestBean = new RequestBean(ACTION_REGION_LIST)
                .param("code", mid)
                .param("type", prameterId);
        return requestBean;
    }
}
