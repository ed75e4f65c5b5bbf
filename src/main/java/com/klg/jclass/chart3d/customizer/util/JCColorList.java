/*
 * Keeps a built-in palette of named colors as two parallel static lists, where the name at index i
 * belongs to the color at index i, and translates between names, Color objects and six-digit hex
 * strings. Lookups in either direction scan the lists in order and return the first match. The
 * static block's ordering therefore decides which name wins when two entries share a color.
 * addColor extends both lists together at runtime, and because the lists are static the addition
 * is seen by every later call in the program. The hex helpers and getRGB work on any color and do
 * not consult the lists.
 */
package com.klg.jclass.chart3d.customizer.util;

import java.awt.Color;
import java.util.ArrayList;

/**
 * This class contains the list of the default colors and names, as well as
 * some related methods may assist: such as get Hex string from Color object, 
 * make Color object with given RGB value.
 */
public class JCColorList {
	/**
	 * Palette colors, index-aligned with COLOR_NAMES; the static block adds 227 entries, matching
	 * the initial capacity, and addColor appends more after that.
	 */
	private static ArrayList COLORS = new ArrayList(227);
	/**
	 * Palette names in the same order as COLORS; every lookup relies on both lists keeping the
	 * same length and pairing, which addColor preserves by appending to each.
	 */
	private static ArrayList COLOR_NAMES = new ArrayList(227);
	static {
		// Names are added first and colors afterwards in the same order, so inserting, removing or
		// reordering an entry in only one of the two runs shifts every later pairing; each run
		// holds 227 entries.
		COLOR_NAMES.add("AliceBlue");
		COLOR_NAMES.add("AntiqueWhite");
		COLOR_NAMES.add("Aquamarine");
		COLOR_NAMES.add("Azure");
		COLOR_NAMES.add("Beige");
		COLOR_NAMES.add("Bisque");
		COLOR_NAMES.add("Black");
		COLOR_NAMES.add("BlanchedAlmond");
		COLOR_NAMES.add("Blue");
		COLOR_NAMES.add("BlueViolet");
		COLOR_NAMES.add("Brown");
		COLOR_NAMES.add("Burlywood");
		COLOR_NAMES.add("CadetBlue");
		COLOR_NAMES.add("Chartreuse");
		COLOR_NAMES.add("Chocolate");
		COLOR_NAMES.add("Coral");
		COLOR_NAMES.add("CornflowerBlue");
		COLOR_NAMES.add("Cornsilk");
		COLOR_NAMES.add("Cyan");
		COLOR_NAMES.add("DarkGoldenrod");
		COLOR_NAMES.add("DarkGreen");
		COLOR_NAMES.add("DarkKhaki");
		COLOR_NAMES.add("DarkOliveGreen");
		COLOR_NAMES.add("DarkOrange");
		COLOR_NAMES.add("DarkOrchid");
		COLOR_NAMES.add("DarkSalmon");
		COLOR_NAMES.add("DarkSeaGreen");
		COLOR_NAMES.add("DarkSlateBlue");
		COLOR_NAMES.add("DarkSlateGray");
		COLOR_NAMES.add("DarkTurquoise");
		COLOR_NAMES.add("DarkViolet");
		COLOR_NAMES.add("DeepPink");
		COLOR_NAMES.add("DeepSkyBlue");
		COLOR_NAMES.add("DodgerBlue");
		COLOR_NAMES.add("Firebrick");
		COLOR_NAMES.add("FloralWhite");
		COLOR_NAMES.add("ForestGreen");
		COLOR_NAMES.add("Gainsboro");
		COLOR_NAMES.add("GhostWhite");
		COLOR_NAMES.add("Gold");
		COLOR_NAMES.add("Goldenrod");
		COLOR_NAMES.add("Gray");
		// Gray0 through Gray99 pair with the gray ramp that starts at the second (0,0,0) color
		// below; Gray0 shares its value with Black, so a color lookup on (0,0,0) returns Black,
		// which comes first.
		COLOR_NAMES.add("Gray0");
		COLOR_NAMES.add("Gray1");
		COLOR_NAMES.add("Gray2");
		COLOR_NAMES.add("Gray3");
		COLOR_NAMES.add("Gray4");
		COLOR_NAMES.add("Gray5");
		COLOR_NAMES.add("Gray6");
		COLOR_NAMES.add("Gray7");
		COLOR_NAMES.add("Gray8");
		COLOR_NAMES.add("Gray9");
		COLOR_NAMES.add("Gray10");
		COLOR_NAMES.add("Gray11");
		COLOR_NAMES.add("Gray12");
		COLOR_NAMES.add("Gray13");
		COLOR_NAMES.add("Gray14");
		COLOR_NAMES.add("Gray15");
		COLOR_NAMES.add("Gray16");
		COLOR_NAMES.add("Gray17");
		COLOR_NAMES.add("Gray18");
		COLOR_NAMES.add("Gray19");
		COLOR_NAMES.add("Gray20");
		COLOR_NAMES.add("Gray21");
		COLOR_NAMES.add("Gray22");
		COLOR_NAMES.add("Gray23");
		COLOR_NAMES.add("Gray24");
		COLOR_NAMES.add("Gray25");
		COLOR_NAMES.add("Gray26");
		COLOR_NAMES.add("Gray27");
		COLOR_NAMES.add("Gray28");
		COLOR_NAMES.add("Gray29");
		COLOR_NAMES.add("Gray30");
		COLOR_NAMES.add("Gray31");
		COLOR_NAMES.add("Gray32");
		COLOR_NAMES.add("Gray33");
		COLOR_NAMES.add("Gray34");
		COLOR_NAMES.add("Gray35");
		COLOR_NAMES.add("Gray36");
		COLOR_NAMES.add("Gray37");
		COLOR_NAMES.add("Gray38");
		COLOR_NAMES.add("Gray39");
		COLOR_NAMES.add("Gray40");
		COLOR_NAMES.add("Gray41");
		COLOR_NAMES.add("Gray42");
		COLOR_NAMES.add("Gray43");
		COLOR_NAMES.add("Gray44");
		COLOR_NAMES.add("Gray45");
		COLOR_NAMES.add("Gray46");
		COLOR_NAMES.add("Gray47");
		COLOR_NAMES.add("Gray48");
		COLOR_NAMES.add("Gray49");
		COLOR_NAMES.add("Gray50");
		COLOR_NAMES.add("Gray51");
		COLOR_NAMES.add("Gray52");
		COLOR_NAMES.add("Gray53");
		COLOR_NAMES.add("Gray54");
		COLOR_NAMES.add("Gray55");
		COLOR_NAMES.add("Gray56");
		COLOR_NAMES.add("Gray57");
		COLOR_NAMES.add("Gray58");
		COLOR_NAMES.add("Gray59");
		COLOR_NAMES.add("Gray60");
		COLOR_NAMES.add("Gray61");
		COLOR_NAMES.add("Gray62");
		COLOR_NAMES.add("Gray63");
		COLOR_NAMES.add("Gray64");
		COLOR_NAMES.add("Gray65");
		COLOR_NAMES.add("Gray66");
		COLOR_NAMES.add("Gray67");
		COLOR_NAMES.add("Gray68");
		COLOR_NAMES.add("Gray69");
		COLOR_NAMES.add("Gray70");
		COLOR_NAMES.add("Gray71");
		COLOR_NAMES.add("Gray72");
		COLOR_NAMES.add("Gray73");
		COLOR_NAMES.add("Gray74");
		COLOR_NAMES.add("Gray75");
		COLOR_NAMES.add("Gray76");
		COLOR_NAMES.add("Gray77");
		COLOR_NAMES.add("Gray78");
		COLOR_NAMES.add("Gray79");
		COLOR_NAMES.add("Gray80");
		COLOR_NAMES.add("Gray81");
		COLOR_NAMES.add("Gray82");
		COLOR_NAMES.add("Gray83");
		COLOR_NAMES.add("Gray84");
		COLOR_NAMES.add("Gray85");
		COLOR_NAMES.add("Gray86");
		COLOR_NAMES.add("Gray87");
		COLOR_NAMES.add("Gray88");
		COLOR_NAMES.add("Gray89");
		COLOR_NAMES.add("Gray90");
		COLOR_NAMES.add("Gray91");
		COLOR_NAMES.add("Gray92");
		COLOR_NAMES.add("Gray93");
		COLOR_NAMES.add("Gray94");
		COLOR_NAMES.add("Gray95");
		COLOR_NAMES.add("Gray96");
		COLOR_NAMES.add("Gray97");
		COLOR_NAMES.add("Gray98");
		COLOR_NAMES.add("Gray99");
		COLOR_NAMES.add("Green");
		COLOR_NAMES.add("GreenYellow");
		COLOR_NAMES.add("Honeydew");
		COLOR_NAMES.add("HotPink");
		COLOR_NAMES.add("IndianRed");
		COLOR_NAMES.add("Ivory");
		COLOR_NAMES.add("Khaki");
		COLOR_NAMES.add("Lavender");
		COLOR_NAMES.add("LavenderBlush");
		COLOR_NAMES.add("LawnGreen");
		COLOR_NAMES.add("LemonChiffon");
		COLOR_NAMES.add("LightBlue");
		COLOR_NAMES.add("LightCoral");
		COLOR_NAMES.add("LightCyan");
		COLOR_NAMES.add("LightGoldenrod");
		COLOR_NAMES.add("LightGoldenrodYellow");
		COLOR_NAMES.add("LightGray");
		COLOR_NAMES.add("LightPink");
		COLOR_NAMES.add("LightSalmon");
		COLOR_NAMES.add("LightSeaGreen");
		COLOR_NAMES.add("LightSkyBlue");
		COLOR_NAMES.add("LightSlateBlue");
		COLOR_NAMES.add("LightSlateGray");
		COLOR_NAMES.add("LightSteelBlue");
		COLOR_NAMES.add("LightYellow");
		COLOR_NAMES.add("LimeGreen");
		COLOR_NAMES.add("Linen");
		COLOR_NAMES.add("Magenta");
		COLOR_NAMES.add("Maroon");
		COLOR_NAMES.add("MediumAquamarine");
		COLOR_NAMES.add("MediumBlue");
		COLOR_NAMES.add("MediumOrchid");
		COLOR_NAMES.add("MediumPurple");
		COLOR_NAMES.add("MediumSeaGreen");
		COLOR_NAMES.add("MediumSlateBlue");
		COLOR_NAMES.add("MediumSpringGreen");
		COLOR_NAMES.add("MediumTurquoise");
		COLOR_NAMES.add("MediumVioletRed");
		COLOR_NAMES.add("MidnightBlue");
		COLOR_NAMES.add("MintCream");
		COLOR_NAMES.add("MistyRose");
		COLOR_NAMES.add("Moccasin");
		COLOR_NAMES.add("NavajoWhite");
		COLOR_NAMES.add("NavyBlue");
		COLOR_NAMES.add("OldLace");
		COLOR_NAMES.add("OliveDrab");
		COLOR_NAMES.add("Orange");
		COLOR_NAMES.add("OrangeRed");
		COLOR_NAMES.add("Orchid");
		COLOR_NAMES.add("PaleGoldenrod");
		COLOR_NAMES.add("PaleGreen");
		COLOR_NAMES.add("PaleTurquoise");
		COLOR_NAMES.add("PaleVioletRed");
		COLOR_NAMES.add("PapayaWhip");
		COLOR_NAMES.add("PeachPuff");
		COLOR_NAMES.add("Peru");
		COLOR_NAMES.add("Pink");
		COLOR_NAMES.add("Plum");
		COLOR_NAMES.add("PowderBlue");
		COLOR_NAMES.add("Purple");
		COLOR_NAMES.add("Red");
		COLOR_NAMES.add("RosyBrown");
		COLOR_NAMES.add("RoyalBlue");
		COLOR_NAMES.add("SaddleBrown");
		COLOR_NAMES.add("Salmon");
		COLOR_NAMES.add("SandyBrown");
		COLOR_NAMES.add("SeaGreen");
		COLOR_NAMES.add("Seashell");
		COLOR_NAMES.add("Sienna");
		COLOR_NAMES.add("SkyBlue");
		COLOR_NAMES.add("SlateBlue");
		COLOR_NAMES.add("SlateGray");
		COLOR_NAMES.add("Snow");
		COLOR_NAMES.add("SpringGreen");
		COLOR_NAMES.add("SteelBlue");
		COLOR_NAMES.add("Tan");
		COLOR_NAMES.add("Thistle");
		COLOR_NAMES.add("Tomato");
		COLOR_NAMES.add("Turquoise");
		COLOR_NAMES.add("Violet");
		COLOR_NAMES.add("VioletRed");
		COLOR_NAMES.add("Wheat");
		COLOR_NAMES.add("White");
		COLOR_NAMES.add("Yellow");
		COLOR_NAMES.add("YellowGreen");

		// Each color must sit at the same position as its name above, e.g. the first entry (240,
		// 248, 255) pairs with AliceBlue and the seventh (0, 0, 0) with Black.
		COLORS.add(new Color(240, 248, 255));
		COLORS.add(new Color(250, 235, 215));
		COLORS.add(new Color(127, 255, 212));
		COLORS.add(new Color(240, 255, 255));
		COLORS.add(new Color(245, 245, 220));
		COLORS.add(new Color(255, 228, 196));
		COLORS.add(new Color(0, 0, 0));
		COLORS.add(new Color(255, 235, 205));
		COLORS.add(new Color(0, 0, 255));
		COLORS.add(new Color(138, 43, 226));
		COLORS.add(new Color(165, 42, 42));
		COLORS.add(new Color(222, 184, 135));
		COLORS.add(new Color(95, 158, 160));
		COLORS.add(new Color(127, 255, 0));
		COLORS.add(new Color(210, 105, 30));
		COLORS.add(new Color(255, 127, 80));
		COLORS.add(new Color(100, 149, 237));
		COLORS.add(new Color(255, 248, 220));
		COLORS.add(new Color(0, 255, 255));
		COLORS.add(new Color(184, 134, 11));
		COLORS.add(new Color(0, 100, 0));
		COLORS.add(new Color(189, 183, 107));
		COLORS.add(new Color(85, 107, 47));
		COLORS.add(new Color(255, 140, 0));
		COLORS.add(new Color(153, 50, 204));
		COLORS.add(new Color(233, 150, 122));
		COLORS.add(new Color(143, 188, 143));
		COLORS.add(new Color(72, 61, 139));
		COLORS.add(new Color(47, 79, 79));
		COLORS.add(new Color(0, 206, 209));
		COLORS.add(new Color(148, 0, 211));
		COLORS.add(new Color(255, 20, 147));
		COLORS.add(new Color(0, 191, 255));
		COLORS.add(new Color(30, 144, 255));
		COLORS.add(new Color(178, 34, 34));
		COLORS.add(new Color(255, 250, 240));
		COLORS.add(new Color(34, 139, 34));
		COLORS.add(new Color(220, 220, 220));
		COLORS.add(new Color(248, 248, 255));
		COLORS.add(new Color(255, 215, 0));
		COLORS.add(new Color(218, 165, 32));
		// This (190,190,190) pairs with Gray; the next line starts the Gray0 to Gray99 ramp, which
		// rises from 0 to 252 in steps of two or three.
		COLORS.add(new Color(190,190,190));
		COLORS.add(new Color(0,0,0));
		COLORS.add(new Color(3,3,3));
		COLORS.add(new Color(5,5,5));
		COLORS.add(new Color(8,8,8));
		COLORS.add(new Color(10,10,10));
		COLORS.add(new Color(13,13,13));
		COLORS.add(new Color(15,15,15));
		COLORS.add(new Color(18,18,18));
		COLORS.add(new Color(20,20,20));
		COLORS.add(new Color(23,23,23));
		COLORS.add(new Color(26,26,26));
		COLORS.add(new Color(28,28,28));
		COLORS.add(new Color(31,31,31));
		COLORS.add(new Color(33,33,33));
		COLORS.add(new Color(36,36,36));
		COLORS.add(new Color(38,38,38));
		COLORS.add(new Color(41,41,41));
		COLORS.add(new Color(43,43,43));
		COLORS.add(new Color(46,46,46));
		COLORS.add(new Color(48,48,48));
		COLORS.add(new Color(51,51,51));
		COLORS.add(new Color(54,54,54));
		COLORS.add(new Color(56,56,56));
		COLORS.add(new Color(59,59,59));
		COLORS.add(new Color(61,61,61));
		COLORS.add(new Color(64,64,64));
		COLORS.add(new Color(66,66,66));
		COLORS.add(new Color(69,69,69));
		COLORS.add(new Color(71,71,71));
		COLORS.add(new Color(74,74,74));
		COLORS.add(new Color(77,77,77));
		COLORS.add(new Color(79,79,79));
		COLORS.add(new Color(82,82,82));
		COLORS.add(new Color(84,84,84));
		COLORS.add(new Color(87,87,87));
		COLORS.add(new Color(89,89,89));
		COLORS.add(new Color(92,92,92));
		COLORS.add(new Color(94,94,94));
		COLORS.add(new Color(97,97,97));
		COLORS.add(new Color(99,99,99));
		COLORS.add(new Color(102,102,102));
		COLORS.add(new Color(105,105,105));
		COLORS.add(new Color(107,107,107));
		COLORS.add(new Color(110,110,110));
		COLORS.add(new Color(112,112,112));
		COLORS.add(new Color(115,115,115));
		COLORS.add(new Color(117,117,117));
		COLORS.add(new Color(120,120,120));
		COLORS.add(new Color(122,122,122));
		COLORS.add(new Color(125,125,125));
		COLORS.add(new Color(127,127,127));
		COLORS.add(new Color(130,130,130));
		COLORS.add(new Color(133,133,133));
		COLORS.add(new Color(135,135,135));
		COLORS.add(new Color(138,138,138));
		COLORS.add(new Color(140,140,140));
		COLORS.add(new Color(143,143,143));
		COLORS.add(new Color(145,145,145));
		COLORS.add(new Color(148,148,148));
		COLORS.add(new Color(150,150,150));
		COLORS.add(new Color(153,153,153));
		COLORS.add(new Color(156,156,156));
		COLORS.add(new Color(158,158,158));
		COLORS.add(new Color(161,161,161));
		COLORS.add(new Color(163,163,163));
		COLORS.add(new Color(166,166,166));
		COLORS.add(new Color(168,168,168));
		COLORS.add(new Color(171,171,171));
		COLORS.add(new Color(173,173,173));
		COLORS.add(new Color(176,176,176));
		COLORS.add(new Color(179,179,179));
		COLORS.add(new Color(181,181,181));
		COLORS.add(new Color(184,184,184));
		COLORS.add(new Color(186,186,186));
		COLORS.add(new Color(189,189,189));
		COLORS.add(new Color(191,191,191));
		COLORS.add(new Color(194,194,194));
		COLORS.add(new Color(196,196,196));
		COLORS.add(new Color(199,199,199));
		COLORS.add(new Color(201,201,201));
		COLORS.add(new Color(204,204,204));
		COLORS.add(new Color(207,207,207));
		COLORS.add(new Color(209,209,209));
		COLORS.add(new Color(212,212,212));
		COLORS.add(new Color(214,214,214));
		COLORS.add(new Color(217,217,217));
		COLORS.add(new Color(219,219,219));
		COLORS.add(new Color(222,222,222));
		COLORS.add(new Color(224,224,224));
		COLORS.add(new Color(227,227,227));
		COLORS.add(new Color(229,229,229));
		COLORS.add(new Color(232,232,232));
		COLORS.add(new Color(235,235,235));
		COLORS.add(new Color(237,237,237));
		COLORS.add(new Color(240,240,240));
		COLORS.add(new Color(242,242,242));
		COLORS.add(new Color(245,245,245));
		COLORS.add(new Color(247,247,247));
		COLORS.add(new Color(250,250,250));
		COLORS.add(new Color(252,252,252));
		// The ramp above ends at Gray99 (252,252,252); from here the colors pair with Green
		// onward, in the same order as the names.
		COLORS.add(new Color(0, 255, 0));
		COLORS.add(new Color(173, 255, 47));
		COLORS.add(new Color(240, 255, 240));
		COLORS.add(new Color(255, 105, 180));
		COLORS.add(new Color(205, 92, 92));
		COLORS.add(new Color(255, 255, 240));
		COLORS.add(new Color(240, 230, 140));
		COLORS.add(new Color(230, 230, 250));
		COLORS.add(new Color(255, 240, 245));
		COLORS.add(new Color(124, 252, 0));
		COLORS.add(new Color(255, 250, 205));
		COLORS.add(new Color(173, 216, 230));
		COLORS.add(new Color(240, 128, 128));
		COLORS.add(new Color(224, 255, 255));
		COLORS.add(new Color(238, 221, 130));
		COLORS.add(new Color(250, 250, 210));
		COLORS.add(new Color(211, 211, 211));
		COLORS.add(new Color(255, 182, 193));
		COLORS.add(new Color(255, 160, 122));
		COLORS.add(new Color(32, 178, 170));
		COLORS.add(new Color(135, 206, 250));
		COLORS.add(new Color(132, 112, 255));
		COLORS.add(new Color(119, 136, 153));
		COLORS.add(new Color(176, 196, 222));
		COLORS.add(new Color(255, 255, 224));
		COLORS.add(new Color(50, 205, 50));
		COLORS.add(new Color(250, 240, 230));
		COLORS.add(new Color(255, 0, 255));
		COLORS.add(new Color(176, 48, 96));
		COLORS.add(new Color(102, 205, 170));
		COLORS.add(new Color(0, 0, 205));
		COLORS.add(new Color(186, 85, 211));
		COLORS.add(new Color(147, 112, 219));
		COLORS.add(new Color(60, 179, 113));
		COLORS.add(new Color(123, 104, 238));
		COLORS.add(new Color(0, 250, 154));
		COLORS.add(new Color(72, 209, 204));
		COLORS.add(new Color(199, 21, 133));
		COLORS.add(new Color(25, 25, 112));
		COLORS.add(new Color(245, 255, 250));
		COLORS.add(new Color(255, 228, 225));
		COLORS.add(new Color(255, 228, 181));
		COLORS.add(new Color(255, 222, 173));
		COLORS.add(new Color(0, 0, 128));
		COLORS.add(new Color(253, 245, 230));
		COLORS.add(new Color(107, 142, 35));
		COLORS.add(new Color(255, 165, 0));
		COLORS.add(new Color(255, 69, 0));
		COLORS.add(new Color(218, 112, 214));
		COLORS.add(new Color(238, 232, 170));
		COLORS.add(new Color(152, 251, 152));
		COLORS.add(new Color(175, 238, 238));
		COLORS.add(new Color(219, 112, 147));
		COLORS.add(new Color(255, 239, 213));
		COLORS.add(new Color(255, 218, 185));
		COLORS.add(new Color(205, 133, 63));
		COLORS.add(new Color(255, 192, 203));
		COLORS.add(new Color(221, 160, 221));
		COLORS.add(new Color(176, 224, 230));
		COLORS.add(new Color(160, 32, 240));
		COLORS.add(new Color(255, 0, 0));
		COLORS.add(new Color(188, 143, 143));
		COLORS.add(new Color(65, 105, 225));
		COLORS.add(new Color(139, 69, 19));
		COLORS.add(new Color(250, 128, 114));
		COLORS.add(new Color(244, 164, 96));
		COLORS.add(new Color(46, 139, 87));
		COLORS.add(new Color(255, 245, 238));
		COLORS.add(new Color(160, 82, 45));
		COLORS.add(new Color(135, 206, 235));
		COLORS.add(new Color(106, 90, 205));
		COLORS.add(new Color(112, 128, 144));
		COLORS.add(new Color(255, 250, 250));
		COLORS.add(new Color(0, 255, 127));
		COLORS.add(new Color(70, 130, 180));
		COLORS.add(new Color(210, 180, 140));
		COLORS.add(new Color(216, 191, 216));
		COLORS.add(new Color(255, 99, 71));
		COLORS.add(new Color(64, 224, 208));
		COLORS.add(new Color(238, 130, 238));
		COLORS.add(new Color(208, 32, 144));
		COLORS.add(new Color(245, 222, 179));
		COLORS.add(new Color(255, 255, 255));
		COLORS.add(new Color(255, 255, 0));
		COLORS.add(new Color(154, 205, 50));
	}

