package com.klg.jclass.util;

import java.awt.geom.Point2D;

public class JCNumberUtil extends JCGraphicsUtil {

    
    /**
     * Constants that may be used during numeric work.
     */
    public static final double M_PI      = (3.1415926535897932384);

    /**
     * Constants that may be used during numeric work.
     */
    public static final double M_PI_2    = (M_PI/2);

    /**
     * Constants that may be used during numeric work.
     */
    public static final double M_2PI     = (M_PI*2);

    /**
     * Constants that may be used during numeric work.
     */
    public static final double M_SQRT2   = 1.41421356237309504880;

    /**
     * Constants that may be used during numeric work.
     */
    public static final double DEFAULT_FLOAT = (Double.MAX_VALUE);

    /**
      * So we can convert between log-base-e and log-base-10.
      */
    public static final double LOG_TEN_BASE_E = 2.302585092994;

    public static char DECIMAL = 0;
    public static char getDecimalPointChar() {
        if ( DECIMAL != 0 ) {
            return DECIMAL;
        }
        // Reads the locale-free separator from Double.toString, which always puts one digit before
        // it for 5.5, so index 1 is the separator. The result is cached; 0 means not yet computed.
        DECIMAL = Double.toString(5.5).charAt(1);
        return DECIMAL;
    }

    /**
    * Return whether this unit is allowed or not.
    * @return boolean indicating whether this is supported unit or not.
    */
    public static boolean validUnit(int test) {
	return (test == 1 || test == 2 || test == 3);
    }

    /**
     * Bound the angle so it's between 0-2PI, 0-360, or 0-400 degrees,
     * depending on the unit.
     *
     * @param unit   unit of measurement for the angle
     * @param angle  angle measurement to bound
     * @return       the bound angle
     */
    public static double boundAngle(int unit, double angle) {
	double	max;
	boolean	neg;

	neg = (angle < 0.);
	// Any unit other than 1 or 3 is treated as radians, including values rejected by validUnit.
	switch (unit) {
	case 1: // degrees
		max = 360.0;
		break;
	case 3: // gradians
		max = 400.0;
		break;
	default:
		max = M_2PI;
		break;
	}
	// Works on the magnitude and restores the sign afterwards, so -370 degrees becomes -10 rather
	// than 350. A result of zero is never negated, so -0.0 is not returned.
	angle = JCNumberUtil.fmod(Math.abs(angle), max);
	return (neg &&  angle!=0.0?-angle:angle);
    }

        public static double log10( double num ) {
        return (Math.log(num) / LOG_TEN_BASE_E);
    }

    public static int intLog10( double num ) {
	// Rounds the log to one decimal before truncating, so a log of 2.9999999 becomes 3 rather than
	// 2. Truncation moves toward zero for negative logs.
	return (int) precCorrect(1,log10(num));
    }

   /* Figure out the precision to display the numeric from its magnitude.
     * x is the floor of the log base 10 of the data (x = floor(log10(data))).
     * The precision is -x, plus one more digit if the leading part of
     * the data is less than 3.
     */
    public static int nicePrecision(double data ) {
        // Zero and negative data have no logarithm, so they get precision 0.
        if ( data <= 0 ) {
            return 0;
        }
 
        double x = log10(data);

        // Adds an extra digit when the leading part is below 3. For example, 0.025 gives x = -2,
        // 0.025/0.01 = 2.5 < 3, and precision 2+1 = 3.
        int precision = data/pow10( (int) Math.floor(x) ) < 3.0 ? 1:0;
        return (int)(-Math.floor(x) + precision);
    }

