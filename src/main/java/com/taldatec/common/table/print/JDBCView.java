/*
 * Runs a JDBC query and lays its result set out as a printable page table, with an options panel
 * for the connection and a scroll panel of instructions as the on-screen view. The static driver,
 * url, login, password and query fields are shared by every instance; pressing Execute query in
 * SqlOptionsPanel overwrites them, and the next createPageTable call reads them. createPageTable
 * registers the driver, connects, runs the query and hands the open result set to
 * createCustomPageTable. That method sizes the columns, writes the header labels, then fills cells
 * row by row through printWithNewlines.
 */
package com.taldatec.common.table.print;

import com.klg.jclass.page.EndOfFrameException;
import com.klg.jclass.page.JCAlternate;
import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPageTable;
import com.klg.jclass.page.JCTableStyle;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * print the result of a JDBC query
 */
public class JDBCView
        extends VectorView {
    // From JClassDemo example
    protected static String query = "select * from Orders";
    /**
     * Because these settings are static, a change made from one options panel applies to every
     * JDBCView in the program.
     */
    protected static String url = "jdbc:odbc:JClassDemo";
    protected static String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
    protected static String login = "Admin";
    protected static String password = "";

    /**
     * Reset copies these values back into the text fields only; the static settings keep their old
     * values until Execute query is pressed again.
     */
    protected String originalQuery = "select * from Orders";
    protected String originalUrl = "jdbc:odbc:JClassDemo";
    protected String originalDriver = "sun.jdbc.odbc.JdbcOdbcDriver";
    protected String originalLogin = "Admin";
    protected String originalPassword = "";

    /**
     * These fill the editable query combo box, and Reset selects index 0.
     */
    protected String QUERIES[] = {
            "select * from Orders",
            "select * from OrderDetails",
            "select * from Customers",
            "select * from Products"
    };

    /**
     * Only the explanatory panel is built here; no query runs until a page table is requested.
     */
    public JComponent createView() {
        return new TablePanel();
    }

    /**
     * create a page table from the result of the current query
     * @param doc target document
     * @return JCPageTable
     */
    public JCPageTable createPageTable(JCDocument doc) {
        Connection connection;
        ResultSet resultSet;
        JCPageTable table = null;

        // Register driver
        try {
            // A missing driver class is only printed; getConnection below then throws SQLException
            // if no loaded driver accepts the url, and that error is shown in the dialog.
            Class.forName(driver);
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }

        try {
            // Connect to database
            connection = DriverManager.getConnection(url, login, password);
            // Create a statement
            Statement statement = connection.createStatement();
            resultSet = statement.executeQuery(query);

            // Exceptions from building the table are dropped, leaving table null, so the closing
            // steps below still run and the caller gets null.
            try {
                table = createCustomPageTable(doc, resultSet);
            } catch (Exception e) {
            }

            // Closing happens only after the table is built, because createCustomPageTable reads
            // rows from this result set.
            resultSet.close();
            statement.close();
            connection.close();

            return table;
        } catch (SQLException sqle) {
            // A failure to connect or run the query is shown to the user and yields no table.
            JOptionPane.showMessageDialog(null, sqle.toString(), "SQL error",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /**
     * called when the data model has changed
     */
    public void resetModel(boolean use_vector) {
    }

    /**
     * Create a custom PageTable given a ResultSet
     */
    public static JCPageTable createCustomPageTable(JCDocument doc,
                                                    ResultSet resultSet) {
        JCPageTable table = null;

        try {
            ResultSetMetaData rsmd = resultSet.getMetaData();
            JCTextStyle style = JCTextStyle.stringToStyle("default text");
            Vector columns = new Vector(rsmd.getColumnCount());

            // size columns based on displayable size of columns
            for (int i = 0; i < rsmd.getColumnCount(); i++) {
                // The display size is scaled by 6 and clamped to 33..76 points: size 10 gives 60,
                // size 3 gives 18 and is raised to 33, and size 20 gives 120 and is cut to 76.
                // Metadata is 1-based, hence i + 1.
                int colWidth = rsmd.getColumnDisplaySize(i + 1);
                colWidth = Math.max(33, Math.min(colWidth * 6, 76));

                JCUnit.Measure width = new JCUnit.Measure(JCUnit.POINTS,
                        colWidth);
                columns.add(width);
            }

            // Define an alternate style
            JCTableStyle tableStyle = (JCTableStyle)JCTableStyle.STYLE_DEFAULT.clone();
            // Body rows alternate between white and a light grey.
            tableStyle.setAlternate(new JCAlternate(Color.white,
                    new Color(236, 236, 236), true));

            table = new JCPageTable(doc, columns, tableStyle);
            table.setAlignment(JCTextStyle.ALIGN_CENTER);

            // Row 0 of the header table holds one column label per result column.
            JCPageTable header = table.createHeaders();
            for (int i = 0; i < rsmd.getColumnCount(); i++) {
                JCFrame frame = header.getCellFrame(0, i);
                printWithNewlines(frame, style, rsmd.getColumnLabel(i + 1));
            }

            // The table row counter is 0-based and advances once per fetched record, independent
            // of the 1-based JDBC column index.
            int row = 0;
            while (resultSet.next()) {
                for (int colIdx = 0; colIdx < rsmd.getColumnCount(); colIdx++) {
                    JCFrame frame = table.getCellFrame(row, colIdx);
                    String string = resultSet.getString(colIdx + 1); // jdbc uses 1-based cardinality
                    printWithNewlines(frame, style, string);
                }
                row++;
            }
        } catch (SQLException sqle) {
            // An SQL error while reading rows shows a dialog but still returns the table filled so
            // far. An EndOfFrameException stops filling with no message.
            JOptionPane.showMessageDialog(null,
                    sqle.toString(), "SQL error",
                    JOptionPane.ERROR_MESSAGE);
        } catch (EndOfFrameException e) {
        }

        return table;
    }

    public static void printWithNewlines(JCFrame frame, JCTextStyle style,
                                         String text) throws EndOfFrameException {
        // A null value, such as SQL NULL from getString, leaves the cell empty. StringTokenizer
        // skips empty tokens, so "a\n\nb" prints just the lines "a" and "b", and each printed line
        // ends with a line break.
        if (text != null) {
            // Print each line separately, followed by an explicit new line.
            StringTokenizer st = new StringTokenizer(text, "\n");
            while (st.hasMoreTokens()) {
                frame.print(style, st.nextToken());
                frame.newLine(style);
            }
        }
    }

    /**
     * @return a panel where the user can set the JDBC options
     */
    public JPanel getOptionsPanel() {
        // A new options panel is created on every call.
        return getSQLOptionsPanel();
    }

    public JPanel getSQLOptionsPanel() {
        return new SqlOptionsPanel();
    }

    /**
     * Panel where you define the JDBC connection.
     */
    public class SqlOptionsPanel
            extends JPanel
            implements ActionListener {
        JTextField driverField;
        JTextField urlField;
        JTextField loginField;
        JTextField passwordField;
        JTextField queryField;
        JComboBox queryCombo;
        JButton button;

        /**
         * The 5 by 2 grid holds the label and field pairs in reading order. Both buttons are
         * stored in the same field, so it ends up referring to Reset. actionPerformed tells them
         * apart by their action commands, which default to the button text.
         */
        public SqlOptionsPanel() {
            setBorder(new TitledBorder("SQL options"));
            setLayout(new BorderLayout());
            JPanel top = new JPanel();
            top.setLayout(new GridLayout(5, 2));
            top.add(new JLabel("Driver"));
            top.add(driverField = new JTextField(driver));
            top.add(new JLabel("Url"));
            top.add(urlField = new JTextField(url));
            top.add(new JLabel("Login"));
            top.add(loginField = new JTextField(login));
            top.add(new JLabel("Password"));
            top.add(passwordField = new JTextField(password));
            top.add(new JLabel("Query"));
            top.add(queryCombo = new JComboBox(QUERIES));
            queryCombo.setEditable(true);
            add(top, BorderLayout.NORTH);

            JPanel bottom = new JPanel();
            bottom.add(button = new JButton("Execute query"));
            button.addActionListener(this);
            bottom.add(button = new JButton("Reset"));
            button.addActionListener(this);
            add(bottom, BorderLayout.SOUTH);
        }

        /**
         * handles the execute and reset buttons
         * @param event
         */
        public void actionPerformed(ActionEvent event) {
            String command = event.getActionCommand();
            if (command.equals("Execute query")) {
                driver = driverField.getText();
                url = urlField.getText();
                login = loginField.getText();
                password = passwordField.getText();
                // String concatenation turns the selected item, possibly text typed into the
                // editable combo, into the query string.
                query = "" + queryCombo.getSelectedItem();
                // resetModel is empty in this class, so Execute query only stores the new settings
                // for the next createPageTable call.
                resetModel(false);
            } else if (command.equals("Reset")) {
                driverField.setText(originalDriver);
                urlField.setText(originalUrl);
                loginField.setText(originalLogin);
                passwordField.setText(originalPassword);
                queryCombo.setSelectedIndex(0);
            }
        }
    }

    /**
     * panel explaining how to create the report
     */
    class TablePanel
            extends JScrollPane {
        TablePanel() {
            setBorder(new TitledBorder("JDBC"));
            setPreferredSize(new Dimension(300, 200));

            JPanel panel = new JPanel();
            // One column with as many rows as labels added; the blank labels act as vertical
            // spacers.
            panel.setLayout(new GridLayout(0, 1, 5, 0));
            panel.add(new JLabel(" "));
            JLabel label = new JLabel("JClass PageLayout can create a report");
            Font lFont;
            label.setFont(lFont = new Font("TimesRoman", Font.BOLD, 14));
            panel.add(label);
            label = new JLabel("directly from vector data or a JDBC ResultSet.");
            label.setFont(lFont);
            panel.add(label);

            panel.add(new JLabel(" "));
            label = new JLabel("Please click on the 'Preview' or 'Print' buttons.");
            label.setFont(lFont);
            panel.add(label);

            getViewport().add(panel);
        }
    }

    /**
     * Test this panel.
     * @param args ignored
     */
    public static void main(String args[]) {
        // Opens a window with only the instruction view, so the class can be tried on its own.
        JDBCView e = new JDBCView();
        JCExitFrame frame = new JCExitFrame("JDBC Example");
        frame.getContentPane().add(e.createView());
        frame.pack();
        frame.setVisible(true);
    }
}
