package app.model;

import com.att.android.attsmartwifi.common.WifiConfig;

import java.util.ArrayList;

/**
 * <p>Provides a convenience data model for containing weighted hierarchical information for each
 * element in the tree. Contains node label, both weight and depth values, additional geolocation
 * information including the distance, and even maintains a link to a list of child <b>TreeNode</b>
 * instances. Initial default values are set for all attribute types, and they may only be
 * overridden using the appropriate getters and setters.
 * </p>
 */
public class TreeNode {
    private double weight;
    private ArrayList<TreeNode> children;
    private double distance;
    private int depth;
    private String label;
    private WifiConfig scanResult;
    
    /**
     * @return the weight
     */
    public double getWeight() {
        return weight;
    }

    /**
     * @return the children
     */
    public ArrayList<TreeNode> getChildren() {
        return children;
    }

    /**
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @return the depth
     */
    public int getDepth() {
        return depth;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param weight the weight to set
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(ArrayList<TreeNode> children) {
        this.children = children;
    }

    /**
     * @param distance the distance to set
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * @param depth the depth to set
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the scanResult
     */
    public WifiConfig getScanResult() {
        return scanResult;
    }

    /**
     * @param scanResult the scanResult to set
     */
    public void setScanResult(WifiConfig scanResult) {
        this.scanResult = scanResult;
    }

}
