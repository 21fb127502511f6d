/*
 * Holds the full address of each server endpoint and bundled web page as a string constant, each
 * made by appending a relative path to SERVER_URL. Every field is computed once, when the class is
 * initialised, so all callers see the same strings and changing the system property afterwards
 * alters none of them. Many fields are aliases that copy another field's reference, so callers
 * using different names reach one endpoint. A path change belongs on the field that holds the
 * concatenation, and its aliases follow it.
 */
package cn.galdeza.b2c.config;

/**
 * 服务器接口地址。
 * 服务器地址是一项设置：系统属性 "cn.galdeza.b2c.server"，须在本类首次使用前设置；
 * 未设置时指向本机。同一接口的几个名字共用一个路径。
 */
public class ApiUrls {

    public static final String SERVER_URL = System.getProperty("cn.galdeza.b2c.server", "http://127.0.0.1:8080/");

    // 首页
    public static final String HOME_INDEX = SERVER_URL + "home/index";
    public static final String HOME_DATA = SERVER_URL + "home/data";
    public static final String LIMIT_DISCOUNT_URL = SERVER_URL + "home/limitDiscount";
    public static final String FLASH_IMAGE_URL = SERVER_URL + "home/flashImage";

    // 登录、验证码
    public static final String loginUrl = SERVER_URL + "login/codeLogin";
    public static final String verificationCodeUrl = SERVER_URL + "sms/code";
    /**
     * identifyingUrl and VERIFY_CODE_URL take verificationCodeUrl's reference, so all three
     * request sms/code and even compare equal with ==.
     */
    public static final String identifyingUrl = verificationCodeUrl;
    public static final String VERIFY_CODE_URL = verificationCodeUrl;

    // 用户
    public static final String USER_INFO = SERVER_URL + "user/info";
    public static final String USER_INFO_URL = USER_INFO;
    public static final String CHANGE_USER_INFO = SERVER_URL + "user/changeInfo";
    public static final String NOTIFICATION_LIST_URL = SERVER_URL + "user/notifications";
    public static final String USER_HELP = SERVER_URL + "user/help";
    public static final String USER_HELP_URL = USER_HELP;
    public static final String CUSTOMER_SERVICE = SERVER_URL + "user/customerService";
    public static final String CUSTOMER_SERVICE_URL = CUSTOMER_SERVICE;
    public static final String deleteAccountUrl = SERVER_URL + "user/deleteAccount";
    public static final String FORGET_PWD_URL = SERVER_URL + "user/forgetPwd";
    public static final String qqUnBindUrl = SERVER_URL + "user/qqUnbind";
    public static final String forceUpdateUrl = SERVER_URL + "app/forceUpdate";
    /**
     * UPLOAD_IMAGE and UPLOAD_IMAGE_URL are not aliases: their paths differ in the last segment,
     * image against images, so the two names reach different endpoints.
     */
    public static final String UPLOAD_IMAGE = SERVER_URL + "upload/image";
    public static final String UPLOAD_IMAGE_URL = SERVER_URL + "upload/images";

    // 分类、品牌、店铺、产地
    public static final String CATEGORY_LIST = SERVER_URL + "category/list";
    public static final String categoryUrl = CATEGORY_LIST;
    public static final String BRAND_ALL = SERVER_URL + "brand/all";
    public static final String BRAND_LIST = SERVER_URL + "brand/list";
    public static final String brandDetailUrl = SERVER_URL + "brand/detail";
    public static final String STORE_LIST = SERVER_URL + "store/list";
    public static final String storeListUrl = STORE_LIST;
    public static final String ORIGIN_LIST = SERVER_URL + "origin/list";

    // 商品搜索（请求体的 mark 区分搜索方式）
    public static final String GOODS_SEARCH = SERVER_URL + "goods/search";
    /**
     * These four names all reuse GOODS_SEARCH; the names only describe the caller's intent, and
     * the server sees one URL for every one of them.
     */
    public static final String SEARCH_GOODS = GOODS_SEARCH;
    public static final String SEARCH_GOODS_URL = GOODS_SEARCH;
    public static final String SEARCH_BY_ORIGIN = GOODS_SEARCH;
    public static final String SEARCH_USER = GOODS_SEARCH;

