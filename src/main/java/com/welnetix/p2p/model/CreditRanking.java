/*
 * Keeps its own copy of the ranking passed to setRanking and exposes CreditSummary's totals under
 * rank-list names.
 */
package com.welnetix.p2p.model;

/**
 * A rank list's totals: the user's rank, and the number and money of the credits given.
 */
public class CreditRanking extends CreditSummary {

	private long rank;

	@Override
	public void setRanking(long ranking) {
		super.setRanking(ranking);
		// The value is stored after super's call, so getRank always returns the last ranking
		// given.
		rank = ranking;
	}

	public long getRank() {
		return rank;
	}

	public long getCreditorCount() {
		return getTotalCreditedNum();
	}

	public long getCreditAmount() {
		return getTotalCreditedMoney();
	}
}
