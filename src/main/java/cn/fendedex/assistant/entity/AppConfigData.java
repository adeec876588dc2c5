/*
 * Carries a set of application settings as a mutable bean: callback, merchant and key strings,
 * service URLs, an hourly push limit and invite text. Each private field has one matching getter
 * and setter. There is no constructor with arguments, so every string starts as null and the
 * integer as 0 until a setter runs, and callers must fill the object before reading it.
 */
package cn.fendedex.assistant.entity;

/**
 * No setter validates or trims its input, so an empty or malformed URL reaches whoever reads it
 * unchanged.
 */
public class AppConfigData {
	/**
	 * 支付宝回调地址
	 */
	private String alipayCallbackUrl;
	
	/**
	 * 支付宝商户号
	 */
	private String alipayPartner;
	
	/**
	 * 支付宝收款人邮箱
	 */
	private String alipaySeller;
	
	/**
	 * 支付宝公钥
	 */
	private String alipayRsaPublicKey;
	
	/**
	 * 支付宝私钥
	 */
	private String alipayRsaPrivateKey;
	
	/**
	 * 图片服务器地址
	 */
	private String imageServerUrl;
	
	/**
	 * 交易详情URL
	 */
	private String userTradeDetailUrl;
	
	/**
	 * 提现URL
	 */
	private String userWithdrawUrl;
	
	/**
	 * 帮助中心URL
	 */
	private String helpUrl;
	
	/**
	 * 上传崩溃日志URL
	 */
	private String logUploadUrl;
	
	/**
	 * 推送1小时内上传最大值
	 */
	private int pushOneHourMax;
	
	/**
	 * 邀请注册URL
	 */
	private String inviteRegisterUrl;	
	
	/**
	 * 邀请注册文本
	 */
	private String inviteRegisterText;
	public String getAlipayCallbackUrl() {
		return alipayCallbackUrl;
	}
	public void setAlipayCallbackUrl(String alipayCallbackUrl) {
		this.alipayCallbackUrl = alipayCallbackUrl;
	}
	public String getAlipayPartner() {
		return alipayPartner;
	}
	public void setAlipayPartner(String alipayPartner) {
		this.alipayPartner = alipayPartner;
	}
	public String getAlipaySeller() {
		return alipaySeller;
	}
	public void setAlipaySeller(String alipaySeller) {
		this.alipaySeller = alipaySeller;
	}
	/**
	 * Both key values are kept as raw strings with no parsing or format check here, so an encoding
	 * mismatch only shows up in the code that consumes them.
	 */
	public String getAlipayRsaPublicKey() {
		return alipayRsaPublicKey;
	}	
	public void setAlipayRsaPublicKey(String alipayRsaPublicKey) {
		this.alipayRsaPublicKey = alipayRsaPublicKey;
	}
	public String getAlipayRsaPrivateKey() {
		return alipayRsaPrivateKey;
	}
	public void setAlipayRsaPrivateKey(String alipayRsaPrivateKey) {
		this.alipayRsaPrivateKey = alipayRsaPrivateKey;
	}
	public String getImageServerUrl() {
		return imageServerUrl;
	}
	public void setImageServerUrl(String imageServerUrl) {
		this.imageServerUrl = imageServerUrl;
	}
	public String getUserTradeDetailUrl() {
		return userTradeDetailUrl;
	}
	public void setUserTradeDetailUrl(String userTradeDetailUrl) {
		this.userTradeDetailUrl = userTradeDetailUrl;
	}
	public String getUserWithdrawUrl() {
		return userWithdrawUrl;
	}
	public void setUserWithdrawUrl(String userWithdrawUrl) {
		this.userWithdrawUrl = userWithdrawUrl;
	}
	public String getHelpUrl() {
		return helpUrl;
	}
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
	public String getLogUploadUrl() {
		return logUploadUrl;
	}
	public void setLogUploadUrl(String logUploadUrl) {
		this.logUploadUrl = logUploadUrl;
	}
	/**
	 * Returns 0 if setPushOneHourMax was never called, because int fields start at zero; unlike
	 * the string fields, it cannot use null to signal that it is absent.
	 */
	public int getPushOneHourMax() {
		return pushOneHourMax;
	}
	public void setPushOneHourMax(int pushOneHourMax) {
		this.pushOneHourMax = pushOneHourMax;
	}
	public String getInviteRegisterUrl() {
		return inviteRegisterUrl;
	}
	public void setInviteRegisterUrl(String inviteRegisterUrl) {
		this.inviteRegisterUrl = inviteRegisterUrl;
	}
	public String getInviteRegisterText() {
		return inviteRegisterText;
	}
	public void setInviteRegisterText(String inviteRegisterText) {
		this.inviteRegisterText = inviteRegisterText;
	}	
}
