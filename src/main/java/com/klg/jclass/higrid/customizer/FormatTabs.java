package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <code>FormatTabs</code> is a container panel which creates tabs and
 * different pages for each kind of section.
 *
 * Besides the sections page, it contains a section format page
 * for each kind of JCHiGrid section:
 * RECORD, HEADER, FOOTER, BEFORE_DETAILS, AFTER_DETAILS.
 */
public class FormatTabs
	extends JTabbedPane
	implements ChangeListener, JCHiGridListener
{
	/**
	 * The sections page.
	 */
	public static final int SECTION_PAGE = 0;

	/**
	 * Sets up the format for individual record fields.
	 */
	public static final int RECORD_PAGE = 1;

	/**
	 * Formats the header row fields.
	 */
	public static final int HEADER_PAGE = 2;

	/**
	 * Formats the footer row fields.
	 */
	public static final int FOOTER_PAGE = 3;

	/**
	 * Formats the before details section.
	 */
	public static final int BEFORE_DETAILS_PAGE = 4;

	/**
	 * Formats the after details section.
	 */
	public static final int AFTER_DETAILS_PAGE = 5;
	private static final int MAX_PAGE = 6;
	static String pageNames [] = {  "Sections",
					"Record",
					"Header",
					"Footer",
					"Before Details",
					"After Details" };

	// node section shown by each page, indexed like pageNames
	static int formatSections [] = { -1,
					 2,
					 0,
					 4,
					 1,
					 3};
	JCHiGridNode node;
	SectionsPage sectionsPage = new SectionsPage();
	/**
	 * One section page is shared by all format tabs and reparented into whichever tab is selected.
	 */
	AbstractSectionPage page = new AbstractSectionPage("",
			    1);

	// =========================================================================

	/**
	 * Creates an instance of the FormatTabs.
	 */
	public FormatTabs(GridPropertiesEditor ed) {
		init(ed);
	}

	/**
	 * Initializes the FormatTabs, adds tabs and pages.
	 */
	public void init(GridPropertiesEditor ed) {
		addTab(LocaleBundle.string(pageNames[SECTION_PAGE]),
                       sectionsPage);

		// Format tabs start as empty one-cell panels; the shared page is added to one only when
		// that tab is selected.
		for (int i = 1; i < MAX_PAGE; i++) {
			JPanel page = new JPanel();
			page.setLayout(new GridLayout(1, 1));
			addTab(LocaleBundle.string(pageNames[i]), page);
		}
		setSelectedIndex(0);
		// Registered after the tabs and the initial selection so that building the tabs fires no
		// tabChanged before a node exists.
		addChangeListener(this);
		
		sectionsPage.setEditor(ed);
		page.setEditor(ed);

                CustomizerLauncher.setDefaultFont(this,
                                          new Font("Dialog", Font.PLAIN, 9));
	}

	/**
	 * Returns the preferred size for the FormatTabs.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension(490, 500);
	}

	/**
	 * Enables or disables a section page.
	 *
	 * @param page the page to enable
	 * @param flag the enabled flag
	 */
	public void setPageEnabled(int page, boolean flag) {
		setEnabledAt(page, flag);
	}

	/**
	 * Looks at the node and disables pages for hidden
	 * sections.
	 */
	public void updateTabs() {
		// Each format tab is enabled only while its section is showing on the node.
		setPageEnabled(HEADER_PAGE,
			      node.isSectionShowing(0));

		setPageEnabled(BEFORE_DETAILS_PAGE,
			      node.isSectionShowing(
				    1));

		setPageEnabled(RECORD_PAGE,
		   node.isSectionShowing(2));

		setPageEnabled(AFTER_DETAILS_PAGE,
			       node.isSectionShowing(
				    3));

		setPageEnabled(FOOTER_PAGE,
			       node.isSectionShowing(
				    4));

		// If the selected tab was just disabled, fall back to the always-enabled sections page.
		if (!isEnabledAt(getSelectedIndex())) {
			setCurrentTab(SECTION_PAGE);
		}
	}

	/**
	 * Returns the index of the currently selected page.
	 */
	public int getCurrentTab() {
		return getSelectedIndex();
	}

	/**
	 * Selects the page at the index.
	 *
	 * @param index offset of the page to select
	 */
	public void setCurrentTab(int index) {
		setSelectedIndex(index);
	}

	/**
	 * Sets new Node to the FormatTabs.
	 * Node is passed to updateTabs for disabling some pages and
	 * node and node index to the current page.
	 */
	public void setJCHiGridNode(JCHiGridNode n) {
		node = n;
		// If the current tab is Section Page
		// call the setJCHiGridNode for only this page
		// else call for the current page and the Section Page
		if(getCurrentTab() == 0)
		{
			sectionsPage.init(n);
		}
		else {
			sectionsPage.init(n);
			tabChanged(getCurrentTab());
		}

		// Remove before adding so that setting the same node again does not register this listener
		// twice.
		n.removeJCHiGridListener(this);
		n.addJCHiGridListener(this);
		updateTabs();
	}

	public void JCHiGridValueChanged(JCHiGridEvent e) {
		updateTabs();
	}

	/**
	 * ChangeListener event handler. Should be activated when tabs
	 * are changed.
	 */
	public void stateChanged(ChangeEvent e) {
		tabChanged(getSelectedIndex());
	}

	/**
	 * Handler for selecting specific tab, activated from
	 * stateChanged()
	 */
	private void tabChanged(int index) {
		// The format pages share one section page which is moved
		// into the selected tab; the sections page is not handled here
		if(index != 0)
		{
			setCursor(Cursor.getPredefinedCursor
			      (Cursor.WAIT_CURSOR));
			// Adding the shared page here removes it from the tab that held it before, since a
			// Swing component has only one parent.
			JPanel p= (JPanel)getSelectedComponent();
			p.add(page);
			// The section must be set before init so the page loads the right section of the node.
			page.setSection(formatSections[index]);
			page.init(node);
			setCursor(Cursor.getPredefinedCursor
			      (Cursor.DEFAULT_CURSOR));
		}
	}
}
