package com.lanvonia.common;

/**
 * Conversion between bytes and hexadecimal text.
 */
public class HexString {

	/**
	 * @param hex an even number of hexadecimal digits, such as "0a1B"
	 * @return the bytes they stand for
	 * @throws Exception when the text is not hexadecimal
	 */
	public static byte[] hexToBuffer(String hex) throws Exception {
		if (hex.length() % 2 != 0) {
			throw I18NHelper.createException("umessages", "hex_invalid", hex);
		}
		byte[] ret = new byte[hex.length() / 2];
		for (int i = 0; i < ret.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw I18NHelper.createException("umessages", "hex_invalid", hex);
			}
			ret[i] = (byte) ((hi << 4) + lo);
		}
		return ret;
	}

	/**
	 * @return two lower case hexadecimal digits a byte
	 */
	public static String bufferToHex(byte[] bytes) {
		StringBuilder b = new StringBuilder(bytes.length * 2);
		for (byte v : bytes) {
			b.append(Character.forDigit((v >> 4) & 0xf, 16)).append(Character.forDigit(v & 0xf, 16));
		}
		return b.toString();
	}
}
