package com.klg.jclass.util.swing;

/**
 * A JCFileFilter allows a user to specify which files
 * will be shown in a JFileChooser.
 *
 * Filters may have zero, one or many file "extensions" associated.
 *
 * For example, the following code will add a JCFileFilter which
 * only displays gif and jpg files.
 *
 * <pre>
 *   JFileChooser chooser = new JFileChooser();
 *   JCFileFilter filter = new JCFileFilter(
 *                            new String[] {"gif", "jpg"},
 *			      "JPEG and GIF Images");
 *   chooser.addChoosableFileFilter(filter);
 *  </pre>
 */

public class JCFileFilter extends javax.swing.filechooser.FileFilter
   implements java.io.FileFilter
{
    /**
     * Keys are lower-case extensions; the value only marks presence. Case is ignored because both
     * the stored and the tested extensions are lower-cased.
     */
    protected java.util.Hashtable<String, javax.swing.filechooser.FileFilter> filters = null;
    private String description = null;
    private String fullDescription = null;
    private boolean useExtensionsInDescription = true;

    /**
     * Creates a file filter. If no "extensions" are added then
     * only directories will be accepted.
     *
     */
    public JCFileFilter() { filters = new java.util.Hashtable<>(); }

    /**
     * Creates a file filter that will filter out all files
     * except those that end in the extension "extension". And example
     * of a correct extension: "gif" and an example of an incorrect
     * extension: ".gif"
     *
     * @param extension
     *            The extensions which the files must end in to be
     *            accepted
     */
    public JCFileFilter(String extension) { this(extension,null); }

    /**
     * Creates a file filter that accepts files with the given
     * extension. The filter description is also set to the given
     * description String.
     *
     * @param extension
     *            The file extension to accept.
     *
     * @param description
     *            A string describing this filter.
     */
    public JCFileFilter(String extension, String description) {
      this();
      if (extension != null) addExtension(extension);
      if (description != null) setDescription(description);

    }

    /**
     * Creates a file filter that will filter out all files
     * except those that end in the extensions found in
     * <code>filter</code>
     *
     * @param filters
     *            An array of valid file extensions to filter by
     */
    public JCFileFilter(String[] filters) { this(filters, null); }

    /**
     * Creates a file filter that will filter out all files
     * except those that end in the extensions found in
     * <code>filter</code>. The string <code>description</code>
     * is used as the description of this filter.
     *
     * @param filters
     *            An array of valid file extensions to filter by
     *
     * @param description
     *            The description of the file filter
     */
    public JCFileFilter(String[] filters, String description) {
      this();
      // A null array throws here. A null element throws inside addExtension.
      for (String filter : filters) {
          // add filters one by one
          addExtension(filter);
      }
      if (description != null) {
          setDescription(description);
      }
    }

    /**
     * Return true if file f should be allowed to be shown
     * @param f the file
     */
    public boolean accept(java.io.File f) {
	    if (f != null) {
	    	// Directories are always accepted so the user can navigate through them. With no
	    	// extensions added, only directories pass.
	    	if (f.isDirectory()) return true;
	    	String fileext = getExtension(f);
	    	// A name without a usable dot is compared as a whole. Example: "README" is looked up
	    	// as "readme".
	    	if ((fileext != null) && (filters.get(getExtension(f)) != null))
	    		return true;

	    }

	    return false;
    }

    /**
     * Return the extension of the file name (i.e. anything after
     * the last .), or the whole name if there is no such extension.
     */
    public String getExtension(String s) {
    	if (s != null) {
    		int i = s.lastIndexOf('.');

    		// A trailing dot keeps the whole name. Example: "a.gif" gives "gif", while "a." and
    		// "gif" come back unchanged.
    		if (i>=0 && i<s.length()-1)
    			return s.substring(i+1);
    	}
    	return s;
    }

    /**
     * Return the lower-case extension of the file
     * @param f the file
     */
    public String getExtension(java.io.File f) {
    	if (f != null)
    		return getExtension(f.getName()).toLowerCase();
    	return null;
    }

    /**
     * Adds a filetype "dot" extension to filter against. For example: the following code will create a
     * filter that only accepts gif images.
     *
     * <pre>
     *   JCFileFilter filter = new JCFileFilter();
     *   filter.addExtension("gif");
     *   filter.setDescription("GIF Images");
     * </pre>
     *
     * Case is ignored.
     *
     * @param extension
     *            The file extension
     */
    public void addExtension(String extension) {
      if (filters == null) {
          filters = new java.util.Hashtable<>( 5 );
      }
      // Passing "gif" or "a.gif" both register "gif", but ".gif" registers ".gif". The cached
      // description is cleared so it is rebuilt with the new extension.
      filters.put( getExtension(extension).toLowerCase(), this );
      fullDescription = null;
    }

    /**
     * Returns the human readable description of this filter.
     */
    @Override
    public String getDescription() {
      // The description is built lazily and cached. Every setter clears the cache to force a
      // rebuild.
      if(fullDescription == null) {
        if(description == null || isExtensionListInDescription()){
          // Example: description "Images" with gif and jpg gives "Images (*.gif, *.jpg)". The
          // order follows the Hashtable, not the order of insertion. With no description the
          // result starts with "(".
          fullDescription = description==null ? "(" : description + " (";
          java.util.Enumeration keys = filters.keys();
          if( keys.hasMoreElements() ) {
            fullDescription += "*." + (String)keys.nextElement();
            while(keys.hasMoreElements()){
              fullDescription += ", *." + (String)keys.nextElement();
            }
          }
          fullDescription += ")";
        }
        else
          fullDescription = description;
      }
      return fullDescription;
    }

    /**
     * Sets the human readable description of this filter. For example: filter.setDescription("GIF and JPEG Images");
     *
     * @param description
     *            The description for this file filter
     * @see #setExtensionListInDescription
     */
    public void setDescription(String description) {
      this.description = description;
      fullDescription = null;
    }

    /**
     * Determines whether the extension list is appended to the description.
     * If this is false, then only the set description is shown.
     *
     * <pre>
     *   jpegFilter.setExtensionListInDescription( false );
     * </pre>
     *
     * @param b
     *            True if the extension should be appended
     * @see #setDescription
     */
    public void setExtensionListInDescription(boolean b) {
      useExtensionsInDescription = b;
      fullDescription = null;
    }

    /**
     * Tests whether the list of extensions is appended to the description
     */
    public boolean isExtensionListInDescription() { return useExtensionsInDescription; }
}
