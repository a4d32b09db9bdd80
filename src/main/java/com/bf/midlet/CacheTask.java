package com.bf.midlet;

import unnamed.Engine;

final class CacheTask
        implements Runnable {

    /**
     * The midlet argument is not kept; run only calls Engine.loader.load.
     */
    CacheTask(BF_MIDlet midlet) {
    }

    public final void run() {
        Engine.loader.load();
    }
}
