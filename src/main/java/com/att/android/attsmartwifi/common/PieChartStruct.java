package com.att.android.attsmartwifi.common;

/**
 * This class holds Pie information
 *
 */
public class PieChartStruct {
	

	
	/** private cellular_sweep_angle used for angle rendering for cellular sweep */
    private float cellular_sweep_angle;
    
    
    /** private wifi_sweep_angle used for angle rendering for wifi sweep */
    private float wifi_sweep_angle;
    
    /** private cellular_color used to assign color to cellular extent */
    private int cellular_color;
    
    
    /** private wifi_color used to assign color to wifi extent */
    private int wifi_color;
    
    /** private drawing_parameter used to assign parameter for drawing through scale factor */
    private int drawing_parameter;
    
    
    /** width */
    private int width;
    
    /** height */
    private int height;
    
    private int cellular_data_unavailable ;
    
    public PieChartStruct()
    {
      // Initialzing default value 
    	cellular_data_unavailable = 0;
    }
    
    /**
     * 
     * @param cellular_sweep_angle
     */
    public void setCellular_sweep_angle(float cellular_sweep_angle) {
		this.cellular_sweep_angle = cellular_sweep_angle;
	}
    /**
     * 
     * @return
     */
	public float getCellular_sweep_angle() {
		return cellular_sweep_angle;
	}
	/**
	 * 
	 * @param wifi_sweep_angle
	 */
	public void setWifi_sweep_angle(float wifi_sweep_angle) {
		this.wifi_sweep_angle = wifi_sweep_angle;
	}
	/**
	 * 
	 * @return
	 */
	public float getWifi_sweep_angle() {
		return wifi_sweep_angle;
	}

	/**
	 * 
	 * @param cellular_color
	 */
	public void setCellular_color(int cellular_color) {
		this.cellular_color = cellular_color;
	}
	/**
	 * 
	 * @return
	 */
	public int getCellular_color() {
		return cellular_color;
	}
	/**
	 * 
	 * @param wifi_color
	 */
	public void setWifi_color(int wifi_color) {
		this.wifi_color = wifi_color;
	}
	/**
	 * 
	 * @return
	 */
	public int getWifi_color() {
		return wifi_color;
	}
	/**
	 * 
	 * @param drawing_parameter
	 */
	public void setDrawing_parameter(int drawing_parameter) {
		this.drawing_parameter = drawing_parameter;
	}
	/**
	 * 
	 * @return
	 */
	public int getDrawing_parameter() {
		return drawing_parameter;
	}
	/**
	 * 
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * 
	 * @return
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * 
	 * @return
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * @return the cellular_data_unavailable
	 */
	public int getCellular_data_unavailable() {
		return cellular_data_unavailable;
	}
	/**
	 * @param cellular_data_unavailable the cellular_data_unavailable to set
	 */
	public void setCellular_data_unavailable(int cellular_data_unavailable) {
		this.cellular_data_unavailable = cellular_data_unavailable;
	} 
	
}
