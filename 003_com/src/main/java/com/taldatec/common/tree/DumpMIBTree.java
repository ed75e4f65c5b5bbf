/*
 * Writes a text drawing of a Swing tree of MIB nodes to a stream, one line per node. Each line
 * shows a status mark, the name and the last OID sub-identifier, and vertical bars join siblings.
 * The public printSubtree starts with an empty prefix; the protected overload recurses depth
 * first, writing each node before its children. Each child also gets the longest syntax length
 * among its siblings, so the type columns line up. printOtherObject lets subclasses render other
 * user objects.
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
  /**
   * Text is written as bytes through String.getBytes, so it uses the platform default charset.
   */
  protected OutputStream os;

  public DumpMIBTree(OutputStream os) {
    this.os = os;
  }

  /**
   * Maps the parsed access code to a three-character flag; any code not listed gives "---".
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
      default:
        return "---";
    }
  }

  /**
   * Codes 1 and 5 and every unlisted code give '+'.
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
      default:
        return '+';
    }
  }

  /**
   * prefix is the indent already built for this depth. subtreePrefix is '|' when later siblings
   * follow and ' ' otherwise. maxTypeLength is the syntax column width computed by the parent.
   */
  protected void printSubtree(DefaultMutableTreeNode node, String prefix,
                              char subtreePrefix,
                              int maxTypeLength) throws IOException {
    Object o = node.getUserObject();
    StringBuffer buf = new StringBuffer();

    if (o instanceof MIBObjectType) {
      MIBObjectType ot = (MIBObjectType) o;
      // A table line lists its index part in brackets, adding '*' when the index is implied and
      // '+' when it augments.
      if (ot.isTable()) {
        buf.append(prefix);
        buf.append(getStatusChar(ot));
        buf.append("-- ");
        buf.append(ot.getName());
        buf.append('(');
        // If the OID lookup fails, the parentheses stay empty and the dump carries on.
        try {
          buf.append(ot.getOid().getLastSubID());
        }
        catch (Exception ex) {
        }
        buf.append(") [");
        buf.append(MIBRepository.buildStringEnumeration(
            ot.getIndexPart().getIndexPartVector().elements()));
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
        // Access flags are shown only when the node has no children, or when its first child's
        // user object is not a MIBObject.
        if (node.isLeaf() ||
            (!(((DefaultMutableTreeNode) node.getFirstChild()).getUserObject()
               instanceof MIBObject))) {
          buf.append(getAccessFlags(ot) + " ");
        }

        String s = ot.getSyntax().getSyntax();
        buf.append(s);
        // Pads the syntax by maxTypeLength minus its length plus one, so names line up. With a
        // width of 9, "Counter" gets space(3).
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
      // Fewer than four variables are listed inline. Otherwise they go on the following lines,
      // indented by the prefix plus eight spaces, and the brackets stay empty when there are no
      // variables.
      if (nt.hasVariables() && (nt.getVariablesVector().size() < 4)) {
        buf.append(") [");
        buf.append(MIBRepository.buildStringEnumeration(nt.getVariablesVector().
            elements()));
        buf.append("]\n");
      }
      else {
        buf.append(") [");
        if (nt.hasVariables()) {
          buf.append("\n");
          buf.append(MIBRepository.buildStringEnumeration(nt.
              getVariablesVector().elements(),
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
        buf.append(MIBRepository.buildStringEnumeration(g.getObjectsVector().
            elements()));
        buf.append("]\n");
      }
      else {
        buf.append(") [\n");
        buf.append(MIBRepository.buildStringEnumeration(g.getObjectsVector().
            elements(),
            prefix + "        "));
        buf.append(" ]\n");
      }
    }
    else if (o instanceof MIBObject) {
      // A textual convention produces no line, but its children are still visited below.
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
      // If the hook returns null, no line is written for this node.
      String s = printOtherObject(o);
      if (s != null) {
        buf.append(prefix);
        buf.append('+');
        buf.append(s);
        buf.append('\n');
      }
    }

    // The width starts at 9 and rises to the longest syntax string among this node's MIBObjectType
    // children. The same width is passed to every child.
    int newMaxTypeLength = 9;

    Enumeration en = node.children();
    while (en.hasMoreElements()) {
      Object child = ( (DefaultMutableTreeNode) en.nextElement()).
          getUserObject();
      if (child instanceof MIBObjectType) {
        int l = ( (MIBObjectType) child).getSyntax().getSyntax().length();
        if (l > newMaxTypeLength) {
          newMaxTypeLength = l;
        }
      }
    }

    // The node's own line is written before any connector or child line; if the buffer is empty,
    // nothing is written.
    os.write(buf.toString().getBytes());
    buf = null;

    for (int i = 0; i < node.getChildCount(); i++) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(
          i);
      // Before each child, a connector line is written: the prefix, this node's subtreePrefix,
      // then "  |".
      String s = new String(prefix + subtreePrefix);
      os.write(s.getBytes());
      os.write("  |\n".getBytes());
      char newSubtreePrefix = ' ';
      // Every child except the last gets '|', so the bar continues past its subtree down to the
      // next sibling. The last or only child gets a blank instead.
      if ( (node.getChildCount() != 1) && (i != node.getChildCount() - 1)) {
        newSubtreePrefix = '|';
      }
      printSubtree(child, prefix + subtreePrefix + "  ", newSubtreePrefix,
                   newMaxTypeLength);
    }
  }

  /**
   * Put the string representation of some object into the print stream.
   * Overwrite this method to implement your own dump format for custom node
   * objects.
   *
   * @param o the object to be printed
   * @return String the string representation of the o object (without trailing
   *   line feed)
   */
  protected String printOtherObject(Object o) {
    return null;
  }

  public void printSubtree(DefaultMutableTreeNode node) throws IOException {
    // The root starts with width 0; only the levels below it get a computed width.
    printSubtree(node, "", ' ', 0);
  }
}
