/*
 * Lets a user view and edit the values held in the static EngineeringMode.engineeringValues
 * object: a cell id, an RSSI, five neighbour SC and RSSI pairs, an RSSI range and a match count.
 * onCreate switches EngineeringMode into edit mode, styles each label and fills each box from the
 * matching getter. Save copies every box back through the matching setter and closes the screen.
 * Cancel reloads the boxes from the stored values, writes nothing and closes. Back closes without
 * writing. The static object is the only state shared with other screens, and the box fields exist
 * only after onCreate has run.
 */
package com.att.android.attsmartwifi.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.database.WiseContentManager;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;

/**
 * EngineeringModeModify take care of setting the specific values passed in
 *  via other data module into the corresponding data
 * 
 */
public class EngineeringModeModify extends Activity implements View.OnClickListener  {

	/**
	 * Each box is bound in onCreate to one getter and setter pair of
	 * EngineeringMode.engineeringValues. The fields stay null until then, so onClick and both push
	 * methods depend on onCreate having run first.
	 */
	private EditText cellIdEdit;
	private EditText rssiEdit;
	private EditText n1ScEdit;
	private EditText n2ScEdit;
	private EditText n3ScEdit;
	private EditText n4ScEdit;
	private EditText n5ScEdit;
	private EditText n1RssiEdit;
	private EditText n2RssiEdit;
	private EditText n3RssiEdit;
	private EditText n4RssiEdit;
	private EditText n5RssiEdit;
	private EditText rssiRangeEdit;
	private EditText rssiMatchCountEdit;

	
	/**
	 * Created in onCreate and given this activity as its context.
	 */
	private WiseContentManager contentManager;

