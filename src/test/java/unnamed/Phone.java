package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs the MIDlet in MicroEmulator's headless mode, in this JVM, and drives the current screen as
 * the phone would. Everything the program prints is kept in {@link #log}.
 */
public final class Phone {
    /**
     * Key codes the MIDlet receives for the arrows, select and the two soft keys.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT1 = -6, SOFT2 = -7;

    /**
     * Filled by Tee. Read it through printed(), which takes the same lock.
     */
    public static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /** The URLs the MIDlet asked the phone to handle, such as "tel:115". */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The emulator is started only once per JVM. Later starts go through restart.
     */
    private static boolean started;

    private Phone() {
    }

    /** Starts the emulator once per JVM with a w x h screen, as the phone starts the MIDlet. */
    public static synchronized void start(int w, int h) {
        if (started) {
            return;
        }
        started = true;
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Console output is kept, and every byte is also copied into log, so tests can search it
        // for failures.
        System.setOut(new PrintStream(new Tee(out), true));
        System.setErr(new PrintStream(new Tee(err), true));
        // A message holding "URL: " counts as a request. Everything after those five characters is
        // recorded.
        Message.addListener((level, title, text, thrown) -> {
            int at = text.indexOf("URL: ");
            if (at >= 0) {
                requests.add(text.substring(at + 5));
            }
        });
        restart(w, h);
    }

    /** Starts the MIDlet anew in a fresh emulator with a w x h screen and an empty record store. */
    private static void restart(int w, int h) {
        Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "" + w, "" + h, "Code.SafarNamaBahare"});
        waitFor(SplashCanvas.class);
    }

    /** True once the MIDlet has ended. */
    public static boolean ended() {
        return MIDletBridge.getMIDletContext(SplashCanvas.host) == null;
    }

    /** Starts the MIDlet anew and skips the start screens; a first run shows the membership screen. */
    public static Displayable fresh(int w, int h) {
        if (started) {
            restart(w, h);
        } else {
            start(w, h);
        }
        // Two selects pass the two start screens. A first run then shows the membership screen,
        // otherwise the menu.
        key(SELECT);
        waitFor(SecondSplashScreen.class);
        key(SELECT);
        return waitForAny(EmailEntryCanvas.class, ThumbnailCanvas.class);
    }

    /**
     * Goes to a fresh main menu; a first start goes through the start screens and leaves the
     * membership screen of the first run by its back key.
     */
    public static ThumbnailCanvas startToMenu(int w, int h) {
        if (!started) {
            if (fresh(w, h) instanceof EmailEntryCanvas) {
                // Back leaves the membership screen for the menu.
                key(SOFT1);
            }
        } else {
            // Runs on the event thread, in turn with the MIDlet's own paints and keys.
            serially(() -> SplashCanvas.host.showMainMenu());
        }
        return (ThumbnailCanvas) waitFor(ThumbnailCanvas.class);
    }

    /** From a fresh main menu, moves to item n (1 to 12) and selects it. */
    public static void open(int n) {
        // Items run right to left, so n - 1 LEFTs move from item 1 to item n.
        for (int i = 1; i < n; i++) {
            key(LEFT);
        }
        key(SELECT);
    }

    public static Displayable current() {
        return Display.getDisplay(SplashCanvas.host).getCurrent();
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(SplashCanvas.host).getDisplayAccess();
    }

    /**
     * Runs the task on the emulator's event thread, in turn with its paints and key events. Does
     * nothing once the MIDlet has ended.
     */
    public static void serially(Runnable task) {
        // Lets events posted just before reach the event thread first.
        pause(30);
        final Throwable[] failed = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        try {
            // Once the MIDlet has ended, a NullPointerException here returns quietly. Otherwise it
            // is rethrown.
            Display.getDisplay(SplashCanvas.host).callSerially(() -> {
                try {
                    task.run();
                } catch (Throwable t) {
                    // Kept and rethrown on the test thread, where JUnit reports it.
                    failed[0] = t;
                }
                done.countDown();
            });
        } catch (NullPointerException e) {
            if (ended()) {
                return;
            }
            throw e;
        }
        // Also stops waiting when the MIDlet ends, since the task may then never run.
        until(() -> done.getCount() == 0 || ended(), "the event thread");
        if (failed[0] != null) {
            throw new AssertionError("failed on the event thread", failed[0]);
        }
    }

    /** Paints the current screen into a new image, as the phone's next frame. */
    public static Image frame() {
        final Image[] img = new Image[1];
        serially(() -> {
            Displayable d = current();
            img[0] = Image.createImage(d.getWidth(), d.getHeight());
            // paint is found by name and given the Graphics of a new image the size of the screen.
            call(d, "paint", new Class[]{Graphics.class}, img[0].getGraphics());
        });
        return img[0];
    }

    public static void key(int code) {
        access().keyPressed(code);
        access().keyReleased(code);
        // The empty task returns only after the event thread has handled the press and release.
        serially(() -> { });
    }

    public static void tap(int x, int y) {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        serially(() -> { });
    }

    /** Presses at one point, drags in steps to another and releases there. */
    public static void drag(int x0, int y0, int x1, int y1, int steps) {
        access().pointerPressed(x0, y0);
        for (int i = 1; i <= steps; i++) {
            // Step i lies i/steps of the way, with integer division. For example, x 100 to 180 in
            // 4 steps gives 120, 140, 160, 180.
            access().pointerDragged(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            serially(() -> { });
        }
        access().pointerReleased(x1, y1);
        serially(() -> { });
    }

    /** Waits until the current screen is of the given class; fails after 20 seconds. */
    public static Displayable waitFor(Class<?> k) {
        return waitForAny(k, k);
    }

    public static Displayable waitForAny(Class<?> a, Class<?> b) {
        until(() -> a.isInstance(current()) || b.isInstance(current()), "a " + a.getSimpleName());
        return current();
    }

    /** Waits until the condition holds; fails after 20 seconds. */
    public static void until(BooleanSupplier condition, String what) {
        // A bound of 20 s. The failure names what was awaited and the current screen.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + what + "; the screen is " + current());
            }
            pause(20);
        }
    }

    /** The words of the page a text page has loaded, word gaps as spaces. */
    public static String words(Displayable page) {
        return new String(((BalloonFactory) page).pageText).replace('\u00f3', ' ');
    }

    /** How many pixels of the image have the colour. */
    public static int count(Image img, int rgb) {
        int[] px = new int[img.getWidth() * img.getHeight()];
        img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        int n = 0;
        for (int p : px) {
            // Alpha is masked off, so rgb is given as 0xRRGGBB.
            if ((p & 0xFFFFFF) == rgb) {
                n++;
            }
        }
        return n;
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static String printed() {
        synchronized (log) {
            return new String(log.toByteArray());
        }
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = target.getClass().getMethod(name, types);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Reports the exception thrown inside the called method, not the reflection wrapper.
            throw new AssertionError(name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes every byte both to log and to the stream it wraps.
     */
    private static final class Tee extends java.io.OutputStream {
        private final PrintStream to;

        Tee(PrintStream to) {
            this.to = to;
        }

        public void write(int b) {
            synchronized (log) {
                log.write(b);
            }
            to.write(b);
        }
    }
}
