/*
 * Plays an animated splash screen as a state machine driven by paint, then hands control to the
 * host. The constructor picks decoration pictures by screen width, and the first paint fixes a
 * layout mode and offsets from the screen size. Each later paint runs one step of `phase`, loading
 * that step's picture from resources and calling repaint until `phase` reaches 8. Phase 1 animates
 * logo frames, phases 2–4 add text and a background panel, phase 5 slides two pictures towards
 * each other, phase 6 pauses and phase 7 calls host.showsplash1(); a key press or touch jumps
 * straight to phase 7.
 */
package unnamed;

import Code.SafarNamaBahare;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
	/**
	 * Static so that phase 7 can reach the host that receives control.
	 */
	public static SafarNamaBahare host;
    public Image[] images;
    /**
     * Static and set on the first paint; layoutMode runs from 1 (narrow) to 4 (extra wide) and
     * selects drawing offsets in the later phases.
     */
    public static short screenWidth, screenHeight, layoutMode;
    /**
     * phase is the current animation step, starting at 1; baseY, textY and startX come from the
     * layout methods, while logoX and rightX are x positions that phases 4 and 5 move.
     */
    public short baseY, logoX, rightX, textY, startX, phase;
    /**
     * frameIndex indexes frameChars for the phase 1 logo frames; slideIndexA and slideIndexB index
     * it for the two sliding pictures of phase 5.
     */
    public short slideIndexA, slideIndexB, frameIndex;
    public boolean needsLayout;
    public static char[] frameChars;

    public SplashCanvas(SafarNamaBahare host)
    {
    	images = new Image[6];
    	phase = 1;
    	slideIndexA = 1;
    	slideIndexB = 0;
    	frameIndex = 1;
    	needsLayout = true;
    	SplashCanvas.host = host;
    	// Full screen before the width is read, so the pictures chosen below match the screen.
    	setFullScreenMode(true);
        try
        {
            // Slot 0 is always loaded and slots 1–3 depend on width: a 320-wide screen gets gus
            // and gdn but no slot 3, since 320 is below 360.
            images[0] = Image.createImage("/sl/d/bgu");
            if (getWidth() >= 480)
            {
                images[1] = Image.createImage("/sl/d/bgd");
                images[2] = Image.createImage("/sl/d/gun");
                images[3] = Image.createImage("/sl/d/gdn");
                return;
            }
            if (getWidth() > 240 & getWidth() < 480)
            {
                images[1] = Image.createImage("/sl/d/gus");
                images[2] = Image.createImage("/sl/d/gdn");
                if (getWidth() >= 360)
                    images[3] = Image.createImage("/sl/d/bgd");
            } else
            {
                images[1] = Image.createImage("/sl/d/gus");
                images[2] = Image.createImage("/sl/d/gds");
            }
        }
        catch(IOException e)
        {
            System.out.println(" *** Image File -imge background splash- not Found");
        }
    }

    public final void paint(Graphics g)
    {
        Runtime.getRuntime().gc();
        // Runs only on the first paint; clearing needsLayout afterwards keeps the white fill and
        // the layout background from being drawn again.
        if(needsLayout)
        {
            screenWidth = (short)getWidth();
            screenHeight = (short)getHeight();
            images[0].getHeight();
            // Centres a 92-pixel-wide logo, so on a 240-wide screen logoX is (240 - 92) / 2 = 74.
            logoX = (short)((screenWidth - 92) / 2);
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Exact widths map to fixed layouts, and any other width falls back by size: 400 goes
            // to layoutXWide and 300 to layoutMedium.
            switch(screenWidth)
            {
            default:
                if(screenWidth < 360)
                    layoutMedium();
                else
                    layoutXWide(g);
                break;

            case 176:
                layoutNarrow();
                break;

            case 240:
                layoutMedium();
                break;

            case 320:
            case 352:
            case 360:
                layoutWide(g);
                break;

            case 480:
                layoutXWide(g);
                break;
            }
            needsLayout = false;
        }
        switch (phase) {
        case 1:
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(254, 252, 253);
            g.fillRect(0, 0, screenWidth, screenHeight);
            switch(layoutMode)
            {
            case 1:
            case 2:
            case 3:
                // At widths of 359 and more, slot 3 is drawn as a second band at y 480.
                if (getWidth() < 359)
                {
                    g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2, (screenHeight - images[0].getHeight()) / 2, 0);
                    g.drawImage(images[1], screenWidth - images[1].getWidth(), 0, 0);
                    g.drawImage(images[2], 0, screenHeight - images[2].getHeight(), 0);
                }else
                {
                    g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2, 0, 0);
                    g.drawImage(images[3], (screenWidth - images[3].getWidth()) / 2, 480, 0);
                    g.drawImage(images[1], screenWidth - images[1].getWidth(), 0, 0);
                    g.drawImage(images[2], 0, screenHeight - images[2].getHeight(), 0);
                }
                break;
            case 4:
                g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2, 0, 0);
                g.drawImage(images[1], (screenWidth - images[1].getWidth()) / 2, 480, 0);
                g.drawImage(images[2], screenWidth - images[2].getWidth(), 0, 0);
                g.drawImage(images[3], 0, screenHeight - images[3].getHeight(), 0);
                break;
            default:
                break;
            }
            // The frame picture is reloaded into slot 5 on each paint, named by
            // frameChars[frameIndex].
            try {images[5] = Image.createImage("/sl/c/" + frameChars[frameIndex]);}
            catch (IOException e) { e.printStackTrace();}
            // Frames 1 to 3 sit at the top, and later frames drop to baseY - 25.
            if (frameIndex < 4)
                g.drawImage(images[5], logoX, 0, 0);
            else
                g.drawImage(images[5], logoX, baseY - 25, 0);
            try {Thread.sleep(5L);}
            catch (InterruptedException e) {e.printStackTrace();}
            frameIndex++;
            // Layouts 1–3 skip frame 3, so they show frames 1, 2 and 4 to 9 (eight frames), while
            // layout 4 shows all nine.
            if(layoutMode < 4 && frameIndex == 3)
                frameIndex++;
            if(frameIndex > 9)
                phase++;
            break;
        // Phases 2 to 4 each draw one picture without clearing the screen first; this one reuses
        // slot 2 for the text picture.
        case 2:
            try
            {
                images[2] = Image.createImage("/sl/d/st");
            }
            catch(IOException e)
            {
            	System.out.println(" *** Image File -imge safaryab text- not Found");
            }
            if(layoutMode <= 3)
                g.drawImage(images[2], (screenWidth - images[2].getWidth()) / 2, baseY + 110, 0);
            else
                g.drawImage(images[2], (screenWidth - images[2].getWidth()) / 2, baseY + 155, 0);
            phase++;
            break;
        case 3:
            try
            {
                images[0] = Image.createImage("/sl/d/rt");
            }
            catch(IOException e)
            {
            	System.out.println(" *** Image File -imge rahnama text- not Found");
            }
            // Layouts 2–4 shift the picture 25 pixels left of centre and lower it by a different
            // amount for each layout.
            switch(layoutMode)
            {
            case 1:
                g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2, baseY + 152, 0);
                break;
            case 2:
                g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2 - 25, baseY + 162, 0);
                break;
            case 3:
                g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2 - 25, baseY + 187, 0);
                break;
            case 4:
                g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2 - 25, baseY + 217, 0);
                break;
            default:
                break;
            }
            phase++;
            break;
        case 4:
            try
            {
                images[0] = Image.createImage("/sl/d/bgs");
            }
            catch(IOException e)
            {
            	System.out.println(" *** Image File -imge background ghermez- not Found");
            }
            g.drawImage(images[0], startX, textY, 0);
            phase++;
            // Sets up phase 5: slideIndexA counts up from 2, slideIndexB is decremented before its
            // first use (so it starts at 21), and the two x positions start 92 pixels apart.
            slideIndexA = 2;
            slideIndexB = 23;
            logoX = (short)(startX + 2);
            rightX = (short)(startX + 94);
            break;
        case 5:
            // Because of the decrement before loading, the right picture uses frameChars 21, 19 …
            // 1 while the left uses 2, 4 … 22.
            slideIndexB -= 2;
            try
            {
                images[0] = Image.createImage("/sl/s/" + frameChars[slideIndexA]);
                images[1] = Image.createImage("/sl/s/" + frameChars[slideIndexB]);
            }
            catch(IOException e)
            {
            	System.out.println(" *** Image File -imge shomal text- not Found");
            }
            // Each step moves the left picture 8 pixels right and the right one 8 pixels left;
            // over the 11 steps that take slideIndexA from 2 to 24, each moves 88 pixels.
            logoX += 8;
            g.drawImage(images[0], logoX, textY + 16, 0);
            rightX -= 8;
            g.drawImage(images[1], rightX, textY + 16, 0);
            slideIndexA += 2;
            if(slideIndexA == 24)
                phase++;
            break;
        case 6:
            try
            {
                // Blocks the paint call for 2.5 seconds before the handoff.
                Thread.sleep(2500L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            phase++;
            break;
        case 7:
            // Releases the two large pictures before control passes to the host.
            images[0] = null;
            images[1] = null;
            host.showsplash1();
            phase++;
            break;
        default:
            break;
        }
        // Each repaint drives the next phase; once phase is 8, no further repaint is requested.
        if(phase < 8)
            repaint();
    }

    /**
     * Sets the offsets for 176-pixel screens; layoutNarrow and layoutMedium draw nothing
     * themselves.
     */
    private void layoutNarrow()
    {
        baseY = 35;
        textY = 125;
        startX = 0;
        layoutMode = 1;
    }

    private void layoutMedium()
    {
        baseY = 50;
        textY = 105;
        startX = 5;
        layoutMode = 2;
    }

    /**
     * Also draws slot 0 near the bottom, 60 pixels lower than layoutXWide places it, during the
     * one-time layout paint.
     */
    private void layoutWide(Graphics g)
    {
        g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2, screenHeight - images[0].getHeight() + 60, 0);
        baseY = 75;
        textY = 290;
        startX = 200;
        layoutMode = 3;
    }

    private void layoutXWide(Graphics g)
    {
        g.drawImage(images[0], (screenWidth - images[0].getWidth()) / 2, screenHeight - images[0].getHeight(), 0);
        baseY = 190;
        textY = 505;
        startX = 210;
        layoutMode = 4;
    }

    /**
     * Any key skips to the handoff step on the next paint.
     */
    public final void keyPressed(int keyCode) {
		phase = 7;
		repaint();
    }
    public final void pointerPressed(int x, int y) {
		phase = 7;
		repaint();
	}

    /**
     * Each char is appended to a resource folder path to name one picture; phase 1 uses indices
     * 1–9 and phase 5 uses indices 1–22.
     */
    static 
    {
        frameChars = (new char[] {
            '0', 's', 'n', 'o', 'j', '9', 'h', 'v', 'p', '3', 
            'l', 'x', 'q', '7', 'u', 'b', 'g', 'm', 'k', 'c', 
            'r', 'i', '5'
        });
    }
}
