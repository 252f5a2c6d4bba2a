/*
 * Binds a settings screen's widgets to prayer-time preferences stored through Keys. The
 * constructor looks up the views, fills them from stored values, fills two custom spinners, loads
 * a banner ad and wires the listeners. Saving writes the juristic choice, the day-night minutes
 * and the two static method values back through Keys. The two static fields are shared by every
 * instance and by any code that reads them. The Fajr/Isha angle value is stored as 3 but held in
 * memory as 0.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Setting {
   /**
    * Static, so the value outlives any one Setting; setSetting loads it with a default of 3 when
    * nothing is stored, and saveSetting writes it back unchanged.
    */
   public static int calMethodValue=3;
   /**
    * Held as 0 while the stored value is 3: setSetting maps 3 to 0, and saveSetting maps 0 back to
    * 3 before writing, so saving never stores 0.
    */
   public static int fajIshaAngleValue=3;

	View settingLayout=null;
	Activity activity;
	EditText dnEditText=null;
	CheckBox dnCheckBox=null;
	/**
	 * 1 when the hanfi button is checked and 0 for shafi; this is the value written under
	 * Keys.JuristicKey.
	 */
	public int juristicMthod=0;
	public int dnSavingMin=0;
	RadioButton hanfi;
	RadioButton shafi;
	Button help;
	Button saveBtn;
	Button calMethod;
	public CalMethodSpinner calMethodSpinner=null;
	public FajarIshaSpinner fajarIshaMethod=null;
	String []mehtods={
	"University of Islamic Sciences,Karachi",
	"Islamic Society of North America",
	"Muslim World League",
	"Umm al-Qura,Makkah",
	"Egyptian General Authority of Survey"};
	
	String[] data={"DEFAULT(ANGLE BASED)","MIDNIGHT","ONE_SEVENTH"};
	/**
	 * The order matters: loadGui must run first, because every later step uses the views it looks
	 * up and would hit null fields otherwise.
	 */
	public Setting(View setting,Activity act){
		this.settingLayout=setting;
		this.activity=act;
		loadGui();
		setSetting();
		setCalMethodSpinner();
		setFajarIshaMehtod();
		showAds();
		setListener();
	}
	public void showAds()
	{
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
		AdView adview = (AdView) settingLayout.findViewById(R.id.adView);

	    // The request marks this device as a test device by its telephony id, and the banner found
	    // in the layout then loads it.
	    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(deviceid).build();
	     
	    adview.loadAd( adRequest );
	}
	public void loadGui(){
		this.dnEditText=(EditText)settingLayout.findViewById(R.id.dnEditText);
		this.calMethodSpinner=(CalMethodSpinner)settingLayout.findViewById(R.id.my_spinner3);
		this.fajarIshaMethod=(FajarIshaSpinner)settingLayout.findViewById(R.id.angle_spinner);
		this.dnCheckBox=(CheckBox)settingLayout.findViewById(R.id.dnCheckBox);
		this.hanfi=(RadioButton)settingLayout.findViewById(R.id.radhanfi);
		this.shafi=(RadioButton)settingLayout.findViewById(R.id.radShafi);
		this.help=(Button)settingLayout.findViewById(R.id.helpBtn);
		this.saveBtn=(Button)settingLayout.findViewById(R.id.saveBtn);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//it will not open keypad initially
	}
	public void saveSetting(){
		// If neither radio button is checked, the previous juristicMthod is kept; if both were
		// checked, shafi wins because it is tested last.
		if(hanfi.isChecked()){
			juristicMthod=1;
			}
		if(shafi.isChecked()){
			juristicMthod=0;
		}
		// An empty field, or text that is no whole number of minutes, keeps the previous minutes.
		if(dnCheckBox.isChecked()){	
			if(!(dnEditText.getText().toString().equals("")))
				try{
					dnSavingMin=Integer.parseInt(dnEditText.getText().toString());
				}catch(NumberFormatException e){}
		}
		else
			dnSavingMin=0;
		Keys.saveValueInDb(Keys.JuristicKey, juristicMthod+"", activity);
		Keys.saveValueInDb(Keys.DayNightKey, dnSavingMin+"", activity);
		Keys.saveValueInDb(Keys.CalculationMethodKey, calMethodValue+"", activity);
		// Example: a memory value of 0, loaded from a stored 3, is written as 3, so the stored
		// form is kept.
		if(fajIshaAngleValue==0)
		fajIshaAngleValue=3;
		Keys.saveValueInDb(Keys.FajarIshaAngle,fajIshaAngleValue+"", activity);
	}
	public void setCalMethodSpinner(){
		calMethodSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
					// Runs on each layout pass after the spinner is measured, so the shared static
					// popup width follows the spinner's real width; before measuring, the width
					// would be 0.
					CalMethodSpinner.popupWidth =calMethodSpinner.getMeasuredWidth(); }
		});
		calMethodSpinner.setItems(mehtods,activity);
		calMethodSpinner.setVisibleItemNo(5);
		calMethodSpinner.setItemTextColor(Color.BLACK);
		calMethodSpinner.setItemBackgroundColor(R.drawable.buton);
	}
	public void setFajarIshaMehtod(){
		fajarIshaMethod.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
					// Same width tracking as the calculation-method spinner, but for the static
					// width of this spinner class.
					FajarIshaSpinner.popupWidth =fajarIshaMethod.getMeasuredWidth(); }
		});
		fajarIshaMethod.setItems(data,activity);
		fajarIshaMethod.setVisibleItemNo(3);
		fajarIshaMethod.setItemTextColor(Color.BLACK);
		fajarIshaMethod.setItemBackgroundColor(R.drawable.buton);
	}
	public void setSetting(){
	    // Missing keys default to "0", which gives shafi and no day-night offset.
	    this.juristicMthod=Integer.parseInt(Keys.getValueInDb(Keys.JuristicKey, activity,"0"));
		this.dnSavingMin=Integer.parseInt(Keys.getValueInDb(Keys.DayNightKey, activity,"0"));
		if(juristicMthod==0)
		shafi.setChecked(true);
		if(juristicMthod==1)
		hanfi.setChecked(true);
		
		// Only a positive offset fills and enables the field; 0 or less leaves it disabled and
		// unchecked.
		if(dnSavingMin>0){
			dnEditText.setText(dnSavingMin+"");
			dnEditText.setEnabled(true);
			dnEditText.setBackgroundResource(R.drawable.text_box);
			dnCheckBox.setChecked(true);
		}
		else{
		dnEditText.setEnabled(false);
		dnEditText.setBackgroundResource(R.drawable.text_p);
		dnCheckBox.setChecked(false);
		}
		calMethodValue=Integer.parseInt(Keys.getValueInDb(Keys.CalculationMethodKey, activity,"3"));
		fajIshaAngleValue=Integer.parseInt(Keys.getValueInDb(Keys.FajarIshaAngle, activity,"3"));
		// Example: a stored "3" becomes 0 here, while any other stored value is kept as it is.
		if(fajIshaAngleValue==3)
		fajIshaAngleValue=0;
	}
	public void setListener(){
		
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,HelpActivity.class));
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast is shown before the values are written.
				Toast.makeText(activity, "Setting has Saved", Toast.LENGTH_LONG).show();
				saveSetting();
				
			}
		});
		dnEditText.setOnTouchListener(new View.OnTouchListener()
	    {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // Clears the field on the first touch so a new number can be typed; returning
	            // false lets the EditText still take the touch for focus and cursor.
	            if(event.getAction()==MotionEvent.ACTION_DOWN){
	            	dnEditText.setText("");
	            }      
	            return false;
	        }
	    });
		dnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					dnEditText.setEnabled(true);
					dnEditText.setBackgroundResource(R.drawable.text_box);
				} 
				else {
					dnEditText.setEnabled(false); 
					// Clearing on uncheck keeps stale text out of the field, and saveSetting
					// stores 0 anyway while the box is unchecked.
					dnEditText.setText("");
					dnEditText.setBackgroundResource(R.drawable.text_p);
				}
			}
		});
		
	}

}
