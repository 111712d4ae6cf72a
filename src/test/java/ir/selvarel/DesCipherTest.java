/*
 * Encrypts Persian text with the JDK's DES cipher and Base64, using a fixed key string. It then
 * checks that DesCipher, built from the same string, decrypts it back to the original.
 */
package ir.selvarel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipherTest {

    @Test
    public void decryptsWhatDesEncryptedWithTheSameKey() throws Exception {
        Cipher des = Cipher.getInstance("DES");
        // DESKeySpec takes only the first 8 bytes of this 10-byte key.
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("k3y-8chars".getBytes("UTF8"))));
        String encrypted = Base64.getEncoder().encodeToString(des.doFinal("پیام محرمانه".getBytes("UTF8")));

        assertEquals("پیام محرمانه", new DesCipher("k3y-8chars").decrypt(encrypted));
    }
}
