/*
 * Shows one help section chosen by the static HelpScreen.selectedIndex. onCreate hides the version
 * line and the two links, then showHelpItem sets the heading and showSection fills the body and
 * shows only the views that section needs. Index 0 adds a formatted version line, index 1 shows
 * terms and privacy links that open through an ACTION_VIEW intent, and indexes 2 to 6 only set
 * body text. Screen statistics start in onResume and end in onPause.
 */
package com.att.android.attsmartwifi.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.att.android.attsmartwifi.FileLogger;
import com.att.android.attsmartwifi.R;
import com.att.android.attsmartwifi.WiseApplicationClass;
import com.att.android.attsmartwifi.screenstats.ActionRecorder;
import com.att.android.attsmartwifi.utils.PermissionUtils;

public class DetailHelp extends androidx.appcompat.app.AppCompatActivity {
	private WebView webView = null;
	private TextView helpText = null;
	private TextView privacyLink = null;
    private TextView versionText = null;
    private TextView termsLink;
    private TextView bodyText;
    private WiseApplicationClass app = null;
	private static final String TAG = DetailHelp.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.app = (WiseApplicationClass) this.getApplication();
		setContentView(R.layout.detail_help);
		
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		bodyText = (TextView) findViewById(R.id.aboutThisApp);
		termsLink = (TextView) findViewById(R.id.clickable);
		privacyLink = (TextView) findViewById(R.id.clickablePolicy);
		versionText = (TextView) findViewById(R.id.version_no);
		helpText = (TextView) findViewById(R.id.helptext1);

        // Hidden by default, so only the section chosen in showSection turns them back on.
        versionText.setVisibility(View.GONE);
        privacyLink.setVisibility(View.GONE);
        termsLink.setVisibility(View.GONE);
		
		showHelpItem();
		showSection();
	}
	
	@TargetApi(16) @SuppressWarnings("deprecation")
	private void showSection(){

		if(HelpScreen.selectedIndex>=0 && HelpScreen.selectedIndex<7){
			showHelpItem();
		}
		
		switch(HelpScreen.selectedIndex){
			case 0:
				String revNo   =  getString(R.string.revision_no);
				String formattedVersion = formatVersion(getResources().getString(R.string.wise_version_no),revNo);

                versionText.setVisibility(View.VISIBLE);
                versionText.setText(formattedVersion);
                // Html.fromHtml turns the markup in the string resources into styled text.
                bodyText.setText(Html.fromHtml(getString(R.string.aboutThisApp_verbiage)));
				break;
			case 1:
                termsLink.setVisibility(View.VISIBLE);
                privacyLink.setVisibility(View.VISIBLE);
                bodyText.setText(Html.fromHtml(getString(R.string.tc_verbiage)));
                termsLink.setText(Html.fromHtml(getString(R.string.tnc)));
                // The links get their listeners only in this case, so in every other section they
                // stay hidden and do nothing.
                termsLink.setOnClickListener(new ActionRecorder.ViewClickRecorder(){
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms)));
                    startActivity(termsIntent);
                    }
                });
                privacyLink.setText(Html.fromHtml(getString(R.string.privacy)));
                privacyLink.setOnClickListener(new ActionRecorder.ViewClickRecorder(){
                    @Override
                    public void onClick(View view) {
                    super.onClick(view);

                    Intent termsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacylink)));
                    startActivity(termsIntent);
                    }
                });
                break;
            case 2:
				bodyText.setText(Html.fromHtml(getString(R.string.install_requirements)));
				break;
			case 3:
				bodyText.setText(Html.fromHtml(getString(R.string.manage_page)));
				break;
			case 4:
				bodyText.setText(Html.fromHtml(getString(R.string.view_data_plan)));
				break;
			case 5:
				bodyText.setText(Html.fromHtml(getString(R.string.navigation_menu)));
				break;
			case 6:
				bodyText.setText(Html.fromHtml(getString(R.string.faq)));
				break;
		}
			
	}
	
	/**
	 * Builds the version label from revisionNo and buildNo. A blank buildNo, or the literal
	 * GIT_REVISION, gives "Version R"; any other value gives "Version R Revision B". showSection
	 * passes wise_version_no as revisionNo and revision_no as buildNo.
	 */
	private String formatVersion(String revisionNo, String buildNo){
		String version;
		if(org.jsoup.internal.StringUtil.isBlank(buildNo)||buildNo.contentEquals("GIT_REVISION")){
			version = "Version "+revisionNo;
		}else{
			version = "Version "+revisionNo
					+" Revision "+buildNo;
		}
		return version;
	}
	
	@Override
	public void onBackPressed() {
		Intent homeIntent = new Intent(getApplicationContext(), HelpScreen.class);
		startActivityForResult(homeIntent, 0);	
		finish();
		
		super.onBackPressed();
	}
	
	/**
	 * Delegates to onBackPressed, so this entry point takes the same route back to HelpScreen.
	 */
	public void onHelpBack(View view) {
		onBackPressed();
	}
	
	/**
	 * Maps index 0 to 6 onto help_item1 to help_item7 for the heading. Any other value leaves the
	 * heading unchanged.
	 */
	private void showHelpItem() {
		switch(HelpScreen.selectedIndex) {
		  	case 0: helpText.setText(getString(R.string.help_item1));break;
		  	case 1: helpText.setText(getString(R.string.help_item2));break;
		  	case 2: helpText.setText(getString(R.string.help_item3));break;
		  	case 3: helpText.setText(getString(R.string.help_item4));break;
		  	case 4: helpText.setText(getString(R.string.help_item5));break;
		  	case 5: helpText.setText(getString(R.string.help_item6));break;
		  	case 6: helpText.setText(getString(R.string.help_item7));break;
		    default:break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		app.getScreenStatsContainer().end();
	}
	
	@Override
	protected void onResume() {
		FileLogger.warn(TAG, "Detail Help onResume");
		super.onResume();
		// The permission request runs on every resume, before screen statistics begin.
		PermissionUtils.requestPermissions(getApplicationContext(),true);
		app.getScreenStatsContainer().start(this.getClass().getSimpleName());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is logged and finishes this screen directly. Returning true stops the
		// default handling from running.
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			ActionRecorder.recordBackButton();
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ActionRecorder.recordOptionsItem(item);
		
		// The home arrow finishes this screen. Every item, including home, still reaches the
		// superclass call.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
