/*
 * Carries one payment between the game and the pay agent. PayParams2HashMap and the map
 * constructor turn it into string values and back, result included.
 */
package com.lanreLio;

import java.util.HashMap;

/**
 * One payment: what the game asks for and, once it is over, its result
 * (0 paid, 1 failed, 2 cancelled, -2 the agent is not initialised).
 */
public class PayParams {

	private int payId;
	private int payPrice;
	private String payDesc;
	private String userdata;
	/**
	 * Starts at -1, a value outside the listed results, until setPayResult is called.
	 */
	private int payResult = -1;

	public PayParams(int payId, int payPrice, String payDesc, String userdata) {
		this.payId = payId;
		this.payPrice = payPrice;
		this.payDesc = payDesc;
		this.userdata = userdata;
	}

	/**
	 * Expects the five keys PayParams2HashMap writes. A missing or non-numeric payId, payPrice or
	 * payResult makes parseInt throw NumberFormatException; a missing payDesc or userdata just
	 * becomes null.
	 */
	public PayParams(HashMap<String, String> map) {
		this(Integer.parseInt(map.get("payId")), Integer.parseInt(map.get("payPrice")),
				map.get("payDesc"), map.get("userdata"));
		payResult = Integer.parseInt(map.get("payResult"));
	}

	public static HashMap<String, String> PayParams2HashMap(PayParams pp) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("payId", String.valueOf(pp.payId));
		map.put("payPrice", String.valueOf(pp.payPrice));
		map.put("payDesc", pp.payDesc);
		map.put("userdata", pp.userdata);
		map.put("payResult", String.valueOf(pp.payResult));
		return map;
	}

	public int getPayId() {
		return payId;
	}

	public int getPayPrice() {
		return payPrice;
	}

	public String getPayDesc() {
		return payDesc;
	}

	public String getUserdata() {
		return userdata;
	}

	public int getPayResult() {
		return payResult;
	}

	public void setPayResult(int payResult) {
		this.payResult = payResult;
	}
}
