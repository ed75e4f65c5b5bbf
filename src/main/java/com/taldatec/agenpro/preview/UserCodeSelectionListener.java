package com.taldatec.agenpro.preview;

import java.util.EventListener;

/**
 * Is told when a user code snippet is selected in the user code mapping table.
 */
public interface UserCodeSelectionListener extends EventListener {

    /**
     * Shows the selected snippet.
     *
     * @param source the object that reports the selection.
     * @param codeID the ID of the selected user code.
     * @param code   the ID the selected code is mapped to, or null.
     * @return true if the snippet was found.
     */
    boolean selectUserCode(Object source, String codeID, String code);
}
