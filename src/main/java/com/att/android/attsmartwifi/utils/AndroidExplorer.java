/*
 * A file browser that starts at /sdcard/, lets the user walk directories, and imports a chosen
 * .txt file of SSIDs, one per line, as Opportunity records. onCreate opens the root, and openPath
 * either lists a directory through populateList or, for a file, sets selectedFile and checks its
 * extension. List clicks and the back key move through openPath or goToParent, sharing the state
 * held in currentDir, selectedFile and entries. A valid file starts ShowProgressBar, which runs
 * importSelectedFile on a worker thread and maps its 0/1/2 code to finishing with okResultCode or
 * showing an error dialog.
 */
package com.att.android.attsmartwifi.utils;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.model.Opportunity;

import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseDialog;
import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.WiseWiFiService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This class acts as a helper class used perform import operation for hotspot data. This is a custom File Explorer needed to show
 * supported file names only like text file in the Android Explorer
 */

public class AndroidExplorer extends ListActivity {
	/**
	 * Log tag returned by getTag, so the static helper and the nested task log under the same
	 * name.
	 */
	private static String explorerLogTag = AndroidExplorer.class.getSimpleName();
    /**
     * Strings shown in the list, in adapter order, so a click position indexes straight into it;
     * the first entry is homeLabel whenever the current directory has a parent.
     */
    private List<String> entries = new ArrayList<String> ();
    /**
     * Directory whose children are listed; openPath replaces it and goToParent climbs from it.
     */
    private File currentDir = new File("/sdcard/");
    /**
     * Set only when a clicked path is a regular file, then read by importSelectedFile on the
     * worker thread.
     */
    private File selectedFile = null;
    /**
     * Clicking this entry moves up one level through goToParent, not to a fixed directory.
     */
    private final String homeLabel = "Go To Home Directory";
    private enum PathMode {ABSOLUTE, RELATIVE};
    /**
     * Result handed to the caller after a successful import.
     */
    private final int okResultCode = 1;
    private final int noResultCode = -1;

    /**
     * Fixed at ABSOLUTE, so each entry is a path that new File can open as it stands.
     */
    private final PathMode displayMode = PathMode.ABSOLUTE;

    /**
     * 
     * This method is used to navigate the Explorer to particular directory which is selected.
     * 
     * @param file This is the path that is selected by the user to do navigation.
     */
    private void openPath(File file) {
        // Directories become the current one and are redisplayed; listFiles can return null for an
        // unreadable directory, which populateList treats as no children.
        if (file.isDirectory()) {
            currentDir = file;
            populateList(file.listFiles());
        } else {
            // A path that is neither a directory nor a regular file leaves selectedFile at its
            // earlier value.
            if (file.isFile()){
                selectedFile = new File(file.getAbsolutePath());
            }
            boolean isTextFile = false;
            // The failure dialog is built up front and shown only when the name fails the .txt
            // test.
            Dialog popupDialog = new WiseDialog(AndroidExplorer.this, R.style.MyDarkTheme, WiseDialog.DialogType.IMPORTFILE_FAIL,
                                                null, null, null, false);
            String fileName = null;
            if(selectedFile != null){
                fileName = selectedFile.getName();
            }
            if (fileName != null) {

                // The extension runs from the last dot, so "list.backup.txt" gives ".txt" and
                // passes, "notes.TXT" fails the case-sensitive match, and a name with no dot is
                // rejected.
                if (fileName.contains(".")) {
                    int extensionIndex = fileName.lastIndexOf('.');
                    String extension = fileName.substring(extensionIndex);
                    if (extension.equals(".txt")) {
                        isTextFile = true;
                    }
                }
            }
            if (isTextFile) {
            	// The three nulls are the task's parameters, which doInBackground ignores.
            	new ShowProgressBar().execute(new Void[]{null, null, null});
            } else {
                popupDialog.show();
            }
        }
    }

    /**
     * Shows a modal spinner on the UI thread, runs the import off it, then turns the returned code
     * into finishing or an error dialog.
     */
    public class ShowProgressBar extends AsyncTask<Void, Void, Integer>{
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();

