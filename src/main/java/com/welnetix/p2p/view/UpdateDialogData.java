/*
 * Immutable holder filled once through the constructor. Every field is public and final, and any
 * of them may be null because nothing is checked.
 */
package com.welnetix.p2p.view;

/**
 * What the update dialog shows and downloads.
 */
public class UpdateDialogData {

	public final String title;
	public final String message;
	/**
	 * In the constructor downloadUrl, downloadTitle and fileName are three Strings in a row, so
	 * swapping two of them still compiles.
	 */
	public final String downloadUrl;
	/** The folder under the public Downloads directory the file is saved in. */
	public final String downloadTitle;
	public final String fileName;
	public final String description;

	public UpdateDialogData(String title, String message, String downloadUrl, String downloadTitle, String fileName, String description) {
		this.title = title;
		this.message = message;
		this.downloadUrl = downloadUrl;
		this.downloadTitle = downloadTitle;
		this.fileName = fileName;
		this.description = description;
	}
}
