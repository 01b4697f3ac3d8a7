/*
 * Extends BaseBean with a Value that holds a wallet's points, kept as a String, and its balance,
 * kept as a double. The nested class Balance has a field that is also named Balance.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class WalletResultBean extends BaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static class Balance implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		String Points;
		double Balance;
		public String getPoints() {
			return Points;
		}
		public void setPoints(String Points) {
			this.Points = Points;
		}
		public double getBalance() {
			return Balance;
		}
		public void setBalance(double balance) {
			this.Balance = balance;
		}
	}
	
	private Balance Value;

	public Balance getValue() {
		return Value;
	}

	public void setValue(Balance value) {
		Value = value;
	}
	

}
