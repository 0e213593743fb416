/*
 * Describes an available app update, read from and written to JSON with the same keys: fileSize,
 * md5, url, notes, text and version. readJson copies each key that is present and not null and
 * converts the notes separator. writeJson emits only the non-empty fields.
 */
package com.welnetix.p2p.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionInfo implements JsonSerializable {
	
	public UpdateVersionInfo() {
	}
	private String result;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	private String text;
	private String fileSize;
	private String md5;
	private String url;
	private String notes;
	private String version;
	
	
	@Override
	public void readJson(JSONObject json) throws JSONException {
		// A key that is absent or JSON null leaves its field as it was; the json argument itself
		// must not be null.
		if(json.has("fileSize")&&!json.isNull("fileSize")){
			this.setFileSize( json.getString("fileSize"));
		}
		if(json.has("md5")&&!json.isNull("md5")){
			this.setMd5( json.getString("md5"));
		}
		if(json.has("notes")&&!json.isNull("notes")){
			this.setNotes( json.getString("notes"));
			//json的换行与手机显示\n有所区别 所有坐次转换
			if(!TextUtils.isEmpty(this.getNotes())){
				// Every "&&" in the notes becomes a newline, so "Fix A&&Fix B" turns into two
				// lines; replaceAll reads the pattern as a regex, where & has no special meaning.
				this.setNotes(this.getNotes().replaceAll("&&", "\n"));
			}		
		}
		if(json.has("text")&&!json.isNull("text")){
			this.setText(json.getString("text"));
		}
		if(json.has("url")&&!json.isNull("url")){
			this.setUrl(json.getString("url"));	
		}	
		if(json.has("version")&&!json.isNull("version")){
			this.setVersion(json.getString("version"));	
		}	
		
	}
	
	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void writeJson(JSONObject json) throws JSONException {
		
		// Writes into the caller's object and skips null or empty fields, leaving any existing
		// keys for them untouched. Notes are written with the newlines produced by readJson.
		if(this.getFileSize()!=null&&this.getFileSize().length()>0){
			json.put("fileSize", this.getFileSize());
		}
		if(this.getMd5()!=null&&this.getMd5().length()>0){
			json.put("md5", this.getMd5());
		}
		if(this.getNotes()!=null&&this.getNotes().length()>0){
			json.put("notes", this.getNotes());
		}
		if(this.getText()!=null&&this.getText().length()>0){
			json.put("text", this.getText());
		}		
		if(this.getUrl()!=null&&this.getUrl().length()>0){
			json.put("url", this.getUrl());
		}
		if(this.getVersion()!=null&&this.getVersion().length()>0){
			json.put("version", this.getVersion());
		}		
	}

	/**
	 * @return the fileSize
	 */
	public String getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the md5
	 */
	public String getMd5() {
		return md5;
	}

	/**
	 * @param md5 the md5 to set
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public String toString() {
		return "UpdateVersionInfo [result=" + result + ", text=" + text
				+ ", fileSize=" + fileSize + ", md5=" + md5 + ", url=" + url
				+ ", note=" + notes + ", version="+ version + "]";
	}
	
	
	
}
