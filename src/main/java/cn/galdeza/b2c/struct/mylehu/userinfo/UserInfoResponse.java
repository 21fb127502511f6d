/*
 * Holds a user-profile reply: a code, message and page as strings, and a Response with per-state
 * order counts plus ThirdInfo, UserVO and CardInfo parts. Every type implements Serializable, so a
 * filled reply can be passed whole through Java serialization. CardInfo also implements Android's
 * Parcelable, using a hand-written field order. The counters are ints that read 0 when never set,
 * while most profile and card values are text that needs parsing before arithmetic.
 */
package cn.galdeza.b2c.struct.mylehu.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {

    private String code;
    private String msg;
    private String page;
    private Response response;

    public UserInfoResponse() {
    }

    public UserInfoResponse(String code, String msg, String page, Response response) {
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

    public String getPage() {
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

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * The seven counters are ints, so a count that was never supplied reads as 0 rather than as
     * missing. The three nested parts stay null until set.
     */
    public static class Response implements Serializable {

        private int returnsCount;
        private int waitingPayCount;
        private int waitingEvaluateCount;
        private int waitingReceivingCount;
        private int waitingPostCount;
        private int couponCount;
        private int ofOrderCount;
        private ThirdInfo thirdInfo;
        private UserVO userVO;
        private CardInfo cardInfo;

        public Response() {
        }

        /**
         * The counts are taken in this order: returnsCount, waitingPayCount, waitingEvaluateCount,
         * waitingReceivingCount, waitingPostCount, couponCount, ofOrderCount. All are int, so a
         * swap compiles and silently moves a count into the wrong place.
         */
        public Response(int returnsCount, int waitingPayCount, int waitingEvaluateCount,
                        int waitingReceivingCount, int waitingPostCount, int couponCount, int ofOrderCount,
                        ThirdInfo thirdInfo, UserVO userVO, CardInfo cardInfo) {
            this.returnsCount = returnsCount;
            this.waitingPayCount = waitingPayCount;
            this.waitingEvaluateCount = waitingEvaluateCount;
            this.waitingReceivingCount = waitingReceivingCount;
            this.waitingPostCount = waitingPostCount;
            this.couponCount = couponCount;
            this.ofOrderCount = ofOrderCount;
            this.thirdInfo = thirdInfo;
            this.userVO = userVO;
            this.cardInfo = cardInfo;
        }

        public CardInfo getCardInfo() {
            return cardInfo;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public int getOfOrderCount() {
            return ofOrderCount;
        }

        public int getReturnsCount() {
            return returnsCount;
        }

        public ThirdInfo getThirdInfo() {
            return thirdInfo;
        }

        public UserVO getUserVO() {
            return userVO;
        }

        public int getWaitingEvaluateCount() {
            return waitingEvaluateCount;
        }

        public int getWaitingPayCount() {
            return waitingPayCount;
        }

        public int getWaitingPostCount() {
            return waitingPostCount;
        }

        public int getWaitingReceivingCount() {
            return waitingReceivingCount;
        }

        public void setCardInfo(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public void setOfOrderCount(int ofOrderCount) {
            this.ofOrderCount = ofOrderCount;
        }

        public void setReturnsCount(int returnsCount) {
            this.returnsCount = returnsCount;
        }

        public void setThirdInfo(ThirdInfo thirdInfo) {
            this.thirdInfo = thirdInfo;
        }

        public void setUserVO(UserVO userVO) {
            this.userVO = userVO;
        }

        public void setWaitingEvaluateCount(int waitingEvaluateCount) {
            this.waitingEvaluateCount = waitingEvaluateCount;
        }

        public void setWaitingPayCount(int waitingPayCount) {
            this.waitingPayCount = waitingPayCount;
        }

        public void setWaitingPostCount(int waitingPostCount) {
            this.waitingPostCount = waitingPostCount;
        }

        public void setWaitingReceivingCount(int waitingReceivingCount) {
            this.waitingReceivingCount = waitingReceivingCount;
        }
    }

    /**
     * is_qq and is_weichat are text, not booleans. Nothing here checks their values, so callers
     * compare the strings themselves.
     */
    public static class ThirdInfo implements Serializable {

        private String is_qq;
        private String is_weichat;

        public ThirdInfo() {
        }

        public ThirdInfo(String is_qq, String is_weichat) {
            this.is_qq = is_qq;
            this.is_weichat = is_weichat;
        }

        public String getIs_qq() {
            return is_qq;
        }

        public String getIs_weichat() {
            return is_weichat;
        }

        public void setIs_qq(String is_qq) {
            this.is_qq = is_qq;
        }

        public void setIs_weichat(String is_weichat) {
            this.is_weichat = is_weichat;
        }
    }

    /**
     * Profile values, including balance and integral, are stored as text, so any arithmetic on
     * them needs parsing first.
     */
    public static class UserVO implements Serializable {

        private String userGrade;
        private String userId;
        private String userName;
        private String nickName;
        private String userType;
        private String sex;
        private String birthday;
        private String userGradeName;
        private String userGradeId;
        private String signday;
        private String signdayTime;
        private String balance;
        private String integral;
        private String userUrl;
        /**
         * status is public as well as exposed through getStatus, so it can be changed without the
         * setter. It defaults to 0.
         */
        public int status;

        public UserVO() {
        }

        /**
         * Parameters are listed alphabetically rather than in field order, and there are none for
         * phone or status. After this constructor, getPhone() returns null and getStatus() returns
         * 0 until their setters are called.
         */
        public UserVO(String balance, String birthday, String integral, String nickName,
                      String sex, String signday, String signdayTime, String userGrade,
                      String userGradeId, String userGradeName, String userId, String userName,
                      String userType, String userUrl) {
            this.userGrade = userGrade;
            this.userId = userId;
            this.userName = userName;
            this.nickName = nickName;
            this.userType = userType;
            this.sex = sex;
            this.birthday = birthday;
            this.userGradeName = userGradeName;
            this.userGradeId = userGradeId;
            this.signday = signday;
            this.signdayTime = signdayTime;
            this.balance = balance;
            this.integral = integral;
            this.userUrl = userUrl;
        }

        public String getBalance() {
            return balance;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getIntegral() {
            return integral;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Placing this field between methods has no effect in Java. It is filled only through
         * setPhone, since no constructor sets it.
         */
        private String phone;

        public String getSex() {
            return sex;
        }

        public String getSignday() {
            return signday;
        }

        public String getSigndayTime() {
            return signdayTime;
        }

        public int getStatus() {
            return status;
        }

        public String getUserGrade() {
            return userGrade;
        }

        public String getUserGradeId() {
            return userGradeId;
        }

        public String getUserGradeName() {
            return userGradeName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignday(String signday) {
            this.signday = signday;
        }

        public void setSigndayTime(String signdayTime) {
            this.signdayTime = signdayTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserGrade(String userGrade) {
            this.userGrade = userGrade;
        }

        public void setUserGradeId(String userGradeId) {
            this.userGradeId = userGradeId;
        }

        public void setUserGradeName(String userGradeName) {
            this.userGradeName = userGradeName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }
    }

    /**
     * Implements two paths. As Parcelable it is written by writeToParcel and rebuilt through
     * CREATOR and the Parcel constructor. As Serializable it relies on default Java serialization
     * of its fields.
     */
    public static class CardInfo implements Parcelable, Serializable {

        public String gradeId;
        public String cardName;
        public String cardCode;
        public String cardState;
        public String mobilePhone;
        public String PeriodOfValidity;
        public String cardType;
        public String cBalance;
        public String iBalance;
        /**
         * expiryState is the only int among the card values; it defaults to 0 and travels through
         * the parcel with readInt/writeInt.
         */
        public int expiryState;
        public String limitBalance;
        public String expiryDate;
        public String startDate;

        public CardInfo() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them: ten strings, then
         * expiryState as an int, then limitBalance. Adding or moving a value on one side without
         * the other shifts every later read and yields a wrong object.
         */
        public CardInfo(Parcel in) {
            mobilePhone = in.readString();
            cardCode = in.readString();
            cardName = in.readString();
            gradeId = in.readString();
            PeriodOfValidity = in.readString();
            cardType = in.readString();
            cBalance = in.readString();
            iBalance = in.readString();
            cardState = in.readString();
            expiryDate = in.readString();
            expiryState = in.readInt();
            limitBalance = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(mobilePhone);
            parcel.writeString(cardCode);
            parcel.writeString(cardName);
            parcel.writeString(gradeId);
            parcel.writeString(PeriodOfValidity);
            parcel.writeString(cardType);
            parcel.writeString(cBalance);
            parcel.writeString(iBalance);
            parcel.writeString(cardState);
            parcel.writeString(expiryDate);
            parcel.writeInt(expiryState);
            parcel.writeString(limitBalance);
        }

        /**
         * Android's Parcel finds this field by the name CREATOR, so it must stay public static
         * final under that name. createFromParcel hands the parcel to the constructor above, which
         * reads it in order.
         */
        public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
            @Override
            public CardInfo createFromParcel(Parcel in) {
                return new CardInfo(in);
            }

            @Override
            public CardInfo[] newArray(int size) {
                return new CardInfo[size];
            }
        };
    }
}