    /* Get the precision by counting zeroes.  Trouble is, this only
     * really works if the data is clean JUST as well, because the
     * double will say there are a lot of digits in it even though
     * they're really just rounding error no-(non-)sense.
     */
    public static int tickBasedPrecision( double data ) {
       if ( data <= 0 )
            return 0;
        // For very large or small values, toString uses scientific notation, and the exponent
        // characters are then counted as if they were digits.
        String s = new Double(data).toString();
        int index = s.indexOf('.');
        int precision;
        if ( index >= 0 ) {
            // Counts fraction digits, then drops trailing zeros. For example, "2.50" gives 1.
            // Double.toString always prints at least one fraction digit, so "200.0" falls through
            // to the integer count and gives -2.
            precision = s.length()-index-1;
            for ( int i=s.length()-1 ; i>index ; i-- ) {
                if ( s.charAt(i) == '0' ) {
                   precision--;
                } else {
                    break;
                }
            }
            if ( precision > 0 )
                return precision;
        } else {
            index = s.length(); 
        }
        // count the trailing zeroes of the integer part
        precision = 0;
        for ( int i=index-1 ; i>=0 ; i-- ) {
            if ( s.charAt(i) == '0' ) {
                precision++;
            } else {
                break;
            }
        }
        return -precision;
    }

/**
 * @param check The value to check.
 * @param min The lower bound.
 * @param max The upper bound.
 * @return max if check is greater than max, min if check is less than min, check otherwise.
 */
public static double clamp(double check, double min, double max) {
	if (check > max) {
		return max;
	}
	if (check < min) {
		return min;
	}
	return check;
}
/**
 * @param check The value to check.
 * @param min The lower bound.
 * @param max The upper bound.
 * @return max if check is greater than max, min if check is less than min, check otherwise.
 */
public static int clamp(int check, int min, int max) {
	if (check > max) {
		return max;
	}
	if (check < min) {
		return min;
	}
	return check;
}
/**
 * @param check The value to check.
 * @param min The lower bound.
 * @param max The upper bound.
 * @return max if check is greater than max, min if check is less than min, check otherwise.
 */
public static long clamp(long check, long min, long max) {
	if (check > max) {
		return max;
	}
	if (check < min) {
		return min;
	}
	return check;
}

    /**
     * Negative values delegate to precCeil on the magnitude, so flooring always moves toward
     * negative infinity.
     */
    public static double precFloor(int desired, double d) {
        if ( d < 0 ) {
            return -precCeil(desired, -d);
        }

        if ( desired < 0 ) {
            double pow10 = pow10(-desired);
            return pow10 * Math.floor(d / pow10);
        }

	/* Say we want 3 sig. digits.  First, get a 4 sig. digit
	 * version of d and set its last digit to zero.
	 * If that is still more than d, step down by one unit
	 * of the desired precision.
	 */
	String tmp = padFraction(internalFormat(d, desired + 1), desired + 1);
	int len = tmp.length();
        double max;
	// Zeroes the extra digit. For example, desired 1 and d 3.47 gives "3.47", which becomes
	// "3.40". Rounding up in format can leave max above d, and the step-down then corrects it.
	if ( len >= 1 ) {
	    tmp = tmp.substring(0,len-1) + "0";
        }
	max = Double.valueOf(tmp).doubleValue();

        // Steps down one unit when format rounded up. For example, 3.46 to desired 0 formats as
        // "3.5", becomes "3.0", and stays at 3.0 because 3.0 is not above 3.46.
        if ( max > d )
            max -= pow10(-desired);

        return max;
    }

    public static double precCeil(int desired, double d) {
        if ( d < 0 ) {
            return -precFloor(desired, -d);
        }

        if ( desired < 0 ) {
            double pow10 = pow10(-desired);
            return pow10 * Math.ceil(d / pow10);
        }

        char[] buf = padFraction(internalFormat(d,desired+1), desired+1).toCharArray();

        /* buf holds the digits with one extra.
         * The last digit is ready to be zeroed, while
         * the digits before it are ready to be incremented.
         * If the trailing digit is already a zero (which
         * happens fairly often) then there is NO reason to
         * increment anything.
         */
        double min;
        int i = buf.length-1;
        // Only a nonzero extra digit forces a carry into the kept digits. The separator is skipped
        // while the carry propagates, so 9.96 with desired 1 becomes 10.00.
        if ( buf[i] != '0' ) {
            buf[i] = '0';
            i--;
            for ( ; i>=0 ; i-- ) {
                if ( buf[i] == getDecimalPointChar() )
                    continue;
                if ( buf[i] == '9' ) {
                    buf[i] = '0';
                } else {
                    buf[i] = (char)(buf[i]+1);
                    break;
                }
            }
            // The carry passed the first character, so a leading 1 is inserted. A '-' sign is not
            // expected here because negative values were handled earlier.
            if ( i < 0 ) {
                 /* The carry ran past the first digit,
                 * so we need a bigger array with a leading 1.
                 */
                char[] n_buf = new char[buf.length+1];
                for ( i=n_buf.length-1 ; i > 0 ; i-- ) {
                    n_buf[i] = buf[i-1];
                }
                n_buf[0] = '1';
                buf = n_buf;
            }
        }

        min = Double.valueOf(new String(buf)).doubleValue();
        // The string can be below d when format rounded down, for example 1.04 to desired 1 as
        // "1.04" becoming "1.10". If it is still low, one unit is added.
        if ( min < d ) 
            min += pow10(-desired);

        return min;
    }

