/*
 * Looks up localized chart strings from the resource bundle family named by BUNDLE_PATH and can
 * fill message arguments into them. Each string overload gets a ResourceBundle through the
 * inherited getBundle helper, passing the shared bundleCache map that the static initializer sets
 * once, then reads the entry for the given key. Overloads without a Locale use
 * Locale.getDefault(), mostly by delegating to their Locale-taking forms; the one taking server
 * and lang strings is the exception. The argument-taking forms run the bundle text through
 * MessageFormat, and one of them first swaps a chosen format element for a ChoiceFormat. The rest
 * of the class is public string constants: numbered lookup keys and plain English words.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.ServerLocaleBundleBase;

import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
Management of a localized resource bundle.  This class is not documented.
 */
public class JCChartBundle extends ServerLocaleBundleBase {

	/**
	 * Base name of the bundle family, used both for getCache in the static initializer and for
	 * each getBundle call, so changing it moves every lookup to a different bundle family.
	 */
	final static private String BUNDLE_PATH = "com.klg.jclass.chart.resources.LocaleInfo";
	/**
	 * Assigned only in the static initializer and passed to every getBundle call, so all overloads
	 * and all callers share the same Locale-to-ResourceBundle map.
	 */
	static private Hashtable<Locale, ResourceBundle> bundleCache;

	static {
		// Runs during class initialization, before any static method here can execute, so no
		// overload sees bundleCache unset; BUNDLE_PATH is a compile-time constant and already
		// holds its value at this point.
		bundleCache = getCache(BUNDLE_PATH);
	}

	/**
	 * Picks the bundle by a server string and a language string instead of a Locale; how those two
	 * map to a bundle is decided by the inherited getBundle overload. The entry is returned raw,
	 * with no MessageFormat pass, so braces and quotes in it stay exactly as written.
	 */
	static public String string(String server, String lang, String key) {
		ResourceBundle bundle = getBundle(bundleCache, server, lang, BUNDLE_PATH);
		// ResourceBundle.getString throws MissingResourceException when neither the chosen bundle
		// nor its parents hold the key, and NullPointerException for a null key; no overload here
		// catches either, so both reach the caller.
		String str = bundle.getString(key);
		return (str);
	}

	/**
	 * Same raw lookup as the server form, but the bundle is chosen by an explicit Locale.
	 */
	static public String string(String key, Locale loc) {
		ResourceBundle bundle = getBundle(bundleCache, loc, BUNDLE_PATH);
		String str = bundle.getString(key);
		return (str);
	}

	/**
	 * Calls getBundle itself with the default locale instead of delegating to string(key, Locale);
	 * the two give the same result, so a change to one should be matched in the other.
	 */
	static public String string(String key) {
		Locale loc = Locale.getDefault();
		ResourceBundle bundle = getBundle(bundleCache, loc, BUNDLE_PATH);
		String str = bundle.getString(key);
		return (str);
	}

	/**
	 * Uses the default locale's bundle; the three-argument form below shows how args fill the
	 * pattern.
	 */
	static public String string(String key, Object[] args) {
		return (string(key, args, Locale.getDefault()));
	}

	/**
	 * Treats the bundle entry as a MessageFormat pattern: {0}, {1} and so on are replaced by args
	 * at those indexes. Example: the entry "{0} of {1}" with args {3, 10} yields "3 of 10". A
	 * single quote in the entry starts quoted literal text, so an entry that must show an
	 * apostrophe has to write two quotes.
	 */
	static public String string(String key, Object[] args, Locale loc) {
		ResourceBundle bundle = getBundle(bundleCache, loc, BUNDLE_PATH);
		String str = bundle.getString(key);

		// Throws IllegalArgumentException if the entry is not a valid pattern. The formatter is
		// built without a locale, so numbers and dates among args follow the JVM default format
		// locale; loc only selects the bundle.
		MessageFormat fmt = new MessageFormat(str);
		// A placeholder whose index is past the end of args, or any placeholder when args is null,
		// is copied through as its literal text; for example "{0} of {1}" with args {3} gives "3
		// of {1}".
		str = fmt.format(args);
		return (str);
	}

	/**
	 * Delegates with the default locale; fmt is handed on unchanged.
	 */
	static public String string(String key, MessageFormat fmt, Object[] args) {
		return (string(key, fmt, args, Locale.getDefault()));
	}

