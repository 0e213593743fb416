/*
 * Holds one ad's record: id and times as text, ad type, slot, image, video and ring values, click
 * behaviour and day-segment text. readJson fills it from a JSON object. getImageUrl supplies the
 * image value to AdAdapter, and getCaption supplies no caption.
 */
package com.welnetix.p2p.ad;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.JsonSerializable;

public class AdDetailData implements AdItem, JsonSerializable, Serializable {

	/**
	 * Kept as text; readJson reads the JSON id as an int and converts it, so 42 becomes "42".
	 */
	private String id;

	private String endTime;

	private String updateTime;

	private int type;

	/**
	 * Read from myindex through AdIndex.fromValue, so any value other than 0 becomes
	 * ILLEGAL_INDEX.
	 */
	private AdIndex myIndex;

	/**
	 * cacheAd treats image, ring and video as local paths when a file of that name exists, and
	 * otherwise as download URLs.
	 */
	private String image;

	private String ring;

	private String video;

	private String adText;

	/**
	 * Raw action code; AdActionType.fromValue maps 0 to ACTION_SELF_WEBSHOW.
	 */
	private int clickAction;

	/**
	 * readJson never sets the three file-name fields; AdCacheTask.findAd compares them whole
	 * against cached file paths.
	 */
	private String imageFileName;

	private String videoFileName;

	private String ringFileName;

	private String name;

	private String daySegments;

	private String clickUrl;

	public AdDetailData() {
	}

	/**
	 * Constructs the object and fills it from JSON in one step, following the same rules as
	 * readJson.
	 */
	public AdDetailData(JSONObject json) throws JSONException {
		readJson(json);
	}

	/**
	 * @param clickAction
	 *            要设置的 clickAction
	 */
	public void setClickAction(int clickAction) {
		this.clickAction = clickAction;
	}

	/**
	 * @param myIndex
	 *            要设置的 myIndex
	 */
	public void setMyIndex(AdIndex myIndex) {
		this.myIndex = myIndex;
	}

	/**
	 * @param daySegments
	 *            要设置的 daySegments
	 */
	public void setDaySegments(String daySegments) {
		this.daySegments = daySegments;
	}

	/**
	 * @return myIndex
	 */
	public AdIndex getMyIndex() {
		return myIndex;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welnetix.p2p.model.JsonSerializable#readJson(org.json.JSONObject)
	 */
	@Override
	public void readJson(JSONObject obj) throws JSONException {
		// Copies only keys that are present and not JSON null, so absent keys leave earlier values
		// and a null object changes nothing. Several JSON keys differ from the field names: adtxt,
		// clickurl, endDate, updatetime and myindex.
		if (obj != null) {
			if (obj.has("adtxt") && !obj.isNull("adtxt")) {
				setAdText(obj.getString("adtxt"));
			}
			if (obj.has("clickAction") && !obj.isNull("clickAction")) {
				setClickAction(obj.getInt("clickAction"));
			}
			if (obj.has("clickurl") && !obj.isNull("clickurl")) {
				setClickUrl(obj.getString("clickurl"));
			}
			if (obj.has("endDate") && !obj.isNull("endDate")) {
				setEndTime(obj.getString("endDate"));
			}
			if (obj.has("id") && !obj.isNull("id")) {
				// getInt throws JSONException when the id is neither a number nor numeric text,
				// which stops the read after the fields already copied.
				setId(String.valueOf(obj.getInt("id")));
			}
			if (obj.has("image") && !obj.isNull("image")) {
				setImage(obj.getString("image"));
			}
			if (obj.has("myindex") && !obj.isNull("myindex")) {
				setMyIndex(AdIndex.fromValue(obj.getInt("myindex")));
			}
			if (obj.has("ring") && !obj.isNull("ring")) {
				setRing(obj.getString("ring"));
			}
			if (obj.has("type") && !obj.isNull("type")) {
				setType(obj.getInt("type"));
			}
			if (obj.has("updatetime") && !obj.isNull("updatetime")) {
				setUpdateTime(obj.getString("updatetime"));
			}
			if (obj.has("video") && !obj.isNull("video")) {
				setVideo(obj.getString("video"));
			}
			if (obj.has("name") && !obj.isNull("name")) {
				setName(obj.getString("name"));
			}
			if (obj.has("daySegments") && !obj.isNull("daySegments")) {
				setDaySegments(obj.getString("daySegments"));
			}
		}
	}

	/**
	 * @return daySegments
	 */
	public String getDaySegments() {
		return daySegments;
	}

	/**
	 * @param type
	 *            要设置的 type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welnetix.p2p.model.JsonSerializable#writeJson(org.json.JSONObject)
	 */
	@Override
	public void writeJson(JSONObject obj) {
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param imageFileName
	 *            要设置的 imageFileName
	 */
	public void setImageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	/**
	 * @return imageFileName
	 */
	public String getImageFileName() {
		return imageFileName;
	}

	/**
	 * @param videoFileName
	 *            要设置的 videoFileName
	 */
	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	public String getVideoFileName() {
		return videoFileName;
	}

	/**
	 * @return ringFileName
	 */
	public String getRingFileName() {
		return ringFileName;
	}

	/**
	 * @param ringFileName
	 *            要设置的 ringFileName
	 */
	public void setRingFileName(String ringFileName) {
		this.ringFileName = ringFileName;
	}

	/**
	 * @return clickAction
	 */
	public int getClickAction() {
		return clickAction;
	}

	/**
	 * @param id
	 *            要设置的 id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param endTime
	 *            要设置的 endTime
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param updateTime
	 *            要设置的 updateTime
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param image
	 *            要设置的 image
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param ring
	 *            要设置的 ring
	 */
	public void setRing(String ring) {
		this.ring = ring;
	}

	/**
	 * @return image
	 */
	public String getImage() {
		return image;
	}

	/**
	 * @param video
	 *            要设置的 video
	 */
	public void setVideo(String video) {
		this.video = video;
	}

	/**
	 * @return ring
	 */
	public String getRing() {
		return ring;
	}

	/**
	 * @param adText
	 *            要设置的 adText
	 */
	public void setAdText(String adText) {
		this.adText = adText;
	}

	/**
	 * @return video
	 */
	public String getVideo() {
		return video;
	}

	/**
	 * @param clickUrl
	 *            要设置的 clickUrl
	 */
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	/**
	 * @return adText
	 */
	public String getAdText() {
		return adText;
	}

	/**
	 * @return clickUrl
	 */
	public String getClickUrl() {
		return clickUrl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnetix.p2p.ad.AdItem#getImageUrl()
	 */
	@Override
	public String getImageUrl() {
		// AdAdapter loads this value with the image loader; an empty value means nothing is
		// loaded.
		return this.image;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welnetix.p2p.ad.AdItem#getCaption()
	 */
	@Override
	public String getCaption() {
		// Always null, so RadioSwitchListener never changes the caption text for these ads.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "AdDetailData [id=" + id + ", endtime=" + endTime
				+ ", updatetime=" + updateTime + ", type=" + type + ", myindex="
				+ myIndex + ", image=" + image + ", ring=" + ring + ", video="
				+ video + ", adtxt=" + adText + ", clickAction=" + clickAction
				+ ", imageFileName=" + imageFileName + ", videoFileName="
				+ videoFileName + ", ringFileName=" + ringFileName + ", name="
				+ name + ", daySegments=" + daySegments + ", clickurl="
				+ clickUrl + "]";
	}

}
