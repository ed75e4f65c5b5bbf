/*
 * Wraps a tree node as drag-and-drop data. The node is offered as a JVM-local object reference
 * first. Next come any flavors the system flavor map links to the native names STRING and TEXT,
 * and last the standard string flavor. getTransferData picks its result by flavor: the user object
 * itself, a byte stream of its OID text, or a String form.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.MIBObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class DraggableTreeNode
   implements java.awt.datatransfer.Transferable, Serializable
{
  private static final long serialVersionUID = 3979245650400831860L;

  private DefaultMutableTreeNode node = null;
  static public DataFlavor[] supported;
  static {
    String[] x = { "STRING", "TEXT" };

    ArrayList flavors = new ArrayList();
    // This flavor has to stay at index 0, because getTransferData recognises the local-object case
    // by comparing against supported[0].
    flavors.add(new DataFlavor(DefaultMutableTreeNode.class, "application/x-java-jvm-local-objectref"));
    for (String nativeName : x) {
      // The map is keyed by native name. A name with no mapped flavor is skipped, so the array can
      // hold two, three or four entries.
      DataFlavor tmp = (DataFlavor) SystemFlavorMap.getDefaultFlavorMap().getFlavorsForNatives(x).get(nativeName);
      if (tmp != null) {
        flavors.add(tmp);
      }
    }

    flavors.add(DataFlavor.stringFlavor);
    supported = (DataFlavor[]) flavors.toArray(new DataFlavor[0]);
  }


  public DraggableTreeNode(DefaultMutableTreeNode node) {
    this.node = node;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return supported;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    for (DataFlavor aSupported : supported) {
      if (flavor.equals(aSupported)) {
        return true;
      }
    }
    // if we got this far, its not supported.
    return false;
  }

  public Object getTransferData(DataFlavor flavor)
     throws UnsupportedFlavorException, IOException
  {
    Object o = node.getUserObject();
    // A local drop gets the node's user object itself, not a copy.
    if (flavor.equals(supported[0])) {
      return o;
    }
    else if (flavor.isRepresentationClassInputStream()) {
      if (o instanceof MIBObject) {
        MIBObject obj = (MIBObject)o;
        String s = obj.getOid().toString();
        // Stream flavors carry getOid().toString(), whereas String flavors use getPrintableOid(),
        // so the two can give different text. getBytes uses the platform default charset.
        return new ByteArrayInputStream(s.getBytes());
      }
      else {
        return new ByteArrayInputStream(node.getUserObject().toString().getBytes());
      }
    }
    else if (flavor.getRepresentationClass().equals(String.class)) {
      if (o instanceof MIBObject) {
        MIBObject obj = (MIBObject)o;
        return obj.getPrintableOid();
      }
      else {
        return node.getUserObject().toString();
      }
    }

    // We don't support this DataFlavor.
    throw new UnsupportedFlavorException(flavor);
  }
}
