/*
 * Endpoint paths, two absolute URLs, a broadcast action name and the reply codes shared by the
 * model classes, which build their requests from these constants. Most entries are relative paths
 * with no host, passed unchanged to the callback's url(). Some paths appear under more than one
 * name, so changing one name's value does not change the other.
 */
package com.quabetix.mykarsport.model;

public class ProtocolConst {

	/**
	 * One of only two absolute URLs here, with scheme, host and port, unlike the relative paths
	 * that follow.
	 */
	public static final String CREDITRULE = "http://www.app-host.example:5001";

	public static final String USERAGREEMENT = "http://agreement-host.example/app/copyright";

	/**
	 * Relative path handed directly to BeeCallback.url() by the models.
	 */
	public static final String SIGNIN = "signin";
	// 我的小课查看
	public static final String ONELESSON = "one/lesson";

	public static final String SIGNUP = "signup";

	public static final String GETCODE = "getcode";

	/**
	 * Differs from CHECKCODE below, which sits under the me/ prefix, so the two are separate
	 * endpoints.
	 */
	public static final String CHECKCODE_REGISTER = "checkcode";

	public static final String UPDATEMOBILE = "updatemobile";

	public static final String CHECKCODE = "me/check/code";

	public static final String FORGETPW = "me/checkcode-password";

	public static final String PW_GETCODE = "forget-password";

	public static final String PWCODE = "me/reset-password";

	public static final String PW_RESET = "reset-password";

	public static final String PW_CHANGE = "me/password";

	/**
	 * Has the same value as PW_CHANGE, so both names reach one endpoint.
	 */
	public static final String CHANGEPW = "me/password";

	public static final String LOGOUT = "logout";

	public static final String REALNAME = "me/apply/realname";

	/**
	 * Ends in a slash, like ACTIVITY, ORDRDETAIL, HOTSELLER and MESSAGE_LIST, and SellerModel
	 * sends HOTSELLER with only query parameters added.
	 */
	public static final String USERINFO = "me/";

	public static final String UPDATEUSER = "me/update";

	public static final String USERREGION = "me/region";

	public static final String FAVORITE_LIST = "me/favorite";
	
	/**
	 * Read by RealNameModel.getRealName, which pulls data.user_realname_apply from the reply.
	 */
	public static final String USERINFO_REALNAME = "me/apply/realname/info";

	public static final String FAVORITE_ADD = "favorite/add";

	public static final String FAVORITE_DEL = "favorite/delete";

	public static final String ACTIVITY = "activity/";

	public static final String SCORE = "me/score";

	public static final String THIRDWX = "third/weixin";

	public static final String THIRDQQ = "third/qq";

	public static final String CARTYPE = "car/series";

	public static final String CARBRAND = "car/brand";

	public static final String CARLIST = "car/info";

	public static final String BINDCAR = "me/bind";

	public static final String COLLECTLIST = "me/fav";

	public static final String CARINFO = "me/mycar";

	public static final String UNBINDCAR = "me/cancel";

	/**
	 * Holds the same path as ORDER_LIST in the student order group further down.
	 */
	public static final String ORDRLIST = "me/order";

	public static final String USERMONEY = "me/money";

	/**
	 * Differs from ORDER_DETAIL, which adds detail after the slash.
	 */
	public static final String ORDRDETAIL = "order/";

	public static final String MONEYDETAIL = "me/money/detail";

	public static final String REFUND = "me/refund";

	public static final String IMGLIST = "me/image";

	public static final String TEACHERFIND = "teacher/find";

	public static final String TEACHERDETAIL = "teacher/detail";

	public static final String SELLERDETAIL = "seller/detail";

	public static final String CITYLIST = "teacher/region";

	public static final String CITYLIST_HOT = "hotcity";

	public static final String ADDCITY = "teacher/region/add";

	public static final String DELCITY = "teacher/region/delete";

	public static final String IMGADD = "image/add";

	public static final String IMGDEL = "image/del";

	public static final String FEEDBACK = "feedback/add";

	public static final String APPLYPROFILE = "money/apply";

	public static final String GETCASH = "money/cash";

	/**
	 * Used by both the first-page and the next-page seller requests in SellerModel, which differ
	 * only in their p parameter.
	 */
	public static final String HOTSELLER = "seller/";

	public static final String MYFOLLOWLIST = "me/follow/cat";

	public static final String FOLLOWLIST = "follow/cat";

	public static final String DELFOLLOW = "follow/cat/del";

	public static final String ADDFOLLOW = "follow/cat/add";

	public static final String SELLER_ALBUM = "seller/get_gallery/";

	// 添加评论
	public static final String COMMENT_ADD = "comment/add";
	// 获取此用户评论列表
	public static final String COMMENT_LIST = "comment";

	public static final String TEACHER_REPORT = "teacher/report";

	public static final String BINDBANK = "bank/bind";

	public static final String APPLYMONEY = "money/give";

	// 教练商品
	public static final String GOODS_LIST = "me/goods";
	/**
	 * Saving and deleting goods go under teacher/, while listing them uses the me/ path above.
	 */
	public static final String GOODS_SAVE = "teacher/goods/save";
	public static final String GOODS_DELETE = "teacher/goods/delete";

	// 订单 (student)
	public static final String ORDER_LIST = "me/order";
	/**
	 * Differs from ORDRDETAIL, which is the bare order/ prefix.
	 */
	public static final String ORDER_DETAIL = "order/detail";

	public static final String ORDER_CREATE = "order/create";
	public static final String ORDER_FINISH = "order/finish";
	public static final String ORDER_CANCEL = "order/cancel";
	public static final String ORDER_DETELE = "order/delete";

	public static final String ALIPAY_REQUARE = "pay/alipay/req";

	public static final String ALIPAY_ADD = "money/add";

	// 订单 (teacher)
	public static final String ORDER_CONFIRM = "order/confirm";

	// 微信购买

	public static final String WEIXINPAGE = "pay/weixin_pay/req";

	// 取得用户图片
	public static final String IMGLIST_COACH = "user/image";
	// 点赞
	public static final String LIKE_ADD = "like/add";
	// 取消点赞
	public static final String LIKE_DEL = "like/delete";

	// 消息 Get
	public static final String MESSAGE_LIST = "message/";

	/**
	 * Shares the message/ prefix with MESSAGE_LIST, and only MESSAGE_SEND is marked for POST.
	 */
	public static final String MESSAGE_DETAIL = "message/detail";

	// 消息 Post
	public static final String MESSAGE_SEND = "message/send";
	
	
	
	//广播
	
	public final static String LOGINRECEIVER="com.quabetix.mykarsport.broadcastreceiver.LoginReceiver";
	
	//错误码
	
	public final static int NOLOGIN = 101110;
	/**
	 * Compared with the ret field of replies. PromModel and RealNameModel use this constant, but
	 * SellerModel and ThirdModel compare with a literal 0, so changing it would split their
	 * behaviour.
	 */
	public final static int SUCCESS = 0;
}
