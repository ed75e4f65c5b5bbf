package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dCustomizer;
import com.klg.jclass.chart3d.event.JCChart3dEvent;
import com.klg.jclass.chart3d.event.JCChart3dListener;
import com.klg.jclass.util.graphics.GraphicsUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This is the abstract base class for the different versions of the Chart3d Cutomizer.
 * 
 **/
public abstract class AbstractChart3dCustomizer
    extends Chart3dPropertyEditor
    implements JCChart3dCustomizer, PropertyEditorRoot, ActionListener, JCChart3dListener {

    private static final String ABOUT_FILENAME = "banner.gif";
    private static final String REDIRECT_URL = "http://www.vendor.example/chart/";
    private static final String [] children = {
	"com.klg.jclass.chart3d.customizer.ControlEditor",
	"com.klg.jclass.chart3d.customizer.ChartAreaEditor",
	"com.klg.jclass.chart3d.customizer.View3dEditor",
	"com.klg.jclass.chart3d.customizer.PlotCubeEditor",
	"com.klg.jclass.chart3d.customizer.TitlesEditor",
	"com.klg.jclass.chart3d.customizer.LegendEditor",
	"com.klg.jclass.chart3d.customizer.AxesEditor",
	"com.klg.jclass.chart3d.customizer.DataViewEditor"
    };


    private JCChart3d target = null;
    public JFrame customizerFrame;
    private JPanel customizerComponent = null;

    private JCheckBox isBatchedCheckBox;

    private JButton okButton;
    private JButton applyButton;

    private static boolean isOSWindows;
    private static ImageIcon aboutIcon;


    /** 
     * Constructor.
     */
    public AbstractChart3dCustomizer() {
	// The top-level customizer has no name key; its children are named by class, in the order
	// listed, so reordering the array reorders the editors built from it.
	super( null, children );
    }

    /** 
     * Sets the target of this customizer.
     *
     * @param chart3d The target of this customizer. 
     */
    public void setTarget( JCChart3d chart3d) {
	// A null chart is rejected before any listener state changes, so a failed call leaves the
	// previous target still registered.
	if ( chart3d == null ) {
	    throw new IllegalArgumentException( "setChart(JCChart3d) must be non-null." );
	}

	// Detaching from the old chart first keeps a replaced target from sending events to this
	// customizer.
	if ( target != null ) {
	    target.removeChart3dListener( this );
	}

	target = chart3d;
	target.addChart3dListener( this );
    }

    /**
     * @psdk:method com.klg.jclass.chart3d.customizer.AbstractChart3dCustomizer.getTarget
     *
     * Returns the target chart.
     */
    public JCChart3d getTarget() {
	return target;
    }

    /**
     * @psdk:method com.klg.jclass.chart3d.customizer.AbstractChart3dCustomizer.showCustomizer
     *
     * Shows the customizer at the specified <code>Point</code>.
     * @psdk:style code
     * <p>
     * @param point The point at which to display this customizer.
     */
    public void showCustomizer( Point point ) {
	// Without a target there is nothing to edit, so showing is silently skipped.
	if ( target == null ) {
	    return;
	}
	// The frame is built once and reused until shutdown clears it; shutdown sets it to null so the
	// next call rebuilds it.
	if ( customizerFrame == null ) {
	    customizerFrame = new JFrame( "JClass Chart 3D Customizer" );
	    customizerFrame.getContentPane().add( getCustomizerComponent() );
	    customizerFrame.pack();
	}
	guaranteePointOnScreen( customizerFrame, point );
	customizerFrame.setLocation( point );
	customizerFrame.setVisible( true );
	// okButton exists here because getCustomizerComponent created it while the frame was built.
	okButton.requestFocus();
    }

    /**
     * <code>guaranteePointOnScreen</code> ensures that the specified <code>point</code>
     * is on screen. Will modify the given <code>Point</code> if needed in order
     * to guarantee it is on screen.
     *
     * @param customizerFrame The <code>JFrame</code> that will be 
     *                        located at the specified point.
     *
     * @param point The point at which we want to put the upper-left
     *              corner of the specified customizer frame. The point
     *              may be modified by this method.
     */
    public static void guaranteePointOnScreen( JFrame customizerFrame, 
                                               Point point ) {
        // Only width and height of the screen bounds are checked, not its origin; a point past the
        // edge is pulled back 10 pixels inside, e.g. x 2000 on a 1280 wide screen becomes 1270.
        Rectangle bounds = GraphicsUtil.getScreenBounds( customizerFrame );
        if ( point.x < 0 )
            point.x = 10;
        if ( point.y < 0 )
            point.y = 10;
        if ( point.x > bounds.width )
            point.x = bounds.width - 10;
        if ( point.y > bounds.height )
            point.y = bounds.height - 10;
    }

    /**
     * @psdk:method com.klg.jclass.chart3d.customizer.AbstractChart3dCustomizer.hideCustomizer
     *
     * Hides the customizer.
     * @psdk:style code
     */
    public void hideCustomizer() {
	// Hiding is the same as closing: the frame is disposed and editor state is torn down.
	shutdown();
    }

    /**
     * The root supplies no editor of its own; its content comes from the child editors in the
     * tabbed template.
     */
    public Component getEditor() { 
	return null; 
    }

    /**
     * @psdk:method com.klg.jclass.chart3d.customizer.AbstractChart3dCustomizer.getCustomizerComponent
     *
     * Returns the customizer component.
     * @psdk:style code
     */
    public Component getCustomizerComponent() {

	// Components are built lazily once; shutdown resets the field so a later show builds fresh
	// controls.
	if( customizerComponent == null ) {

	    customizerComponent = new JPanel(new BorderLayout());
	    customizerComponent.setMinimumSize( new Dimension( 150, 150 ));
	    customizerComponent.setPreferredSize( new Dimension( 600, 550 ));

	    isBatchedCheckBox = createCheckBox(getLocalizedString( "Batched" ), this );

	    okButton = createButton(getLocalizedString( "Ok" ), this );
	    applyButton = createButton(getLocalizedString( "Apply" ), this );

	    JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
	    buttonPanel.add( okButton );
	    buttonPanel.add( applyButton );

	    // create a panel for the check box and buttons
	    JPanel panel = createBorderPanel();
	    panel.add( isBatchedCheckBox, BorderLayout.WEST );
	    panel.add( buttonPanel, BorderLayout.EAST );
	    customizerComponent.add( panel, BorderLayout.SOUTH );

	    // create a container for the editor components
	    PropertyEditorTemplate editorTemplate = new TabbedTemplate(this);
	    // The editor area fills the CENTER region, leaving the button row pinned to the bottom.
	    customizerComponent.add( editorTemplate.getEditorComponent() );
	}

	return customizerComponent;
    }

    /**
     * Any chart change refreshes every editor so the displayed values track the chart.
     */
    public void changeChart( JCChart3dEvent e ) {
	refreshEditorTree();
    }

    public void paintChart( JCChart3d chart3d ) {
	refreshEditorTree();
    }

    public void actionPerformed(ActionEvent evt) {
	Object source = evt.getSource();
	// Turning batching off pushes pending changes to the chart; it is turned back on only when the
	// user asked for batched mode.
	if ( source == applyButton ) {
	    // apply by turning batching off, then restore it if selected
	    target.setBatched( false );
	    if ( isBatchedCheckBox.isSelected() ) {
		target.setBatched( true );
	    }
	} else if ( source == okButton ) {
	    // ok, apply and close the customizer
	    shutdown();
        } else if ( source == isBatchedCheckBox ) {
	    target.setBatched( isBatchedCheckBox.isSelected() );
	}
    }


    /**
     * A null target means the customizer was never shown, so there is nothing to dispose.
     */
    private void shutdown() {
	if ( target == null ) {
	    return;
	}

	if ( customizerFrame != null ) {
	    customizerFrame.dispose();
	}
	customizerComponent = null;
	customizerFrame = null;

	// change the batched setting if changed to true
	target.setBatched( false );

	finalizeEditorTree();

	if ( isBatchedCheckBox != null ) {
	    isBatchedCheckBox.removeActionListener( this );
	    isBatchedCheckBox = null;
	}

	if ( applyButton != null ) {
	    applyButton.removeActionListener( this );
	    applyButton = null;
	}
    }


    // Creates an "About" page panel.
    static public JLabel createAboutPage() {
        // The icon and the OS test are done once and shared by every About label.
        if (aboutIcon == null) {
            String osName = System.getProperty("os.name");
            isOSWindows = ((osName != null) && (osName.startsWith("Windows")));
            URL url = AbstractChart3dCustomizer.class.getResource("/com/klg/jclass/beans/resources/" + ABOUT_FILENAME);
            aboutIcon = new ImageIcon(url);
        }
        JLabel label = new JLabel(REDIRECT_URL);
        label.setIcon(aboutIcon);
        label.setForeground(Color.blue);
        label.setBorder(new EmptyBorder(20, 20, 20, 20));
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.BOTTOM);
        label.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                try {
                    // On Windows the link is opened through the shell's URL handler; elsewhere a
                    // browser is launched with a remote open request.
                    if (isOSWindows) {
                        String command = "rundll32 url.dll,FileProtocolHandler " + REDIRECT_URL;
                        Runtime.getRuntime().exec(command);
                    } else {
                        Process p = Runtime.getRuntime().exec("netscape -remote openURL(" + REDIRECT_URL + ")");
                        try {
                            int exit = p.waitFor();
                            // A non-zero exit from the remote request only builds a fallback
                            // command string; no second process is started.
                            if (exit != 0) {
                                String command = "netscape " + REDIRECT_URL;
                            }
                        } catch (InterruptedException i) {
                            System.err.println("Error launching browser");
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        return label;
    }
}
