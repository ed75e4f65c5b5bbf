/*
 * Shows a modal summary after MIB files have been compiled and turns the user's answer into a
 * UserChoice. If any result has errors, it reports how many files failed out of the total, tagged
 * with the overwrite mode. With no errors and no results, it shows a warning. Otherwise it reports
 * success. Only a click on "Details..." returns details.
 */
package com.taldatec.commons.mib;

import com.talvador.smi.CompilationResult;
import com.talvador.smi.SmiCompiler;

import java.awt.Component;
import java.util.List;

import javax.swing.JOptionPane;

public class SmiParserResultDialog {

    public enum UserChoice {cancel, details}

    public static UserChoice showDialog(Component parentComponent,
                                        List<CompilationResult> compilationResultList,
                                        SmiCompiler.OverwriteMode overwriteMode) {
        // Error branch: counts the failed files and offers OK and "Details...".
        if (CompilationResult.hasErrors(compilationResultList)) {
            List<String> failed = CompilationResult.getFailedFiles(compilationResultList);
            String[] options = {"OK", "Details..."};
            // "[Add New]" stays for any overwrite mode other than the two handled below.
            String overwriteModeString = "[Add New]";
            switch (overwriteMode) {
                case overwriteAlways:
                    overwriteModeString = "[Overwrite]";
                    break;
                case overwriteIfNewer:
                    overwriteModeString = "[Overwrite If Newer]";
            }
            int option =
                    JOptionPane.showOptionDialog(parentComponent,
                            new String[]{"Compilation failed for " + failed.size() + " out of " +
                                    compilationResultList.size() + " MIB files.", "Click on 'Details...' to " +
                                    "correct errors or retry failed."},
                            "Compilation Overview " + overwriteModeString,
                            (options.length == 3) ?
                                    JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE,
                            null,
                            options,
                            options[options.length - 1]);
            // Index 1 is "Details..."; OK and closing the dialog (-1) both map to cancel.
            switch (option) {
                case 1:
                    return UserChoice.details;
                default:
                    return UserChoice.cancel;
            }
        } else {
            // An empty list without errors only warns, and "new " is added to the message when the
            // mode is overwriteIfNewer; the result is always cancel.
            if (compilationResultList.size() == 0) {
                String[] options = {"OK", "Details..."};
                JOptionPane.showMessageDialog(parentComponent,
                        "Selected files did not contain any " +
                                ((overwriteMode == SmiCompiler.OverwriteMode.overwriteIfNewer) ? "new " : "") +
                                "  MIB modules.", "Nothing To Do",
                        JOptionPane.WARNING_MESSAGE);
                return UserChoice.cancel;
            }
            String[] options = {"OK", "Details..."};
            // In the success dialog OK is the default button, and only "Details..." returns
            // details.
            int option =
                    JOptionPane.showOptionDialog(parentComponent,
                            "Successfully compiled all " + compilationResultList.size() +
                                    " MIB files.",
                            "Compilation Success",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            null,
                            options,
                            options[0]);
            switch (option) {
                case 1:
                    return UserChoice.details;
                default:
                    return UserChoice.cancel;
            }
        }
    }
}
