/*
 * A loading screen: a thread started from showNotify reloads frame images from resources, sleeps
 * 25 ms and repaints, while paint centres the current frame on a near-white fill. The loop runs
 * while the static running flag is true, and then the thread ends.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GcScreen extends Canvas implements Runnable {

    public static boolean running = true;


    public Image loadingImage;


    /**
     * Next frame number to load; the constructor has already loaded frame 1.
     */
    public short frameIndex = 2;


    public GcScreen() {

        System.gc();
        try {
            loadingImage = Image.createImage("/g/l1");
        } catch (Exception ex) {
            System.out.println(" *** Image File -load wait- not Found");
        }
    }

    public final void paint(Graphics g) {
        g.setColor(253, 253, 253);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(loadingImage, (getWidth() - loadingImage.getWidth()) / 2, (getHeight() - loadingImage.getHeight()) / 2, 0);
    }

    private Thread animation;

    public final void showNotify() {
        // Showing the screen again starts no second animation thread while the first still runs.
        if (animation == null || !animation.isAlive()) {
            animation = new Thread(this);
            animation.start();
        }
    }

    public final void run() {

        while (running) {

            try {
                // Each pass replaces the shown image with the next frame before the repaint.
                loadingImage = Image.createImage("/g/l" + frameIndex);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                repaint();
                System.gc();
            } catch (IOException e) {
                System.out.println(" *** Image File -load wait2- not Found");
            }


            // Frames count up to 16 and then wrap to 1, so after the first pass the cycle runs
            // from 1 to 16.
            if (frameIndex < 16) {
                frameIndex++;
            } else {
                frameIndex = 1;
            }
        }
        System.gc();
    }
}
