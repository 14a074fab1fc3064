/*
 * Runs the host's showTextPage on a new thread.
 */
package unnamed;

public final class LoadThread extends Thread {
    public final void run() {
        SplashCanvas.host.showTextPage();
    }
}
