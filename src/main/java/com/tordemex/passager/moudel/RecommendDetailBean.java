/*
 * Response whose Value gathers the user's invitation code, invite and reward counts, reward money,
 * and the bound referrer's phone and name.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 我的邀请码、邀请人数、奖励单数与金额，及已绑定的推荐人
 */
public class RecommendDetailBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ValueBean Value;

	public ValueBean getValue() {
		return Value;
	}

	public void setValue(ValueBean value) {
		Value = value;
	}

	public static class ValueBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The user's own code, separate from the referrer fields below.
		 */
		private String MyInvitationCode;
		private int Count;// 邀请人数
		/**
		 * The counts are ints and the money a double; each reads as 0 when unset.
		 */
		private int RewardsCount;// 奖励单数
		private double RewardsMoney;// 奖励金额
		/**
		 * Check for both null and empty, since a String field that is never set is null, not
		 * empty.
		 */
		private String Tel;// 推荐人电话，空为未绑定
		private String RealName;// 推荐人姓名

		public String getMyInvitationCode() {
			return MyInvitationCode;
		}

		public void setMyInvitationCode(String myInvitationCode) {
			MyInvitationCode = myInvitationCode;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			Count = count;
		}

		public int getRewardsCount() {
			return RewardsCount;
		}

		public void setRewardsCount(int rewardsCount) {
			RewardsCount = rewardsCount;
		}

		public double getRewardsMoney() {
			return RewardsMoney;
		}

		public void setRewardsMoney(double rewardsMoney) {
			RewardsMoney = rewardsMoney;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		public String getRealName() {
			return RealName;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}
	}
}
