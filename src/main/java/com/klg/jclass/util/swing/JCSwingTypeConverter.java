package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCStringTokenizer;
import com.klg.jclass.util.JCTypeConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;

/**
 * The <code>JCSwingTypeConverter</code> encapsulates logic to convert between 
 * various types used by Swing components.
 */

public class JCSwingTypeConverter {
	
	/**
	 * Miscellaneous color use in swing components
	 */
	public static final Color lightBlue = new Color (173, 216, 230);
	
	// Arrays to store mapping constants for TitledBorder and swing constants
	public static final int[] positionValues = {
		TitledBorder.DEFAULT_POSITION, TitledBorder.ABOVE_TOP, 
		TitledBorder.TOP, TitledBorder.BELOW_TOP, TitledBorder.ABOVE_BOTTOM, 
		TitledBorder.BOTTOM, TitledBorder.BELOW_BOTTOM};
	public static final String[] positionStrings = {"Default", "Above_Top", "Top", "Below_Top", "Above_Bottom", 
	"Bottom", "Below_Bottom"};
	public static final int[] justificationValues = {
		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.LEFT, TitledBorder.CENTER, 
		TitledBorder.RIGHT, TitledBorder.LEADING, TitledBorder.TRAILING};
	public static final String[] justificationStrings = {"Default", "Left", "Center", "Right", "Leading", "Trailing"};
		
	public static final int[] horizontalAlignmentValues = {
		SwingConstants.LEFT, 
		SwingConstants.CENTER, 
		SwingConstants.RIGHT,
		SwingConstants.LEADING,
		SwingConstants.TRAILING};
	public static final String[] horizontalAlignmentStrings = {
		"Left", "Center", "Right", "Leading", "Trailing"};
	public static final int[] verticalAlignmentValues = {
		SwingConstants.TOP, 
		SwingConstants.CENTER, 
		SwingConstants.BOTTOM};
	public static final String[] verticalAlignmentStrings = {
		"Top", "Center", "Bottom"};

	
	/**
	 * Convert a String to a Color list.
	 *
	 * @param s the string to convert into a color list
	 * @param defaultValue the default colors, if <code>s</code> is null
	 *
	 * @return the parsed color array
	 */
	static public Color[] toColorList(String s, Color[] defaultValue) {
		Color[] r = toColorList(s);
		// The fallback is used only when s is null. A non-null string that fails to parse keeps
		// its null entries and does not fall back.
		return s != null ? r : defaultValue;
	}

	static public Color[] toColorList(String s) {
		if (s == null) return null;
		JCStringTokenizer t  = new JCStringTokenizer(s);
		// The array is sized from the comma count before parsing, so each token maps to one slot.
		// A token that fails to parse leaves a null slot, and the error is reported rather than
		// thrown.
		Color[]           cl = new Color[t.countTokens(',')];

		for (int i = 0; t.hasMoreTokens(); i++) {
			String cs = t.nextToken(',').trim();
			cl[i] = toColor(cs);
			if (cl[i] == null) {  // probably an error
				JCTypeConverter.error(s, cs);
			}
		}
		return cl;
	}
	
	/**
	 * Convert a String to a Color, with a default value is the string
	 * is null.
	 *
	 * @param s the string to convert to a color
	 * @param defaultValue the default value, if <code>s</code> is null.
	 *
	 * @return the valid color from the string
	 */
	static public Color toColor(String s, Color defaultValue) {
		Color r = toColor(s);
		// This checks s rather than r, so an unparseable non-null string yields null, not
		// defaultValue. That differs from toFont, which falls back on a null result.
		return s != null ? r : defaultValue;
	}