	/** Returns the name of the specified color
	  * (if the color is one of the default colors in this class).
	  * Returns "Undefined" if the color isn't one of the default colors.
	  * @param color The Color object.
	  */
	public static String getColorname(Color color) {
		// Linear scan using Color.equals, which compares the packed ARGB value, so a color with
		// the same red, green and blue but a different alpha does not match and falls through to
		// Undefined. A null color throws NullPointerException on the first comparison, since
		// equals is called on it.
		int size = COLORS.size();
		for (int i=0; i<size; i++) {
			if (color.equals(COLORS.get(i))) {
				// The first hit wins, so for (0,0,0) this returns Black rather than Gray0.
				return (String)COLOR_NAMES.get(i);
			}
		}
		//not found
		String notset = new String("Undefined");
		// Callers must test for the text Undefined, not null; a color later added under the name
		// Undefined would be indistinguishable from a miss.
		return notset;
	}

	/** Returns a list of all the default colors' names.
	  */
	public static Object[] getColornames() {
		// toArray builds a new array on each call, so writing into it leaves the palette
		// untouched; its order matches getColors, so index i pairs across the two arrays provided
		// no addColor runs between the calls.
		return COLOR_NAMES.toArray();
	}

	/** Returns the Color (if the match color is one of the default colors in this class)
	  * Returns null if the color isn't one of the default colors.
	  * @param name The name of the color (one of the default colors in this class).
	  */
	public static Color getColor(String name) {
		// Names are compared case-sensitively, so "Red" returns (255, 0, 0) while "red" returns
		// null; a null name throws NullPointerException on the first comparison.
		int size = COLOR_NAMES.size();
		for (int i=0; i<size; i++) {
			if (name.equals(COLOR_NAMES.get(i))) {
				// The color at the same index as the matched name is returned, which again depends
				// on the two lists staying aligned.
				return (Color)COLORS.get(i);
			}
		}
		//not found
		return null;
	}

