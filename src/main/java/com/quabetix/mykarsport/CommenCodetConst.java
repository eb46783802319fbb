/*
 * Integer request codes, mostly in the 10000 and 20000 ranges, used to start activities and match
 * their results, plus two price unit strings.
 */
package com.quabetix.mykarsport;

public class CommenCodetConst {
	public final static int REQUESTCODE_CARCODE = 20001;
	public final static int REQUESTCODE_CHOOSETIME = 20000;

	/**
	 * RESERVERTOORDDER and RETURN_MONEY are static but not final. RETURN_MONEY is computed once at
	 * class initialization as 10008 + 1 = 10009, so changing RESERVERTOORDDER later does not
	 * change it.
	 */
	public static int RESERVERTOORDDER = 10008;
	public static int RETURN_MONEY = RESERVERTOORDDER + 1;

	public final static int SMS = 20002;
	public final static int TEACHAREA = 20003;
	public final static int TEACHFIELD = 20004;
	public final static int REALNAME = 20005;
	public final static int COACHDESC = 20006;
	public final static int GET_LOCATION_PHOTO = 20007;
	public final static int PHOTO_ZOOM = 20008;
	public final static int IDNO = 20009;
	public final static int NICKNAME = 20010;
	public final static int GOODS_NAME = 20011;
	public final static int GOODS_PRICE = 20012;
	public final static int GOODS_EXTRA = 20013;
	public final static int GOODS_NUM = 20014;
	public final static int GOODS_DATE = 20015;
	public final static int GOODS_TIME = 20016;
	public final static int AGE = 20017;
	public final static int GOODS_AREA = 20018;
	/**
	 * AVATAR_CHANGE, XGMSG and IMGNUMS all equal 20019, so code comparing a request code sees
	 * these three as the same value.
	 */
	public final static int AVATAR_CHANGE = 20019;

	public final static int XGMSG = 20019;
	public final static int NICKNAME_CHANGE = 20020;
	public final static int IMGNUMS = 20019;
	public final static int ACCOUNT_TYPE = 20034;
	public	final static int	FOLLOW_CAT = 20021;
	public final static int AREA_CAT = 20022;
	public final static int FORGET_PW=20023;
	public final static int REGISTER=20024;
	public final static int CITYLIST=20025;
	public final static int START=20026;
	public final static int MSGDETAIL = 20027;
	public final static int COACHDETIAL = 20028;
	public final static int MOBILE = 20029;
	public final static int THIRD_LOGIN = 20030;
	public final static int ALIPAY_PAY = 20031;
	public final static int WEIXIN_PAY = 20032;
	public final static int ZHILIAO = 20033;


	public final static int LOGINREQUESTCODE = 10000;
	public final static int LOGOUTREQUESTCODE = 10001;
	public final static int CARONESETTINGREQUESTCODE = 10002;
	public final static int CARTWOSETTINGREQUESTCODE = 10003;
	public final static int REQUST_CODE_PAY = 10004;
	public final static int REQUST_CODE_ADDMONEY = 10005;
	/**
	 * REGISTER_REQUEST_CODE and ORDERDETIAL both equal 10006.
	 */
	public final static int REGISTER_REQUEST_CODE = 10006;
	public final static int ORDERDETIAL = 10006;
	public final static int ORDERAPPRISE = 10007;
	/**
	 * COLLECTCODE is 10008, the same value RESERVERTOORDDER starts with.
	 */
	public final static int COLLECTCODE = 10008;

	/**
	 * Unit labels: YUAN reads as yuan per hour, YUAN_STR as plain yuan.
	 */
	public final static String YUAN="元/小时";
	public final static String YUAN_STR="元";

	
}