    // 商品
    public static final String GOODS_INFO_URL = SERVER_URL + "goods/info";
    public static final String SPEC_URL = SERVER_URL + "goods/spec";
    public static final String FREIGHT_URL = SERVER_URL + "goods/freight";
    public static final String JD_STOCK_URL = SERVER_URL + "goods/jdStock";
    public static final String COMMODITY_EVALUATE = SERVER_URL + "goods/evaluate";
    public static final String GOODS_BY_SCAN = SERVER_URL + "goods/byScan";
    public static final String goodsByScanUrl = GOODS_BY_SCAN;
    public static final String FAVORITE_ADD_OR_CANCEL = SERVER_URL + "favorite/addOrCancel";
    /**
     * FAVORITE_URL is the same favorite/addOrCancel endpoint, so one request both adds and cancels
     * a favourite.
     */
    public static final String FAVORITE_URL = FAVORITE_ADD_OR_CANCEL;

    // 购物车
    public static final String CART_LIST_URL = SERVER_URL + "cart/list";
    public static final String cartListUrl = CART_LIST_URL;
    public static final String NO_LOGIN_CART_LIST = SERVER_URL + "cart/noLoginList";
    public static final String NO_LOGIN_CART_LIST_URL = NO_LOGIN_CART_LIST;
    /**
     * Three names for cart/noLoginList; a change to NO_LOGIN_CART_LIST reaches all of them.
     */
    public static final String noLoginCartListUrl = NO_LOGIN_CART_LIST;
    public static final String CART_ADD = SERVER_URL + "cart/add";
    public static final String CART_ADD_URL = CART_ADD;
    public static final String CART_SELECT = SERVER_URL + "cart/select";
    /**
     * CART_SELECTED and CART_SELECTED_URL both hold CART_SELECT's reference.
     */
    public static final String CART_SELECTED = CART_SELECT;
    public static final String CART_SELECTED_URL = CART_SELECT;
    public static final String CART_UPDATE_QTY = SERVER_URL + "cart/updateQuantity";
    public static final String CART_DELETE_URL = SERVER_URL + "cart/delete";
    /**
     * ADD_FAVORITE_URL is a cart path, cart/addFavorite, separate from FAVORITE_ADD_OR_CANCEL's
     * favorite/addOrCancel, so moving cart lines to the favourites and toggling one goods use
     * different endpoints.
     */
    public static final String ADD_FAVORITE_URL = SERVER_URL + "cart/addFavorite";
    public static final String cartHistory = SERVER_URL + "cart/history";

    // 结算、下单
    public static final String SETTLEMENT_INFO = SERVER_URL + "order/settlement";
    public static final String DIRECT_SETTLEMENT_INFO = SERVER_URL + "order/directSettlement";
    public static final String PRE_CREATE_PRICE = SERVER_URL + "order/preCreatePrice";
    public static final String CREATE_ORDER = SERVER_URL + "order/create";

    // 订单
    public static final String ORDER_LIST_URL = SERVER_URL + "order/list";
    public static final String ORDER_DETAILS = SERVER_URL + "order/details";
    public static final String CHANGE_ORDER_STATE = SERVER_URL + "order/changeState";
    /**
     * ORDER_MODIFY_STATE is an alias of CHANGE_ORDER_STATE, order/changeState.
     */
    public static final String ORDER_MODIFY_STATE = CHANGE_ORDER_STATE;
    public static final String DELETE_ORDER = SERVER_URL + "order/delete";
    public static final String AGAIN_BUY = SERVER_URL + "order/againBuy";
    public static final String LOGISTICS_URL = SERVER_URL + "order/logistics";
    /**
     * ORDER_LOGISTICS_URL has its own path, distinct from LOGISTICS_URL, although both names
     * describe order logistics.
     */
    public static final String ORDER_LOGISTICS_URL = SERVER_URL + "order/jdLogistics";
    public static final String EVALUATE_SUBMIT_URL = SERVER_URL + "evaluate/submit";

    // 地址
    public static final String ADDRESS_LIST_URL = SERVER_URL + "address/list";
    public static final String ADD_ADDRESS_URL = SERVER_URL + "address/add";
    public static final String EDIT_ADDRESS_URL = SERVER_URL + "address/edit";
    public static final String DELETE_ADDRESS_URL = SERVER_URL + "address/delete";
    public static final String SET_DEFAULT_ADDRESS_URL = SERVER_URL + "address/setDefault";
    public static final String JD_ADDRESS_LIST_URL = SERVER_URL + "address/jdArea";

