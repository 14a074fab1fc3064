package unnamed;

public final class ImageTag {

    public String fileName = "";
    public String align = "";
    private char sectionType;


    /**
     * Each T or A starts a field. The letter and the next two characters are skipped, then
     * characters are collected up to a single quote. Example: T='Sun' gives fileName "Sun".
     */
    public ImageTag(StringBuffer tag) {
        int tagLen = tag.length();
        for (int i = 0; i < tagLen; i++) {
            if (tag.charAt(i) == 'T' || tag.charAt(i) == 'A') {
                sectionType = tag.charAt(i);
                i += 3;
                while (i < tagLen && tag.charAt(i) != '\'') {
                    if (sectionType == 'T') {
                        fileName = fileName + tag.charAt(i);
                    }

                    if (sectionType == 'A') {
                        align = align + tag.charAt(i);
                    }

                    i++;
                }
            }
        }
    }
}
