package com.torritix.flyme.app;

import android.Manifest;

/**
 * Permissions that SplashActivity asks for at start. Its callback goes on to the next screen once
 * for each permission answered, so the list holds the one permission that it checks; the others
 * are asked for where they are used.
 */
public class Permission {
    public static final String[] INIT_PERMISSION = {Manifest.permission.RECORD_AUDIO};
}