    // 优惠券
    public static final String COUPON_LIST = SERVER_URL + "coupon/list";
    public static final String ACTIVATE_COUPON = SERVER_URL + "coupon/activate";

    // 支付
    public static final String PAY_TYPE = SERVER_URL + "pay/types";
    public static final String PAY_TYPE_URL = PAY_TYPE;
    public static final String PAY_URL = SERVER_URL + "pay/pay";
    public static final String PICK_CARD_PAY_URL = SERVER_URL + "pay/pickCardPay";
    /**
     * The path ends in pay/fenretixCallback; PayTest expects that same path, on the test server's
     * base address, in the cashier intent's pay_cellback_url extra.
     */
    public static final String FENRETIX_PAY_URL = SERVER_URL + "pay/fenretixCallback";

    // 会员
    public static final String UPGRADE_CARD_PRICE = SERVER_URL + "member/upgradeCardPrice";
    public static final String UPGRADE_CARD_PRICE_URL = UPGRADE_CARD_PRICE;
    public static final String UPGRADE_AMOUNT = SERVER_URL + "member/upgradeAmount";
    public static final String MEMBER_CARD_ORDER = SERVER_URL + "member/cardOrder";
    public static final String MEMBER_CARD_ORDER_URL = MEMBER_CARD_ORDER;
    public static final String CREATE_TRY_GOLD_CARD = SERVER_URL + "member/createTryGoldCard";
    public static final String MEMBER_CREATE_TRY_GOLD_CARD = CREATE_TRY_GOLD_CARD;

    // Lenjoy 卡
    public static final String CARD_PHONE_URL = SERVER_URL + "lenjoyCard/phone";
    public static final String CARD_BIND_URL = SERVER_URL + "lenjoyCard/bind";
    public static final String LENJOY_CARD_UNBIND = SERVER_URL + "lenjoyCard/unbind";
    public static final String CARD_RECORD_URL = SERVER_URL + "lenjoyCard/record";
    public static final String LENJOY_RECHARGE_LIST_URL = SERVER_URL + "lenjoyCard/rechargeList";
    public static final String CHANGE_PAY_PWD_URL = SERVER_URL + "lenjoyCard/changePayPwd";

    // 提货卡、支付密码
    public static final String PICK_CARD_LIST = SERVER_URL + "pickCard/list";
    /**
     * CARD_LIST_URL takes PICK_CARD_LIST's reference, so it lists pick cards and not the cards
     * under the lenjoyCard paths.
     */
    public static final String CARD_LIST_URL = PICK_CARD_LIST;
    public static final String PICK_CARD_INFO = SERVER_URL + "pickCard/info";
    public static final String BIND_PICK_CARD = SERVER_URL + "pickCard/bind";
    public static final String PICK_CARD_RECORD = SERVER_URL + "pickCard/record";
    public static final String CARD_PUBLIC_PWD = SERVER_URL + "card/publicKey";
    /**
     * CARD_PUBLIC_KEY_URL is an alias of CARD_PUBLIC_PWD; both request card/publicKey.
     */
    public static final String CARD_PUBLIC_KEY_URL = CARD_PUBLIC_PWD;
    public static final String SET_PWD = SERVER_URL + "card/setPwd";
    public static final String verifyIdentityUrl = SERVER_URL + "card/verifyIdentity";

    // 网页（参数直接拼接在后面）
    public static final String HELP_URL = SERVER_URL + "h5/help.html";
    /**
     * Ends in '?', so a caller appends its first name=value pair straight after it and joins any
     * further pairs with '&'.
     */
    public static final String GOODS_WEB_URL = SERVER_URL + "h5/goods.html?";
    /**
     * This URL and GIFT_ACTIVITY_URL already carry a type parameter, so further parameters must
     * begin with '&'; CartTest expects REDUCE_ACTIVITY_URL + "&activityId=301&storeActivityId=301"
     * for a store reduction's page.
     */
    public static final String REDUCE_ACTIVITY_URL = SERVER_URL + "h5/activity.html?type=reduce";
    public static final String GIFT_ACTIVITY_URL = SERVER_URL + "h5/activity.html?type=gift";
}
