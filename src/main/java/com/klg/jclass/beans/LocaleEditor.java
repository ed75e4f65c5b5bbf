/*
 * Edits a java.util.Locale bean property through three combo boxes (language, country and variant)
 * filled from the static code tables below. getEditorComponent builds the combos and panel once.
 * The getters read the two-letter or variant code back out of each selected item. getValue,
 * getValueAsText and getJavaInitializationString all build their result from the current
 * selections. setValue works the other way, selecting the item whose text starts with each code of
 * the given Locale. Because the getters, setValue and select all use the combo fields,
 * getEditorComponent must run before any of them.
 */
package com.klg.jclass.beans;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class LocaleEditor extends AbstractBeanEditor 
{

   /**
    * Each entry is a lowercase two-letter code, " - ", then an English name. getLanguage relies on
    * the code being exactly the first two characters. The whole entry, not just the code, is the
    * key passed to getName. Hebrew, Indonesian and Yiddish each appear under two codes, so select
    * matches whichever of the two codes a Locale reports.
    */
   protected static final String[] languages = {
      "ab - Abkhazian",
      "aa - Afar",
      "af - Afrikaans",
      "sq - Albanian",
      "am - Amharic",
      "ar - Arabic",
      "hy - Armenian",
      "as - Assamese",
      "ay - Aymara",
      "az - Azerbaijani",
      "ba - Bashkir",
      "eu - Basque",
      "bn - Bengali",
      "dz - Bhutani",
      "bh - Bihari",
      "bi - Bislama",
      "br - Breton",
      "bg - Bulgarian",
      "my - Burmese",
      "be - Byelorussian",
      "km - Cambodian",
      "ca - Catalan",
      "zh - Chinese",
      "co - Corsican",
      "hr - Croatian",
      "cs - Czech",
      "da - Danish",
      "nl - Dutch",
      "en - English",
      "eo - Esperanto",
      "et - Estonian",
      "fo - Faeroese",
      "fj - Fiji",
      "fi - Finnish",
      "fr - French",
      "fy - Frisian",
      "gl - Galician",
      "ka - Georgian",
      "de - German",
      "el - Greek",
      "kl - Greenlandic",
      "gn - Guarani",
      "gu - Gujarati",
      "ha - Hausa",
      "he - Hebrew",
      "iw - Hebrew",
      "hi - Hindi",
      "hu - Hungarian",
      "is - Icelandic",
      "id - Indonesian",
      "in - Indonesian",
      "ia - Interlingua",
      "ie - Interlingue",
      "iu - Inukitut",
      "ik - Inupiak",
      "ga - Irish",
      "it - Italian",
      "ja - Japanese",
      "jw - Javanese",
      "kn - Kannada",
      "ks - Kashmiri",
      "kk - Kazakh",
      "rw - Kinyarwanda",
      "ky - Kirghiz",
      "rn - Kirundi",
      "ko - Korean",
      "ku - Kurdish",
      "lo - Laothian",
      "la - Latin",
      "lv - Latvian (Lettish)",
      "ln - Lingala",
      "lt - Lithuanian",
      "mk - Macedonian",
      "mg - Malagasy",
      "ms - Malay",
      "ml - Malayalam",
      "mt - Maltese",
      "mi - Maori",
      "mr - Marathi",
      "mo - Moldavian",
      "mn - Mongolian",
      "na - Nauru",
      "ne - Nepali",
      "no - Norwegian",
      "oc - Occitan",
      "or - Oriya",
      "om - Oromo (Afan)",
      "ps - Pashto (Pushto)",
      "fa - Persian",
      "pl - Polish",
      "pt - Portuguese",
      "pa - Punjabi",
      "qu - Quechua",
      "rm - Rhaeto-Romance",
      "ro - Romanian",
      "ru - Russian",
      "sm - Samoan",
      "sg - Sangro",
      "sa - Sanskrit",
      "gd - Scots Gaelic",
      "sr - Serbian",
      "sh - Serbo-Croatian",
      "st - Sesotho",
      "tn - Setswana",
      "sn - Shona",
      "sd - Sindhi",
      "si - Singhalese",
      "ss - Siswati",
      "sk - Slovak",
      "sl - Slovenian",
      "so - Somali",
      "es - Spanish",
      "su - Sundanese",
      "sw - Swahili",
      "sv - Swedish",
      "tl - Tagalog",
      "tg - Tajik",
      "ta - Tamil",
      "tt - Tatar",
      "te - Telugu",
      "th - Thai",
      "bo - Tibetan",
      "ti - Tigrinya",
      "to - Tonga",
      "ts - Tsonga",
      "tr - Turkish",
      "tk - Turkmen",
      "tw - Twi",
      "ug - Uighur",
      "uk - Ukrainian",
      "ur - Urdu",
      "uz - Uzbek",
      "vi - Vietnamese",
      "vo - Volapuk",
      "cy - Welsh",
      "wo - Wolof",
      "xh - Xhosa",
      "ji - Yiddish",
      "yi - Yiddish",
      "yo - Yoruba",
      "za - Zhuang",
      "zu - Zulu"
   };

   /**
    * Entries follow the same layout as languages but with uppercase codes, so select matches the
    * uppercase country a Locale reports. The list is in the order shown, not sorted by code.
    */
   protected static final String[] countries = {
      "AF - Afghanistan",
      "AL - Albania",
      "DZ - Algeria",
      "AD - Andorra",
      "AO - Angola",
      "AI - Anguilla",
      "AR - Argentina",
      "AM - Armenia",
      "AW - Aruba",
      "AU - Australia",
      "AT - Austria",
      "AZ - Azerbaijan",
      "BS - Bahamas",
      "BH - Bahrain",
      "BD - Bangladesh",
      "BB - Barbados",
      "BY - Belarus",
      "BE - Belgium",
      "BZ - Belize",
      "BJ - Benin",
      "BM - Bermuda",
      "BT - Bhutan",
      "BO - Bolivia",
      "BA - Bosnia and Herzegovina",
      "BW - Botswana",
      "BR - Brazil",
      "BN - Brunei",
      "BG - Bulgaria",
      "BF - Burkina Faso",
      "BI - Burundi",
      "KH - Cambodia",
      "CM - Cameroon",
      "CA - Canada",
      "CV - Cape Verde",
      "CF - Central African Republic",
      "TD - Chad",
      "CL - Chile",
      "CN - China",
      "CO - Colombia",
      "KM - Comoros",
      "CG - Congo",
      "CR - Costa Rica",
      "CI - C\u00f4te d'Ivoire",
      "HR - Croatia",
      "CU - Cuba",
      "CY - Cyprus",
      "CZ - Czech Republic",
      "DK - Denmark",
      "DJ - Djibouti",
      "DM - Dominica",
      "DO - Dominican Republic",
      "TP - East Timor",
      "EC - Ecuador",
      "EG - Egypt",
      "SV - El Salvador",
      "GQ - Equatorial Guinea",
      "ER - Eritrea",
      "EE - Estonia",
      "ET - Ethiopia",
      "FJ - Fiji",
      "FI - Finland",
      "FR - France",
      "GF - French Guiana",
      "PF - French Polynesia",
      "TF - French Southern Territories",
      "GA - Gabon",
      "GM - Gambia",
      "GE - Georgia",
      "DE - Germany",
      "GH - Ghana",
      "GR - Greece",
      "GP - Guadeloupe",
      "GT - Guatemala",
      "GN - Guinea",
      "GW - Guinea-Bissau",
      "GY - Guyana",
      "HT - Haiti",
      "HN - Honduras",
      "HK - Hong Kong",
      "HU - Hungary",
      "IS - Iceland",
      "IN - India",
      "ID - Indonesia",
      "IR - Iran",
      "IQ - Iraq",
      "IE - Ireland",
      "IL - Israel",
      "IT - Italy",
      "JM - Jamaica",
      "JP - Japan",
      "JO - Jordan",
      "KZ - Kazakhstan",
      "KE - Kenya",
      "KI - Kiribati",
      "KP - North Korea",
      "KR - South Korea",
      "KW - Kuwait",
      "KG - Kyrgyzstan",
      "LA - Laos",
      "LV - Latvia",
      "LB - Lebanon",
      "LS - Lesotho",
      "LR - Liberia",
      "LY - Libya",
      "LI - Liechtenstein",
      "LT - Lithuania",
      "LU - Luxembourg",
      "MK - Macedonia",
      "MG - Madagascar",
      "MY - Malaysia",
      "ML - Mali",
      "MT - Malta",
      "MQ - Martinique",
      "MR - Mauritania",
      "MU - Mauritius",
      "YT - Mayotte",
      "MX - Mexico",
      "FM - Micronesia",
      "MD - Moldova",
      "MC - Monaco",
      "MN - Mongolia",
      "MS - Montserrat",
      "MA - Morocco",
      "MZ - Mozambique",
      "MM - Myanmar",
      "NA - Namibia",
      "NP - Nepal",
      "NL - Netherlands",
      "AN - Netherlands Antilles",
      "NC - New Caledonia",
      "NZ - New Zealand",
      "NI - Nicaragua",
      "NE - Niger",
      "NG - Nigeria",
      "NU - Niue",
      "NO - Norway",
      "OM - Oman",
      "PK - Pakistan",
      "PA - Panama",
      "PG - Papua New Guinea",
      "PY - Paraguay",
      "PE - Peru",
      "PH - Philippines",
      "PL - Poland",
      "PT - Portugal",
      "PR - Puerto Rico",
      "QA - Qatar",
      "RO - Romania",
      "RU - Russia",
      "RW - Rwanda",
      "SA - Saudi Arabia",
      "SN - Senegal",
      "SP - Serbia",
      "SC - Seychelles",
      "SL - Sierra Leone",
      "SG - Singapore",
      "SK - Slovakia",
      "SI - Slovenia",
      "SO - Somalia",
      "ZA - South Africa",
      "ES - Spain",
      "LK - Sri Lanka",
      "SD - Sudan",
      "SR - Suriname",
      "SZ - Swaziland",
      "SE - Sweden",
      "CH - Switzerland",
      "SY - Syria",
      "TW - Taiwan",
      "TJ - Tajikistan",
      "TZ - Tanzania",
      "TH - Thailand",
      "TG - Togo",
      "TK - Tokelau",
      "TO - Tonga",
      "TT - Trinidad and Tobago",
      "TN - Tunisia",
      "TR - Turkey",
      "TM - Turkmenistan",
      "UG - Uganda",
      "UA - Ukraine",
      "AE - United Arab Emirates",
      "GB - United Kingdom",
      "US - United States",
      "UY - Uruguay",
      "UZ - Uzbekistan",
      "VU - Vanuatu",
      "VA - Vatican",
      "VE - Venezuela",
      "VN - Vietnam",
      "VG - British Virgin Islands",
      "VI - U.S. Virgin Islands",
      "EH - Western Sahara",
      "YE - Yemen",
      "YU - Yugoslavia",
      "ZR - Zaire",
      "ZM - Zambia",
      "ZW - Zimbabwe"
   };
   
   /**
    * Variants have no fixed length, so getVariant cuts at the " - " that getEditorComponent
    * appends rather than at a fixed index.
    */
   protected static final String[] variants = {
      "EURO",
      "NY"
   };

   protected JComboBox language;
   protected JComboBox country;
   protected JComboBox variant;
   protected JPanel    panel;
   /**
    * Holds the Locale last given to setValue.
    */
   protected Locale locale;
                 
                 
   public LocaleEditor ()
   {
      // Passes the resource name on to AbstractBeanEditor.
      super ("com.klg.jclass.beans.resource.LocaleInfo", "????","?????");
   }

   /**
    * Renders property value.
    * @return JPanel
    */
   public Component getEditorComponent ()
   {
      // Built once; later calls return the same panel and combos, so selections made by setValue
      // stay visible.
      if (panel != null) return panel;

      language = new JComboBox();
      for (int i = 0; i < languages.length; i++)
      {
         // Item text is the table entry, " - ", then the looked-up name, for example "en - English
         // - " followed by the name. When getName finds nothing, the item ends with a trailing " -
         // ".
         language.addItem(languages[i] + " - " + getName(languages[i]));
      }
      
      country = new JComboBox();
      for (int i = 0; i < countries.length; i++)
      {
         country.addItem(countries[i] + " - " + getName(countries[i]));
      }
      
      variant = new JComboBox();
      for (int i = 0; i < variants.length; i++)
      {
         variant.addItem(variants[i] + " - " + getName(variants[i]));
      }

      panel = new JPanel();
      panel.add(language);
      panel.add(country);
      panel.add(variant);
      return panel;
   }

   protected String getName(String key)
   {
      // A missing key becomes "" instead of null, so the string concatenation in
      // getEditorComponent never shows the word "null".
      String name = JCBeanInfo.getLocaleManager().getString(key);
      if (name == null)
      {
         name = "";
      }
      return name;
   }

   protected String getLanguage()
   {
      String s = (String)language.getSelectedItem();
      // An empty or one-character item cannot hold a two-letter code, so "" is returned. An empty
      // language is a valid argument to the Locale constructor.
      if (s == null || s.length() == 0 || s.length() == 1)
      {
         return "";
      }
      // Assumes the code occupies the first two characters. For example, "fr - French - ..." gives
      // "fr".
      return s.substring(0,2);
   }

   protected String getCountry()
   {
      String s = (String)country.getSelectedItem();
      if (s == null || s.length() == 0 || s.length() == 1)
      {
         return "";
      }
      // Same rule as getLanguage. For example, "CA - Canada - ..." gives "CA".
      return s.substring(0,2);
   }

   /**
    * Requires getEditorComponent to have run first. For example, "EURO - ..." gives "EURO"; no
    * selection gives "".
    */
   protected String getVariant()
   {
      String s = (String)variant.getSelectedItem();
      if (s == null || s.length() == 0 || s.length() == 1)
      {
         return "";
      }
      // Cuts at the first " - ". Every item built by getEditorComponent contains one, so indexOf
      // never returns -1 for them.
      return s.substring(0, s.indexOf(" - "));
   }

   public String getJavaInitializationString()
   {
      // Emits Java source text. For example, selections en, US and none give new Locale("en",
      // "US", ""). The codes come from the tables and contain only letters, so no quote escaping
      // is needed.
      return "new Locale(\"" + getLanguage() + "\", \"" + getCountry() + "\", \"" + getVariant() +"\")";
   }

   /**
    * Returns the updated value in its proper class.
    */
   public Object getValue ()
   {
      // A new Locale is built from the current combo selections on every call; setValue selects
      // the items of the Locale it is given.
      return new Locale(getLanguage(), getCountry(), getVariant());
   }

   /**
    * Returns the updated value in String form.
    */
   protected String getValueAsText()
   {
      // Locale.toString joins the non-empty parts with underscores. For example, en, US and EURO
      // give "en_US_EURO", and en with nothing else gives "en".
      Locale locale = new Locale(getLanguage(), getCountry(), getVariant());
      return locale.toString();
   }

   public void setValue(Object value)
   {
      // Each combo selects the item of the Locale's code, or none when the code is not listed. A
      // null value fails at toString, and a value that is not a Locale fails the cast.
      locale = (Locale)value;
      // The code is selected only after editorString is set, so editorString reflects the Locale
      // passed in even if some of its codes are not in the lists.
      editorString = locale.toString();
      // The combos must exist, so getEditorComponent has to run before setValue.
      select(language, locale.getLanguage());
      select(country, locale.getCountry());
      select(variant, locale.getVariant());
   }

   /**
    * Selects the item that starts with the code and " - ", or no item when there is none.
    */
   private void select(JComboBox box, String code)
   {
      // Clearing the selection first means an unmatched code leaves the combo empty rather than
      // keeping the old choice. For example, an empty code searches for " - ", which no item
      // starts with.
      box.setSelectedIndex(-1);
      for (int i = 0; i < box.getItemCount(); i++)
      {
         // Appending " - " stops a code from matching a longer code that begins with the same
         // letters, and it matches the layout used in getEditorComponent.
         if (((String)box.getItemAt(i)).startsWith(code + " - "))
         {
            box.setSelectedIndex(i);
            break;
         }
      }
   }
}
