/*
 * Returns the Kotlin runtime's version string, or null when Kotlin classes are absent at runtime.
 */
package app.components;

import kotlin.KotlinVersion;

public abstract class VersionInfo {
    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
