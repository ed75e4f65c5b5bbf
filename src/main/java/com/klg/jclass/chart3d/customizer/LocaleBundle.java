/*
 * Holds the string keys the customizer passes to Chart3dPropertyEditor.getLocalizedString.
 * AlignmentComboBox, for example, passes STRING_TOP, STRING_LEFT and related keys and shows the
 * results as its entries. STRING_ constants hold short English words and phrases, and ERROR_
 * constants hold phrases naming error conditions. Every member is a public static final String set
 * from a literal, so each is a compile-time constant that Java copies into any class that refers
 * to it. After changing a value, recompile those callers as well as this class.
 */
package com.klg.jclass.chart3d.customizer;

public class LocaleBundle {
    /**
     * Constant names and their text do not always match word for word: STRING_ZONE_CONTOUR holds
     * Contour, STRING_HORIZ_STRIPE holds Horizontal Stripe and ERROR_IMAGE_LOAD holds Error
     * Loading Image File. Search by constant name, not by text.
     */
    public static final String STRING_BATCHED = "Batched";
    public static final String STRING_DOUBLE_BUFFERED = "Double Buffered";
    public static final String STRING_COLOR = "Color";
    public static final String STRING_BAR_COLOR = "Bar Color";
    /**
     * STRING_LOAD holds only Load; STRING_LOAD_DATA, STRING_LOAD_IMAGE and the elevation and zone
     * load keys further down are separate constants with longer text.
     */
    public static final String STRING_LOAD = "Load";
    public static final String STRING_SAVE = "Save";
    public static final String STRING_APPLY = "Apply";
    /**
     * Keys for axis annotation: axis, data view, annotation method and origin, then values, data
     * labels and value labels.
     */
    public static final String STRING_AXIS = "Axis";
    public static final String STRING_DATA_VIEW = "Data View";
    public static final String STRING_ANNO_METHOD = "Anno Method";
    public static final String STRING_ORIGIN = "Origin";
    public static final String STRING_VALUES = "Values";
    public static final String STRING_DATA_LABELS = "Data Labels";
    public static final String STRING_VALUE_LABELS = "Value Labels";
    /**
     * Min and Max pair up for ranges; Default is a single word, separate from the longer
     * STRING_USE_DEFAULT_LEVELS.
     */
    public static final String STRING_MIN = "Min";
    public static final String STRING_MAX = "Max";
    public static final String STRING_DEFAULT = "Default";
    /**
     * One key per coordinate plane, each text naming two axes followed by Plane.
     */
    public static final String STRING_XY_PLANE = "XY Plane";
    public static final String STRING_XZ_PLANE = "XZ Plane";
    public static final String STRING_YZ_PLANE = "YZ Plane";
    /**
     * Keys for editing a list, Add, Insert, Remove and Edit, followed by the Value and Label keys.
     */
    public static final String STRING_ADD = "Add";
    public static final String STRING_INSERT = "Insert";
    public static final String STRING_REMOVE = "Remove";
    public static final String STRING_EDIT = "Edit";
    public static final String STRING_VALUE = "Value";
    public static final String STRING_LABEL = "Label";
    /**
     * Surface, Bar and Scatter share their words with ChartAreaSurfaceEditor, ChartAreaBarEditor
     * and ChartAreaScatterEditor, which ChartAreaEditor lists as its children.
     */
    public static final String STRING_CHART_TYPE = "Chart Type";
    public static final String STRING_SURFACE = "Surface";
    public static final String STRING_BAR = "Bar";
    public static final String STRING_SCATTER = "Scatter";
    /**
     * Contoured and Contours are two distinct keys, and neither is STRING_ZONE_CONTOUR, whose text
     * is Contour.
     */
    public static final String STRING_CONTOURED = "Contoured";
    public static final String STRING_CONTOURS = "Contours";
    public static final String STRING_ZONED = "Zoned";
    public static final String STRING_MESHED = "Meshed";
    public static final String STRING_SHADED = "Shaded";
    public static final String STRING_TRANSPARENT = "Transparent";
    /**
     * The zone-method key comes first, then its three method names: contour, cell average and cell
     * corner.
     */
    public static final String STRING_ZONE_METHOD = "Zone Method";
    public static final String STRING_ZONE_CONTOUR = "Contour";
    public static final String STRING_ZONE_CELL_AVERAGE = "Cell Average";
    public static final String STRING_ZONE_CELL_CORNER = "Cell Corner";
    /**
     * Top and bottom color keys, one pair for meshed drawing and one for shaded drawing.
     */
    public static final String STRING_MESH_TOP_COLOR = "Mesh Top Color";
    public static final String STRING_MESH_BOTTOM_COLOR = "Mesh Bottom Color";
    public static final String STRING_SHADED_TOP_COLOR = "Shaded Top Color";
    public static final String STRING_SHADED_BOTTOM_COLOR = "Shaded Bottom Color";
    /**
     * Single letters for each axis, then the same axes with Axis appended.
     */
    public static final String STRING_X = "X";
    public static final String STRING_Y = "Y";
    public static final String STRING_Z = "Z";
    public static final String STRING_X_AXIS = "X Axis";
    public static final String STRING_Y_AXIS = "Y Axis";
    public static final String STRING_Z_AXIS = "Z Axis";
    /**
     * Limits, then width and height.
     */
    public static final String STRING_LIMITS = "Limits";
    public static final String STRING_WIDTH = "Width";
    public static final String STRING_HEIGHT = "Height";
    /**
     * One scale key per axis, then Normalized, then the generic Scale.
     */
    public static final String STRING_X_SCALE = "X Scale";
    public static final String STRING_Y_SCALE = "Y Scale";
    public static final String STRING_Z_SCALE = "Z Scale";
    public static final String STRING_NORMALIZED = "Normalized";
    public static final String STRING_SCALE = "Scale";
    /**
     * Horizontal and vertical shift keys.
     */
    public static final String STRING_HORIZONTAL_SHIFT = "Horizontal Shift";
    public static final String STRING_VERTICAL_SHIFT = "Vertical Shift";
    /**
     * The text is Ok, not OK; STRING_CANCEL sits much further down the list.
     */
    public static final String STRING_OK = "Ok";
    /**
     * Perspective, then one rotation key per axis.
     */
    public static final String STRING_PERSPECTIVE = "Perspective";
    public static final String STRING_X_ROTATION = "X Rotation";
    public static final String STRING_Y_ROTATION = "Y Rotation";
    public static final String STRING_Z_ROTATION = "Z Rotation";
    /**
     * Background and foreground color keys.
     */
    public static final String STRING_BACKGROUND = "Background";
    public static final String STRING_FOREGROUND = "Foreground";
    /**
     * STRING_ERROR holds only the word Error; the specific messages are the ERROR_ constants at
     * the end.
     */
    public static final String STRING_ERROR = "Error";
    /**
     * Several texts here equal the nameKey literals of editors: Chart 3D in ControlEditor, Chart
     * Area in ChartAreaEditor and Plot Cube in PlotCubeEditor. Legend, Ceiling, Floor and
     * Projection further down match in the same way. Those editors spell their literals themselves
     * rather than use these constants, so editing one side does not change the other.
     */
    public static final String STRING_CHART_3D = "Chart 3D";
    public static final String STRING_AXES = "Axes";
    public static final String STRING_CHART_GROUPS = "Chart Groups";
    public static final String STRING_CHART_AREA = "Chart Area";
    public static final String STRING_PLOT_CUBE = "Plot Cube";
    public static final String STRING_VIEW_3D = "View 3D";
    public static final String STRING_GENERAL = "General";
    /**
     * Border, Interior and About share words with ControlBorderEditor, ControlInteriorEditor and
     * ControlAboutEditor, and Border and Interior also with LegendBorderEditor and
     * LegendInteriorEditor.
     */
    public static final String STRING_BORDER = "Border";
    public static final String STRING_INTERIOR = "Interior";
    public static final String STRING_IMAGE = "Image";
    public static final String STRING_ABOUT = "About";
    /**
     * Title, then two grid keys, one for grid lines and one for grid style.
     */
    public static final String STRING_TITLE = "Title";
    public static final String STRING_GRID_LINES = "Grid Lines";
    public static final String STRING_GRID_STYLE = "Grid Style";
    public static final String STRING_LEGEND = "Legend";
    /**
     * Font and Data are single-word keys, separate from STRING_ANNO_FONT and the longer data keys.
     */
    public static final String STRING_FONT = "Font";
    public static final String STRING_DATA = "Data";
    public static final String STRING_GRID_COLORS = "Grid Colors";
    public static final String STRING_LABELS = "Labels";
    /**
     * Elevation, Internet and Location keys; Location shares its word with ChartAreaLocationEditor
     * and LegendLocationEditor.
     */
    public static final String STRING_ELEVATION = "Elevation";
    public static final String STRING_INTERNET = "Internet";
    public static final String STRING_LOCATION = "Location";
    /**
     * Ceiling and Floor equal the nameKey literals of PlotCubeCeilingEditor and
     * PlotCubeFloorEditor. Viewport shares its word with PlotCubeViewportEditor.
     */
    public static final String STRING_CEILING = "Ceiling";
    public static final String STRING_FLOOR = "Floor";
    public static final String STRING_VIEWPORT = "Viewport";
    /**
     * Solid, then one mesh key and one mesh-filter key for each of X and Y.
     */
    public static final String STRING_SOLID = "Solid";
    public static final String STRING_X_MESH = "X Mesh";
    public static final String STRING_Y_MESH = "Y Mesh";
    public static final String STRING_X_MESH_FILTER = "X Mesh Filter";
    public static final String STRING_Y_MESH_FILTER = "Y Mesh Filter";
    /**
     * Drop lines, fixed and histogram, followed by per-axis format and spacing keys for X and Y.
     */
    public static final String STRING_DROP_LINES = "Drop Lines";
    public static final String STRING_FIXED = "Fixed";
    public static final String STRING_HISTOGRAM = "Histogram";
    public static final String STRING_X_FORMAT = "X Format";
    public static final String STRING_Y_FORMAT = "Y Format";
    public static final String STRING_X_SPACING = "X Spacing";
    public static final String STRING_Y_SPACING = "Y Spacing";
    /**
     * Eight compass directions. The compound texts contain a space, as in North East, while their
     * constant names do not.
     */
    public static final String STRING_NORTH = "North";
    public static final String STRING_SOUTH = "South";
    public static final String STRING_EAST = "East";
    public static final String STRING_WEST = "West";
    public static final String STRING_NORTHEAST = "North East";
    public static final String STRING_NORTHWEST = "North West";
    public static final String STRING_SOUTHEAST = "South East";
    public static final String STRING_SOUTHWEST = "South West";
    /**
     * Text keys for anchor and orientation. They are unrelated to the int HORIZONTAL and VERTICAL
     * constants in AlignmentComboBox.
     */
    public static final String STRING_ANCHOR = "Anchor";
    public static final String STRING_ORIENTATION = "Orientation";
    public static final String STRING_VERTICAL = "Vertical";
    public static final String STRING_HORIZONTAL = "Horizontal";
    /**
     * Visible and Opaque, then Cancel, the counterpart of STRING_OK.
     */
    public static final String STRING_VISIBLE = "Visible";
    public static final String STRING_OPAQUE = "Opaque";
    public static final String STRING_CANCEL = "Cancel";
    /**
     * Contour-level keys: use default levels, set levels, contour levels and levels.
     */
    public static final String STRING_USE_DEFAULT_LEVELS = "Use Default Levels";
    public static final String STRING_SET_LEVELS = "Set Levels";
    public static final String STRING_CONTOUR_LEVELS = "Contour Levels";
    public static final String STRING_LEVELS = "Levels";
    /**
     * Preview method, followed by its two options, Cube and Full.
     */
    public static final String STRING_PREVIEW_METHOD = "Preview Method";
    public static final String STRING_CUBE = "Cube";
    public static final String STRING_FULL = "Full";
    /**
     * Contour styles and style, then fill pattern names from None through the three custom
     * entries.
     */
    public static final String STRING_CONTOUR_STYLES = "Contour Styles";
    public static final String STRING_STYLE = "Style";
    public static final String STRING_NONE = "None";
    public static final String STRING_PER_25 = "Per 25";
    public static final String STRING_PER_50 = "Per 50";
    public static final String STRING_PER_75 = "Per 75";
    public static final String STRING_HORIZ_STRIPE = "Horizontal Stripe";
    public static final String STRING_VERT_STRIPE = "Vertical Stripe";
    public static final String STRING_STRIPE_45 = "Stripe 45";
    public static final String STRING_STRIPE_135 = "Stripe 135";
    public static final String STRING_DIAG_HATCHED = "Diagonal Hatched";
    public static final String STRING_CROSS_HATCHED = "Cross Hatched";
    public static final String STRING_CUSTOM_FILL = "Custom Fill";
    public static final String STRING_CUSTOM_STACK = "Custom Stack";
    public static final String STRING_CUSTOM_PAINT = "Custom Paint";
    /**
     * Pattern, open, fill and fill style keys.
     */
    public static final String STRING_PATTERN = "Pattern";
    public static final String STRING_OPEN = "Open";
    public static final String STRING_FILL = "Fill";
    public static final String STRING_FILL_STYLE = "Fill Style";
    /**
     * Dash style names, then Custom.
     */
    public static final String STRING_LONG_DASH = "Long Dash";
    public static final String STRING_SHORT_DASH = "Short Dash";
    public static final String STRING_LSL_DASH = "LSL Dash";
    public static final String STRING_DASH_DOT = "Dash Dot";
    public static final String STRING_CUSTOM = "Custom";
    /**
     * Bevel, Miter and Round match the join names of java.awt.BasicStroke, and Butt, Round and
     * Square its cap names. STRING_ROUND is one key that serves both lists.
     */
    public static final String STRING_BEVEL = "Bevel";
    public static final String STRING_MITER = "Miter";
    public static final String STRING_ROUND = "Round";
    public static final String STRING_BUTT = "Butt";
    public static final String STRING_SQUARE = "Square";
    public static final String STRING_JOIN = "Join";
    public static final String STRING_CAP = "Cap";
    /**
     * Line and line style, then symbol shape names through Circle's key, then symbol style, size,
     * shape and symbol.
     */
    public static final String STRING_LINE = "Line";
    public static final String STRING_LINE_STYLE = "Line Style";
    public static final String STRING_DOT = "Dot";
    public static final String STRING_BOX = "Box";
    public static final String STRING_TRIANGLE = "Triangle";
    public static final String STRING_DIAMOND = "Diamond";
    public static final String STRING_STAR = "Star";
    public static final String STRING_VERT_LINE = "Vertical Line";
    public static final String STRING_HORIZ_LINE = "Horizontal Line";
    public static final String STRING_CROSS = "Cross";
    public static final String STRING_CIRCLE = "Cirlcle";
    public static final String STRING_SYMBOL_STYLE = "Symbol Style";
    public static final String STRING_SIZE = "Size";
    public static final String STRING_SHAPE = "Shape";
    public static final String STRING_SYMBOL = "Symbol";
    /**
     * All, chart styles, load data and reset styles.
     */
    public static final String STRING_ALL = "All";
    public static final String STRING_CHART_STYLES = "Chart Styles";
    public static final String STRING_LOAD_DATA = "Load Data";
    public static final String STRING_RESET_STYLES = "Reset Styles";
    /**
     * Grid editing keys come in X and Y pairs: add, remove, change and to-grid.
     */
    public static final String STRING_ADD_XGRID = "Add X Grid";
    public static final String STRING_ADD_YGRID = "Add Y Grid";
    public static final String STRING_REMOVE_XGRID = "Remove X Grid";
    public static final String STRING_REMOVE_YGRID = "Remove Y Grid";
    public static final String STRING_CHANGE_XGRID = "Change X Grid";
    public static final String STRING_CHANGE_YGRID = "Change Y Grid";
    public static final String STRING_TO_XGRID = "To X Grid";
    public static final String STRING_TO_YGRID = "To Y Grid";
    /**
     * Series and points, one value key per axis, and XY Grids.
     */
    public static final String STRING_SERIES = "Series";
    public static final String STRING_POINTS_XYZ = "Points XYZ";
    public static final String STRING_X_VALUE = "X Value";
    public static final String STRING_Y_VALUE = "Y Value";
    public static final String STRING_Z_VALUE = "Z Value";
    public static final String STRING_XY_GRIDS = "XY Grids";
    /**
     * Header, footer and titles.
     */
    public static final String STRING_HEADER = "Header";
    public static final String STRING_FOOTER = "Footer";
    public static final String STRING_TITLES = "Titles";
    /**
     * AlignmentComboBox builds its entries from STRING_TOP, STRING_CENTER and STRING_BOTTOM for
     * vertical boxes and from STRING_LEFT, STRING_CENTER and STRING_RIGHT otherwise. STRING_CENTER
     * serves both orientations, and renaming any of these means editing that class.
     */
    public static final String STRING_LEFT = "Left";
    public static final String STRING_CENTER = "Center";
    public static final String STRING_RIGHT = "Right";
    public static final String STRING_LEADING = "Leading";
    public static final String STRING_TRAILING = "Trailing";
    public static final String STRING_TOP = "Top";
    public static final String STRING_BOTTOM = "Bottom";
    /**
     * Text, horizontal and vertical alignment, annotation font, and per-axis label keys.
     */
    public static final String STRING_TEXT = "Text";
    public static final String STRING_H_ALIGNMENT = "H Alignment";
    public static final String STRING_V_ALIGNMENT = "V Alignment";
    public static final String STRING_ANNO_FONT = "Anno Font";
    public static final String STRING_X_LABELS = "X Labels";
    public static final String STRING_Y_LABELS = "Y Labels";
    /**
     * Keys for loading elevation and zone data and for destroying zone data, then the two data
     * names.
     */
    public static final String STRING_LOAD_ELEVATION_DATA = "Load Elevation Data";
    public static final String STRING_LOAD_ZONE_DATA = "Load Zone Data";
    public static final String STRING_DESTROY_ZONE_DATA = "Destroy Zone Data";
    public static final String STRING_ELEVATION_DATA = "Elevation Data";
    public static final String STRING_ZONE_DATA = "Zone Data";
    /**
     * Warning, layout style and distribution range, then the stepped and continuous options.
     */
    public static final String STRING_WARNING = "Warning";
    public static final String STRING_LAYOUT_STYLE = "Layout Style";
    public static final String STRING_DIST_RANGE = "Dist Range";
    public static final String STRING_STEPPED = "Stepped";
    public static final String STRING_CONTINUOUS = "Continuous";
    /**
     * Lighting and its three light kinds, then fog with its front distance, back distance and
     * color.
     */
    public static final String STRING_LIGHTING = "Lighting";
    public static final String STRING_SPOT = "Spot";
    public static final String STRING_DIRECTIONAL = "Directional";
    public static final String STRING_POINT = "Point";
    public static final String STRING_FOG = "Fog";
    public static final String STRING_FRONT_DISTANCE = "Front Distance";
    public static final String STRING_BACK_DISTANCE = "Back Distance";
    public static final String STRING_FOG_COLOR = "Fog Color";
    /**
     * Face and angle, then the image keys: load image and wall image.
     */
    public static final String STRING_FACE = "Face";
    public static final String STRING_ANGLE = "Angle";
    public static final String STRING_LOAD_IMAGE = "Load Image";
    public static final String STRING_WALL_IMAGE = "Wall Image";

