package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.LocaleBundle;
import com.klg.jclass.datasource.util.NavigatorDataBinding;
import com.klg.jclass.datasource.util.NavigatorPopupMenu;
import com.klg.jclass.util.swing.GotoRowDialog;
import com.klg.jclass.util.swing.JCBorder;
import com.klg.jclass.util.swing.JCWordWrap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JPanel;


/**
 * Toolbar-style data navigator with a status field between two groups of buttons. It is laid out
 * by hand: doLayout places every button, and paint draws the status field into an off-screen
 * buffer.
 */
public class DSdbJNavigator //begin class DSdbJNavigator
    extends JPanel //begin extends JPanel
    implements ActionListener, Serializable //begin implements ActionListener, Serializable
{



    protected Color statusBackground = null;

    protected Color statusForeground = null;

    protected boolean statusVisible = true;


    protected Color buttonBackground = null;

    protected Color buttonForeground = null;


    protected int buttons = 7;

    protected int leftButtons = 4;


    protected NavigatorButton first;

    protected NavigatorButton previous;

    protected NavigatorButton insert;

    protected NavigatorButton delete;

    protected NavigatorButton next;

    protected NavigatorButton last;

    protected NavigatorButton menu;

    protected String rowLabel = "";


    protected int border = 1;


    protected NavigatorPopupMenu popupMenu = null;

    protected DSNavigatorDataBinding dataBinding = null;

    private transient Image buffer = null;

    private transient Dimension lastDimension = null;


    private static String base = "datanavigator";

    private static int nameCounter = 0;


    private static final boolean TRACE = true;


    /**
     *	This is the default constructor
     */

    public DSdbJNavigator() //begin DSdbJNavigator()
    {

        statusBackground = new Color(SystemColor.window.getRGB());
        statusForeground = new Color(SystemColor.windowText.getRGB());

        buttonBackground = new Color(SystemColor.control.getRGB());
        buttonForeground = new Color(SystemColor.controlText.getRGB());


        // The binding must exist before reset() runs below, and reset() also needs every button
        // and the popup menu. Keep this order when adding steps.
        dataBinding = new DSNavigatorDataBinding();
        // Each instance gets a distinct name in creation order, for example datanavigator0, then
        // datanavigator1.
        setName(base + nameCounter++);

        first = initButton(new NavigatorButton(0), LocaleBundle.string("Go to first record"));
        previous = initButton(new NavigatorButton(1), LocaleBundle.string("Go to previous record"));
        insert = initButton(new NavigatorButton(2), LocaleBundle.string("Insert record"));
        delete = initButton(new NavigatorButton(3), LocaleBundle.string("Delete current record"));
        next = initButton(new NavigatorButton(4), LocaleBundle.string("Go to next record"));
        last = initButton(new NavigatorButton(5), LocaleBundle.string("Go to last record"));
        menu = initButton(new NavigatorButton(6), LocaleBundle.string("Show pop-up menu"));

        popupMenu = new NavigatorPopupMenu(this);
        if (popupMenu != null)
        {
            add(popupMenu);
        }

        setBtnBackground(buttonBackground);
        setBtnForeground(buttonForeground);

        // Fills in the enabled states and rowLabel before the first layout or paint reads them.
        reset();

        // setLayout is overridden to always install a null layout, so the argument here makes no
        // difference.
        setLayout(null);
    } //end DSdbJNavigator()



    /**
     *	Initialize the specified button.
     *
     *	@param  button	the button to initialize
     *	@param  toolTip	the tool tip text for the button
     *	@return the button
     */

    protected NavigatorButton initButton(
        NavigatorButton button,
        String toolTip)
    {


        if (button != null)
        {
            add(button);

            button.addActionListener(this);

            button.setToolTipText(toolTip);
        }

        return button;
    }




    //---------------------------------------------------------------

    /**
     * Refreshes the navigator to reflect the current row.
     */
    public void setCurrentRow()
    {
        refresh();
    }




    /**
     * Binds the navigator to the given binding model; the boolean parameter is ignored.
     */

    public void setDataBinding(BindingModel bmdl, boolean booleanParm)
    {
        dataBinding.setDataBinding(bmdl);
    }

    public void setDataBinding(DataModel dmdl, MetaDataModel metaPropModel)

    {
        dataBinding.setDataBinding(dmdl, metaPropModel);

    }

    public void setDataBinding(DataModel dmdl, String bindingName)
    {
        dataBinding.setDataBinding(dmdl, bindingName);
    }

    public void setDataBinding(String bindingName)
    {
        dataBinding.setDataBinding(bindingName);
    }

    public String getDataBinding()
    {
        return dataBinding.getDataBinding();
    }



    //---------------------------------------------------------------


    /**
     *	Get the status background color.
     *
     *	@return the status background color
     */

    public Color getStatusBackground()
    {
        return statusBackground;
    }

    /**
     *	Set the status background color.
     *
     *	@param  sbc		the new status background color
     */

    public void setStatusBackground(Color sbc)
    {
        statusBackground = sbc;
    }


    /**
     *	Get the status foreground color.
     *
     *	@return the status foreground color
     */

    public Color getStatusForeground()
    {
        return statusForeground;
    }

    /**
     *	Set the status foreground color.
     *
     *	@param sfc		the new status foreground color
     */

    public void setStatusForeground(Color sfc)
    {
        statusForeground = sfc;
    }


    /**
     *	Get the status visible flag.
     *
     *	@return	true if the status field is visible
     */

    public boolean getStatusVisible()
    {
        return statusVisible;
    }

    /**
     *	Set the status visible flag.
     *
     *	@param  sv		true to make the status field visible
     */

    public void setStatusVisible(boolean sv)
    {
        statusVisible = sv;

        doLayout();
    }



    /**
     *	Get the button background color.
     *
     *	@return the button background color
     */

    public Color getButtonBackground()
    {
        return buttonBackground;
    }

    /**
     *	Set the button background color.
     *
     *	@param  bc		the new button background color
     */

    public void setButtonBackground(Color bc)
    {
        buttonBackground = bc;

        setBtnBackground(buttonBackground);
    }


    /**
     *	Get the button foreground color.
     *
     *	@return the button foreground color
     */

    public Color getButtonForeground()
    {
        return buttonForeground;
    }

    /**
     *	Set the button foreground color.
     *
     *	@param  fc		the new button foreground color
     */

    public void setButtonForeground(Color fc)
    {
        buttonForeground = fc;

        setBtnForeground(buttonForeground);
    }




    /**
     *	Get the first visibility.
     *
     *	@return	the first button visibility
     */

    public boolean getFirstVisible()
    {
        return first.isVisible();
    }

    /**
     *	Set the first visibility.
     *
     *	@param  fv		true to make the first button visible
     */

    public void setFirstVisible(boolean fv)
    {
        first.setVisible(fv);

        doLayout();
    }


    /**
     *	Get the previous visibility.
     *
     *	@return	the previous button visibility
     */

    public boolean getPreviousVisible()
    {
        return previous.isVisible();
    }

    /**
     *	Set the previous visibility.
     *
     *	@param  pv		true to make the previous button visible
     */

    public void setPreviousVisible(boolean pv)
    {
        previous.setVisible(pv);

        doLayout();
    }


    /**
     *	Get the menu visibility.
     *
     *	@return	the menu button visibility
     */

    public boolean getCommandVisible()
    {
        return menu.isVisible();
    }

    /**
     *	Set the menu visibility.
     *
     *	@param  mv		true to make the menu button visible
     */

    public void setCommandVisible(boolean mv)
    {
        menu.setVisible(mv);

        doLayout();
    }


    /**
     *	Get the next visibility.
     *
     *	@return	the next button visibility
     */

    public boolean getNextVisible()
    {
        return next.isVisible();
    }

    /**
     *	Set the next visibility.
     *
     *	@param  nv		true to make the next button visible
     */

    public void setNextVisible(boolean nv)
    {
        next.setVisible(nv);

        doLayout();
    }


    /**
     *	Get the last visibility.
     *
     *	@return	the last button visibility
     */

    public boolean getLastVisible()
    {
        return last.isVisible();
    }

    /**
     *	Set the last visibility.
     *
     *	@param  lv		true to make the last button visible
     */

    public void setLastVisible(boolean lv)
    {
        last.setVisible(lv);

        doLayout();
    }



    /**
     *	Get the insert visibility.
     *
     *	@return	the insert button visibility
     */

    public boolean getInsertVisible()
    {
        return insert.isVisible();
    }

    /**
     *	Set the insert visibility.
     *
     *	@param  iv		true to make the insert button visible
     */

    public void setInsertVisible(boolean iv)
    {
        insert.setVisible(iv);

        popupMenu.enableMenuItem("Insert Record", iv);

        doLayout();
    }


    /**
     *	Get the delete visibility.
     *
     *	@return	the delete button visibility
     */

    public boolean getDeleteVisible()
    {
        return delete.isVisible();
    }

    /**
     *	Set the delete visibility.
     *
     *	@param  dv		true to make the delete button visible
     */

    public void setDeleteVisible(boolean dv)
    {
        delete.setVisible(dv);

        popupMenu.enableMenuItem("Delete Record", dv);

        doLayout();
    }




    /**
     *	Get the preferred width for this component, determined by
     *	the buttons and, if visible, the status label.
     *
     *	@return	the prefered width for this component
     */

    protected int preferredWidth()
    {


        FontMetrics fm = getFontMetrics(getFont());

        int width = fm.stringWidth(rowLabel);

        int sf = 0;

        if (statusVisible)
        {

            if (dataBinding.isEnabled())
                sf = width + 6;
            else
                sf = width * 2 + 6;
        }

        // The width always reserves room for all 7 buttons, whatever their visibility. Example:
        // label width 40, border 1, button width 20, bound data. That gives 2 + 46 + 140 = 188.
        // When unbound, the label room is doubled.
        return 2 * border + sf + first.getPreferredSize().width * 7;
    }


    protected int minimumWidth()
    {
        // The extra pixel leaves a status field at least 1 pixel wide when all 7 buttons are
        // visible.
        return 2 * border + first.getPreferredSize().width * 7 + 1;
    }


    /**
     *	Get the preferred height for this component.
     *
     *	@return	the prefered height for this component
     */

    protected int preferredHeight()
    {


        FontMetrics fm = getFontMetrics(getFont());

        return border * 2 + fm.getHeight();
    }



    /**
     *	Get the preferred size for this component.
     *
     *	@return	the prefered size for this component
     */

    public Dimension getPreferredSize()
    {
        return new Dimension(preferredWidth(), preferredHeight());
    }


    public Dimension getMinimumSize()
    {
        return new Dimension(minimumWidth(), preferredHeight());
    }


    public Dimension getMaximumSize()
    {
        // The navigator never asks for more than 600 pixels of width.
        return new Dimension(600, preferredHeight());
    }




    /**
     *	Lay out the components for the navigator.
     */

    public void doLayout()
    {


        Dimension d = getSize();

        // Layout is skipped until the component has a real size, so calls from setters made before
        // it is shown do nothing.
        if ((d == null) || (d.height <= 0) || (d.width <= 0))
        {
            return;
        }

        // Buttons fill the full inner height, and all of them use the preferred width of the first
        // button.
        int bh = d.height - (2 * border);
        int sw = d.width - (2 * border);

        int bw = first.getPreferredSize().width;
        int bx = border;

        // The left group is first, previous, delete and menu, placed left to right. The right
        // group is insert, last and next, placed from the right edge leftward, so on screen they
        // read next, last, insert. Hidden buttons take no space. paint relies on leftButtons and
        // buttons to size the status field between the two groups.
        leftButtons = 0;

        if (first.isVisible())
        {
            first.setBounds(bx, border, bw, bh);
            bx += bw;
            leftButtons++;
        }
        if (previous.isVisible())
        {
            previous.setBounds(bx, border, bw, bh);
            bx += bw;
            leftButtons++;
        }
        if (delete.isVisible())
        {
            delete.setBounds(bx, border, bw, bh);
            bx += bw;
            leftButtons++;
        }
        if (menu.isVisible())
        {
            menu.setBounds(bx, border, bw, bh);
            leftButtons++;
        }
        buttons = leftButtons;

        // Example: width 200, border 1, button width 20. Then sw is 198 and insert starts at x
        // 179.
        bx = border + sw - bw;

        if (insert.isVisible())
        {
            insert.setBounds(bx, border, bw, bh);
            bx -= bw;
            buttons++;
        }
        if (last.isVisible())
        {
            last.setBounds(bx, border, bw, bh);
            bx -= bw;
            buttons++;
        }
        if (next.isVisible())
        {
            next.setBounds(bx, border, bw, bh);
            buttons++;
        }

        // Recomputes the label and enabled states for the new layout and repaints.
        refresh();
    }


    /**
     *	Update the screen image for the component.
     *
     *	@param  gc		the graphics context to use for the update
     */

    public void update(Graphics gc)
    {


        // Paints without clearing first. The buffered paint covers the whole area anyway, which
        // avoids flicker.
        paint(gc);
    }


    /**
     *	Paint the component.
     *
     *	@param  gc		the graphics context to use for painting
     */

    public void paint(Graphics gc)
    {


        Dimension d = getSize();

        // The off-screen buffer is rebuilt only when the size changes. It is transient, so after
        // deserialization it is null and gets recreated here.
        if ((buffer == null) || (!d.equals(lastDimension)))
        {
            buffer = createImage(d.width, d.height);

            lastDimension = d;

            super.invalidate();
        }

        Graphics g = buffer.getGraphics();

        g.setClip(0, 0, d.width, d.height);

        super.paint(g);

        JCBorder.draw(g, 1, border, 0, 0, getSize().width, getSize().height,
                      Color.black, Color.black);


        FontMetrics fm = g.getFontMetrics();

        int sx = 0;

        int bw = first.getPreferredSize().width;

        int bh = getSize().height - (border * 2);
        // Centers the text vertically. Example: bh 18 and ascent 12 give sy 3 and a baseline at
        // 15.
        int sy = (bh - fm.getAscent()) / 2;

        // The status field is the width left over after the visible buttons. Example: width 200,
        // border 1, 7 buttons of 20 gives 200 - 2 - 140 = 58.
        int sw = getSize().width - (border * 2) - (bw * buttons);

        g.setColor(statusBackground);
        g.fillRect(border + bw * leftButtons, border, sw, bh);


        String label;

        if (statusVisible)
        {

            // A label too wide for the field is word-wrapped, and only its first line is drawn. If
            // there is no break, or the break comes first, nothing is drawn.
            if (fm.stringWidth(rowLabel) > sw)
            {

                String wrapped = JCWordWrap.wrapText(rowLabel, fm, sw, "\n", true);

                int index = wrapped.indexOf('\n');

                if (index > 0)
                {
                    label = wrapped.substring(0, index - 1);
                }
                else
                {
                    label = "";
                }
            }
            else
            {
                label = rowLabel;
            }

            // Centers the label horizontally inside the status field.
            sx = border + bw * leftButtons + ((sw - fm.stringWidth(label)) / 2);

            g.setColor(statusForeground);
            g.drawString(label, sx, bh - sy);
        }


        gc.drawImage(buffer, 0, 0, this);

    }



    /**
     * Reset the buttons based on the current navigator properties.
     *
     */

    protected void reset()
    {


        // Guards calls that arrive before the binding has been created.
        if (dataBinding == null)
        {
            return;
        }


        int rindex = dataBinding.getCurrentRowIndex();

        boolean bindingEnabled = dataBinding.isEnabled();

        boolean containsRowData = false;

        if (dataBinding.getBinding() != null)
        {

            // A DataModelException is treated the same as having no current table: the navigator
            // shows no row data.
            try
            {
                if (dataBinding.getBinding().getCurrentDataTableModel(dataBinding) != null)
                {
                    containsRowData = true;
                }
            }
            catch (DataModelException dme)
            {
            }
        }

        boolean bindingSatisfied = ((bindingEnabled) && (containsRowData));

        int rows = (bindingSatisfied) ? dataBinding.getNumRows() : 0;

        // validRow needs a bound table with at least one row and a current index of 0 or more.
        // Example: 5 rows at index 4 enables first and previous but not next and last, and shows
        // "5 of 5".
        boolean validRow = ((bindingSatisfied) && (rows > 0) && (rindex >= 0));

        first.setEnabled((validRow) && (rindex > 0));
        previous.setEnabled((validRow) && (rindex > 0));

        next.setEnabled((validRow) && (rindex < (rows - 1)));
        last.setEnabled((validRow) && (rindex < (rows - 1)));

        insert.setEnabled(bindingSatisfied);

        delete.setEnabled(validRow);

        menu.setEnabled(bindingEnabled);


        // Menu items are looked up by these exact strings, so they must match the labels the popup
        // menu was built with.
        popupMenu.enableMenuItem("Insert Record", bindingSatisfied);

        popupMenu.enableMenuItem("Delete Record", validRow);

        popupMenu.enableMenuItem("Cancel Record", validRow);

        popupMenu.enableMenuItem("Cancel All", bindingEnabled);

        popupMenu.enableMenuItem("Requery Record and Details", validRow);

        popupMenu.enableMenuItem("Requery All", bindingEnabled);

        popupMenu.enableMenuItem("Save Record", validRow);

        popupMenu.enableMenuItem("Save All", bindingEnabled);

        popupMenu.enableMenuItem("Go To...", bindingSatisfied);


        if (!bindingEnabled)
        {
            rowLabel = LocaleBundle.string("Not bound");
        }
        else
        {

            if (validRow)
            {
                // Row numbers are shown 1-based. The "*" form marks a row with unsaved changes.
                Object[] oa = { new Integer(rindex + 1), new Integer(rows) };

                String msg;

                if (dataBinding.isRowModified(rindex))
                {
                    msg = LocaleBundle.string("{0,number,integer}* of {1,number,integer}");
                }

                else
                {
                    msg = LocaleBundle.string("{0,number,integer} of {1,number,integer}");
                }

                rowLabel = MessageFormat.format(msg, oa);
            }
            else
            {
                if (rows > 0)
                {
                    // Records exist but there is no valid current row, so only the count is shown.
                    rowLabel = rows + LocaleBundle.string(" records");
                }
                else
                {
                    rowLabel = (containsRowData) ? LocaleBundle.string("no records")
                               : LocaleBundle.string("not available");
                }
            }

            // Every bound label is prefixed with the binding's description, for example "Orders: 3
            // of 12".
            rowLabel = dataBinding.getDescription() + ": " + rowLabel;
        }

    }


    public void refresh()
    {
        reset();
        repaint();
    }

    /**
     * Final, so nothing can replace the null layout that doLayout depends on.
     */
    public final void setLayout(LayoutManager lm)
    {
        super.setLayout(null);
    }




    /**
     * Applies the buttonBackground field to all seven buttons; the parameter is not read, so set
     * the field first.
     */
    protected void setBtnBackground(Color bc)
    {

        first.setBackground(buttonBackground);
        previous.setBackground(buttonBackground);
        insert.setBackground(buttonBackground);
        delete.setBackground(buttonBackground);
        next.setBackground(buttonBackground);
        last.setBackground(buttonBackground);
        menu.setBackground(buttonBackground);
    }


    /**
     * Applies the buttonForeground field to all seven buttons; the parameter is not read, so set
     * the field first.
     */
    protected void setBtnForeground(Color fc)
    {

        first.setForeground(buttonForeground);
        previous.setForeground(buttonForeground);
        insert.setForeground(buttonForeground);
        delete.setForeground(buttonForeground);
        next.setForeground(buttonForeground);
        last.setForeground(buttonForeground);
        menu.setForeground(buttonForeground);
    }



    /**
     *	Custom event processing method.  Responds to command
     *	buttons and menu items.
     *
     *	@param	ae		the ActionEvent received
     */

    public void actionPerformed(ActionEvent ae)
    {

        if (ae.getSource() instanceof NavigatorButton)
        {

            // handle navigator button actions

            try
            {
                // Button clicks do nothing while there is no binding or no current table,
                // including when looking it up throws.
                if ((dataBinding.getBinding() == null) ||
                    (dataBinding.getBinding().getCurrentDataTableModel(dataBinding) == null))
                {
                    return;
                }
            }
            catch (DataModelException dme)
            {
                return;
            }


            int nindex = dataBinding.getCurrentRowIndex();


            NavigatorButton ibutton = (NavigatorButton) ae.getSource();

            if (ibutton.equals(first))
            {
                nindex = 0;
            }
            else if (ibutton.equals(previous))
            {
                // Range is not checked here; the enabled states set in reset() keep previous and
                // next from being clicked at either end.
                nindex--;
            }
            else if (ibutton.equals(next))
            {
                nindex++;
            }
            else if (ibutton.equals(last))
            {
                nindex = dataBinding.getNumRows() - 1;
            }

            else if (ibutton.equals(menu))
            {
                // Opens the popup just below the menu button, in navigator coordinates.
                Point l = ibutton.getLocation();

                l.y += ibutton.getHeight();

                showPopupMenu(l.x, l.y);

                return;

            }
            else if (ibutton.equals(delete))
            {
                delete();

                return;

            }
            else if (ibutton.equals(insert))
            {
                insert();

                return;

            }

            dataBinding.moveToRowIndex(nindex);


        }
        else
        {


            // handle popup menu actions


            String command = ae.getActionCommand();

            // Anything that is not a NavigatorButton is treated as a popup item. Command index
            // order, 0 to 8, is insert, delete, cancel, cancel all, requery, requery all, save,
            // save all, go to.
            if (command.equals(NavigatorPopupMenu.commands[0]))
            {

                insert();

            }
            else if (command.equals(NavigatorPopupMenu.commands[1]))
            {

                delete();

            }
            else if (command.equals(NavigatorPopupMenu.commands[2]))
            {

                cancelCurrent();

            }
            else if (command.equals(NavigatorPopupMenu.commands[3]))
            {

                cancelAll();

            }
            else if (command.equals(NavigatorPopupMenu.commands[4]))
            {

                requeryCurrent();

            }
            else if (command.equals(NavigatorPopupMenu.commands[5]))
            {

                requeryAll();

            }
            else if (command.equals(NavigatorPopupMenu.commands[6]))
            {

                commitCurrent();

            }
            else if (command.equals(NavigatorPopupMenu.commands[7]))
            {

                commitAll();

            }
            else if (command.equals(NavigatorPopupMenu.commands[8]))
            {

                goToRow();

            }
        } // handle popup menu actions
    }


    protected boolean showPopupMenu(int mx, int my)
    {


        popupMenu.show(this, mx, my);

        return true;
    }



    /**
     *	Event handler for the navigator's insert command.
     *
     */

    protected void insert()
    {


        dataBinding.addRow();
    }


    /**
     *	Event handler for the navigator's delete command.
     *
     */

    protected void delete()
    {


        dataBinding.deleteRow();
    }


    /**
     *	Event handler for the navigator's cancel current record command.
     *
     */

    protected void cancelCurrent()
    {


        dataBinding.cancelRow();
    }


    /**
     *	Event handler for the navigator's cancel all command.
     *
     */

    protected void cancelAll()
    {


        dataBinding.cancelAll();
    }


    /**
     *	Event handler for the navigator's requery current record command.
     *
     */

    protected void requeryCurrent()
    {


        dataBinding.requeryRowAndDetails();
    }


    /**
     *	Event handler for the navigator's requery all command.
     *
     */

    protected void requeryAll()
    {


        dataBinding.requeryAll();
    }



    /**
     *	Event handler for the navigator's commit current command.
     *
     */

    protected void commitCurrent()
    {


        dataBinding.commitRow();
    }


    /**
     *	Event handler for the navigator's commit all command.
     *
     */

    protected void commitAll()
    {


        dataBinding.commitAll();
    }




    /**
     *	Event handler for the navigator's goto row command.
     *
     */

    protected void goToRow()
    {


        int nindex = dataBinding.getCurrentRowIndex();

        // The dialog shows and returns 1-based row numbers.
        GotoRowDialog grd = new GotoRowDialog(new JFrame(), nindex + 1);

        grd.open();

        nindex = grd.getRow() - 1;

        int rows = dataBinding.getNumRows();

        // Clamps to the valid range. Example: with 10 rows, an entry of 15 gives index 9, and an
        // entry of 0 gives index 0.
        nindex = ((nindex < 0) ? 0 : ((nindex >= rows) ? rows - 1 : nindex));

        dataBinding.moveToRowIndex(nindex);
    }





    /**
     * Forwards binding events to the navigator, so the label and buttons follow the data.
     */
    class DSNavigatorDataBinding extends NavigatorDataBinding
    {

        protected DSNavigatorDataBinding()
        {
            super(DSdbJNavigator.this);
        }

        protected void currentRowChanged(int row)
        {
            DSdbJNavigator.this.setCurrentRow();
        }

        protected boolean beforeCurrentRowChange()
        {
            // Always allows the current row to change.
            return true;
        }


        protected void tableChanged()
        {
            DSdbJNavigator.this.refresh();
        }

        protected void rowDataChanged(int rownum)
        {
        }

        protected void cellDataChanged(int rownum, String colname)
        {
        }

        protected void rowInserted()
        {
            DSdbJNavigator.this.setCurrentRow();
        }

        protected void rowDeleted()
        {
            DSdbJNavigator.this.setCurrentRow();
        }

        protected boolean moveToRowIndex(int rownum)
        {
            return super.moveToRowIndex(rownum);
        }


        protected String getDescription()
        {
            // Supplies the text that prefixes the status label.
            return binding.getMetaDataModel().getDescription();
        }
    }


} //end class DSdbJNavigator
