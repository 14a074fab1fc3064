package unnamed;

/**
 * Converts Persian/Arabic text to presentation forms and reverses Latin and digit runs, for
 * displays without built-in shaping.
 */
public final class ArabicShaper {

    /**
     * Rows line up with letterChars by index; columns follow the form constants ISOLATED 0, FINAL
     * 1, INITIAL 2, MEDIAL 3. Letters that never join to the left repeat their isolated and final
     * forms in the initial and medial columns.
     */
    private static final String[][] formsTable = {
        {"\uFB56", "\uFB57", "\uFB58", "\uFB59"},      //  پ
        {"\uFB7A", "\uFB7B", "\uFB7C", "\uFB7D"},      //  چ
        {"\uFB8A", "\uFB8B", "\uFB8A", "\uFB8B"},      //  ژ        
        {"\uFB92", "\uFB93", "\uFB94", "\uFB95"},      //  گ
        {"\uFE8D", "\uFE8E", "\uFE8D", "\uFE8E"},      //  ا
        {"\uFE8F", "\uFE90", "\uFE91", "\uFE92"},      //  ب
        {"\uFE95", "\uFE96", "\uFE97", "\uFE98"},      //  ت
        {"\uFE99", "\uFE9A", "\uFE9B", "\uFE9C"},      //  ث
        {"\uFE9D", "\uFE9E", "\uFE9F", "\uFEA0"},      //  ج
        {"\uFEA1", "\uFEA2", "\uFEA3", "\uFEA4"},      //  ح
        {"\uFEA5", "\uFEA6", "\uFEA7", "\uFEA8"},      //  خ
        {"\uFEA9", "\uFEAA", "\uFEA9", "\uFEAA"},      //  د
        {"\uFEAB", "\uFEAC", "\uFEAB", "\uFEAC"},      //  ذ
        {"\uFEAD", "\uFEAE", "\uFEAD", "\uFEAE"},      //  ر
        {"\uFEAF", "\uFEB0", "\uFEAF", "\uFEB0"},      //  ز
        {"\uFEB1", "\uFEB2", "\uFEB3", "\uFEB4"},      //  س
        {"\uFEB5", "\uFEB6", "\uFEB7", "\uFEB8"},      //  ش
        {"\uFEB9", "\uFEBA", "\uFEBB", "\uFEBC"},      //  ص
        {"\uFEBD", "\uFEBE", "\uFEBF", "\uFEC0"},      //  ض
        {"\uFEC1", "\uFEC2", "\uFEC3", "\uFEC4"},      //  ط
        {"\uFEC5", "\uFEC6", "\uFEC7", "\uFEC8"},      //  ظ
        {"\uFEC9", "\uFECA", "\uFECB", "\uFECC"},      //  ع
        {"\uFECD", "\uFECE", "\uFECF", "\uFED0"},      //  غ
        {"\uFED1", "\uFED2", "\uFED3", "\uFED4"},      //  ف
        {"\uFED5", "\uFED6", "\uFED7", "\uFED8"},      //  ق
        {"\uFED9", "\uFEDA", "\uFEDB", "\uFEDC"},      //  ك
        {"\uFEDD", "\uFEDE", "\uFEDF", "\uFEE0"},      //  ل
        {"\uFEE1", "\uFEE2", "\uFEE3", "\uFEE4"},      //  م
        {"\uFEE5", "\uFEE6", "\uFEE7", "\uFEE8"},      //  ن
        {"\uFEE9", "\uFEEA", "\uFEEB", "\uFEEC"},      //  ه
        {"\uFEED", "\uFEEE", "\uFEED", "\uFEEE"},      //  و
        {"\uFEF1", "\uFEF2", "\uFEF3", "\uFEF4"},      //  ی
        {"\uFEF1", "\uFEF2", "\uFEF3", "\uFEF4"},      //  ي
        {"\uFE81", "\uFE82", "\uFE81", "\uFE82"},      //  آ
        {"\uFED9", "\uFEDA", "\uFEDB", "\uFEDC"}       //  ک
    };

