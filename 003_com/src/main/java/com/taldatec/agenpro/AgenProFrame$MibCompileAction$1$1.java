/*
 * Compiles the owner's files into the repository and loads them, using lenient strictness and a
 * progress monitor tied to the parent component. It then hands the result list to the dialog and
 * posts a completion report to the Swing event thread. An IOException skips both steps and goes to
 * the frame's handler.
 */
package com.taldatec.agenpro;

import com.talvador.smi.CompilationResult;
import com.talvador.smi.SmiCompiler;
import com.talvador.smibridge.CompilerProgressMonitor;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class AgenProFrame$MibCompileAction$1$1 implements Runnable {
    final AgenProFrame$MibCompileAction$1 outer;

    AgenProFrame$MibCompileAction$1$1(AgenProFrame$MibCompileAction$1 owner) {
        this.outer = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final CompilerProgressMonitor progressMonitor = new CompilerProgressMonitor(this.outer.owner.parentComponent);
        try {
            final List list = this.outer.owner.smiCompiler.compile(this.outer.owner.files, progressMonitor, SmiCompiler.TargetMode.storeIntoRepositoryAndLoad, this.outer.owner.compileOption, SmiCompiler.Strictness.lenient);
            this.outer.dialog.setCompilationResults(list);
            // Closing the monitor and showing the message box are queued on the event dispatch
            // thread, as Swing requires for component access.
            SwingUtilities.invokeLater(new Runnable() {
                private AgenProFrame$MibCompileAction$1$1 task;

                {
                    this.task = AgenProFrame$MibCompileAction$1$1.this;
                }

                @Override // java.lang.Runnable
                public final void run() {
                    progressMonitor.close();
                    // The choice pattern uses the total count {0}, not the failure count: with 3
                    // files and 1 failure it reads "1 out of 3 files have errors."
                    JOptionPane.showMessageDialog(this.task.outer.owner.parentComponent, MessageFormat.format("Compilation finished. {1} out of {0} {0,choice,0#files have|1#file has|1<files have} errors.", Integer.valueOf(list.size()), Integer.valueOf(CompilationResult.getFailedFiles(list).size())), "Compilation Finished", 1);
                }
            });
        } catch (IOException e) {
            AgenProFrame.access$18100(this.outer.owner.frame, e);
        }
    }
}