	/**
	 * Convert a String to a Color
	 */
	static public Color toColor(String s) {
		if (s == null)
			return null;

		JCStringTokenizer gt = new JCStringTokenizer(s);
		// Only the part before the first '-' is tested against names and hex forms. The tokenizer
		// keeps its position for the R-G-B-A branch below.
		String c = gt.nextToken('-');
		if (c == null) 
			return null;
		c = c.trim();

		if (c.equalsIgnoreCase("black"))
			return Color.black;
		if (c.equalsIgnoreCase("blue"))
			return Color.blue;
		if (c.equalsIgnoreCase("cyan"))
			return Color.cyan;
		if (c.equalsIgnoreCase("darkGray"))
			return Color.darkGray;
		if (c.equalsIgnoreCase("darkGrey"))
			return Color.darkGray;
		if (c.equalsIgnoreCase("gray"))
			return Color.gray;
		if (c.equalsIgnoreCase("grey"))
			return Color.gray;
		if (c.equalsIgnoreCase("green"))
			return Color.green;
		if (c.equalsIgnoreCase("lightGray"))
			return Color.lightGray;
		if (c.equalsIgnoreCase("lightGrey"))
			return Color.lightGray;
		if (c.equalsIgnoreCase("lightBlue"))
			return lightBlue;
		if (c.equalsIgnoreCase("magenta"))
			return Color.magenta;
		if (c.equalsIgnoreCase("orange"))
			return Color.orange;
		if (c.equalsIgnoreCase("pink"))
			return Color.pink;
		if (c.equalsIgnoreCase("red"))
			return Color.red;
		if (c.equalsIgnoreCase("white"))
			return Color.white;
		if (c.equalsIgnoreCase("yellow"))
			return Color.yellow;

		try {
			if (c.startsWith("#")) {
				// Sixteen-bit channels are scaled to eight bits by dividing by 256, so
				// "#FFFF00008000" gives red 255, green 0 and blue 128. A 17-character string adds
				// four more hex digits for alpha, scaled the same way.
				if (c.length() >= 13) {			//4 hex digits per channel, optional alpha
					String a = null;
					if (c.length() >= 17)
						a = c.substring(13,17);
					int alpha = (a != null ? (Integer.valueOf(a,16).intValue() / 256) : 255);
					return new Color(Integer.valueOf(c.substring(1,5),16).intValue() / 256,
									Integer.valueOf(c.substring(5,9),16).intValue() / 256,
									Integer.valueOf(c.substring(9,13),16).intValue() / 256,
									alpha);
				} else if (c.length() >= 7) {	//2 hex digits per channel, optional alpha
					String a = null;
					if (c.length() >= 9)
						a = c.substring(7,9);
					int alpha = (a != null ? Integer.valueOf(a,16).intValue() : 255);
					return new Color(Integer.valueOf(c.substring(1,3),16).intValue(),
							Integer.valueOf(c.substring(3,5),16).intValue(),
							Integer.valueOf(c.substring(5,7),16).intValue(),
									alpha);
				} else {
					// Strings shorter than seven characters are read as one packed RGB integer
					// with no alpha, so "#FFF" gives 0x000FFF. A bare "#" throws
					// NumberFormatException, which is caught below and yields null.
					return new Color(Integer.valueOf(c.substring(1),16).intValue());
				}
			} else {			//Otherwise: try to parse as R-G-B-A
				// Any name not matched above falls through to here. An unknown word fails parseInt
				// and yields null. A missing green or blue token passes null to parseInt, which
				// also throws NumberFormatException and therefore returns null.
				int r = Integer.parseInt(c);
				int g = Integer.parseInt(gt.nextToken('-'));
				int b = Integer.parseInt(gt.nextToken('-'));
				int alpha = 255;  //default to fully opaque
				String a = gt.nextToken('-');
				if (a != null)
					alpha = Integer.parseInt(a);
				// Channel values outside 0 to 255 make the Color constructor throw
				// IllegalArgumentException. That exception is not caught here and reaches the
				// caller.
				return new Color(r, g, b, alpha);
			}

		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Returns the String format of the Color
	 */
	static public String fromColorList(Color[] c) {
		if (c == null) return "";

		StringBuffer s = new StringBuffer();
		for (int i = 0; i < c.length; i++) {
			if (i > 0)
				s.append(",");
			s.append(fromColor(c[i]));
		}
		return new String(s);
	}


	/**
	 * Named constants are checked before the numeric form, so output stays readable and toColor
	 * can read it back. Fully opaque colours omit alpha: a colour of (10, 20, 30, 128) becomes
	 * "10-20-30-128", and (10, 20, 30) becomes "10-20-30".
	 */
	static public String fromColor(Color c) {
		if (c == null) return null;

		if (c.equals(Color.black)) return "black";
		if (c.equals(Color.blue)) return "blue";
		if (c.equals(Color.cyan)) return "cyan";
		if (c.equals(Color.darkGray)) return "darkGray";
		if (c.equals(Color.gray)) return "gray";
		if (c.equals(Color.green)) return "green";
		if (c.equals(lightBlue)) return "lightBlue";
		if (c.equals(Color.lightGray)) return "lightGray";
		if (c.equals(Color.magenta)) return "magenta";
		if (c.equals(Color.orange)) return "orange";
		if (c.equals(Color.pink)) return "pink";
		if (c.equals(Color.red)) return "red";
		if (c.equals(Color.white)) return "white";
		if (c.equals(Color.yellow)) return "yellow";

		// not one of a local constant, so return the RGB string
		StringBuffer s = new StringBuffer();
		s.append(c.getRed()); s.append("-");
		s.append(c.getGreen()); s.append("-");
		s.append(c.getBlue());
		int alpha = c.getAlpha();
		if (alpha < 255) {	//persist alpha
			s.append("-");
			s.append(alpha);
		}
		return new String(s);
	}


	static public Font toFont(String s, Font defaultValue) {
		Font r = toFont(s);
		return r != null ? r : defaultValue;
	}

	/**
	 * toFont converts from the Font string - name-style-size.
	 * Example: "TimesRoman-italic-14"
	 */
	static public Font toFont(String s) {
		if (s == null) return null;
		JCStringTokenizer ft = new JCStringTokenizer(s);
		int tokenCount = ft.countTokens('-');
		if (tokenCount < 3) return null;	//not valid if less than 3
		String name  = ft.nextToken('-');
		// Only the last two tokens are style and size, so extra leading tokens are joined back
		// into the name. "Sans-Serif-bold-12" gives the name "Sans-Serif".
		while (tokenCount > 3) {	//if more, concatenate the name to enable names containing '-'
			name += ("-"+ft.nextToken('-'));
			tokenCount--;
		}
		if (name == null) return null;
		name = name.trim();
		int style    = toFontStyle(ft.nextToken('-'));
		String sizes = ft.nextToken('-');
		int size     = 8;

		if (sizes != null) {
			// A non-numeric size throws NumberFormatException to the caller, because it is not
			// caught here.
			size = Integer.parseInt(sizes.trim());
		}
		return new Font(name, style, size);
	}

	/** The reverse of toFont */
	static public String fromFont(Font f) {
		if (f == null) return null;
		StringBuffer s = new StringBuffer();
		s.append(f.getName());
		s.append("-");
		s.append(fromFontStyle(f));
		s.append("-");
		s.append(f.getSize());

		return new String(s);
	}

	/**
	 * Returns a font style string
	 *
	 * @see java.awt.Font
	 */
	static public String fromFontStyle(Font f) {
		if (f == null) return "PLAIN";
		String r;

		switch (f.getStyle()) {
			case Font.PLAIN  : r = "PLAIN"; break;
			case Font.BOLD   : r = "BOLD"; break;
			case Font.ITALIC : r = "ITALIC"; break;
			case (Font.BOLD | Font.ITALIC) :
				r = "BOLDITALIC"; break;
			default: // an undefined style will return plain
				r = "PLAIN"; break;
		}
		return r;
	}

	/**
	 * Converts a string to a font style.
	 *
	 * @see java.awt.Font
	 */
	static public int toFontStyle(String s) {
		// The values match Font.PLAIN (0), BOLD (1) and ITALIC (2), with 3 for both. Unknown names
		// stay plain.
		int r = 0;

		if (s == null) {
			r = 0;
		}
		else {
			s = s.trim();
			if (s.equalsIgnoreCase("PLAIN")) r  = 0;
			if (s.equalsIgnoreCase("ITALIC")) r = 2;
			if (s.equalsIgnoreCase("BOLD")) r   = 1;
			if (s.equalsIgnoreCase("BOLDITALIC") || s.equalsIgnoreCase("BOLD_ITALIC")) {
				r = 3;
			}
		}
		return r;
	}


	/**
	 * Returns a font style string
	 *
	 * @see java.awt.Font
	 */
	static public String fromFontStyleToXML(Font f) {
		String r;

		switch (f.getStyle()) {
			case Font.PLAIN  : r = "Plain"; break;
			case Font.BOLD   : r = "Bold"; break;
			case Font.ITALIC : r = "Italic"; break;
			case (Font.BOLD | Font.ITALIC) :
				r = "Bold_Italic"; break;
			default: // an undefined style will return plain
				r = "Plain"; break;
		}
		return r;
	}

	/** Converts an Insets object String "top,left,bottom,right".
	    @see java.awt.Insets */
	static public Insets toInsets(String insets, Insets defaultInsets) {
		if (insets    == null) return defaultInsets;
		// The string must hold exactly four integers. Any other count, or a parse failure, returns
		// defaultInsets.
		int[] i = JCTypeConverter.toIntList(insets, ',', null);

		if (i == null || i.length != 4) return defaultInsets;
		return new Insets(i[0], i[1], i[2], i[3]);
	}

	/** Converts an Insets object to a String String "top,left,bottom,right".
	    @see java.awt.Insets */
	static public String fromInsets(Insets insets) {
		return insets.top+","+insets.left+","+insets.bottom+","+insets.right;
	}

	/** Converts a String to a Dimension object
	    @see java.awt.Dimension */
	static public Dimension toDimension(String dimension, Dimension defaultValue) {
		int[] i = JCTypeConverter.toIntList(dimension, 'x', null);

		return (i == null || i.length != 2) ?
			defaultValue : new Dimension(i[0], i[1]);
	}

	/** Converts a String to a Point object
	    @see java.awt.Point */
	static public Point toPoint(String point, Point defaultValue) {
		int[] i = JCTypeConverter.toIntList(point, ',', null);

		return (i == null || i.length != 2) ?
			defaultValue : new Point(i[0], i[1]);
	}

	static public String fromInsetsToIntList(Insets i) {
		return fromInsetsToIntList(i, ", ");
	}

	static public String fromInsetsToIntList(Insets i, String separator) {
		// A null Insets is written as four zeros, so the output always has four fields.
		if (i == null) return "0"+separator+"0"+separator+"0"+separator+"0";

		StringBuffer s = new StringBuffer("");

		s.append(i.top);
		s.append(separator);
		s.append(i.left);
		s.append(separator);
		s.append(i.bottom);
		s.append(separator);
		s.append(i.right);

		return new String(s);
	}
	
	/**
	 * Converts a string to a Swing border. This is the reverse of
	 * <code>fromBorder</code> and accepts strings represented as:
	 * <code>
	 * <br>"matte|top|left|bottom|right|color"
	 * <br>"empty|top|left|bottom|right"
	 * <br>"softbevel|raised|highlightColor|shadowColor"
	 * <br>"bevel|raised|highlightColor|shadowColor"
	 * <br>"etched|raised|highlightColor|shadowColor"
	 * <br>"line|color|thickness|roundedCorners" for Java 1.3 and later
	 * <br>"line|color|thickness" before Java 1.3
	 * <br>"titled|title|position|justification|color|font|subBorder"
	 * <br>"compound$borderA$borderB"
	 * </code>
	 * 
	 * @param s the string to convert
	 * @return the parsed border, or null if the string cannot be parsed
	 */
	static public Border toBorder(String s) {
		// Field counts and order must match what fromBorder writes, or round trips break. Unlike
		// the other type names, "line", "titled" and "compound" are compared case-sensitively.
		if (s == null) return null;

		char delim = '|';
		JCStringTokenizer st = new JCStringTokenizer(s);
		String typeString = st.nextToken(delim);
		if (typeString == null) 
			return null;
		typeString = typeString.trim();
		Border border = null;

		if (typeString.equalsIgnoreCase("empty")) {
			String topS = st.nextToken(delim);
			String leftS = st.nextToken(delim);
			String bottomS = st.nextToken(delim);
			String rightS = st.nextToken(delim);
			if (topS == null || leftS == null || bottomS == null ||
				rightS == null) 
				return null;
			// Integer.parseInt throws on non-numeric fields, so a malformed "empty" or "matte"
			// string throws instead of returning null.
			border = BorderFactory.createEmptyBorder(
					Integer.parseInt(topS), Integer.parseInt(leftS),
					Integer.parseInt(bottomS), Integer.parseInt(rightS));
		}

		else if (typeString.equalsIgnoreCase("bevel")) {
			String bevelTypeStr = st.nextToken(delim);
			String highlight = st.nextToken(delim);
			String shadow = st.nextToken(delim);
			if (bevelTypeStr == null) 
				return null;
			// Any word other than "raised" becomes LOWERED. Colours are applied only when both
			// highlight and shadow are present.
			int bevelType = bevelTypeStr.equalsIgnoreCase("raised") 
						? BevelBorder.RAISED : BevelBorder.LOWERED;
			if (highlight == null || shadow == null)
				border = new BevelBorder(bevelType);
			else
				border = new BevelBorder(bevelType, 
						toColor(highlight), toColor(shadow));			
		}

		else if (typeString.equalsIgnoreCase("softbevel")) {
			String bevelTypeStr = st.nextToken(delim);
			String highlight = st.nextToken(delim);
			String shadow = st.nextToken(delim);
			if (bevelTypeStr == null) 
				return null;
			int bevelType = bevelTypeStr.equalsIgnoreCase("raised") 
						? BevelBorder.RAISED : BevelBorder.LOWERED;
			if (highlight == null || shadow == null)
				border = new SoftBevelBorder(bevelType);
			else
				border = new SoftBevelBorder(bevelType, 
						toColor(highlight), toColor(shadow));			
		}

		else if (typeString.equalsIgnoreCase("etched")) {
			String etchTypeStr = st.nextToken(delim);
			String highlight = st.nextToken(delim);
			String shadow = st.nextToken(delim);
			if (etchTypeStr == null) 
				return null;
			int etchType = etchTypeStr.equalsIgnoreCase("raised") 
						? EtchedBorder.RAISED : EtchedBorder.LOWERED;
			if (highlight == null || shadow == null)
				border = new EtchedBorder(etchType);
			else
				border = new EtchedBorder(etchType, 
						toColor(highlight), toColor(shadow));			
		}

		else if (typeString.equalsIgnoreCase("matte")) {
			String topS = st.nextToken(delim);
			String leftS = st.nextToken(delim);
			String bottomS = st.nextToken(delim);
			String rightS = st.nextToken(delim);
			if (topS == null || leftS == null || bottomS == null ||
				rightS == null) 
				return null;
			String color = st.nextToken(delim);
			border = BorderFactory.createMatteBorder(
					Integer.parseInt(topS), Integer.parseInt(leftS),
					Integer.parseInt(bottomS), Integer.parseInt(rightS),
					toColor(color));
			
		}

		else if (typeString.equals("line")) {
			String color = st.nextToken(delim);
			String thicknessS = st.nextToken(delim);
			Color c = toColor(color, Color.black);
			int thickness = 
				Math.max(thicknessS == null ? 
						1 : Integer.parseInt(thicknessS), 1);
			// The rounded-corners field is read and written only when the Java version is 1.3 or
			// later, matching fromBorder.
			if (JCEnvironment.getJavaVersion() < 130)
				border = new LineBorder(c, thickness);
			else {	//default rounded corners to false
				boolean roundedCorners = JCTypeConverter.toBoolean(
						st.nextToken(delim), false);
				border = new LineBorder(c, thickness, roundedCorners);
			}
		}

		else if (typeString.equals("titled")) {
			String title = st.nextToken(delim);
			String position = st.nextToken(delim);
			String justification = st.nextToken(delim);
			String color = st.nextToken(delim);
			String font = st.nextToken(delim);
			if (title == null)  
				return null;
			int pos = JCTypeConverter.toEnum(position, positionStrings, positionValues,
					TitledBorder.DEFAULT_POSITION);
			int just = JCTypeConverter.toEnum(justification, justificationStrings, 
					justificationValues, TitledBorder.DEFAULT_JUSTIFICATION);
			// On Java versions before 1.3, LEADING and TRAILING (values above RIGHT) fall back to
			// the default justification.
			if (JCEnvironment.getJavaVersion() < 130) {	//justifications past RIGHT fall back to default
				just = just > TitledBorder.RIGHT ? TitledBorder.DEFAULT_JUSTIFICATION : just;
			}
			Color c = toColor(color);
			Font f = toFont(font);
			Border subBorder = null;
			// Whatever follows the font field is parsed as a whole border string. This lets a
			// nested border keep its own '|' delimiters.
			if (st.hasMoreTokens())
				subBorder = toBorder(s.substring(st.getPosition()));
			border = BorderFactory.createTitledBorder(subBorder, title,
					just, pos, f, c);
		}

		else if (typeString.equals("compound")) {
			// A compound string is split on '$' from the start, and the first token, "compound",
			// is discarded.
			JCStringTokenizer bt = new JCStringTokenizer(s);
			if (bt.nextToken('$') == null) //skip first parm
				return null;
			border = getCompoundBorder(s, bt);
		}

		return border;
	}
	/**
	 * This method will convert border and potential child 
	 * nested in compound.
	 * @param parent this is the original String that was split.  Necessary
	 * to be able to substring if this is a TitledBorder with an unknown 
	 * (possible delimited) child compound.
	 * @param bt the tokenizer delimited by $
	 * @return the compound border, or null if either argument is null
	 */
	static protected Border getCompoundBorder(String parent, 
				JCStringTokenizer bt) {
		if (parent == null || bt == null)
			return null;
		char delim = '$';
		Border outsideBorder = null, insideBorder = null;
		String outsideBorderStr, insideBorderStr;
		// Each side that starts with "compound" recurses and consumes further '$' tokens from the
		// same tokenizer. This is why nested compounds flatten into one '$'-separated sequence. A
		// missing side is passed as null to CompoundBorder.
		outsideBorderStr = bt.nextToken(delim);
		if (outsideBorderStr != null) {
			// if it a compound border, dispatch it off to return it recursively
			if (outsideBorderStr.startsWith("compound"))
				outsideBorder = getCompoundBorder(parent, bt);
			else
				outsideBorder = toBorder(outsideBorderStr);
		}
		insideBorderStr = bt.nextToken(delim);
		if (insideBorderStr != null) {
			// if it a compound border, dispatch it off to return it recursively
			if (insideBorderStr.startsWith("compound"))
				insideBorder = getCompoundBorder(parent, bt);
			else
				insideBorder = toBorder(insideBorderStr);
		}
		return new CompoundBorder(outsideBorder, insideBorder);
	}

	/**
	 * Converts the Swing border constructs to a string.  Swing usually does this through
	 * adding accessors around the border types.  This method will convert the border to
	 * a string, returning a string represented as:
	 * <code>
	 * <br>"matte|top|left|bottom|right|color"
	 * <br>"empty|top|left|bottom|right"
	 * <br>"softbevel|raised|highlightColor|shadowColor"
	 * <br>"bevel|raised|highlightColor|shadowColor"
	 * <br>"etched|raised|highlightColor|shadowColor"
	 * <br>"line|color|thickness|roundedCorners" for Java 1.3 and later
	 * <br>"line|color|thickness" before Java 1.3
	 * 	 <br>"titled|title|position|justification|color|font"
	 * <br>"compound$borderAsCompoundBorder$borderAsCompoundBorder"
	 * </code>
	 * 
	 * @param border the border to translate
	 * @param c the component associated with the border. Because
	 * the Swing border types are not standardized any bit better than
	 * this function, sometimes we need to access a UI resource for 
	 * coloring or whatever, so this becomes important.
	 * @return the string form of the border, or null if it cannot be converted
	 */
	static public String fromBorder(Border border, Component c) {
		if (border == null) 
			return null;
		StringBuffer sb = new StringBuffer();
		String delim = "|";
		// SoftBevelBorder is tested before BevelBorder because it is a subclass. Otherwise it
		// would be written as "bevel".
		if (border instanceof MatteBorder)
			sb.append("matte");
		else if (border instanceof EmptyBorder)
			sb.append("empty");
		else if (border instanceof SoftBevelBorder)
			sb.append("softbevel");
		else if (border instanceof BevelBorder)
			sb.append("bevel");
		else if (border instanceof EtchedBorder)
			sb.append("etched");
		else if (border instanceof LineBorder)
			sb.append("line");
		else if (border instanceof TitledBorder)
			sb.append("titled");
		else if (border instanceof CompoundBorder)
			sb.append("compound");
		else
			return null;
		sb.append(delim);
		if (border instanceof MatteBorder) {
			MatteBorder mb = (MatteBorder)border;
			sb.append(fromInsetsToIntList(mb.getBorderInsets(c), delim));
			sb.append(delim);
			String color = fromColor(mb.getMatteColor());
			sb.append(color == null ? "" : color);
		}
		
		else if (border instanceof EmptyBorder) {
			EmptyBorder eb = (EmptyBorder)border;
			sb.append(fromInsetsToIntList(eb.getBorderInsets(c), delim));
		}
		
		else if (border instanceof BevelBorder) {
			BevelBorder bb = (BevelBorder)border;
			if (bb.getBevelType() == BevelBorder.RAISED)
				sb.append("raised");
			else
				sb.append("lowered");
			Color highlight = bb.getHighlightInnerColor();
			Color shadow = bb.getShadowOuterColor();
			// If either colour is set, both are written, and a null one is resolved from component
			// c. This keeps the field count that toBorder expects.
			if (highlight != null || shadow != null) {	//provide both
				sb.append(delim);
				if (highlight == null)
					highlight = bb.getHighlightInnerColor(c);
				String colorString = fromColor(highlight);
				sb.append(colorString == null ? "" : colorString);
				if (shadow == null)
					shadow = bb.getShadowOuterColor(c);
				colorString = fromColor(shadow);
				sb.append(delim); 
				sb.append(colorString == null ? "" : colorString);
			}
		}

		else if (border instanceof EtchedBorder) {
			EtchedBorder eb = (EtchedBorder)border;
			if (eb.getEtchType() == EtchedBorder.RAISED)
				sb.append("raised");
			else
				sb.append("lowered");
			Color highlight = eb.getHighlightColor();
			Color shadow = eb.getShadowColor();
			if (highlight != null || shadow != null) {	//provide both
				sb.append(delim);
				if (highlight == null)
					highlight = eb.getHighlightColor(c);
				String colorString = fromColor(highlight);
				sb.append(colorString == null ? "" : colorString);
				if (shadow == null)
					shadow = eb.getShadowColor(c);
				colorString = fromColor(shadow);
				sb.append(delim);
				sb.append(colorString == null ? "" : colorString);
			}
		}

		else if (border instanceof LineBorder) {	//rounded corners only for Java 1.3 and above
			LineBorder lb = (LineBorder)border;
			sb.append(fromColor(lb.getLineColor()));
			sb.append(delim);
			sb.append(lb.getThickness());
			if (JCEnvironment.getJavaVersion() >= 130) {
				sb.append(delim);
				sb.append("" + lb.getRoundedCorners());
			}
		}

		else if (border instanceof TitledBorder) {
			TitledBorder tb = (TitledBorder)border;
			// The title is escaped for '|' and '$' because both delimiters appear in border
			// strings.
			sb.append(escapeDelimiters(tb.getTitle(), delim+"$", '\\'));
			sb.append(delim);
			sb.append(JCTypeConverter.fromEnum(tb.getTitlePosition(), positionStrings, positionValues));
			sb.append(delim);
			sb.append(JCTypeConverter.fromEnum(tb.getTitleJustification(), 
					justificationStrings, justificationValues));
			sb.append(delim);
			sb.append(fromColor(tb.getTitleColor()));
			sb.append(delim);
			sb.append(fromFont(tb.getTitleFont()));
			//this needs to be last so that all delimiters following are
			//to support the chaining of the sub-border
			Border subBorder = tb.getBorder();
			boolean isBorder;	//Composite or is a "unmovable" border -- borders we don't want to persist
			// Only simple sub-borders are appended. Compound, titled and UIResource sub-borders
			// are dropped, so the title's default border applies on reading.
			isBorder = !(subBorder instanceof CompoundBorder) &&
				!(subBorder instanceof TitledBorder);
			if (subBorder != null && 
				!(subBorder instanceof UIResource) && isBorder) {
				sb.append(delim);			
				sb.append(fromBorder(subBorder, c));
			}
		}

		else if (border instanceof CompoundBorder) {
			CompoundBorder cb = (CompoundBorder)border;
			Border outsideBorder = cb.getOutsideBorder();
			Border insideBorder = cb.getInsideBorder();
			// A compound with one null side is written as the other side alone. If both sides are
			// null, the whole border is dropped.
			if (outsideBorder == null && insideBorder == null)
				return null;
			else if (outsideBorder == null)
				return fromBorder(insideBorder, c);
			else if (insideBorder == null)
				return fromBorder(outsideBorder, c);
			char nestingMarker = '$';	//This becomes this separator
			// The marker is checked before each append so that nested compound output, which
			// already ends in '$', does not produce doubled separators.
			if (sb.charAt(sb.length()-1) != nestingMarker) {
				sb.append(nestingMarker);
			}
			sb.append(fromBorder(outsideBorder, c));
			if (sb.charAt(sb.length()-1) != nestingMarker) {
				sb.append(nestingMarker);
			}
			sb.append(fromBorder(insideBorder, c));
			if (sb.charAt(sb.length()-1) != nestingMarker) {
				sb.append(nestingMarker);
			}
		}

		return new String(sb);
	}

	/**
	 * Method will escape delimiters by prepending the escape character.
	 * If the method passes in any quickly identifiable NULLs, the original
	 * string is returned.  Extra processing is avoided in this case.
	 * @param s the string to analyze/escape for delimiters
	 * @param delimiters a concatenation of known delimiter characters
	 * @param escapeCharacter the character to put before each delimiter
	 * @return the escaped string
	 */
	static public String escapeDelimiters(String s, String delimiters, char escapeCharacter) {
		// Null or empty input, or a string with no delimiters, is returned unchanged, with no copy
		// made.
		if (s == null || delimiters == null || delimiters.length() == 0)
			return s;
		char[] delims = new char[delimiters.length()];
		for (int i = 0; i < delimiters.length(); i++) {
			delims[i] = delimiters.charAt(i);
		}
		boolean fixDelims = false;
		for (char c : delims) {
			if (s.indexOf(c) >= 0)
				fixDelims = true;
		}
		if (!fixDelims) return s;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			for (char d : delims) {
				if (c == d) {
					sb.append(escapeCharacter);
					break;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static int getVerticalSwingConstantFromAWT(float valignment, int defaultValue) {
		if (valignment == Component.BOTTOM_ALIGNMENT)
			return SwingConstants.BOTTOM;
		else if (valignment == Component.CENTER_ALIGNMENT)
			return SwingConstants.CENTER;
		else if (valignment == Component.TOP_ALIGNMENT)
			return SwingConstants.TOP;
		else	//return the default value passed in if not positive on either side
			return defaultValue;
	}

	public static int getHorizontalSwingConstantFromAWT(float valignment, int defaultValue) {
		if (valignment == Component.CENTER_ALIGNMENT)
			return SwingConstants.CENTER;
		else if (valignment == Component.LEFT_ALIGNMENT)
			return SwingConstants.LEFT;
		else if (valignment == Component.RIGHT_ALIGNMENT)
			return SwingConstants.RIGHT;
		else	//return the default value passed in if not positive on either side
			return defaultValue;
	}

	public static float getVerticalAWTFromSwingConstant(int constant, float defaultValue) {
		if (constant == SwingConstants.BOTTOM)
			return Component.BOTTOM_ALIGNMENT;
		else if (constant == SwingConstants.CENTER)
			return Component.CENTER_ALIGNMENT;
		else if (constant == SwingConstants.TOP)
			return Component.TOP_ALIGNMENT;
		else	//return the default value passed in if not positive on either side
			return defaultValue;
	}

	/**
	 * LEADING and TRAILING map to left or right depending on orientation. In left-to-right order,
	 * LEADING gives LEFT_ALIGNMENT.
	 */
	public static float getHorizontalAWTFromSwingConstant(int constant, float defaultValue, 
			boolean leftToRightOrientation) {
		if (constant == SwingConstants.CENTER)
			return Component.CENTER_ALIGNMENT;
		else if (constant == SwingConstants.LEFT)
			return Component.LEFT_ALIGNMENT;
		else if (constant == SwingConstants.RIGHT)
			return Component.RIGHT_ALIGNMENT;
		/* LEADING/TRAILING depend on the component orientation */
		else if (constant == SwingConstants.TRAILING) {
			return (leftToRightOrientation ?
					Component.RIGHT_ALIGNMENT : Component.LEFT_ALIGNMENT);
		} else if (constant == SwingConstants.LEADING) {
			return (leftToRightOrientation ?
					Component.LEFT_ALIGNMENT : Component.RIGHT_ALIGNMENT);
		} else	//return the default value passed in if not positive on either side
			return defaultValue;
	}
}
