package hu.alvetor.rossmann.bl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts short texts such as the tokens with AES/GCM. The key is made on first use and kept in
 * the app's private SharedPreferences (no AndroidKeyStore). A result is Base64 text of the random
 * IV followed by the cipher text and tag. removeKeys throws the key away, so what was encrypted
 * before can no longer be read, and the next encryption makes a new key.
 */
public class Cryptography {

	private static final String PREFERENCES_NAME = "cryptography";
	private static final String KEY_AES = "aes_key";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int KEY_BITS = 256;
	private static final int IV_BYTES = 12;
	private static final int TAG_BITS = 128;

	private final SharedPreferences preferences;
	private final SecureRandom random = new SecureRandom();

	public Cryptography(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null for null.
	 */
	public String encryptData(String data) throws Exception {
		if (data == null) {
			return null;
		}
		byte[] iv = new byte[IV_BYTES];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(), new GCMParameterSpec(TAG_BITS, iv));
		byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		byte[] result = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	/**
	 * Returns null for null. Throws when the key is gone or the text was changed, since the tag
	 * check then fails.
	 */
	public String decryptData(String encryptedData) throws Exception {
		if (encryptedData == null) {
			return null;
		}
		SecretKey key = getKey();
		if (key == null) {
			throw new IllegalStateException("No encryption key");
		}
		byte[] input = Base64.decode(encryptedData, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, input, 0, IV_BYTES));
		byte[] decrypted = cipher.doFinal(input, IV_BYTES, input.length - IV_BYTES);
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	public void removeKeys() throws Exception {
		if (!preferences.edit().remove(KEY_AES).commit()) {
			throw new IllegalStateException("Encryption key could not be removed");
		}
	}

	private SecretKey getKey() {
		String encoded = preferences.getString(KEY_AES, null);
		return encoded != null ? new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES") : null;
	}

	private synchronized SecretKey getOrCreateKey() throws Exception {
		SecretKey key = getKey();
		if (key == null) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(KEY_BITS, random);
			key = generator.generateKey();
			if (!preferences.edit().putString(KEY_AES, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit()) {
				throw new IllegalStateException("Encryption key could not be stored");
			}
		}
		return key;
	}
}
