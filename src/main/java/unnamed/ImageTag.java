package unnamed;

public final class ImageTag {

    public String titleText = "";
    public String authorText = "";
    private char sectionType;


    /**
     * Each T or A starts a field. The letter and the next two characters are skipped, then
     * characters are collected up to a single quote. Example: T='Sun' gives titleText "Sun".
     */
    public ImageTag(StringBuffer tag) {
        int tagLen = tag.length();
        for (int i = 0; i < tagLen; i++) {
            if (tag.charAt(i) == 'T' || tag.charAt(i) == 'A') {
                sectionType = tag.charAt(i);
                i += 3;
                while (i < tagLen && tag.charAt(i) != '\'') {
                    if (sectionType == 'T') {
                        titleText = titleText + tag.charAt(i);
                    }

                    if (sectionType == 'A') {
                        authorText = authorText + tag.charAt(i);
                    }

                    i++;
                }
            }
        }
    }
}
