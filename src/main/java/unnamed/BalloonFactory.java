/*
 * Shows one page of scrollable rich text inside a framed layout. Around it sit a bottom bar with
 * exit, help and optional call buttons, a slide-down dialog for picking text size and color, and a
 * full-screen help image. The constructor loads the font, the text for the current Level page and
 * sub-page, and the layout images. paint draws the frame through one of three layout routines and
 * then the text through RichTextRenderer, whose returned ViewState gates scrolling. Key and
 * pointer handlers change scrollOffset, the static fontSize and paletteIndex, or Level.subPage,
 * reloading text where needed. run steps bannerY on its own thread while paint reads it, and
 * goBack or openHelp mark the canvas disposed before handing control to a SplashCanvas.host
 * screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that startThread can run the banner slide-in on a separate thread while
 * key and pointer events keep arriving.
 */
public final class BalloonFactory extends Canvas implements Runnable
{
		public RichTextRenderer font;
		/**
		 * Static, so the chosen size carries over to the next page opened; the constructor and
		 * cycleFont build the font file name from it, and only 13, 15 and 17 are handled.
		 */
		public static short fontSize = 13;
    public char[] pageText;
    /**
     * Replaced on every full paint by the renderer's result; its moreAbove and moreBelow flags
     * gate key and drag scrolling, and its lineCount and visibleLines size the thumb.
     */
    public ViewState scrollState;
    public Image pageImage;
    public Image labelImage;
    /**
     * Line offset passed to the renderer; it moves in step with thumbOffset, the thumb's pixel
     * offset on the scroll track, one unit per line.
     */
    public int scrollOffset;
    public int thumbOffset;
    /**
     * Thumb length in pixels, set once per loaded text on its first full frame.
     */
    public int scrollBarLength;
    /**
     * Side bars are the left and right margins of the text area; layouts 3 and 4 widen both to 45
     * and 80, and itemOffsetY is where the text starts vertically.
     */
    public int rightBar = 22;
    public int bottomPad = 1;
    public int leftBar = 22;
    public int itemOffsetY = 40;
    public int contentWidth;
    public int contentHeight;
    /**
     * Y of the last pointer press outside the bars and the tab, or -1 before any; drags compare
     * against it to pick the scroll direction.
     */
    public int pressY;
    public int dragX;
    public int dragY;
    /**
     * Together with loadAttempts this bounds when loadPages reads text: only a loadAttempts value
     * from 1 to maxRetries lets it load.
     */
    public int maxRetries;
    public int loadAttempts;
    /**
     * Level.subPage at construction, put back when goBack returns to the second sub menu, because
     * the page arrows change Level.subPage.
     */
    public short savedSubPage;
    /**
     * ThumbnailCanvas.state at construction; the page arrows work only while it is below 6.
     */
    public short mode;
    /**
     * Top of the dialog banner image; negative values keep most of it above the screen, and run
     * steps it up to 0.
     */
    public short bannerY;
    /**
     * Y of the size marker in the dialog; markerY is the same for the color marker.
     */
    public short fontOffsetY;
    public short markerY;
    /**
     * Counts drag events toward a scroll step: five in one direction move the text one line.
     */
    public short dragStep;
    /**
     * disposed stops painting and most input once the canvas has handed off; helpShown covers
     * everything with the help image; dialogOpen keeps the dialog drawn; bannerVisible is true
     * only while the banner slides in.
     */
    public boolean disposed;
    public boolean helpShown;
    public boolean dialogOpen;
    public boolean bannerVisible;
    /**
     * Slot 0 help image, 1 help button, 2 dialog marker, 3 dialog banner; the constructor fills
     * only slots 1 and 3, openHelp fills slot 0 and opening the dialog fills slot 2.
     */
    public Image[] images;
    public int[] palette;
    /**
     * Static index into palette, kept across pages like fontSize.
     */
    public static int paletteIndex = 1;
    /**
     * Set whenever new text is loaded so the next full paint measures the thumb.
     */
    public boolean firstFrame;
    /**
     * Loop counter for tiling the bottom bar, kept as a field.
     */
    public short tileX;

