/*
 * Holds the app's network constants: a server base address, a key, three messages shown to users,
 * and the relative path of each server action, grouped by controller such as UserApi, ShowApi,
 * PlanApi, YueApi, CaseApi and SetApi. Callers pass these paths to HttpUtil.post, as the
 * appointment list does with YUEAPI_RESPONSE. A few int constants sit among them. Every field is
 * static final, so nothing here changes at run time.
 */
package com.company.mokoo.api;

public class ApiUtils {

	/**
	 * Ends without a slash while each path below starts with one, so base plus path gives a single
	 * separator.
	 */
	public static final String DEFAULT_BASE_URL = "http://203.0.113.10/moka";

	public static final String SECRET_KEY = "YOUR_SECRET_KEY";

	/**
	 * Text shown to users for a successful login.
	 */
	public static final String LOGIN_SUCCESS = "登录成功。。。";

	/**
	 * Message saying the data is abnormal and the program is being maintained.
	 */
	public static final String DATA_EXCEPTION = "数据异常，程序猿正在维护中。。。";

	/**
	 * Message telling the user there is no network and to check the network settings.
	 */
	public static final String NO_NETWORKS_FOUND = "没有网络,请检查网络设置";

	// 会员注册接口
	public static final String MEMBER_REGISTER = "/UserApi/register/";
	// 会员登录接口
	public static final String MEMBER_LOGIN = "/UserApi/login/";
	// 会员三方登录接口
	public static final String MEMBER_THIRDLOGIN = "/UserApi/thirdlogin/";
	// 模卡资料
	public static final String MEMBER_modeldata = "/UserApi/modeldata/";
	// 获取全部板块
	public static final String home_modellist = "/HomeApi/modellist/";
	// 获取轮播图
	public static final String home_banner = "/HomeApi/banner/";
	// 用户模卡或设计单进入详情
	public static final String ShowApi_modeluserInfo = "/UserApi/modeluserInfo/";
	// 普通或认证账户进入详情
	public static final String ShowApi_userInfouserInfo = "/UserApi/userInfo/";
	// 设置模卡权限
	public static final String SetApi_setpurview = "/SetApi/setpurview/";
	// 用户关注
	public static final String UserApi_follow = "/UserApi/follow/";
	/**
	 * Despite the UserApi prefix of its name, this path is under /Api/.
	 */
	public static final String UserApi_reset = "/Api/reset/";
	// 关注列表
	public static final String UserApi_fanslist = "/UserApi/fanslist/";
	// 发布预约
	public static final String UserApi_yueta = "/YueApi/yueta/";
	// 场景列表
	public static final String ShowApi_showlist = "/ShowApi/showlist/";
	// 自己发布的模卡秀
	public static final String ShowApi_usershowlist = "/ShowApi/usershowlist/";
	// 场景点赞列表
	public static final String ShowApi_goodlist = "/ShowApi/goodlist/";
	/**
	 * Named with a ShowApi prefix, but the path is under /UserApi/.
	 */
	public static final String ShowApi_modelinfo = "/UserApi/modelinfo/";
	// 场景评论列表
	public static final String ShowApi_commentlist = "/ShowApi/commentlist/";
	// 预约列表
	public static final String UserApi_planlist = "/PlanApi/planlist/";
	/**
	 * Sends a plan. It pairs with delplan below and planlist above, all under /PlanApi/.
	 */
	public static final String UserApi_sendplan = "/PlanApi/sendplan/";
	public static final String UserApi_delplan = "/PlanApi/delplan/";
	// 未读信息列表
	public static final String UserApi_sleeplist = "/PlanApi/sleeplist/";
	// 清除未读信息
	public static final String UserApi_sleep = "/PlanApi/sleep/";
	// 修改头像
	public static final String UserApi_uploadUserImg = "/UserApi/uploadUserImg/";
	// 修改用户信息
	public static final String UserApi_edituserinfo = "/UserApi/edituserinfo/";
	
	//行程操作接口  
	public static final String ShowApi_deljingli = "/UserApi/deljingli/";
	//添加行程
	public static final String ShowApi_addjingli = "/UserApi/addjingli/";
	//添加模卡接口
	public static final String ShowApi_aaddmodelcard = "/UserApi/addmodelcard/";
	//查看模卡
	public static final String ShowApi_modelcardlist = "/UserApi/modelcardlist/";
	//删除秀
	public static final String ShowApi_delshow = "/ShowApi/delshow/";
	//发布秀
	public static final String ShowApi_sendshow = "/ShowApi/sendshow/";

	
	
	
	
	/**
	 * Plain int constants with distinct values, kept apart from the string paths.
	 */
	public static final int PHOTO_SELECT = 9000;
	public static final int ADD = 19000;
	public static final int NOCHANGE = 19900;
	
	//申请
	public static final String CASEAPI_RESPONSE = "/CaseApi/response/";
	//提交申请
	public static final String CASEAPI_APPLY = "/CaseApi/apply/";
	//邀约列表
	public static final String CASEAPI_APPLYLISTT = "/CaseApi/applylist/";
	/**
	 * Both appointment actions sit under /YueApi/, alongside yueta and yuelist.
	 */
	public static final String YUEAPI_CLEARDEL = "/YueApi/cleardel/";
	/**
	 * Receives type, yue_id and user_id from ListViewMyAppointmentAdapter.HttpGetResponse, which
	 * sends type 2 when the no button is pressed.
	 */
	public static final String YUEAPI_RESPONSE = "/YueApi/response/";
	
	/**
	 * Path for the appointment list under /YueApi/.
	 */
	public static final String YUEAPI_YUELIST = "/YueApi/yuelist/";
	/*****************************************设定*****************************************************************/
	//申请记录
	public static final String SetApi_submit = "/SetApi/submit/";
	//版本通知
	public static final String SetApi_version = "/SetApi/version/";
	//权限设置
	public static final String SetApi_getset = "/SetApi/getset/";

	/*****************************************关注*****************************************************************/
	public static final String UserApi_submit = "/UserApi/submit/";
	//信息认证
	public static final String UserApi_verify = "/UserApi/verify/";
	
	/*****************************************邀约*****************************************************************/
	//发布邀约
	public static final String CASEAPI_SENDCASEL = "/CaseApi/sendcase/";
	//案件列表
	public static final String CASEAPI_CASELIST = "/CaseApi/caselist/";
	//邀约点赞
	public static final String CASEAPI_GOOD = "/CaseApi/good/";
	//点赞列表
	public static final String CASEAPI_GOODLIST = "/CaseApi/goodlist/";
	//取消点赞
	public static final String CASEAPI_CANCLEGOOD = "/CaseApi/canclegood/";
	//邀约评论
	public static final String CASEAPI_COMMENT = "/CaseApi/comment/";
	//评论列表
	public static final String CASEAPI_COMMENTLIST = "/CaseApi/commentlist/";
	//查询案件详情
	public static final String CASEAPI_CASEDETAIL = "/CaseApi/casedetail/";
	//删除案件
	public static final String CASEAPI_DELCASE = "/CaseApi/delcase/";
	//关闭案件
	public static final String CASEAPI_CLOSECASE = "/CaseApi/closecase/";

	
	/*****************************************秀*****************************************************************/
	//已读秀/设计单点赞
	public static final String ShowApi_good = "/ShowApi/good/";
	//取消已读秀/设计单点赞
	public static final String ShowApi_canclegood = "/ShowApi/canclegood/";
	//设计单/已读秀评论
	public static final String ShowApi_comment = "/ShowApi/comment/";
	//已读秀，详情
	public static final String ShowApi_showdetail = "/ShowApi/showdetail/";

}
