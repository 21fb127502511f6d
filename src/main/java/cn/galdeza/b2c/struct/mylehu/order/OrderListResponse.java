/*
 * Holds the decoded result of an order-list query. The outer object carries a status code and
 * message, paging counters in Page, and a Response with a combined order code and a list of
 * Orders. Each Orders pairs one ParentOrder with its ChildOrderList entries, and both parent and
 * child carry their own OrderDetails line items. The types are plain holders with no logic, and
 * getters return the stored references, so callers share and can change the same lists. Amounts,
 * counts and page numbers are kept as text except the parent's int status and source, so callers
 * must parse them before doing arithmetic.
 */
package cn.galdeza.b2c.struct.mylehu.order;

import java.io.Serializable;
import java.util.List;

/**
 * Both constructors may leave page or response null, so code that reads getPage() or getResponse()
 * must check for null before going deeper.
 */
public class OrderListResponse {

	/**
	 * code and msg are stored as given; nothing here checks them, so deciding success from the
	 * code is left to the caller.
	 */
	private String code;
	private String msg;
	private Page page;
	private Response response;

	/**
	 * Leaves every field null so the object can be filled later through the setters.
	 */
	public OrderListResponse() {
	}

	public OrderListResponse(String code, String msg, Page page, Response response) {
		this.code = code;
		this.msg = msg;
		this.page = page;
		this.response = response;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Page getPage() {
		return page;
	}

	public Response getResponse() {
		return response;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * The four paging counters are stored as text, and nothing here relates them to each other.
	 * For example, totalRows "45" with pageRows "10" implies 5 pages by ceiling(45/10), but
	 * pageAmount holds whatever value was given and can disagree.
	 */
	public static class Page {
		private String pageAmount;
		private String curPage;
		private String pageRows;
		private String totalRows;

		public Page() {
		}

		/**
		 * The parameter order is pageAmount, curPage, pageRows, totalRows, which is not the order
		 * the getters are listed in. All four are String, so a swapped argument still compiles.
		 */
		public Page(String pageAmount, String curPage, String pageRows, String totalRows) {
			this.pageAmount = pageAmount;
			this.curPage = curPage;
			this.pageRows = pageRows;
			this.totalRows = totalRows;
		}

		public String getCurPage() {
			return curPage;
		}

		public String getPageAmount() {
			return pageAmount;
		}

		public String getPageRows() {
			return pageRows;
		}

		public String getTotalRows() {
			return totalRows;
		}

		public void setCurPage(String curPage) {
			this.curPage = curPage;
		}

		public void setPageAmount(String pageAmount) {
			this.pageAmount = pageAmount;
		}

		public void setPageRows(String pageRows) {
			this.pageRows = pageRows;
		}

		public void setTotalRows(String totalRows) {
			this.totalRows = totalRows;
		}
	}

	/**
	 * orders is kept by reference and is null unless it was supplied, so iterating it needs a null
	 * check.
	 */
	public static class Response {

		private String orderCode;    //总单号
		private List<Orders> orders;   //订单集合

		public Response() {
		}

		/**
		 * The order string sits between orderCode and orders; both leading arguments are String,
		 * so swapping them goes unnoticed by the compiler.
		 */
		public Response(String orderCode, String order, List<Orders> orders) {
			this.orderCode = orderCode;
			this.order = order;
			this.orders = orders;
		}

		public String getOrder() {
			return order;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public List<Orders> getOrders() {
			return orders;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}

		public void setOrders(List<Orders> orders) {
			this.orders = orders;
		}
		/**
		 * Declared after the accessors, yet like any field it is null before a constructor body
		 * runs and is visible to every method above.
		 */
		private String order;
	}

	/**
	 * Has no declared constructor and only public fields, so it is filled by direct assignment;
	 * either field may be null.
	 */
	public static class Orders implements Serializable {
		public List<ChildOrderList> childOrderList;  //子单集合
		public ParentOrder parentOrder;    //父单信息
	}

	/**
	 * status and goodsSource are int here, so they read 0 when never set. The same-named fields in
	 * ChildOrderList are String and read null, so comparing parent and child values needs a
	 * conversion on one side.
	 */
	public static class ParentOrder implements Serializable {
		public String companyNo;       //物流公司编码
		public String createTime;      //下单时间
		public int goodsSource;       //商品来源
		public String logisticsNumber;  //运单号
		public String orderCode;       //订单编号
		public List<OrderDetails> orderDetails;    //商品明细
		public String orderId;         //父单id
		public int status;            //父单状态
		public String storeId;         //店铺id
		public String storeName;       //店铺名称
		public String totalPrice;      //商品总金额
		public String totalTaxPrice;   //总税额
	}

	/**
	 * Describes one sub-order: store, logistics, discount and total values, all as text, plus its
	 * own line items.
	 */
	public static class ChildOrderList implements Serializable {

		private String orderId;
		private String orderCode;
		private String storeId;
		private String storeName;
		private String createTime;
		private String logisticsCompany;
		private String companyNo;
		private String logisticsNumber;
		private String storeTicketId;
		/**
		 * Nothing here sums the amount fields from storeTicketAmount to logisticsFare. totalPrice
		 * is whatever value was supplied, not derived from the others.
		 */
		private String storeTicketAmount;
		private String promotionAmount;
		private String lhId;
		private String lhAmount;
		private String deductionAmount;
		private String discountAmount;
		private String totalGoodsPrice;
		private String totalTaxPrice;
		private String totalPrice;
		private String logisticsFare;
		private String status;
		private String goodsSource;

		private List<OrderDetails> orderDetails;

		public ChildOrderList() {
		}

		/**
		 * The parameter order differs from the field order: orderDetails comes right after
		 * lhAmount, in the middle of the String values. With twenty-one String parameters, any
		 * swap compiles silently, so callers must follow this list exactly.
		 */
		public ChildOrderList(String orderId, String orderCode, String storeId, String storeName,
							  String createTime, String logisticsCompany, String companyNo,
							  String logisticsNumber, String storeTicketId, String storeTicketAmount,
							  String promotionAmount, String lhId, String lhAmount,
							  List<OrderDetails> orderDetails, String deductionAmount,
							  String discountAmount, String totalGoodsPrice, String totalTaxPrice,
							  String totalPrice, String logisticsFare, String status,
							  String goodsSource) {
			this.orderId = orderId;
			this.orderCode = orderCode;
			this.storeId = storeId;
			this.storeName = storeName;
			this.createTime = createTime;
			this.logisticsCompany = logisticsCompany;
			this.companyNo = companyNo;
			this.logisticsNumber = logisticsNumber;
			this.storeTicketId = storeTicketId;
			this.storeTicketAmount = storeTicketAmount;
			this.promotionAmount = promotionAmount;
			this.lhId = lhId;
			this.lhAmount = lhAmount;
			this.orderDetails = orderDetails;
			this.deductionAmount = deductionAmount;
			this.discountAmount = discountAmount;
			this.totalGoodsPrice = totalGoodsPrice;
			this.totalTaxPrice = totalTaxPrice;
			this.totalPrice = totalPrice;
			this.logisticsFare = logisticsFare;
			this.status = status;
			this.goodsSource = goodsSource;
		}

		public String getCompanyNo() {
			return companyNo;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getDeductionAmount() {
			return deductionAmount;
		}

		public String getDiscountAmount() {
			return discountAmount;
		}

		public String getGoodsSource() {
			return goodsSource;
		}

		public String getLhAmount() {
			return lhAmount;
		}

		public String getLhId() {
			return lhId;
		}

		public String getLogisticsCompany() {
			return logisticsCompany;
		}

		public String getLogisticsFare() {
			return logisticsFare;
		}

		public String getLogisticsNumber() {
			return logisticsNumber;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public List<OrderDetails> getOrderDetails() {
			return orderDetails;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getPromotionAmount() {
			return promotionAmount;
		}

		public String getStatus() {
			return status;
		}

		public String getStoreId() {
			return storeId;
		}

		public String getStoreName() {
			return storeName;
		}

		public String getStoreTicketAmount() {
			return storeTicketAmount;
		}

		public String getStoreTicketId() {
			return storeTicketId;
		}

		public String getTotalGoodsPrice() {
			return totalGoodsPrice;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public String getTotalTaxPrice() {
			return totalTaxPrice;
		}

		public void setCompanyNo(String companyNo) {
			this.companyNo = companyNo;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setDeductionAmount(String deductionAmount) {
			this.deductionAmount = deductionAmount;
		}

		public void setDiscountAmount(String discountAmount) {
			this.discountAmount = discountAmount;
		}

		public void setGoodsSource(String goodsSource) {
			this.goodsSource = goodsSource;
		}

		public void setLhAmount(String lhAmount) {
			this.lhAmount = lhAmount;
		}

		public void setLhId(String lhId) {
			this.lhId = lhId;
		}

		public void setLogisticsCompany(String logisticsCompany) {
			this.logisticsCompany = logisticsCompany;
		}

		public void setLogisticsFare(String logisticsFare) {
			this.logisticsFare = logisticsFare;
		}

		public void setLogisticsNumber(String logisticsNumber) {
			this.logisticsNumber = logisticsNumber;
		}

		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}

		public void setOrderDetails(List<OrderDetails> orderDetails) {
			this.orderDetails = orderDetails;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public void setPromotionAmount(String promotionAmount) {
			this.promotionAmount = promotionAmount;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setStoreId(String storeId) {
			this.storeId = storeId;
		}

		public void setStoreName(String storeName) {
			this.storeName = storeName;
		}

		public void setStoreTicketAmount(String storeTicketAmount) {
			this.storeTicketAmount = storeTicketAmount;
		}

		public void setStoreTicketId(String storeTicketId) {
			this.storeTicketId = storeTicketId;
		}

		public void setTotalGoodsPrice(String totalGoodsPrice) {
			this.totalGoodsPrice = totalGoodsPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public void setTotalTaxPrice(String totalTaxPrice) {
			this.totalTaxPrice = totalTaxPrice;
		}
	}

	/**
	 * One line item. quantity and the price fields are text, so a line total must be computed by
	 * the caller after parsing. For example, quantity "2" at price "9.90" gives 19.80.
	 */
	public static class OrderDetails implements Serializable {

		private String goodsItemId;
		private String goodsName;
		private String normsValue;
		private String img;
		private String quantity;
		private String taxPrice;
		private String preferentialPrice;
		private String price;
		private String goodType;
		private String orderDetailId;   //商品orderDetailId

		public OrderDetails() {
		}

		/**
		 * The arguments follow the field declaration order, with orderDetailId last; all are
		 * String, so positions must be matched by hand.
		 */
		public OrderDetails(String goodsItemId, String goodsName, String normsValue, String img,
							String quantity, String taxPrice, String preferentialPrice,
							String price, String goodType, String orderDetailId) {
			this.goodsItemId = goodsItemId;
			this.goodsName = goodsName;
			this.normsValue = normsValue;
			this.img = img;
			this.quantity = quantity;
			this.taxPrice = taxPrice;
			this.preferentialPrice = preferentialPrice;
			this.price = price;
			this.goodType = goodType;
			this.orderDetailId = orderDetailId;
		}

		public String getGoodType() {
			return goodType;
		}

		public String getGoodsItemId() {
			return goodsItemId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getImg() {
			return img;
		}

		public String getNormsValue() {
			return normsValue;
		}

		public String getOrderDetailId() {
			return orderDetailId;
		}

		public String getPreferentialPrice() {
			return preferentialPrice;
		}

		public String getPrice() {
			return price;
		}

		public String getQuantity() {
			return quantity;
		}

		public String getTaxPrice() {
			return taxPrice;
		}

		public void setGoodType(String goodType) {
			this.goodType = goodType;
		}

		public void setGoodsItemId(String goodsItemId) {
			this.goodsItemId = goodsItemId;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setNormsValue(String normsValue) {
			this.normsValue = normsValue;
		}

		public void setOrderDetailId(String orderDetailId) {
			this.orderDetailId = orderDetailId;
		}

		public void setPreferentialPrice(String preferentialPrice) {
			this.preferentialPrice = preferentialPrice;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public void setTaxPrice(String taxPrice) {
			this.taxPrice = taxPrice;
		}
	}

}