    /**
     * Captures the current page state, measures the text area, loads the font and the page text,
     * then the layout and button images; an IOException stops image loading at the failing image
     * and is only logged.
     */
    public BalloonFactory(){
      this.scrollState = new ViewState();
      this.thumbOffset = 0;
      this.pressY = -1;
      this.dragX = -1;
      this.dragY = -1;
      this.savedSubPage = Level.subPage;
      this.mode = ThumbnailCanvas.state;
      this.bannerY = -186;
      this.disposed = false;
      this.helpShown = false;
      this.dialogOpen = false;
      this.bannerVisible = false;
     
      
      this.images = new Image[4];
      this.palette = new int[] {
        0,			//Black
        16777215,		//White
        3368448,		//Dark green
        281415,			//Dark teal
        10355730,		//Dark red
        13395507,		//Orange
        5375107,		//Purple
        13408563};		//Gold
        
        this.firstFrame = true;
        this.scrollOffset = 0;
        this.rightBar = 22;
        this.bottomPad = 1;
        this.leftBar = 22;
        this.itemOffsetY = 40;
        // The text area is the screen minus the side bars and the top offset; on a 240x320 screen
        // it is 240-22-22 = 196 wide and 320-40-1 = 279 high.
        this.contentWidth = SplashCanvas.screenWidth - this.leftBar - this.rightBar;
        this.contentHeight = SplashCanvas.screenHeight - this.itemOffsetY - this.bottomPad;
        this.maxRetries = 21;

        /*
         *  ----------------------------------------------
         *  Font Initializer
         *  ----------------------------------------------
         */

        this.loadAttempts = 1;
        // Requests a collection before the font and the text file are read.
        System.gc();
        // Only sizes 13, 15 and 17 create a renderer; for any other value font stays null.
        switch(fontSize)
			    {
				    case 13:
					    font = new RichTextRenderer("/Font/BTraffic.13.mf"); fontOffsetY = 1; break;	
				    case 15:
					    font = new RichTextRenderer("/Font/BTraffic.15.mf"); fontOffsetY = 26; break;
            case 17:
					    font = new RichTextRenderer("/Font/BTraffic.17.mf");fontOffsetY = 49; break; 
							
			    }
          // Must follow the font creation, because loadPages stores the page images on the font
          // object.
          this.loadPages();
          
                    try {
                  // Picks the page frame image by layout; layouts 3 and 4 also widen both side
                  // bars and recompute the text width, while 1 and 2 keep the 22 px bars.
                  switch(SplashCanvas.layoutMode)
                      {
                              case 1:
                              case 2:
                                  this.pageImage = 
                                      Image.createImage("/n/mf/t" + SplashCanvas.frameChars[1]);
                                  break;
                              case 3:
                                  this.pageImage = 
                                      Image.createImage("/n/mf/t" + SplashCanvas.frameChars[2]);
                                  this.leftBar = this.rightBar = 45;
                                  this.contentWidth = SplashCanvas.screenWidth - this.leftBar - this.rightBar;
                                  break;
                              case 4:
                                  this.pageImage = 
                                      Image.createImage("/n/mf/t" + SplashCanvas.frameChars[3]);
                                  this.leftBar = this.rightBar = 80;
                                  this.contentWidth = SplashCanvas.screenWidth - this.leftBar - this.rightBar;
                                  break;
                      }
                  
                  // State 6 gets its own help button image.
                  if(ThumbnailCanvas.state == 6) this.images[1] = Image.createImage("/n/mk");
                  else this.images[1] = Image.createImage("/n/hk");
                  
                  // The title label is a vertical strip of rows that the draw routines scroll by
                  // page: states 1 and 5 use one image per Level.currentPage from 1 to 5, state 11
                  // one image for the whole state. Other states get no label and load the exit
                  // button image; for 1, 5 and 11 paint draws whatever buttonImages[1] already
                  // holds.
                  if(ThumbnailCanvas.state==1 | ThumbnailCanvas.state==5){
                     switch(Level.currentPage){
                       case 1: case 2: case 3: case 4: case 5: this.labelImage = Image.createImage("/n/m" + SplashCanvas.frameChars[ThumbnailCanvas.state] + SplashCanvas.frameChars[Level.currentPage]);    break;
                         }
                       }else if(ThumbnailCanvas.state==11)
                          {
                          this.labelImage = Image.createImage("/n/m" + SplashCanvas.frameChars[ThumbnailCanvas.state]);    //Sub Menu2
                         }else{  //History
                          switch(ThumbnailCanvas.state){
                            case 6:
                                // State 6 restarts at the first page and sub-page.
                                Level.subPage = 1;
                                Level.currentPage = 1;
                                ThumbnailCanvas.state=6; 
                                break;
                            }//Exit Button
                                  ResourceLoader.buttonImages[1] = Image.createImage("/n/bk");
                                  }
               // Dialog banner image, drawn in every frame that is not the help screen.
               this.images[3] = Image.createImage("/n/st");
               // Call button only for states 5 and 10, the states in which callPhone dials.
               if(ThumbnailCanvas.state==5){ResourceLoader.buttonImages[2] = Image.createImage("/n/t");}
               if(ThumbnailCanvas.state==10){ ResourceLoader.buttonImages[2] = Image.createImage("/n/t2"); }


                }catch (IOException e1)
                  {
                      System.out.println(" *** Image File -Text Page- not Found");
                  }
          System.gc();
				  // Sets the size marker's row again to the value chosen alongside the font above.
				  switch(fontSize)
					{
					  case 13:fontOffsetY = 1; break;
					  case 15:fontOffsetY = 26; break;
					  case 17:fontOffsetY = 49; break;
					}
        
        // Color marker row: 23 px per palette entry starting at 3, so the starting index 1 gives
        // 26.
        this.markerY = (short)(3 + 23 * paletteIndex);
        
        // The text color is set on the renderer class, not on this font instance.
        RichTextRenderer.setColor(this.palette[paletteIndex]);
    }

