package com.google.android.gms.common;
// Stand-in for Google Play services' ConnectionResult (not served here).

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