    /**
     * Shortcut method to return the format string that describes
     * the displaying of a log scale component.
     * This method is only printing the correct number of 0's after the
     * floating point.  We are expecting that either this format string
     * will be used on a floor or ceiling so there will be no rounding.
     */
    public static String logFormat(int power) {
        // For example, power -2 gives format(0.01, 2), which is "0.01", and power 2 gives
        // format(100, -2), which is "100".
        return format(pow10(power),-power);
   }

     /**
     * Convert a double to a string with sd digits after the decimal point.
     * A negative sd zeroes out the last -sd digits before the decimal point.
     * Results in scientific notation are returned unchanged.
     * WARNING:
     *  1.46 would format to 1.5, 1.44 to 1.4, 1.46 is in fact, 1.4600000...
     */
    public static String format(double data, int sd) {
	String tmp = String.valueOf(JCNumberUtil.precCorrect(sd, data));
        // Scientific output skips the padding and truncation below, so callers that need plain
        // digits go through internalFormat.
        if (tmp.indexOf('e') != -1 || tmp.indexOf('E') != -1) {
            return tmp;
        }
        int index = findDecimal(tmp);

        if ( sd > 0 ) {
            if ( index < 0 ) {
                /* Just add sd digits behind the index */
                StringBuffer sb = new StringBuffer(tmp);
                sb.append(getDecimalPointChar());
                for ( int i=0 ; i<sd ; i++ ) {
                    sb.append('0');
                }
                tmp = new String(sb);
            } else {
                // The logic will assume that we have
                // a count that is guaranteed to be right.
                int digit_delta = tmp.length() - index - 1 - sd;
                if ( digit_delta < 0 ) {
                    StringBuffer sb = new StringBuffer(tmp);
                    for ( int i=0 ; i > digit_delta ; i-- ) {
                        sb.append('0');
                    }
                    tmp = new String(sb);
                } else if ( digit_delta > 0 ) {
                    tmp = tmp.substring(0,tmp.length()-digit_delta);
                }
            }
        } else if ( sd < 0 ) {
            if ( index < 0 ) {
                index = tmp.length();
            }
            /* Drop the fraction and replace the last -sd digits
             * before the decimal point with zeroes.
             */
            int previous_index = index;
            // For example, sd -2 and "1234.0" gives index 2, producing "12" plus "00", which is
            // "1200".
            index += sd;
                
            if ( index < 0 ) {
                /* All the digits we would print are 0 anyway! */
                tmp = "0";
            } else {
                /* Replace the trailing digits with zeroes */
                StringBuffer sb = new StringBuffer(tmp.substring(0,index));
                for ( int i=0 ; i< previous_index - index ; i++ ) {
                    sb.append('0');
                }
                tmp = new String(sb);
            }
        } else {
            if ( index >= 0 )
                tmp = tmp.substring(0,index);
        }
        return tmp;
    }