	/* (non-Javadoc)
	 * Initializes the engineering mode edit screen, including the Views on screen.
	 * @see android.app.Activity#onCreate()
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
	   // The layout must be inflated before any findViewById call below, or those lookups return
	   // null and the first method call on a view throws.
	   setContentView(R.layout.engmodemodify);
	   
	   // The manager gets this activity as its context right after construction.
	   contentManager = new WiseContentManager();
	   contentManager.setContext(this);
	   // Sets EngineeringMode's static edit flag as soon as this screen opens, whatever the user
	   // does next; no code in this class sets it back.
	   EngineeringMode.setEditMode(true);


	   // Both buttons share this activity as their listener, and onClick tells them apart by view
	   // id.
	   final Button buttonSubmit = (Button) findViewById(R.id.save);
	   buttonSubmit.setOnClickListener(this);
    	
	   final Button buttonCancel = (Button) findViewById(R.id.cancel);
	   buttonCancel.setOnClickListener(this);

	   // The rfid is appended to the label's layout text rather than replacing it, so any text
	   // defined in the layout stays in front. It is shown read-only and is never written back on
	   // save.
	   TextView rfIDTextBox = (TextView) findViewById(R.id.rfid);
	   rfIDTextBox.append(EngineeringMode.engineeringValues.getRfid()); 
	   // The appearance style is applied before the colour because a text appearance can carry its
	   // own text colour; setting white afterwards keeps the label white.
	   rfIDTextBox.setTextAppearance(this, android.R.style.TextAppearance_Large);
	   rfIDTextBox.setTextColor(Color.WHITE);
	   
	   TextView cellidlabel = (TextView) findViewById(R.id.cellid);
	   cellidlabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
	   cellidlabel.setTextColor(Color.WHITE);

	   // The box starts out holding the stored value, so pressing Save without editing writes the
	   // same text back.
	   cellIdEdit = (EditText) findViewById(R.id.editcellid);
	   cellIdEdit.setText(EngineeringMode.engineeringValues.getCellId());
	   
	   TextView rssilabel = (TextView) findViewById(R.id.rssi);
	   rssilabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
	   rssilabel.setTextColor(Color.WHITE);

	   rssiEdit = (EditText) findViewById(R.id.editrssi);
	   rssiEdit.setText(EngineeringMode.engineeringValues.getRssi()); 

       // Each of the five neighbour SC blocks repeats the same steps: style the label, bind the
       // box, and load the matching getter's value.
       TextView n1ScLabel = (TextView) findViewById(R.id.n1sc);
       n1ScLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n1ScLabel.setTextColor(Color.WHITE);
       n1ScEdit = (EditText) findViewById(R.id.editn1sc);
       n1ScEdit.setText( EngineeringMode.engineeringValues.getN1Sc());
 
       TextView n2ScLabel = (TextView) findViewById(R.id.n2_sc);
       n2ScLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n2ScLabel.setTextColor(Color.WHITE);
       n2ScEdit = (EditText) findViewById(R.id.edit_n2_sc);
       n2ScEdit.setText( EngineeringMode.engineeringValues.getN2Sc());

       TextView n3ScLabel = (TextView) findViewById(R.id.n3_sc);
       n3ScLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n3ScLabel.setTextColor(Color.WHITE);
       n3ScEdit = (EditText) findViewById(R.id.edit_n3_sc);
       n3ScEdit.setText( EngineeringMode.engineeringValues.getN3Sc());

       TextView n4ScLabel = (TextView) findViewById(R.id.n4_sc);
       n4ScLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n4ScLabel.setTextColor(Color.WHITE);
       n4ScEdit = (EditText) findViewById(R.id.edit_n4_sc);
       n4ScEdit.setText( EngineeringMode.engineeringValues.getN4Sc());
       
       TextView n5ScLabel = (TextView) findViewById(R.id.n5_sc);
       n5ScLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n5ScLabel.setTextColor(Color.WHITE);
       n5ScEdit = (EditText) findViewById(R.id.edit_n5_sc);
       n5ScEdit.setText(EngineeringMode.engineeringValues.getN5Sc());
       
       
       //Rssi
       TextView n1RssilLabel = (TextView) findViewById(R.id.n1_rssi);
       // The neighbour RSSI blocks use the same steps as the SC blocks, with the n1 to n5 RSSI
       // getters.
       n1RssilLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n1RssilLabel.setTextColor(Color.WHITE);
       n1RssiEdit = (EditText) findViewById(R.id.edit_n1_rssi);
       n1RssiEdit.setText( EngineeringMode.engineeringValues.getN1Rssi());

       TextView n2RssilLabel = (TextView) findViewById(R.id.n2_rssi);
       n2RssilLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n2RssilLabel.setTextColor(Color.WHITE);
       n2RssiEdit = (EditText) findViewById(R.id.edit_n2_rssi);
       n2RssiEdit.setText(EngineeringMode.engineeringValues.getN2Rssi());

       TextView n3RssilLabel = (TextView) findViewById(R.id.n3_rssi);
       n3RssilLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n3RssilLabel.setTextColor(Color.WHITE);
       n3RssiEdit = (EditText) findViewById(R.id.edit_n3_rssi);
       n3RssiEdit.setText(EngineeringMode.engineeringValues.getN3Rssi());

       TextView n4RssilLabel = (TextView) findViewById(R.id.n4_rssi);
       n4RssilLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n4RssilLabel.setTextColor(Color.WHITE);
       n4RssiEdit = (EditText) findViewById(R.id.edit_n4_rssi);
       n4RssiEdit.setText( EngineeringMode.engineeringValues.getN4Rssi());
       
       TextView n5RssilLabel = (TextView) findViewById(R.id.n5_rssi);
       n5RssilLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       n5RssilLabel.setTextColor(Color.WHITE);
       n5RssiEdit = (EditText) findViewById(R.id.edit_n5_rssi);
       n5RssiEdit.setText( EngineeringMode.engineeringValues.getN5Rssi());

       // The range and match count boxes use the same steps and are saved with the other boxes.
       TextView rssiRangeLabel = (TextView) findViewById(R.id.rssi_range);
       rssiRangeLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       rssiRangeLabel.setTextColor(Color.WHITE);
       rssiRangeEdit = (EditText) findViewById(R.id.edit_rssi_range);
       rssiRangeEdit.setText( EngineeringMode.engineeringValues.getRssiRange());

       TextView rssiMatchCountLabel = (TextView) findViewById(R.id.rssi_matchcount);
       rssiMatchCountLabel.setTextAppearance(this, android.R.style.TextAppearance_Medium);
       rssiMatchCountLabel.setTextColor(Color.WHITE);
       rssiMatchCountEdit = (EditText) findViewById(R.id.edit_rssi_matchcount);
       rssiMatchCountEdit.setText( EngineeringMode.engineeringValues.getRssiMatchCount());
	}
	
	/** 
	 * This checks for the button clicks 
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	    
		// The click is recorded before the id check, so every click is logged, including one on a
		// view that is neither Save nor Cancel.
		ActionRecorder.recordViewClick(v);
		
		// Save copies the boxes into engineeringValues, which EngineeringMode writes back into the
		// selected row when it resumes in edit mode.
		if ( v.getId() == R.id.save ) {
			// The values are pushed before finish so that the static object already holds the
			// edited text when this screen closes.
			pushValuesToEngineeringMode();
			EngineeringModeModify.this.finish();
		}
		else if ( v.getId() == R.id.cancel ) {
			
			FileLogger.warn("VIEW", "Button statistics clicked");

		       // Cancel overwrites every box with the stored value, dropping the user's edits;
		       // engineeringValues itself is left untouched.
		       cellIdEdit.setText(EngineeringMode.engineeringValues.getCellId());
			   rssiEdit.setText(EngineeringMode.engineeringValues.getRssi()); 
		       n1ScEdit.setText( EngineeringMode.engineeringValues.getN1Sc());
		       n2ScEdit.setText( EngineeringMode.engineeringValues.getN2Sc());
		       n3ScEdit.setText( EngineeringMode.engineeringValues.getN3Sc());
		       n4ScEdit.setText( EngineeringMode.engineeringValues.getN4Sc());
		       n5ScEdit.setText(EngineeringMode.engineeringValues.getN5Sc());
		       n1RssiEdit.setText(EngineeringMode.engineeringValues.getN1Rssi());
		       n2RssiEdit.setText(EngineeringMode.engineeringValues.getN2Rssi());
		       n3RssiEdit.setText(EngineeringMode.engineeringValues.getN3Rssi());
		       n4RssiEdit.setText(EngineeringMode.engineeringValues.getN4Rssi());
		       n5RssiEdit.setText(EngineeringMode.engineeringValues.getN5Rssi());
		       n4RssiEdit.setText( EngineeringMode.engineeringValues.getN4Rssi());
		       n5RssiEdit.setText(EngineeringMode.engineeringValues.getN5Rssi());
		       rssiRangeEdit.setText(EngineeringMode.engineeringValues.getRssiRange());
		       rssiMatchCountEdit.setText(EngineeringMode.engineeringValues.getRssiMatchCount());
		       
			// The screen closes after the reset, so the reloaded boxes are never saved.
			EngineeringModeModify.this.finish();

		}
		
	}
	
	/**
	 * Copies each box's text into the matching setter exactly as typed, with no trimming, parsing
	 * or range check. An empty box stores an empty string; for example, clearing the cell id box
	 * and pressing Save sets the cell id to "". The rfid is not among the fourteen fields copied.
	 */
	void pushValuesToEngineeringMode() {
		
		EngineeringMode.engineeringValues.setCellId(cellIdEdit.getText().toString());
		EngineeringMode.engineeringValues.setN1Sc(n1ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN2Sc(n2ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN3Sc(n3ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN4Sc(n4ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN5Sc(n5ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setRssi(rssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN1Rssi(n1RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN2Rssi(n2RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN3Rssi(n3RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN4Rssi(n4RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN5Rssi(n5RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setRssiRange(rssiRangeEdit.getText().toString());
		EngineeringMode.engineeringValues.setRssiMatchCount(rssiMatchCountEdit.getText().toString());

	}
	
	/**
	 * Makes the same fourteen setter calls, in the same order, as pushValuesToEngineeringMode, but
	 * is public. It therefore also needs onCreate to have bound the boxes first.
	 */
	public void pushValuesToEngineeringModeAlt() {
		
		EngineeringMode.engineeringValues.setCellId(cellIdEdit.getText().toString());
		EngineeringMode.engineeringValues.setN1Sc(n1ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN2Sc(n2ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN3Sc(n3ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN4Sc(n4ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setN5Sc(n5ScEdit.getText().toString());
		EngineeringMode.engineeringValues.setRssi(rssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN1Rssi(n1RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN2Rssi(n2RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN3Rssi(n3RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN4Rssi(n4RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setN5Rssi(n5RssiEdit.getText().toString());
		EngineeringMode.engineeringValues.setRssiRange(rssiRangeEdit.getText().toString());
		EngineeringMode.engineeringValues.setRssiMatchCount(rssiMatchCountEdit.getText().toString());

	}
	

	/** 
	 * This checks for back button click and records the back button press
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without calling either push method, so unsaved edits are dropped
		// just as with Cancel. Returning true consumes the key so the default back handling does
		// not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			ActionRecorder.recordBackButton();
			this.finish();
			return true;
		}
		// Any other key falls through to the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
