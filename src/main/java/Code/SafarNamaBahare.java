/*
 * A MIDlet that switches screens for the program. Each show method builds a new full-screen
 * canvas, makes it current on the shared Display and then asks for garbage collection. startApp
 * opens with the splash canvas. The two splash screens receive this MIDlet so they can call back
 * into it, while the other canvases are built without it. A static GcScreen.running flag is set to
 * true when GcScreen is shown and cleared by the main menu, text page and e-mail entry screens.
 */
package Code;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BalloonFactory;
import unnamed.DialMenuCanvas;
import unnamed.DistanceCanvas;
import unnamed.EmailEntryCanvas;
import unnamed.GameCanvas;
import unnamed.GameCanvas2;
import unnamed.GcScreen;
import unnamed.ImageSlider;
import unnamed.Level;
import unnamed.MapCanvas;
import unnamed.ScrollCanvas;
import unnamed.SecondSplashScreen;
import unnamed.SplashCanvas;
import unnamed.SubMenuScreen2;
import unnamed.ThumbnailCanvas;

public class SafarNamaBahare extends MIDlet{

	/**
	 * Fetched once at construction and used by every show method, so all screens share one
	 * Display.
	 */
	public Display display =Display.getDisplay(this);

	public void startApp() {
		// The MIDP runtime calls startApp on the first start and again after each resume from
		// pause, so the splash is rebuilt and shown each time.
		showsplash();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}


	public void showsplash()
	{
	SplashCanvas spl=new SplashCanvas(this);
	spl.setFullScreenMode(true);

	display.setCurrent(spl);
	// The previous canvas is no longer referenced from here once it is replaced, so this gc
	// request gives the device a chance to reclaim it; the same step ends each screen switch.
	System.gc();
	}
	public void showsplash1()
	{
	SecondSplashScreen splash2=new SecondSplashScreen(this);
	splash2.setFullScreenMode(true);

	display.setCurrent(splash2);
	System.gc();
	}
	public void showGcClass()
	{
	GcScreen gc=new GcScreen();
	// The static flag is set before the screen becomes current, so the canvas sees it as true from
	// its first frame.
	GcScreen.running=true;
	
	gc.setFullScreenMode(true);
	display.setCurrent(gc);
	System.gc();
	}

	public void showMainMenu()
	{
	ThumbnailCanvas main=new ThumbnailCanvas();
	// Clears the flag set in showGcClass when leaving for the main menu.
	GcScreen.running=false;
	main.setFullScreenMode(true);
	display.setCurrent(main);
	System.gc();
	}


	/*********All sub menu option screen declarations***********/

	/*Code for sub menu1*/
	public void showSubMenu1()
	{
	  Level subMenu1= new Level();
	  subMenu1.setFullScreenMode(true);
	  display.setCurrent(subMenu1);
	  System.gc();
	}

	/*Code for sub menu2*/
	public void showSubMenu2()
	{
	  SubMenuScreen2 subMenu2= new SubMenuScreen2();
	  subMenu2.setFullScreenMode(true);
	  display.setCurrent(subMenu2);
	  System.gc();
	}

	
	/*Code for text page*/
	
	public void showTextPage()
	{
	   BalloonFactory textPage= new BalloonFactory();
	    GcScreen.running=false;
		
		textPage.setFullScreenMode(true);
	  display.setCurrent(textPage);
	  System.gc();
	}

	
	/*Code for Distance Canvas*/
	public void showMasafat()
	{
	  
	  DistanceCanvas masafat = new DistanceCanvas();
	 
	  masafat.setFullScreenMode(true);
	  display.setCurrent(masafat);
	  System.gc();
	}
	/*Code for Distance Canvas ends*/
	
	/*Code for Image Slider*/
	public void showGaleri()
	{
	ImageSlider gallery=new ImageSlider();
	gallery.setFullScreenMode(true);
	display.setCurrent(gallery);
	System.gc();
	}
	/*Code for Image Slider ends*/
	
	/*Code for Emergency Dialer*/
	public void showEmCall()
	{
	DialMenuCanvas dialer=new DialMenuCanvas();
	dialer.setFullScreenMode(true);
	display.setCurrent(dialer);
	System.gc();
	}
	/*Code for Emergency Dialer ends*/
	
	/*Code for Emergency Caller*/
	public void showCall()
	{
	try{
	  // The tel: URL built from DialMenuCanvas.DIAL_NUMBER asks the device to place a call; if the
	  // device cannot handle the URL, the current screen stays showing.
	  platformRequest("tel:"+DialMenuCanvas.DIAL_NUMBER);
  }
  catch (ConnectionNotFoundException ex) 
  {
   }
	System.gc(); 
	}
	/*Code for Emergency Caller ends*/
	
	
	public void showTextBox()
	{


	GameCanvas2 smsEntry=new GameCanvas2();

	smsEntry.setFullScreenMode(true);
	display.setCurrent(smsEntry);
	System.gc();
	}
	
	/*Complete codes for  poll  page*/
	
	public void showPoll()
		{
	    
		GameCanvas poll=new GameCanvas();

		poll.setFullScreenMode(true);
		display.setCurrent(poll);
		System.gc();
		}

	

	/*Code for e-mail Entry Canvas*/
	public void showmemberBox()
	{

	EmailEntryCanvas drop=new EmailEntryCanvas();
	GcScreen.running=false;
	drop.setFullScreenMode(true);
	display.setCurrent(drop);
	System.gc();
	}
	/*Code for e-mail Entry Canvas ends*/

	/*Code for application Exit*/
	public void exit()
	{
	// notifyDestroyed tells the runtime the MIDlet is finished without calling destroyApp.
	notifyDestroyed();
	}
	/*Code for application Exit ends*/

	/*Code for maps*/
	public void showMap1L()
	{
	ScrollCanvas first=new ScrollCanvas(); 
	first.setFullScreenMode(true);
	display.setCurrent(first);
	System.gc();
	}
	
	/**
	 * Opens the scrolling map at the given coordinates instead of its default position.
	 */
	public void showMap1L(short gotoX,short gotoY)
	{
	ScrollCanvas first=new ScrollCanvas(gotoX,gotoY); 
	first.setFullScreenMode(true);
	display.setCurrent(first);
	System.gc();
	}
	
	public void showMap1()
	{
	MapCanvas map1=new MapCanvas();
	 
	map1.setFullScreenMode(true);
	display.setCurrent(map1);
	System.gc();
	}
	/**
	 * The five values go to the MapCanvas constructor in this exact order, so the two orders must
	 * be kept in step.
	 */
	public void showMap1(short width,short cursorXInScrollCanvas,short scrollXPosition,short scrollYPosition,short cursorYInScrollCanvas)
	{
	MapCanvas map1=new MapCanvas(width,cursorXInScrollCanvas,scrollXPosition,scrollYPosition,cursorYInScrollCanvas);
	 
	map1.setFullScreenMode(true);
	display.setCurrent(map1);
	System.gc();
	}

}
