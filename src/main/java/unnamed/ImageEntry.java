package unnamed;

import javax.microedition.lcdui.Image;

/**
 * ImageEntry.java
 * Represents a single loaded image along with its associated file name.
 */
public final class ImageEntry
{
    /**
     * Null when loading the file failed.
     */
    public Image image;
    public String fileName;

    public ImageEntry()
    {
        // Empty name until a loader sets it.
        fileName = "";
    }
}
