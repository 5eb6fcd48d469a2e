package com.norneVio;

import java.io.Serializable;

/**
 * An ad request that the game hands in. Its status changes are reported to the game through
 * ADManager, since an activity works on its own copy of the param.
 */
public class ADParam implements Serializable {

	public static final int STATUS_OPEN_SUCCESS = 1;
	public static final int STATUS_CLICKED = 2;
	public static final int STATUS_CLOSED = 3;

	private final int id;
	/**
	 * The status is 0 until the first change. Later values are the STATUS_ constants above.
	 */
	private int status = 0;

	public ADParam(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void openSuccess() {
		setStatus(STATUS_OPEN_SUCCESS);
	}

	public void onClicked() {
		setStatus(STATUS_CLICKED);
	}

	public void setStatusClosed() {
		setStatus(STATUS_CLOSED);
	}

	/**
	 * Every call notifies ADManager, even when the status is unchanged. That is how a deserialized
	 * copy inside an activity still reaches the game.
	 */
	private void setStatus(int status) {
		this.status = status;
		ADManager.getInstance().onStatusChanged(this);
	}
}
