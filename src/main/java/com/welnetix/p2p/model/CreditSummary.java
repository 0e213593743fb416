/*
 * Plain holder for a user's credit totals, ranking and a list of credit entries, filled through
 * setters.
 */
package com.welnetix.p2p.model;

import java.util.List;

public class CreditSummary {
	private long ranking;
	private long totalCreditedMoney;
	private long totalCreditedNum;
	/**
	 * Raw List, so element types are not checked; callers cast the entries themselves.
	 */
	private List credits;
	
	public CreditSummary() {
	}
	
	
	
	public long getTotalCreditedNum() {
		return totalCreditedNum;
	}

	public void setTotalCreditedNum(long totalCreditedNum) {
		this.totalCreditedNum = totalCreditedNum;
	}

	public void setCredits(List creditList) {
		this.credits = creditList;
	}

	public long getTotalCreditedMoney() {
		return totalCreditedMoney;
	}
	
	public void setTotalCreditedMoney(long totalCreditedMoney) {
		this.totalCreditedMoney = totalCreditedMoney;
	}
	
	public List getCredits() {
		return credits;
	}

	public void setRanking(long ranking) {
		this.ranking = ranking;
	}

	
}
