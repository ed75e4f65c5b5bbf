/*
 * Wraps a Swing tree node so it can be dragged or copied through AWT data transfer. The static
 * initializer builds the flavor list once for every instance: a JVM-local object-reference flavor
 * first, then any flavors the system flavor map offers for the "STRING" and "TEXT" natives, then
 * the plain string flavor. getTransferData chooses its output by flavor. It returns the node's
 * user object for the local flavor, and a byte stream or string otherwise, using the OID when that
 * user object is a MIBObject.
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

public class DraggableTreeNode
        implements Serializable, Transferable {

    /**
     * Shared by all instances; index 0 must stay the JVM-local flavor because getTransferData
     * tests it by comparing against supported[0].
     */
    public static DataFlavor supported[];
    private DefaultMutableTreeNode node = null;

    static {
        String nativeStr[] =
                {"STRING", "TEXT"};

        Vector flavors = new Vector();

        // create the jvm local version of the tree node //
        DataFlavor jvmLocal = new DataFlavor(
                DefaultMutableTreeNode.class,
                "application/x-java-jvm-local-objectref");

        flavors.addElement(jvmLocal);

        // create other supported types //
        for (int i = 0; i < nativeStr.length; i++) {

            // The map from getFlavorsForNatives is keyed by native name, so a native the platform
            // does not map yields null here and is skipped.
            DataFlavor df =
                    (DataFlavor) SystemFlavorMap.getDefaultFlavorMap().
                            getFlavorsForNatives(nativeStr).
                            get(nativeStr[i]);

            // add the flavors available for the native formats //
            if (df != null) {
                flavors.addElement(df);
            }
        }

        // always add string flavor //
        flavors.addElement(DataFlavor.stringFlavor);

        // set class variable with all supported flavors //
        supported = new DataFlavor[flavors.size()];
        flavors.copyInto(supported);

    }

    public DraggableTreeNode(DefaultMutableTreeNode node) {
        this.node = node;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return supported;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {

        // Linear scan over the few shared flavors; any flavor not in the list gives false.
        for (int i = 0; i < supported.length; i++) {

            if (flavor.equals(supported[i])) {
                return true;
            }
        }

        return false;
    }

    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        Object obj = node.getUserObject();

        // jvm local flavor: the user object itself //
        if (flavor.equals(supported[0])) {
            return obj;

        } else if (flavor.isRepresentationClassInputStream()) {

            // Stream flavors get the text encoded by getBytes() with the platform default charset;
            // a MIBObject contributes its OID's toString form, anything else its own toString.
            String oid;
            if (obj instanceof MIBObject) {
                oid = ((MIBObject) obj).getOid().toString();
                return new ByteArrayInputStream(oid.getBytes());
            } else {
                return new ByteArrayInputStream(node.getUserObject().toString().getBytes());
            }

        } else if (flavor.getRepresentationClass().equals(String.class)) {

            // String flavors use getPrintableOid rather than the getOid().toString() form that the
            // stream branch uses.
            if (obj instanceof MIBObject) {
                return ((MIBObject) obj).getPrintableOid();
            } else {
                return node.getUserObject().toString();
            }
        } else {
            // Reached by any flavor that is neither the local one, a stream nor a String
            // representation.
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
