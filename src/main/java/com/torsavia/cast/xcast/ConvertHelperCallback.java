package com.torsavia.cast.xcast;

/**
 * Run by ConvertHelper when the converter module has just been installed.
 */
public interface ConvertHelperCallback {
    void invoke();
}
