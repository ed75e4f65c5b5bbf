package com.klg.jclass.chart;

/**
 * The ImageMapShapePie is a supporting class used by the BWT to get a clearer understanding
 * of what kind of ProcessShape is calling to it.
 */
public class ImageMapShapePie extends ImageMapShape implements ProcessShapePie {

    protected PieData pieData = null;

    public ImageMapShapePie(Mapper m) {
        // Chart type 11 with no offset, so fillPolygon adds shapes untranslated.
        super(m,null,false,11);
        // Pie slices are mapped as clusters, so drawSymbol adds no circles.
        mapType = ImageMapShape.CLUSTER;
    }
    
    
    /**
     * Returns pieData
     *
     * @return PieData pieData
     */
    public PieData getPieData() {
        return pieData;
    }

    /**
     * Sets pieData
     *
     * @param d the pie data
     */
    public void setPieData(PieData d) {
        this.pieData = d;
    }
}