            progressDialog = new ProgressDialog(AndroidExplorer.this);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user stays on the spinner until the import returns.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Importing");

            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Integer errorCode) {

            try {

            	super.onPostExecute(null);
                // Codes come from importSelectedFile: 0 success, 1 empty file, anything else wrong
                // format.
                if (errorCode == 0) {
                    //Hotspot File is imported Successfully
                	setResult(okResultCode);
                    //after this activity get finished
                    progressDialog.dismiss();
                    progressDialog = null;
                    // Closing the activity delivers okResultCode to whoever started it.
                    AndroidExplorer.this.finish();
                } else {
                    //different types of error are handled
                    progressDialog.dismiss();
                    progressDialog = null;
                    // Only code 1 gets the empty-file dialog; every other nonzero code gets the
                    // wrong-format dialog.
                    if (errorCode == 1) {
                        Dialog popupDialog = new WiseDialog(AndroidExplorer.this, R.style.MyDarkTheme, WiseDialog.DialogType.IMPORTFILE_EMPTY,
                                                            null, null, null, false);
                        popupDialog.show();
                    } else {
                        Dialog popupDialog = new WiseDialog(AndroidExplorer.this, R.style.MyDarkTheme, WiseDialog.DialogType.IMPORTFILE_WRONGFORMAT,
                                                            null, null, null, false);
                        popupDialog.show();
                    }
                }
            } catch (IllegalArgumentException e) {
                FileLogger.infoWithThrowable(getTag(), e.getMessage(), e);
            }
        }