    /* This is a substitute for format. Normal looking numbers will be
     * unchanged through this method, but numbers in scientific notation
     * will be converted.
     */
    public static String internalFormat(double data, int sd) {
        String tmp = format(data,sd);

        if (tmp.indexOf('e') != -1 || tmp.indexOf('E') != -1) {
            // Convert from Scientific.
            tmp = convertFromSN(tmp);
        }
        return tmp;
    }

public static String convertFromSN(String tmp) {
    int i = tmp.indexOf('e');
    if (i < 0)
        i = tmp.indexOf('E');
    
    if (i < 0)
        return tmp;

    /* Get the power out */
    String pwr;
    int power = 0;
    // Accepts exponents written with an explicit '+', such as "1.5E+3". A bare trailing 'E' leaves
    // the power at 0.
    if ( i+1 < tmp.length() ) {
        pwr = tmp.substring(i+1);
        if ( pwr.charAt(0) == '+' ) {
            if ( pwr.length() > 1 ) {
                power = (Integer.valueOf(pwr.substring(1))).intValue();
            }
        } else {
            power = (Integer.valueOf(pwr)).intValue();
        }
    }
    tmp = tmp.substring(0,i);
    if ( power == 0 ) {
        return tmp;
    }
    StringBuffer sb = new StringBuffer();

    /* Shift the decimal point by the power:
     * for a positive power of 2, 1.2345e2 becomes 123.45;
     * for a negative power of -3, 1.2345e-3 becomes 0.0012345.
     */
    switch ( tmp.charAt(0) ) {
    case '-':
        sb.append('-');
        /* FALL THRU */
    case '+':
        tmp = tmp.substring(1); // Toss the sign.
    }

    if ( power < 0 ) {
        // A power of -3 needs two zeros after "0." before the first digit: p runs -1 and -2.
        sb.append("0.");
        /* We've got a Zero, the decimal, and the zeros between
         * the decimal place and the first digit
         */
        for ( int p=-1 ; p > power ; p-- ) {
           sb.append('0');
        }
        /* We have to move 1 up to include the non-zero part of
         * the single digit.
         */
        sb.append(tmp.charAt(0));

        /* We just have to correct for the decimal */
        for ( int p=2 ; p < tmp.length() ; p++ ) {
            sb.append(tmp.charAt(p));
        }
    } else {
        sb.append(tmp.charAt(0));
        int p;
        // Moves power mantissa digits ahead of the separator and pads with zeros when the mantissa
        // runs out. For example, "1.5E3" becomes "1500".
        for ( p=0 ; p < power ; p++ ) {
            if ( p+2 < tmp.length() ) {
                sb.append(tmp.charAt(p+2));
            } else {
                sb.append('0');
            }
        }
        if ( p+2 < tmp.length() ) {
            sb.append(getDecimalPointChar());
            for ( ; p+2 < tmp.length() ; p++ ) {
                sb.append(tmp.charAt(p+2));
            }
        }
    }
    return new String(sb);
}

    private static int findDecimal(String tmp) {
        if ( tmp == null ) {
            return -1;
        }
        return tmp.indexOf(getDecimalPointChar());
    }

    private static String padFraction(String s, int sd) {
        int index = findDecimal(s);
        StringBuffer sb = new StringBuffer(s);
        if ( index < 0 ) {
            index = s.length();
            sb.append(getDecimalPointChar());
        }
        for ( int i = sb.length() - index - 1 ; i < sd ; i++ ) {
            sb.append('0');
        }
        return new String(sb);
    }


    static final String[] tens_str = {	"0",
				"00",
				"000",
				"0000",
				"00000",
				"000000",
				"0000000",
				"00000000",
				"000000000",
				"0000000000",
				"00000000000",
				"000000000000"
				};


    static double[] tens_val = {	1e-012,
				1e-011,
				1e-010,
				1e-009,
				1e-008,
				1e-007,
				1e-006,
				1e-005,
				1e-004,
				1e-003,
				1e-002,
				1e-001,
				1e+000,
				1e+001,
				1e+002,
				1e+003,
				1e+004,
				1e+005,
				1e+006,
				1e+007,
				1e+008,
				1e+009,
				1e+010,
				1e+011,
				1e+012
	};

    public static double pow10(int power) {
	// tens_val holds 1e-12 through 1e12, with 1e0 at index 12. Powers outside -12..12 fall back to
	// Math.pow.
	int loc = 12 + power;
	if ( loc < 0 || loc >= tens_val.length ) {
	    return Math.pow(10,power);
	}
        return tens_val[loc];
    }

