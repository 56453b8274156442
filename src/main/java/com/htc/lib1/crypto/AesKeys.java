/*
 * Creates a new random 256-bit AES secret key through the JCE KeyGenerator, seeded by a fresh
 * SecureRandom.
 */
package com.htc.lib1.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AesKeys {

	public static SecretKey generateAesKey() {
		final SecureRandom srand = new SecureRandom();
		final KeyGenerator kgen;
		try {
			kgen = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// Returns null when no AES provider exists, so callers must check the result.
			return null;
		}

		kgen.init(256, srand);
		return kgen.generateKey();
	}
}
