// Stand-in for the RC4 helper the license code uses: it hands the work on to the JDK's
// "ARCFOUR" cipher.
package encode;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4 {
	private byte[] key;

	public void setKey(byte[] key) {
		this.key = key.clone();
	}

	/**
	 * Runs the key stream over the bytes from its start. RC4 is symmetric, so the same call
	 * decrypts what it encrypted.
	 */
	public byte[] encrypt(byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return cipher.doFinal(data);
	}
}
