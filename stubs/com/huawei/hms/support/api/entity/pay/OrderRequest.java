package com.huawei.hms.support.api.entity.pay;

/**
 * Stand-in for HMS's order query (see HMSAgent): the fields this SDK fills.
 */
public class OrderRequest {
	public String requestId;
	public String merchantId;
	public String sign;
}
