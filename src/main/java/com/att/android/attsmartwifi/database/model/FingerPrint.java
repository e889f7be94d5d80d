/*
 * Holds a cellular RF fingerprint (primary cell id, RSSI, tech type, match count and neighbour
 * cell readings) on top of the WifiNetwork fields. Neighbours exist both as a CellSignalReading
 * list and as a "cellId_rssi,cellId_rssi" string. The static parser turns the string into
 * readings, and getNeighborCellIdsFromArray rebuilds the string from the list. averageRssis merges
 * a stored RSSI and neighbour string into a fingerprint. makeAllCellIdsUniqueAndSetMatchCount
 * strips repeated cell ids and resets the match count.
 */
package com.att.android.attsmartwifi.database.model;

import app.model.CellSignalReading;
import app.model.WifiNetwork;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.common.ConfigItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The Class FingerPrint.
 * <p/>
 * The model object associated with the table that stores any RF fingerprinting
 * that is part of the scan result for a given RF event.
 */
public class FingerPrint extends WifiNetwork implements ConfigItem {

    private int primaryCellId = 0;
    private int rssi = 0;
    private String techType = "UNKNOWN";
    /**
     * Starts at 0 and is changed here only by makeAllCellIdsUniqueAndSetMatchCount, to 2 or 3,
     * after duplicate cell ids are removed.
     */
    private int matchCount = 0;
    /**
     * Follows the list only when getNeighborCellIdsFromArray or setFingerPrintNeighbors(String)
     * runs, so edits to the list leave it out of date until then.
     */
    private String neighborCellIds = ""; // cellId_rssi,cellid_rssi..
    private ArrayList<CellSignalReading> fingerPrintNeighbors;
   
    
    private static final String TAG = "FingerPrint";   

   
    /**
     * Instantiates a new finger print.
     */
    public FingerPrint() {
    	// Created once here; both setters clear and refill it rather than replace it, so a
    	// reference from getFingerPrintNeighbors stays live.
    	fingerPrintNeighbors = new ArrayList<CellSignalReading>();
    }

    public static void averageRssis(FingerPrint currentFingerPrint, int db_rssi, String neighbourCellIds)
    {
    	FileLogger.error(TAG,"averageRssis");

		// True only when the current RSSI is 0 and the stored one is negative, so the missing
		// value is filled in. When both are negative they are averaged with integer division: -70
		// and -81 give -151 / 2 = -75. Any other pair keeps the current value.
		if (!(currentFingerPrint.getRssi() != 0 || db_rssi >= 0) ) {
			FileLogger.error(TAG, "currentRssi = 0 [currentRssi, dbRssi] [" + currentFingerPrint.getRssi() + ", " + db_rssi + "]");
			currentFingerPrint.setRssi(db_rssi);
		} else if (currentFingerPrint.getRssi() < 0 && db_rssi < 0) {
			FileLogger.error(TAG, "current and dbRssi < 0 [currentRssi, dbRssi] [" + currentFingerPrint.getRssi() + ", " + db_rssi + "]");
			currentFingerPrint.setRssi((currentFingerPrint.getRssi() + db_rssi) / 2);
			FileLogger.error(TAG, "averaged rssi:" + currentFingerPrint.getRssi());
		}
		
		// neighbourCellIds must be non-null, since length() is called on it; an empty string skips
		// neighbour merging.
		if (neighbourCellIds.length() > 0) {
			FileLogger.error(TAG, "current FingerPrint contains neighbor cellIds");

			//The database info.
			ArrayList<CellSignalReading> databaseFingerPrintNeighbours = new ArrayList<CellSignalReading>(
					FingerPrint.getFingerPrintNeighbors(neighbourCellIds));
			
			//The current info.
			ArrayList<CellSignalReading> myFingerPrintNeighbours = currentFingerPrint
					.getFingerPrintNeighbors();

			// Readings are updated in place in the fingerprint's own list. A stored neighbour with
			// no matching current cell id is not added.
			for (CellSignalReading dbNeighborReading : databaseFingerPrintNeighbours) {
				int dbNeighborRssi = dbNeighborReading.getRssi();
				int dbNeighborcellId = dbNeighborReading.getCellId();

				FileLogger.error(TAG, "db neighbor [rssi, cellId] [" + dbNeighborRssi + ", " + dbNeighborcellId + "]");

				for (CellSignalReading currentNeighborReading : myFingerPrintNeighbours) {
					int currentNeighborCellId = currentNeighborReading.getCellId();


					// Only the first current neighbour with the same cell id is merged, using the
					// same fill-or-average rule as the primary RSSI; the break stops further
					// matches.
					if (dbNeighborcellId == (currentNeighborCellId)) {
						FileLogger.error(TAG, "cellId match  [dbNCellId, curCellId] [" + dbNeighborcellId + ", "
								+ currentNeighborReading.getCellId() + "]");

						if (currentNeighborReading.getRssi() == 0 && dbNeighborRssi < 0) {
							FileLogger.error(TAG, "currRssi = 0 [rssi, cellId] [" + dbNeighborRssi + ", " + dbNeighborcellId
									+ "]");
							currentNeighborReading.setRssi(dbNeighborRssi);
						} else if (currentNeighborReading.getRssi() < 0 && dbNeighborRssi < 0) {
							FileLogger.error(TAG, "current and dbRssi < 0  [curRssi, dbNRssi] [" + currentNeighborReading.getRssi() + ", " + dbNeighborRssi + "]");
							
							currentNeighborReading.setRssi((currentNeighborReading.getRssi() + dbNeighborRssi) / 2);
							FileLogger.error(TAG,"averaged rssi:" + currentNeighborReading.getRssi());
						}

						break;
					}
				}
			}
		}    	
    }
    
