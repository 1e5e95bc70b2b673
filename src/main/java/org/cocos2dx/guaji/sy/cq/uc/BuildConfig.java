package org.cocos2dx.guaji.sy.cq.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
