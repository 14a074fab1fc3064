/*
 * Plays a splash that fills a centered block with 20 strips of one image set, two per frame, one
 * from the top and one from the bottom, then hands off. paint is a state machine on stage: 1 draws
 * strip pairs and repaints itself, 2 waits 4.5 s (or, in ThumbnailCanvas state 12, keeps
 * repainting until input), 3 leaves, and 4 ends the repaint loop. Any key or tap jumps to stage 3.
 */
package unnamed;

import Code.SafarNamaBahare;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SecondSplashScreen extends Canvas{
    
    
    public Image[] images; //Two images
    public boolean firstPaint; //First Paint O/N
    public Random random; //Random Variable
    public short variant;
    public short imageGroup;
    public short centerX; //Center of Screen (Horizontal)
    public short lineHeight; //Image Height*2
    public short startY; //for first image
    public short endY; //for second image
    public short stage; //Stage of animation
    public short rowIndex;
    public short secondIndex;
    
    public SecondSplashScreen(SafarNamaBahare host){
        this.images= new Image[2]; //Two images
        this.firstPaint= true; //First Paint O/N
        this.random= new Random(); //Random Variable
        this.stage= 1; //Stage of animation
        this.rowIndex= 2;
        this.secondIndex= 21;
        // Later screens reach the host through this shared static.
        SplashCanvas.host= host;
    }
    
    public final void paint(final Graphics g){
        System.gc();
        // The first paint picks the image set: group 1 for layouts up to 2, else 2; state 12 draws
        // a random variant 1 to 3, where 3 forces group 1, other states use variant 4.
        if (this.firstPaint){
            if (SplashCanvas.layoutMode <= 2)
                this.imageGroup= 1;
            else
                this.imageGroup= 2;
            if (ThumbnailCanvas.state == 12){
                this.variant= (short)(random.nextInt(3) + 1);
                if (this.variant == 3)
                    this.imageGroup= 1;
            } else
                this.variant= 4;

            //Clear background
            g.setColor(255, 255, 255);
            g.fillRect(0,0, SplashCanvas.screenWidth, SplashCanvas.screenHeight);

            this.firstPaint= false;
            try{
                this.images[0] = Image.createImage("/sl/b/" + SplashCanvas.frameChars[this.imageGroup] +
                    SplashCanvas.frameChars[this.variant] + SplashCanvas.frameChars[this.rowIndex]);
              } catch(IOException e){
                  System.out.println(" *** Image File -imge shomal text- not Found");
              }
            // The first strip's height h is used for all strips: the block is 20h tall and
            // centered, so h 10 on a 320 px screen gives startY (320-200)/2 = 60 and endY 260, and
            // startY then moves down h to 70.
            this.centerX= (short)((SplashCanvas.screenWidth- this.images[0].getWidth())/2); //Center of Screen (Horizontal)
            this.lineHeight= (short)(this.images[0].getHeight()*2); //Image Height*2
            this.startY= (short)((SplashCanvas.screenHeight- (this.images[0].getHeight()*20))/2); //Top of the centered block
            this.endY= (short)(this.startY + this. images[0].getHeight()*20); //Bottom of the centered block
            this.startY+= this.lineHeight/2;
            
        }
        switch (this.stage){
            case 1:
                // Each frame adds a top strip (even numbers 2 to 20) and a bottom strip (odd
                // numbers 19 down to 1); with h 10 the top ones land at 70, 90 up to 250 and the
                // bottom ones at 240 down to 60, so ten frames fill all 20 slots.
                this.secondIndex-= 2;
                try{
                    this.images[0] = Image.createImage("/sl/b/" + SplashCanvas.frameChars[this.imageGroup] +
                        SplashCanvas.frameChars[this.variant] + SplashCanvas.frameChars[this.rowIndex]);
                    this.images[1] = Image.createImage("/sl/b/" + SplashCanvas.frameChars[this.imageGroup] +
                        SplashCanvas.frameChars[this.variant] + SplashCanvas.frameChars[this.secondIndex]);
                } catch(IOException e){
                    System.out.println(" *** Image File -imge shomal text- not Found");
                }
                g.drawImage(this.images[0], this.centerX,this.startY,0);
                this.startY+= this.lineHeight;
                this.endY-= this.lineHeight;
                g.drawImage(this.images[1], this.centerX, this.endY, 0);
                this.rowIndex+= 2;
                // rowIndex passes 21 after the tenth pair, ending stage 1.
                if (this.rowIndex > 21)
                    ++this.stage;
                break;
            case 2:
                //Wait for 4.5 seconds
                if (ThumbnailCanvas.state != 12){
                    try{
                        Thread.sleep(4500);
                    } catch(InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    ++this.stage;
                }
                break;
            case 3: //Next Screen
                // In state 12 the state is reset to 1 and the app exits; otherwise the strips are
                // dropped, the host shows the next screen and a ResourceLoader is started.
                if(ThumbnailCanvas.state == 12){
                    ThumbnailCanvas.state= 1;
                    SplashCanvas.host.exit();
                } else
                {
                    images[0]= null;
                    images[1]= null;
                    SplashCanvas.host.showGcClass();
                    new ResourceLoader().start();
                }
                ++this.stage;
                break;
        }
        if (this.stage < 4)
            this.repaint();
    }
    
    /**
     * Input skips straight to the hand-off stage.
     */
    public final void keyPressed(int key){
        this.stage = 3;
        this.repaint();
    }
    
    public final void pointerPressed(int x, int y){
        this.stage = 3;
        this.repaint();
    }
}
