package com.lanvonia.common;

/**
 * State of the installed licence.
 */
public class LicenseInfo {

	/**
	 * Why a licence is, or is not, valid.
	 */
	public enum LicenseInfoType {
		NONE("licinfo_none"), INVALID("licinfo_invalid");

		private String key;

		LicenseInfoType(String key) {
			this.key = key;
		}

		@Override
		public String toString() {
			return I18NHelper.getUIString(key);
		}
	}

	private LicenseInfoType type;

	public LicenseInfo(LicenseInfoType type) {
		this.type = type;
	}

	/**
	 * A licence is checked against its maker's signature, which this program does not hold, so no
	 * licence is ever valid.
	 */
	public boolean isValid() {
		return false;
	}

	public LicenseInfoType getLicenseInfoType() {
		return type;
	}
}
