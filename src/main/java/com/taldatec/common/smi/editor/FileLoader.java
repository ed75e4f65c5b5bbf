/*
 * Loads a text file into a Swing document in chunks. run clears the document, then reads the file
 * on the calling thread and hands each chunk to the event thread to append, waiting until it is
 * done. stopLoading, terminate and interrupt all set a flag that ends reading at the next chunk
 * and skips a pending append. After a readable file has been read, afterLoading runs on the event
 * thread as a hook for subclasses.
 */
package com.taldatec.common.smi.editor;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.snmp4j.util.WorkerTask;

public class FileLoader implements Runnable, WorkerTask {
    protected final Document doc;
    private final File f;
    protected final JTextArea editor;
    private boolean stop;

    public FileLoader(JTextArea editor, File f, Document doc) {
        this.editor = editor;
        this.f = f;
        this.doc = doc;
    }

    @Override
    public void run() {
        try {
            // invokeAndWait ensures the document is empty before any chunk is appended.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    try {
                        doc.remove(0, doc.getLength());
                    } catch (BadLocationException e) {
                        e.printStackTrace();
                    }
                }
            });

            // For a null or unreadable file the document is only cleared, and afterLoading is not
            // called.
            if (f != null && f.canRead()) {
                final JProgressBar progress = new JProgressBar();
                progress.setMinimum(0);
                progress.setMaximum((int) f.length());
                Reader in = new FileReader(f);
                final char[] buff = new char[65535];
                int nch;
                // The stop flag is checked before each read of up to 65535 chars. FileReader
                // decodes with the platform default charset.
                while ((!stop) && ((nch = in.read(buff, 0, buff.length)) != -1)) {
                    final String text = new String(buff, 0, nch);
                    final int psize = nch;
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!stop) {
                                        doc.insertString(doc.getLength(), text,
                                                null);
                                        // Resets the caret after each append, so the view stays at
                                        // the top while text grows.
                                        editor.setCaretPosition(0);
                                    }
                                } catch (BadLocationException e) {
                                    e.printStackTrace();
                                }
                                progress.setValue(progress.getValue() + psize);
                            }
                        });
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                in.close();
                // Scheduled even when loading was stopped, so afterLoading may see a partial
                // document.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        afterLoading();
                    }
                });
            }
        } catch (IOException e) {
            System.err.println(e.toString());
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void afterLoading() {
    }

    public void stopLoading() {
        stop = true;
    }

    @Override
    public void terminate() {
        stopLoading();
    }

    /**
     * Returns at once without waiting.
     */
    @Override
    public void join() throws InterruptedException {
    }

    @Override
    public void interrupt() {
        stopLoading();
    }
}