	// the supplied format is not used; the bundle pattern is formatted directly
	static public String string(String key, MessageFormat fmt, Object[] args, Locale loc) {
		// Produces the same text as string(key, args, loc) for the same key, args and locale; loc
		// selects only the bundle here.
		ResourceBundle bundle = getBundle(bundleCache, loc, BUNDLE_PATH);
		String str = bundle.getString(key);

		// The static MessageFormat.format compiles the pattern anew on every call and behaves like
		// the instance form in string(key, args, loc) for quoting, missing arguments and invalid
		// patterns, again using the default format locale.
		str = MessageFormat.format(str, args);
		return (str);
	}

	/**
	 * Delegates with the default locale; see the Locale-taking form for how limits, choices and
	 * idx combine.
	 */
	static public String string(String key, Object[] args, double[] limits, String[] choices, int idx) {
		return (string(key, args, limits, choices, idx, Locale.getDefault()));
	}

	/**
	 * Like string(key, args, loc), except that one format element of the pattern is replaced by a
	 * ChoiceFormat, so a numeric argument selects a phrase instead of being printed as a number.
	 */
	static public String string(String key, Object[] args, double[] limits, String[] choices, int idx, Locale loc) {
		ResourceBundle bundle = getBundle(bundleCache, loc, BUNDLE_PATH);
		String str = bundle.getString(key);
		MessageFormat msg = new MessageFormat(str);
		// ChoiceFormat needs limits and choices of equal length, else IllegalArgumentException;
		// limits must be ascending, and a value below limits[0] still maps to choices[0].
		ChoiceFormat choice = new ChoiceFormat(limits, choices);
		// idx counts format elements in the order they appear in the pattern, not argument
		// numbers, so in "{1} in {0}" idx 0 targets {1}; an idx equal to or above the element
		// count throws ArrayIndexOutOfBoundsException.
		msg.setFormat(idx, choice);
		// The argument at the replaced element must be a Number. Example: entry "{0} found", idx
		// 0, limits {0, 1, 2}, choices {"no points", "one point", "many points"}: args {1} gives
		// "one point found", args {7} gives "many points found", args {-1} gives "no points
		// found". A chosen phrase that contains a brace is formatted again with the same args.
		str = msg.format(args);
		return (str);
	}

