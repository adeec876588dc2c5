/*
 * Represents one chat message between a customer and a user. It links both sides' ids and
 * nicknames with the message type, text, time and id, plus fields for a unique sign, an order
 * number and a send status. It extends BaseModel, overrides the inherited getMsg and setMsg, and
 * exports itself as JSON through IJson.
 */
package cn.fendedex.assistant.entity;

import cn.fendedex.assistant.http.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleCustomerMsgEntity extends BaseModel implements IJson{

	public static class Direct{
		public static final int SEND=1;
		public static final int RECEIVE=2;
	}

	public static class SendStatus{
		public static final int SEND_SUCCSEE=1;  // 发送成功
		public static final int SEND_FAILURE=2;  // 发送失败
		public static final int SENDING=3;  // 发送中
	}

	private String msgSign;  // 消息的唯一标识
	private String orderID;  // 订单号码
	/**
	 * New messages default to sent successfully, so code tracking an outgoing message must set
	 * SENDING or SEND_FAILURE explicitly.
	 */
	private int sendStatus = SendStatus.SEND_SUCCSEE;  // 发送状态 1：发送成功 2：发送失败 3：正在发送

	/**
	 * Leaves every field at its Java default except sendStatus, so setters must fill in the rest.
	 */
	public SaleCustomerMsgEntity(){
	}

	/**
	 * Does not set msgSign or orderID; they stay null until their setters run.
	 */
	public SaleCustomerMsgEntity(int customerId, String customerNickname, int uid, String userNickname, int msgType, String msg, String msgTime, String msgId) {
		this.customerId = customerId;
		this.customerNickname = customerNickname;
		this.uid = uid;
		this.userNickname = userNickname;
		this.msgType = msgType;
		this.msg = msg;
		this.msgTime = msgTime;
		this.msgId = msgId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public String getCustomerNickname() {
		return customerNickname;
	}

	public int getUid() {
		return uid;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setCustomerNickname(String customerNickname) {
		this.customerNickname = customerNickname;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}

	private int customerId;
	private String customerNickname;

	private int uid;
	private String userNickname;

	private int msgType; //消息类型 0文本 1图片
	private String msg;
	private String msgTime;
	private String msgId;

    @Override
    public JSONObject toJson() {
        // The JSON carries only the eight fields the full constructor sets, under snake_case keys.
        // msgSign, orderID and sendStatus are not included, and org.json drops null strings rather
        // than writing them as null.
        JSONObject json = new JSONObject();
        try {
            json.put("customer_id", customerId);
            json.put("customer_nickname", customerNickname);
            json.put("uid", uid);
            json.put("user_nickname", userNickname);
            json.put("msg_type", msgType);
            json.put("msg", msg);
            json.put("msg_time", msgTime);
            json.put("msg_id", msgId);
        } catch (JSONException e) {
            // A put failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }



	public String getMsgSign() {
		return msgSign;
	}

	public void setMsgSign(String msgSign) {
		this.msgSign = msgSign;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
}
