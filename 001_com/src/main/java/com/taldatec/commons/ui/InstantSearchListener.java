package com.taldatec.commons.ui;

public interface InstantSearchListener {
    /**
     * Direction of a search relative to the current selection.
     */
    enum Direction {up, down};
    /**
     * Seach for the given text while the user was typing. This method is called
     * by a separate thread which takes care that the listener implementation
     * gets only called with the newest search string.
     * @param text
     *     the text string to search for
     * @param direction
     *     the direction of the search starting at the current selection.
     * @param matchCase
     *     <code>true</code> if the search should match case sensitive, <code>false</code>
     *     if the search should ignore case.
     * @return
     *     <code>true</code> if the search was successful.
     */
    boolean search(String text, Direction direction, boolean matchCase);
    /**
     * Search again for the text on button press
     * @param text
     *    the search text.
     * @param direction
     *    the direction.
     * @param matchCase
     *    <code>true</code> if the search should match case, <code>false</code> if
     *    it should ignore case
     * @return
     *    <code>true</code> if the search was successful.
     */
    boolean searchAgain(String text, Direction direction, boolean matchCase);
}
