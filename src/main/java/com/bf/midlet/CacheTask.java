package com.bf.midlet;

import unnamed.GameUtil;

final class CacheTask
        implements Runnable {

    /**
     * The midlet argument is not kept; run only calls GameUtil.loader.load.
     */
    CacheTask(BF_MIDlet midlet) {
    }

    public final void run() {
        GameUtil.loader.load();
    }
}
