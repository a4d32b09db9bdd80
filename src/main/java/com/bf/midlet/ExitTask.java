/*
 * Runs the shared runTask, then clears busy; the branch taken depends on Timer.mode, not on this
 * class.
 */
package com.bf.midlet;

final class ExitTask
        implements Runnable {

    private BF_MIDlet midlet;

    ExitTask(BF_MIDlet midlet) {
        this.midlet = midlet;
    }

    public final void run() {
        BF_MIDlet.runTask(midlet);
        midlet.busy = false;
    }
}
