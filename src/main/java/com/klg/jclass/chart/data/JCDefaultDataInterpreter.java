package com.klg.jclass.chart.data;

import com.klg.jclass.util.io.HTMLTextUtil;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;

    public class JCDefaultDataInterpreter extends JCDataInterpreter 
							implements Serializable
    {   

	private StreamTokenizer tokenizer;
	/**
	 * Quoted strings use single quotes, and StreamTokenizer reports them with ttype equal to this
	 * char. That is why tokens are compared with QUOTE.
	 */
	private final char QUOTE = '\'';

	public JCDefaultDataInterpreter(BaseDataSource bds) {
	    super(bds);
        }
	public JCDefaultDataInterpreter(){
	}

    protected void ctor(Reader stringReader) throws IOException {
	this.tokenizer = new StreamTokenizer(stringReader);
	// '#' starts a comment that runs to end of line. Words are lowercased, so keywords match in
	// any case, while quoted strings keep theirs.
	tokenizer.commentChar('#');
	tokenizer.quoteChar(QUOTE);
	tokenizer.slashSlashComments(false);
	tokenizer.slashStarComments(false);
	tokenizer.eolIsSignificant(false);
	tokenizer.lowerCaseMode(true);
	tokenizer.parseNumbers();

	// StreamTokenizer does not parse a leading '+', so it is made whitespace: +5 reads as 5, and
	// 2e+3 splits into 2, e and 3.
	tokenizer.whitespaceChars('+', '+');
	init();
	// The tokenizer is only valid while parsing. Clearing it also keeps a non-Serializable
	// StreamTokenizer out of this Serializable object.
	tokenizer = null;
    }

    // used only while parsing, when the tokenizer is set
    private double getNextDouble() throws IOException {
	tokenizer.nextToken();
	//first check the tokenizer for next useable data
	if (tokenizer.ttype != StreamTokenizer.TT_NUMBER)
	{
	    //check for "hole", "min", "max" or "infinity" symbol
	    if (tokenizer.ttype == StreamTokenizer.TT_WORD)
	    {
		String r = tokenizer.sval;
		Double value = null;

		if (r.equalsIgnoreCase ("HOLE")) {
		    value = new Double(baseDS.holeValue);
		}
		else if (r.equalsIgnoreCase ("MAX")) {
		    value = new Double(Double.MAX_VALUE);
		}
		else if (r.equalsIgnoreCase ("MIN")) {
		    // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative
		    // bound.
		    value = new Double(Double.MIN_VALUE);
                }
                else if (r.equalsIgnoreCase ("INFINITY")) {
                    value = new Double(Double.POSITIVE_INFINITY);
                }
		else {
		    try {
			value = Double.valueOf (r);
		    }
		    catch (Exception ee) {
		    }
		}
		if (value != null) {
		    return value.doubleValue();
		}
	    }
	    // This is reached for an unknown word that Double.valueOf rejects, and for a quoted string
	    // or end of input.
	    displayErrorMessage(2);
	    throw new IOException("Error in data file format - " + tokenizer);
	}
	double numval = tokenizer.nval;

	//check for exponents
	tokenizer.nextToken();
	// Numbers stop at a letter, so an exponent arrives as extra tokens. 1.5e3 gives 1.5 and e3,
	// and 1.5e-3 gives 1.5 and e-3, because '-' continues a word; the results are 1500 and 0.0015.
	// Any word starting with e that follows a number is read as an exponent.
	if (tokenizer.ttype == StreamTokenizer.TT_WORD && 
			tokenizer.sval != null &&
			(tokenizer.sval.charAt (0) == 'e' ||
         		tokenizer.sval.charAt (0) == 'E')) {
	    //possible exponent -- do not push back
	    if (tokenizer.sval.length () == 1) {
		//e or E is seperate word so get next number
		tokenizer.nextToken();
		//can only be an exponent so do everything here.
		if (tokenizer.ttype ==  StreamTokenizer.TT_NUMBER) {
		    numval *= Math.pow (10.0, tokenizer.nval);
		}		    
	    }
	    else {
		//special case where e or E is appended
		numval *= Math.pow (10.0, Integer.valueOf (tokenizer.sval.
						substring (1)).intValue ());
	    }
	} else {
	    tokenizer.pushBack();
	}
	return numval;
    }

    private void displayErrorMessage (int whichMessage) {
	String errorMessage = "Error reading data: line ";
	errorMessage += (tokenizer.lineno() + ": ");

	switch (whichMessage) {
	case 1: //ARRAY or GENERAL
	    errorMessage += "Data must start with ARRAY or GENERAL and not";
	    break;
	case 2: //data read error
	    errorMessage += "Expect either a hole or numeric value and not ";
	    break;
	case 3: //label error
	    errorMessage += "Expect a point label and not ";
	    break;
	default:
	    return;
	}

	//add the string representation of the culprit
	if (tokenizer.ttype == QUOTE) {
	    errorMessage += QUOTE + tokenizer.sval + QUOTE;
	}
	else if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
	    errorMessage += tokenizer.sval;
	}
	else if (tokenizer.ttype == StreamTokenizer.TT_NUMBER) {
	    errorMessage += Double.toString (tokenizer.nval);
	}
	else {
	    errorMessage += tokenizer.toString();
	}
	System.err.println (errorMessage);
    }

    // Initialize data
    private synchronized void init() throws IOException {
	// The header is an optional DEBUG, then ARRAY or GENERAL, an optional quoted name, the series
	// and point counts, an optional T flag and an optional HOLE value. Example: ARRAY 'Sales' 2 3
	// T HOLE -1. Each optional part pushes its token back when absent.
	boolean error = false;
	if (tokenizer.nextToken() != StreamTokenizer.TT_WORD) {
	    error = true;
	} else {
	    if (tokenizer.sval.equals ("debug")) {
		if (tokenizer.nextToken() != StreamTokenizer.TT_WORD) {
                    error = true;
                }
	    }
	}

	if (error == false) {
	    if (tokenizer.sval.equals ("array") ||
		tokenizer.sval.equals ("general")) {

		boolean general = 
		    (tokenizer.sval.equals ("array")) ? false : true;
		
		boolean contains_series_labels = false;
		double tokenval = 0;
		int num_series, num_points;
	        
		// Get Source Name
		// Must be in this order or the parsing will fail
		if (tokenizer.nextToken () == QUOTE) {
		    String s = tokenizer.sval;
		    if ((s!=null) && s.length() > 0) {
			baseDS.name = 
			HTMLTextUtil.processText(tokenizer.sval);
		    }
		} else {
		    tokenizer.pushBack ();
		}
		
		// Get number of series and points
		tokenval = getNextDouble();
		// Counts are truncated toward zero, so 2.9 becomes 2.
		num_series = (int) tokenval;
		tokenval = getNextDouble();
		num_points = (int) tokenval;
		
		// Get series labels flag
		if (tokenizer.nextToken() == StreamTokenizer.TT_WORD && 
		    tokenizer.sval.equals ("t")) {
		    contains_series_labels = true;
		} else {
		    tokenizer.pushBack();
		}
		
		// Get the hole value if there is one
		if (tokenizer.nextToken() == StreamTokenizer.TT_WORD &&
		    tokenizer.sval.equals ("hole")) {
		    baseDS.holeValue = getNextDouble();
		} else {
		    tokenizer.pushBack();
		}

		// Get data values
		if (!general)
		    readArrayData (num_series, num_points, contains_series_labels);
		else 
		    readGeneralData (num_series, num_points, contains_series_labels);
		
		// Label arrays left all null or empty become null.
		baseDS.seriesLabels = processStrings(baseDS.seriesLabels);
		baseDS.pointLabels = processStrings(baseDS.pointLabels);
		return;
	    }
	}

	displayErrorMessage (1);
	throw new IOException("Data must start with ARRAY or GENERAL");
    }
    protected String[] processStrings (String[] labels) {
	if (labels == null || labels.length == 0) {
	    return null;
	}

	boolean hasLabels = false;
	for (int i = 0; i < labels.length; i++) {
	    if (labels[i] != null && labels[i].length() > 0) {
		hasLabels = true;
		break;
	    }
	}
	if (hasLabels) {
	    return labels;
	}
	return null;
    }

    /**
     * ARRAY data shares one x row across all series. With T, up to num_series+1 quoted series
     * labels come first, and the first of them names x and is dropped. Then each point has an
     * optional quoted label, its x and one y per series. Without T, all point labels come first,
     * then the x column and each y column, each with an optional quoted label.
     */
    private void readArrayData (int num_series, int num_points, 
					boolean contains_series_labels) 
					throws IOException {
	// allocate based on size of passed in arguments
	baseDS.xvalues = new double[1][num_points];
	baseDS.yvalues = new double[num_series][num_points];
	baseDS.seriesLabels = new String[num_series];
	baseDS.pointLabels = new String[num_points];

	if (contains_series_labels) {
	    // read series labels
	    for (int i = 0; i < num_series+1; i++) {
		if (tokenizer.nextToken() != QUOTE) {
		    // this wasn't a series, label, so push back 
		    // and break out of loop
		    tokenizer.pushBack();
		    // Fewer than num_series+1 labels are allowed; reading stops at the first unquoted
		    // token.
		    break;
		}
		if (i > 0) {
		//the first series label is the x-label
		    String r = tokenizer.sval;
		    baseDS.seriesLabels[i-1] = 
			HTMLTextUtil.processText(r);
		}
	    }
		// read data value series
	    for (int i = 0; i < num_points; i++) {
		// read in the point label
		if (tokenizer.nextToken() == QUOTE) {
		    String r = tokenizer.sval;
		    baseDS.pointLabels[i] = HTMLTextUtil.processText(r);
		}
		else {
		    tokenizer.pushBack ();
		}
		//read in the xvalues
		baseDS.xvalues[0][i] = getNextDouble();

		//read in the yvalues
		for (int j = 0; j < num_series; j++) {
		    baseDS.yvalues[j][i] = getNextDouble();
		}
	    }
	}
	else {
		// need to read in point labels first
	    for (int i = 0; i < num_points; i++) {
	    // read in the point label
		if (tokenizer.nextToken() == QUOTE) {
		    String r = tokenizer.sval;
		    baseDS.pointLabels[i] = HTMLTextUtil.processText(r);
		}
		else {
		    tokenizer.pushBack ();
		}
	    }
	// then read the x series followed by each y series
	    for (int i = 0; i < num_series+1; i++) {
		if (tokenizer.nextToken() == QUOTE) {
		    if (i > 0) {
			//the first series label is the x-label
			String r = tokenizer.sval;
			baseDS.seriesLabels[i-1] = 
					HTMLTextUtil.processText(r);
		    }
		}
		else {
	    	    tokenizer.pushBack ();
		}
	    	for (int j = 0; j < num_points; j++) {
		    double tokenVal = getNextDouble();
		    if (i == 0) {
			// this is xvalues part
			baseDS.xvalues[0][j] = tokenVal;
		    }
		    else {
		    // this is yvalues part
			baseDS.yvalues[i-1][j] = tokenVal;
		    }
	    	}
	    }
	}
    }
    /**
     * GENERAL data gives each series its own x array. LABELS, if present, must be followed by
     * exactly num_points quoted labels; otherwise pointLabels is null. Each series has an optional
     * quoted label and a point count. Its values are x,y pairs with T, or all x values before all
     * y values without it.
     */
    private void readGeneralData (int num_series, int num_points, 
					boolean contains_series_labels) 
					throws IOException {
	// allocate based on arguments
	baseDS.xvalues  = new double[num_series][];
	baseDS.yvalues  = new double[num_series][];
	baseDS.seriesLabels = new String[num_series];
	baseDS.pointLabels = new String[num_points];

	//general data has labels grouped at the beginning
	if (tokenizer.nextToken() == StreamTokenizer.TT_WORD &&
	    tokenizer.sval.equals ("labels")) {
	    for (int i = 0; i < num_points; i++) {
		if (tokenizer.nextToken() != QUOTE) {
		    displayErrorMessage (3);
		    throw new 
		    IOException("Error in reading point labels - "+tokenizer);
		}
		String r = tokenizer.sval;
		baseDS.pointLabels[i] = HTMLTextUtil.processText(r);
	    }
	}
	else {
		//no points labels
	    baseDS.pointLabels = null;
	    tokenizer.pushBack();
	}

	if (contains_series_labels) {
		// read in label and values
	    for (int i = 0; i < num_series; i++) {
		if (tokenizer.nextToken() == QUOTE) {
		    String r = tokenizer.sval;
		    baseDS.seriesLabels[i] = HTMLTextUtil.processText(r);
		} else {
		    tokenizer.pushBack ();
		}
		int points_in_series = (int) getNextDouble();
	    
		baseDS.xvalues[i] = new double[points_in_series];
		baseDS.yvalues[i] = new double[points_in_series];

		for (int j = 0; j < points_in_series; j++) {
		    baseDS.xvalues[i][j] = getNextDouble ();
		    baseDS.yvalues[i][j] = getNextDouble();
		}
	    }
	}
	else {
	//sequentially read the series and point data
	    for (int i = 0; i < num_series; i++) {
		if (tokenizer.nextToken() == QUOTE) {
		    String r = tokenizer.sval;
		    baseDS.seriesLabels[i] = HTMLTextUtil.processText(r);
		} else {
		    tokenizer.pushBack ();
		}
		
		int points_in_series = (int) getNextDouble();
		baseDS.xvalues[i] = new double[points_in_series];
		baseDS.yvalues[i] = new double[points_in_series];

		//first read in the x values then the y values
		for (int j = 0; j < 2; j++) {
		    for (int k = 0; k < points_in_series; k++) {
			double value = getNextDouble();
			if (j == 0) {
			    //read in xvalues
			    baseDS.xvalues[i][k] = value;
			}
			else {
			    //read in yvalues
			    baseDS.yvalues[i][k] = value;
			}
		    }
		}
	    }
	}
    }
}
