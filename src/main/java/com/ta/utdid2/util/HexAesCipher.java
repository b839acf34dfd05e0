/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and writes the ciphertext as uppercase
 * hex, and reverses that. Both public methods take a key string, but deriveKey builds the key from
 * KEY_SOURCE instead. Encryption and decryption use the same fixed IV, so decryption inverts
 * encryption and equal plaintexts give equal hex. Any failure is swallowed and reported as null.
 */
package com.ta.utdid2.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HexAesCipher {
	public static byte[] KEY_SOURCE = {};

	public static String encryptToHex(String key, String text) {
		byte[] ciphertext = null;
		try {
			byte[] rawKey = deriveKey(key.getBytes());
			ciphertext = encrypt(rawKey, text.getBytes());
		} catch (Exception ignored) {
		}
		if (ciphertext == null) {
			return null;
		}
		return bytesToHex(ciphertext);
	}

	public static String decryptFromHex(String key, String ciphertextHex) {
		try {
			byte[] rawKey = deriveKey(key.getBytes());
			byte[] ciphertext = hexToBytes(ciphertextHex);
			byte[] result = decrypt(rawKey, ciphertext);
			// Text bytes come from getBytes and go back through new String with the platform
			// default charset on both sides.
			return new String(result);
		} catch (Exception ignored) {
		}
		return null;
	}

	// The passed bytes are ignored; the key always comes from KEY_SOURCE.
	private static byte[] deriveKey(byte[] rawKey) throws Exception {
		// The first 32 bytes are read as 32 hex characters and turned into 16 key bytes, so AES
		// runs with a 128-bit key.
		String keyStr = new String(KEY_SOURCE, 0, 32);
		return hexToBytes(keyStr);
	}

	private static byte[] encrypt(byte[] key, byte[] clear) throws Exception {
		SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeyspec, new IvParameterSpec(
				new byte[cipher.getBlockSize()]));
		return cipher.doFinal(clear);
	}

	private static byte[] decrypt(byte[] key, byte[] encrypted)
			throws Exception {
		SecretKeySpec skeyspec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeyspec,
				new IvParameterSpec(new byte[cipher.getBlockSize()]));
		return cipher.doFinal(encrypted);
	}

	public static byte[] hexToBytes(String hex) {
		int lenhex = hex.length();
		byte[] buf = new byte[lenhex / 2];
		for (int i = 0; i < lenhex / 2; i++) {
			// Two characters per byte; an odd trailing character is dropped, and non-hex input
			// throws NumberFormatException. For example "0aFF" gives {10, -1}.
			buf[i] = (byte) Integer
					.valueOf(hex.substring(i * 2, i * 2 + 2), 16).intValue();
		}
		return buf;
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes != null) {
			StringBuffer sb = new StringBuffer(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				appendHexByte(sb, bytes[i]);
			}
			return sb.toString();
		}
		return "";
	}

	private static void appendHexByte(StringBuffer sb, byte b) {
		// b >> 4 sign-extends negative bytes, so the mask keeps only the high nibble; for example
		// -1 becomes "FF".
		sb.append(
				"0123456789ABCDEF".charAt(b >> 4 & 0xF))
		.append(
				"0123456789ABCDEF".charAt(b & 0xF));
	}
}
