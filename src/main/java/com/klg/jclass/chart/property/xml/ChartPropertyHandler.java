/*
 * Base SAX handler for chart property parsing that replaces ${key} references in strings with text
 * from localeHandler.
 */
package com.klg.jclass.chart.property.xml;

import com.klg.jclass.util.LocaleHandler;

import java.util.StringTokenizer;

import org.xml.sax.helpers.DefaultHandler;

public class ChartPropertyHandler extends DefaultHandler 
{

	protected LocaleHandler localeHandler = null;

    /** 
     * Handles strings with Resource Bundle embeded
     */
	protected String localizeString(String value)
	{
		// Splits on "}" and keeps the delimiters: "a ${k} b" gives "a ${k", "}", " b", which
		// become "a " + localized k + " b". bNeedDelim drops the "}" that closes a key.
		// localeHandler must be set before such a value arrives.
		if (value != null && (new StringTokenizer(value, "}", true).countTokens() > 1))
		{
			String nv = "";
			StringTokenizer tokenizer   = new StringTokenizer(value, "}", true);
			boolean         bNeedDelim = false;
			while (tokenizer.hasMoreTokens()){
				String token   = tokenizer.nextToken();
				int    keyIndex = token.indexOf("${");
				if (keyIndex > -1)
				{
					bNeedDelim = true;
					if (keyIndex > 0)
						nv += token.substring(0, keyIndex);
					nv += localeHandler.string(token.substring(keyIndex + 2));
				}
				else
				{
					if (bNeedDelim == false)
					{
						if (token.indexOf("}") > -1)
							nv += token + "}";
						else
							nv += token ;
					}
					bNeedDelim = false;
				}
			}
			return nv;
		}
		return value;
	}
}
