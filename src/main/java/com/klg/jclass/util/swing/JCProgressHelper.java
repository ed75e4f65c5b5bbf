package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.progress.JCProgressCancelledEvent;
import com.klg.jclass.util.progress.JCProgressCancelledListener;
import com.klg.jclass.util.progress.JCProgressEvent;
import com.klg.jclass.util.progress.JCProgressListener;
import com.klg.jclass.util.swing.resources.LocaleBundle;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * JCProgressHelper is a utility that does its best to give apps that do lengthy
 * processing to support user progress and the ability for the user to cancel
 * the processing.
 * <p>
 * The basic usage for this class is:<br>
 * <b>1.</b> create a JCProgressHelper object in the main Swing thread<br>
 * <b>2.</b> setup static information (via appropriate methods). <br>
 * <b>3.</b> start the simulation processing <br>
 * <b>4.</b> start the JCProgressHelper object's progress processing <br>
 * <b>5.</b> for each frame update<br>
 * <b>5.1.</b> process one frame<br>
 * <b>5.2.</b> give the dynamic user info to the JCProgressHelper object <br>
 * <b>5.3.</b> update the progress tick mark position<br>
 * <b>5.4.</b> if(!JCProgressHelper.isOkayToContinue()) cancelSimulation()<br>
 * <b>5.5.</b> update anything else<br>
 * <b>6.</b> when simulation is complete or cancelled,
 *           make/call completeProgress()<br>
 * <p>
 * Example<br>
 * <code><pre>
 *  helper = new JCProgressHelper(parent, "Processing portfolio");
 *  helper.setRange(0, portfolio.getStockCount());
 *  helper.setTimeToPopup(500);
 *  helper.setTimeToDecideToPopup(2000);
 *  helper.addProgressCancelledListener(this);
 *  helper.startProgress();
 *
 *  for (int count = 0; count < portfolio.getStockCount(); count++) {
 *     Stock stock = portfolio.getStock(count);
 *     helper.setDynamicMessage(" Processing " + stock.getSymbol() + "...");
 *     helper.updateProgress(count);
 *     if (!helper.isOkayToContinue()) {
 *        break;
 *     }
 *     analyzeStock(stock);
 *  }
 *
 *  helper.completeProgress();
 * </pre></code>
 * <p>
 * Alternatively a listener created by createProgressListener() can drive the
 * helper from progress events.
 *
 * @see JCProgressListener
 * @see JCProgressCancelledListener
 * @see JCProgressCancelledEvent
 */
public class JCProgressHelper {
    protected Component parent;
    protected String    staticMessage;
    protected String    dynamicMessage = " ";
    protected String    dialogTitle;
    protected String    cancelString;
    protected JProgressBar progressbar;
    protected JDialog   dialog;
    protected String    staticMessageLabel;
    protected JOptionPane optionPane;
    protected JLabel    dynamicMessageLabel;
    protected boolean   isModal;
    protected boolean   isDismissable;
    protected boolean   showDynamicMessage;
    protected int       max;
    protected int       min;
    protected int       value;
    protected long      decideTime = 500;/* in milliseconds */
    protected long      popupTime = 2000;/* in milliseconds */
    protected long      startTime;
    protected boolean   popupInitiated = false;
    protected boolean   progressComplete = false;
    protected boolean   firstPass = true;
    protected JCListenerList progressCancelledListeners = null;

    /**
     * Constructor
     */
    public JCProgressHelper(Component parent) {
        this(parent,
             null,
             0,
             0,
             true,
             false,
             false);
    }

    /**
     * Constructor
     */
    public JCProgressHelper(Component parent, String staticMessage, int min, int max) {
        this(parent,
             staticMessage,
             min,
             max,
             true,
             false,
             false);
    }

    /**
     * Constructor
     */
    public JCProgressHelper(Component parent, String staticMessage, int min, int max, boolean showDynamicMessage, boolean isModal, boolean isDismissable) {
        this.parent = parent;
        this.staticMessage = staticMessage;
        this.max = max;
        this.min = min;
        value = min;
        this.showDynamicMessage = showDynamicMessage;
        this.isModal       = isModal;
        this.isDismissable = isDismissable;

        dialogTitle   = LocaleBundle.string("Progress...");
        cancelString  = LocaleBundle.string("Cancel");
    }

    /**
     * Starts tracking progress; the dialog pops up after the popup time
     * unless progress has completed by then.
     */
    public void startProgress() {
        // A run that was started and never completed is closed first, so its dialog is disposed
        // before the new run starts.
        if(!progressComplete && !firstPass) {
            completeProgress();
        }
        progressComplete = false;
        popupInitiated   = false;
        optionPane       = null;

        /* initiate timer delaying popup of dialog */
        startTime = System.currentTimeMillis();
        // A background thread waits popupTime and then shows the dialog, unless updateProgress has
        // already shown it or the work has finished.
        Runnable runnable = new Runnable() {
            public void run() {
                boolean interrupted = false;
                // A popup time of 0 or less shows the dialog at once.
                if(popupTime > 0) {
                    try {
                        Thread.sleep(popupTime);
                    }
                    catch(InterruptedException e) {
                        interrupted = true;
                    }
                }
                if(!interrupted && !popupInitiated && !progressComplete) {
                    popupDialog();
                }
            }
        };
        (new Thread(runnable)).start();
    }