	public static void makeAllCellIdsUniqueAndSetMatchCount(FingerPrint currentFp)
	{		
		ArrayList<CellSignalReading> newCellArray = new ArrayList<CellSignalReading>();
		
		HashSet<Integer> cellIdHashList = new HashSet<Integer>();
		

		// Seeding with the primary id drops any neighbour that repeats the primary cell. Among
		// repeated neighbours the first is kept.
		cellIdHashList.add(currentFp.getPrimaryCellId());		
		
	    boolean oneOftheCellChanged = false;
	    
	    for (CellSignalReading  neighbourReading: currentFp.getFingerPrintNeighbors()) {
        	Integer ineighbourCellId = neighbourReading.getCellId();
        	if (cellIdHashList.contains(ineighbourCellId))
        	{
	        	oneOftheCellChanged = true;
	            continue;
	        }       	
        	
        	newCellArray.add(neighbourReading);        
            cellIdHashList.add(ineighbourCellId);                	
        }

        // Neighbours and match count change only when something was dropped, and the count
        // includes the primary. For example, primary 10 with neighbours 10, 20, 20, 30 keeps 20
        // and 30: 3 cells give a match count of 2. Five or more cells give 3; a lone primary
        // leaves the count as it was.
        if (oneOftheCellChanged) {
            currentFp.setFingerPrintNeighbors(newCellArray);           
            
            int newMatchCount = (newCellArray.size() + 1);
            
            if (newMatchCount > 1 && newMatchCount <= 4)            	
            {  
               currentFp.setMatchCount(2);            	
            }           
            else if (newMatchCount > 4)            	
            {
               currentFp.setMatchCount(3);
            }           
        }		

	}
	
	public ArrayList<CellSignalReading> getFingerPrintNeighbors() {
		return fingerPrintNeighbors;
	}
		
	public String getNeighborCellIdsFromArray() {

    	// Joins cellId_rssi pairs with commas: (101, -70) and (202, -85) give "101_-70,202_-85".
    	// The substring drops the trailing comma, and the result is also stored in
    	// neighborCellIds.
    	if (fingerPrintNeighbors == null || fingerPrintNeighbors.size() == 0) {
    		neighborCellIds = "";
    	}
    	else {
    		StringBuilder neighborCellIdsWithRssi = new StringBuilder();
    	
			for(CellSignalReading neighborCellSignalReading : fingerPrintNeighbors) {
				neighborCellIdsWithRssi.append(neighborCellSignalReading.getCellId()).append("_");
				neighborCellIdsWithRssi.append(neighborCellSignalReading.getRssi()).append(",");
			}
	
			String neighborlist = neighborCellIdsWithRssi.toString();
					
			neighborCellIds = neighborlist.substring(0, neighborCellIdsWithRssi.length() - 1);
    	}
    	
    	return neighborCellIds;
    }
	
    public void setFingerPrintNeighbors(String neighborCellIds) {
    	this.neighborCellIds = neighborCellIds;
    	
    	// An empty string updates neighborCellIds but keeps the previous reading list.
    	if (neighborCellIds.length() > 0) {
    		fingerPrintNeighbors.clear();
    		fingerPrintNeighbors.addAll(getFingerPrintNeighbors(neighborCellIds));
    	}    	
    }
    
    public static ArrayList<CellSignalReading> getFingerPrintNeighbors(String neighborCellInfo) {
    	ArrayList<CellSignalReading> fingerPrintRoutNeighbors = new ArrayList<CellSignalReading>();
    	
    	if (neighborCellInfo.length() > 0 ) {
			// neighbor cells info are in the following format.  CellId_rssi,CellId_rssi. 
			List<String> neighborCellIdWithRssi = Arrays.asList(neighborCellInfo.split(","));								
			 
			// Entries that CellSignalReading rejects with IllegalArgumentException are logged and
			// skipped, so the list can be shorter than the number of entries.
			for (String entry : neighborCellIdWithRssi) {
				try {
					CellSignalReading cellReading = new CellSignalReading(entry);
					fingerPrintRoutNeighbors.add(cellReading);
				} catch (IllegalArgumentException iaex) {
					FileLogger.infoWithThrowable(TAG, iaex.getMessage(), iaex);
				}
			}
    	}
		
		return fingerPrintRoutNeighbors;
    }
    
    public void setFingerPrintNeighbors(ArrayList<CellSignalReading> cellReadingList) {
    	// Null is ignored. Otherwise the elements are copied into the owned list, so later changes
    	// to the caller's list do not reach this fingerprint.
    	if (cellReadingList != null) {
    		fingerPrintNeighbors.clear();
        	fingerPrintNeighbors.addAll(cellReadingList);
    	};
    }
    
	public int getMatchCount() {
		return matchCount;
	}

	public String getNeighborCellIds() {
		return neighborCellIds;
	}

	public int getPrimaryCellId() {
		return primaryCellId;
	}

	public int getRssi() {
		return rssi;
	}

	public String getTechType() {
		return techType;
	}
	
	public void setMatchCount(int matchCount) {
		this.matchCount = matchCount;
	}

	public void setNeighborCellIds(String neighborCellIds) {
		this.neighborCellIds = neighborCellIds;
	}

	public void setPrimaryCellId(int primaryCellId) {
		this.primaryCellId = primaryCellId;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setTechType(String techType) {
		this.techType = techType;
	}

}
