/*
 * Builds a customizer page whose single child is a tab pane with three tabs: level, cell and edit
 * status indicator. setJCHiGridNode passes the page's section number to each tab and then
 * initialises it with the bean. setEditor reaches only the cell tab.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JTabbedPane;

public class AbstractSectionPage extends FormatPage {
    // LOCAL DEBUG FLAG
    private final static boolean TRACE = false;

    public final static int LEVEL_PAGE = 0;
    public final static int CELL_PAGE = 1;
    public final static int INDICATOR_PAGE = 2;
    public final static int MAX_PAGE = 3;

    JTabbedPane tabManager;
    /**
     * The array order must match LEVEL_PAGE, CELL_PAGE and INDICATOR_PAGE and the order of
     * pageNames, because tabs are added and looked up by those indexes.
     */
    FormatPage[] pages = { new BaseLevelPage(0),
                               new BaseCellPage(0),
                               new BaseEditStatusPage(0) };

    /**
     * These are locale bundle keys; init resolves them to tab titles.
     */
    static String[] pageNames = { "Level", "Cell",
                                  "EditStatusIndicator" };
    int section = 0;

    public AbstractSectionPage(String name, int section) {
        super(name);
        this.section = section;
        init();
    }

    // Initialize the layout of the components
    public void init() {
        setLayout(new GridLayout(1, 1));

        // The tabs are built only once, so calling init again re-adds the existing tab pane
        // instead of creating a second one.
        if (tabManager == null) {
            tabManager = new JTabbedPane();

            for (int i = 0; i < MAX_PAGE; i++) {
                tabManager.addTab((LocaleBundle.string(pageNames[i])), pages[i]);
            }

        }

        add(tabManager);
        CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
    }

    public void setEditor(GridPropertiesEditor editor) {
        super.setEditor(editor);

        // Only the cell tab is given the editor.
        if (tabManager != null) {
            ((BaseCellPage) tabManager.getComponentAt(CELL_PAGE)).
                    setEditor(editor);
        }
    }

    /*
    ** Set the reference to the JCHiGridNode object for all of the tabbed pages
    */
    public void setJCHiGridNode(JCHiGridNode bean) {

        if (tabManager != null) {
            for (int i = 0; i < MAX_PAGE; i++) {
                FormatPage f = (FormatPage) tabManager.getComponentAt(i);

                // The section is set on each tab before init(bean), so the tab reads the bean
                // using the current section.
                if (f instanceof BaseLevelPage) {
                    ((BaseLevelPage) f).setSection(section);
                } else if (f instanceof BaseCellPage) {
                    ((BaseCellPage) f).setSection(section);
                } else if (f instanceof BaseEditStatusPage) {
                    ((BaseEditStatusPage) f).setSection(section);
                }

                f.init(bean);
            }
        }
    }

    public void showValue() {}

    /**
     * This only stores the value; the tabs receive it on the next setJCHiGridNode call.
     */
    public void setSection(int section) {
        this.section = section;
    }
}
