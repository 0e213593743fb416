package com.welnetix.p2p.ad;

import java.util.List;

/**
 * Plain holder pairing a time string with the raw ad list.
 */
public class AdData {

	public AdData() {
	}

	private String time;

	/**
	 * Untyped list; callers cast each element themselves.
	 */
	private List ads;

	/**
	 * @return time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param time
	 *            要设置的 time
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param ads
	 *            要设置的 ads
	 */
	public void setAds(List ads) {
		this.ads = ads;
	}

	/**
	 * @return ads
	 */
	public List getAds() {
		return ads;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "AdData [time=" + time + ", ads=" + ads + "]";
	}

}
