/*
 * Decrypts Base64 text with DES, using a key derived from the given string. The constructor builds
 * the key and the cipher once. Each decrypt call reinitialises the cipher for decryption, so one
 * instance can decrypt many strings, though a Cipher is not meant for concurrent use.
 */
package ir.selvarel;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
	private Cipher cipher = null;
	private SecretKey key = null;

	public DesCipher(String encryptionKey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		// DESKeySpec takes the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
		// fewer than 8 bytes are given.
		DESKeySpec keySpec = new DESKeySpec(encryptionKey.getBytes("UTF8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		key = keyFactory.generateSecret(keySpec);
		// Plain "DES" leaves the mode and padding to the provider's defaults, so the encrypting
		// side must use the same ones.
		cipher = Cipher.getInstance("DES");
	}

	/**
	 * @return Decrypted string
	 */
	public String decrypt(String encrypted)
			throws UnsupportedEncodingException, InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException {
		byte[] encryptedWithoutB64 = Base64.getDecoder().decode(encrypted);
		cipher.init(Cipher.DECRYPT_MODE, key);

		// A wrong key or corrupted input usually surfaces from doFinal as BadPaddingException or
		// IllegalBlockSizeException.
		return new String(cipher.doFinal(encryptedWithoutB64), "UTF8");
	}

}
