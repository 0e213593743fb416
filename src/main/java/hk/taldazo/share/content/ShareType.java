/*
 * Lists the share targets, each paired with a lowercase string value. fromValue maps a string back
 * to its constant, and getValue returns it.
 */
package hk.taldazo.share.content;

public enum ShareType {
	/**
	 * SINAWEIBO_TYPE = "sinaweibo"
	 */
	SINAWEIBO_TYPE("sinaweibo"),
	/**
	 * "tencentweibo"
	 */
	TENCENTWEIBO_TYPE("tencentweibo"),
	/**
	 * "wxchat"
	 */
	WXCHAT_TYPE("wxchat"),
	/**
	 * "wxmoment"
	 */
	WXMOMENTS_TYPE("wxmoment"),
	/**
	 * "qzone"
	 */
	QZONE_TYPE("qzone"),
	/**
	 * "copy"
	 */
	COPY("copy");

	/**
	 * The string used by fromValue and getValue. Each constant's value is unique, so the lookup is
	 * unambiguous.
	 */
	private final String value;

	private ShareType(String value) {
		this.value = value;
	}

	/**
	 * Checks the constants in declaration order with equals, so matching is case-sensitive. For
	 * example, "qzone" returns QZONE_TYPE, while "Qzone" or null throws IllegalArgumentException
	 * with no message.
	 */
	public static ShareType fromValue(String value) {

		if (SINAWEIBO_TYPE.getValue().equals(value)) {
			return SINAWEIBO_TYPE;
		} else if (TENCENTWEIBO_TYPE.getValue().equals(value)) {
			return TENCENTWEIBO_TYPE;
		} else if (WXCHAT_TYPE.getValue().equals(value)) {
			return WXCHAT_TYPE;
		} else if (WXMOMENTS_TYPE.getValue().equals(value)) {
			return WXMOMENTS_TYPE;
		} else if (QZONE_TYPE.getValue().equals(value)) {
			return QZONE_TYPE;
		} else if(COPY.getValue().equals(value)){
			return COPY;
		}

		throw new IllegalArgumentException();
	}

	public String getValue() {
		return value;
	}
}
