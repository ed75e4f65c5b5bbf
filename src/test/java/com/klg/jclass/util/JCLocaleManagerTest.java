package com.klg.jclass.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class JCLocaleManagerTest {
    /** Yes, Yes to All, No and No to All each get a mnemonic of their own. */
    @Test
    void yesAndNoMnemonicsDiffer() {
        JCLocaleManager manager = JCLocaleManager.getDefault();
        List<Integer> mnemonics = Arrays.asList(
            manager.getMnemonic(JCLocaleManager.ACTION_YES_MNEMONIC),
            manager.getMnemonic(JCLocaleManager.ACTION_YES_TO_ALL_MNEMONIC),
            manager.getMnemonic(JCLocaleManager.ACTION_NO_MNEMONIC),
            manager.getMnemonic(JCLocaleManager.ACTION_NO_TO_ALL_MNEMONIC));
        assertEquals(Arrays.asList(KeyEvent.VK_Y, KeyEvent.VK_A, KeyEvent.VK_N, KeyEvent.VK_O), mnemonics);
    }
}
