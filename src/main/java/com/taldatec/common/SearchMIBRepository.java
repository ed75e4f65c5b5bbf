/*
 * Searches every module of a MIB repository for objects matching a regular expression and shows
 * the hits in a four-column table. It reports progress while it works. run() sorts the module
 * names and hands one task per module to a thread pool. Each task builds a MIBRepository from the
 * module's own and imported objects and passes it to searchModule. searchModule tests each of the
 * module's own objects with matches, which can also check names gathered by getReferences.
 * Matching rows are appended to the shared data source on the Swing event thread. The finish
 * callback runs after the pool is idle.
 */
package com.taldatec.common;

import com.taldatec.common.table.ExtendedListTable;
import com.taldatec.common.table.TableUtils;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBCompliance;
import com.taldatec.mib.MIBComplianceModule;
import com.taldatec.mib.MIBImport;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBSupportedModule;
import com.taldatec.mib.MIBVariation;
import com.taldatec.repository.RepositoryManager;
import com.taldatec.util.Regex;
import com.taldatec.util.ThreadPool;
import com.klg.jclass.table.JCCellDisplayEvent;
import com.klg.jclass.table.JCCellDisplayListener;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The search panel runs in its own thread an searches the complete MIB repository.
 */
public class SearchMIBRepository
	extends JPanel
	implements Runnable, JCCellDisplayListener
{
	/**
	 * The column order here is the order of the row vectors built in searchModule;
	 * getSelectedObjects and cellDisplay use the literal indexes 1 and 0 for the object and module
	 * columns.
	 */
	private static final String[] COLUMN_NAMES = new String[] {"MIB Module", "Object Name", "OID", "Type"};
	private static final int COLUMN_OID = 2;
	private static final int COLUMN_OBJECT = 1;
	private static final int COLUMN_MODULE = 0;
	
	/**
	 * Supplies the boolean flags array that searchModule reads again for every object it tests.
	 */
	private SearchConfig searchConfig;
	private Regex searchExpression;
	private String moduleScope = null; // if set, only references into this module are searched
	
    private JFrame frame;
    private RepositoryManager repositoryManager;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel centerPanel = new JPanel();
	private JPanel progressPanel = new JPanel();
	private JProgressBar progressBar = new JProgressBar();
	private JLabel progressLabel = new JLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private ExtendedListTable table = new ExtendedListTable();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JCVectorDataSource dataSource = new JCVectorDataSource();
	/**
	 * Read by run() before each module is submitted; setting it stops further submissions, but
	 * tasks already queued still finish.
	 */
	public volatile boolean cancel = false;
	private JLabel searchingLabel = new JLabel();
	private JLabel statusLabel = new JLabel();
	/**
	 * Incremented from pool threads in searchModule and reset at the start of run(); it drives the
	 * "n match(es)." label.
	 */
	private int matchCount = 0;
	private JLabel foundLabel = new JLabel();

	private JLabel matchesLabel = new JLabel();

    /**
     * Posted to the event thread once a search completes; it does not run when the module list
     * cannot be read.
     */
    private Runnable finishCallback;
    
    public SearchMIBRepository(JFrame frame, RepositoryManager repMan, Regex searchExpression, SearchConfig searchPanel)
    {
        this(frame, repMan, searchExpression, searchPanel, null);
    }
    
	/**
	 * Sets up the result table before laying out the panel, and registers this panel as cell
	 * display listener so column 1 shows object names. A null moduleScope means references into
	 * every module are searched.
	 */
	public SearchMIBRepository(JFrame frame, RepositoryManager repMan, Regex searchExpression, SearchConfig searchPanel, String moduleScope)
	{
		super();
		this.frame = frame;
		repositoryManager = repMan;
		searchConfig = searchPanel;
		this.searchExpression = searchExpression;
        this.moduleScope = moduleScope;
		dataSource.setNumColumns(COLUMN_NAMES.length);
		dataSource.setColumnLabels(COLUMN_NAMES);
		// Gives the empty table ten blank rows until a search starts; run() resets this to zero.
		dataSource.setNumRows(10);
		table.setDataSource(dataSource);
		table.setPopupMenuEnabled(false);
		table.setCharWidth(-1, 5);
		table.setTraverseCycle(false);
		table.addCellDisplayListener(this);
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		} 
	}
	
    public void setFinishCallback(Runnable finishCallback)
    {
        this.finishCallback = finishCallback;
    }

	/**
	 * Searches all modules of the repository using a thread pool.
	 */
	public void run()
	{
		// One worker per available processor, so several modules are searched at once.
		ThreadPool threadPool = ThreadPool.create("SearchMIBRepository",
												  Runtime.getRuntime().availableProcessors());
		matchCount = 0;
		dataSource.setNumRows(0);
		String[] modules = null;
		try
		{
			modules = repositoryManager.getModuleNames();
		}
		catch (IOException ex)
		{
			// The search ends here without results, without the completion message and without the
			// finish callback.
			statusLabel.setText("Failed to access MIB repository: "+ex.getMessage());
			return;
		}
		progressBar.setMaximum(0);
		// With n modules the bar runs from 0 to n-1, so it is full when the last index is
		// submitted. For example, 5 modules give a maximum of 4.
		progressBar.setMaximum(modules.length - 1);
		progressBar.setStringPainted(true);
		// Modules are submitted in alphabetical order, so the status label and bar track
		// submission, not completion of each module's search.
		Arrays.sort(modules);
		for (int i = 0; i < modules.length && !cancel; i++)
		{
			statusLabel.setText(modules[i]);
			progressBar.setValue(i);
			final String moduleName = modules[i];
			// Each module gets its own task; an IOException while loading one module is printed
			// and only that module is skipped.
			threadPool.execute(new Runnable()
			{
				public void run()
				{
					try
					{
						// get all objects
						MIBObject[] objects = repositoryManager.getObjects(moduleName);
						// The repository also holds the imported definitions, so SMI rendering and
						// reference lookups can resolve them; searchModule still reports only the
						// module's own objects.
						MIBRepository rep = new MIBRepository(objects);
						objects = repositoryManager.getImportedObjects(moduleName);
						rep.addAllObjects(objects);
						searchModule(moduleName, rep);
					}
					catch (IOException iox)
					{
						iox.printStackTrace();
					}
				}
			});
		}
		// wait until all are done
		while (!threadPool.isIdle())
		{
			try
			{
                // Polls with a one-second timed wait until the pool reports idle; an interruption
                // just starts the next poll.
                synchronized (threadPool)
                {
                    threadPool.wait(1000);
                }
			}
			catch (InterruptedException ex1)
			{
			}
		}
		// Called only after every queued task has finished, so no more rows are produced after the
		// completion message.
		threadPool.stop();
		statusLabel.setText("Search complete!");
        if (finishCallback != null) {
            SwingUtilities.invokeLater(finishCallback);
        }
	}

	/**
	 * Gets the selected objects.
	 * @return TreeMap
	 */
	public TreeMap getSelectedObjects()
	{
		// Maps each selected row's MIBObject (column 1) to its module name (column 0); rows whose
		// objects are equal keys keep only the last module name.
		int[] rows = TableUtils.getSelectedRows(table);
		TreeMap h = new TreeMap();
		for (int i = 0; i < rows.length; i++)
		{
			h.put(dataSource.getTableDataItem(rows[i], 1),
				  dataSource.getTableDataItem(rows[i], 0));
		}
		return h;
	}
	
	/**
	 * Wether the specified object definition the expression or not.
	 * Check the Regex class for details on allowed expressions.
	 *
	 * @param rep a MIBRepository
	 * @param r a regular expression
	 * @param obj the MIBObjet currently reviewed
	 * @param flags [search everything, search in OID, search in names, search in description, search in references] (boolean)
	 * 		  if search everything == true then the SMI definition and all other fields are searched
	 */
	private synchronized boolean matches(MIBRepository rep, Regex r, MIBObject obj, boolean[] flags)
	{
		// Checks run cheapest-last: full SMI text, then name, OID, description and references, and
		// the first hit returns true. With flags {false, false, true, false}, only the name is
		// tested, and references are skipped because the array has no fifth entry. Being
		// synchronized on the panel, this check runs for one pool thread at a time.
		if (flags[0]) // search the full definition
		{
			// The SMI version comes from the object's module; if that module is not in the
			// repository the full-definition step is skipped, but the separate field checks below
			// still run.
			MIBModule module = rep.getModule(obj.getModuleID());
			if (module != null)
			{
				String smi = obj.toSMI(1, module.getSMIVersion(), rep, "\n");
				if (r.match(smi))
				{
					return true;
				}
			}
		}
		if (((flags[0]) || (flags[2]))
			&& (obj.getName() != null)
			&& (r.match(obj.getName())))
		{
			return true;
		}

		if (((flags[0]) || (flags[1]))
			&& (obj.getOid() != null)
			&& (r.match(obj.getOid().toString())))
		{
			return true;
		}

		if (((flags[0]) || (flags[3]))
			&& (obj.getDescription() != null)
			&& (r.match(obj.getDescription())))
		{
			return true;
		}

		// References are searched when everything is selected or when a fifth flag is present and
		// true.
		if ((flags[0]) || ((flags.length > 4) && flags[4]))
		{
			// check references
			List refs = getReferences(rep, obj);
			Iterator it = refs.iterator();
			while (it.hasNext())
			{
				String ref = (String) it.next();
				if (r.match(ref))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	private List getReferences(MIBRepository rep, MIBObject obj)
	{
		// Collects referenced names only for modules (imported names), compliance statements
		// (mandatory objects, variations and their creation requirements) and agent capabilities
		// (variations and creation requirements); any other object yields an empty list.
		LinkedList refs = new LinkedList();
		if (obj instanceof MIBModule)
		{
			// check imports
			MIBModule m = (MIBModule) obj;
			if (m.hasImports())
			{
				for (int i = 0; i < m.getImportsVector().size(); i++)
				{
					MIBImport imp = m.getImportsVector().get(i);
                    // With a scope set, only names imported from that one source module are
                    // collected.
                    if (moduleScope == null || imp.getSource().equals(moduleScope)) {
                        refs.addAll(imp.getImportsVector());
                    }
				}
			}
		}
		else if (obj instanceof MIBCompliance)
		{
			MIBCompliance c = (MIBCompliance) obj;
			if (c.getModules() != null)
			{
				for (Iterator it = c.getModules().iterator(); it.hasNext(); )
				{
					MIBComplianceModule cm = (MIBComplianceModule) it.next();
					String moduleName = cm.getModuleName();
					// A compliance module clause without a name refers to the module that defines
					// the compliance statement, so the scope test compares against that module's
					// name.
					if (!cm.hasModuleName())
					{
						// if absent, the current module is used
						moduleName = rep.getModuleName(obj.getModuleID());
					}
					// check if scoping is applied
					if (moduleScope != null && !moduleName.equals(moduleScope)) continue;
					// check mandatory objects
					if (cm.hasMandatory())
					{
						refs.addAll(cm.getMandatoryVector());
					}
					if (cm.hasVariations())
					{
						for (Iterator vit = cm.getVariationsVector().iterator(); vit.hasNext(); )
						{
							MIBVariation var = (MIBVariation) vit.next();
							// The variation's own object name is added as well as any objects it
							// requires for creation.
							refs.add(var.getVariation());
							if (var.hasCreationRequires())
							{
								refs.addAll(var.getCreationRequiresVector());
							}
						}
					}
				}
			}
		}
		else if (obj instanceof MIBAgentCaps)
		{
			MIBAgentCaps ac = (MIBAgentCaps) obj;
			if (ac.getModules() != null)
			{
				for (Iterator it = ac.getModules().iterator(); it.hasNext(); )
				{
					MIBSupportedModule sm = (MIBSupportedModule) it.next();
					String moduleName = sm.getSupports();
					// As with compliance clauses, a missing SUPPORTS module means the defining
					// module.
					if (sm.getSupports() == null)
					{
						// if absent, the current module is used
						moduleName = rep.getModuleName(obj.getModuleID());
					}
					// check if scoping is applied
					if (moduleScope != null && !moduleName.equals(moduleScope)) continue;
					// check variations
					if (sm.hasVariations())
					{
						for (Iterator vit = sm.getVariationsVector().iterator(); vit.hasNext(); )
						{
							MIBVariation var = (MIBVariation) vit.next();
							refs.add(var.getVariation());
							if (var.hasCreationRequires())
							{
								refs.addAll(var.getCreationRequiresVector());
							}
						}
					}
				}
			}
		}
		return refs;
	}

	/**
	 * Searches a single module and its imported modules for the requested regular expression.
	 */
	private void searchModule(String moduleName, MIBRepository rep)
	{
		// When the named module is not in the repository, moduleID stays null and no object passes
		// the module test below, so nothing is reported.
		Object moduleID = null;
		if (rep.getModule(moduleName) != null)
		{
			moduleID = rep.getModule(moduleName).getModuleID();
		}
		Enumeration en = rep.objectsByName();
		while (en.hasMoreElements())
		{
			MIBObject obj = (MIBObject) en.nextElement();
			// Restricting to the module's own ID keeps imported objects, which are present only
			// for resolution, from being reported under this module.
			if ((obj.getModuleID().equals(moduleID)) &&
				matches(rep, searchExpression, obj, searchConfig.getSearchOptions()))
			{
				matchCount++;
				// Chooses singular or plural wording. For example, the first hit shows "1 match."
				// and the second "2 matches.".
				if (matchCount == 1)
				{
					matchesLabel.setText("" + matchCount + " match.");
				}
				else
				{
					matchesLabel.setText("" + matchCount + " matches.");
				}
				// The row holds the MIBObject itself rather than its name; cellDisplay renders it
				// as the name, and getSelectedObjects reads the object back from column 1.
				final Vector row = new Vector();
				row.add(moduleName);
				row.add(obj);
				row.add(obj.getOid());
				row.add(obj.getTypeString());
				SwingUtilities.invokeLater(
					new Runnable()
					{
						public void run()
						{
							// The row label is computed when this runs on the event thread, so
							// labels number rows in the order they arrive.
							dataSource.addRow(Integer.MAX_VALUE,
							                  new Integer(dataSource.getNumRows() + 1),
							                  row);
						}
					});
			}
		}
	}

	public void setRepositoryManager(RepositoryManager repositoryManager)
	{
		this.repositoryManager = repositoryManager;
	}

	public RepositoryManager getRepositoryManager()
	{
		return this.repositoryManager;
	}

	/**
	 * Only lays out the components: no data source is attached to the table and no repository,
	 * expression or search settings are set.
	 */
	public SearchMIBRepository()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit()
		throws Exception
	{
		this.setLayout(borderLayout1);
		progressLabel.setText("Progress:");
		progressPanel.setLayout(gridBagLayout1);
		progressBar.setStringPainted(true);
		centerPanel.setLayout(borderLayout2);
		searchingLabel.setText("Searching:");
		foundLabel.setText("Found:");
		matchesLabel.setText("0 matches.");
		// add components
		this.add(centerPanel, BorderLayout.CENTER);
		centerPanel.add(table, BorderLayout.CENTER);
		this.add(progressPanel, BorderLayout.NORTH);
		// Grid rows: progress label and bar in row 0, the "Searching:" label and current module in
		// row 1, and "Found:" with the match count below; only the bar takes extra width.
		progressPanel.add(progressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		progressPanel.add(progressBar, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		progressPanel.add(searchingLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		progressPanel.add(statusLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		progressPanel.add(foundLabel, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		progressPanel.add(matchesLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
	}

	public void cellDisplay(JCCellDisplayEvent e)
	{
		// Column 1 holds MIBObject instances, so their name is shown instead of their default
		// string form.
		if (e.getColumn() == 1 && e.getCellData() instanceof MIBObject)
		{
			MIBObject o = (MIBObject) e.getDisplayData();
			e.setDisplayData(o.getName());
		}
	}
}
