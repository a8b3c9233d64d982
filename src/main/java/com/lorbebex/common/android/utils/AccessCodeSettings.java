/*
 * Stores an access code in the shared application preferences together with a SHA-1 signature of
 * the code plus a fixed suffix, and later checks that the two still match. setSignedAccessCode
 * opens an editor, hands it to the static setSignedAccessCodeWithoutCommit so that callers holding
 * their own editor can batch the write, and then commits. hasCorrectSignature reads both values
 * back and recomputes the hash to compare them. A separate boolean records whether the server
 * reported a new user.
 */
package com.lorbebex.common.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbebex.common.utils.AeSimpleSha1;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * A settings class that hides AccessCode implementation/storage from the rest of the code.
 */
public class AccessCodeSettings {
	/**
	 * AccessCodes are stored as related to the application, not any particular
	 * user.
	 */
	public final static String KEY_ACCESSCODE = "web_access_code";

	/**
	 * Key for the hash kept next to the code; hasCorrectSignature compares it with a fresh hash of
	 * the stored code.
	 */
	final static String KEY_ACCESSCODE_SIGNATURE = "access_code_signature";

	public static final String KEY_IS_NEW_USER_FROM_SERVER = "new_user_from_server";
	
	private Context appContext = null;
	
	public AccessCodeSettings(Context appContext)
	{
		this.appContext = appContext;
	}
	/**
	 * @return the stored access code, or null if no access code has been entered.
	 */
	public String getAccessCode() {
		return getApplicationPreferences().getString(KEY_ACCESSCODE,null);
	}

	public void setSignedAccessCode(String accessCode) {
		SharedPreferences prefs = getApplicationPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		// Code and signature go on the same editor, so the single commit below writes both
		// together.
		setSignedAccessCodeWithoutCommit(editor, accessCode);
		editor.commit();
	}
	
	/**
	 * Does not commit: the caller must commit or apply the editor, or neither value is saved.
	 */
	public static void setSignedAccessCodeWithoutCommit(SharedPreferences.Editor editor, String accessCode){
		DebugUtils.debugLog("AccessCodeSettings","set AccessCode To "+accessCode);
		editor.putString(KEY_ACCESSCODE, accessCode);
		editor.putString(KEY_ACCESSCODE_SIGNATURE, computeSignature(accessCode));
	}
	
	public void setIsNewUserFromServer(boolean isNewUser) {
		SharedPreferences prefs = getApplicationPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_IS_NEW_USER_FROM_SERVER, isNewUser);
		editor.commit();
	}
	
	public boolean isNewUserFromServer() {
		SharedPreferences prefs = getApplicationPreferences();
		// Defaults to true, so a user counts as new until false has been stored.
		return prefs.getBoolean(KEY_IS_NEW_USER_FROM_SERVER, true);
	}

	/**
	 * Resulting string of computing SHA1 of <accesscode>+"Don't break my heart!"
	 */
	private static String computeSignature(String accessCode) {
		try {
			return AeSimpleSha1.sha1(accessCode + "Don't break my heart!");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only when hashing threw; the assertion throws only if FLAG_CRASH_ON_ASSERTIONS
		// is set, otherwise null is returned.
		DebugUtils.assertError();
		return null;
	}

	public boolean hasCorrectSignature() {
		String accessCode = getAccessCode();
		String signature = getSignature();
		// A missing code or signature fails the check, for example when no code was ever set.
		if (accessCode == null || signature == null) {
			DebugUtils.debugLog("AccessCodeSettings", "hasCorrectSignature: accessCode or signature is null.");
			return false;
		}

		return computeSignature(accessCode).equals(signature);
	}

	private String getSignature() {
		return getApplicationPreferences().getString(KEY_ACCESSCODE_SIGNATURE, null);
	}

	/**
	 * Protected, so a subclass can override where every key here is read and written.
	 */
	protected SharedPreferences getApplicationPreferences() {
		return ApplicationPreferences.getApplicationPrefs(appContext);
	}
}
