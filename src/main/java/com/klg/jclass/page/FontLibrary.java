package com.klg.jclass.page;

import com.klg.jclass.page.adobe.postscript.TTFParser;
import com.klg.jclass.page.resources.LocaleBundle;
import com.klg.jclass.page.ttf.TTFFontNames;
import com.klg.jclass.util.SettableListResourceBundle;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class provides a central repository for the available fonts that the
 * PDF engine supports.  Fonts must be registered here before other page
 * functions can reference them.
 * @see com.klg.jclass.page.FontFileLookup
 */

public class FontLibrary
{
	public final static int	AFM             = 0;
	public final static int	TTF             = 1;
	public final static int ALL_FILE_TYPES  = -100;
	public final static int PDF             = 0;
	public final static int NUM_OUTPUT_TYPES = 1;



	/* Maps font names to their FontFileLookup, per output type. */
	public static Hashtable[] availableFonts 		= new Hashtable[] { new Hashtable(), new Hashtable() };
	public static Hashtable[] availableStockFonts = new Hashtable[] { new Hashtable(), new Hashtable() };

	public static ResourceBundle[] stockFontNameMapBundles	= new ResourceBundle[NUM_OUTPUT_TYPES];

	/* Protected variables. */
	protected final static String defaultUserFontBundleName = "user";

	protected static List[] userFontBundles  = new List[] { new Vector(), new Vector() };
	protected static List userFontBundleLookups = new Vector();
	protected static Hashtable automaticFontNameMapTable = new Hashtable();

	public static Hashtable trueTypeFontProperties = new Hashtable();

	protected static boolean autoLoad = false;
	protected static FontLibrary fontLibraryInstance = null;

	protected static boolean suppressErrorMessages = true;


	/**
	 * Creates the library instance on first use.  If auto-loading is
	 * enabled, the common Windows and UNIX font directories are registered.
	 */

	public static void initFontLibrary( )
	{
		if ( fontLibraryInstance == null )
		{
			fontLibraryInstance = new FontLibrary();
			if ( autoLoad )
			{
				addFontPackage( "C:\\WINNT\\Fonts" );
				addFontPackage( "C:\\WINDOWS\\Fonts" );
				addFontPackage( "/usr/share/fonts" );
				addFontPackage( "/usr/lib/X11/fonts" );
			}
		}
	}

	/**
	 * Initializes a FontLibrary instance.
	 */
	private FontLibrary( )
	{
	}




	/**
	 * Sets whether or not this class should automatically load the font files
	 * located at common paths for Windows and UNIX.  The paths checked are
	 * the following:<ul>
	 * <li><CODE>c:\winnt\fonts</CODE></li>
	 * <li><CODE>c:\windows\fonts</CODE></li>
	 * <li><CODE>/usr/share/fonts</CODE></li>
	 * <li><CODE>/usr/lib/X11/fonts</CODE></li>
	 * </ul>If these paths have valid directories stored, then all .afm, and
	 * .ttf files stored in these directories will be registered in the
	 * FontLibrary when it is first initialized.
	 */
	static public void setAutoLoad( boolean autoLoad ) {
		FontLibrary.autoLoad = autoLoad;
	}

	/**
	 * Returns whether this class will automatically load the font files
	 * located at common paths in Windows and UNIX.
	 * @see com.klg.jclass.page.FontLibrary#setAutoLoad(boolean)
	 */
	static public boolean isAutoLoad() {
		return autoLoad;
	}

	/**
	 * FontLibrary will print message to System.err when loading font files.
	 * Set this to false to receive real time updates on the loading
	 * of font files.
	 */
	static public void setSuppressErrorMessages( boolean suppressErrorMessages )
	{
		FontLibrary.suppressErrorMessages = suppressErrorMessages;
	}

	/**
	 * Returns whether warning messages are suppressed.
	 */
	static public boolean getSuppressErrorMessages( )
	{
		return suppressErrorMessages;
	}


	/**
	 * Adds a directory to the list of search paths in which this class will
	 * search for AFM and TrueType files.  This method is identical to calling
	 * <code>FontLibrary.addFontPackage(path, true)</code>.
	 * @param path the path in which to search for fonts
	 */
	static public void addFontPackage( String path )
	{
		initFontLibrary();
		addFontPackage( path, true );
	}

