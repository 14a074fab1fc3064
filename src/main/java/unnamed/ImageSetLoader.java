package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * ImageSetLoader.java
 * Parses picture tags embedded in a document and loads the referenced
 * image files from the given folder.
 */

public final class ImageSetLoader
{
	/**
	 * Parses picture tags (0xE7 "PIC" ... 0xE7) and loads the named images.
	 */
	public static ImageEntry[] loadImages(char[] chars, String baseFolder)
	{
		// An out-of-range read while checking a marker near the end throws and is swallowed, so
		// parsing stops there but the names already collected are still loaded.
		String fileName = null;
	    Vector fileNames = new Vector();
	    StringBuffer fileNameBuffer = new StringBuffer();
	    int length = chars.length;
		try
		{
		    for (int i = 0; i < length; i++)
		    {
		    	if (chars[i] == (char)0xE7 && chars[i + 1] == 'P' && chars[i + 2] == 'I' && chars[i + 3] == 'C')
		    	{
		    		// Skips the marker, the three letters "PIC" and one more character, so the
		    		// name starts five characters after the marker.
		    		i += 5;
		    		while (i < length && chars[i] != (char)0xE7)
		    			fileNameBuffer.append(chars[i++]);
		    		// i is on the closing marker; the loop's own increment steps past it.
		    	    ImageTag tag = new ImageTag(fileNameBuffer);
		    		fileNames.addElement(tag.fileName);
		    		fileNameBuffer = new StringBuffer();
		    	}
		    }
		}
		catch (Exception exc) {}
		ImageEntry[] images = new ImageEntry[fileNames.size()];
		for (int i = 0; i < images.length; i++)
			try
			{
				fileName = (String)fileNames.elementAt(i);
		       	// The entry and its name are stored before loading, so a failed load leaves an
		       	// entry whose image is null.
		       	images[i] = new ImageEntry();
		       	images[i].fileName = fileName;
		       	images[i].image = Image.createImage(baseFolder + "/" + fileName);
		    }
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		return images;
	}
		
}
