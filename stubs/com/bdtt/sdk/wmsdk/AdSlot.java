package com.bdtt.sdk.wmsdk;

/**
 * Stand-in for the ad SDK's ad request (an ad service, not rebuilt here; see TTAdNative): only the
 * code id matters to it.
 */
public class AdSlot {

	private String mCodeId;

	public String getCodeId() {
		return mCodeId;
	}

	public static class Builder {
		private final AdSlot mSlot = new AdSlot();

		public Builder setCodeId(String codeId) {
			mSlot.mCodeId = codeId;
			return this;
		}

		public Builder setSupportDeepLink(boolean supportDeepLink) {
			return this;
		}

		public Builder setImageAcceptedSize(int width, int height) {
			return this;
		}

		public Builder setNativeAdType(int type) {
			return this;
		}

		public AdSlot build() {
			return mSlot;
		}
	}
}
