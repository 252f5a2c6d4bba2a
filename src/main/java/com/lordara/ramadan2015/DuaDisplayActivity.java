/*
 * Shows one dua at a time in full screen: it reads an asset text file, splits it into entries on
 * "#####", and fills title, Arabic, transliteration, English and Urdu views from the lines of the
 * entry at index. It starts at DuaActivity.selectIndex, and the previous and next images step
 * through the entries, wrapping at both ends. The order in onCreate matters, because loadGui must
 * look up the views before getListFromFile calls setData, which writes to them.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eAlim.utils.ArabicUtilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DuaDisplayActivity extends Activity {

	TextView title = null;
	 View duaLayout = null;
	 int index = 0;
	 Context con = null;
	 Typeface font = null;
	 List<String> allData = null;
	 ImageView preImage,nextImage;
	 TextView arabicTxt,urduTxt,engTxt,transTxt;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.dualist);
		loadGui();
		showAds();
		getListFromFile();
		setListener();
		
	}
	public void showAds(){
		// The device ID is registered as a test device, so ads requested from this device are test
		// ads.
		TelephonyManager tm = (TelephonyManager) getBaseContext()
		        .getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		AdView adview = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(deviceid)
		        .build();
		adview.loadAd(adRequest);
		}
	public void loadGui(){
		 font = Typeface.createFromAsset(getAssets(),"PDMS_ISLAMICFONT.TTF");
		 title = (TextView)findViewById(R.id.duaTitle);
		 title.setSelected(true);
		 arabicTxt = (TextView)findViewById(R.id.arabicText);
		 urduTxt = (TextView)findViewById(R.id.urduText);
		 engTxt = (TextView)findViewById(R.id.EnglishText);
		 transTxt = (TextView)findViewById(R.id.translateText);
		 preImage = (ImageView)findViewById(R.id.preImage);
		 nextImage = (ImageView)findViewById(R.id.nextImage);
		 
	}
	public void getListFromFile(){
		
		 index = DuaActivity.selectIndex;
		 // Carriage returns are stripped first so that entries with Windows line endings don't
		 // keep a trailing \r on each line split later on \n.
		 String [] list = Keys.removeCharacter(Keys.LoadData("data.txt",this)).split("#####");
		 allData = new ArrayList<String>(Arrays.asList(list));
		 setData();
	}
	public void setData(){
	
		 // Lines of an entry map by position: 0 title, 1 Arabic, 2 transTxt, 3 engTxt, 4 Urdu;
		 // extra lines are ignored and fewer than five throws ArrayIndexOutOfBoundsException.
		 String [] dlist = allData.get(index).split("\n");
		 title.setText(Keys.removeSpace(ArabicUtilities.reshape(dlist[0])));
		 title.setTypeface(font);
		 arabicTxt.setText(Keys.removeSpace(ArabicUtilities.reshape(dlist[1])));
		 arabicTxt.setTypeface(font);
		 transTxt.setText(dlist[2]);
		 urduTxt.setText(Keys.removeSpace(ArabicUtilities.reshape(dlist[4])));
		 urduTxt.setTypeface(font);
		 engTxt.setText(dlist[3]);
		
	}

	/**
	 * With 10 entries, index 9 wraps to 0; any lower index moves up by one.
	 */
	public void showNext(){
	 if(index < allData.size()-1){
		 index++;
		 setData();
	 }else {
		 index = 0;
		 setData();
	 }
	}
	/**
	 * From index 0 it wraps to the last entry, for example 9 of 10.
	 */
	public void showPrevious(){
		 if(index > 0){
			 index--;
			 setData();
		 }else{
			 index = allData.size()-1;
			 setData();
		 }
		}
	public void setListener(){
		
		preImage.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				showPrevious();
			}
		});
		nextImage.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showNext();
			}
		});
		
	}
}
