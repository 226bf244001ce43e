package org.torbemex.groovecloud;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transport cipher shared by the app and its server: AES/CBC/NoPadding with a 16-byte key and IV.
 * The plaintext's UTF-8 bytes are padded with spaces to whole 16-byte blocks, so a decrypted text
 * carries trailing spaces that callers trim. Ciphertext travels as lower-case hex.
 */
public class MCrypt {

	private final SecretKeySpec keyspec;
	private final IvParameterSpec ivspec;

	public MCrypt() {
		this("g7Rq2LcX9vKm4TzP", "Hn3sW8dJq1Bf6YxE");
	}

	protected MCrypt(String key, String iv) {
		keyspec = new SecretKeySpec(key.getBytes(), "AES");
		ivspec = new IvParameterSpec(iv.getBytes());
	}

	public byte[] encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(padBytes(text.getBytes("UTF-8")));
	}

	public byte[] decrypt(String code) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
		return cipher.doFinal(hexToBytes(code));
	}

	public static String bytesToHex(byte[] data) {
		if (data == null)
			return null;
		StringBuilder str = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			str.append(Character.forDigit((data[i] >> 4) & 0x0f, 16));
			str.append(Character.forDigit(data[i] & 0x0f, 16));
		}
		return str.toString();
	}

	// An odd length is refused; other text that is not ciphertext, such as a saved "none", gives
	// bytes that are no whole number of blocks, which the cipher refuses.
	private static byte[] hexToBytes(String str) throws Exception {
		if (str.length() % 2 != 0)
			throw new Exception("Not a hex string");
		byte[] buffer = new byte[str.length() / 2];
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = (byte) ((Character.digit(str.charAt(i * 2), 16) << 4) | Character.digit(str.charAt(i * 2 + 1), 16));
		return buffer;
	}

	// An empty text still gives one block of spaces.
	private static byte[] padBytes(byte[] source) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(source, 0, source.length);
		while (out.size() == 0 || out.size() % 16 != 0)
			out.write(' ');
		return out.toByteArray();
	}
}
