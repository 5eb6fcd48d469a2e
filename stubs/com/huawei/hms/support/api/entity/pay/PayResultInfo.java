package com.huawei.hms.support.api.entity.pay;

/**
 * Stand-in for HMS's answer to a payment or an order query (see HMSAgent).
 */
public class PayResultInfo {
	private final String orderID;
	private final String requestId;
	private final String amount;
	private final String sign;

	public PayResultInfo(String orderID, String requestId, String amount, String sign) {
		this.orderID = orderID;
		this.requestId = requestId;
		this.amount = amount;
		this.sign = sign;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getAmount() {
		return amount;
	}

	public String getSign() {
		return sign;
	}
}
