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
	 * Checking a licence needs its maker's signature, which this project does not hold, so every
	 * licence is refused: this is always false.
	 */
	public boolean isValid() {
		return false;
	}

	public LicenseInfoType getLicenseInfoType() {
		return type;
	}
}
