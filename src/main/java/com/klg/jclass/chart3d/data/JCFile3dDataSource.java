package com.klg.jclass.chart3d.data;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;

import javax.vecmath.Point3d;

/**
 * Provides methods to read a data file and get a Base3dDataSource object build upon the data values
 */
public class JCFile3dDataSource {

	/**
	 * Create a DataSource by reading in the data file given.
	 * <BR>
	 * @param   filename  The name of the file with the data
	 */
	public static Base3dDataSource createDataSourceFromFile(String filename) {
		// Every failure is printed and null is returned, so callers must check for null.
		Base3dDataSource model = null;
		try {
			FileReader fin = new FileReader(filename);
			// The tokenizer is a shared static field, so parsing from two threads at once is not
			// supported.
			streamTokenizer = new StreamTokenizer(fin);
			model = parseFile();
			// The reader is closed only on success; an exception during parsing leaves it open.
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException se){
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return model;
	}

	/**
	 * Create a DataSource by reading in the DataFile given, using the "JISAutoDetect" encoding
	 * if it is supported.<BR>
	 * @param in  An input stream for the data file descriptor
	 */
	public static Base3dDataSource createDataSourceFromInputStream(InputStream in) {
		// Passing null selects "JISAutoDetect", with fallback to the platform default.
		Reader reader = null;
		try{
			reader = createReaderFromInputStream(in, null);
		} catch(IOException ioe){
			ioe.printStackTrace();
			return null;
		}	
		return createDataSourceFromReader(reader);
	}
	/**
	 * Create a Reader for the given input stream using the given encoding.<BR>
	 *<p>
	 * If the encoding is null, "JISAutoDetect" is used; if that encoding is not supported,
	 * the platform default encoding is used instead.
	 *
	 *@param   encoding    encoding to be used in this InputStream
	 */
	public static Reader createReaderFromInputStream(InputStream in, String encoding) throws IOException{
		Reader reader = null;
		if(encoding == null)
			encoding = "JISAutoDetect";
		
		// The fallback is taken only for the automatic encoding; an explicitly named unsupported
		// encoding is rethrown to the caller.
		try{
			reader = new BufferedReader(new InputStreamReader(in, encoding));
		} catch(UnsupportedEncodingException uee){
			if(encoding.equals("JISAutoDetect")){
				reader = new BufferedReader(new InputStreamReader(in));
			} else 
				throw uee;
		} catch(UnsupportedOperationException uoe){
			if(encoding.equals("JISAutoDetect")){
				reader = new BufferedReader(new InputStreamReader(in));
			} else 
				throw uoe;
		}
		return reader;
	}
	/**
	 * Create a DataSource by reading in the Reader given.<BR>
	 * @param   in  A reader for the data file descriptor
	 */
	public static Base3dDataSource createDataSourceFromReader(Reader in) {
		// The reader is not closed here; the caller owns it.
		Base3dDataSource model = null;
		try {
			streamTokenizer = new StreamTokenizer(in);
			model = parseFile();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException se){
			se.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return model;
	}

	static protected StreamTokenizer streamTokenizer = null;

	/**
	 * Parse the file
	 */
	static protected Base3dDataSource parseFile() throws IOException{
		// Lines starting with '#' are comments and line ends are ignored, so values may span lines
		// freely.
		Base3dDataSource model = null;

		streamTokenizer.commentChar('#');
		streamTokenizer.parseNumbers();
		streamTokenizer.eolIsSignificant(false);

		//find start of data
		while(streamTokenizer.sval == null)
			if(streamTokenizer.nextToken() == StreamTokenizer.TT_EOF)
				return null;

		String dataType = streamTokenizer.sval;

		// Matching is exact and case-sensitive; an unknown type prints a message and returns null.
		if(dataType.equals("GRID"))
			model = parseGrid();
		else if(dataType.equals("IGRID"))
			model = parseIGrid(); 
		else if(dataType.equals("POINT")) 
			model = parsePoint();
		else
			System.out.println("Unknown datatype");
		return model;
	}

	/**
	 * Parse a Point file and store the result in a JCEditable3dPointDataSource object.
	 */
	static protected JCEditable3dPointDataSource parsePoint() throws IOException{
		//get the number of series
		//skip tokens until a non-zero number is read
		while(streamTokenizer.nval == 0.0)
			if(streamTokenizer.nextToken() == StreamTokenizer.TT_EOF)
				return null;

		int numSeries = (int)streamTokenizer.nval;
		Point3d[][] points = new Point3d[numSeries][];

		//read series labels
		streamTokenizer.nextToken();

		String [] seriesLabels = null;
		// Labels are read as long as words follow; more words than numSeries overflow the array.
		if(streamTokenizer.sval != null) {
			//read the series labels
			seriesLabels = new String[numSeries];
			int count = 0;
			while(streamTokenizer.sval != null){
				seriesLabels[count++] = streamTokenizer.sval;
				streamTokenizer.nextToken();
			}
		}
		//get the hole value
		double holeValue = streamTokenizer.nval;
		//read next token
		streamTokenizer.nextToken();

		// Each series has its own point count, so series may differ in length.
		for(int series=0;series< numSeries; series++){
			//get the number of points
			int numPoints = (int)streamTokenizer.nval;
			streamTokenizer.nextToken();
			//create the points array for this series
			Point3d[] seriesPoints = new Point3d[numPoints];
			double x, y , z;
			for(int point = 0; point < numPoints; point++){
				x = streamTokenizer.nval;
				streamTokenizer.nextToken();
				y = streamTokenizer.nval;
				streamTokenizer.nextToken();
				z= streamTokenizer.nval;
				Point3d p = new Point3d(x, y, z);
				seriesPoints[point] = p;
				streamTokenizer.nextToken();
			}
			points[series] = seriesPoints;
		}
		JCEditable3dPointDataSource out = new JCEditable3dPointDataSource(null,points);
		out.setHoleValue(holeValue);
		if(seriesLabels != null)
			out.setSeriesLabels(seriesLabels);
		return out;
	}

	/**
	 * Parse an XYZ Grid file and store the result in a JCEditable3dGridDataSource object as
	 * double arrays.
	 */
	static protected JCEditable3dGridDataSource parseGrid() throws IOException{
		//get the number of x values
		//skip tokens until a non-zero number is read
		while(streamTokenizer.nval == 0.0)
			if(streamTokenizer.nextToken() == StreamTokenizer.TT_EOF)
				return null;

		int xValuesNum = (int)streamTokenizer.nval;
		streamTokenizer.nextToken();

		String[] xLabels = null;
		if(streamTokenizer.sval != null) {
			//read the x labels
			xLabels = new String[xValuesNum];
			int count = 0;
			while(streamTokenizer.sval != null){
				xLabels[count++] = streamTokenizer.sval;
				streamTokenizer.nextToken();
			}
		}

		//get the number of y values
		int yValuesNum = (int)streamTokenizer.nval;
		streamTokenizer.nextToken();

		String[] yLabels = null;
		if(streamTokenizer.sval != null) {
			//read the y labels
			yLabels = new String[yValuesNum];
			int count = 0;
			while(streamTokenizer.sval != null){
				yLabels[count++] = streamTokenizer.sval;
				streamTokenizer.nextToken();
			}
		}

		//get the hole value
		double holeValue = streamTokenizer.nval;
		streamTokenizer.nextToken();

		//get the delta X
		double dX = streamTokenizer.nval;
		streamTokenizer.nextToken();

		//get the delta Y
		double dY = streamTokenizer.nval;
		streamTokenizer.nextToken();

		//get the starting x value
		double startX = streamTokenizer.nval;
		streamTokenizer.nextToken();

		//get the starting y value
		double startY = streamTokenizer.nval;
		streamTokenizer.nextToken();

		//build the xValues array
		double[] xValues = new double[xValuesNum];
		// Evenly spaced axis, e.g. startX 1, dX 0.5, three values gives 1, 1.5, 2.
		for(int x = 0; x<xValuesNum; x++)
			xValues[x] = startX + x*dX;

		//build the yValues array
		double[] yValues = new double[yValuesNum];
		for(int y = 0; y<yValuesNum; y++)
			yValues[y] = startY + y*dY;

		//build and fill in the zValues array
		double[][] zValues = new double[xValuesNum][yValuesNum];

		// Z values are read with y varying fastest: all y values for the first x come first.
		for(int i = 0; i < xValuesNum; i++){
			for(int j = 0; j < yValuesNum; j++){
				zValues[i][j] = streamTokenizer.nval;
				streamTokenizer.nextToken();
			}
		}

		JCEditable3dGridDataSource out = new JCEditable3dGridDataSource(null,xValues, yValues, zValues);
		out.setHoleValue(holeValue);
		if(xLabels != null)
			out.setXLabels(xLabels);
		if(yLabels != null)
			out.setYLabels(yLabels);
		return out;
	}

	/**
	 * Parse an Irregular Grid file and store the result in a JCEditable3dGridDataSource object as
	 * double arrays.
	 */
	static protected JCEditable3dGridDataSource parseIGrid() throws IOException{
		//get the number of x values
		//skip tokens until a non-zero number is read
		while(streamTokenizer.nval == 0.0)
			if(streamTokenizer.nextToken() == StreamTokenizer.TT_EOF)
				return null;

		int xValuesNum = (int)streamTokenizer.nval;
		streamTokenizer.nextToken();

		String[] xLabels = null;
		if(streamTokenizer.sval != null) {
			//read the x labels
			xLabels = new String[xValuesNum];
			int count = 0;
			while(streamTokenizer.sval != null){
				xLabels[count++] = streamTokenizer.sval;
				streamTokenizer.nextToken();
			}
		}
		
		//get the number of y values
		int yValuesNum = (int)streamTokenizer.nval;
		streamTokenizer.nextToken();

		String[] yLabels = null;
		if(streamTokenizer.sval != null) {
			//read the y labels
			yLabels = new String[yValuesNum];
			int count = 0;
			while(streamTokenizer.sval != null){
				yLabels[count++] = streamTokenizer.sval;
				streamTokenizer.nextToken();
			}
		}

		//get the hole value
		double holeValue = streamTokenizer.nval;
		streamTokenizer.nextToken();

		//get x values
		double[] xValues = new double[xValuesNum];
		for(int x = 0; x<xValuesNum; x++){
			xValues[x] = streamTokenizer.nval;
			streamTokenizer.nextToken();
		}

		//get y values
		double[] yValues = new double[yValuesNum];
		for(int y = 0; y<yValuesNum; y++){
			yValues[y] = streamTokenizer.nval;
			streamTokenizer.nextToken();
		}

		//build and fill in the zValues array
		double[][] zValues = new double[xValuesNum][yValuesNum];
		for(int i = 0; i < xValuesNum; i++){
			for(int j = 0; j < yValuesNum; j++){
				zValues[i][j] = streamTokenizer.nval;
				streamTokenizer.nextToken();
			}
		}

		JCEditable3dGridDataSource out = new JCEditable3dGridDataSource(null,xValues, yValues, zValues);
		out.setHoleValue(holeValue);
		if(xLabels != null)
			out.setXLabels(xLabels);
		if(yLabels != null)
			out.setYLabels(yLabels);
		return out;
	}

}
