package com.klg.jclass.swing;

/**
 * JFC Swing version.
 */
public final class JCVersion extends com.klg.jclass.util.Version
{
    final static String PACKAGE = "com.klg.jclass.swing";

    /**
    * Method that returns the version information for this JFC
    * package.
    */
    public static String getVersionString()
    {
        return getVersionString(PACKAGE);
    }

    /**
    * Returns the version information for this package.
    */
    public static String getVersionNumber()
    {
        // Returns the same string as getVersionString.
        return getVersionString(PACKAGE);
    }

    /**
    * Prints out version information
    */
    public static final void main(String args[])
    {
        // Lets the version be printed from the command line.
        System.out.println(getVersionString());
    }
}
