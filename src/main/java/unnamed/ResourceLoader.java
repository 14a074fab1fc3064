package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Background thread that loads the shared images. It then uses a record store flag to pick the
 * first screen to show.
 */
public final class ResourceLoader extends Thread {
    // Declaring an Array of Background Images
    public static Image[] backgroundImages;
    /* First one is for the Footer tile,
     * Second is for Back and Third is for OK Buttons.
     */
    public static Image[] buttonImages = new Image[3];
    private RecordStore rms = null;
    public String savedValue;

    public ResourceLoader() {
        // Narrow screens use at most two stacked 240x320 backgrounds. Wider screens use a 2-wide
        // grid of up to 6 tiles, which drawGridBackground reads by the same indexes.
        if (SplashCanvas.screenWidth <= 240)
            backgroundImages = new Image[2];
        else
            backgroundImages = new Image[6];
    }

    public final void run() {
        try {
            if (SplashCanvas.screenWidth <= 240) {
                backgroundImages[0] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[3]);
                if (SplashCanvas.screenHeight>320)
                    backgroundImages[1] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[5]);
            }
            else {
                backgroundImages[0] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[1]);
                backgroundImages[1] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[2]);
                backgroundImages[2] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[3]);
                backgroundImages[3] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[4]);
                if (SplashCanvas.screenHeight > 640) {
                    backgroundImages[4] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[5]);
                    backgroundImages[5] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[6]);
                } else if ((SplashCanvas.layoutMode == 3 | SplashCanvas.layoutMode == 4) && SplashCanvas.screenHeight>=480) {
                    backgroundImages[4] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[5]);
                    backgroundImages[5] = Image.createImage("/n/mf/" + SplashCanvas.frameChars[6]);
                }
            }
            buttonImages[0] = Image.createImage("/n/d");
        }
        catch (IOException ex) {
            System.out.println(" *** Image File -imge_Background- not Found");
        }

        openRecordStore();
        loadState();
        // savedValue is "1" when nothing has been stored yet. Adding "2" makes every later start
        // go to the main menu.
        if (savedValue.equals("1")) {
            // 처음 실행됨.. 레코드 스토어에 2로 저장
            writeRecord("2");
            SplashCanvas.host.showmemberBox();
        } else {            
            SplashCanvas.host.showMainMenu();
        }
        closeRecordStore();
        Runtime.getRuntime().gc();
    }

    /**
     * openRecordStore method to open or create record store
     */

    private void openRecordStore() {
        try {
            rms = RecordStore.openRecordStore("rms2", true);
        }
        catch (Exception ex) {
            logError(ex.toString());
        }
    }

    /**
     * closeRecordStore method to close record store
     */
    private void closeRecordStore() {
        try {
            // If the open failed, rms is null here. The resulting exception is caught and only
            // logged.
            rms.closeRecordStore();
        }
        catch (Exception ex) {
            logError(ex.toString());
        }
    }

    //writeRecord method to backup record to persistent memory.
    private void writeRecord(String str) {

        byte[] rec;
        rec = str.getBytes();       
        try {
            rms.addRecord(rec, 0, rec.length);
        }
        catch (Exception ex) {
            logError(ex.toString());            
        }
    }

    // loadState method to load record from phone's memory

    private void loadState() {
        try {
            byte[] recData = new byte[10];
            int len;
            // Record IDs start at 1. This relies on IDs being contiguous, and it keeps the last
            // record's value.
            for (int i = 1; i <= rms.getNumRecords(); i++) {
                // The buffer grows so that getRecord never overflows it.
                if (rms.getRecordSize(i) > recData.length)
                    recData = new byte[rms.getRecordSize(i)];
                len = rms.getRecord(i, recData, 0);
                //saving the value of phone's memory to a String
                savedValue = new String(recData, 0 , len);
            }
        }
        catch (Exception ex) {
            logError(ex.toString());
        }
        // If there is no record, or reading fails, the first-run value is used, so savedValue is
        // never null when run reads it.
        if (savedValue == null)
            savedValue = "1";
    }

    // logError method to log error to console.
    private static void logError(String errorMsg) {
        System.err.println("Msg: " + errorMsg);
    }

}
