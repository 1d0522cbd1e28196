/*
 * Holds a data collection flag next to a preferences file in device-protected storage. The flag
 * starts from readDefaultEnabled, which returns false, and no method here changes it, so
 * isDataCollectionEnabled returns false.
 */
package consent;

import app.components.Dependency;

import android.content.Context;
import android.content.SharedPreferences;

public class DataCollectionConfig {

  private final Context context;

  private final SharedPreferences preferences;

  private final Dependency dependency;

  private boolean dataCollectionEnabled;

  public DataCollectionConfig(Context context, String persistenceKey, Dependency dependency) {
    this.context = resolveContext(context);
    // The preference file name is a fixed prefix plus persistenceKey, so each key gets its own
    // file.
    this.preferences = this.context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
    this.dependency = dependency;
    this.dataCollectionEnabled = readDefaultEnabled();
  }

  private static Context resolveContext(Context context) {
    return androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(context);
  }

  private boolean readDefaultEnabled() {
    return false;
  }

  private boolean readManifestEnabled() {
    return false;
  }

  public synchronized boolean isDataCollectionEnabled() {
    return this.dataCollectionEnabled;
  }
}
