/*
 * Draws a full-screen five-entry menu and handles keys and touches for it. paint draws a white
 * background, a tiled bottom bar with two buttons, a background chosen by SplashCanvas.layoutMode,
 * and a highlight image at highlightY. UP and DOWN keys move the highlight, and FIRE stores the
 * chosen digit in PersianTextInput.currentText before calling sender.sendAsync. Key code -6 hands
 * control back to the main menu. Touches are turned into the same key codes or into a direct
 * selection.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {

	public SmsSender sender;
	public boolean exiting = false;

	public short x;
	/**
	 * highlightY always equals 28 + 40 * selectedIndex, so index 1 gives 68 and index 5 gives 228.
	 */
	public short highlightY = 68;
	public short selectedIndex = 1;
	public short animFrame = 1;
	public Image[] images;
	/**
	 * While true, each paint advances the splash animation by one frame.
	 */
	public static boolean splashRunning = false;

	public GameCanvas() {
		images = new Image[4];
		splashRunning = false;
		System.gc();
		setFullScreenMode(true);
		sender = new SmsSender();
		try {
			ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
			ResourceLoader.buttonImages[2] = Image.createImage("/n/sdk");
			images[0] = Image.createImage("/n/oo");
			images[1] = Image.createImage("/n/rbc");
			images[2] = Image.createImage("/x/11/p/sf");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		if (!exiting) {
			System.gc();
			g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
			// Tiles buttonImages[0] every 60 pixels along the bottom 20-pixel strip.
			for (x = 0; x < SplashCanvas.screenWidth; x += 60) {
				g.drawImage(ResourceLoader.buttonImages[0], x, SplashCanvas.screenHeight - 20, 0);
			}
			g.drawImage(ResourceLoader.buttonImages[1], 2, getHeight() - 19, 0);
			g.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2, getHeight() - 19, 0);
			// Modes 1 and 2 draw the top background, and modes 3 and 4 draw four quadrants. Any
			// other mode draws no background.
			switch (SplashCanvas.layoutMode) {
				case 1:
				case 2:
					drawTopBackground(g);
					break;
				case 3:
				case 4:
					drawFullBackground(g);
			}
			g.drawImage(images[2], 5, getHeight() - images[2].getHeight() - 30, 0);
			g.drawImage(images[0], getWidth() - images[0].getWidth() - 10, 10, 0);
			g.drawImage(images[1], getWidth() - 40, highlightY, 0);
			System.gc();
			// For frames 1 to 7, paint loads the frame image, sleeps 100 ms, draws it centred and
			// calls repaint to schedule the next frame. At frame 8 it draws nothing, blocks for
			// 1800 ms and clears the flag, so later paints skip the splash.
			if (splashRunning) {
				if (animFrame <= 7) {
					try {
						images[3] = Image.createImage("/n/j" + SplashCanvas.frameChars[animFrame]);

						try {
							Thread.sleep(100L);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					} catch (IOException ioe) {
						System.out.println(" *** Image File -load wait2- not Found");
					}
					g.drawImage(images[3], (getWidth() - images[3].getWidth()) / 2, (getHeight() - images[3].getHeight()) / 2, 0);
				}
				repaint();
				if (animFrame == 8) {
					try {
						Thread.sleep(1800L);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
					splashRunning = false;
				}
				animFrame++;
			}
		}
	}

	private static void drawTopBackground(Graphics g) {
		g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
		g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
		// The second background image is placed under the first only on screens taller than 320
		// pixels.
		if (SplashCanvas.screenHeight > 320) {
			g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
		}
	}

	private static void drawFullBackground(Graphics g) {
		g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
		g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
		// Four tiles of 240 by 320 pixels fill a 480 by 640 area.
		g.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
		g.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
		g.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		if (gameAction == Canvas.DOWN) {
			moveDown();
		}
		if (gameAction == Canvas.UP) {
			moveUp();
		}
		if (gameAction == Canvas.FIRE | gameAction == Canvas.KEY_NUM5) {
			confirmSelection();
		}
		if (keyCode == -6) {
			exitToMenu();
		}
		System.gc();
		this.repaint();
	}

	private void moveDown() {
		if (selectedIndex < 5) {
			highlightY += 40;
			selectedIndex++;
		}
	}

	private void moveUp() {
		if (selectedIndex > 1) {
			highlightY -= 40;
			selectedIndex--;
		}
	}

	private void confirmSelection() {
		switch (selectedIndex) {
			case 1:
				PersianTextInput.currentText = "1";
				break;
			case 2:
				PersianTextInput.currentText = "2";
				break;
			case 3:
				PersianTextInput.currentText = "3";
				break;
			case 4:
				PersianTextInput.currentText = "4";
				break;
			case 5:
				PersianTextInput.currentText = "5";
				break;
		}
		// The digit for the current selection is stored before sendAsync is called.
		sender.sendAsync();
	}

	private void exitToMenu() {
		// With exiting set, both paint and pointerPressed do nothing.
		exiting = true;
		images[0] = null;
		images[1] = null;
		images[2] = null;
		SplashCanvas.host.showMainMenu();
	}

	public final void pointerPressed(int x, int y) {
		if (!exiting) {
			if (y > getHeight() - 29) {
				// In the bottom 29 pixels, a touch near the centre button, from 50 pixels left of
				// it to 5 pixels right of it, acts as key -5. A touch near the left button acts as
				// key -6.
				if (x > (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 - 50 & x < (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 + ResourceLoader.buttonImages[2].getWidth() + 5) {
					keyPressed(-5);
				} else if (x < ResourceLoader.buttonImages[1].getWidth() + 10) {
					keyPressed(-6);
				}
			} else if (y > 60 & y < images[0].getHeight() + 15 & x > getWidth() - images[0].getWidth() - 60) {
				// A touch at y = 100 gives (100 - 20) / 40 = 2, which puts highlightY at 108.
				selectedIndex = (short) ((y - 20) / 40);
				highlightY = (short) (28 + (40 * selectedIndex));
				this.repaint();
			}
		}
	}
}
