/*
 * Mutable real-name status that GlobalShare.getRealnameStateBean keeps in memory.
 */
package com.tordemex.models.bean;

/**
 * 实名认证状态：states 1 审核中、2 已认证、3 未通过；state_text 为服务器说明；state 为查询是否成功
 */
public class RealnameStateBean {
	private int states;
	private String state_text;
	/**
	 * Whether the status query succeeded; only a setter exists for it here.
	 */
	private boolean state;

	public int getStates() {
		return states;
	}

	public void setStates(int states) {
		this.states = states;
	}

	public String getState_text() {
		return state_text;
	}

	public void setState_text(String state_text) {
		this.state_text = state_text;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
