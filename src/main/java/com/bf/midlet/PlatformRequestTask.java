/*
 * Asks the platform to open a fixed web address through the MIDlet, printing the error if no
 * handler is found, and exits the game afterwards when exitAfter is true.
 */
package com.bf.midlet;

import javax.microedition.io.ConnectionNotFoundException;

final class PlatformRequestTask
        implements Runnable {

    private final boolean exitAfter;

    PlatformRequestTask(BF_MIDlet midlet, boolean exitAfter) {
        this.exitAfter = exitAfter;
    }

    public final void run() {
        try {
            BF_MIDlet.instance.platformRequest("http://wap.gameportal.example/?from=game");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        // The exit still happens after a failed request, because the exception is caught above.
        if (exitAfter) {
            BF_MIDlet.exitGame();
        }
    }

}
