/*
 * Writes a MIB object tree held in DefaultMutableTreeNodes to an OutputStream as indented text,
 * one line per node, followed by its children. The public printSubtree starts the recursive
 * overload with an empty prefix. Each level formats its node by type: object types (tables among
 * them), notifications, groups, other MIB objects, or any other object handed to the
 * printOtherObject hook. It then writes the node, draws a connector line and recurses into each
 * child with a longer prefix. The static helpers turn SMI access and status codes into the short
 * flags shown on each line.
 */
package com.taldatec.common.tree;

import com.taldatec.mib.MIBGroup;
import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.smiparser.SMI;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class DumpMIBTree {

    protected OutputStream os;

    public DumpMIBTree(OutputStream os) {
        this.os = os;
    }


    /**
     * Returns a three-character flag for the numeric code from SMI.accessType; codes 1, 2, 3 and 5
     * each have their own string, and any other code gives "---".
     */
    public static String getAccessFlags(MIBObjectType ot) {
        int access = SMI.accessType(ot.getAccess());
        switch (access) {
            case 1:
                return "r-n";
            case 2:
                return "rwn";
            case 3:
                return "rcn";
            case 5:
                return "--n";
        }
        return "---";
    }

    /**
     * Maps the code from SMI.statusType to one character: 2, 3 and 4 give '*', 'o' and 'x', and
     * every other code, including 1 and 5, gives '+'.
     */
    public static char getStatusChar(MIBObject o) {
        int status = SMI.statusType(o.getStatus());
        switch (status) {
            case 1:
                return '+';
            case 2:
                return '*';
            case 3:
                return 'o';
            case 4:
                return 'x';
            case 5:
                return '+';
        }
        return '+';
    }

    /**
     * Writes the subtree of the supplied node to the output stream.
     *
     * @param node   a DefaultMutableTreeNode whose user object is a MIB object or
     *               another object handled by printOtherObject().
     * @param prefix a tree prefix string with one or more blanks at end.
     */
    protected void printSubtree(DefaultMutableTreeNode node, String prefix,
                                char subtreePrefix, int maxTypeLength) throws IOException {
        Object o = node.getUserObject();

        StringBuffer buf = new StringBuffer();

        if (o instanceof MIBObjectType) {
            MIBObjectType ot = (MIBObjectType) o;
            // Tables print their index list in brackets instead of syntax and access, adding '*'
            // for an implied index and '+' for an augmenting one.
            if (ot.isTable()) {
                buf.append(prefix);
                buf.append(getStatusChar(ot));
                buf.append("-- ");
                buf.append(ot.getName());
                buf.append('(');
                // A failure to read the last sub-identifier is swallowed and leaves empty
                // parentheses, so one bad OID does not stop the dump.
                try {
                    buf.append(ot.getOid().getLastSubID());
                }
                catch (Exception ex) {
                }
                buf.append(") [");
                buf.append(MIBRepository.buildStringEnumeration(ot.getIndexPart().getIndexPartVector().elements()));
                if (ot.getIndexPart().isImplied()) {
                    buf.append("*");
                }
                if (ot.getIndexPart().isAugment()) {
                    buf.append("+");
                }
                buf.append("]\n");
            }
            else {
                buf.append(prefix);
                buf.append(getStatusChar(ot));
                buf.append("-- ");
                // Access flags appear only when the node is a leaf or its first child's user
                // object is not a MIBObject.
                if (node.isLeaf() || !(((DefaultMutableTreeNode) node.getFirstChild()).getUserObject() instanceof MIBObject)) {
                    buf.append(getAccessFlags(ot) + " ");
                }
                String s = ot.getSyntax().getSyntax();
                buf.append(s);
                // Pads the syntax to the width chosen by the parent for all siblings: with
                // maxTypeLength 12, "Integer32" (9 characters) is followed by 4 spaces.
                buf.append(MIBObject.space(maxTypeLength - s.length() + 1));
                buf.append(ot.getName());
                buf.append('(');
                try {
                    buf.append(ot.getOid().getLastSubID());
                }
                catch (Exception ex) {
                }
                buf.append(")\n");
            }
        }
        else if (o instanceof MIBNotifyType) {
            MIBNotifyType nt = (MIBNotifyType) o;
            buf.append(prefix);
            buf.append(getStatusChar(nt));
            buf.append("-- ");
            buf.append(nt.getName());
            buf.append('(');
            try {
                buf.append(nt.getOid().getLastSubID());
            }
            catch (Exception ex) {
            }
            // Fewer than four variables are listed inline. Longer lists go on their own lines,
            // indented by the prefix plus eight spaces, and a notification without variables
            // prints empty brackets.
            if (nt.hasVariables() && (nt.getVariablesVector().size() < 4)) {
                buf.append(") [");
                buf.append(MIBRepository.buildStringEnumeration(nt.getVariablesVector().elements()));
                buf.append("]\n");
            }
            else {
                buf.append(") [");
                if (nt.hasVariables()) {
                    buf.append("\n");
                    buf.append(MIBRepository.buildStringEnumeration(nt.getVariablesVector().elements(),
                            prefix + "        "));
                }
                buf.append(" ]\n");
            }
        }
        else if (o instanceof MIBGroup) {
            MIBGroup g = (MIBGroup) o;
            buf.append(prefix);
            buf.append(getStatusChar(g));
            buf.append("-- ");
            buf.append(g.getName());
            buf.append('(');
            try {
                buf.append(g.getOid().getLastSubID());
            }
            catch (Exception ex) {
            }
            if (g.getObjectsVector().size() < 4) {
                buf.append(") [");
                buf.append(MIBRepository.buildStringEnumeration(g.getObjectsVector().elements()));
                buf.append("]\n");
            }
            else {
                buf.append(") [\n");
                buf.append(MIBRepository.buildStringEnumeration(g.getObjectsVector().elements(), prefix + "        "));
                buf.append(" ]\n");
            }
        }
        else if (o instanceof MIBObject) {
            // Textual conventions produce no line of their own, but their children are still
            // visited below.
            if (!(o instanceof MIBTextualConvention)) {
                MIBObject obj = (MIBObject) o;
                buf.append(prefix);
                buf.append(getStatusChar(obj));
                buf.append("-- ");
                buf.append(obj.getName());
                buf.append('(');
                try {
                    buf.append(obj.getOid().getLastSubID());
                }
                catch (Exception ex) {
                }
                buf.append(")\n");
            }
        }
        else {
            // Any other user object is printed only if the hook returns text, and it is marked
            // with '+' in place of a status character.
            String s = printOtherObject(o);
            if (s != null) {
                buf.append(prefix);
                buf.append('+');
                buf.append(s);
                buf.append('\n');
            }
        }

        // The syntax column width for this node's children is the longest child syntax, but never
        // below 9, so each level lines up on its own.
        int newMaxTypeLength = 9;
        for (Enumeration en = node.children(); en.hasMoreElements();) {
            Object child = ((DefaultMutableTreeNode) en.nextElement()).getUserObject();
            if (child instanceof MIBObjectType) {
                int l = ((MIBObjectType) child).getSyntax().getSyntax().length();
                if (l > newMaxTypeLength) newMaxTypeLength = l;
            }
        }
        os.write(buf.toString().getBytes());
        buf = null;

        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child =
                    (DefaultMutableTreeNode) node.getChildAt(i);
            // Before each child, a connector line is written: the current prefix, this level's bar
            // or blank, then "  |".
            String s = new String(prefix + subtreePrefix);
            os.write(s.getBytes());
            os.write("  |\n".getBytes());
            // Every child but the last gets '|', so the vertical line runs on past it to later
            // siblings; the last child, or an only child, gets a blank. For example, the first of
            // three root children recurses with the prefix "   " and '|'.
            char newSubtreePrefix = ' ';
            if (node.getChildCount() != 1) {
                if (i != (node.getChildCount() - 1)) {
                    newSubtreePrefix = '|';
                }
            }
            printSubtree(child, prefix + subtreePrefix + "  ", newSubtreePrefix, newMaxTypeLength);
        }
    }

    /**
     * This is a hook for subclasses: return a line of text for a user object that is not a MIB
     * object, or null to print nothing for it.
     */
    protected String printOtherObject(Object o) {
        return null;
    }

    /**
     * Print the subtree with proper space around nodes to illustrate
     * separated subtrees.
     *
     * @param node the root of the subtree to be printed.
     */
    public void printSubtree(DefaultMutableTreeNode node) throws IOException {
        // Starts the recursion at the root with an empty prefix and a blank bar; column widths for
        // the root's children are computed inside the recursive call.
        printSubtree(node, "", ' ', 0);
    }

}
