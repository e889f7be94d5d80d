package com.att.android.attsmartwifi;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class WiseEncryptDecrypt {
	private static final String TAG = "WiseED";
	private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	////////////////////////////////////////////////////////////////////////
	//
	// convert a byte buffer to a hex string representation
	//
	public static String convertToHex(byte[] aByteBuffer) {
		String strConverted = null;
		char aChars[];
		int iBufIdx;
		int iCharIdx;

		if ((aByteBuffer != null) && (aByteBuffer.length > 0)) {
			aChars = new char[aByteBuffer.length * 2];

			for (iBufIdx = 0; iBufIdx < aByteBuffer.length; iBufIdx++) {
				iCharIdx = iBufIdx * 2;
				aChars[iCharIdx]     = HEX_CHARS[(aByteBuffer[iBufIdx] & 0xF0) >>> 4];
				aChars[iCharIdx + 1] = HEX_CHARS[(aByteBuffer[iBufIdx] & 0x0F)];
			}

			strConverted = new String(aChars);
		}

		return(strConverted);
	}

	////////////////////////////////////////////////////////////////////
	//
	// convert a hex string byte buffer
	//
	public static byte[] convertHexStringToByteArray(String strHexString) {
		byte[] hexData = null;
		int iHexPos;
		int iHexLen;
		int idx;
		int iCurrStringPos;
		int iDigit;
		int iDigit2;


		if (strHexString != null && strHexString.length() > 0) {

			iHexLen = strHexString.length();
			hexData = new byte[iHexLen / 2];

			for (idx = 0; idx < iHexLen; idx += 2) {
				iHexPos = idx / 2;
				iCurrStringPos = idx;

				iDigit = Character.digit(strHexString.charAt(iCurrStringPos), 16);

				iDigit2 = Character.digit(strHexString.charAt(iCurrStringPos + 1), 16);

				hexData[iHexPos] = (byte)((iDigit << 4) + iDigit2);
			}
		}

		return(hexData);
	}

	/////////////////////////////////////////////////////
	//
	// get secret key specification from the seed value
	// using the key generator
	//
	public static SecretKeySpec getSecretKeySpec(String strSeedKey) throws Exception {
		SecretKeySpec  secretKeySpec = null;
		byte[]         byteBSSIDValue;
		byte[]         byteEncodedKeyValue;
		SecureRandom   rng;
		KeyGenerator   kg;

		if ((strSeedKey != null) && (strSeedKey.length() > 0)) {
			// convert string to bytes
			byteBSSIDValue = strSeedKey.getBytes();

			try {
				// seed the prng with the seed value
				rng = SecureRandom.getInstance("SHA1PRNG", "Crypto");
				rng.setSeed(byteBSSIDValue);

				// get our key generator instance
				kg = KeyGenerator.getInstance("AES");

				// initialize the key generator using the prng
				kg.init(128, rng);

				// generate the encoded key value
				byteEncodedKeyValue = kg.generateKey().getEncoded();

				// set the secret key spec value
				secretKeySpec = new SecretKeySpec(byteEncodedKeyValue, "AES");

			} catch (NoSuchAlgorithmException e1) {
				throw e1;
			}
		}

		return(secretKeySpec);
	}

	///////////////////////////////////////////////////////
	//
	// get the encrypted value of the original value
	// using the specified secret key spec
	//
	public static String getEncryptedValue(String strOrigValue, SecretKeySpec secretKeySpec) throws Exception {
		String strValue = null;
		Cipher cipher;
		byte[]  encryptedOrigValue;

		try {
			if (secretKeySpec != null && strOrigValue != null && strOrigValue.length() > 0) {
				// get cipher instance
				cipher = Cipher.getInstance("AES");

				// initialize the cipher using then encryption mode and secret key to use
				cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

				// encrypt the Original value
				encryptedOrigValue = cipher.doFinal(strOrigValue.getBytes());

				// finally convert encrypted value to a hex string
				strValue = convertToHex(encryptedOrigValue);
			} else {
				Log.i(TAG, "ECY: warn: gev: sks is null");
			}
		} catch (NoSuchAlgorithmException e2) {
			throw e2;
		} catch (NoSuchPaddingException e3) {
			throw e3;
		} catch (InvalidKeyException e4) {
			throw e4;
		} catch (BadPaddingException e5) {
			throw e5;
		} catch (IllegalBlockSizeException e6) {
			throw e6;
		}

		return(strValue);
	}

	//////////////////////////////////////////////////////
	//
	// get the Decrypted value of a value encrypted
	// with secret key spec
	//
	public static String getDecryptedValue(String strEncryptedValue, SecretKeySpec secretKeySpec) throws Exception {
		String strDecryptedValue = null;
		Cipher cipher;
		byte[]  encryptedValue;

		if ((strEncryptedValue != null) && (strEncryptedValue.length() > 0)) {
			// convert hex value to bytes
			encryptedValue = convertHexStringToByteArray(strEncryptedValue);

			try {
				if (secretKeySpec != null) {					// get cipher instance
					cipher = Cipher.getInstance("AES");

					// initialize the cipher using then decryption mode and secret key to use
					cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

					// decrypt the encrypted value
					strDecryptedValue = new String(cipher.doFinal(encryptedValue));
				} else {
					Log.i(TAG, "ECY: warn: gdv: sks is null");
				}
			} catch (NoSuchAlgorithmException e2) {
				throw e2;
			} catch (NoSuchPaddingException e3) {
				throw e3;
			} catch (InvalidKeyException e4) {
				throw e4;
			} catch (BadPaddingException e5) {
				throw e5;
			} catch (IllegalBlockSizeException e6) {
				throw e6;
			}
		}

		return(strDecryptedValue);
	}
}
