/*
 * Reads the app's own package info to get its version name and first signing certificate, checks
 * that signature with EncryptTool, and compares dotted version strings. isSignatureValid takes the
 * signature from getSignature, pulls the public-key modulus text out through extractModulus, and
 * passes both to EncryptTool.verifySign. When either step yields null, the result stays true.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import hk.taldazo.common.tool.EncryptTool;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppVersion {
	private static final String TAG = AppVersion.class.getName();

	private static String extractModulus(String signUsers, byte[] cert) {
		String keyModulus = null;
		CertificateFactory cf;
		try {
			cf = CertificateFactory.getInstance("X.509");
			X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(cert));
			String encodedStr = c.getPublicKey().toString();
			if (!TextUtils.isEmpty(encodedStr)) {
				// The modulus is cut from the key's toString text, starting after the 9-character
				// marker "modulus: " and running to the next newline, or to the end if none
				// follows. A key text without the marker, or a certificate that fails to parse,
				// gives null.
				int pos = encodedStr.indexOf("modulus: ");
				if (pos >= 0) {
					int pos2 = encodedStr.indexOf("\n", pos);
					if (pos2 > 0) {
						keyModulus = encodedStr.substring(pos + 9, pos2);
					}
					else keyModulus = encodedStr.substring(pos + 9);
				}
			}
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return keyModulus;
	}

	public static boolean isSignatureValid(Context context) {
		boolean valid = true;
		Signature sign = getSignature(context);
		if (sign != null) {
			byte[] cert = sign.toByteArray();
			String keyModulus = extractModulus(context.getPackageName(), cert);
			if (keyModulus != null) {
				// Only a return of exactly 1 counts as valid; any other value makes the result
				// false.
				int ok = EncryptTool.verifySign(sign.toCharsString().getBytes(), keyModulus.getBytes());
				if (ok != 1) {
					valid = false;
				}
			}
		}
		return valid;
	}

	public static boolean isNewerVersion(String currentVersionName, String latestVersionName) {
		if (TextUtils.isEmpty(latestVersionName) || TextUtils.isEmpty(currentVersionName) || currentVersionName.equals(latestVersionName)) {
			return false;
		}
		// Dots are swapped for tabs so split gets a plain separator instead of the regex dot; for
		// example, "1.2.10" gives ["1", "2", "10"].
		String[] currentNumbers = currentVersionName.replace('.', '\t').split("\t");
		String[] latestNumbers = latestVersionName.replace('.', '\t').split("\t");
		try {
			for (int i = 0; i < latestNumbers.length; i++) {
				// Parts are compared one by one as integers, so "1.10" beats "1.9". If latest has
				// more parts and all shared ones match, it is newer: "1.2" against "1.2.1" returns
				// true at i = 2. A longer current, such as "1.2.1" against "1.2", falls through to
				// false.
				if (currentNumbers.length <= i) {
					return true;
				}
				int current = Integer.parseInt(currentNumbers[i]);
				int latest = Integer.parseInt(latestNumbers[i]);
				if (latest > current) {
					return true;
				}
				if (latest < current) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A non-numeric part such as "2-beta" in "1.2-beta" throws NumberFormatException and
			// counts as not newer.
			return false;
		}
		return false;
	}

	public static String getVersionName(Context context) {
		// Returns an empty string on failure, which isNewerVersion treats as not newer.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private static Signature getSignature(Context context) {
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] sign = pkgInfo.signatures;
			// Only the first signer is used.
			if (sign != null && sign.length > 0) {
				return sign[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
