package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Fonts are cached by resource name, and their data is read lazily on the first layout call.
 */
public final class FontCache {

    // Static fields
    private static Hashtable fontCache = new Hashtable();

    private String resourceName;
    private Image glyphImage;
    private int imageHeight;
    private boolean caseSensitive;
    private String charset;
    private byte[] glyphAdvances;
    private short[] glyphOffsets;
    private int spaceIndex;

    private FontCache(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Loads the font.  Assumes that resourceName is set.
     */
    private void load() {
        InputStream inStream = null;

        try {
            // Get a stream to the file
            inStream = getClass().getResourceAsStream(resourceName);
            // A missing resource leaves glyphImage null, so layout returns null and retries
            // loading next time.
            if (inStream == null) {
                return;
            }
            DataInputStream dis = new DataInputStream(inStream);

            // Read in the header information
            caseSensitive = dis.readBoolean();
            // Format: a case flag, a UTF charset, one advance byte per charset character, then the
            // image in the same stream.
            charset = dis.readUTF();
            // -1 when the charset has no space.
            spaceIndex = charset.indexOf(' ');

            // Read in the glyph advances and compute the offsets
            int count = charset.length();
            glyphAdvances = new byte[count];
            glyphOffsets = new short[count];
            int offset = 0;
            for (int i = 0; i < count; i++) {
                // readByte is signed, so advances above 127 come out negative.
                byte width = dis.readByte();
                glyphAdvances[i] = width;
                // Offsets are running sums of the advances. Example: advances 5, 3, 4 give offsets
                // 0, 5, 8.
                glyphOffsets[i] = (short) offset;
                offset += width;
            }

            // Load the image
            glyphImage = Image.createImage(inStream);
            imageHeight = glyphImage.getHeight();

            // We don't need the resource name anymore
            this.resourceName = null;
        } catch (IOException e) {
            // Nothing we can do about it
        } finally {
            // Clean up and free resources
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    // Ignoring any errors happening during the close
                }
            }
        }
    }

    /**
     * Creates a TextLines to display the given text in this font.
     * The newline character, '\n', is mapped to -2; characters not in
     * the charset are mapped to -1.
     */
    public final TextLines layout(String text) {
        // Load the font data
        if (glyphImage == null) {
            load();

            // If we still don't have a glyphImage, then we can't continue
            if (glyphImage == null) {
                return null;
            }
        }

        // Fonts that are not case sensitive are matched in lower case
        if (!caseSensitive) {
            // These fonts match in lower case, so the charset is looked up with lower-cased text.
            text = text.toLowerCase();
        }

        // Convert the text to index into the charset
        int[] textStream = new int[text.length()];
        for (int i = textStream.length - 1; i >= 0; i--) {
            char ch = text.charAt(i);
            if (ch == '\n') {
                // Translate newline to -2
                textStream[i] = -2;
            } else {
                // indexOf gives -1 for characters not in the charset.
                textStream[i] = charset.indexOf(ch);
            }
        }

        return new TextLines(glyphImage, textStream, glyphOffsets, glyphAdvances, imageHeight, spaceIndex, 1);
    }

    /**
     * Returns an instance of the specified font.
     */
    public static FontCache getFont(final String faceName) {
        // The cache key is the full resource name, including ".f".
        String resourceName = faceName + ".f";

        // Load the font cache entry
        FontCache font = (FontCache) fontCache.get(resourceName);

        // Create a new font cache entry if not found
        if (font == null) {
            font = new FontCache(resourceName);
            fontCache.put(resourceName, font);
        }
        return font;
    }
}