	// tags
	public static final String key1 = "com.klg.jclass.chart.Key1";
	/**
	 * Each keyN constant holds a fully qualified lookup key; passing one as key to a string
	 * overload reads the bundle entry of exactly that name, so editing a value changes which entry
	 * is read and must stay in step with the bundle contents.
	 */
	public static final String key2 = "com.klg.jclass.chart.Key2";
	public static final String key3 = "com.klg.jclass.chart.Key3";
	public static final String key4 = "com.klg.jclass.chart.Key4";
	public static final String key5 = "com.klg.jclass.chart.Key5";
	public static final String key6 = "com.klg.jclass.chart.Key6";
	public static final String key7 = "com.klg.jclass.chart.Key7";
	public static final String key8 = "com.klg.jclass.chart.Key8";
	public static final String key9 = "com.klg.jclass.chart.Key9";
	public static final String key10 = "com.klg.jclass.chart.Key10";
	public static final String key11 = "com.klg.jclass.chart.Key11";
	public static final String key12 = "com.klg.jclass.chart.Key12";
	public static final String key20 = "com.klg.jclass.chart.Key20";
	public static final String key26 = "com.klg.jclass.chart.Key26";
	public static final String key27 = "com.klg.jclass.chart.Key27";
	public static final String key28 = "com.klg.jclass.chart.Key28";
	public static final String key29 = "com.klg.jclass.chart.Key29";
	public static final String key31 = "com.klg.jclass.chart.Key31";
	public static final String key44 = "com.klg.jclass.chart.Key44";
	public static final String key45 = "com.klg.jclass.chart.Key45";
	public static final String key87 = "com.klg.jclass.chart.Key87";
	public static final String key88 = "com.klg.jclass.chart.Key88";
	public static final String key89 = "com.klg.jclass.chart.Key89";
	public static final String key90 = "com.klg.jclass.chart.Key90";
	public static final String key100 = "com.klg.jclass.chart.Key100";
	public static final String key104 = "com.klg.jclass.chart.Key104";
	public static final String key105 = "com.klg.jclass.chart.Key105";
	public static final String key106 = "com.klg.jclass.chart.Key106";
	public static final String key107 = "com.klg.jclass.chart.Key107";
	public static final String key108 = "com.klg.jclass.chart.Key108";
	public static final String key109 = "com.klg.jclass.chart.Key109";
	public static final String key110 = "com.klg.jclass.chart.Key110";
	public static final String key111 = "com.klg.jclass.chart.Key111";
	public static final String key112 = "com.klg.jclass.chart.Key112";
	public static final String key113 = "com.klg.jclass.chart.Key113";
	public static final String key114 = "com.klg.jclass.chart.Key114";
	public static final String key115 = "com.klg.jclass.chart.Key115";
	public static final String key116 = "com.klg.jclass.chart.Key116";
	public static final String key117 = "com.klg.jclass.chart.Key117";
	public static final String key118 = "com.klg.jclass.chart.Key118";
	public static final String key121 = "com.klg.jclass.chart.Key121";
	public static final String key123 = "com.klg.jclass.chart.Key123";
	public static final String key125 = "com.klg.jclass.chart.Key125";
	public static final String key127 = "com.klg.jclass.chart.Key127";
	public static final String key128 = "com.klg.jclass.chart.Key128";
	public static final String key129 = "com.klg.jclass.chart.Key129";
	public static final String key130 = "com.klg.jclass.chart.Key130";
	public static final String key132 = "com.klg.jclass.chart.Key132";
	public static final String key141 = "com.klg.jclass.chart.Key141";
	public static final String key142 = "com.klg.jclass.chart.Key142";
	public static final String key143 = "com.klg.jclass.chart.Key143";
	public static final String key146 = "com.klg.jclass.chart.Key146";
	public static final String key147 = "com.klg.jclass.chart.Key147";
	public static final String key148 = "com.klg.jclass.chart.Key148";
	public static final String key149 = "com.klg.jclass.chart.Key149";
	public static final String key150 = "com.klg.jclass.chart.Key150";
	public static final String key151 = "com.klg.jclass.chart.Key151";
	public static final String key152 = "com.klg.jclass.chart.Key152";
	public static final String key163 = "com.klg.jclass.chart.Key163";
	public static final String key165 = "com.klg.jclass.chart.Key165";
	public static final String key166 = "com.klg.jclass.chart.Key166";
	public static final String key167 = "com.klg.jclass.chart.Key167";
	public static final String key168 = "com.klg.jclass.chart.Key168";
	public static final String key169 = "com.klg.jclass.chart.Key169";
	public static final String key170 = "com.klg.jclass.chart.Key170";
	public static final String key171 = "com.klg.jclass.chart.Key171";
	public static final String key172 = "com.klg.jclass.chart.Key172";
	public static final String key173 = "com.klg.jclass.chart.Key173";
	public static final String key174 = "com.klg.jclass.chart.Key174";
	public static final String key175 = "com.klg.jclass.chart.Key175";
	public static final String key176 = "com.klg.jclass.chart.Key176";
	public static final String key177 = "com.klg.jclass.chart.Key177";
	public static final String key178 = "com.klg.jclass.chart.Key178";
	public static final String key179 = "com.klg.jclass.chart.Key179";
	public static final String key180 = "com.klg.jclass.chart.Key180";
	public static final String key181 = "com.klg.jclass.chart.Key181";
	public static final String key182 = "com.klg.jclass.chart.Key182";
	public static final String key183 = "com.klg.jclass.chart.Key183";
	public static final String key184 = "com.klg.jclass.chart.Key184";
	public static final String key185 = "com.klg.jclass.chart.Key185";
	public static final String key186 = "com.klg.jclass.chart.Key186";
	public static final String key187 = "com.klg.jclass.chart.Key187";
	public static final String key188 = "com.klg.jclass.chart.Key188";
	public static final String key189 = "com.klg.jclass.chart.Key189";
	public static final String key190 = "com.klg.jclass.chart.Key190";
	public static final String key191 = "com.klg.jclass.chart.Key191";
	public static final String key192 = "com.klg.jclass.chart.Key192";
	public static final String key193 = "com.klg.jclass.chart.Key193";
	public static final String key194 = "com.klg.jclass.chart.Key194";
	public static final String key195 = "com.klg.jclass.chart.Key195";
	public static final String key196 = "com.klg.jclass.chart.Key196";
	public static final String key197 = "com.klg.jclass.chart.Key197";
	public static final String key198 = "com.klg.jclass.chart.Key198";
	public static final String key199 = "com.klg.jclass.chart.Key199";
	public static final String key200 = "com.klg.jclass.chart.Key200";
	public static final String key201 = "com.klg.jclass.chart.Key201";
	public static final String key202 = "com.klg.jclass.chart.Key202";
	public static final String key203 = "com.klg.jclass.chart.Key203";
	public static final String key204 = "com.klg.jclass.chart.Key204";
	public static final String key205 = "com.klg.jclass.chart.Key205";
	public static final String key206 = "com.klg.jclass.chart.Key206";
	public static final String key207 = "com.klg.jclass.chart.Key207";
	public static final String key208 = "com.klg.jclass.chart.Key208";
	public static final String key209 = "com.klg.jclass.chart.Key209";
	public static final String key210 = "com.klg.jclass.chart.Key210";
	public static final String key211 = "com.klg.jclass.chart.Key211";
	public static final String key212 = "com.klg.jclass.chart.Key212";
	public static final String key213 = "com.klg.jclass.chart.Key213";
	public static final String key214 = "com.klg.jclass.chart.Key214";
	public static final String key215 = "com.klg.jclass.chart.Key215";
	public static final String key216 = "com.klg.jclass.chart.Key216";
	public static final String key217 = "com.klg.jclass.chart.Key217";
	public static final String key218 = "com.klg.jclass.chart.Key218";
	public static final String key219 = "com.klg.jclass.chart.Key219";
	public static final String key220 = "com.klg.jclass.chart.Key220";
	public static final String key221 = "com.klg.jclass.chart.Key221";
	public static final String key222 = "com.klg.jclass.chart.Key222";
	public static final String key223 = "com.klg.jclass.chart.Key223";
	public static final String key224 = "com.klg.jclass.chart.Key224";
	public static final String key225 = "com.klg.jclass.chart.Key225";
	public static final String key226 = "com.klg.jclass.chart.Key226";
	public static final String key227 = "com.klg.jclass.chart.Key227";
	public static final String key228 = "com.klg.jclass.chart.Key228";
	public static final String key229 = "com.klg.jclass.chart.Key229";
	public static final String key230 = "com.klg.jclass.chart.Key230";
	public static final String key231 = "com.klg.jclass.chart.Key231";
	public static final String key232 = "com.klg.jclass.chart.Key232";
	public static final String key233 = "com.klg.jclass.chart.Key233";
	public static final String key234 = "com.klg.jclass.chart.Key234";
	public static final String key235 = "com.klg.jclass.chart.Key235";
	public static final String key236 = "com.klg.jclass.chart.Key236";
	public static final String key237 = "com.klg.jclass.chart.Key237";
	public static final String key238 = "com.klg.jclass.chart.Key238";
	public static final String key239 = "com.klg.jclass.chart.Key239";
	public static final String key240 = "com.klg.jclass.chart.Key240";
	public static final String key241 = "com.klg.jclass.chart.Key241";
	public static final String key242 = "com.klg.jclass.chart.Key242";
	public static final String key243 = "com.klg.jclass.chart.Key243";
	public static final String key244 = "com.klg.jclass.chart.Key244";
	public static final String key245 = "com.klg.jclass.chart.Key245";
	public static final String key246 = "com.klg.jclass.chart.Key246";
	public static final String key247 = "com.klg.jclass.chart.Key247";
	public static final String key248 = "com.klg.jclass.chart.Key248";
	public static final String key249 = "com.klg.jclass.chart.Key249";
	public static final String key250 = "com.klg.jclass.chart.Key250";
	public static final String key251 = "com.klg.jclass.chart.Key251";
	public static final String key252 = "com.klg.jclass.chart.Key252";
	public static final String key253 = "com.klg.jclass.chart.Key253";
	public static final String key254 = "com.klg.jclass.chart.Key254";
	public static final String key255 = "com.klg.jclass.chart.Key255";
	public static final String key256 = "com.klg.jclass.chart.Key256";
	public static final String key257 = "com.klg.jclass.chart.Key257";
	public static final String key258 = "com.klg.jclass.chart.Key258";
	public static final String key259 = "com.klg.jclass.chart.Key259";
	public static final String key260 = "com.klg.jclass.chart.Key260";
	public static final String key261 = "com.klg.jclass.chart.Key261";
	public static final String key262 = "com.klg.jclass.chart.Key262";
	public static final String key263 = "com.klg.jclass.chart.Key263";
	public static final String key264 = "com.klg.jclass.chart.Key264";
	public static final String key265 = "com.klg.jclass.chart.Key265";
	public static final String key266 = "com.klg.jclass.chart.Key266";
	public static final String key267 = "com.klg.jclass.chart.Key267";
	public static final String key268 = "com.klg.jclass.chart.Key268";
	public static final String key269 = "com.klg.jclass.chart.Key269";
	public static final String key270 = "com.klg.jclass.chart.Key270";
	public static final String key271 = "com.klg.jclass.chart.Key271";
	public static final String key272 = "com.klg.jclass.chart.Key272";
	public static final String key273 = "com.klg.jclass.chart.Key273";
	public static final String key274 = "com.klg.jclass.chart.Key274";
	public static final String key275 = "com.klg.jclass.chart.Key275";
	public static final String key276 = "com.klg.jclass.chart.Key276";
	public static final String key277 = "com.klg.jclass.chart.Key277";
	public static final String key278 = "com.klg.jclass.chart.Key278";
	public static final String key279 = "com.klg.jclass.chart.Key279";
	public static final String key280 = "com.klg.jclass.chart.Key280";
	public static final String key281 = "com.klg.jclass.chart.Key281";
	public static final String key282 = "com.klg.jclass.chart.Key282";
	public static final String key283 = "com.klg.jclass.chart.Key283";
	public static final String key284 = "com.klg.jclass.chart.Key284";
	public static final String key285 = "com.klg.jclass.chart.Key285";
	public static final String key286 = "com.klg.jclass.chart.Key286";
	public static final String key287 = "com.klg.jclass.chart.Key287";
	public static final String key288 = "com.klg.jclass.chart.Key288";
	public static final String key289 = "com.klg.jclass.chart.Key289";
	public static final String key290 = "com.klg.jclass.chart.Key290";
	public static final String key291 = "com.klg.jclass.chart.Key291";
	public static final String key292 = "com.klg.jclass.chart.Key292";
	public static final String key293 = "com.klg.jclass.chart.Key293";
	public static final String key294 = "com.klg.jclass.chart.Key294";
	public static final String key295 = "com.klg.jclass.chart.Key295";
	public static final String key296 = "com.klg.jclass.chart.Key296";
	public static final String key297 = "com.klg.jclass.chart.Key297";
	public static final String key298 = "com.klg.jclass.chart.Key298";