	/** Returns a list of all the default colors.
	  */
	public static Object[] getColors() {
		// The array is new on each call but holds the same Color objects as the palette, in the
		// same order as getColornames.
		return COLORS.toArray();
	}
	
	/** Returns the color's RGB value shifted left by one byte, dropping alpha.
	  * Red occupies the 1st (highest) byte, green the 2nd byte, blue the 3rd byte;
	  * the lowest byte is zero.
	  * @param color The Color object from which the RGB value will be retrieved.
	  */
	public static int getRGB(Color color) {
		// Color.getRGB packs alpha in bits 24-31 above red, green and blue, so shifting left by 8
		// pushes alpha out and moves red into the top byte. Example: opaque Color(255, 0, 128)
		// gives 0xFFFF0080, shifted to 0xFF008000. That value is negative as a signed int, and any
		// red of 128 or more likewise yields a negative result.
		return (color.getRGB() << 8);
	}
	
	/** Returns a hex string representing red, green, and blue bytes of the color (i.e., RGB)
           * without alpha.  Example: FFFFFF is white, 000000 is black.
           * @param color The color whose hex string will be returned.
           */
	public static String getHexRGBFromColor(Color color) {
	    String redHex;
	    String greenHex;
	    String blueHex;
	    String hex = "";
	    
	    // Integer.toHexString gives a single digit for values below 16 and lowercase letters, so
	    // each channel is padded to two digits and the whole string uppercased at the end. For
	    // example, Color(10, 255, 0) gives 0a, ff, 00 and then 0AFF00. Alpha is never read, so the
	    // result is always six characters.
	    redHex = Integer.toHexString(color.getRed());
	    if(redHex.length() == 1)
	    	redHex = "0" + redHex;
	    hex = hex + redHex;
	   
	    greenHex = Integer.toHexString(color.getGreen());
	    if(greenHex.length() == 1)
	    	greenHex = "0" + greenHex;
	    hex = hex + greenHex;
	    
	    blueHex = Integer.toHexString(color.getBlue());
	    if(blueHex.length() == 1)
	    	blueHex = "0" + blueHex;
	    hex = hex + blueHex;

	    //convert to upper case
	    return hex.toUpperCase();
	}

