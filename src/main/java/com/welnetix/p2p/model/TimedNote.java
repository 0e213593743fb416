/*
 * Serializable value holder that pairs a time with a text and a note, with nothing beyond getters
 * and setters.
 */
package com.welnetix.p2p.model;

import java.io.Serializable;
import java.util.Date;

/** Describing a note at special time.
 */
public class TimedNote implements Serializable {
	private Date time;
	private String text;
	private String note;
	
	public Date getTime() {
		return time;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getText() {
		return text;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getNote() {
		return note;
	}
	
	
}