	/**
	 * Unlike the keyN constants, this value and those below it are bare English words with no
	 * package prefix; passed to a string overload, each would look up an entry literally named by
	 * those words.
	 */
	public static final String MINIMUM = "Minimum";
	public static final String CENTER = "Center";
	public static final String MAXIMUM = "Maximum";
	public static final String IMAGE = "Image";
	public static final String STACKED_IMAGE = "Stacked Image";
	public static final String GRADIENT_PAINT = "Gradient Paint";
	public static final String DOTTED = "Dotted";
	public static final String LONG_DASH_FINE = "Long Dash Fine";
	public static final String SHORT_DASH_FINE = "Short Dash Fine";
	public static final String LSL_DASH_FINE = "LSL Dash Fine";
	public static final String DASH_DOT_FINE = "Dash Dot Fine";
	/**
	 * Same pattern of plain English text; the value is used exactly as written, spaces included,
	 * by any code that compares or shows it.
	 */
	public static final String ABSENT_VALUE = "Absent Value";
	public static final String INTERPOLATE_VALUE = "Interpolate Value";
	public static final String PREVIOUS_VALUE = "Previous Value";
	public static final String DATA_VALUES = "Data Values";
	public static final String DATA_LABELS = "Data Labels";
	public static final String GENERATOR = "Generator";

	/**
	 * Single plain word constant, kept apart from the groups above and below it.
	 */
	public static final String NONE = "None";

	/**
	 * Plain English words again; like the constants above, the text itself is the value.
	 */
	public static final String DAILY = "Daily";
	public static final String WEEKLY = "Weekly";

}
