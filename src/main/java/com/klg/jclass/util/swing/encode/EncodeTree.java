package com.klg.jclass.util.swing.encode;

/**
 * A node of the string table of the GIF LZW compression. The nodes of one level form a sibling
 * chain; a node's children continue the pixel sequence it stands for, and its code is the code
 * of that sequence.
 */
class EncodeTree {
    byte value;
    long code;
    EncodeTree sibling;
    EncodeTree children;

    EncodeTree(byte value) {
        this.value = value;
    }

    EncodeTree(byte value, long code) {
        this.value = value;
        this.code = code;
    }

    /** Adds a node of the value and code at the end of this sibling chain. */
    void addSibling(byte value, long code) {
        EncodeTree last = this;
        // Appending walks the whole chain, so siblings stay in insertion order and each add costs
        // one step per sibling.
        while (last.sibling != null) {
            last = last.sibling;
        }
        last.sibling = new EncodeTree(value, code);
    }

    /** Adds a child of the value and code to this node. */
    void addChild(byte value, long code) {
        if (children == null) {
            children = new EncodeTree(value, code);
        } else {
            children.addSibling(value, code);
        }
    }

    /** The node of this sibling chain holding the value, null if there is none. */
    EncodeTree findValue(byte value) {
        // The search starts at this node itself, so a chain head finds its own value; bytes
        // compare signed, as stored.
        for (EncodeTree t = this; t != null; t = t.sibling) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