	/**
	 * Creates a Color object from the specified hex string
	 * @param hex		A hex string representing the RGB value of the color
	 */
	public static Color getColorFromHexRGB(String hex)
			throws NumberFormatException {
		String s;

		try {
			// A leading # is dropped, so #FF8000 and FF8000 are both accepted; an empty string
			// makes charAt throw, which the catch below converts, while a null string throws
			// NullPointerException that is not caught.
			if (hex.charAt(0) == '#')
				s = hex.substring(1);
			else
				s = hex;

			// Only the first six characters are kept, so trailing text such as the 80 in FF800080
			// is ignored. Fewer than six characters make substring throw, and the catch turns that
			// into NumberFormatException so callers handle a single exception type.
			s = s.substring(0, 6);
		} catch (StringIndexOutOfBoundsException e) {
			// empty, or fewer than six hex digits
			throw new NumberFormatException("Invalid color value");
		}

		// Radix 16 accepts either letter case and throws NumberFormatException for characters such
		// as G; for example FF8000 parses to 16744448.
		int color = Integer.parseInt(s, 16);

		// Color(int) takes red from bits 16-23, green from 8-15 and blue from 0-7 and makes the
		// color opaque, so 16744448 becomes (255, 128, 0); for opaque colors this reverses
		// getHexRGBFromColor.
		return new Color(color);
	}
	

	/** Returns whether the specified color is one of the default colors in this class.
	  * @param color The color to search.
	  */
	public static boolean isColorInList(Color color) {
		// Same first-match scan and alpha-sensitive Color.equals as getColorname, so this returns
		// true exactly when getColorname would not fall back to Undefined; a null color throws
		// NullPointerException.
		int size = COLORS.size();
		for (int i=0; i<size; i++) {
			if (color.equals(COLORS.get(i))) {
				return true;
			}
		}
		return false;
	}


	/** Adds a color
	  * @param name The color's name. Must not be an existing name.
	  * @param color The Color.
	  */
	public static void addColor(String name, Color color) {
		// Only the name has to be new: a color already in the list may be added again under
		// another name, and getColorname then still returns the earlier name. The check runs
		// before either list is touched, so a rejected call leaves both lists unchanged.
		if (COLOR_NAMES.contains(name)) {
			 throw new IllegalArgumentException("Color with same name already exists");
		}
		// Both appends happen together so the lists stay the same length and index-aligned; the
		// new pair is then found by every lookup and appears at the end of later getColornames and
		// getColors arrays.
		COLOR_NAMES.add(name);
		COLORS.add(color);
	}

}
