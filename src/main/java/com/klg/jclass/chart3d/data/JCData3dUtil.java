package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.Chart3dDataModel;
import com.klg.jclass.chart3d.Chart3dGridDataModel;
import com.klg.jclass.chart3d.HoleValueChart3dDataModel;
import com.klg.jclass.util.JCNumberUtil;
import com.klg.jclass.util.io.JCParseException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.xml.JCXMLDTDResolver;
import com.klg.jclass.util.xml.JCXMLErrorPrinter;

import java.awt.geom.RectangularShape;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Arrays;

import javax.swing.SwingConstants;
import javax.vecmath.Vector3d;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Provides convenience methods for working with Chart3dGridDataModel.
 */
public class JCData3dUtil
	implements SwingConstants
{
	public static final int DATA_INTERPOLATE_LINEAR = 0;
	public static final int DATA_INTERPOLATE_CUBIC  = 1;

	/**
	* Name of the DTD to use when loading XML data.
	*/
	public static String DATA_DTD_NAME = "JCChart3dData.dtd";

	/**
	* Creates a copy of the given Chart3d grid data model.
	* @param model the model to copy, must not be null
	* @return a new model with the same x and y grids and z values as
	* model
	*/
	public static Chart3dGridDataModel createDataCopy(Chart3dGridDataModel model) {
		// The new data source wraps the model's own arrays, so the clone is what detaches the
		// copy; returning the uncloned source would share storage with model.
		return (Chart3dGridDataModel) (new Base3dGridDataSource(null, model.getXGrid(), model.getYGrid(), model.getZValues())).clone();
	}
	
	/**
	* Copies the x, y and z data from one model to another.
	* @param source the data source to copy data from
	* @param dest the data source to copy data to
	* @exception IllegalArgumentException if the source x and y grid sizes
	* do not match the destination sizes.
	*/
	public static void dataCopy(Chart3dGridDataModel source, Chart3dGridDataModel dest) {
		int sourceSize;
		int destSize;
		
		// sourceSize holds the x length and destSize the y length of the source; both are compared
		// against dest before any array is touched.
		sourceSize = getSizeX(source);
		destSize = getSizeY(source);
		if ((getSizeX(dest) != sourceSize) || (getSizeY(dest) != destSize)) {
			throw new IllegalArgumentException("X and Y array lengths in source"
								+ "and destination must match.");
		}
		
		double [] sourceX = source.getXGrid();
		double [] dstX = dest.getXGrid();
		double [] sourceY = source.getYGrid();
		double [] dstY = dest.getYGrid();
		double [][] sourceZ = source.getZValues();
		double [][] dstZ = dest.getZValues();
		int srcLength = sourceZ.length;
		int dstLength = dstZ.length;
		
		if (srcLength != dstLength) {
			throw new IllegalArgumentException("Z values array lengths must match");
		}
		for(int i = 0; i < srcLength; i ++) {
			if ((sourceZ[i].length != dstZ[i].length)) {
				throw new IllegalArgumentException("Z values array lengths must match");
			}
		}
		// X and y grids are copied into dest's existing arrays, while each z row below gets a
		// freshly allocated array, so dest never shares z rows with source.
		System.arraycopy(sourceX, 0, dstX, 0, sourceSize);
		System.arraycopy(sourceY, 0, dstY, 0, destSize);
		for(int i = 0; i < sourceZ.length; i ++) {
			int length = sourceZ[i].length;
			dstZ[i] = new double[length];
			System.arraycopy(sourceZ[i], 0, dstZ[i], 0, length);
		}
	}

	/**
	* Generates a new model that has been created by shading the given model.
	* The light has a direction specified by azimuth and elevation.
	* If model is a Base3dGridDataSource then the returned model is a clone
	* of model, otherwise a copy of its data.
	* 
	* @see #createShadedDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,com.klg.jclass.chart3d.Chart3dGridDataModel,double,double,double,double) 
	* @param model the model to use as a basis for the light values
	* @param azimuth the direction of the light on the x y plane, in degrees
	* @param elevation the direction of the light on the z axis, in degrees
	* @param ambient the scale applied to all light values (0..1)
	* @param diffuse the light value of surfaces facing away from the light (0..1)
	* @return a new model with the same structure as model's and with
	* light values assigned to it's z values.
	* @exception IllegalArgumentException if model has less than a 2x2 grid
	*/
	public static Chart3dGridDataModel createShadedDataModel(Chart3dGridDataModel model, double azimuth, double elevation, double ambient, double diffuse) {
		Chart3dGridDataModel returnModel;
		if (model instanceof Base3dGridDataSource) {
			returnModel = (Chart3dGridDataModel) ((Base3dGridDataSource)model).clone();
		} else {
			returnModel = createDataCopy(model);
		}
		createShadedDataModel(model, returnModel, azimuth, elevation, ambient, diffuse);
		return returnModel;
	}

	/**
	 * Shades the source model and stores the light values in the destination.
	 * @see #createShadedDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,double,double,double,double)
	 * @param source the model to use as the basis for the light model.
	 * @param dest the model where the shading results will be stored.
	 * Source and dest can be the same model.
	 * @param azimuth the direction of the light on the x y plane, in degrees
	 * @param elevation the direction of the light on the z axis, in degrees
	 * @param ambient the scale applied to all light values (0..1)
	 * @param diffuse the light value of surfaces facing away from the light (0..1)
	 * @exception IllegalArgumentException if the source model does not have
	 * a grid of 2x2 or more.
	 */
	public static void createShadedDataModel(Chart3dGridDataModel source, Chart3dGridDataModel dest, double azimuth, double elevation, double ambient, double diffuse) {
		double hole, dstHole;
		double amb;
		double incident;
		double cosAzimuth;
		double cosElevation;
		double sinElevation;
		double [] xSize;
		double [] ySize;
		double [] sourceX;
		double [] sourceY;
		double [][] sourceZData;
		double [][] dstZData;
		double ldX, ldY, ldZ;
		int size;
		int sizeY;
		Vector3d lightDirection;
		Vector3d normal;

		size = getSizeX(source);
		sizeY = getSizeY(source);
		//One point and there is nothing to shade
		if ((size < 2) || (sizeY < 2)) {
			throw new IllegalArgumentException("Grid size must be atleast 2x2 to construct a shaded model.");
		}

		// The light direction is a unit vector: elevation 0 and azimuth 0 give (1, 0, 0),
		// elevation 90 gives (0, 0, 1).
		elevation = Math.toRadians(elevation);
		azimuth = Math.toRadians(azimuth);
		// Both factors are clamped to 0..1, so out-of-range input is pinned rather than rejected.
		amb = JCNumberUtil.clamp(ambient, 0.0, 1.0);
		diffuse = JCNumberUtil.clamp(diffuse, 0.0, 1.0);
		cosElevation = Math.cos(elevation);
		sinElevation = Math.sin(elevation);
		ldX = cosElevation * Math.cos(azimuth);
		ldY = cosElevation * Math.sin(azimuth);
		ldZ = sinElevation;

		// The share of light that depends on the surface orientation; with diffuse 0.3 a fully lit
		// facet gets 0.3 + 0.7 = 1.0 before ambient scaling.
		incident = 1.0 - diffuse;
		hole = getHoleValue(source);
		dstHole = getHoleValue(dest);

		xSize = new double[size - 1];
		ySize = new double[sizeY - 1];
		// The x and y components are passed swapped into the vector, so ldY is its x component and
		// ldX its y component.
		lightDirection = new Vector3d(ldY, ldX, ldZ);
		normal = new Vector3d();
		sourceX = source.getXGrid();

		// Cell widths between neighbouring grid lines; for x grid {0, 1, 3} this gives {1, 2}.
		for (int i = 0; i < size - 1; i ++) {
			xSize[i] = sourceX[i + 1] - sourceX[i];
		}

		sourceY = source.getYGrid();
		for (int j = 0; j < sizeY - 1; j ++) {
			ySize[j] = sourceY[j + 1] - sourceY[j];
		}

		sourceZData = source.getZValues();
		dstZData = dest.getZValues();

		int xIndex1;
		int xIndex2;
		int yIndex1;
		int yIndex2;

		double dzdx;
		double dzdy;
		double value;
		for (int i = 0; i < size; i ++) {
			/* Map the index to source[i] +/- some neighbor guaranteeing
			 * that xIndex1 and xIndex2 will always be in an array.
			 * What this mean is that at edges they will become somewhat noisy.
			 * The alternative is simply to give up on the edges or the middle.
			 */
			if (i < size - 1) {
				// The last row and column reuse the difference with their lower neighbour, so
				// every point gets a slope from indices inside the array.
				xIndex1 = i;
				xIndex2 = i + 1;
			} else {
				xIndex1 = i - 1;
				xIndex2 = i;
			}
			for (int j = 0; j < sizeY; j++) {
				if (j < sizeY - 1) {
					yIndex1 = j;
					yIndex2 = j + 1;
				} else {
					yIndex1 = j - 1;
					yIndex2 = j;
				}
				// A slope touching a hole is marked with the hole value itself, which the check
				// below turns into a destination hole.
				if ((sourceZData[i][yIndex1] != hole) && (sourceZData[i][yIndex2] != hole)) {
					dzdy = sourceZData[i][yIndex2] - sourceZData[i][yIndex1];
				} else {
					dzdy = hole;
				}

				if ((sourceZData[xIndex1][j] != hole) && (sourceZData[xIndex2][j] != hole)) {
					dzdx = sourceZData[xIndex2][j] - sourceZData[xIndex1][j];
				} else {
					dzdx = hole;
				}

				//Either the slope in x or y is infinite so z must be infinite
				if ((dzdx == hole) || (dzdy == hole)) {
					dstZData[i][j] = dstHole;
					continue;
				}

				/*
				* The surface normal of the grid cell is built from the
				* slopes in x and y and the size of the cell. Dotting the
				* unit normal with lightDirection yields the brightest
				* light where the surface faces the light.
				*/
				value = diffuse;
				// With diffuse of 1.0 every non-hole point gets the same value, so the normal is
				// not needed.
				if (diffuse < 1.0) {
					// Cross product of the cell edge vectors (xSize, 0, dzdx) and (0, ySize,
					// dzdy), which points away from the surface on its upper side.
					normal.set(-ySize[yIndex1] * dzdx, - xSize[xIndex1] * dzdy, xSize[xIndex1] * ySize[yIndex1]);
					// Facets facing away from the light keep only the diffuse value; the normal is
					// normalised only when it will be used.
					if (normal.dot(lightDirection) > 0.0) {
						normal.scale(1.0/normal.length());
						value += incident * normal.dot(lightDirection);
					}
				}

				// Ambient scales the final value, so with ambient 0 every non-hole point becomes
				// 0.
				dstZData[i][j] = value * amb;
			}
		}
	}

	/**
	* Generates a new model created by applying an inverse weighted average
	* smoothing filter to the source model. Each point is combined with
	* its neighbouring points; the smoothing weight is the share kept by
	* the point itself, so a weight of 1 leaves the data unchanged.
	* If source is a Base3dGridDataSource then the returned model is a clone
	* of source, otherwise a copy of its data.
	*
	* @see #createSmoothedDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,com.klg.jclass.chart3d.Chart3dGridDataModel,double)
	* @param source source data source to filter
	* @param smoothingWeight the smoothing weight to apply (0..1]
	* @exception IllegalArgumentException if the source model does not have a grid
 	* that is at least 2x2
	*
	*/
	public static Chart3dGridDataModel createSmoothedDataModel(Chart3dGridDataModel source, double smoothingWeight) {
		Chart3dGridDataModel returnModel;
		if (source instanceof Base3dGridDataSource) {
			returnModel = (Chart3dGridDataModel) ((Base3dGridDataSource)source).clone();
		} else {
			returnModel = createDataCopy(source);
		}
		createSmoothedDataModel(source, returnModel, smoothingWeight);
		return returnModel;
	}
	/**
	 * Smoothes over the source model and returns it in the destination.
	 * @see #createSmoothedDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,double)
	 * @param source the source data model to smooth over
	 * @param dest the destination data model for the results. Source and dest can be
	 * the same data model, in which case the operations are done in place.
	 * @param smoothingWeight the smoothing weight to apply (0..1]
	 * @exception IllegalArgumentException if the source model does not have a grid
	 * that is at least 2x2
	 */
	public static void createSmoothedDataModel(Chart3dGridDataModel source, Chart3dGridDataModel dest, double smoothingWeight) {
		double hole;
		double holeDst;
		double weight;
		int sizeX;
		int sizeY;
		double [] sourceX;
		double [] sourceY;
		double [] holeX;
		double [] holeY;
		double [] holeZ;
		double [][] sourceZData;
		double [][] dstZData;

		sizeX = getSizeX(source);
		sizeY = getSizeY(source);
		//One point and there is nothing to smooth
		if ((sizeX < 2) || (sizeY < 2)) {
			throw new IllegalArgumentException("Grid size must be atleast 2x2 to construct a weighted average model.");
		}
		// A weight of 1 means each point keeps all of its own value, so the data is copied
		// unchanged and no averaging is done.
		weight = JCNumberUtil.clamp(smoothingWeight, 0, 1);

		if (weight == 1.0) {
			dataCopy(source, dest);
			return;
		}

		hole = getHoleValue(source);
		holeDst = getHoleValue(dest);

		sourceX = source.getXGrid();
		sourceY = source.getYGrid();
		// Squared spacing between neighbouring grid lines, used as the distance of each neighbour;
		// spacing 2 gives 4.
		holeX = new double[sizeX - 1];
		holeY = new double[sizeY - 1];
		holeZ = new double[9];
		double [] unpackHoleZ = new double[9];
		sourceZData = source.getZValues();
		dstZData = dest.getZValues();
		for (int i = 0; i < sizeX - 1 ; i++) {
			double distance;
			distance = (sourceX[i + 1] - sourceX[i]);
			holeX[i] = distance * distance;
		}
		for (int i = 0; i < sizeY - 1; i ++) {
			double distance;
			distance = sourceY[i + 1] - sourceY[i];
			holeY[i] = distance * distance;
		}
		/*
		* Replaces each point with the weighted average of it and its neighbours.
		*/
		for (int i = 0; i < sizeX ; i ++) {
			for (int j = 0; j < sizeY; j ++) {
				double centerDst;
				int compactIndex;

				// Hole points stay holes in dest, written with dest's hole value, which may differ
				// from source's.
				if (sourceZData[i][j] == hole) {
					dstZData[i][j] = holeDst;
					continue;
				}

				//Clear out the last hole data
				Arrays.fill(holeZ, 0.0);
				Arrays.fill(unpackHoleZ, 0.0);
				compactIndex = 0;

				//Find neighbours
				if (i > 0) {
					compactIndex |= 7;
					holeZ[7] = holeX[i - 1];
					unpackHoleZ[7] = sourceZData[i - 1][j];
				}
				if (i < sizeX - 1) {
					compactIndex |= 3;
					holeZ[3] = holeX[i];
					unpackHoleZ[3] = sourceZData[i + 1][j];
				}
				if (j > 0) {
					compactIndex |= 5;
					holeZ[5] = holeY[j - 1];
					unpackHoleZ[5] = sourceZData[i][j - 1];
				}
				if (j < sizeY - 1) {
					compactIndex |= 1;
					holeZ[1] = holeY[j];
					unpackHoleZ[1] = sourceZData[i][j + 1];
				}

				//Find Diagonal neighbours
				if ((i < sizeX - 1) && (j < sizeY - 1)) {
					holeZ[2] = holeZ[1] + holeZ[3];
					unpackHoleZ[2] = sourceZData[i + 1][j + 1];
				}
				if ((i > 0) && (j < sizeY - 1)) {
					holeZ[8] = holeZ[1] + holeZ[7];
					unpackHoleZ[8] = sourceZData[i - 1][j + 1];
				}
				if ((i < sizeX - 1) && (j > 0)) {
					holeZ[4] = holeZ[5] + holeZ[3];
					unpackHoleZ[4] = sourceZData[i + 1][j - 1];
				}
				if ((i > 0) && (j > 0)) {
					holeZ[6] = holeZ[5] + holeZ[7];
					unpackHoleZ[6] = sourceZData[i - 1][j - 1];
				}
				unpackHoleZ[0] = sourceZData[i][j];
				// Reads from source while writing to dest, so when both are the same model, later
				// points see already smoothed neighbours.
				dstZData[i][j] = computeInverseWeightedAverage(unpackHoleZ, holeZ, weight, 0, hole);
			}
		}
	}

	/**
	 * Combines z[index], weighted by smoothingWeight, with the other entries. Sum is taken over
	 * the inverse distances of the other non-hole entries; with none, z[index] is returned.
	 */
	public static double computeInverseWeightedAverage(double [] z, double [] dz, double smoothingWeight, int index, double nullHoleValue) {
		double weight;
		double sum;
		double value;
		double reFactor;

		weight = (1.0 - smoothingWeight);
		sum = 0.0;
		value = 0.0;
		for (int i = z.length - 1; i >= 0; i--) {
			if ((i != index) && (z[i] != nullHoleValue) && (dz[i] > 0.0)) {
				sum += 1.0 / dz[i];
			}
		}
		if (sum == 0.0) {
			return z[index];
		}
		reFactor = weight /sum;

		for (int i = z.length - 1; i >= 0; i--) {
			if (i == index) {
				value += smoothingWeight * z[index];
			} else {
				if ((z[i] != nullHoleValue) && (dz[i] > 0.0)) {
					value += z[i] * reFactor / dz[i];
				}
			}
		}
		return value;
	}

	/**
	 * Returns the index of the first bound at or above val, or -1 when val is outside the bounds.
	 * A value equal to the first bound returns 1, so callers can always read index - 1 and index.
	 * The bounds must be sorted ascending for the binary search.
	 */
	public static int findInsertionIndex(double val, double [] bounds) {
		int index;
		int last;
		last = bounds.length - 1;

		//End cases
		if (val <= bounds[0]) {
			if (val == bounds[0]) {
				return 1;
			} else {
				return -1;
			}
		}
		if (val >= bounds[last]) {
			if (val == bounds[last]) {
				return last;
			} else {
				return -1;
			}
		}


		index = Arrays.binarySearch(bounds, val);
		//element is not in the array
		if (index < 0) {
			// binarySearch encodes a missing value as -(insertion point) - 1; for {0, 1, 3} and 2
			// it returns -3, decoded here to 2.
			index = - (index + 1);
		}
		return index;
	}

	/**
	 * Like the two-argument form, but only the first size entries of bounds count as valid, so an
	 * index at or past size is treated as outside.
	 */
	public static int findInsertionIndex( double val, double [] bounds, int size) {
		int index;

		index = findInsertionIndex(val, bounds);
		if (index >= size) {
			index = - 1;
		}
		return index;
	}

	/**
	* Creates an array of linear coefficents for hopping between the
	* points on the spline.
	* @param x the x values of the spline
	* @param y the y values of the spline
	* @param a1 the result array of interesects between points
	* @param a2 the result array of slopes of the curve
	* at the x[i] points
	* @param n the number of points in the spline
	*/
	public static void createLinearSplineCoefficients(double [] x, double [] y, double [] a1, double [] a2, int n) {
		// For n points this fills n - 1 segments; a1 is the start value and a2 the slope,
		// evaluated on the offset from x[i].
		for (int i = 0; i < n - 1; i ++) {
			a1[i] = y[i];
			a2[i] = (y[i +1] - y[i]) / (x[i + 1] - x[i]);
		}
	}

	/**
	 * Needs at least three points, since both end slopes are estimated from three points each.
	 * After n-- it uses n as the last index, and on return a1..a4 hold per-segment polynomial
	 * coefficients in the offset from x[i].
	 */
	public static void createCubicSplineCoefficients( double [] x, double [] y, double [] a1, double [] a2, double [] a3, double [] a4, int n) {
		double x1;
		double x2;
		double w;

		n--;
		// first points
		a1[0] = y[0];
		a2[0] = estimateInitialSlopeOfCurve(x[0], y[0], x[1], y[1], x[2], y[2]);
		a3[0] = 0.0;
		a4[0] = 1.0;
		// last point
		a2[n] = estimateInitialSlopeOfCurve(x[n], y[n], x[n - 1], y[n - 1], x[n - 2], y[n- 2]);

		//starting from 1, fill the intercepts, interval widths and divided differences
		for (int i = 1; i <= n; i++) {
			a1[i] = y[i];
			a3[i] = x[i] - x[i - 1];
			a4[i] = (y[i] - y[i - 1]) / a3[i];
		}

		//upper-lower triangular factorization
		for (int i = 1; i < n; i++) {
			// Overwrites a4 and a2 in place with the tridiagonal system for the interior slopes,
			// so the loop order of the following passes matters.
			x1 = 3.0 * ( a3[i] * a4[i + 1] + a3[i + 1] * a4[i]);
			a4[i] = 2.0 * (a3[i] + a3[i + 1]);
			a2[i] = x1;
		}
		for (int i = 1; i < n; i++) {
			x1 = -a3[i + 1] / a4[i - 1];
			a4[i] += x1 * a3[i - 1];
			a2[i] += x1 * a2[i - 1];
		}

		//backward lower-triangular solve
		for (int i = n - 1; i > 0; i --) {
			// Back substitution runs from the high end, because each slope needs the already
			// solved slope to its right.
			a2[i] = (a2[i] - a3[i] * a2[i + 1]) / a4[i];
		}

		//newton divided differences for polynomial coefficients
		for (int i = 0; i < n; i++) {
			x1 = x[i + 1] - x[i];
			x2 = (y[i + 1] - y[i]) / x1;
			// From end slopes and the secant slope x2 the segment becomes a1 + a2*t + a3*t^2 +
			// a4*t^3, matching both end values and end slopes.
			w = a2[i] + a2[i + 1] - 2.0 * x2;
			a3[i] = (x2 - a2[i] - w) / x1;
			a4[i] = w / (x1 * x1);
		}
	}

	/**
	 * Horner form; x is the offset from the segment start, not the absolute position.
	 */
	public static double evaluateCubicSpline(double x, double a1, double a2, double a3, double a4) {

		return a1 + x * (a2 + x * (a3 + x *a4));
	}

	public static double evaluateLinearSpline(double x, double a1, double a2) {
		return a1 + a2 * x;
	}

	/**
	 * Slope at x0 from a parabola through the three points; for (0,0), (1,1), (2,4) it gives 0.
	 */
	public static double estimateInitialSlopeOfCurve(double x0, double y0, double x1, double y1, double x2, double y2) {
		double value;

		value = (y1 - y0) / (x1 - x0);
		value = value + (((y2 - y1) / (x2 - x1) - value) / (x2 - x0)) * (x0 - x1);

		return value;
	}

	/**
	* Sample the source data and create a linear model of it.
	* @see #createCubicSampledDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,java.awt.geom.RectangularShape,int,int)
	* @param source the source data
	* @param bounds the bounds of the sample
	* @param sizeX the new x grid size
	* @param sizeY the new y grid size
	*/
	public static Chart3dGridDataModel createLinearSampledDataModel(Chart3dGridDataModel source, RectangularShape bounds, int sizeX, int sizeY) {
		return createSampledDataModel(source, bounds, sizeX, sizeY, DATA_INTERPOLATE_LINEAR);
	}

	/**
	* Sample the source data and create a linear model of it.
	* @param source the source data model
	* @see #createCubicSampledDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,double[],double[])
	* @param xGrid the new x grid
	* @param yGrid the new y grid
	* @return the data model.
	* @exception IllegalArgumentException if source does not have a grid size
	* of at least 2x2.
	*/
	public static Chart3dGridDataModel createLinearSampledDataModel(Chart3dGridDataModel source, double [] xGrid, double [] yGrid) {
		return createSampledDataModel(source, xGrid, yGrid, DATA_INTERPOLATE_LINEAR);
	}

	/**
	* Sample the source data and create a new data source of it.
	* Attempts to create the new data source with a cubic spline interpolation.
	* @see #createLinearSampledDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,double[],double[])
	* @param source the source data model
	* @param xGrid the new x grid
	* @param yGrid the new y grid
	* @return the data model
	* @exception IllegalArgumentException if source does not have a grid size of
	* atleast 2x2.
	*/
	public static Chart3dGridDataModel createCubicSampledDataModel(Chart3dGridDataModel source, double [] xGrid, double [] yGrid) {
		return createSampledDataModel(source, xGrid, yGrid, DATA_INTERPOLATE_CUBIC);
	}

	/**
	* Sample the source data and create a new model of it.
	* Attempts to create the new data source with a cubic spline interpolation.
	* @see #createLinearSampledDataModel(com.klg.jclass.chart3d.Chart3dGridDataModel,java.awt.geom.RectangularShape,int,int)
	* @param source the source data
	* @param sizeX the new x grid size
	* @param sizeY the new y grid size
	* @param bounds the bounds of the sample
	*/
	public static Chart3dGridDataModel createCubicSampledDataModel(Chart3dGridDataModel source, RectangularShape bounds, int sizeX, int sizeY) {
		return createSampledDataModel(source, bounds, sizeX, sizeY, DATA_INTERPOLATE_CUBIC);
	}

	private static Chart3dGridDataModel createSampledDataModel(Chart3dGridDataModel source, RectangularShape bounds, int sizeX, int sizeY, int type) {
		double xStep;
		double yStep;
		double xStart;
		double yStart;
		double xEnd;
		double yEnd;
		double [] xPoints;
		double [] yPoints;

		xStart = bounds.getMinX();
		xEnd = bounds.getMaxX();
		yStart = bounds.getMinY();
		yEnd = bounds.getMaxY();
		// sizeX of 1 divides by zero here; sizeX of 5 over 0..8 gives step 2 and points 0, 2, 4,
		// 6, 8.
		xStep = (xEnd - xStart) / (sizeX - 1);
		yStep = (yEnd - yStart) / (sizeY - 1);
		xPoints = new double[sizeX];
		yPoints = new double[sizeY];
		for (int i = 0; i < sizeX; i ++) {
			 xPoints[i] = xStart + i * xStep;
		}
		for (int i = 0; i < sizeY; i ++) {
			yPoints[i] = yStart + i * yStep;
		}
		return createSampledDataModel(source, xPoints, yPoints, type);
	}

	private static Chart3dGridDataModel createSampledDataModel(Chart3dGridDataModel source, double [] xGrid, double [] yGrid, int type) {
		double [][] sampledZ;
		double hole;

		if ((getSizeX(source) < 2) || (getSizeY(source) < 2)) {
			throw new IllegalArgumentException("The source data must "
						+ "have atleast 2x2 data values to interpolate.");
		}

		if ((xGrid.length < 2) || (yGrid.length < 2)) {
			throw new IllegalArgumentException("Sample size must be "
						+ "atleast 2x2 to create a sampled data model.");
		}
		hole = getHoleValue(source);

		//An axis with only two points can only be interpolated linearly
		int xType = (getSizeX(source) == 2) ? DATA_INTERPOLATE_LINEAR : type;
		sampledZ = createSampleData(source.getXGrid(), source.getYGrid(), source.getZValues(), hole, false, xGrid, xType);

		int yType = (getSizeY(source) == 2) ? DATA_INTERPOLATE_LINEAR : type;
		sampledZ = createSampleData(xGrid, source.getYGrid(), sampledZ, hole, true, yGrid, yType);
		Base3dGridDataSource model;
		model = new Base3dGridDataSource(null, xGrid, yGrid, sampledZ);
		model.setHoleValue(hole);
		return model;
	}

	/**
	 * Resample the source along either the x or y axis in the direction of the specified axis.
	 * @see #createSampledDataModel(Chart3dGridDataModel,RectangularShape,int,int,int)
	 * @param xGrid the x grid of the source
	 * @param yGrid the y grid of the source
	 * @param source the source data to resample
	 * @param hole the value used to flag a location as being unsampled.
	 * @param changeY if true then the source is resampled along the y axis using newAxis as the
	 * new y values in its grid. The returned grid size is xGrid.length by newAxis.length.
	 * If false then the source is resampled along the x axis using newAxis as  the
	 * new x values. In this case the returned grid size is newAxis.length by yGrid.length
	 * @param newAxis will be used to define the new set of breakpoints in the data.
	 * @param type the type of interpolation to use (DATA_INTERPOLATE_LINEAR or DATA_INTERPOLATE_CUBIC)
	 * @return the new sampled data
	 */
	private static double [][] createSampleData(double [] xGrid, double [] yGrid, double [][] source, double hole, boolean changeY, double [] newAxis, int type) {
		double sampleZ;
		int xIndex = 0;
		int yIndex = 0;
		int newSize;
		int maxInterval;
		boolean useSpline;
		double [] axis;
		double [] orthoAxis;
		double [] xPoints;
		double [] yPoints;
		double [] a1;
		double [] a2;
		double [] a3;
		double [] a4;
		double [][] sampleData;

		useSpline = (type == DATA_INTERPOLATE_CUBIC);
		newSize = newAxis.length;

		if (changeY) {
			axis = yGrid;
			orthoAxis = xGrid;
		} else {
			axis = xGrid;
			orthoAxis = yGrid;
		}

		// Scratch arrays sized for the whole axis hold only the non-hole points of one line; index
		// counts how many are valid.
		maxInterval = axis.length;
		xPoints = new double[maxInterval];
		yPoints = new double[maxInterval];
		a1 = new double[maxInterval];
		a2 = new double[maxInterval];
		a3  = null;
		a4 = null;

		if (useSpline) {
			a3 = new double[maxInterval];
			a4 = new double[maxInterval];
		}

		if (changeY) {
			sampleData = new double[xGrid.length][newSize];
		} else {
			sampleData = new double[newSize][yGrid.length];
		}

		int size = orthoAxis.length;
		/* Grids are data structured in rows so for y sampling we to go
		 * across the x dimension and under y.
		 * For x sampling go under x and across y.
		 */
		for (int i = 0; i < size; i ++) {
			int index = 0;

			if (changeY) {
				xIndex = i;
			} else {
				yIndex = i;
			}

			/* Collect the known (non hole) values along the axis.
			 * A cubic spline needs at least 3 known values on the axis,
			 * otherwise linear interpolation is used.
			 *
			 * Through the use of the if..else ladder, useSpline will be false
			 * for the ortho axis, iff the number of known value on that axis is two.
			 */
			for (int j = 0; j < maxInterval; j ++) {
				//Reset to the requested interpolation
				useSpline = (type == DATA_INTERPOLATE_CUBIC);
				if (changeY) {
					yIndex = j;
				} else {
					xIndex = j;
				}
				sampleZ = source[xIndex][yIndex];
				if (sampleZ != hole) {
					xPoints[index] = axis[j];
					yPoints[index]  = sampleZ;
					index++;
				}
			}

			//If no more than 2 point then it has to be linear
			if ((index > 2) && useSpline) {
				createCubicSplineCoefficients(xPoints, yPoints, a1, a2, a3, a4, index);
			}else if ((!useSpline && (index >= 2)) || (index == 2)) {
				useSpline = false;
				createLinearSplineCoefficients(xPoints, yPoints, a1, a2, index);
			}

			for (int j = 0; j < newSize; j++) {
				double value;
				double xValue;
				int insertion;

				if (changeY) {
					yIndex = j;
				} else {
					xIndex = j;
				}

				xValue = newAxis[j];
				// no data
				insertion = findInsertionIndex(xValue, axis);
				// Samples outside the source axis, or in an interval with a hole at either end,
				// become holes instead of bridging the gap.
				if (insertion < 0) {
					value = hole;
				} else if (changeY && ((source[xIndex][insertion - 1] == hole) || (source[xIndex][insertion] == hole))) {
					value = hole;
				} else if (!changeY && ((source[insertion - 1][yIndex] == hole) || (source[insertion][yIndex] == hole))) {
					value = hole;
				} else {
					// The search is repeated on the compacted non-hole points, and the result is
					// decremented so it selects the segment starting below xValue.
					insertion = findInsertionIndex(xValue, xPoints, index);
					if (insertion < 0) {
						value = hole;
					} else {
						insertion--;
						xValue -=  xPoints[insertion];
						if (useSpline) {
							value = evaluateCubicSpline(xValue, a1[insertion], a2[insertion], a3[insertion], a4[insertion]);
						} else {
							value = evaluateLinearSpline(xValue, a1[insertion], a2[insertion]);
						}
					}
				}
				sampleData[xIndex][yIndex] = value;
			}
		}
		return sampleData;
	}

	/**
	* Returns the hole value of this data source.
	* @param data the data source to get the hole Value of
	* @return if the data model is a HoleValueChart3dDataModel
	* then its hole value is returned otherwise it's
	* Double.MAX_VALUE.
	*/
	public static double getHoleValue(Chart3dDataModel data) {
		// Models without a hole value use Double.MAX_VALUE, so no ordinary data value is treated
		// as a hole.
		if (data instanceof HoleValueChart3dDataModel) {
			return ((HoleValueChart3dDataModel)data).getHoleValue();
		} else {
			return Double.MAX_VALUE;
		}
	}

	public static int getSizeX(Chart3dGridDataModel data) {
		if (data.getXGrid() != null) {
			return data.getXGrid().length;
		}
		return 0;
	}

	public static int getSizeY(Chart3dGridDataModel data) {
		if (data.getYGrid() != null) {
			return data.getYGrid().length;
		}
		return 0;
	}

	/**
	 * Returns a new Base3d data source from XML.
	 * Accepts an InputSource, File, file path String, URL, InputStream,
	 * and Reader.
	 * @param input an InputSource, file path, URL, File, InputStream or Reader
	 * @param props the load properties.
	 * @param validate if true validate the XML input.
	 * This will fail if document validation is not supported.
	 * @param source the data source passed to the XML data handler
	 * @return the datasource represented by the XML.
	 * @exception IOException if the XML input cannot be parsed
	 */
	public static Base3dDataSource createXMLDataSource(Object input, LoadProperties props, boolean validate, Base3dDataSource source) throws IOException {
		InputSource src = null;
		XMLReader xr;
		InputStream dataStream = null;
		boolean inputIsStream = false;
		
		// File, path and URL inputs open a stream that is closed in the finally block; InputStream
		// and Reader inputs are left open for the caller.
		if (input == null) {
			throw new JCParseException("Cannot parse null object");
		}
		
		if (input instanceof InputSource) {
			src = (InputSource)input;
		}
		
		if (input instanceof File) {
			File file = (File)input;
			dataStream = new FileInputStream(file);
			inputIsStream = true;
			src = new InputSource(dataStream);
		} else if (input instanceof String) {
			dataStream = new FileInputStream((String)input);
			inputIsStream = true;
			src = new InputSource(dataStream);
		} else if (input instanceof URL) {
			dataStream = ((URL)input).openStream();
			inputIsStream = true;
			src = new InputSource(dataStream);
		} else if (input instanceof InputStream) {
			src = new InputSource((InputStream)input);
		} else if (input instanceof Reader) {
			src = new InputSource((Reader)input);
		}
		
		if (src == null) {
			throw new JCParseException("Input source is not one of InputSource, File, String, URL, InputStream, or Reader");
		}
		
		// A system id is set whenever the source lacks one, so relative entity references have a
		// base; without props the empty id does not point to a real location.
		if (src.getSystemId() == null) {
			if (props != null) {
				src.setSystemId(props.getLocalEntitySystemId());
			} else {
				//props can be null, so make src's systemId non-null, though it will not point to the right place
				src.setSystemId("");
			}
		}

		/* first create the parser factory */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setValidating(validate);
		
		final XML3dDataHandler xml = new XML3dDataHandler(source);
		
		/* now parse the document */
		try {
			xr = spf.newSAXParser().getXMLReader();
			//do not resolve external general entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setContentHandler(xml);

			ErrorHandler eh = null;
			if (props != null) {
				eh = props.getXmlErrorHandler();
			}
			if (eh == null) {
				eh = new JCXMLErrorPrinter();
			}

			xr.setErrorHandler(eh);
			// The DTD is looked up through the handler's class, so validation finds it by
			// DATA_DTD_NAME.
			JCXMLDTDResolver er = new JCXMLDTDResolver(DATA_DTD_NAME, xml.getClass());
			xr.setEntityResolver(er);
			xr.parse(src);
		}catch(SAXException e) {
			throw new JCParseException(e.getMessage(), e);
		}catch(ParserConfigurationException e) {
			throw new JCParseException(e.getMessage(), e);
		}finally {
			if (inputIsStream) {
				dataStream.close();
			}
		}
		return xml.getDataSource();
	}
}
