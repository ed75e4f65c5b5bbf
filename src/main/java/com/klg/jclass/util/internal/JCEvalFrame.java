/*
 * A single shared frame that lists evaluation packages with their expired flag and expiry date,
 * and shows itself again on a timer. initialize starts one background thread, once, which waits
 * two seconds and then loops forever. Each pass rebuilds the table and message, shows the frame,
 * waits on the frame's monitor until it is hidden, then sleeps for sleepTime. The OK button and
 * the window close both go through windowClosing, which hides the frame and calls notifyAll to
 * wake the waiting thread.
 */
package com.klg.jclass.util.internal;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.swing.JCAlignLayout;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCSpring;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class JCEvalFrame extends JFrame implements Runnable
{
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static final JCEvalFrame EVAL_FRAME = new JCEvalFrame();

    /**
     * Read and set under the frame's monitor, so repeated initialize calls start no second thread.
     */
    private boolean initialized = false;
    private JPanel expiryPanel = null;
    private JLabel evalLabel = null;
    private JLabel frequencyLabel = null;
    private static final int MINUTE = 60*1000;
    /**
     * Milliseconds between displays. For example, MINUTE*10 is 600,000 ms. updateMessage can lower
     * it to two minutes.
     */
    private int sleepTime = 0;
    private static final String evalNotice = "You are using time-limited, evaluation copies of the following JClass products:";
    private static final String expiredEvalNotice = "At least one JClass product in use has expired.  Please refer to  the table below for more information.";
    private JCBox box = null;
    private JCEvalFrame() {
	super("JClass Evaluation Information");

	box=JCBox.createVerticalBox();
	box.setAlignment(0); 

	expiryPanel = new JPanel();
	// Three columns match the Product, Expired and Expiry Date cells that updateMessage adds for
	// each row.
	expiryPanel.setLayout(new JCAlignLayout(3, 5, 5));
	expiryPanel.setOpaque(false);

	JCBox expiryRow = JCBox.createHorizontalBox();
	expiryRow.setOpaque(false);
	expiryRow.add(JCSpring.createHorizontalSpring());
	expiryRow.add(expiryPanel);
	expiryRow.add(JCSpring.createHorizontalSpring());

	JButton button = new JButton("OK");
	button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Sending WINDOW_CLOSING routes OK through the same listener as the close box, so both
		    // hide the frame and wake the display thread.
		    WindowEvent we = new WindowEvent(JCEvalFrame.this, WindowEvent.WINDOW_CLOSING);
		    JCEvalFrame.this.dispatchEvent(we);
		}
	    });
	button.setOpaque(false);
	JLabel kLabel = new JLabel("http://www.vendor-b.example", JClassInfo.makeKLIcon((Color) null), JLabel.CENTER);

	kLabel.setOpaque(false);
	kLabel.setHorizontalTextPosition(JLabel.CENTER);
	kLabel.setVerticalTextPosition(JLabel.BOTTOM);

	box.add(JCBrace.createVerticalBrace(10));
	box.add(kLabel);
	box.add(JCBrace.createVerticalBrace(10));

	evalLabel = new JLabel(evalNotice);
	box.add(evalLabel);
	box.add(JCBrace.createVerticalBrace(10));
	box.add(expiryRow);

	// Design-time environments get a 60-minute interval (3,600,000 ms); all others get 10 minutes.
	if (JCEnvironment.isDesignTime()) {
	    sleepTime = MINUTE*60;
	    frequencyLabel = new JLabel("This dialog will reappear every hour");
	} else {
	    sleepTime = MINUTE*10;
	    frequencyLabel = new JLabel("This dialog will reappear every 10 minutes");
	}
	box.add(frequencyLabel);
	box.add(JCBrace.createVerticalBrace(10));

	getContentPane().setLayout(new BorderLayout());
	getContentPane().add(BorderLayout.NORTH, box);

	JCBox buttonRow = JCBox.createHorizontalBox();
	buttonRow.setOpaque(false);
	buttonRow.add(JCSpring.createHorizontalSpring());
	buttonRow.add(button);
	buttonRow.add(JCSpring.createHorizontalSpring());

	getContentPane().add(BorderLayout.SOUTH, buttonRow);

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    setVisible(false);
		    // Wake up thread
		    synchronized(JCEvalFrame.this) {
			// Called inside the synchronized block because notifyAll requires the monitor; this
			// releases the wait loop in run.
			JCEvalFrame.this.notifyAll();
		    }
		}
	    });
    }
    
    public static JCEvalFrame getEvalFrame() {
	return EVAL_FRAME;
    }

    public final void initialize() {
	synchronized(this) {
	    if (!initialized) {
		// Size is set only on the first call, together with starting the thread.
		setSize(640, 640);
		Thread th = new Thread(this);
		th.start();
		initialized = true;
	    }
	}
    }

    public void run() {

	// short delay before the first display
	try {
	    Thread.sleep(2 * 1000);
	} catch (InterruptedException ie) {}

	// The loop has no exit, so the thread runs for the life of the process.
	for(;;) {
	    updateMessage();
	    setVisible(true);
	    toFront();
	    synchronized(this) {
		// A loop rather than a single wait, so only hiding the frame ends the wait; any other
		// wakeup waits again.
		while(isVisible())
		    try {
			wait();
		    } catch (InterruptedException ie) {}
	    }
	    try {
		Thread.sleep(sleepTime);
	    } catch (InterruptedException ie) {}
	}
    }

    private void updateMessage(){
	String[] ePackages = JClassInfo.getEvalPackageNames();
	String[] eServerPackages = JClassInfo.getEvalServerPackageNames();
	// The flag arrays are index-aligned with the name arrays. serverEvals is also indexed by
	// ePackages positions below, so slot i pairs the two lists.
	boolean[] localEvals = new boolean[ePackages.length];
	boolean[] serverEvals = new boolean[eServerPackages.length];
	// reset panel
	expiryPanel.removeAll();
	expiryPanel.add(new JLabel("Product", JLabel.CENTER));
	expiryPanel.add(new JLabel("Expired", JLabel.CENTER));
	expiryPanel.add(new JLabel("Expiry Date", JLabel.CENTER));

	boolean isExpired = false;
	boolean localEval = false;
	boolean hasServerEval = false;
	for (int i = 0; i < eServerPackages.length ; i++) {
	    if (eServerPackages[i] != null) {
		if (JCEvalManager.isEval(eServerPackages[i])) {
		    hasServerEval = true;  // for the eval message
		    serverEvals[i] = true; // for building the table
		} else {
		    serverEvals[i] = false;
		}
	    } else {
		serverEvals[i] = false;
	    }
	}
	for (int i = 0; i < ePackages.length; i++) {
	    // A slot that already has a server evaluation skips the local check, so each slot yields
	    // at most one row.
	    if (!serverEvals[i]) {
		if (JCEvalManager.isEval(ePackages[i])) {
		    localEval = true;   // for the eval message
		    localEvals[i] = true; // for building the table
		} else {
		    localEvals[i] = false;
		}
	    }
	    else {
		localEvals[i] = false;
	    }
	}

	// Each shown row adds exactly three cells, in the column order of the header.
	for (int i = 0; i < ePackages.length ; i++) {
	    boolean addRow = false;
	    String pkgName = null;
	    if (serverEvals[i]) {
		pkgName = eServerPackages[i];
		addRow = true;
	    } else {
		pkgName = ePackages[i];
		addRow = localEvals[i];
	    }
	    if (addRow) {
		expiryPanel.add(new JLabel(JCEvalManager.getProductName(pkgName), JLabel.CENTER));
		if (JCEvalManager.isExpired(pkgName))
		    isExpired = true;
		String str = (JCEvalManager.isExpired(pkgName)) ? "Yes" : "No";
		JLabel expLabel = new JLabel(str, JLabel.CENTER);
		expiryPanel.add(expLabel);
		Calendar date = JCEvalManager.getExpiry(pkgName);
		if (date == null) {
		    expiryPanel.add(new JLabel("Unknown", JLabel.CENTER));
		} else {
		    // Long date style in the default locale; a missing expiry shows "Unknown" instead.
		    DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		    expiryPanel.add(new JLabel(df.format(date.getTime()), JLabel.CENTER));
		}
	    }
	}

	JEditorPane editorPane;

	// HTML is used only when the environment reports value 1 for HTML in components; otherwise a
	// plain-text message is shown.
	if (JCEnvironment.isWorking("HTMLInComponents") == 1) {
	    editorPane = new JEditorPane("text/html", JClassInfo.getEvalMessage(localEval, hasServerEval));
	} else {
	    editorPane = new JEditorPane("text", JClassInfo.getEvalMessageNonHTML(localEval, hasServerEval));
	}
	editorPane.setOpaque(false);
	editorPane.setEditable(false);
	editorPane.setBackground(getBackground());
	JScrollPane scroller = new JScrollPane(editorPane);
	scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	scroller.setPreferredSize(new Dimension(600, 410));
	getContentPane().add(BorderLayout.CENTER, scroller);

	// Once any row has expired, this pass changes the notice, sets the interval to two minutes
	// (120,000 ms) and applies a pale yellow background. No later pass resets these.
	if (isExpired) {
	    // Make the message more dramatic.
	    evalLabel.setText(expiredEvalNotice);
	    sleepTime = MINUTE*2;
	    frequencyLabel.setText("This dialog will reappear every 2 minutes");
	    evalLabel.revalidate();
	    frequencyLabel.revalidate();
	    Color color = new Color(255,255,204); // pale yellow.
	    box.setBackground(color);
	    getContentPane().setBackground(color);
	}
	// The panel was emptied and refilled, so its layout must be recomputed.
	expiryPanel.revalidate();
    }
}
