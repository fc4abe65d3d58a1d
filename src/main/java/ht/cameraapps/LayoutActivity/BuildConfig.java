package ht.cameraapps.LayoutActivity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
