/*
 * Builds the customizer's tab set in a fixed order: the data source page, the data access page and
 * the virtual column page. The data source page comes from getDataSourcePage, which returns a
 * JDBCPage unless overridden. The constructor runs init, so every tab exists once construction
 * ends. After that, setNodeProperties hands one NodeProperties object to all pages in array order.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.beans.NodeProperties;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTabbedPane;

/**
 * DataModelTabs - TabbedPane that contains the set of customizer pages for
 * a <code>NodeProperties</code> object.  This class is intended to be
 * extended to provide custom pages.
 */
public class DataModelTabs extends JTabbedPane  {

   /**
    * Each index is one more than the last, so MAX_PAGE (3) sizes pages and doubles as the tab
    * position of each page.
    */
   public final static int DATA_SOURCE_PAGE = 0;
   public final static int DATA_ACCESS_PAGE = DATA_SOURCE_PAGE + 1;
   public final static int VIRTUAL_COLUMNS_PAGE = DATA_ACCESS_PAGE + 1;
   private final static int MAX_PAGE = VIRTUAL_COLUMNS_PAGE + 1;

   public DataModelPage[] pages = new DataModelPage[MAX_PAGE];

   boolean useInHierarchy = false;
   DesignTimeMetaData meta;
   NodeProperties comp;

   private static final boolean TRACE = false;

   public DataModelTabs(boolean useInHierarchy, DesignTimeMetaData meta) {
      this.useInHierarchy = useInHierarchy;
      this.meta = meta;
      init();
   }

   public DataModelTabs(DesignTimeMetaData meta) {
      this(false, meta);
   }

   /**
    * Tabs are added in the same order as the index constants, so tab i shows pages[i]. Adding a
    * page out of that order would make the constants name the wrong tab.
    */
   public void init() {
      DataModelPage p = null;
      p = getDataSourcePage();
      pages[DATA_SOURCE_PAGE] = p;
      addTab(p.getPageName(), p);
      p = new DataAccessPage(useInHierarchy);
      pages[DATA_ACCESS_PAGE] = p;
      addTab(p.getPageName(), p);

      p = new VirtualColumnPage(meta);
      pages[VIRTUAL_COLUMNS_PAGE] = p;
      addTab(p.getPageName(), p);


      setPreferredSize(new Dimension(400,500));
      setSelectedIndex(0);

      CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN, 9));
   }

   /**
    * Called from init during construction, so an override runs before the subclass's own field
    * initializers. It must return a non-null page, because init reads its name at once.
    */
   protected DataModelPage getDataSourcePage() {
      JDBCPage p = new JDBCPage();
      p.setUseInHierarchy(useInHierarchy);
      return p;
   }

  public void updateTabs(int tabIndex) {
  }

   /**
    * Every slot of pages must be filled before this call, which the constructor's init ensures; a
    * null slot would throw here.
    */
   public void setNodeProperties(NodeProperties comp) {
      this.comp = comp;
      for(int i = 0; i < pages.length; i++) {
         pages[i].init(comp);
      }
   }

   public NodeProperties getNodeProperties() {
      return comp;
   }
}
