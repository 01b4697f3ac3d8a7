/*
 * Holds an integer state and a message behind plain accessors; the package-private fields are also
 * reachable from within this package.
 */
package com.tordemex.models.bean;

public class RealnameState {
	int RealnameState;
	String Message;
	public int getRealnameState() {
		return RealnameState;
	}
	public void setRealnameState(int realnameState) {
		RealnameState = realnameState;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
}
