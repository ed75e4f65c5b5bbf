package com.taldatec.agenpro;

import com.taldatec.common.ModulesSelectionDialog;
import com.taldatec.common.SearchPanel;
import com.taldatec.common.StandardDialog;
import com.taldatec.common.StatusBar;
import com.taldatec.commons.ui.ComboBoxPopupFindAction;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.commons.ui.JCTablePopupFindAction;
import com.taldatec.commons.ui.PopupFindAction;
import com.taldatec.commons.ui.PopupSearchKeyListener;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.smiparser.ModuleInfo;
import com.taldatec.util.Regex;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.taldatec.util.gui.ErrorDialog;
import com.taldatec.util.gui.ErrorTextPanel;
import com.taldatec.util.license.LicenseDialog;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.data.JCVectorDataSource;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AgenProFrame
    extends JFrame 
    implements TreeSelectionListener, DragGestureListener, DragSourceListener, 
    	       ClipboardOwner, JCSelectListener, HyperlinkListener, 
    	       MIBModuleListener, StatusBar, ChangeListener, 
  	           UserConfigListener, ActionListener, InstantSearchListener {
	ImageIcon imageInfo;
	DefaultMutableTreeNode root = null;
	UserConfigFile config;
	DefaultRepositoryManager repMan = new DefaultRepositoryManager();
    MIBRepository rep = new MIBRepository(true);
    Clipboard systemClipboard = getToolkit().getSystemClipboard();
    DefaultMutableTreeNode lastFound = null;
    Regex lastSearchExpression = null;
    SearchPanel sp;
    private static final String[] _$16385 = { 
		                                  "Object IDs",
		                                  "Object Names",
		                                  "Descriptions",
		                                  "Properties"
	                                      };
    JSplitPane jSplitPane1 = new JSplitPane();
    JTree jTree1 = new JTree();
    JScrollPane jScrollPane2 = new JScrollPane();
    JEditorPane jTextAreaSMI = new JEditorPane("text/html", "");
    private byte _$15397 = 16;
    private String _$16411 = "AgenPro ";
	private GregorianCalendar _$15398;
	JCVectorDataSource modules = new JCVectorDataSource();
	private PreferencesDialog _$16436;
	private AttributesPanel _$16471;

	public JFrame getFrame() {
    	return this;
    }
    
    void jMenuItemLoadMIB_actionPerformed(ActionEvent e) {
        setMessage(" ");
        _$16618(jTextAreaSMI, jScrollPane2, null);
        // AddFile runs later on the event queue, after this handler has cleared the message and
        // the pane.
        SwingUtilities.invokeLater(new AddFile(this));
    }

    void jMenuItemOpen_actionPerformed(ActionEvent e) {
        jButtonOpen_actionPerformed(e);
    }
    

    /**
     * Load MIB file.
     */
    private void _$16671(String selectedFile) throws IOException {
    	Vector modules = new Vector();
    	modules.addElement(selectedFile);
    	loadMIBs(modules);
        // Replaces the count message that loadMIBs has just set.
        setMessage("Loaded " + selectedFile);
    }
    
    /**
     * An empty vector clears the tree and the SMI pane and returns. For each module, its own
     * objects are added, then its imported objects. An IOException on one module is reported, and
     * the remaining modules are still loaded.
     */
    public void loadMIBs(Vector modules) {
    	if (modules.size() == 0) {
    		setMessage("No MIB modules loaded");
            buildTree();
            _$16618(jTextAreaSMI, jScrollPane2, null);
            setCursor(Cursor.getDefaultCursor());
    		return;
    	}
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Enumeration e = modules.elements();
        while (e.hasMoreElements()) {
        	String selectedFile = e.nextElement().toString();
            try {
                MIBObject[] obs = repMan.getObjects(selectedFile);
                MIBObject[] imported = repMan.getImportedObjects(selectedFile);
                for (int i=0; i<obs.length; i++) {
                	rep.addObject(obs[i]);
                }
               	for (int i=0; i<imported.length; i++) {
                	rep.addObject(imported[i]);
                }
            }
            catch (IOException iox) {
                setMessage("Error while accessing MIB repository: " + iox.getMessage());
            }
        }
        // The count is the number of requested modules, including any that failed to load.
        if (modules.size() > 1) {
			setMessage("Loaded " + modules.size() + " MIB modules");
		}
		else {
			setMessage("Loaded " + modules.size() + " MIB module");
		}
        rep.structureChanged();
        // Expanded nodes are captured before buildTree replaces the tree, then re-expanded
        // afterwards.
        Vector expandedNodes = _$16630();
        buildTree();
        _$16618(jTextAreaSMI, jScrollPane2, null);
        e = expandedNodes.elements();
        while (e.hasMoreElements()) {
        	expandUserObject(e.nextElement());
        }
        setCursor(Cursor.getDefaultCursor());
    }
        
    void jTree1_mouseClicked(MouseEvent e) {
    }

    void jTree1_mouseEntered(MouseEvent e) {
    }

    void jTree1_mouseExited(MouseEvent e) {
    }

    void jTree1_mousePressed(MouseEvent e) {
    }

    void jTree1_mouseReleased(MouseEvent e) {
    }

    /**
     * Frame link events are handed to the HTML document. Other links use the text after the
     * last-free '#' cut: everything after the first '#', or the whole description when there is
     * none. Descriptions of 0 or 1 characters are ignored. Throwable is caught so a bad link never
     * escapes into event dispatch.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        	JEditorPane pane = (JEditorPane) e.getSource();
        	if (e instanceof HTMLFrameHyperlinkEvent) {
        		HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
        		HTMLDocument doc = (HTMLDocument)pane.getDocument();
        		doc.processHTMLFrameHyperlinkEvent(evt);
        	}
        	else {
        		try {
        			String desc = e.getDescription();
        			if ((desc != null) && (desc.length() > 1)) {
        				desc = desc.substring(desc.indexOf('#') + 1);
        				// A name the repository resolves is selected by the object's name.
        				// Anything else is passed on as raw text.
        				MIBObject o = rep.getObject(desc);
        				if (o != null) {
        					selectObjectName(o.getName());
        				}
        				else {
        					selectObjectName(desc);
        				}
        			}
        		}
        		catch (Throwable ex) {
        			ex.printStackTrace();
        		}
            }
        }
    }

    /**
     * Builds the license line: the prefix, then "4.0", then the license type and expiry. With the
     * initial field value 16 and no calendar it gives "... 4.0 - Evaluation License, no
     * expiration". A value of -1 with an expiry date reads as Temporary License. Values outside
     * the cases leave the type empty.
     */
    private String _$15596() { 
    	String s = "";
    	switch (_$15397) {
    		case -2:
    			s = "Site License";
    			break;
    		case -1:
    			s = "User License";
    			if (_$15398 != null) s = "Temporary License";
    			break;
    		case 0:
    			s = "Beta Test License";
    			break;
    		case 16:
    			s = "Evaluation License";
    			break;
    	}
    	String exp;
    	if (_$15398 == null) {
    		exp = "no expiration";
    	}
    	else {
        	exp = "expires " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(_$15398.getTime());
    	}
    	return _$16411 + String.valueOf(4) + ".0" + " - " + s + ", " + exp;
    }
            
    void jMenuItemLicense_actionPerformed(ActionEvent e) {
        LicenseDialog dlg = new LicenseDialog(_$15596(), this, "License Information", true);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
        if (!dlg.isApproved()) return;
        int rc = _$15419(dlg.getLicense(), dlg.getLicenseKey(), null);
        // A result of zero or below is shown as invalid. The dialog is not reopened.
        if (rc <= 0) {
            JOptionPane.showMessageDialog(this, new String[] {"The entered License information is invalid!"}, "Invalid License", JOptionPane.ERROR_MESSAGE);
        }
    }
                                                                        
    /**
     * Every loaded module name is offered against the same module info array. A null module vector
     * means the dialog was cancelled. Obsolete modules are removed from rep before the new
     * selection is loaded.
     */
    void jButtonOpen_actionPerformed(ActionEvent e) {
    	try {
    		ModuleInfo[] modulesInfo = repMan.getModuleInfos();
    		Hashtable modulesOffered = new Hashtable();
    		Iterator mibs = rep.modulesIterator();
    		while (mibs.hasNext()) {
    			MIBModule mod = (MIBModule)mibs.next();
    			modulesOffered.put(mod.getModuleName(), modulesInfo);
    		}
    		ModulesSelectionDialog dialog = new ModulesSelectionDialog(modulesInfo,
    				                                                   modulesOffered, 
    				                                                   this, 
    				                                                   "Load MIBs",
    				                                                   true);
    	    JCTablePopupFindAction f = new JCTablePopupFindAction(false);
    		PopupFindAction.installActions(dialog.getShufflePanel().getLeftTable(), 
    				                       new Action[] {
    				                          new ComboBoxPopupFindAction(false),
    				                          f});
            dialog.getShufflePanel().getLeftTable().addKeyListener(new PopupSearchKeyListener(f));
    		dialog.setLocationRelativeTo(this);
    		dialog.setVisible(true);
    		Vector modules = dialog.getModules();
    		if (modules == null) return;
    		Enumeration e2 = dialog.getObsoleteModules().elements();
    		while (e2.hasMoreElements()) {
    			rep.removeModule(e2.nextElement().toString());
    		}
    		loadMIBs(modules);
    	}
    	catch (IOException iox) {
    		
    	}
    }
    
    void jButtonImport_actionPerformed(ActionEvent e) {
        jMenuItemLoadMIB_actionPerformed(e);
    }

    void jButtonSettings_actionPerformed(ActionEvent e) {
        jMenuItemPreferences_actionPerformed(e);
    }

    void jButtonFind_actionPerformed(ActionEvent e) {
        jMenuItemFind_actionPerformed(e);
    }

    void jButtonFindNext_actionPerformed(ActionEvent e) {
        jMenuItemFindNext_actionPerformed(e);
    }

    /**
     * Chooses a repository directory. The path is stored before the repository is opened, so it
     * persists even if opening fails. The old repository is closed before the new one is opened.
     */
    class SetRepository implements Runnable {
    	JFrame frame;
    	public SetRepository(JFrame f) {
    		frame = f;
    	}
    	public void run() {
    		JFileChooser fc = new JFileChooser();
    		fc.setSelectedFile(new File(config.get("agenpro.RepositoryPath", "mibrepository")));
    		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    		if (fc.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
    		config.put("agenpro.RepositoryPath", fc.getSelectedFile().getPath());
    		try {
    			repMan.close();
    			repMan.open(fc.getSelectedFile());
    			repMan.setImportTableDependencies(true);
    			reload();
    		}
    		catch (IOException iox) {
    			setMessage("Repository " + fc.getSelectedFile() + " is invalid!");
    		}
    	}
    }
    
    void jMenuItemRepository_actionPerformed(ActionEvent e) {
    	// Runs on the caller's thread, not through invokeLater.
    	new SetRepository(this).run();
    }

    void jMenuItemVerifyRepository_actionPerformed(ActionEvent e) {
        reload();        	
    }
    
    /**
     * Asks the user to export corrupted modules. The nine header lines come first, and module
     * names are copied from index 9 on. Only Cancel stops the export; closing the dialog does not.
     */
    private void _$16654(String[] corrupted) {
        String[] errorMsg = new String[corrupted.length + 9];
        errorMsg[0] = "The following errors have been detected in the MIB repository";
        errorMsg[1] = "that could not be corrected. Please export those MIB modules";
        errorMsg[2] = "by using the following dialog to a new directory, check their";
        errorMsg[3] = "content, and then re-compile them into the MIB repository.";
        errorMsg[4] = "";
        errorMsg[5] = "Then re-run the MIB repository verification to make sure the";
        errorMsg[6] = "repository is consistent. ";
        errorMsg[7] = "";
        errorMsg[8] = "The corrupted MIB modules are:";
        System.arraycopy(corrupted, 0, errorMsg, 9, corrupted.length);
        if (JOptionPane.showConfirmDialog(this, errorMsg, "Repair MIB Repository",
        	                              JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.CANCEL_OPTION)
            return;
        JFileChooser fc = new JFileChooser();
        fc.setDialogType(JFileChooser.SAVE_DIALOG);
        fc.setDialogTitle("Specify Export Directory");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            boolean success = true;
            for (int i=0; i<corrupted.length; i++) {
                try {
                    MIBModule mod = repMan.getModule(corrupted[i], true);
                    // Each module gets its own repository holding just its objects. It is written
                    // as "<name>.smi" in the chosen directory. One failure is logged, the rest are
                    // still exported, and the final message reports failure.
                    MIBRepository exportRep = new MIBRepository(mod.getObjects());
                    exportRep.structureChanged();
                    File f = new File(fc.getSelectedFile(), corrupted[i] + ".smi");
                    String smi = mod.toSMI(1, exportRep, MIBObject.getLineSeparator());
					FileOutputStream fos = new FileOutputStream(f);
					// getBytes uses the platform default charset.
					fos.write(smi.getBytes());
					fos.flush();
					fos.close();
                }
                catch (Exception ex) {
                	ex.printStackTrace();
                    success = false;
                }
            }
            if (success) {
                JOptionPane.showMessageDialog(this, "Successfully exported corrupted modules!",
                	"Export Finished", JOptionPane.INFORMATION_MESSAGE);
            }
            else {
               JOptionPane.showMessageDialog(this, new String[] {
               	"At least one corrupted MIB module could not be exported!",
               	"Please check the exported files and contact support by email to ",
               	"support@mibtools.example."},
               	"Export Incomplete", JOptionPane.WARNING_MESSAGE);
            }
        }
    }
    
    /**
     * Centres a dialog of the given size on this frame. For example, a frame 800 wide at x=100 and
     * a dialog 200 wide give (800-200)/2+100 = 400.
     */
    protected int myCenterX(Dimension dim) {
        Dimension d = getSize();
        Point p = getLocation();
        return (d.width-dim.width)/2+p.x;
    }

    protected int myCenterY(Dimension dim) {
        Dimension d = getSize();
        Point p = getLocation();
        return (d.height-dim.height)/2+p.y;
    }

    private void _$16695(String s) {
        StringSelection ss = new StringSelection(s);
        SecurityManager security = System.getSecurityManager();
        // When a security manager denies clipboard access, the copy is silently skipped.
        if (security != null) {
            try {
                security.checkSystemClipboardAccess();
                systemClipboard.setContents(ss, this);
            }
            catch (SecurityException ex) {
            }
        } else {
            systemClipboard.setContents(ss, this);
        }
    }
            
    void jMenuItemPreferences_actionPerformed(ActionEvent e) {
        _$16436.setLocationRelativeTo(this);
		_$16436.init();
        // The old path is read before the dialog opens, so a change to it can be detected on OK.
        String oldRepositoryPath = config.get("agenpro.RepositoryPath", "mibrepository");
        _$16436.setVisible(true);
        if (_$16436.getResult() == JOptionPane.OK_OPTION) {
			String repositoryPath = config.get("agenpro.RepositoryPath", "mibrepository");
	    	boolean vertical = Boolean.valueOf(config.get("agenpro.VerticalSplit", "true")).booleanValue();
			if (vertical) { 
				jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
			}
			else {
				jSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			}
            // The repository is reopened only when its path changed. Split orientation is
            // reapplied on every OK.
            if (!repositoryPath.equals(oldRepositoryPath)) {  
				try {
					repMan.close();
	                repMan.open(new File(repositoryPath));
	                repMan.setImportTableDependencies(true);
	                reload();
				} catch (IOException e1) {
	                setMessage("Repository path '" + repositoryPath 
	                           + "' is invalid!");
				}
            } 
		}
    }
    
    /**
     * A result of 0 means Search was pressed. The options and expressions are stored before the
     * expression is compiled, so an invalid expression is still remembered. A new search always
     * starts at the tree root.
     */
    void jMenuItemFind_actionPerformed(ActionEvent e) {
        StandardDialog sd = new StandardDialog(this, "Find MIB Object", true);
        sp = new SearchPanel();
        sp.setSearchCategories(_$16385);
        sp.setSearchConfig(Integer.parseInt(config.get("agenpro.SearchOptions", "0")));
        sp.setIgnoreCase(Boolean.valueOf(config.get("agenpro.SearchModifier", "false")).booleanValue());
        sp.setSearchExpressions(config.getArray("agenpro.SearchExpression"));
        sd.setCenterPanel(sp);
        sd.setOKButtonText("Search");
        sd.setLocationRelativeTo(this);
        sd.setVisible(true);
        if (sd.getResult() == 0) {
            config.put("agenpro.SearchOptions", "" + sp.getSearchConfig());
            config.put("agenpro.SearchModifier", "" + sp.isIgnoreCase());
            config.putArray("agenpro.SearchExpression", sp.getSearchExpressions());
            lastSearchExpression = new Regex();
            String expression = sp.getSearchExpression();
            if (sp.isIgnoreCase()) {
                // "(?i)" is the inline flag that makes the whole expression case-insensitive.
                expression = "(?i)" + expression;
            }
            try {
            	lastSearchExpression.compile(expression);
            }
            catch (ParseException pex) {
            	JOptionPane.showMessageDialog(this, 
            			                      new String[] {
            			                         "The given regular expression is invalid: ",
            			                         pex.getMessage()},
            			                      "Illegal Regular Expression",
            			                      JOptionPane.ERROR_MESSAGE);
            	return;

            }
            lastFound = _$16710(root, lastSearchExpression, sp.getSearchOptions(), false);
            _$16711();
        }
    }
           
    /**
     * Tests one node against the expression. Nodes that do not hold a MIBObject never match. Index
     * 0 turns on every check, including the full SMI text. Indexes 1 to 4 select OID, name,
     * description and attributes one by one. The checks run name before OID. When index 0 is
     * false, the array must have at least 5 entries.
     */
    private DefaultMutableTreeNode _$16712(DefaultMutableTreeNode n, Regex s, boolean[] searchOptions) {
        Object o = n.getUserObject();
        if (!(o instanceof MIBObject)) {
            return null;
        }
        MIBObject ob = (MIBObject) o;
        if (searchOptions[0]) {
            // The SMI text check is skipped when the object's module is not in the repository.
            MIBModule mod = rep.getModule(ob.getModuleID());
            if (mod != null) {
                if (s.match(ob.toSMI(1, mod.getSMIVersion(), rep, "\n"))) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[2])) {
            if (ob.getName() != null) {
                if (s.match(ob.getName())) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[1])) {
            if (ob.getOid() != null ) {
                if (s.match(ob.getOid().toString())) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[3])) {
            if (ob.getDescription() != null) {
                if (s.match(ob.getDescription())) {
                    return n;
                }
            }
        }
        if ((searchOptions[0]) || (searchOptions[4])) {
            if (ob.getOid() != null) {
                Hashtable attrs = AttributesPanel.getAttributes(ob.getPrintableOid(), config);
                Enumeration e = attrs.keys();
                while (e.hasMoreElements()) {
                	String attr = (String)e.nextElement();
                	String value = (String)attrs.get(attr);
                	// Attributes are matched as "name=value", for example "access=read-only".
                	String matchString = attr + "=" + value;
                	if (s.match(matchString)) {
                		return n;
                	}
                }
            }
        }
        return null;
    }

    /**
     * Finds the next node at or after startNode whose object matches. With staySibling false,
     * startNode itself is tested first. Then the first-child chain is tested, then the whole
     * subtree of startNode. After that the search moves to the next sibling of the nearest
     * ancestor that has one. It returns null once the root has no later sibling, which means the
     * end of the tree.
     */
    private DefaultMutableTreeNode _$16710(DefaultMutableTreeNode startNode, Regex s, 
                                             boolean[] searchOptions, boolean staySibling) {
        DefaultMutableTreeNode retVal = null;
        DefaultMutableTreeNode searchStartNode = startNode;
        DefaultMutableTreeNode n = null;
        Enumeration enumer = startNode.depthFirstEnumeration();
        // Find Next passes staySibling true, so the node found last time is not returned again at
        // once.
        if ((!staySibling) && ((retVal = _$16712(searchStartNode, s, searchOptions)) != null)) {
            return startNode;
        }        
        try {
            // getFirstChild throws NoSuchElementException on a leaf and never returns null, so the
            // catch is what ends this descent.
            n = (DefaultMutableTreeNode) searchStartNode.getFirstChild();
            while (n != null) {
                 if ((retVal = _$16712(n, s, searchOptions)) != null) {
                     return n;
                 }
                 n = (DefaultMutableTreeNode) n.getFirstChild();
            }
        }
        catch (NoSuchElementException ex) {
        }
        // depthFirstEnumeration is postorder, so children are visited before their parent, and
        // startNode comes last.
        while (enumer.hasMoreElements()) {
            n = (DefaultMutableTreeNode) enumer.nextElement();
            if ((!staySibling) || (!n.equals(searchStartNode))) {
                if ((retVal = _$16712(n, s, searchOptions)) != null) {
                    return retVal;
                }
            }
        }
        // continue with the next sibling of the nearest ancestor that has one
        n = searchStartNode;
        DefaultMutableTreeNode p = null;
        // getChildAfter returns null when searchStartNode is the last child. The loop then climbs
        // one level and asks for the sibling after that ancestor instead.
        while ((p == null) && (n != null)) {
            n = (DefaultMutableTreeNode) n.getParent();
            if (n != null) {
                p = (DefaultMutableTreeNode) n.getChildAfter(searchStartNode);
                searchStartNode = n;
            }
        }
        if (p == null) {
            return null;
        }
        // Each hop to a later subtree adds one recursion level.
        return _$16710(p, s, searchOptions, false);
    }

    /**
     * Before any search, this opens the Find dialog instead. sp is set whenever
     * lastSearchExpression is. After the end of the tree (lastFound null), the search restarts
     * from the current selection. With no selection it does nothing.
     */
    void jMenuItemFindNext_actionPerformed(ActionEvent e) {
        if (lastSearchExpression == null) {
            jMenuItemFind_actionPerformed(e);
            return;
        }
        if (lastFound == null) {
            TreePath path = jTree1.getSelectionPath();
            if (path == null) {
                return;
            }
            lastFound = (DefaultMutableTreeNode) path.getLastPathComponent();
        }
        lastFound = _$16710(lastFound, lastSearchExpression, sp.getSearchOptions(), true);
        _$16711();
    }

	private void _$16716(DefaultMutableTreeNode lastFound) {
		TreePath path = new TreePath(lastFound.getPath());
        jTree1.getSelectionModel().setSelectionPath(path);
        int row = jTree1.getRowForPath(path);
        jTree1.scrollRowToVisible(row);
	}

    /**
     * Selects the hit, or reports the end of the tree. lastFound stays null in that case, so the
     * next Find Next restarts from the selection.
     */
    private void _$16711() {
    	if (lastFound != null) {
    		_$16716(lastFound);
    		return;
    	}
        String[] errors = new String[1];
        errors[0] = "End of MIB reached!";
        ErrorDialog ed = new ErrorDialog(this, "Search Result", true, false,
                                         new ErrorTextPanel(errors, imageInfo));
        ed.setLocationRelativeTo(this);
        ed.setVisible(true);
    }

    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
    	// Gestures whose trigger modifiers carry the value 4 are ignored. In AWT that value is
    	// shared by BUTTON3_MASK and META_MASK.
    	if ((dge.getTriggerEvent().getModifiers() & 4) > 0) return;
        Point loc = dge.getDragOrigin();
        TreePath path = jTree1.getPathForLocation(loc.x, loc.y);
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode dmt = 
            (DefaultMutableTreeNode) path.getLastPathComponent();

		if (dmt == null) {
			return;
		}
		Object o = dmt.getUserObject();
		// Only nodes holding a MIBObject can be dragged, and only as a copy, with this frame as
		// drag listener.
		if ((path != null) &&
			(o instanceof MIBObject)) {
			_$16616(o);
			DraggableTreeNode mtn = new DraggableTreeNode((DefaultMutableTreeNode)path.getLastPathComponent());
			dge.startDrag(DragSource.DefaultCopyDrop,
						  mtn,
						  this);
		}
		else {
			return;
		}
    }

}
