/*
 * Builds a tabbed pane of cell-format pages and shows only the pages that fit the current grid
 * section. A static array holds one instance of each of the five pages, and the first init call
 * creates them and adds them as tabs, so every CellTabs refers to the same page objects. The
 * section picks an index list (header, record or summary), and getCurrentPages maps that list onto
 * the shared array. Node, column and section changes then go only to those pages. Tabs outside the
 * list stay disabled, and a null column disables all of them.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import javax.swing.JTabbedPane;

public class CellTabs extends JTabbedPane {
    private static final boolean TRACE = false;
    
    public static final int CELL_GENERAL_PAGE = 0;
    public static final int CELL_FONT_PAGE = 1;
    public static final int CELL_COLOR_PAGE = 2;
    public static final int CELL_EDIT_PAGE = 3;
    public static final int CELL_SUMMARY_COLUMN_PAGE = 4;
    public static final int NUM_OF_PAGES = 5;

    /**
     * Filled once by init, in the same order the tabs are added; enableTabs and disableAllTabs
     * treat an index into this array as a tab index.
     */
    static CellFormatPage[] pages;
    /**
     * Page indices shown for each section. Header omits the edit and summary-column pages, record
     * adds edit, and summary adds summary column instead of edit.
     */
    static int[] pagesHeader = {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE};
    static int[] pagesRecord = {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE, CELL_EDIT_PAGE};
    static int[] pagesSummary = {CELL_GENERAL_PAGE, CELL_FONT_PAGE, CELL_COLOR_PAGE, 
        CELL_SUMMARY_COLUMN_PAGE};
    JCHiGridNode node;

    int section;

    /**
     * The section is stored before init, but init only builds and disables tabs; nothing is
     * enabled until enableTabs runs.
     */
    public CellTabs(int section) {
        this.section = section;
        init();
    }

    public void init() {
        // Only the first call creates the pages and adds them as disabled tabs. An exception from
        // one page is printed and the loop carries on with the next.
        if(pages == null) {
            pages = new CellFormatPage[NUM_OF_PAGES];
            pages[CELL_GENERAL_PAGE] = new CellGeneralPage();
            pages[CELL_FONT_PAGE] = new CellFontPage();
            pages[CELL_COLOR_PAGE] = new CellColorPage();
            pages[CELL_EDIT_PAGE] = new CellEditPage();
            pages[CELL_SUMMARY_COLUMN_PAGE] = new CellSummaryColumnPage();

            for (int i = 0; i < pages.length; i++) {
                try {
                    CellFormatPage page = pages[i];
                    addTab(page.getPageName(), page);
                    setEnabledAt(i, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on every init call, so the first tab is selected whenever any tab exists.
        if(getTabCount()>0) {
            setSelectedIndex(0);
        }
    }
    
    /**
     * Gives the editor to all five pages, not only those of the current section.
     */
    public void setEditor(GridPropertiesEditor editor) {
        for (int i = 0; i < pages.length; i++) {
            pages[i].setEditor(editor);
        }
    }

    /**
     * Only the current section's pages are loaded; pages hidden for this section keep whatever
     * they held before.
     */
    public void setJCHiGridNode(JCHiGridNode node, CellFormat cf, SummaryColumn sc) {
        this.node = node;
        CellFormatPage[] currentPages = getCurrentPages();
        for (int i = 0; i < currentPages.length; i++) {
            currentPages[i].init(node, cf, sc);
        }
    }

    public void setSelectedColumn(CellFormat cell, SummaryColumn sc) {
        if( cell == null ) {
            disableAllTabs();
        }
        else
            enableTabs();
        CellFormatPage[] currentPages = getCurrentPages();
        for (int i = 0; i < currentPages.length; i++) {
            // The previous flag is saved and restored rather than cleared, so a call made during
            // an outer initialization does not end that initialization early.
            boolean init = currentPages[i].isInitializing();
            currentPages[i].setInitializing(true);
            currentPages[i].setSelectedColumn(cell, sc);
            currentPages[i].setInitializing(init);
        }
    }

    public void setSection(int section) {
      // An unchanged section returns at once, so the pages are not re-initialized and the tab
      // selection stays where it is.
      if( this.section == section ) return;
        this.section = section;
        updateTabs();

    }
    
    private int[] getCurrentPageIndices() {
        int[] currentPage = null;
        // Example: section 0 gives the header list (3 pages), 2 gives the record list (4), and any
        // other value, 1 included, gives the summary list (4).
        switch (section) {
        case 0:
            currentPage = pagesHeader;
            break;
        case 2:
            currentPage = pagesRecord;
            break;
        default:
            currentPage = pagesSummary;
            break;
        }
        return currentPage;
    }
    
    private CellFormatPage[] getCurrentPages() {
        int[] currentPageIndices = getCurrentPageIndices();
        // The local array shadows the static field, so this.pages names the shared source.
        // Example: section 2 yields indices 0,1,2,3, which gives a 4-page array ending with the
        // edit page.
        CellFormatPage[] pages = new CellFormatPage[currentPageIndices.length];
        for (int i = 0; i < currentPageIndices.length; i++) {
            pages[i] = this.pages[currentPageIndices[i]];
        }
        return pages;
    }

    private void updateTabs() {
        CellFormatPage[] currentPages = getCurrentPages();
        for (int i = 0; i < currentPages.length; i++) {
            try {
                currentPages[i].init(this.section);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After the pages are re-initialized, the section's tabs are enabled and the selection
        // returns to the first tab.
        enableTabs();
        if (getTabCount() > 0) {
            setSelectedIndex(0);
        }
    }
    
    private void enableTabs() {
        if (getTabCount() > 0) {
            // enable only the tabs used by the current section
            for (int i = 0; i < pages.length; i++) {
                // Both the tab and its page component are toggled, so the page itself is disabled
                // along with its tab.
                setEnabledAt(i, isTabUsed(i));
                if(getComponentAt(i)!=null)
                    getComponentAt(i).setEnabled(isTabUsed(i));
            }
        }
    }

    public void disableAllTabs( ) {
        if (getTabCount() > 0) {
            // disable all tabs that are added to the tabbed pane
            for (int i = 0; i < pages.length; i++) {
                setEnabledAt(i, false);
                if(getComponentAt(i)!=null)
                    getComponentAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Linear search of the current index list; for example, in section 0 index 3 (edit) is not
     * found, so the result is false.
     */
    private boolean isTabUsed(int pageIndex) {
        boolean used = false;
        int[] currentPageIndices = getCurrentPageIndices();
        for (int j = 0; j < currentPageIndices.length; j++) {
            if (currentPageIndices[j] == pageIndex) {
                used = true;
                break;
            }
        }
        return used;
    }
}