    /**
     * Draws one of three screens: the help image, the banner sliding over the previous picture, or
     * the full page with text, scroll bar and the closed or open dialog; nothing is drawn once
     * disposed.
     */
    public final void paint(final Graphics g) {
        if (!this.disposed) {
            if (this.helpShown) {
                g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
                // Help image centered, followed by the bottom strip and exit button so the help
                // can be left.
                g.drawImage(
                    this.images[0], 
                    (SplashCanvas.screenWidth - this.images[0].getWidth()) / 2, 
                    (SplashCanvas.screenHeight - this.images[0].getHeight()) / 2, 
                    0);
                
                g.setColor(220, 220, 220);
                // The light rounded strip starts 21 px above the bottom; its height runs past the
                // screen edge and is cut off there.
                g.fillRoundRect(0, SplashCanvas.screenHeight - 21,
                    SplashCanvas.screenWidth, SplashCanvas.screenHeight - 2, 20, 20);
		g.drawImage(ResourceLoader.buttonImages[1], 2, this.getHeight() - 19,
                    0);//Exit Button
                
                
            }else{
//------------------------------------------------------------------------------------------
                if (!this.bannerVisible) {
                    System.gc();
                    g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);			//Clear Clip
                    
                    g.setColor(255, 255, 255);
                                g.fillRect(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight); //Clear Window
                    
                    
                                //----------------- Draw Bottom Bar
                                for(this.tileX = 0; this.tileX < SplashCanvas.screenWidth; this.tileX += 60) {
                                  // The bottom bar image is tiled every 60 px across the width.
                                  g.drawImage(ResourceLoader.buttonImages[0], this.tileX,
                                                          SplashCanvas.screenHeight - 20, 0);
                                }
                    
                     g.drawImage(ResourceLoader.buttonImages[1], 2, this.getHeight() - 19, 0);//Exit Button
                     // Help button right-aligned, 5 px from the edge.
                     g.drawImage(this.images[1], (SplashCanvas.screenWidth - this.images[1].getWidth()) - 5, this.getHeight() - 19, 0); //Help Button
                    
                        if(ThumbnailCanvas.state==5 | ThumbnailCanvas.state==10){ 
                     // Call button centered in the bar, only in the states that load it.
                     g.drawImage(ResourceLoader.buttonImages[2], (SplashCanvas.screenWidth-ResourceLoader.buttonImages[2].getWidth())/2, this.getHeight()-19, 0);//Call Button
                        }
                    
                    // Layout routines run before the text, since drawStyle2 and drawStyle3 may
                    // change itemOffsetY and contentHeight that drawText uses in this same frame.
                    switch(SplashCanvas.layoutMode) //Begin Layout Selector
                        {
                                case 1:
                                case 2:
                                        this.drawStyle1(g);
                                        break;
                                case 3:
                                        this.drawStyle2(g);
                                        break;
                                case 4:
                                        this.drawStyle3(g);
                                        break;
                        }
                    
                    
                    g.setColor(25, 255, 25);
                    // The text clip runs from y 40 down to 20 px above the bottom, keeping text
                    // off the title area and the button bar.
                    g.setClip(0, 40, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 60);
                    // The returned state's moreBelow and moreAbove flags decide whether scrolling
                    // forward or back is allowed. One line height is left free at the bottom.
                    this.scrollState = this.font.drawText(
                      g, this.leftBar, this.itemOffsetY, this.contentWidth, 
                      this.contentHeight - RichTextRenderer.getLineHeight(),
                      true, this.scrollOffset, this.pageText, false);
                    
                    System.gc();
                    // The thumb length is set on the first frame of each text: 165 minus the lines
                    // beyond the visible ones. Example: lineCount 30 and visibleLines 10 give 165-20 = 145, so the
                    // 1 px moves per scroll step can cover the track.
                    if (this.firstFrame) {
                      this.scrollBarLength = this.scrollState.lineCount - this.scrollState.visibleLines;
                        this.scrollBarLength =  165-this.scrollBarLength;
                       
                    }
                    // Cleared after the first full frame so scrolling never resizes the thumb;
                    // loadPages sets it again for new text.
                    this.firstFrame = false;
                    
                    
                    // Scroll bar only on screens wider than 220 px: a 163 px track at x 19 from y
                    // 45, with the thumb shifted down by thumbOffset.
                    if(this.getWidth()>220){
                    g.setClip(17,40,5,210);
                                        g.setColor(230, 230, 230); 
                    g.fillRoundRect(19,45, 1, 163,7, 7);
                                        g.setColor(255, 255, 255); 
                    g.fillRoundRect(18,45 + this.thumbOffset, 3, this.scrollBarLength, 7, 7);
                    }
                    
                    // Open dialog: banner at its slid-in position, the size marker 5 px in from
                    // the banner's left edge at fontOffsetY and the color marker 198 px in at
                    // markerY.
                    if (this.dialogOpen) {
                        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
                        //Font Dialog
                        g.drawImage(this.images[3],
                            (SplashCanvas.screenWidth - this.images[3].getWidth()) / 2, bannerY, 0);
                        // Both markers are the same image, drawn twice.
                        g.drawImage(this.images[2],(SplashCanvas.screenWidth-this.images[3].getWidth())/2+5, this.fontOffsetY,0);
                        g.drawImage(this.images[2],(SplashCanvas.screenWidth-this.images[3].getWidth())/2+198, this.markerY,0);
                        
                        //Exit Button
                        g.setColor(220, 220, 220);
                        g.fillRoundRect(0, SplashCanvas.screenHeight - 21,
                                SplashCanvas.screenWidth, SplashCanvas.screenHeight - 2 , 20, 20);
                        
                                                
                        g.drawImage(ResourceLoader.buttonImages[1], 2,
                            this.getHeight() - 19, 0);
                    } else {
                        // Closed dialog: the banner sits at -186 and is clipped to the top 20 px,
                        // so only its rows 186 to 205 can appear, as a tab at y 0 to 19.
                        g.setClip(0, 0, SplashCanvas.screenWidth, 20);
                        this.bannerY = -186;
                        g.drawImage(this.images[3],
                            (SplashCanvas.screenWidth - this.images[3].getWidth()) / 2, 
                            this.bannerY, 0);
                    }
                } else {
//------------------------------------------------------------------------                     
                
           // Font dialog sliding in

                        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);
                        
                        // While run slides the banner in, only the banner and the exit strip are
                        // redrawn, at the bannerY run last set.
                        g.drawImage(this.images[3],
                            (SplashCanvas.screenWidth - this.images[3].getWidth()) / 2, bannerY, 0);
                        
                        //Exit Button
                        g.setColor(220, 220, 220);
                        g.fillRoundRect(0, SplashCanvas.screenHeight - 21,
                                SplashCanvas.screenWidth, SplashCanvas.screenHeight - 2 , 20, 20);
                        g.drawImage(ResourceLoader.buttonImages[1], 2,
                            this.getHeight() - 19, 0);
                    
                } 
            }
   
        }
    }

    /**
     * Layouts 1 and 2: the frame image centered at the top, one background tile below y 320 on
     * taller screens, then the title label seen through a 200x28 window.
     */
    private void drawStyle1(final Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        
       
        g.drawImage(this.pageImage, (SplashCanvas.screenWidth - this.pageImage.getWidth()) / 2, 0, 0);
        if (SplashCanvas.screenHeight > 320) {
            g.drawImage(ResourceLoader.backgroundImages[1], 0, 320, 0);
        }
        g.setClip((SplashCanvas.screenWidth - this.pageImage.getWidth()) / 2 + 15, 10, 200, 28);
        
        if(ThumbnailCanvas.state==1 | ThumbnailCanvas.state==5){
        // The label holds one 40 px row per sub-page and is right-aligned in a 180 px box;
        // shifting it up by (subPage-1)*40 brings the current row into the window, so sub-page 3
        // draws it at y -80.
        g.drawImage(this.labelImage,(SplashCanvas.screenWidth-this.pageImage.getWidth())/2+30+(180-this.labelImage.getWidth()),0-(Level.subPage-1)*40,0);
        
        }else if(ThumbnailCanvas.state==11){
        // State 11 labels have 50 px rows chosen by Level.currentPage, with 30 px more inset; page
        // 2 draws the strip at y -50.
        g.drawImage(this.labelImage,(SplashCanvas.screenWidth-this.pageImage.getWidth())/2+60+(180-this.labelImage.getWidth()),0-(Level.currentPage-1)*50,0);
  
        }
        return;
    }
    
    
    /**
     * Layout 3: the same frame and label steps with a 260 px label box at y 25; on screens over
     * 480 px two background tiles fill below y 439.
     */
    private void drawStyle2(final Graphics g) {
        g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
        g.drawImage(this.pageImage, (SplashCanvas.screenWidth - this.pageImage.getWidth()) / 2, 0, 0);
        if (SplashCanvas.screenHeight > 480) {
            g.drawImage(ResourceLoader.backgroundImages[4], (SplashCanvas.screenWidth
                - this.pageImage.getWidth()) / 2 - 60, 439, 0);
            g.drawImage(ResourceLoader.backgroundImages[5],
                (SplashCanvas.screenWidth - this.pageImage.getWidth()) / 2 - 60 + 240, 439, 0);
            // On those tall screens the text height follows the frame image rather than the
            // screen.
            this.contentHeight = this.pageImage.getHeight() - this.itemOffsetY - this.bottomPad;
        }
        g.setClip((SplashCanvas.screenWidth - this.pageImage.getWidth()) / 2 + 40, 25, 260, 28);
        
        if(ThumbnailCanvas.state==1 | ThumbnailCanvas.state==5){
        // Same row scheme as drawStyle1 with a 10 px lower start, so sub-page 2 draws the strip at
        // 10-40 = -30.
        g.drawImage(this.labelImage,(SplashCanvas.screenWidth-this.pageImage.getWidth())/2+40+(260-this.labelImage.getWidth()),10-(Level.subPage-1)*40,0);
        
        }else if(ThumbnailCanvas.state==11){
        g.drawImage(this.labelImage,(SplashCanvas.screenWidth-this.pageImage.getWidth())/2+70+(260-this.labelImage.getWidth()),10-(Level.currentPage-1)*50,0);
        }
    }

    /**
     * Layout 4 tiles six backgrounds in two 240 px columns and three rows 320 apart, draws the
     * frame at x 40 and the label through a 320 px window; a 640 px screen starts the tiles 100 px
     * higher, the frame at y 40 rather than 130 and the text at y 110 rather than 210.
     */
    private void drawStyle3(final Graphics g) {
        if (SplashCanvas.screenHeight == 640) {
          g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
          g.drawImage(ResourceLoader.backgroundImages[0], 0, -100, 0);
          g.drawImage(ResourceLoader.backgroundImages[1], 240, -100, 0);
          g.drawImage(ResourceLoader.backgroundImages[2], 0, 220, 0);
          g.drawImage(ResourceLoader.backgroundImages[3], 240, 220, 0);
          g.drawImage(ResourceLoader.backgroundImages[4], 0, 540, 0);
          g.drawImage(ResourceLoader.backgroundImages[5], 240, 540, 0);
            this.itemOffsetY = 110;
            // The text height is taken from the frame image, so it changes with the offset just
            // set.
            this.contentHeight = this.pageImage.getHeight() - this.itemOffsetY - this.bottomPad;
            g.setClip(40, 40, 400, 540);
            g.drawImage(this.pageImage, 40, 40, 0);
            g.setClip(80, 50, 320, 28);
          
          
           if(ThumbnailCanvas.state==1 | ThumbnailCanvas.state==5){
        g.drawImage(this.labelImage,80+(320-this.labelImage.getWidth()),40-(Level.subPage-1)*40,0);
        }else if(ThumbnailCanvas.state==11){
        g.drawImage(this.labelImage,110+(320-this.labelImage.getWidth()),40-(Level.currentPage-1)*50,0);
        }
            
        } else {
          g.setClip(0, 0, SplashCanvas.screenWidth, SplashCanvas.screenHeight - 20);
          g.drawImage(ResourceLoader.backgroundImages[0], 0, 0, 0);
          g.drawImage(ResourceLoader.backgroundImages[1], 240, 0, 0);
          g.drawImage(ResourceLoader.backgroundImages[2], 0, 320, 0);
          g.drawImage(ResourceLoader.backgroundImages[3], 240, 320, 0);
          g.drawImage(ResourceLoader.backgroundImages[4], 0, 640, 0);
          g.drawImage(ResourceLoader.backgroundImages[5], 240, 640, 0);
            this.itemOffsetY = 210;
            this.contentHeight = this.pageImage.getHeight() - this.itemOffsetY - this.bottomPad;
            g.setClip(40, 130, 400, 540);
            g.drawImage(this.pageImage, 40, 130, 0);
            g.setClip(80, 140, 320, 28);
          
          if(ThumbnailCanvas.state==1 | ThumbnailCanvas.state==5){
            g.drawImage(this.labelImage,80+(320-this.labelImage.getWidth()),130-(Level.subPage-1)*40,0);
            }else if(ThumbnailCanvas.state==11){
            g.drawImage(this.labelImage,110+(320-this.labelImage.getWidth()),130-(Level.currentPage-1)*50,0);
            }
        }
        return;
    }

    
    /**
     * Reads the text for the current state, page and sub-page, so state 1, page 2, sub-page 3
     * reads /x/1/2/3.SFC, then passes that text and the /x/1/p prefix to ImageSetLoader and stores
     * the result on the font.
     */
    private void loadPages() {
        System.gc();
        // An out-of-range loadAttempts is clamped and nothing is read: above maxRetries it becomes
        // 21, so the next call loads, while below 1 it becomes 0 and later calls keep skipping.
        if ((this.loadAttempts < 1) || (this.loadAttempts > this.maxRetries)) {
          this.loadAttempts = (this.loadAttempts > this.maxRetries)?this.maxRetries:0;
        } else {
          // An exception from either step is swallowed, leaving firstFrame as it was.
          try {
            this.pageText = this.readResource(
               "/x/" + ThumbnailCanvas.state + "/" + Level.currentPage + "/" + Level.subPage + ".SFC");

            System.gc();
            this.font.images = ImageSetLoader.loadImages(this.pageText,
               "/x/" + ThumbnailCanvas.state + "/" + "p");
            // A new text or font has its own length, so the next frame sizes the thumb again.
            this.firstFrame = true;

          } catch(final Exception e) {
          }
        }
    }

    /**
     * Produces one char per byte of the named resource.
     */
    private char[] readResource(final String fileName) {
      final byte buffer[] = this.readBytes(fileName);
      // A failed read yields a single empty character
      if(buffer == null) {
        return new char[1];
      }
      return bytesToChars(buffer);
    }
    /**
     * A missing resource makes getResourceAsStream return null, so the next call throws and the
     * catch returns null; the buffer is sized from available(), and readFully then reads exactly
     * that many bytes.
     */
    private byte[] readBytes(final String fileName) {
      byte buffer[] = null;
      System.gc();
      try {
        final InputStream ins = this.getClass().getResourceAsStream(fileName);
        buffer = new byte[ins.available()];
          new DataInputStream(ins).readFully(buffer);
          ins.close();
      } catch(final Exception e) {
        e.printStackTrace();
        buffer = null;
      }

      return buffer;
    }

    /**
     * Maps each signed byte to a char from 0 to 255: byte -1 becomes 256-1 = 255, while byte 65
     * stays 65; no multi-byte decoding is done.
     */
    private static char[] bytesToChars(final byte buffer[]) {
      System.gc();
      final char result[] = new char[buffer.length];
      for(int i = 0, l = buffer.length; i < l; ++i) {
        if(buffer[i] < 0) {
          result[i] = (char) (256 + buffer[i]);
        } else {
          result[i] = (char) buffer[i];
        }
      }
      return result;
    }

    /**
     * Game actions scroll and switch pages, while raw key codes pick the palette (0), the font
     * size (*) and the soft keys; with help shown any key only closes help and the dialog, and
     * every key ends with a repaint.
     */
    public final void keyPressed(final int keyCode) {
        final int key = this.getGameAction(keyCode);
        if (!this.helpShown) {
            // DOWN raises scrollOffset only while the last frame reported more lines below; UP
            // lowers it only while lines remain above.
            if (key == Canvas.DOWN && this.scrollState.moreBelow) {
                this.scrollUp();
            }else if (key == Canvas.UP && this.scrollState.moreAbove) {
                this.scrollDown();
            }
            if (keyCode == Canvas.KEY_NUM0) {
                this.cyclePalette();
            }
            if(keyCode == Canvas.KEY_STAR){
                this.cycleFont();
            }
            // -6 and -7 are also the codes pointerPressed sends for its exit and help buttons.
            if (keyCode == -6) {
                this.goBack();//F1 Command
            }
            if (keyCode == -7) {
                this.openHelp();//F2 Command
            }
            if (key == Canvas.FIRE | key == Canvas.KEY_NUM5) {
              this.callPhone();  
            }//end call
            // Page arrows only when both the state captured at construction and the page are below
            // 6.
            if(mode<6 & Level.currentPage<6 & !disposed)
            {
               if ( key == Canvas.LEFT & Level.subPage > 1 ){
                 this.prevPage();
               }
               // The sub-page count comes from the label strip's 40 px rows, so a 200 px label
               // lets RIGHT go up to sub-page 5.
               if ( key == Canvas.RIGHT & Level.subPage < labelImage.getHeight()/40  )
               {
                 this.nextPage();
               }
            } 
        } else {
            this.dialogOpen = this.helpShown = false;
        }
        System.gc();
        this.repaint();
    }

    /**
     * Text offset and thumb move together, one line and one pixel per step.
     */
    private void scrollUp() {
        ++this.scrollOffset;
        ++this.thumbOffset;
    }

    private void scrollDown() {
        --this.scrollOffset;
        --this.thumbOffset;
    }

    /**
     * Both offsets reset before the reload, so the new sub-page starts at its top with the thumb
     * at the start of the track.
     */
    private void prevPage() {
      --Level.subPage;
      this.scrollOffset = 0;
      this.thumbOffset = 0;
      loadPages();
    }

    private void nextPage() {
      ++Level.subPage;
      this.scrollOffset = 0;
      this.thumbOffset = 0;
      loadPages();
    }

    /**
     * Only states 5 and 10 dial, each setting its own number in DialMenuCanvas before the host
     * shows the call screen; other states ignore the call key.
     */
    private static void callPhone() {
      if(ThumbnailCanvas.state==5){DialMenuCanvas.DIAL_NUMBER = "02100000001";SplashCanvas.host.showCall();}
        else if(ThumbnailCanvas.state ==10){DialMenuCanvas.DIAL_NUMBER = "02100002";SplashCanvas.host.showCall();}
    }

    /**
     * With no overlay open it releases this canvas and picks the next screen by state: 11 goes to
     * the first sub menu, 6 and 10 to the main menu, others to the second sub menu with
     * Level.subPage restored. With help or the dialog open it only closes them.
     */
    private void goBack() {
        if (!this.helpShown & !this.dialogOpen){//Exit
            // disposed is set first so paint and the pointer handlers ignore the canvas once its
            // images are dropped.
            this.disposed = true;
            this.pageImage = null;
            this.labelImage = null;
            this.images[0] = null;
            this.images[1] = null;
            this.images[2] = null;
            this.images[3] = null;
            this.scrollState = null;
            this.font = null;
            System.gc();
            if(ThumbnailCanvas.state==11){SplashCanvas.host.showSubMenu1();}
            else if(ThumbnailCanvas.state==6|ThumbnailCanvas.state==10){SplashCanvas.host.showMainMenu();}
            else{
            this.pageImage = null;
            Level.subPage = this.savedSubPage;
            SplashCanvas.host.showSubMenu2();}
        } else {
            this.dialogOpen = this.helpShown = false; 
            this.repaint();
        }
    }

    /**
     * In state 6 on sub-page 1 the help key leaves for the member box, releasing this canvas as
     * goBack does; otherwise it loads the help image and shows it until the next key or tap.
     */
    private void openHelp() {
      if(ThumbnailCanvas.state==6 & Level.subPage==1){
         this.disposed = true;
          this.pageImage = null;
          this.labelImage = null;
      this.images[0] = null;
            this.images[1] = null;
            this.images[2] = null;
            this.images[3] = null;
            this.scrollState = null;
            this.font = null;
            System.gc();
            SplashCanvas.host.showmemberBox();
            
       }else{    
        try
        {
            this.images[0] = Image.createImage("/n/p");
        } catch(final IOException e) {
            e.printStackTrace();
        }
        this.helpShown = true;
        this.repaint();
       }
    }

    /**
     * Steps the size 13, 15, 17 and back to 13, builds the new renderer, sets the color again and
     * reloads the page, because loadPages puts the page images on the font object.
     */
    private void cycleFont() {
       if(fontSize<17){fontSize+=2;}else{fontSize=13;}
       this.font=null;
       System.gc();
       this.font = new RichTextRenderer("/Font/BTraffic."+fontSize+".mf");
       // The dialog marks the size row, 3+23*row as a tap on it sets.
       this.fontOffsetY = (short)(3 + 23 * ((fontSize - 13) / 2));
       RichTextRenderer.setColor(this.palette[paletteIndex]);
       this.loadPages();
    }

    /**
     * Advances through the 8 palette entries and wraps: an index above 6, that is 7, goes back to
     * 0, and the marker moves 23 px per entry, so index 2 sits at y 49.
     */
    private void cyclePalette() {
        paletteIndex = (paletteIndex > this.palette.length - 2) ? 0 : (paletteIndex + 1);
        this.markerY = (short)(3 + 23 * paletteIndex);
        RichTextRenderer.setColor(this.palette[paletteIndex]);
    }

    /**
     * Held keys repeat the same action, so holding DOWN keeps scrolling.
     */
    public final void keyRepeated(final int keyCode) {
        this.keyPressed(keyCode);
    }

    private void startThread() {
        new Thread(this).start();
    }

    /**
     * Slides the banner from y -200 to 0 in 20 px steps, ten steps 50 ms apart, repainting each
     * time; clearing bannerVisible afterwards returns paint to the full frame with the open
     * dialog. Does nothing once disposed.
     */
    public final void run() {
      if(!disposed ){
            this.bannerY = -200;

      while (this.bannerY < 0) {
                this.bannerY+=20;
                
                try
                {
                    Thread.sleep(50L);
                } catch(final InterruptedException e) {
                    e.printStackTrace();
                }
                this.repaint();
            }
            this.bannerVisible = false;
        }
    }

    /**
     * Routes taps by what is shown: the open dialog, the bottom bar, the title tab, or the text
     * area where a press starts a drag; with help shown any tap only closes it.
     */
    public final void pointerPressed(final int x, final int y) {
        if (!this.disposed) {
            if (!this.helpShown) {
                
                // font dialog
                if (this.dialogOpen) 
                {
                    // Taps at y 182 or more close the dialog.
                    if(y>=182)
                    {
                      this.dialogOpen = this.helpShown = false; 
                      this.repaint();
                      return;
                    }
                    else if(x>(SplashCanvas.screenWidth-this.images[3].getWidth())/2 & x < (SplashCanvas.screenWidth-this.images[3].getWidth())/2+220 ){
                      if (x<(SplashCanvas.screenWidth-this.images[3].getWidth())/2+95)
                      {
                        if(y<70)
                        {
                        // Rows are 23 px from y 4 and Java division truncates toward zero, so y 0
                        // to 26 give row 0, and y below 70 keeps the row at 2 or less; y 30 gives
                        // (30-4)/23 = 1, size 15.
                        switch((y-4)/23)
                            {
                              case 0: fontSize=13;break;
                          case 1: fontSize=15;break;
                              case 2: fontSize=17;break;
                            }
                        this.fontOffsetY=(short)(3+23*((y-4)/23));        
                        this.font=null;
                        System.gc();
                        this.font = new RichTextRenderer("/Font/BTraffic."+fontSize+".mf");
                        RichTextRenderer.setColor(this.palette[paletteIndex]);
                        this.loadPages();
                        }
                      }
                      else
                      {  
                        // y stays under 182 here, so the row is at most (181-4)/23 = 7, the last
                        // palette entry; y 100 gives row 4 and a marker at 3+92 = 95.
                        paletteIndex = (short)((y-4)/23);
                        this.markerY=(short)(3+23*paletteIndex);        
                        RichTextRenderer.setColor(this.palette[paletteIndex]);
                       
                      }
                      this.repaint();
                      return;
                    }
                    
                    } 
                else 
                {
                    // In the bottom 29 px the call button, with 5 px slack on each side, is
                    // checked before exit and help, and taps between the buttons do nothing.
                    if (y > this.getHeight() - 29)//Bottom bar pressed
                    {
                      if((ThumbnailCanvas.state == 5 | ThumbnailCanvas.state == 10) & 
                                  ( x > (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2-5 &
                                  x < (SplashCanvas.screenWidth - ResourceLoader.buttonImages[2].getWidth()) / 2 + ResourceLoader.buttonImages[2].getWidth()+5 ))
                        {
                        
                        this.callPhone();
                        return;
                        } 
                        if(x < ResourceLoader.buttonImages[1].getWidth() + 10 ){this.keyPressed(-6);return;}//F1 Command
                        if(x > SplashCanvas.screenWidth - this.images[1].getWidth() - 10){this.keyPressed(-7);return;}//F2 Command
                        return;
                    }
                    
                    
                    // A tap in the top 28 px within the 114 px centered tab opens the dialog,
                    // loads the marker image and starts the slide-in thread.
                    if (y < 28 & ( x > (SplashCanvas.screenWidth-115) / 2 & x < (SplashCanvas.screenWidth-115) / 2+114 )) {
                        this.dialogOpen = true;
                          try
                            {
                                this.images[2] = Image.createImage("/n/rbc");
                            } catch(final IOException e) {
                                e.printStackTrace();
                            }
                        this.bannerVisible = true;
                        this.startThread();
                        return ;
                    }
                    
                    //mouse pressed to start scroll
                     this.pressY = y;
                     return ;

                }//------------------------------------------
            }//------------------------------------------
            else
            {
                this.helpShown = false;
                this.repaint();
            }
        }
    }

    /**
     * Records the pointer position and lets handleDrag decide whether to scroll.
     */
    public final void pointerDragged(final int x, final int y) {
        if (!this.disposed) {
            this.dragX = x;
            this.dragY = y;
            this.handleDrag();
        }
    }

    /**
     * Clears the drag point; pressY is kept until the next press.
     */
    public final void pointerReleased(final int x, final int y) {
        this.dragX = -1;
        this.dragY = -1;
    }//--

    /**
     * Counts drag events, not distance: each event with the pointer above the press point lowers
     * dragStep, and at -5 the text scrolls one line forward and the count restarts; below the
     * press point it counts up to 5 and scrolls back. Each direction needs the matching flag from
     * the last frame.
     */
    private void handleDrag() {
        if (!this.disposed) {
            if (this.pressY > this.dragY & this.scrollState.moreBelow) {
                --this.dragStep;
                if(this.dragStep==-5){
                this.scrollOffset += 1;
                this.thumbOffset += 1;
                this.repaint();
                this.dragStep = 0;
                }

            }
            if (this.pressY < this.dragY & this.scrollState.moreAbove) {
                ++this.dragStep;
                if(this.dragStep==5){
                this.scrollOffset -= 1;
                this.thumbOffset -= 1;
                this.repaint();
                this.dragStep = 0;
                }
            }
        }
    }
}