	/**
	 * Registers the AFM and TrueType files in the given directory, along with
	 * the mappings of a <code>user.properties</code> file found there.
	 * @param path the path in which to search for fonts
	 * @param recurse whether child directories are searched as well
	 */
	static public void addFontPackage( String path, boolean recurse )
	{
		initFontLibrary();
		if ( path == null )
			throw new IllegalArgumentException("package path may not be null");

		File file = new File(path);

		/* Check the directory for *.afm files.   For each one, create a
		* FontFileLookup. */

		File[] files = file.listFiles(
			new FilenameFilter() {
				public boolean accept(File dir , String name)
				{
					if ( isAFMFile( name.trim() ) )
						return true;
					return false;
				}
			}
		);

		Vector foundAFMs = new Vector();
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_FULL, files[i].getPath(), AFM );
			try
			{
				String fontname = addAFMToAvailableFonts( lookup );
				if (fontname != null) {
					foundAFMs.add( fontname );
				}
			}
			catch (IOException e)
			{
				if (!getSuppressErrorMessages()) {
					System.err.println(
						LocaleBundle.string("Warning: Error loading afm file ") +
						files[i].getPath() );
					System.err.println(
						"    (" +
						LocaleBundle.string("Exception:") +
						" " +
						e.getClass().getName() +
						" " +
						e.getMessage() +
						")" );
				}
			}
		}


		/* Scan for TrueType files.  For each one, create a FontFileLookup. */

		files = file.listFiles(
			new FilenameFilter() {
				public boolean accept(File dir , String name)
				{
					if ( isTrueTypeFile( name.trim() ) )
						return true;
					return false;
				}
			}
		);

		Vector foundTTFs = new Vector();
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_FULL, files[i].getPath(), TTF );
			try
			{
				List fontnames = addTTFToAvailableFonts( lookup );
				if ( fontnames != null ) {
					foundTTFs.addAll( fontnames );
				}
			}
			catch (IOException e)
			{
				if (!getSuppressErrorMessages()) {
					System.err.println(
						LocaleBundle.string("Warning: Error loading ttf file ") +
						files[i].getPath() );
					System.err.println(
						"    (" +
						LocaleBundle.string("Exception:") +
						" " +
						e.getClass().getName() +
						" " +
						e.getMessage() +
						")" );
				}
			}
		}

		/* Search for a non-empty user.properties file at the given location. */

		FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_FULL, path, defaultUserFontBundleName, FontFileLookup.PROPERTIES_FILE );

		// The user.properties lookup is remembered only once its bundle loads, so a directory
		// scanned twice adds its map once, while a directory with no bundle is tried again on
		// every scan.
		if ( !userFontBundleLookups.contains(lookup) )
		try
		{
			ResourceBundle userFontBundle = lookup.getResourceBundle();
			if (userFontBundle != null)
			{

			/* Construct a mapping of available fonts from possibly the user
			* file names for each output type.
			*/

			userFontBundleLookups.add(lookup);
			SettableListResourceBundle[] userFontNameMapBundles = new SettableListResourceBundle[NUM_OUTPUT_TYPES];
			for (int i = 0; i < NUM_OUTPUT_TYPES; i++)
				userFontNameMapBundles[i] = new SettableListResourceBundle();

			/* Adds the user keys to the output bundle if the user values
			* name a font found in this directory.
			*/

			Enumeration userFontNames = userFontBundle.getKeys();
			while (userFontNames.hasMoreElements()) {
				String userFontName =
					(String)userFontNames.nextElement();
				String originalName = userFontBundle.getString( userFontName );

				// Both AFM and TrueType matches go into index AFM, which has the same value as
				// PDF, the only output type kept in the user bundle arrays.
				if ( foundAFMs.contains(originalName) ) {
					userFontNameMapBundles[AFM].add( userFontName, originalName );
				}
				if ( foundTTFs.contains(originalName) ) {
					userFontNameMapBundles[AFM].add( userFontName, originalName );
				}
			}


			for (int i = 0; i < NUM_OUTPUT_TYPES; i++)
				userFontBundles[i].add( userFontNameMapBundles[i] );
			}
		}
		catch (IOException e)
		{
			if (!getSuppressErrorMessages()) {
				System.err.println(
					LocaleBundle.string("Warning: Error loading font name map file ") +
					path + "/" + defaultUserFontBundleName + ".properties" );
				System.err.println(
					"    (" +
					LocaleBundle.string("Exception:") +
					" " +
					e.getClass().getName() +
					" " +
					e.getMessage() +
					")" );
			}
		}

		/* Repeat this process for all child directories. */

		if ( recurse )
		{
			files = file.listFiles(
				new FileFilter() {
					public boolean accept(File file)
					{
						if ( file.isDirectory() )
							return true;
						return false;
					}
				}
			);

			for ( int i = 0; files != null && i < files.length; i++ )
				addFontPackage( files[i].getAbsolutePath(), true );
		}
	}


	/**
	 * Adds a font file to the set of available fonts.  The <CODE>String</CODE>
	 * object contains the absolute location of the desired font.
	 * @param fileLocation the absolute location of the desired font file.
	 * @exception IOException
	 */
	static public void addFont( String fileLocation ) throws IOException
	{
		initFontLibrary();
		if ( fileLocation == null )
			throw new IllegalArgumentException("file location may not be null");

		File file = new File( fileLocation );

		if ( isAFMFile( fileLocation ) )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_FULL, file.getPath(), AFM );
			addAFMToAvailableFonts( lookup );
		}
		else if ( isTrueTypeFile( fileLocation ) )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_FULL, file.getPath(), TTF );
			addTTFToAvailableFonts( lookup );
		}
	}

	/**
	 * Adds a font file at the given URL to the set of available fonts.
	 * @param fontURL the location of the desired font file.
	 * @param fontType either <CODE>AFM</CODE> or <CODE>TTF</CODE>
	 * @exception IOException
	 */
	static public void addFont( URL fontURL, int fontType ) throws IOException
	{
		initFontLibrary();
		if ( fontURL == null )
			throw new IllegalArgumentException("font URL may not be null");
		if ( fontType != AFM && fontType != TTF )
			throw new IllegalArgumentException("font type must be either AFM or TTF");

		if ( fontType == AFM )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.URL_STREAM, fontURL, AFM );
			addAFMToAvailableFonts( lookup );
		}
		else if ( fontType == TTF )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.URL_STREAM, fontURL, TTF );
			addTTFToAvailableFonts( lookup );
		}
	}

	/**
	 * Adds a font file to the set of available fonts.  The <CODE>String</CODE>
	 * object contains a relative location of the desired font.
	 * @param fileLocation the relative location of the desired font file.
	 * @exception IOException
	 */
	static public void addRelativeFont( String fileLocation ) throws IOException
	{
		initFontLibrary();
		if ( fileLocation == null )
			throw new IllegalArgumentException("file location may not be null");

		if ( isAFMFile( fileLocation ) )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_REL_CLASSPATH, fileLocation, AFM );
			addAFMToAvailableFonts( lookup);
		}
		else if ( isTrueTypeFile( fileLocation ) )
		{
			FontFileLookup lookup = new FontFileLookup( FontFileLookup.FILE_REL_CLASSPATH, fileLocation, TTF );
			addTTFToAvailableFonts( lookup );
		}
	}

	/**
	 * Add the given AFM to the available fonts oject.
	 * @exception IOException
	 */
	protected static String addAFMToAvailableFonts( FontFileLookup lookup ) throws IOException {
		// Stays empty when the file has no FontName entry; the caller then records an empty name
		// without registering any font.
		String fontname = "";
		// Hashtable.contains tests the values, which are FontFileLookup objects, so a file already
		// registered under any name is skipped and null is returned, which callers treat as
		// nothing found.
		if ( availableFonts[AFM].contains( lookup ) )
			return null;

		InputStream stream = lookup.openInputStream();
		StreamTokenizer tokenizer = new StreamTokenizer( new InputStreamReader( stream ) );
		// With line ends as tokens, the word after FontName is read on the same line, and '#'
		// starts a comment that the scan ignores.
		tokenizer.eolIsSignificant( true );
		tokenizer.commentChar('#');

		/* Search for 'FontName' in the file. */

		tokenizer.nextToken();

		while ( tokenizer.ttype != StreamTokenizer.TT_EOF )
		{
			if ( tokenizer.sval != null && tokenizer.sval.equals("FontName") )
			{
				// The token after FontName is taken as the font name; if it is a number or line
				// end, sval is null and Hashtable.put throws NullPointerException.
				tokenizer.nextToken();
				fontname = tokenizer.sval;
				availableFonts[AFM].put( fontname, lookup );
				break;
			}

			tokenizer.nextToken();
		}

		// The stream is closed only on this path; an IOException from the tokenizer leaves it
		// open.
		stream.close();
		return fontname;
	}

	/**
	 * Add the given TrueType font file to the available fonts oject.
	 * @exception IOException
	 */
	protected static List addTTFToAvailableFonts( FontFileLookup lookup ) throws IOException {
		// Index PDF has the same value as TTF, so TrueType fonts share the table that PDF lookups
		// read; checking the values skips a file already registered.
		if ( availableFonts[PDF].contains( lookup ) )
			return null;

		/* Get a list of available font names and their associated stream. */

		TTFParser parser = new TTFParser();
		List fontnames = parser.parseAllFontNames( lookup );
		// fontnames is read here before the null test below, so a null list from the parser fails
		// on this line.
		Vector fontNameList = new Vector(fontnames.size());

		if (fontnames != null)
		{
			for (int i = 0; i < fontnames.size(); i++)
			{
				TTFFontNames fontname = (TTFFontNames)fontnames.get(i);
				// Each font in the file, for instance each face of a .ttc collection, gets a lookup
				// of its own that holds its names.
				FontFileLookup fontLookup = lookup.fileURL != null
					? new FontFileLookup( lookup.lookupType, lookup.fileURL, lookup.fileType )
					: new FontFileLookup( lookup.lookupType, lookup.location, lookup.fileType );
				fontLookup.setTTFFontNames(fontname);
				fontNameList.add( fontname.fontName );
				availableFonts[PDF].put( fontname.fontName, fontLookup );
				// Create an automatic font name mapping based on the
				// sub-family name.
				if (fontname.subFamilyName.equals("Bold"))
				{
					automaticFontNameMapTable.put(fontname.familyName + "-Bold",
						fontname.fontName);

				} else if (fontname.subFamilyName.equals("Bold Italic") ||
					(fontname.subFamilyName.equals("Bold Oblique")))
				{
					automaticFontNameMapTable.put(fontname.familyName + "-BoldItalic",
						fontname.fontName);
				} else if (fontname.subFamilyName.equals("Italic") ||
					(fontname.subFamilyName.equals("Oblique")))
				{
					automaticFontNameMapTable.put(fontname.familyName + "-Italic",
						fontname.fontName);

				} else
				{
					automaticFontNameMapTable.put(fontname.familyName, fontname.fontName);
					automaticFontNameMapTable.put(fontname.fullName, fontname.fontName);
				}
			}
		}

		return fontNameList;
	}

	/**
	 * Loads a font name map from the given file location for all output
	 * types.  Items in this mapping take precedence over the stock mappings.
	 * @param fileName the location of the resource bundle file to load.
	 * @param formalFontName the name of the resource bundle
	 */
	static public void addFontNameMap( String fileName, String formalFontName )
		throws IOException
	{
		addFontNameMap( fileName, formalFontName, ALL_FILE_TYPES );
	}

	/**
	 * Loads a font name map from the given file location.  Items in this
	 * mapping take precedence over the stock mappings.
	 * @param fileLocation the location of the resource bundle file to load.
	 * @param formalFontName the name of the resource bundle
	 * @param outputType the output context in which this file will be used
	 */
	static public void addFontNameMap( String fileLocation  , String formalFontName,
			int outputType ) throws IOException
	{
		initFontLibrary();
		if ( fileLocation == null )
			throw new IllegalArgumentException("location may not be null");
		if ( formalFontName == null )
			throw new IllegalArgumentException("name may not be null");
		addFontNameMapBundle(new FontFileLookup(
			FontFileLookup.FILE_FULL, fileLocation, formalFontName, FontFileLookup.PROPERTIES_FILE),
			outputType);
	}

	/**
	 * @param lookup font name map resources
	 * @param outputType
	 * @exception IOException
	 */
	static protected void addFontNameMapBundle( FontFileLookup lookup,
			int outputType ) throws IOException
	{
		if ( userFontBundleLookups.contains(lookup) )
			return;

		ResourceBundle resourceBundle = lookup.getResourceBundle();
		if (resourceBundle == null)
			return;

		userFontBundleLookups.add(lookup);
		addFontNameMap(resourceBundle, outputType);
	}

	/**
	 * Loads a font name map from the given URL for all output types.
	 * Items in this mapping take precedence over the stock mappings.
	 * @param url the location of the font name map
	 * @param formalFontName the name of the resource bundle
	 */
	static public void addFontNameMap( URL url, String formalFontName )
		throws IOException
	{
		addFontNameMap( url, formalFontName, ALL_FILE_TYPES );
	}

	static public void addFontNameMap( ResourceBundle bundle,
			int outputType )
	{
		if ( bundle != null )
		{
			// Only the PDF list is ever filled; TTF and ALL_FILE_TYPES are treated as PDF, and any
			// other output type drops the bundle.
			if ( outputType == PDF )
				userFontBundles[PDF].add( bundle );
			else if ( outputType == TTF || outputType == ALL_FILE_TYPES )
				userFontBundles[PDF].add( bundle );
		}
	}

	/**
	 * Loads a font name map from the given URL.  Items in this mapping take
	 * precedence over the stock mappings.
	 * @param fileLocation the location of the font name map
	 * @param formalFontName the name of the resource bundle
	 * @param outputType the output context in which this file will be used
	 */
	static public void addFontNameMap( URL fileLocation, String formalFontName, int outputType )
			throws IOException
	{
		initFontLibrary();
		if ( fileLocation == null )
			throw new IllegalArgumentException("location may not be null");
		if ( formalFontName == null )
			throw new IllegalArgumentException("name may not be null");
		FontLibrary.addFontNameMapBundle(new FontFileLookup(
							1, fileLocation, formalFontName,
							2), outputType);
	}

	/**
	 * Loads the font name map at the given URL for all output types.
	 * Items in this mapping take precedence over the stock mappings.
	 * @param fontNameMapLocation the location of the font name map
	 */
	static public void addFontNameMap( URL fontNameMapLocation ) throws IOException
	{
		addFontNameMap( fontNameMapLocation, ALL_FILE_TYPES );
	}


	/**
	 * Loads the font name map at the given URL.  Items in this mapping take
	 * precedence over the stock mappings.
	 * @param fontNameMapLocation the location of the font name map
	 * @param outputType the output context in which this file will be used
	 */
	static public void addFontNameMap( URL fontNameMapLocation, int outputType ) throws IOException
	{
		initFontLibrary();
		if ( fontNameMapLocation == null )
			throw new IllegalArgumentException("location URL may not be null");
		FontLibrary.addFontNameMapBundle(new FontFileLookup(2,
							fontNameMapLocation, "", 2),
						outputType);
	}

	/**
	 * Loads a font name map from a relative location for all output types.
	 * Items in this mapping take precedence over the stock mappings.
	 * @param fileLocation the relative location of the font name map
	 * @param formalFontName the name of the resource bundle
	 */
	static public void addRelativeFontNameMap( String fileLocation, String formalFontName )
			throws IOException
	{
		addRelativeFontNameMap( fileLocation, formalFontName, ALL_FILE_TYPES );
	}

	/**
	 * Loads a font name map from a relative location.  Items in this mapping
	 * take precedence over the stock mappings.
	 * @param fileLocation the relative location of the font name map
	 * @param formalFontName the name of the resource bundle
	 * @param outputType the output context in which this file will be used
	 */
	static public void addRelativeFontNameMap( String fileLocation, String formalFontName,
			int outputType ) throws IOException
	{
		initFontLibrary();
		if ( fileLocation == null )
			throw new IllegalArgumentException("location may not be null");
		if ( formalFontName == null )
			throw new IllegalArgumentException("name may not be null");
		FontLibrary.addFontNameMapBundle(new FontFileLookup(3,
			fileLocation, formalFontName, 2),
			outputType);
	}

	/**
	 * Resolves a user alias to a formal font name, trying the user maps, the
	 * stock maps, the automatic map and the registered fonts in turn, and
	 * falling back to Times-Roman.
	 */
	static public String lookupFontNameByUserAlias( String userAlias, int outputType ) {
		// Order of precedence: user maps, stock maps, automatic TrueType map, exact registered
		// name, name plus "-Regular", then Times-Roman resolved through the user and stock maps.
		String map = null;

		String formalName = lookupUserFontName( userAlias, outputType );
		if (formalName == null) {
			formalName = lookupStockFontName( userAlias, outputType );
			if (formalName == null) {
				formalName = lookupAutomaticFontName( userAlias );
				if (formalName == null) {
					// outputType indexes the tables directly and must be 0 or 1; other values
					// throw ArrayIndexOutOfBoundsException.
					if ( availableFonts[outputType].containsKey(userAlias) ||
						availableStockFonts[outputType].containsKey(userAlias) )
					{
						formalName = userAlias;
					} else  {
						String defaultFontName = userAlias + "-Regular";
						if ( availableFonts[outputType].containsKey(defaultFontName) ||
							availableStockFonts[outputType].containsKey(defaultFontName) )
						{
							formalName = userAlias + "-Regular";
						} else {
							defaultFontName = "Times-Roman";
							if (!getSuppressErrorMessages()) {
								System.err.println(
									"Warning: font " +
									userAlias + " not mapped, " +
									"substituting " + defaultFontName );
							}
							formalName = lookupUserFontName( defaultFontName, outputType );
							if (formalName == null) {
								formalName = lookupStockFontName( defaultFontName, outputType );
								if (formalName == null) {
									formalName = new String( defaultFontName );
								}
							}
						}
					}
				}
			}
		}
		return formalName.trim();
	}

	/**
	 * Returns the formal font name mapped to the given name by the stock
	 * font name map, or <code>null</code>.
	 */
	static public String lookupStockFontName( String formalFontName, int outputType ) {
		initFontLibrary();
		String fontname = null;

		// Only PDF has a slot in this array, and nothing here fills it, so until it is set every
		// stock lookup returns null.
		if (stockFontNameMapBundles[outputType] != null) {
			try
			{
				fontname = stockFontNameMapBundles[outputType].getString( formalFontName );
			}
			catch (MissingResourceException e)
			{
				/* Retry with spaces replaced by underscores. */

				if ( formalFontName.indexOf(' ') >= 0 )
				{
					try
					{
						fontname =
							stockFontNameMapBundles[outputType].getString(
								formalFontName.replace(' ', '_') );
					}
					catch (MissingResourceException nestedEx)
					{
						fontname = null;
					}
				}
				else
					fontname = null;
			}
		}

		return fontname;
	}

	/**
	 * Returns the font name mapped to the given name by the automatic
	 * TrueType mappings, or <code>null</code>.
	 */
	static public String lookupAutomaticFontName( String formalFontName ) {
		initFontLibrary();
		String fontname = null;

		if ( automaticFontNameMapTable != null )
			fontname = (String)automaticFontNameMapTable.get( formalFontName );

		return fontname;
	}

	/**
	 * Returns the font name mapped to the given alias by the user font
	 * name maps for the given output context.
	 * @param formalFontName the alias name of the font
	 * @return the font name associated with <code>formalFontName</code>,
	 * or <code>null</code>
	 */
	static public String lookupUserFontName( String formalFontName, int outputType ) {
		initFontLibrary();
		String fontname = null;

		/* Search the user bundles.  Use the first valid value found for the
		 * given key from the bundles in the list. */

		if ( userFontBundles[outputType] != null )
		{
			for ( int j = 0; j < userFontBundles[outputType].size(); j++ )
			{
				ResourceBundle bundle = (ResourceBundle)userFontBundles[outputType].get(j);
				try
				{
					fontname = bundle.getString(formalFontName);
				}
				catch (MissingResourceException e)
				{
					/* Retry with spaces replaced by underscores. */

					if ( formalFontName.indexOf(' ') >= 0 )
					{
						try
						{
							fontname =
								bundle.getString(
									formalFontName.replace(' ', '_') );
						}
						catch (MissingResourceException nestedEx)
						{
							fontname = null;
						}
					}
					else
						fontname = null;
				}

				if (fontname != null)
					return fontname;
			}
		}

		return fontname;
	}

	/**
	 * Gets a list of all available <i>alias</i> font names in all bundles.
	 * @return a list of <code>String</code> objects, representing font names
	 */
	static public String[] getAvailableFontNames( ) {
		initFontLibrary();
		int outputType = PDF;
		TreeSet fontNameSet = new TreeSet();

		ResourceBundle bundle = null;
		List bundleList = null;
		String originalFontName = null;
		Object retrievedObject = null;
		boolean exists = false;

		/* Copy the stock bundle, if one has been set. */

		Enumeration fontNames = stockFontNameMapBundles[outputType] != null
			? stockFontNameMapBundles[outputType].getKeys() : new Vector().elements();
		while (fontNames.hasMoreElements()) {
			originalFontName = (String)fontNames.nextElement();

			exists = true;
			// A stock name is listed only if every later output type also maps it; with
			// NUM_OUTPUT_TYPES of 1 this loop never runs, so every name is kept.
			for (int bundleIndex = outputType + 1;
				bundleIndex < NUM_OUTPUT_TYPES && exists; bundleIndex++) {
				bundle = stockFontNameMapBundles[bundleIndex];
				try {
					retrievedObject = bundle.getObject(originalFontName);
				} catch (MissingResourceException e) { exists = false; }
			}

			if (exists) {
				// Underscores are turned back into spaces, the reverse of the retry done in the
				// lookup methods, so names are shown in their displayed form.
				fontNameSet.add( originalFontName.replace('_', ' ') );
			}
		}

		/* Copy all entries in automatic font name table. */

		Enumeration automaticFontNames = automaticFontNameMapTable.keys();
		while (automaticFontNames.hasMoreElements())
			fontNameSet.add( (String)automaticFontNames.nextElement() );

		/* Copy all entries in user bundles. */

		bundleList = userFontBundles[outputType];
		for (int listIndex = 0; listIndex < bundleList.size(); listIndex++) {
			bundle = (ResourceBundle)bundleList.get(listIndex);

			fontNames = bundle.getKeys();
			while (fontNames.hasMoreElements()) {
				originalFontName = (String)fontNames.nextElement();

				exists = true;
				// As with the stock names, a user alias must appear in some bundle of each later
				// output type to be listed; with a single output type every alias passes.
				for (int bundleIndex = outputType + 1;
					bundleIndex < NUM_OUTPUT_TYPES && exists; bundleIndex++)
				{
					List subBundleList = userFontBundles[bundleIndex];
					boolean existsInSubBundle = false;
					for (int subBundleIndex = 0;
						subBundleIndex < subBundleList.size() && !existsInSubBundle;
						subBundleIndex++)
					{
						bundle = (ResourceBundle)subBundleList.get(subBundleIndex);
						try {
							retrievedObject = bundle.getObject(originalFontName);
							existsInSubBundle = true;
						} catch (MissingResourceException e) { }
					}

					if (!existsInSubBundle)
						exists = false;
				}

				if (exists) {
					fontNameSet.add( originalFontName.replace('_', ' ') );
				}
			}
		}

		/* Create a final array of keys. */

		String[] fontNameArray = new String[fontNameSet.size()];
		Iterator fontNameIterator = fontNameSet.iterator();
		for (int index = 0; fontNameIterator.hasNext(); index++)
			fontNameArray[index] = (String)fontNameIterator.next();

		return fontNameArray;
	}

	/**
	 * Gets a list of all available user <i>alias</i> font names in all
	 * bundles, specific for the given context type.
	 * @param outputType
	 * @return a list of <code>String</code> objects, representing font names
	 */
	static public String[] getAvailableFontNames( int outputType ) {
		initFontLibrary();
		TreeSet fontNameSet = new TreeSet();

		ResourceBundle bundle = null;
		List bundleList = null;

		/* Copy the stock bundle, if one has been set. */

		Enumeration fontNames = stockFontNameMapBundles[outputType] != null
			? stockFontNameMapBundles[outputType].getKeys() : new Vector().elements();
		while (fontNames.hasMoreElements())
			fontNameSet.add( ((String)fontNames.nextElement()).replace('_', ' ') );

		/* Copy all entries in automatic font name table. */

		Enumeration automaticFontNames = automaticFontNameMapTable.keys();
		while (automaticFontNames.hasMoreElements())
			fontNameSet.add( (String)automaticFontNames.nextElement() );

		/* Copy all entries in user bundles. */

		bundleList = userFontBundles[outputType];
		for (int listIndex = 0; listIndex < bundleList.size(); listIndex++) {
			bundle = (ResourceBundle)bundleList.get(listIndex);

			fontNames = bundle.getKeys();
			while (fontNames.hasMoreElements())
				fontNameSet.add( ((String)fontNames.nextElement()).replace('_', ' ') );
		}

		/* Create a final array of keys. */

		String[] fontNameArray = new String[fontNameSet.size()];
		Iterator fontNameIterator = fontNameSet.iterator();
		for (int index = 0; fontNameIterator.hasNext(); index++) {
			fontNameArray[index] = (String)fontNameIterator.next();
		}

		return fontNameArray;
	}

	/**
	 * Returns the <code>FontFileLookup</code> object for the specified font name
	 * and output type.
	 * @return the relevant <code>FontFileLookup</code> object
	 */
	static public FontFileLookup lookupFontFile( String fileName, int outputType ) {
		FontFileLookup fileLocation = null;

		// Registered fonts take precedence over stock fonts of the same name.
		fileLocation = (FontFileLookup)availableFonts[outputType].get(fileName);
		if (fileLocation == null) {
			fileLocation = (FontFileLookup)availableStockFonts[outputType].get(fileName);
		}

		return fileLocation;
	}

	static public TrueTypeFontProperties getTrueTypeFontProperties( String fontname, int outputType )
	{
		initFontLibrary();
		// Properties are stored under the resolved formal name, so aliases of the same font share
		// one object; the object is created on first request and kept afterwards.
		fontname = lookupFontNameByUserAlias(fontname, outputType);

		TrueTypeFontProperties ttfProp =
			(TrueTypeFontProperties)trueTypeFontProperties.get(fontname);
		if (ttfProp == null)
		{
			ttfProp = new TrueTypeFontProperties();
			trueTypeFontProperties.put(fontname, ttfProp);
		}
		return ttfProp;
	}

	static public TrueTypeFontProperties lookupTrueTypeFontProperties( String fontname )
	{
		initFontLibrary();
		TrueTypeFontProperties ttfProp =
			(TrueTypeFontProperties)trueTypeFontProperties.get(fontname);
		if (ttfProp == null)
		{
			ttfProp = new TrueTypeFontProperties();
			trueTypeFontProperties.put(fontname, ttfProp);
		}
		return ttfProp;
	}


	/**
	 * @param possibleAFMFile
	 * @return boolean indicating whether this is a recognized AFM position
	 */
	public static boolean isAFMFile( String possibleAFMFile )
	{
		// Only lowercase and uppercase extensions match; a mixed case name such as ".Afm" is not
		// recognized.
		if (possibleAFMFile.endsWith(".afm") || possibleAFMFile.endsWith(".AFM"))
			return true;
		else
			return false;
	}

	/**
	 * @param possibleTTFFile
	 * @return boolean indicating whether this is a recognized TrueType position
	 */
	public static boolean isTrueTypeFile( String possibleTTFFile )
	{
		/* Another known extension is .ttc (TrueType Collection). */

		if ( possibleTTFFile.endsWith(".ttf") || possibleTTFFile.endsWith(".TTF") ||
			possibleTTFFile.endsWith(".ttc") || possibleTTFFile.endsWith(".TTC") )
			return true;
		else
			return false;
	}

	/**
	 * Returns the list of font names parsed from the given TrueType file.
	 * Returns an empty vector if <CODE>nextName</CODE> is <CODE>null</CODE>.
	 * @param nextName the name of the file to search for a specified TrueType font
	 */
	static public List getTTFFontNames(String nextName) throws IOException
	{
		if ( nextName == null )
			return new Vector();
		File file = new File(nextName);
		// Lookups use the type codes 0, 1, 2 and 3 as shown at each call site: 0 for file paths, 1
		// and 2 for URLs, 3 for relative paths.
		FontFileLookup lookup = new FontFileLookup( 0, file.getPath(), TTF );
		TTFParser parser = new TTFParser();

		return parser.parseFontNames(lookup);
	}

	/**
	 * Returns the list of font names parsed from the TrueType file at the
	 * given URL.  Returns an empty vector if <CODE>nextName</CODE> is
	 * <CODE>null</CODE>.
	 * @param nextName the location of the TrueType font
	 */
	static public List getTTFFontNames(URL nextName) throws IOException
	{
		if ( nextName == null )
			return new Vector();
		FontFileLookup lookup = new FontFileLookup( 2, nextName, TTF );
		TTFParser parser = new TTFParser();
		return parser.parseFontNames(lookup);
	}

}