    /**
     * Gap keys whose words match legend spacing: margin, group, horizontal item, vertical item and
     * symbol-to-text. STRING_SPACING shares its word with LegendSpacingEditor, a child of
     * LegendEditor.
     */
    public static final String STRING_MARGIN_GAP = "Margin Gap";
    public static final String STRING_GROUP_GAP = "Group Gap";
    public static final String STRING_HORIZONTAL_ITEM_GAP = "Horizontal Item Gap";
    public static final String STRING_VERTICAL_ITEM_GAP = "Vertical Item Gap";
    public static final String STRING_SYMBOL_TO_TEXT_GAP = "Symbol To Text Gap";
    public static final String STRING_SPACING = "Spacing";
    /**
     * Projection equals the nameKey literal of PlotCubeProjectionEditor.
     */
    public static final String STRING_PROJECTION = "Projection";
    public static final String STRING_FONT_CUBE_SIZE = "Font Cube Size";

    /**
     * The error keys start here: illegal value, missing label, duplicate value, integers only and
     * no value selected.
     */
    public static final String ERROR_ILLEGAL_VALUE = "Illegal Value";
    public static final String ERROR_LABEL_MISSING = "Label Missing";
    public static final String ERROR_DUPLICATE_VALUE = "Duplicate Value";
    public static final String ERROR_INTEGERS_ONLY = "Integers Only";
    public static final String ERROR_NO_VALUE_SELECTED = "No Value Selected";
    /**
     * Error keys about XY input, grids that are missing or duplicated, and duplicated points.
     */
    public static final String ERROR_INVALID_X_Y = "Invalid XY";
    public static final String ERROR_XGRID_NOT_FOUND = "X Grid Not Found";
    public static final String ERROR_YGRID_NOT_FOUND = "Y Grid Not Found";
    public static final String ERROR_DUPLICATE_XGRID = "Duplicate X Grid";
    public static final String ERROR_DUPLICATE_YGRID = "Duplicate Y Grid";
    public static final String ERROR_DUPLICATE_POINT = "Duplicat Point";
    /**
     * Error keys about zone creation and deletion, invalid data, and elevation and zone data that
     * do not match or are not filled.
     */
    public static final String ERROR_CREATE_DEFAULT_ZONE = "Create Default Zone";
    public static final String ERROR_DELETE_ZONE = "Delete Zone";
    public static final String ERROR_INVALID_DATA = "Invalid Data";
    public static final String ERROR_LOAD_ELEVATION_DELETE_ZONE = "Load Elevation Delete Zone";
    public static final String ERROR_ELEVATION_ZONE_NOT_MATCHING = "Elevation Zone Not Matching";
    public static final String ERROR_ELEVATION_NOT_FILLED = "Elevation Not Filled";
    public static final String ERROR_ZONE_NOT_FILLED = "Zone Not Filled";
    /**
     * Editor-not-found and image-load error keys; ERROR_IMAGE_LOAD is the one whose text starts
     * with Error.
     */
    public static final String ERROR_EDITOR_NOT_FOUND = "Editor Not Found";
    public static final String ERROR_IMAGE_LOAD = "Error Loading Image File";
}