   /* Precision Corrections:
    * Round the value to the desired number of decimal places
    * (a negative count rounds digits before the decimal point).
    */
    public static double precCorrect(int desired, double value) {
	// Negative infinity maps to 0, which keeps log10(0) callers from producing an infinite
	// precision.
	if(value == Double.NEGATIVE_INFINITY) {
		return 0L;
	}

        if ( desired >= 0 ) {
            double pow10 = pow10(desired);
            // Rounds half up by adding 0.5 before floor. For example, desired 2 and value 1.235
            // gives floor(123.5+0.5)/100 = 1.24, subject to binary representation error.
            return Math.floor(value*pow10 + 0.5) / pow10;
        } else {
	    double pow10 = pow10(-desired);
	    // A negative desired rounds to tens, hundreds and so on. For example, desired -2 and value
	    // 1260 gives floor(12.6+0.5)*100 = 1300.
	    return Math.floor(value/pow10 + 0.5) * pow10;
        }
    }

/**
 * @param a One value.
 * @param b Another value.
 * @return Which is bigger.
 */
public static double max(double a, double b) {
    return (a > b)?a:b;
}
/**
 * @param a One value.
 * @param b Another value.
 * @return Which is smaller.
 */
public static double min(double a, double b) {
    return (a < b)?a:b;
}

public static double abs(double d) {
    return (d > 0)?d:-d;
}
public static int abs(int i) {
    return (i > 0)?i:-i;
}


public static double fmod(double valx, double valy) {
	// A zero divisor yields Integer.MAX_VALUE instead of NaN. ifloor truncates to int, so
	// quotients beyond the int range lose accuracy.
	return valy != 0.0 ? valx - valy * JCNumberUtil.ifloor(valx / valy) : Integer.MAX_VALUE;
}

    public static void trace() {
	try {  throw new ArrayIndexOutOfBoundsException(""); }
	catch (Exception e) {
	    e.printStackTrace(System.out);
	}
    }

    public static int iceil(double val) {
	// Negative values use ifloor on the magnitude so the cast's truncation gives the correct
	// ceiling.
	return ((val < 0.0) ? -ifloor(-val) : ((int) Math.ceil(val)));
    }

    public static int ifloor(double val) {
	if(val == Double.NEGATIVE_INFINITY) {
		return 0;
	}

	// The int cast truncates toward zero, which is the floor only for nonnegative values. Results
	// saturate at the int limits.
	return (val<0 ? -iceil(-val) : (int)val);
    }

    /* The rounding error allowed at the given precision:
     * half a unit in the next decimal place.
     */
    public static double calcError(int prec){
	// For example, prec 2 gives 0.5 * 0.001 = 0.0005.
	return 0.5 * JCNumberUtil.pow10(-prec-1);
    }

   /*
    * Helper function to calculate the dot product of the vectors
    * formed by the points (end1-middle) and (end2-middle)
    */
    private static double dotProduct(Point2D end1, Point2D middle, Point2D end2){
	double vector1X = end1.getX() - middle.getX();
	double vector1Y = end1.getY() - middle.getY();
	double vector2X = end2.getX() - middle.getX();
	double vector2Y = end2.getY() - middle.getY();	
	return vector1X*vector2X + vector1Y*vector2Y;
    }

   /*
    * Helper function that returns the cross product of two 2D Vectors.
    * Signum of the return double indicates direction of the cross product vector
    */
    private static double crossProduct(Point2D end1, Point2D middle, Point2D end2){
	double vector1X = end1.getX() - middle.getX();
	double vector1Y = end1.getY() - middle.getY();
	double vector2X = end2.getX() - middle.getX();
	double vector2Y = end2.getY() - middle.getY();	
	return vector1X*vector2Y - vector1Y*vector2X;
    }
	
   /*
    * Helper function to return the signed angle in radians subtended
    * to the points end1-center-end2.
    * Return value varies between -PI and PI.
    */
    public static double getAngle( Point2D end1, Point2D center, Point2D end2) {
	double dotProduct, crossProduct, angle;
	dotProduct = dotProduct(end1, center, end2);
	crossProduct = crossProduct(end1, center, end2);
	// atan2 of the cross and dot products gives the signed angle from end1 to end2 in the range
	// -PI to PI.
	angle = Math.atan2(crossProduct, dotProduct);
	
	return angle;
    }
}
