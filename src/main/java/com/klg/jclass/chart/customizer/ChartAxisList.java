/*
 * Builds a tree outline of a chart's axes and keeps the chart's axis lists in step with add and
 * remove actions from a dialog. For a chart, setObject adds one node per data view with its X and
 * Y axes as child rows. It then lists the chart area's remaining axes, placing any axis derived by
 * formula from an axis already in the tree next to that axis's node. Finally it calls itself with
 * the first axis to select it. A chart area, a data view or a single axis gives a simpler outline.
 * propertyChanged handles only dialog events, changes the chart area's axis lists, then rebuilds
 * through setObject().
 */
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisFormula;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

public class ChartAxisList extends OutlinedPropertyPage {

	private JCChart target = null;
    /**
     * A shared static pair of descriptor names, returned by getOutlineDesc.
     */
    static protected String[] axesOutline = {"AxisCustomizer", "JCAxisDialog"};
    public String[] getOutlineDesc() {
        return axesOutline;
    }    

	public void init() {
		super.init();
        setToolTipText(getPageTitle());

    	title.setText(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key70") + ":");
	}

	public Object getObject() {
		return target;
	}
	   
	public void setObject(Object obj) {
		// row counts the rows under the root. xAxis and yAxis number the labels X0, X1 and Y0, Y1,
		// and they keep counting from the data-view pass into the area pass, so the numbering runs
		// on without a break.
		int row = 0, xAxis = 0, yAxis = 0;
		JCAxis axis = null;
		JCustomNode root = (JCustomNode)tree.getRoot();
		JCustomNode node;
		if (obj instanceof JCChart) {
			target = (JCChart)obj;
			List dataView = target.getDataView();
			Iterator pointer = dataView.iterator();
			ChartDataView dv;
			
			while(pointer.hasNext()) {
				dv = (ChartDataView)pointer.next();
				// A data view already in the tree is reset at the current row; a new one is added
				// as a node under the root.
				node = tree.findNode(root, dv);
				if (node == null) {
					node = new JCustomNode(dv.getName());
					tree.addNode(node, root);
					node.setUserData(dv);
				} else {
					setNode(root, dv.getName(), row, dv);
				}
				row++;

				//Assign the appropriate X axis to the DataView object
				axis = dv.getXAxis();
				// If the axis is already in the tree, for example shared with an earlier view, its
				// existing label is reused so the shared axis shows one name. X always goes in
				// child row 0 and Y in row 1.
				JCustomNode axisNode = tree.findNode(root, axis);
				if (axisNode == null) {
					setNode(node, "X"+xAxis+"("+axis.getName()+")", 0, axis);
				} else {
					setNode(node, axisNode.toString(), 0, axis);
				}
				xAxis++;

				//Assign the appropriate Y axis to the DataView object
				axis = dv.getYAxis();
				axisNode = tree.findNode(root, axis);
				if (axisNode == null) {
					setNode(node, "Y"+yAxis+"("+axis.getName()+")", 1, axis);
				} else {
					setNode(node, axisNode.toString(), 1, axis);
				}
				yAxis++;

				setNode(node, null, 2, null);
			}

			JCChartArea area = target.getChartArea();
			List Xaxes = area.getXAxes();
			List Yaxes = area.getYAxes();
			if (Xaxes != null) {
				for (int i=0; i < Xaxes.size(); i++) {
					Object item = Xaxes.get(i);
					if (!(item instanceof JCAxis))
						continue;
					axis = (JCAxis)item;
					// This handles an axis not yet in the tree. If its formula's originator is in
					// the tree, the new node is added next to the originator's node and its label
					// shows the multiplier, then x+, then the constant. If the originator is not
					// in the tree, only the counter advances and the axis is not shown. With no
					// originator, the axis gets its own row under the root.
					node = tree.findNode(root, axis);
					if (node == null) {
						JCAxisFormula formula = axis.getFormula();
						JCAxis originator = formula.getOriginator();
						if (originator != null) {
							JCustomNode original = tree.findNode(root, originator);
							if (original != null) {
								String desc = " X"+xAxis+" ("+axis.getName()+" "+
										formula.getMultiplier()+"x+"+
										formula.getConstant()+")";
								node = new JCustomNode(desc);

								xAxis++; 
								tree.addNode(node, (JCustomNode)original.getParent());
								node.setUserData(axis);
							} else {
								xAxis++;
							}
						} else {
							setNode(root, "X"+xAxis+"("+axis.getName()+")", row, axis);
							xAxis++; 
							row++;
						}
					} else {
						//This node is already in the alias list
						if (node.getParent() == root) {
							xAxis++; row++;
						}
					}
				}
			}

			if (Yaxes != null) {
				for (int i=0; i < Yaxes.size(); i++) {
					Object item = Yaxes.get(i);
					if (!(item instanceof JCAxis))
						continue;
					axis = (JCAxis)item;
					// Same placement rules as the X axes, with the label using y+ for the formula.
					node = tree.findNode(root, axis);
					if (node == null) {
						JCAxisFormula formula = axis.getFormula();
						JCAxis originator = formula.getOriginator();
						if (originator != null) {
							JCustomNode original = tree.findNode(root, originator);
							if (original != null) {
								String desc = " Y"+yAxis+" ("+axis.getName()+" "+
										formula.getMultiplier()+"y+"+
										formula.getConstant()+")";
								node = new JCustomNode(desc);

								yAxis++; 
								tree.addNode(node, (JCustomNode)original.getParent());
								node.setUserData(axis);
							} else {
								yAxis++;
							}
						} else {
							setNode(root, "Y"+yAxis+"("+axis.getName()+")", row, axis);
							yAxis++; 
							row++;
						}
					} else {
						//This node is already in the alias list
						if (node.getParent() == root) {
							yAxis++; row++;
						}
					}
				}
			}

			// The first X axis is selected, or else the first Y axis. The recursive call takes the
			// JCAxis branch; when first is null no branch matches, and only initSelection runs
			// afterwards.
			Object first;
			if (Xaxes != null && Xaxes.size() != 0)
				first = Xaxes.get(0);
			else if (Yaxes != null && Yaxes.size() != 0)
				first = Yaxes.get(0);
			else
				first = null;
				
			setObject(first);
			initSelection(false);
		} else if (obj instanceof JCChartArea) {
			JCChartArea area = (JCChartArea)obj;
			List Xaxes = area.getXAxes();
			List Yaxes = area.getYAxes();

			// Y rows carry on after the X rows but use their own index. With two X axes and one Y
			// axis the rows are X0, X1, Y0, and then the null entry at row 3.
			if (Xaxes != null) {
				for (row=0; row < Xaxes.size(); row++)
					setNode(root, "X"+row, row, Xaxes.get(row));
			}
			if (Yaxes != null) {
				for (int i=0; i < Yaxes.size(); i++) 
					setNode(root, "Y"+i, row++, Yaxes.get(i));
			}
			setNode(root, null, row, null);

			setObject(Xaxes == null ? (Yaxes == null ? null : Yaxes.get(0)) : Xaxes.get(0));
		} else if (obj instanceof ChartDataView) {
			ChartDataView dv = (ChartDataView)obj;
			JCAxis xaxis = dv.getXAxis();
			JCAxis yaxis = dv.getYAxis();

			if (xaxis != null) {
				setNode(root, "X", row, xaxis);
				row++;
			}
			if (yaxis != null) {
				setNode(root, "Y", row, yaxis);
				row++;
			}
			setNode(root, null, row, null);

			setObject(xaxis == null ? yaxis : xaxis);
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
		} else if (obj instanceof JCAxis) {
			// A new node is labelled with the axis title's text; an axis already in the tree is
			// passed to the editor instead.
			JCAxis a = (JCAxis)obj;
			node = tree.findNode(root, a);
			if (node == null) {
				node = new JCustomNode(""+a.getTitle().getText()); 
				node.setUserData(a);
				tree.addNode(node, root);
			} else
				editor.setObject(a);	
		}
    }
    
	/**
	 * target is set only by the chart branch of setObject, so dialog events are ignored unless a
	 * chart was shown.
	 */
	public void propertyChanged(Object source, Object value) {
		if (target == null)
			return;
		if (source == dialog) {
			JCAxis axis = (JCAxis)value;
			if (dialog.getMode() == JAddRemoveDialog.MODE_REMOVE) {
				boolean alreadyExists = false;
				int idx = 0;

				// Pass 0 searches a copy of the X list and pass 1 a copy of the Y list, matching
				// by identity. On a match the axis is removed and the shortened list is stored
				// back. The tree node is removed, the dialog's frame is disposed, and the break
				// skips the Y pass.
				for (int i=0; i < 2; i++) {
					Vector existingAxesList;
					if (i==0)
						existingAxesList = new Vector(target.getChartArea().getXAxes());
					else
						existingAxesList = new Vector(target.getChartArea().getYAxes());
						
					if (existingAxesList != null){
						// If this axes is already in the list, cycle thru until we find the one
						// we are trying to remove.
						
						for (idx = 0; idx < existingAxesList.size(); idx++) {
	                       	if (existingAxesList.get(idx) == axis) {
    	                	    alreadyExists = true;
        	                	break;
            	        	}
                   		}
                	}
                   		
					if (alreadyExists) {
						existingAxesList.remove(idx);
						Vector gethelp = new Vector(existingAxesList);

						if (i==0) {
							target.getChartArea().setXAxes(gethelp);
						} else {
							target.getChartArea().setYAxes(gethelp);
						}

						JCustomNode root = (JCustomNode)tree.getRoot();
						JCustomNode node = tree.findNode(root, axis);
						tree.removeNode(node);
						Frame fr = JPropertyPage.getFrame(dialog);
						fr.dispose();
						break;
					}
				}
			} else if (dialog.getMode() == JAddRemoveDialog.MODE_ADD) {
				// A new axis is appended to the X list when that list is non-empty and its first
				// axis has the same orientation. Otherwise it goes at the end of the Y list. For
				// example, with one horizontal X axis, a new horizontal axis goes in at X index 1.
				List Xaxes = target.getChartArea().getXAxes();
				if (Xaxes != null && Xaxes.size() >= 1 &&
					((JCAxis)Xaxes.get(0)).isVertical() == axis.isVertical()) {
					target.getChartArea().setXAxis(Xaxes.size(), axis);
				} else {
					List Yaxes = target.getChartArea().getYAxes();
					int c = (Yaxes == null ? 0 : Yaxes.size());
					target.getChartArea().setYAxis(c, axis);
				}
				Frame fr = JPropertyPage.getFrame(dialog);
				fr.dispose();
			}
			setObject();
		}
	}

	public static void main(String args[]) {
		JFrame frame = null;
	        
	    try {
	        frame = (JFrame) Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
	    } catch (Exception e) {
	        frame = new JFrame();
	    }
		frame.setTitle(getPageTitle());

		ChartAxisList pg = new ChartAxisList();
        pg.setBackground(Color.lightGray);
        pg.init();
        pg.setObject(new JCChart());
        
        frame.getContentPane().add(pg);
        frame.pack();

        Dimension pdim = pg.getPreferredSize();
        // The frame is the packed preferred size plus 200 by 100.
        frame.setSize(pdim.width + 200, pdim.height + 100);
        frame.setVisible(true);
	}

    public static String getPageTitle() {
		return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key192");
	}
    
    public static String getPageName() {
        return "ChartAxisList";
    }
    
	
}
