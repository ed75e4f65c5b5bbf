/*
 * Carries one JTree node through drag and drop and offers its user object in several data flavors.
 * The static flavor table is built once. It holds the JVM-local node flavor first, then any
 * flavors mapped to the STRING and TEXT natives, then the string flavor. getTransferData relies on
 * that first position to hand over the user object itself, and turns MIB objects into OID text for
 * the stream and String flavors.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.MIBObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a {@link Transferable} that handles drag'n'drop from a JTree
 * component
 */
public class DraggableTreeNode implements Serializable, Transferable {

    /**
     * Index 0 must stay the JVM-local flavor, because getTransferData compares against
     * supported[0].
     */
    public static DataFlavor[] supported;

    static {
        String[] mimetypes = new String[]{"STRING", "TEXT"};
        Vector list = new Vector();
        list.addElement(new DataFlavor(DefaultMutableTreeNode.class,
                "application/x-java-jvm-local-objectref"));
        for (int i = 0; i < mimetypes.length; i++) {
            // Natives with no mapped flavor are skipped, so the table can be shorter on some
            // platforms.
            DataFlavor flavor = SystemFlavorMap.getDefaultFlavorMap().getFlavorsForNatives(mimetypes).get(mimetypes[i]);
            if (flavor != null) {
                list.addElement(flavor);
            }
        }
        list.addElement(DataFlavor.stringFlavor);
        supported = new DataFlavor[list.size()];
        list.copyInto(supported);
    }
    private DefaultMutableTreeNode node = null;

    public DraggableTreeNode(DefaultMutableTreeNode node) {
        this.node = node;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return supported;
    }

    public boolean isDataFlavorSupported(DataFlavor df) {
        for (int i = 0; i < supported.length; i++) {
            if (df.equals(supported[i])) {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData(DataFlavor df)
            throws UnsupportedFlavorException, IOException {

        Object retVal = null;
        Object nodeObject = node.getUserObject();

        if (df.equals(supported[0])) {
            retVal = nodeObject;
        } else if (df.isRepresentationClassInputStream()) {
            if (nodeObject instanceof MIBObject) {
                String oidString = ((MIBObject) nodeObject).getOid().toString();
                retVal = new ByteArrayInputStream(oidString.getBytes());
            } else {
                retVal = new ByteArrayInputStream(node.getUserObject().toString().getBytes());
            }
        } else if (df.getRepresentationClass().equals(String.class)) {
            if (nodeObject instanceof MIBObject) {
                retVal = ((MIBObject) nodeObject).getPrintableOid();
            } else {
                retVal = node.getUserObject().toString();
            }
        } else {
            // Any other flavor is refused with UnsupportedFlavorException.
            throw (new UnsupportedFlavorException(df));
        }
        return retVal;
    }
}
