/*
 * Copies the device model and OS release string from Build into static fields once, when the class
 * loads.
 */
package com.dortaren.cloud.common;

import android.os.Build;

public final class DeviceInfo
{
    public static String model;
    public static String osVersion;
    
    static
    {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
