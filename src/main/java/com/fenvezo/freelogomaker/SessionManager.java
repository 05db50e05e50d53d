/*
 * Persists small app settings in four private SharedPreferences files: a main file for the company
 * name and the payment, visited and first-launch flags, and separate files for the push token, a
 * tries counter and a permission flag. The constructor opens every file and its editor once, and
 * each setter reuses that editor and commits synchronously before returning. Getters read straight
 * from the files, so a value can be read back as soon as its setter returns.
 */
package com.fenvezo.freelogomaker;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref,dm_gcm_pref, permissionStatus;
	
	// Editor for Shared preferences
	SharedPreferences.Editor editor,dm_gcm_editor,editor_prefTries,editor_permissionStatus;
	
	// Context
	Context _context;
	public static boolean sentToSettings = false;
	SharedPreferences pref_tries;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;
		
	public static String PERMISSION_STATUS_KEY = "permissionStatus";

	// Shared preferences file name
	private static final String GCM_PREF_NAME = "DM_GCMPref",
			PREF_NAME = "AndroidHivePref",PREF_TRIES_NAME="TriesPref",
			PERMISSION_STATUS = "PermissiomStatus";

	private static final String COMPANY_NAME = "company";
	
	public static final String GCM_TOKEN = "gcm_token";
	
	public static String PAYMENT_STATUS = "payment";
	public static String HAS_VISITED = "has_visited";
	public static String NUM_OF_TRIES = "0";
	public static String SECONDS = "sec";	
	public static String MINUTES = "min";
	public static String HOURS = "hour";
	public static String DAY_OR_NIGHT = "dayOrNight";	
	public static String END_DATE = "endDate";
	public static String APP_LAUNCH_STATUS = "appLaunch";
	
	// Constructor
	public SessionManager(Context context) {
		// Every editor is created here and kept for the object's lifetime, so the setters below
		// never open a new one.
		this._context = context;
		dm_gcm_pref = _context.getSharedPreferences(GCM_PREF_NAME, PRIVATE_MODE);
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
		pref_tries = _context.getSharedPreferences(PREF_TRIES_NAME, PRIVATE_MODE);
		editor_prefTries = pref_tries.edit();
		permissionStatus = _context.getSharedPreferences(PERMISSION_STATUS, PRIVATE_MODE);
		editor_permissionStatus  = permissionStatus.edit();
		dm_gcm_editor = dm_gcm_pref.edit();
	}

	public void saveCompanyName(String company) {
		System.out.println("company name in shared preference: "+company);		
		editor.putString(COMPANY_NAME, company);
		editor.commit();	
	}
	
	public String getCompanyName(){
		System.out.println("company name in shared preference: "+pref.getString(COMPANY_NAME,""));		
		return pref.getString(COMPANY_NAME,"");
	}

	public void saveGCMRegId(String gcmToken) {
		System.out.println("gcmToken in saveGCMRegId: "+gcmToken);		
		dm_gcm_editor.putString(GCM_TOKEN, gcmToken);
		dm_gcm_editor.commit();	
	}
	
	public String getGcmToken(){
		System.out.println("gcmToken in getGCMRegId: "+dm_gcm_pref.getString(GCM_TOKEN,null));		
		// Returns null, not an empty string, when no token has been saved, so callers must check
		// for null.
		return dm_gcm_pref.getString(GCM_TOKEN,null);
	}
	
	public void setPaymentStatus(Boolean payment){
		editor.putBoolean(PAYMENT_STATUS, payment);
		editor.commit();
	}
	
	public Boolean getPaymentStatus(){
		return pref.getBoolean(PAYMENT_STATUS,false);
	}
	
	public void setVisitedStatus(){
		editor.putBoolean(HAS_VISITED, true);
		editor.commit();
	}
	
	public Boolean getVisitedStatus(){
		return pref.getBoolean(HAS_VISITED,false);
	}
		
	/**
	 * Clears every key in the main file, not only the payment flag, so the company name, visited
	 * flag and first-launch flag also fall back to their defaults (empty, false and true).
	 */
	public void clearPaymentStatus() {
        editor.clear();
        editor.commit();
	}

	/**
	 * Read, increment, write on the tries file: a stored 2 becomes 3, and with nothing stored the
	 * default 0 makes the first call write 1.
	 */
	public void saveTries() {
		int num_of_tries = getTries();
		num_of_tries++;
		editor_prefTries.putInt(NUM_OF_TRIES, num_of_tries);
		editor_prefTries.commit();
	}
	
	public int getTries(){
		return pref_tries.getInt(NUM_OF_TRIES, 0);
	}
	
	/**
	 * Empties the tries file, so getTries reads 0 again.
	 */
	public void clearTries(){
		editor_prefTries.clear();
		editor_prefTries.commit();
	}
	
	public void setPermissionStatus(Boolean Permission_status){
		editor_permissionStatus.putBoolean(PERMISSION_STATUS_KEY, Permission_status);
		editor_permissionStatus.commit();
	}
	
	public Boolean getPermissionStatus(){
		return permissionStatus.getBoolean(PERMISSION_STATUS_KEY,false);
	}
	
	public Boolean isAppFirstLaunch(){		
		// Defaults to true, so a first launch is reported until setAppLaunch(false) has been
		// committed.
		return pref.getBoolean(APP_LAUNCH_STATUS,true);
	}
	
	public void setAppLaunch(Boolean appLaunch){
		editor.putBoolean(APP_LAUNCH_STATUS, appLaunch);
		editor.commit();
	}

}