    /**
     * The parentheses are listed in the reverse order from punctuationChars, so '(' and ')' swap
     * when shaped.
     */
    private static final String[] punctuationStrings = {" ", "!", "؟", "(", ")", ":", ".", "،", "/"};
    private static final String[] digitStrings = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "٠", "١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹"};

    private static final char[] letterChars = {'پ', 'چ', 'ژ', 'گ', 'ا', 'ب', 'ت', 'ث', 'ج', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز', 'س', 'ش',
        'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق', '\u0643',  'ل', 'م', 'ن', 'ه', 'و', 'ی', 'ي', 'آ', '\u06A9'
    };
    /**
     * '?' has no matching entry in punctuationStrings; its lookup goes out of range and getForm
     * returns it unchanged.
     */
    private static final char[] punctuationChars = {' ', '!', '؟', ')', '(', ':', '.', '،', '/', '?'};
    private static final char[] digitChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩', '۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
    /**
     * These values index the columns of formsTable, so they must stay 0 to 3 in this order.
     */
    private static final int FINAL = 1;  //last ch in a word
    private static final int INITIAL = 2;   //first ch in a word
    private static final int MEDIAL = 3;   //in the middle of a word
    private static final int ISOLATED = 0;  //alone - have no neighbours
    private static final int DIGIT = 4;
    private static final int PUNCT = 5;

    /**
     * getForm
     * Converts a char to it's proper contextual form
     *
     * @param c character to be converted
     * @param form desired contextual form flag (MEDIAL, FINAL, ISOLATED, INITIAL, DIGIT, PUNCT)
     * @return contextual form
     */
    private static String getForm(char c, int form) {
        String shaped = "";
        try {
            int n;
            String[] oneSet;

            if (form == DIGIT) {
                n = indexOfDigit(c);
                return digitStrings[n];
            }

            if (form == PUNCT) {
                n = indexOfPunctuation(c);
                return punctuationStrings[n];
            }

            // An unknown character gives -1 here; the resulting exception returns the character
            // itself.
            n = indexOfLetter(c);
            oneSet = formsTable[n];
            shaped = oneSet[form];
        } catch (Exception e) {

            return String.valueOf(c);

        }
        return shaped;
    }
    /**
     * contextual forms flags
     *
     * classifyChar 
     * @return contextual form flag (MEDIAL, FINAL, ISOLATED, INITIAL, DIGIT, PUNCT)
     */
    private static int classifyChar(int i, String s) {
        char c = s.charAt(i);
        // Neighbours beyond either end of the string are treated as spaces, so edge letters count
        // as next to a word break.
        char charNext = ' ';
        char charPrevious = ' ';

        if (i > 0) {
            charPrevious = s.charAt(i - 1); // previous character
        }

        if (i != s.length() - 1) {
            charNext = s.charAt(i + 1); // next character
        }

        // check if this char is a digit
        if (indexOfDigit(c) > -1) {
            return DIGIT;
        }
        // check if this char is a punctuation
        if (indexOfPunctuation(c) > -1) {
            return PUNCT;
        }
        // The last letter of a word is FINAL when the previous character joins to it, and ISOLATED
        // otherwise.
        if (i == s.length() - 1 || isSeparator(charNext)) {
            if (isNonJoining(charPrevious)) { //see if previous char joins to this, if so it's final, if not, it's isolated
                return ISOLATED;
            }
            return FINAL;
        }
        // check if the prev char is a digit
        if (Character.isDigit(charPrevious) || isNonJoining(charPrevious)) {
            return INITIAL;
        }
        if (indexOfLetter(charPrevious) != -1) {
            return MEDIAL;
        }
        return ISOLATED;
    }

    /**
     * shapeText
     * Processes a string replacing chars with their contextual forms 
     * @return replacing string chars
     */
    public static String shapeText(String s) {
        if (s == null) {
            return "";
        }        
       
        String shaped = "";
        // Runs are reversed before shaping, so neighbours are checked in the reordered string.
        s = reverseLtrRuns(s);
        // Output keeps the string order; each character is replaced by its form or kept as it is.
        for (int i = 0; i < s.length(); i++) {
            shaped = shaped.concat(getForm(s.charAt(i), classifyChar(i, s)));
           
        }
        return shaped;
    }

    /**
     * isNonJoining
     *
     * Nonjoining chars  include spaces and all Arabic characters that do not have an initial or a media form.
     * @return returns true if char does not join to the left, false otherwise
     */
    private static boolean isNonJoining(char ch) {
        // These letters connect only to the character before them, never to the one after.
        if (ch == ' ' || ch == 'ا' || ch == 'د' || ch == 'ذ' || ch == 'ر' || ch == 'ز'
                || ch == 'و' || ch == '.' || ch == ',' || ch == '،' || ch == '?' || ch == '؟' || ch == '!'
                || ch == '@' || ch == '$' || ch == '%' || ch == '(' || ch == ')' || ch == ')' || ch == '(' || ch == '\n' || ch == 'ژ' || ch == 'آ') {
            return true;
        }
        return false;
    }

    /**
     * isSeparator
     *
     * Separators include spaces and punctuation
     * @return true if char is a separator
     */
    private static boolean isSeparator(char ch) {
        if (ch == ' ' || ch == '.' || ch == ',' || ch == '،' || ch == '?'
                || ch == '؟' || ch == '!' || ch == '@' || ch == '$' || ch == '%'
                || ch == '(' || ch == ')' || ch == ')' || ch == '(' || ch == '\n' || ch == ':' || ch == '/') {
            return true;
        }
        return false;
    }

    /**
     * indexOfLetter
     *
     * @param ch
     * @return Returns index if  chars in letterChars array
     */
    private static int indexOfLetter(char ch) {
        for (int i = 0; i < letterChars.length; i++) {
            if (ch == letterChars[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * indexOfDigit
     *
     * @param ch
     * @return returns index if chars in digitChars array
     */
    private static int indexOfDigit(char ch) {
        for (int i = 0; i < digitChars.length; i++) {
            if (ch == digitChars[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * indexOfPunctuation
     *
     * @param ch
     * @return returns index if chars in PunctuationChars array
     */
    private static int indexOfPunctuation(char ch) {
        for (int i = 0; i < punctuationChars.length; i++) {
            if (ch == punctuationChars[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * reverseLtrRuns Reverses sequences of Latin / digit chars within a given
     * string. If the string ends with such a sequence, the whole original
     * string is reversed instead.
     *
     * @param String s The string to process
     * @return string 
     */
    private static String reverseLtrRuns(String s) {
        // Example: "ab1 x" gives "1ba x"; if the string ends in a run, as in "s ab", the whole
        // input is reversed instead, giving "ba s".
        String ret = s;
        String latinRun = "";
        boolean runReversed = false;
        for (int i = 0; i < ret.length(); i++) {
            if (isLatinOrDigit(ret.charAt(i))) {
                latinRun = latinRun.concat(String.valueOf(ret.charAt(i)));
                runReversed = false;
            } else {
                if (!latinRun.equals("")) {
                    // reverseFirst acts on the first occurrence, so it is given the text from
                    // this run's start on.
                    int start = i - latinRun.length();
                    ret = ret.substring(0, start) + reverseFirst(ret.substring(start), latinRun);
                    latinRun = "";
                    runReversed = true;
                }
            }
        }
        if (!runReversed && !latinRun.equals("")) {
            ret = reverseFirst(s, s);
        }
        return ret;
    }

    /**
     * reverseFirst Reverses the first occurrence of a pattern in a string
     *
     * @param String s The string
     * @param p pattern
     * @return String
     */
    private static String reverseFirst(String s, String p) {
        String reversed = null;
        int pos = s.indexOf(p);
        StringBuffer strBuff = new StringBuffer(p);
        reversed = strBuff.reverse().toString();
        StringBuffer ret = new StringBuffer();
        // Assumes p occurs in s; if indexOf returns -1, substring throws.
        ret.append(s.substring(0, pos)).append(reversed).append(s.substring(pos + reversed.length(), s.length()));
        return ret.toString();
    }

    /**
     * isLatinOrDigit Checks if a char is a Latin letter / digit
     *
     * @param char c The char to check
     * @return boolean
     */
    private static boolean isLatinOrDigit(char c) {
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c >= '٠' && c <= '٩' || c >= '۰' && c <= '۹') {
            return true;
        }
        return false;
    }
}