    	/**
    	 * 
    	 * This method is used to perform import operation in background creating hotspotList.
    	 */
    	@Override
    	protected Integer doInBackground(Void... voids) {

    		// Runs on the worker thread and touches only the file and the service, not the views.
    		int errorCode = importFrom(AndroidExplorer.this);
    		return Integer.valueOf(errorCode);
    	}

    }

    /**
     * 
     * This method is used to create a file object for selected file and 
     * used it to perform reading operation and create hotspotList. 
     * 
     * @return errorCode There are 3 different types of error which need to be handle in different way.
     * On success of import operation method returns 0.
     * Return 1 if the file is empty in content.
     * return 2 if the file is fully/partially in wrong format.
     */
    private int importSelectedFile() {

    	// Starts at 2. The first pass sets 0 on the first non-empty line and -1 on each blank one,
    	// so a file with no lines or only blank lines ends nonzero and yields 1.
    	int errorcode = 2;
    	WiseWiFiService wiseService = WiseWiFiService.getWiseService();
    	FileInputStream fstream = null;
        BufferedReader br = null;
    	try {

            fstream = new FileInputStream(selectedFile);
            br = new BufferedReader(new InputStreamReader(fstream));
    		String line;
    		String importedSSIDList = "";
    		while ((line = br.readLine()) != null)   {

                // For "\n\nabc" the two blank lines set -1, then "abc" sets 0 and stops the scan.
                if (! line.contentEquals("")) {
                    errorcode = 0;
            		break;
            	} else {
                    errorcode = -1;
                }	
            }
    		

            // Rewinds the stream and wraps it in a fresh reader so the second pass starts from the
            // file's start instead of the old reader's buffered position.
            fstream.getChannel().position(0);
            br = new BufferedReader(new InputStreamReader(fstream));

    		if (errorcode != 0) {
    			return 1;
    		}
    				
    		// A line longer than 32 characters rejects the whole file with 2 before anything is
    		// stored.
    		while ((line = br.readLine()) != null)   {

                if (line.length() > 32) {
                    return 2;
                }
                // Blank lines are dropped; the others are joined with newlines so the split below
                // restores them one per entry.
                if (! line.contentEquals("")) {
                	line = line + "\n";
                    importedSSIDList = importedSSIDList.concat(line);
            	}
            }
    		
    		// split drops trailing empty strings, so "a\nb\n" gives ["a", "b"].
    		String[] values = importedSSIDList.split("\n");
            // IDs start at 1 and grow only when an Opportunity is built, so entries that throw
            // IllegalArgumentException leave no gaps.
            int index =1;
    		List<Opportunity> opportunityList = new ArrayList<Opportunity>();
    		for (String ssid : values){

    			try{
    				opportunityList.add(new Opportunity(Integer.toString(index),ssid));
        			index = index +1;
    			} catch (IllegalArgumentException e) {
    				FileLogger.infoWithThrowable(getTag(), e.getMessage(), e);
    			}
    			
    		}
    		

    		// With no running service nothing is stored, yet the method still returns 0.
    		if (wiseService != null) {

                List<Opportunity> list = opportunityList;
                if ((list != null) && (list.size() > 0)) {
                    wiseService.getContentManagerRef().bulkInsertOrUpdate(new ArrayList<Opportunity>(opportunityList));
                }

    		}
    		
            // Always 0 here, since every other code returned earlier.
            return errorcode;
            
    	} catch (FileNotFoundException e) {

    		FileLogger.info(getTag(), e.getMessage());
            FileLogger.infoWithThrowable(getTag(), e.getMessage(), e);
    	} catch (IOException e) {

    		FileLogger.info(getTag(), e.getMessage());
            FileLogger.infoWithThrowable(getTag(), e.getMessage(), e);
    	} finally {

    		// Closes the file stream, then the reader that wraps it.
    		try {

                if (fstream != null) {
                    fstream.close();
                }
                if (br != null) {
                    br.close();
                }

            } catch (IOException e) {

                FileLogger.warn(getTag(), e.getMessage());
                FileLogger.infoWithThrowable(getTag(), e.getMessage(), e);
            }

    	}
    	// Reached only after a FileNotFoundException or IOException, so read failures report as
    	// wrong format.
    	return 2;
    }

    /**
     * At the filesystem root there is no parent, so the activity ends with result 2.
     */
    private void goToParent () {
        if (currentDir.getParent() != null) {
        	openPath(currentDir.getParentFile());
        } else {

        	AndroidExplorer.this.setResult(2);
        	AndroidExplorer.this.finish();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Valid because the adapter is built over this same list.
        String item = (String) entries.get(position);

        if (item.equals(homeLabel)) {

        	goToParent();
        } else {

        	File newPath = null;
        	switch (displayMode) {
            case ABSOLUTE: {
            	newPath = new File(entries.get(position));
            }
        		break;

            case RELATIVE: {
            	// Relative entries keep their leading separator, so "/sdcard" + "/a.txt" rebuilds
            	// the full path.
            	newPath = new File(currentDir.getAbsolutePath() +
                        entries.get(position));
            }
            	break;

            default:
		        break;
            }

        	if (newPath != null) {
                openPath(newPath);
            }
        }
    }

    private void populateList(File [] files) {
        entries.clear();

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        	FileLogger.infoWithThrowable(explorerLogTag, e.getMessage(), e);
        }

        // The up entry is left out at the root; the back key still reaches goToParent there.
        if (currentDir.getParent() != null) {
            entries.add(homeLabel);
        }

        switch (displayMode) {
        case RELATIVE:
	    	int currentPathStringLenght = currentDir.getAbsolutePath().length();
	    	if (files != null) {
                for (File file : files) {
                    // For currentDir "/sdcard" and a child "/sdcard/a.txt", substring(7) keeps
                    // "/a.txt".
                    entries.add(file.getAbsolutePath().substring(currentPathStringLenght));
                }
            }
        	break;

        case ABSOLUTE:
        	if (files != null) {
                for (File file : files) {
                    // getPath joins the directory path and child name, e.g. "/sdcard/a.txt", which
                    // ABSOLUTE clicks reopen directly.
                    entries.add(file.getPath());
                }
            }
        	break;

        default:
		    break;
        }

        //Adding items to list in gui
        setListAdapter(new ArrayAdapter<String>(this, R.layout.row, entries));
    }

    private void openRootDirectory() {
    	// Resets to /sdcard/ even if an earlier directory was open.
    	currentDir = new File("/sdcard/");

    	openPath(currentDir);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    	openRootDirectory();
    }

    @Override
	public void onBackPressed() {

    	// Back moves up one level instead of closing; only at the root does it finish with result
    	// 2.
    	goToParent();
    }

    static String getTag() {
    	return explorerLogTag;
    }

    /**
     * Lets the nested task reach the private import through its outer instance.
     */
    static int importFrom(AndroidExplorer parentClass) {
    	return parentClass.importSelectedFile();
    }
}
