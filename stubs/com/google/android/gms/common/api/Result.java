package com.google.android.gms.common.api;

/** Plain stand-in for Google Play services' API result. */
public interface Result {
}
