/*
 * Models the reply to an order details lookup as nested mutable holders: the outer object carries
 * a code, a message, a Page and a Response, and the Response holds an Orders record, which in turn
 * holds one Address and a list of OrderDetails lines. Every type here only stores and returns what
 * it is given, with no validation, defaulting, copying or computed values. Because any level can
 * be null, a caller reading a chain such as getResponse().getOrder().getAddress() must test each
 * step before going down. Money, quantities and paging numbers are kept as strings throughout, so
 * parsing and arithmetic are left entirely to callers.
 */
package cn.galdeza.b2c.struct.mylehu.order;

import java.io.Serializable;
import java.util.List;

/**
 * The outer type does not implement Serializable, unlike Address, OrderDetails and Orders, and
 * declares no equals or hashCode, so two replies with the same content still compare unequal under
 * equals.
 */
public class OrderDetailsResponse {

    /**
     * The code is text rather than a number, so checks against an expected value need a string
     * comparison such as equals, and a null code must be handled before calling methods on it.
     */
    private String code;
    private String msg;
    private Page page;
    private Response response;
    /**
     * Leaves code, msg, page and response all null until the setters fill them.
     */
    public OrderDetailsResponse() {
    }

    /**
     * Stores the four references exactly as passed, with no null checks and no copying of the Page
     * or Response objects.
     */
    public OrderDetailsResponse(String code, String msg, Page page, Response response) {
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

    /**
     * Returns the held Response object itself, so changes made through it are seen by every holder
     * of this reply.
     */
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
     * Holds one address record as eleven string fields; nothing checks the phone, region, identity
     * card or image fields, so empty or malformed text is kept exactly as given.
     */
    public static class Address implements Serializable{
        private String addressId;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        private String idCardNumber;
        private String cardFrontImg;
        private String cardBackImg;
        /**
         * Kept as text rather than a boolean, so its meaning rests entirely on the values the
         * producer writes, and any comparison must be a string comparison.
         */
        private String enable;

        /**
         * Leaves all eleven fields null; fill them through the setters.
         */
        public Address() {
        }

        /**
         * Takes eleven strings by position in the order addressId, name, phone, province, city,
         * area, address, idCardNumber, cardFrontImg, cardBackImg, enable; since every parameter is
         * a String, swapping two arguments still compiles and silently stores each value in the
         * other's field.
         */
        public Address(String addressId, String name, String phone, String province, String city, String area, String address,
                       String idCardNumber, String cardFrontImg, String cardBackImg, String enable) {
            this.addressId = addressId;
            this.name = name;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.area = area;
            this.address = address;
            this.idCardNumber = idCardNumber;
            this.cardFrontImg = cardFrontImg;
            this.cardBackImg = cardBackImg;
            this.enable = enable;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getArea() {
            return area;
        }

        public String getCardBackImg() {
            return cardBackImg;
        }

        public String getCardFrontImg() {
            return cardFrontImg;
        }

        public String getCity() {
            return city;
        }

        public String getEnable() {
            return enable;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCardBackImg(String cardBackImg) {
            this.cardBackImg = cardBackImg;
        }

        public void setCardFrontImg(String cardFrontImg) {
            this.cardFrontImg = cardFrontImg;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * Holds one line of an order; every value, including quantity and the three price fields, is a
     * String, so code doing arithmetic must parse each one and handle null or malformed text
     * itself.
     */
    public static class OrderDetails implements Serializable{
        private String orderDetailId;
        private String goodsItemId;
        private String goodsName;
        private String normsValue;
        private String img;
        /**
         * Quantity as text: a line with quantity "2" and price "9.90" needs both parsed before a
         * line total of 19.80 can be computed, and nothing here does that.
         */
        private String quantity;
        private String taxPrice;
        private String preferentialPrice;
        private String price;
        private String goodType;

        /**
         * Leaves all ten fields null; fill them through the setters.
         */
        public OrderDetails() {
        }

        /**
         * Takes ten strings by position in the order orderDetailId, goodsItemId, goodsName,
         * normsValue, img, quantity, taxPrice, preferentialPrice, price, goodType; a swapped pair
         * such as price and taxPrice compiles and goes unnoticed.
         */
        public OrderDetails(String orderDetailId, String goodsItemId, String goodsName, String normsValue, String img,
                            String quantity, String taxPrice, String preferentialPrice, String price, String goodType) {
            this.orderDetailId = orderDetailId;
            this.goodsItemId = goodsItemId;
            this.goodsName = goodsName;
            this.normsValue = normsValue;
            this.img = img;
            this.quantity = quantity;
            this.taxPrice = taxPrice;
            this.preferentialPrice = preferentialPrice;
            this.price = price;
            this.goodType = goodType;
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

    /**
     * This nested class and its Address and OrderDetails types are Serializable, so a populated
     * instance can be Java-serialized as long as the list it holds is a serializable implementation.
     */
    public static class Orders implements Serializable {
        private String orderId;
        private String orderCode;
        private String storeId;
        private String storeName;
        private String createTime;
        private String logisticsCompany;
        private String companyNo;
        private String logisticsNumber;
        /**
         * Held by reference, so the Address passed in is the same object later returned by
         * getAddress.
         */
        private Address address;
        private String invoiceTitle;
        private String invoiceContent;
        /**
         * The amount fields from totalAmount through logisticsFare are all strings; nothing here
         * derives one from another or checks that they agree, so each holds exactly the text that
         * was set.
         */
        private String totalAmount;
        private String storeTicketId;
        private String storeTicketAmount;
        private String lhId;
        private String lhAmount;
        private String promotionAmount;
        private String deductionAmount;
        private String discountAmount;
        private String totalPrice;
        private String totalGoodsPrice;
        private String totalTaxPrice;
        private String logisticsFare;
        /**
         * Status is free text with no fixed set of values enforced here.
         */
        private String status;
        private String goodsSource;
        private String buyMessage;
        /**
         * The only primitive field: it is 0 after the no-argument constructor and can never be
         * null, so an unset type cannot be told apart from an explicit 0.
         */
        private int orderType;
        /**
         * Held by reference; it may be null or empty, and no copy is made on the way in or out.
         */
        private List<OrderDetails> orderDetails;

	    /**
	     * parentId and cardAmount are public, have no getters or setters and are not parameters of
	     * the full constructor, so they stay null unless assigned directly on the field.
	     */
	    public String parentId;
		public String cardAmount;

        /**
         * Leaves every reference field null and orderType at 0.
         */
        public Orders() {
        }

        /**
         * Takes twenty-eight arguments by position, twenty-five of them Strings, so a misplaced
         * argument among the strings compiles and lands in the wrong field; parentId and
         * cardAmount are not set here.
         */
        public Orders(String orderId, String orderCode, String storeId, String storeName, String createTime, String logisticsCompany,
                      String companyNo, String logisticsNumber, Address address, String invoiceTitle, String invoiceContent,
                      String totalAmount, String storeTicketId, String storeTicketAmount, String lhId, String lhAmount, String promotionAmount,
                      String deductionAmount, String discountAmount, String totalPrice, String totalGoodsPrice, String totalTaxPrice,
                      String logisticsFare, String status, String goodsSource, String buyMessage, int orderType, List<OrderDetails> orderDetails) {
            this.orderId = orderId;
            this.orderCode = orderCode;
            this.storeId = storeId;
            this.storeName = storeName;
            this.createTime = createTime;
            this.logisticsCompany = logisticsCompany;
            this.companyNo = companyNo;
            this.logisticsNumber = logisticsNumber;
            this.address = address;
            this.invoiceTitle = invoiceTitle;
            this.invoiceContent = invoiceContent;
            this.totalAmount = totalAmount;
            this.storeTicketId = storeTicketId;
            this.storeTicketAmount = storeTicketAmount;
            this.lhId = lhId;
            this.lhAmount = lhAmount;
            this.promotionAmount = promotionAmount;
            this.deductionAmount = deductionAmount;
            this.discountAmount = discountAmount;
            this.totalPrice = totalPrice;
            this.totalGoodsPrice = totalGoodsPrice;
            this.totalTaxPrice = totalTaxPrice;
            this.logisticsFare = logisticsFare;
            this.status = status;
            this.goodsSource = goodsSource;
            this.buyMessage = buyMessage;
            this.orderType = orderType;
            // Stores the caller's list itself, so later additions or removals on that list show up
            // in this order.
            this.orderDetails = orderDetails;
        }

        /**
         * Returns the stored Address object, so edits to it change this order's address too.
         */
        public Address getAddress() {
            return address;
        }

        public String getBuyMessage() {
            return buyMessage;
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

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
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

        /**
         * Returns the stored list itself, possibly null; adding or removing lines through it
         * changes this order directly.
         */
        public List<OrderDetails> getOrderDetails() {
            return orderDetails;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * Returns 0 when the type was never set, as the int field has no null state.
         */
        public int getOrderType() {
            return orderType;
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

        public String getTotalAmount() {
            return totalAmount;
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

        /**
         * Replaces the reference without copying; passing null clears the address.
         */
        public void setAddress(Address address) {
            this.address = address;
        }

        public void setBuyMessage(String buyMessage) {
            this.buyMessage = buyMessage;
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

        public void setInvoiceContent(String invoiceContent) {
            this.invoiceContent = invoiceContent;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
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

        /**
         * Stores the given list by reference with no copy or null check, so later changes to that
         * list remain visible here.
         */
        public void setOrderDetails(List<OrderDetails> orderDetails) {
            this.orderDetails = orderDetails;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Accepts any int, including negative values, with no range check.
         */
        public void setOrderType(int orderType) {
            this.orderType = orderType;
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

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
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
     * Paging information as four strings; nothing here relates them, so pageAmount is not computed
     * from totalRows and pageRows, and a caller needing numbers must parse each value.
     */
    public static class Page{
        private String pageAmount;
        private String curPage;
        private String pageRows;
        private String totalRows;

        public Page() {
        }

        /**
         * Takes the four strings in the order pageAmount, curPage, pageRows, totalRows; since all
         * are Strings, a swapped pair compiles silently.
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
     * Holds orderCode, a String field named orders and an Orders object named order; the plural
     * name belongs to the text field and the singular to the structured record, so getOrders and
     * getOrder return different kinds of value.
     */
    public static class Response{
        private String orderCode;
        private String orders;
        private Orders order;

        public Response() {
        }

        /**
         * Takes orderCode, then the orders text, then the Orders record, and stores each reference
         * as given.
         */
        public Response(String orderCode, String orders, Orders order) {
            this.orderCode = orderCode;
            this.orders = orders;
            this.order = order;
        }

        /**
         * Returns the structured Orders record, which may be null if it was never set.
         */
        public Orders getOrder() {
            return order;
        }

        public String getOrderCode() {
            return orderCode;
        }

        /**
         * Returns the plain text field, not a parsed order or a list of orders.
         */
        public String getOrders() {
            return orders;
        }

        public void setOrder(Orders order) {
            this.order = order;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }
    }

}
