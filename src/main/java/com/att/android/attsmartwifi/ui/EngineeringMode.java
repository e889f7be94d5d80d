/*
 * Shows cached records from WiseContentManager as a paged table of ten rows, lets the user pick a
 * row by touch, and passes that row to an edit screen through a static RowBuffer. onResume draws
 * the first page when only the header exists. The next and prev buttons clear the rows and redraw
 * them with showNextPage or fillRows, which move nextRowIndex forward and adjust pageOffset. rowAt
 * turns a touch into a table child index, which is kept in currentRow and highlighted. The modify
 * menu item copies that row into engineeringValues with storeCell and launches
 * EngineeringModeModify; when the screen resumes with editMode set, fillCell writes the buffer
 * back into the same row.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.database.WiseDataProvider;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;

public class EngineeringMode extends Activity implements View.OnClickListener,View.OnTouchListener {
	
	private final static String TAG=EngineeringMode.class.getSimpleName();
	private Button nextButton;
	private Button prevButton;
	private TableLayout table;
	private TableRow headerRow;
	/**
	 * Pixel heights of the header and of one data row. rowsHeight measures them from the first two
	 * table children on each touch, and rowAt reads them. rowHeight stays 0 until the table has a
	 * data row.
	 */
	private float headerHeight=0;
	private float rowHeight=0;
	/**
	 * Table child index of the selected row, with 0 meaning no selection because child 0 is the
	 * header. It is static, so it survives a new activity instance, and onResume and storeCell
	 * both expect it to point at the row picked before the edit screen opened.
	 */
	private static int currentRow;
	private boolean rowSelected=false;
	/**
	 * Running row number. The page builders leave it equal to nextRowIndex, and fillCell and
	 * refreshRowNumbers read and advance it.
	 */
	private int rowCounter;
	/**
	 * Set by prev when stepping back would go below item 0, which skips the redraw; cleared by
	 * next.
	 */
	private boolean atStart=false;
	/**
	 * Public and static, so the flag can be set from outside this activity. onResume uses it to
	 * choose between drawing the first page and writing the buffer back into the selected row.
	 */
	public static boolean editMode=false;
	/**
	 * When set, the next paging step moves pageOffset by one less than usual; both buttons clear
	 * the flag after using it.
	 */
	private static boolean pendingPageSkip;
	/**
	 * Number of columns the modify action passes to storeCell (0 to 18). Drawn rows hold only five
	 * TextViews, so columns from 5 on are read from cachedList instead of from the row.
	 */
	private int columnCount=19;
	private WiseApplicationClass app=null;
	/**
	 * Counts next clicks that redrew the table; prev does nothing at 0. The first page drawn by
	 * onResume does not count.
	 */
	private static int pageIndex=0;
	/**
	 * Sets the size of the next page in showNextPage. With 25 items it becomes 15, 5 and then 0 as
	 * items 0-9, 10-19 and 20-24 are drawn, which is the count left after the drawn page; prev
	 * raises it again.
	 */
	private int pageOffset;
	/**
	 * Index into cachedList one past the last drawn row. storeCell subtracts the drawn row count
	 * from it to locate the selected item.
	 */
	private int nextRowIndex;
	/**
	 * Single edit buffer, public and static so another screen can reach it. onCreate replaces it
	 * with an empty one each time the activity is created.
	 */
	public static EngineeringMode.RowBuffer engineeringValues;
	private WiseContentManager contentManager;
	/**
	 * Plain holder of one record's fields as strings. It does no parsing or checking, and any
	 * field not copied stays null.
	 */
	public class RowBuffer{
		
		private String rowNumber;
		private String rfid;
		private String cellId;
		private String carrier;
		private String rssi;
		private String speed;
		private String latitude;
		private String rscp;
		private String longitude;
		private String mode;
		private String ecIo;
		private String frequency;
		private String ssid;
		private String bandwidth;
		private String bssid;
		private String lac;
		private String channel;
		private String comments;
		private String psc;
		private String timestamp;
		private String notes;
		private String status;
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getPsc() {
			return psc;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getNotes() {
			return notes;
		}

		public String getMode() {
			return mode;
		}

		public String getSpeed() {
			return speed;
		}

		public String getRowNumber() {
			return rowNumber;
		}

		public String getChannel() {
			return channel;
		}

		public String getComments() {
			return comments;
		}

		public void setPsc(String psc) {
			this.psc = psc;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public void setNotes(String notes) {
			this.notes = notes;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getRfid() {
			return rfid;
		}

		public String getBandwidth() {
			return bandwidth;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getSsid() {
			return ssid;
		}

		public String getBssid() {
			return bssid;
		}

		public String getCarrier() {
			return carrier;
		}

		public String getLac() {
			return lac;
		}

		public String getCellId() {
			return cellId;
		}

		public String getRssi() {
			return rssi;
		}

		public String getRscp() {
			return rscp;
		}

		public String getEcIo() {
			return ecIo;
		}

		public String getFrequency() {
			return frequency;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}
		public void setRowNumber(String rowNumber) {
			this.rowNumber = rowNumber;
		}
		public void setSpeed(String speed) {
			this.speed = speed;
		}

		public void setRfid(String rfid) {
			this.rfid = rfid;
		}

		public void setCellId(String cellId) {
			this.cellId = cellId;
		}

		public void setRssi(String rssi) {
			this.rssi = rssi;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public void setRscp(String rscp) {
			this.rscp = rscp;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setCarrier(String carrier) {
			this.carrier = carrier;
		}

		public void setEcIo(String ecIo) {
			this.ecIo = ecIo;
		}

		public void setFrequency(String frequency) {
			this.frequency = frequency;
		}

		public void setSsid(String ssid) {
			this.ssid = ssid;
		}

		public void setBandwidth(String bandwidth) {
			this.bandwidth = bandwidth;
		}
		public void setBssid(String bssid) {
			this.bssid = bssid;
		}

		public void setLac(String lac) {
			this.lac = lac;
		}

		// The neighbour values and RSSI limits that EngineeringModeModify edits.
		private String n1Sc;
		private String n2Sc;
		private String n3Sc;
		private String n4Sc;
		private String n5Sc;
		private String n1Rssi;
		private String n2Rssi;
		private String n3Rssi;
		private String n4Rssi;
		private String n5Rssi;
		private String rssiRange;
		private String rssiMatchCount;

		public String getN1Sc() {
			return n1Sc;
		}

		public void setN1Sc(String n1Sc) {
			this.n1Sc = n1Sc;
		}

		public String getN2Sc() {
			return n2Sc;
		}

		public void setN2Sc(String n2Sc) {
			this.n2Sc = n2Sc;
		}

		public String getN3Sc() {
			return n3Sc;
		}

		public void setN3Sc(String n3Sc) {
			this.n3Sc = n3Sc;
		}

		public String getN4Sc() {
			return n4Sc;
		}

		public void setN4Sc(String n4Sc) {
			this.n4Sc = n4Sc;
		}

		public String getN5Sc() {
			return n5Sc;
		}

		public void setN5Sc(String n5Sc) {
			this.n5Sc = n5Sc;
		}

		public String getN1Rssi() {
			return n1Rssi;
		}

		public void setN1Rssi(String n1Rssi) {
			this.n1Rssi = n1Rssi;
		}

		public String getN2Rssi() {
			return n2Rssi;
		}

		public void setN2Rssi(String n2Rssi) {
			this.n2Rssi = n2Rssi;
		}

		public String getN3Rssi() {
			return n3Rssi;
		}

		public void setN3Rssi(String n3Rssi) {
			this.n3Rssi = n3Rssi;
		}

		public String getN4Rssi() {
			return n4Rssi;
		}

		public void setN4Rssi(String n4Rssi) {
			this.n4Rssi = n4Rssi;
		}

		public String getN5Rssi() {
			return n5Rssi;
		}

		public void setN5Rssi(String n5Rssi) {
			this.n5Rssi = n5Rssi;
		}

		public String getRssiRange() {
			return rssiRange;
		}

		public void setRssiRange(String rssiRange) {
			this.rssiRange = rssiRange;
		}

		public String getRssiMatchCount() {
			return rssiMatchCount;
		}

		public void setRssiMatchCount(String rssiMatchCount) {
			this.rssiMatchCount = rssiMatchCount;
		}
		
	}
	/*
	 * returns the number of the table row at the given position, 0 for the header or outside the table
	 */
	private float rowAt(float left, float top,int tableRows)
	{
		// Maps a touch inside the table frame to a child index. With a 40 px header and 30 px
		// rows, y=100 gives offset 60 and floor(60/30)+1 = 3, the third data row. A touch on the
		// header or outside the frame returns 0, and so does any touch before layout, when the
		// width is 0.
		float row=0;
		float width=getTableWidth();
		// Must run before the checks below because it refreshes headerHeight and rowHeight.
		// Because this height bounds top, the result is at most tableRows-1, which is always a
		// valid child.
		float height=rowsHeight(tableRows);
		if (left>  0 && left < width && top>0 && top < height)
			{
				float y=top-0;
				if(y > headerHeight)
				{
					float offset=y-headerHeight;
					// True whenever the header is at least as tall as a row. With no data row the
					// height bound already keeps y at or below the header, so the stale rowHeight
					// is never used.
					if(y>rowHeight)
					row=(float) Math.floor(offset/rowHeight)+1;
				}
				}
		return row;
	}
	/*
	 * returns total height of all rows
	 */
	private int rowsHeight(int tableRows) {
		// Assumes every data row is as tall as child 1. With a 40 px header, 30 px rows and 11
		// children it returns 40 + 30*10 = 340. With only the header present, rowHeight keeps its
		// old value.
		headerHeight=((TableRow)table.getChildAt(0)).getHeight();
		float byRow=headerHeight;
		if(tableRows >1)
		{
			rowHeight=((TableRow)table.getChildAt(1)).getHeight();
			byRow=byRow+(rowHeight*(tableRows-1));
		}
		return (int)byRow;
	}
	/*
	 * fills in the text view of the given column with the data from the edit buffer
	 */
	 private void fillCell(TextView p,int value) {
			
			// onResume calls this to write the edited buffer back into the selected row. Column 0
			// is the row number: it is rewritten from rowCounter, which then advances, only when
			// nextRowIndex is 0. Otherwise the number is kept and rowCounter is reset to
			// nextRowIndex. Columns past 4 have no case and are left alone.
			switch(value)
			{
			case 0:
				if(nextRowIndex==0){
					p.setText(String.valueOf(rowCounter));
					rowCounter=rowCounter+1;
				}else{
					rowCounter=nextRowIndex;
				}
				break;
			case 1:
				p.setText(engineeringValues.getRfid());
				break;
			case 2:
				p.setText(engineeringValues.getCellId());
				break;
			case 3:
				p.setText(engineeringValues.getCarrier());
				break;
			case 4:
				p.setText(engineeringValues.getLac());
				break;
			}
			
		
	}
	//copies a cell of the selected row into the edit buffer
	private void storeCell(TextView p,int value) {
		// Example: after items 10..19 are drawn, nextRowIndex is 20 and the table has 11 children,
		// so selected child 3 gives 20-11+3 = 12, the item shown in that row.
		int index=nextRowIndex-table.getChildCount()+currentRow;
		switch(value)
		{
		case 0:
			// currentRow is a table child index with the header at 0, and index is the list
			// position of that row on the drawn page. Cells 0 to 4 come from the visible
			// TextViews, while PSC and the other fields come from cachedList.
			engineeringValues.setPsc(contentManager.cachedList.get(index).getPsc());
			engineeringValues.setRowNumber(p.getText().toString());
			break;
		case 1:
			engineeringValues.setRfid(p.getText().toString());
			break;
		case 2:
			engineeringValues.setCellId(p.getText().toString());
			break;
		case 3:
			engineeringValues.setCarrier(p.getText().toString());
			break;
		case 4:
			engineeringValues.setLac(p.getText().toString());
			break;
		// Columns from 5 on ignore p, which is null here because getChildAt returns null past the
		// row's five cells. They copy straight from the cached item instead.
		case 5:
			engineeringValues.setBandwidth(contentManager.cachedList.get(index).getBandwidth());
			break;
		case 6:
			engineeringValues.setRssi(contentManager.cachedList.get(index).getRssi());
			break;
		case 7:
			engineeringValues.setLatitude(contentManager.cachedList.get(index).getLatitude());
			break;
		case 8:
			engineeringValues.setRscp(contentManager.cachedList.get(index).getRscp());
			break;
		case 9:
			engineeringValues.setLongitude(contentManager.cachedList.get(index).getLongitude());
			break;
		case 10:
			engineeringValues.setEcIo(contentManager.cachedList.get(index).getEcIo());
			break;
		case 11:
			engineeringValues.setSsid(contentManager.cachedList.get(index).getSsid());
			break;
		case 12:
			engineeringValues.setFrequency(contentManager.cachedList.get(index).getFrequency());
			break;
		case 13:
			engineeringValues.setBssid(contentManager.cachedList.get(index).getBssid());
			break;
		case 14:
			engineeringValues.setChannel(contentManager.cachedList.get(index).getChannel());
			break;
		case 15:
			engineeringValues.setMode(contentManager.cachedList.get(index).getMode());
			break;
		case 16:
			// Cases 16 to 18 have no break, so each also runs the cases after it and copies notes,
			// status and comments. Case 19 is reached only that way from onOptionsItemSelected,
			// whose loop stops at 18.
			engineeringValues.setTimestamp(contentManager.cachedList.get(index).getTimestamp());
		case 17:
			engineeringValues.setNotes(contentManager.cachedList.get(index).getNotes());
		case 18:
			engineeringValues.setStatus(contentManager.cachedList.get(index).getStatus());
		case 19:
			engineeringValues.setComments(contentManager.cachedList.get(index).getComments());
		}
	}
	
	
	/**
	 * Adds one row for item nextRowIndex-1 after the drawn rows, labelled with rowCounter, which
	 * then advances; nextRowIndex itself does not move. Nothing is added for an empty cache, when
	 * that index is past the end, or when pageOffset is 0.
	 */
	protected void appendLastRow(){
		
		int total=0;
		if(contentManager.cachedList!=null&&contentManager.cachedList.size()>0){
			total=contentManager.cachedList.size();
			if(nextRowIndex-1<total)
			{
				if(pageOffset>0)
			{
				TableRow tRow = new TableRow(this);
				tRow.setLayoutParams(table.getLayoutParams());
				TextView p1= new TextView(this);
				p1.setText(String.valueOf(rowCounter));
				rowCounter=rowCounter+1;
				p1.setPadding(12, 1, 24, 1);
				p1.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				p1.setTextColor(Color.WHITE);
				tRow.addView(p1);
				
				TextView p2 = new TextView(this);
				p2.setText(contentManager.cachedList.get(nextRowIndex-1).getRfid());
				p2.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				p2.setTextColor(Color.WHITE);
				tRow.addView(p2);
				
				TextView p3 = new TextView(this);
				p3.setPadding(14, 1, 24, 1);
				p3.setText(contentManager.cachedList.get(nextRowIndex-1).getCellId());
				p3.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				p3.setTextColor(Color.WHITE);
				tRow.addView(p3);
				
				TextView p4 = new TextView(this);
				p4.setText(contentManager.cachedList.get(nextRowIndex-1).getCarrier());
				p4.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				p4.setTextColor(Color.WHITE);
				tRow.addView(p4);
				
				TextView p5 = new TextView(this);
				p5.setText(contentManager.cachedList.get(nextRowIndex-1).getLac());
				p5.setPadding(0, 1, 24, 1);
				p5.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				p5.setTextColor(Color.WHITE);
				tRow.addView(p5);
				table.addView(tRow);
			}
				}
			}
	}
	
	
	/**
	 * Picks the page size from pageOffset, then appends rows starting at item nextRowIndex. A
	 * pageOffset from 1 to 9 means a short last page, which is drawn in full. At 0, paging starts:
	 * it takes 10 rows and leaves total-10, or takes every item when there are fewer than 10. Any
	 * larger pageOffset gives 10 rows and drops by 10.
	 */
	protected void showNextPage(int total) {
		int totalRows=10;
		if(contentManager.cachedList!=null&&contentManager.cachedList.size()>0)	
		{
			if(pageOffset>0&&pageOffset<totalRows)
			{
				totalRows=pageOffset;
				pageOffset=0;
			}
			else if(pageOffset<totalRows)
			{
				if(nextRowIndex<total){
					// With 7 items all 7 are drawn and pageOffset becomes 7. A later next click
					// does nothing because nextRowIndex then equals total.
					if(total>=10){
					totalRows=10;
					pageOffset=total-10;
					}
					else
					{
						totalRows=total;
						pageOffset=total;
					}
				}
				else
					totalRows=total;
			}else{
			totalRows=10;
			pageOffset=pageOffset-totalRows;
			}
		// Displayed numbers start at 1: item 0 is labelled 1, and rowCounter ends equal to
		// nextRowIndex.
		if(nextRowIndex<total)
		{
		int start=nextRowIndex;
		rowCounter=start;
		while(nextRowIndex<start+totalRows){
		TableRow tRow = new TableRow(this);
		tRow.setLayoutParams(table.getLayoutParams());
		TextView p1= new TextView(this);
		p1.setText(String.valueOf(rowCounter+1));
		rowCounter=rowCounter+1;
		p1.setPadding(12, 1, 24, 1);
		p1.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p1.setTextColor(Color.WHITE);
		tRow.addView(p1);
		
		TextView p2 = new TextView(this);
		p2.setText(contentManager.cachedList.get(nextRowIndex).getRfid());
		p2.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p2.setTextColor(Color.WHITE);
		tRow.addView(p2);
		
		TextView p3 = new TextView(this);
		p3.setPadding(14, 1, 24, 1);
		p3.setText(contentManager.cachedList.get(nextRowIndex).getCellId());
		p3.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p3.setTextColor(Color.WHITE);
		tRow.addView(p3);
		
		TextView p4 = new TextView(this);
		p4.setText(contentManager.cachedList.get(nextRowIndex).getCarrier());
		p4.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p4.setTextColor(Color.WHITE);
		tRow.addView(p4);
		
		TextView p5 = new TextView(this);
		p5.setText(contentManager.cachedList.get(nextRowIndex).getLac());
		p5.setPadding(0, 1, 24, 1);
		p5.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p5.setTextColor(Color.WHITE);
		tRow.addView(p5);
		table.addView(tRow);
		FileLogger.warn(WiseDataProvider.TAG, "total rows at populatenextview"+table.getChildCount());
		nextRowIndex=nextRowIndex+1;
		
		}
		}
		// The selection is cleared because child indexes now refer to new items, and the old
		// highlight went with the removed rows.
		currentRow=0;
		}
	}
	
	//fills up to the next 10 rows 
	protected void fillRows(int total){
		// Unlike showNextPage it leaves pageOffset alone, because prev has already moved
		// nextRowIndex back and set pageOffset. With 25 items and nextRowIndex 20, total-start is
		// 5, so 5 rows are drawn. An empty cache draws nothing and keeps currentRow.
		int totalRows=10;
		if(contentManager.cachedList!=null&&contentManager.cachedList.size()>0)
		{
			int start=nextRowIndex;
			if(total-start<10)
				totalRows=total-start;
			rowCounter=start;
		while(nextRowIndex<start+totalRows){
		TableRow tRow = new TableRow(this);
		tRow.setLayoutParams(table.getLayoutParams());
		TextView p1= new TextView(this);
		p1.setText(String.valueOf(rowCounter+1));
		rowCounter=rowCounter+1;
		p1.setPadding(12, 1, 24, 1);
		p1.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p1.setTextColor(Color.WHITE);
		tRow.addView(p1);
		
		TextView p2 = new TextView(this);
		p2.setText(contentManager.cachedList.get(nextRowIndex).getRfid());
		p2.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p2.setTextColor(Color.WHITE);
		tRow.addView(p2);
		
		TextView p3 = new TextView(this);
		p3.setPadding(14, 1, 24, 1);
		p3.setText(contentManager.cachedList.get(nextRowIndex).getCellId());
		p3.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p3.setTextColor(Color.WHITE);
		tRow.addView(p3);
		
		TextView p4 = new TextView(this);
		p4.setText(contentManager.cachedList.get(nextRowIndex).getCarrier());
		p4.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p4.setTextColor(Color.WHITE);
		tRow.addView(p4);
		
		TextView p5 = new TextView(this);
		p5.setText(contentManager.cachedList.get(nextRowIndex).getLac());
		p5.setPadding(0, 1, 24, 1);
		p5.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		p5.setTextColor(Color.WHITE);
		tRow.addView(p5);
		table.addView(tRow);
		nextRowIndex=nextRowIndex+1;
		
		}
		
		currentRow=0;
		}
		
	}
	/**
	 * Rewrites the first cell of table children starting at currentRow, one per value from
	 * rowCounter up to nextRowIndex-1, and leaves rowCounter equal to nextRowIndex. It writes the
	 * 0-based counter, while the page builders label rows from 1.
	 */
	protected void refreshRowNumbers() {
		int rowNumber=currentRow;
			for(;rowCounter<nextRowIndex;rowCounter++)
			{
				TableRow t1=(TableRow)table.getChildAt(rowNumber);
				TextView p1=(TextView)t1.getChildAt(0);
				p1.setText(String.valueOf(rowCounter));
				rowNumber=rowNumber+1;
			}
	}
	  @Override
	  public void onClick(View v) {
		  // Each paging branch rebuilds the rows and so clears the selection. Exceptions inside
		  // either branch are caught and only logged.
		  ActionRecorder.recordViewClick(v);
				//handles the next and prev paging buttons
				if(v.getId()==R.id.prev)
				{
					// clear all rows then display the previous rows
					try{
					if(pageIndex>0)
					{
						pageIndex=pageIndex-1;
				
					int total=contentManager.cachedList.size();
					// Moves nextRowIndex to the start of the page before the one shown. When
					// showing 10..19 (nextRowIndex 20, n 0) it drops by 20 to 0, and pageOffset
					// grows by 10. When showing the short page 20..24 (nextRowIndex 25, n 5) it
					// drops by 15 to 10, and pageOffset becomes 5, the size of that short page.
					if(nextRowIndex>=10)
					{
						int n=nextRowIndex%10;
						int m=n+10;
						if(n>0)
							nextRowIndex=nextRowIndex-m;
						else{
							m+=10;
							nextRowIndex=nextRowIndex-m;
						}
						// Going below item 0 clamps to 0, marks atStart and skips the redraw,
						// leaving the current rows on screen.
						if(nextRowIndex<0){
							nextRowIndex=0;
							atStart=true;
						}
						
						if(!atStart){
					
						if(n>0){
							if(!pendingPageSkip)
								pageOffset=n;
							else{
								pendingPageSkip=false;
								pageOffset=n-1;
							}
						}
						else
						{
							if(!pendingPageSkip)
								pageOffset=pageOffset+10;
							else{
								pendingPageSkip=false;
								pageOffset=pageOffset+9;
							}
						}
						clearRows();
						fillRows(total);
						rowSelected=false;
					}
				}
					}
					}catch(Exception ee){FileLogger.warn("EngMode", "previous view "+ee.toString());}

					
				}
				else if(v.getId()==R.id.next)
				{
					 try{ 
						 // clear all rows then display the next rows
						 
					int total=contentManager.cachedList.size();
					// next acts only while items remain after the drawn rows, so pageIndex counts
					// only clicks that redraw.
					if(nextRowIndex>=0 && nextRowIndex<total&&total>0)
					{
						pageIndex=pageIndex+1;
						if(pendingPageSkip)
						{
						  pendingPageSkip=false;
							 if(pageOffset>0)
								 pageOffset=pageOffset-1;
						 }
						 // Leaving the start lets a later prev redraw again.
						 atStart=false;
						 clearRows();
						   showNextPage(total);
						  rowSelected=false;
					}
					}catch(Exception ee)
					{
						FileLogger.warn("EngMode", "next view "+ee.toString());
					}
				}
			}
		  
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		// Creates an empty buffer and a new content manager, and refreshes its cache before
		// onResume draws from cachedList. Edit mode is cleared so the first resume draws the first
		// page instead of writing the buffer back.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.engmode);
		setEditMode(false);
		contentManager=new WiseContentManager();
		contentManager.setContext(getApplicationContext());
		contentManager.refreshCache();
		engineeringValues=new RowBuffer();
		rowSelected=false;
		prevButton=(Button)findViewById(R.id.prev);
		prevButton.setOnClickListener(this);
		nextButton=(Button)findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		table=(TableLayout)findViewById(R.id.TLayout);
		// The header row becomes child 0, which rowAt, clearRows and a currentRow of 0 all treat
		// as not being a data row.
		headerRow= new TableRow(this);
		
		TextView hRfid= new TextView(this);
		hRfid.setTextAppearance(this,android.R.style.TextAppearance_Medium);
		hRfid.setTextColor(Color.BLACK);
		hRfid.setTextSize(22);
		hRfid.setText(R.string.RFID);
		hRfid.setPadding(12, 1, 14, 1);
		
		TextView hCellID = new TextView(this);
		hCellID.setText(R.string.CELLID);
		hCellID.setPadding(0, 1, 14, 1);
		hCellID.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		hCellID.setTextSize(22);
		hCellID.setTextColor(Color.BLACK);
		
		TextView hPsc = new TextView(this);
		hPsc.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		hPsc.setTextColor(Color.BLACK);
		hPsc.setText(R.string.PSC);
		hPsc.setTextSize(22);
		hPsc.setPadding(12, 1, 14, 1);
		
		TextView hRssi = new TextView(this);
		hRssi.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		hRssi.setTextColor(Color.BLACK);
		hRssi.setText(R.string.RSSI);
		hRssi.setTextSize(22);
		hRssi.setPadding(0, 1, 14, 1);
		
		TextView hSSId = new TextView(this);
		hSSId.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		hSSId.setTextColor(Color.BLACK);
		hSSId.setTextSize(22);
		hSSId.setText(R.string.SSID);
		hSSId.setPadding(0, 1, 14, 1);
		
		headerRow.addView(hRfid);
		headerRow.addView(hCellID);
		headerRow.addView(hPsc);
		headerRow.addView(hRssi);
		headerRow.addView(hSSId);
		headerRow.setBackgroundColor(Color.argb(255, 0, 255,0));
		table.addView(headerRow);
		// Touches are taken on the whole table frame, not on each row, which is why rowAt works
		// from coordinates.
		table.setOnTouchListener(this);
		app = (WiseApplicationClass)getApplication();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu p1)
	{
		MenuInflater m=new MenuInflater(this);
		m.inflate(R.menu.engmodemenu, p1);
		return super.onCreateOptionsMenu(p1);
	}
	
	// resets the paging state and closes the screen on the back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // pageIndex, pendingPageSkip and currentRow are static and outlive this instance, so they
	    // are reset here before finishing. Leaving the screen by other routes keeps their values.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	// reset the engineering mode positions
	    	nextRowIndex=0;
	    	pageOffset=0;
	    	setEditMode(false);
	    	pendingPageSkip=false;
	    	rowSelected=false;
	    	pageIndex=0;
	    	currentRow = 0;
	    	ActionRecorder.recordBackButton();
	    	finish();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
		{
		   ActionRecorder.recordOptionsItem(item);
				// Copies the selected row into the buffer and opens the edit screen. Nothing
				// happens without a touched row or with an empty cache. The cache is refreshed
				// first, and storeCell then reads it at the index worked out from the drawn page.
				if(item.getItemId()==R.id.modify)
				{
				 	try{
					if(rowSelected){
					if((contentManager.cachedList!=null)&&contentManager.cachedList.size()>0){
					contentManager.refreshCache();
					int fields=columnCount;
					// Edit mode is cleared before launch, so onResume writes the buffer back only
					// if the flag is set by the time this screen returns.
					setEditMode(false);
					TableRow t=(TableRow)table.getChildAt(currentRow);
					for(int i=0;i<fields;i++)
					storeCell((TextView)t.getChildAt(i),i);
					startActivityForResult(new Intent(this,EngineeringModeModify.class),0);
					
					}
					}else
					Toast.makeText(this, "Please select a row to modify", 500).show();
				}catch(Exception ee){
					FileLogger.warn("SUBMISSION","TEST"+ee.toString());
				}
				}
			return super.onOptionsItemSelected(item);
		}
	/**
	 * Recording the screen state when the activity is paused
	 */
   @Override
   protected void onPause() {
           // Closes the screen-stats interval that onResume opens; app is set in onCreate.
           app.getScreenStatsContainer().end();
           super.onPause();
   }
   /**
	 * Recording the screen state when the activity is resumed
	 */
   @Override
   protected void onResume() {
         app.getScreenStatsContainer().start(this.getClass().getSimpleName());
         // Outside edit mode, the first page is drawn only while the table holds just the header.
         // In edit mode, the buffer is written back into the selected row currentRow.
         if(!isEditMode())
         {
         	if(table.getChildCount()<=1)
         		showNextPage(contentManager.cachedList.size());
         }
         else
         {
        	 // Expects currentRow to still name the row copied by the modify action. fillCell is
        	 // called for every cell, and only columns 0 to 4 exist.
        	 TableRow t=(TableRow)table.getChildAt(currentRow);
        	 int childCount=t.getChildCount();
        		for(int j=0;j < childCount;j++)
        		fillCell((TextView)t.getChildAt(j),j);
         }
         super.onResume();
   }
  @Override
  public boolean onTouch(View v, MotionEvent event) {
/*
 *gets the coordinates of the touch event.
 *note that the overall frame of the table is what is measured in this case,
 and not the individual table rows
 */
	if(event.getAction()==MotionEvent.ACTION_DOWN){
	 try{	 
		// Only a press is handled. The hit row is shaded grey with white text, and the previous
		// selection, if still in the table, goes back to a black background. A currentRow past the
		// child count, as after a shorter page, is reset to 0 so no stale child is read.
		int rowsCount= table.getChildCount();
		FileLogger.warn(WiseDataProvider.TAG,"child count "+table.getChildCount());
		int row=(int)rowAt(event.getX(),event.getY(),rowsCount	);
		FileLogger.warn(WiseDataProvider.TAG,"Row No "+row);
		TableRow t1=null;
		TableRow t2=null;
		if (row>0)// checks to ensure that the header is not selected
		{
		 t2=(TableRow)table.getChildAt(row);
		 if (currentRow>=rowsCount)
			 currentRow=0;
		 if (currentRow>0)
		 {
			t1=(TableRow)table.getChildAt(currentRow);
	    	 t1.setBackgroundColor(Color.BLACK);
		 }
	     int childCount=t2.getChildCount();
		 t2.setBackgroundColor(Color.argb(255,94,94,94));
		 
		 for(int i=0;i < childCount;i++)
		 {
			 if((currentRow>0)&&(t1!=null))
			 {
				 TextView p1 = (TextView)t1.getChildAt(i);
				 p1.setTextColor(Color.WHITE);
			 }
			 
			 TextView p=(TextView)t2.getChildAt(i);
			 p.setTextColor(Color.WHITE);
		 }
		 // rowSelected enables the modify action, and currentRow now holds the child index that
		 // storeCell and onResume read.
		 rowSelected=true;
		 currentRow=row;
		
		}
	 }catch(Exception ee)
	 {
		 FileLogger.warn(WiseDataProvider.TAG,"exeption in onTouch"+ee.toString());
	 }
	}
		// Returns true for every event so the table keeps receiving the gesture, even when no row
		// was hit.
		return true;
	}
	/*
	 * returns the table width
	 */
	private int getTableWidth() {
		// Returns 0 before the table is laid out, which makes rowAt return 0 for any touch.
		int width=0;
		width=table.getWidth();
		return width;
	}
	/**
     * sets whether user has entered edit mode
     * @param t true if in edit mode
     */
    public static void setEditMode(boolean t)
    {    	
    	 editMode=t;    		
    }
    
    /**
     * returns whether the user is in edit mode
     */
    public static boolean isEditMode()
    {
    	return editMode;
    }
    
    //Removes all rows from the table except the header
    protected void clearRows() {
    	// Keeps child 0, the header. With only the header present the count is 0 and nothing is
    	// removed.
    	table.removeViews(1, table.getChildCount()-1);
    	
    }
}