    /**
     * Adds a progress cancelled listener
     */
    public void addProgressCancelledListener(JCProgressCancelledListener pl){
        progressCancelledListeners = JCListenerList.add(progressCancelledListeners,pl);
    }

    /**
     * Removes a progress cancelled listener
     */
    public void removeProgressCancelledListener(JCProgressCancelledListener pl) {
        progressCancelledListeners = JCListenerList.remove(progressCancelledListeners,pl);
    }

    /**
     * Sends a JCProgressCancelledEvent to all progress cancelled listeners
     */
    protected void fireUserCancelledProgressEvent(JCProgressCancelledEvent pv) {
        Enumeration elist = JCListenerList.elements(progressCancelledListeners);
        while(elist.hasMoreElements()) {
            ((JCProgressCancelledListener)elist.nextElement()).userCancelledProgress(pv);
        }
    }

    protected void popupDialog() {
        // Set before the check so the timer thread and updateProgress do not open a second dialog.
        popupInitiated = true;
        if(progressComplete) return;

        Runnable runnable = new Runnable() {
            public void run() {
                // Locked on the helper so the dialog is built from one consistent set of fields.
                synchronized(JCProgressHelper.this) {
                    if(progressComplete) {
                        return;
                    }
                    // The static message always fills one slot; a progress bar and the dynamic
                    // label each add one more.
                    int cnt = 1;
                    // A maximum of -1 leaves out the progress bar.
                    if(max != -1) {
                        progressbar = new JProgressBar();
                        progressbar.setMaximum(max);
                        progressbar.setMinimum(min);
                        progressbar.setValue(min);
                        cnt++;
                    }
                    if(showDynamicMessage) {
                        dynamicMessageLabel = new JLabel(" ");
                        cnt++;
                    }

                    Object[] ob = new Object[cnt];
                    int index = 0;
                    ob[index++] = staticMessage;
                    if(dynamicMessageLabel != null) {
                        ob[index++] = dynamicMessageLabel;
                    }
                    if(progressbar != null) {
                        ob[index] = progressbar;
                    }

                    optionPane = new ProgressPane(ob, cancelString);
                    dialog  = optionPane.createDialog(parent,dialogTitle);
                    dialog.setModal(isModal);

                    optionPane.addPropertyChangeListener(new PropertyChangeListener() {
                        // Only the first property change from the option pane is treated as a
                        // cancel; later changes do not fire again.
                        boolean once = true;
                        public void propertyChange(PropertyChangeEvent e) {
                            if (!JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName())
                                || e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE) {
                                return;
                            }
                            if (once) {
                                JCProgressCancelledEvent cancelledEvent =
                                      new JCProgressCancelledEvent(e.getSource());
                                fireUserCancelledProgressEvent(cancelledEvent);
                            }
                            once = false;
                        }
                    });

                    // With a modal dialog this call blocks the event thread until the dialog is
                    // closed.
                    dialog.setVisible(true);
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Sets the time delay between when progress is started
     * and when the progress dialog will only appear if the estimate
     * exceeds the time to popup.
     * By default this is set to 500 milliseconds
     */
    public void setTimeToDecideToPopup(long millis) {
        decideTime = millis;
    }

    /**
     * Sets the time to popup the dialog regardless of the progress estimate
     * time.
     * By default this is set to 2000 milliseconds
     */
    public void setTimeToPopup(long millis) {
        popupTime = millis;
    }

    /**
     * Sets the static message to be displayed.
     * @param staticMessage the static message which tells user the type of
     *        operation JCProgressHelper is providing user-progress info about
     */
    public void setStaticMessage(String staticMessage) {
        this.staticMessage = staticMessage;
    }

    /**
     * Get the dialog's title
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }

    /**
     * Get the cancel button's text
     */
    public String getCancelString() {
        return cancelString;
    }

    public void setCancelString(String text) {
        cancelString = text;
    }

    public void setMaximum(int m){
        max = m;
        // The bar is changed on the event thread; before the popup it is null and only the field
        // is kept.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(progressbar != null) {
                    progressbar.setMaximum(max);
                }
            }
        });
    }

    public void setMinimum(int m) {
        min = m;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(progressbar != null) {
                    progressbar.setMinimum(min);
                }
            }
        });
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(progressbar != null) {
                    progressbar.setMinimum(JCProgressHelper.this.min);
                    progressbar.setMaximum(JCProgressHelper.this.max);
                }
            }
        });
    }

    /**
     * Update user progression tick mark along the JProgressBar, if shown.
     * If the dialog has not yet been popped up, and it still probably won't
     * have to be, the figure won't latched to the progress bar, and the method
     * will return immediately.  Otherwise, the calling thread will block while
     * the new value is latched onto the progress bar.
     */
    public void updateProgress(int value) {
        this.value = value;
        // Before the popup the progress rate is used to guess the total time. Example: 1000 ms for
        // units 0..10 of 0..100 gives 100 ms per unit and a 10000 ms total, which is over the
        // default 2000 ms, so the dialog is shown.
        if(!popupInitiated) {
            long runTime = System.currentTimeMillis() - startTime;
            if(runTime < decideTime) { /* too early, we don't know if we'll need a popup */
                return;
            }
            // With no progress yet the total counts as very large, which forces the popup once
            // decideTime has passed.
            long totalTime = Integer.MAX_VALUE;
            if(this.value != this.min) {
                long timePerUnit = runTime/((long) (this.value - this.min));
                totalTime = (timePerUnit*(max-min));
            }
            if(totalTime <= popupTime) { /* we'll finish up faster than threshold, don't popup dialog */
                return;
            }
            popupDialog();
            /* fall through to update the progress bar with the new value */
        }

        Runnable valueUpdateRunnable = new Runnable() {
            int currentValue = value;

            public void run() {
                if(progressbar != null) {
                    progressbar.setValue(currentValue);
                }
            }
        };

        // Blocks the caller until the bar shows the value. Calling this from the event thread
        // itself throws an Error from invokeAndWait.
        try {
            SwingUtilities.invokeAndWait(valueUpdateRunnable);
        } catch (InterruptedException e) { }
        catch (InvocationTargetException e) { }
    }

    /**
     * Sets progress complete, disposing of the progress dialog, if ever shown
     */
    public void completeProgress() {
        // Setting the flag stops any pending timer or queued popup from showing the dialog later.
        progressComplete = true;
        popupInitiated   = false;

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(dialog != null) {
                    dialog.dispose();
                    dialog               = null;
                    progressbar          = null;
                    dynamicMessageLabel  = null;
                }
            }
        });
    }

    public boolean isOkayToContinue() {
        if(optionPane == null) {
            return true;
        }

        // The option pane's value stays UNINITIALIZED_VALUE until the user presses Cancel or
        // closes the dialog.
        return optionPane.getValue() == JOptionPane.UNINITIALIZED_VALUE;
    }

    public void setDynamicMessage(String dynamicMessage) {
        // Returns early if the text has not changed, so the event thread is not given a needless
        // update.
        if((this.dynamicMessage != null) ? this.dynamicMessage.equals(dynamicMessage) : dynamicMessage == null) {
            return;
        }
        // Null is stored as an empty string.
        if(dynamicMessage == null) {
            this.dynamicMessage = "";
        }
        else {
            this.dynamicMessage = dynamicMessage;
        }
        if(dynamicMessageLabel == null) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(dynamicMessageLabel != null) {
                    dynamicMessageLabel.setText(JCProgressHelper.this.dynamicMessage);
                }
            }
        });
    }

    public JCProgressListener createProgressListener() {
        return new ProgressListener();
    }

    class ProgressListener implements JCProgressListener {
        public void processingBegin(JCProgressEvent pe) {
            setStaticMessage(pe.getProcessName());
            setMinimum(0);
            setMaximum(pe.getUnitCount());
            startProgress();
        }

        public void processingUnit(JCProgressEvent pe) {
            // The abort flag is set on the event, but the unit is still shown.
            if(!isOkayToContinue()) {
                pe.setAbort(true);
            }
            setDynamicMessage(pe.getUnitName());
            updateProgress(pe.getCurrentUnit());
        }

        public void processingEnd(JCProgressEvent pe) {
            completeProgress();
        }

        public void processingError(JCProgressEvent pe) {
        }
    }

    class ProgressPaneUI extends BasicOptionPaneUI {
        protected Object[] getButtons() {
            // Returns null so the pane shows no buttons and the user cannot cancel.
            if(isDismissable) {
                return super.getButtons();
            } else {
                return null;  // No buttons on the panel if not dismissible
            }
        }
    }
    class ProgressPane extends JOptionPane {
        ProgressPane(Object message, String cancel) {
            super(message, JOptionPane.INFORMATION_MESSAGE, 
                  JOptionPane.YES_NO_OPTION, null,
                  new Object[] { cancel }, null);
            setUI(new ProgressPaneUI());
	}

	/**
	 * Limits message lines to 60 characters.
	 */
        public int getMaxCharactersPerLineCount() {
	    // Long messages wrap at 60 characters per line.
	    return 60;
	}
    }
}
