/*
 * Loads the Ramadan settings from the key-value store through Keys, shows them in the
 * ramzan_setting screen, lets the user edit them, and writes them back when Save or Back is
 * pressed. onCreate runs loadGui, showAds, setListener and applySettingInField in that order; the
 * widgets must be bound first because every later step uses those fields. The four alarm sound
 * choices live in string fields shared by the sound dialog, setAlarmText, setAlarmFromDB and
 * saveValueInDb. One MediaPlayer field plays sound previews; setMediaPlayer replaces it and
 * onDestroy releases it.
 */
package com.lordara.ramadan2015;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CalenderSetting extends Activity {
	EditText adjustmentEt=null;
	Button saveBtn=null;
	/**
	 * The plus and minus images change the day adjustment, and the other four images each open the
	 * sound dialog for one alarm.
	 */
	ImageView minusImage=null,plusImage=null,sehriBAlarmImage,aftarBAlarmImage,sehriAlarmImage,aftarAlarmImage;
	RadioButton h12Cb=null,h24Cb=null;
	CheckBox sehriNotification=null,aftariNotification=null,sehriBAlarm=null,aftarBAlarm=null;
	LinearLayout sehriAlarmLayout=null,aftarAlarmLayout=null;
	EditText sehriBtimeEt=null,aftarBtimeEt=null;
	/**
	 * timeFormate is 12 or 24, counter is the day adjustment, and the other four hold 0 or 1 flags
	 * read from the store.
	 */
	public int  timeFormate=24,counter=0,sehriNt=0,aftariNt=0,seharAlarm=0,aftarAlarm=0;
	/**
	 * Each holds a sound choice: "adhan", "alarm", or "" for none.
	 */
	String sehriBText,aftarBText,sehriText,aftariText;
	/**
	 * This stays null until the first preview is played.
	 */
	MediaPlayer player=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestFeature to be called before setContentView, or it throws when
		// content is already added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ramzan_setting);
		loadGui();
		showAds();
		setListener();
		// This runs last so that the stored values replace the defaults from the layout.
		applySettingInField();
	}
	/** this method load the gui components*/
	public void loadGui(){

		
		saveBtn=(Button) findViewById(R.id.saveBtn);
		plusImage=(ImageView) findViewById(R.id.plusImage);
		minusImage=(ImageView) findViewById(R.id.minusImage);
		sehriBAlarmImage=(ImageView) findViewById(R.id.sehriBAlarmImage);
		aftarBAlarmImage=(ImageView) findViewById(R.id.aftarBAlarmImage);

		sehriAlarmImage=(ImageView) findViewById(R.id.sehriAlarmImage);
		aftarAlarmImage=(ImageView) findViewById(R.id.aftarAlarmImage);
		h12Cb=(RadioButton) findViewById(R.id.timeFor12);
		h24Cb=(RadioButton) findViewById(R.id.timeFor24);
		sehriNotification=(CheckBox) findViewById(R.id.sehriNotification);
		aftariNotification=(CheckBox) findViewById(R.id.aftarNotification);
		sehriBAlarm=(CheckBox) findViewById(R.id.sheriAlarmCb);
		aftarBAlarm=(CheckBox) findViewById(R.id.aftarAlarmCb);
		sehriAlarmLayout=(LinearLayout) findViewById(R.id.sehriAlarmLayout);
		aftarAlarmLayout=(LinearLayout) findViewById(R.id.aftarAlarmLayout);
		adjustmentEt=(EditText) findViewById(R.id.adjustmentEt);
		sehriBtimeEt=(EditText) findViewById(R.id.sheriMinsEt);
		aftarBtimeEt=(EditText) findViewById(R.id.aftarMinEt);



	}
	/** this method apply db setting in field*/
	public void applySettingInField(){

		// read from db
		counter=Integer.parseInt(Keys.getValueInDb(Keys.dayAdjustmentKey, this, "0"));
		// The third argument is the default given to Keys.getValueInDb, and Integer.parseInt
		// throws NumberFormatException if the stored text is not numeric.
		timeFormate=Integer.parseInt(Keys.getValueInDb(Keys.TimeFormateKey, this, "24"));
		sehriNt=Integer.parseInt(Keys.getValueInDb(Keys.SehriNotificationKey, this, "0"));
		aftariNt=Integer.parseInt(Keys.getValueInDb(Keys.AftarNotificationKey, this, "0"));
		seharAlarm=Integer.parseInt(Keys.getValueInDb(Keys.CheckSehriKey, this, "0"));
		aftarAlarm=Integer.parseInt(Keys.getValueInDb(Keys.CheckAftarKey, this, "0"));


		//set in gui
		adjustmentEt.setText(counter+"");

		// Any stored value other than 12 selects the 24-hour button.
		if(timeFormate==12)
			h12Cb.setChecked(true);
		else
			h24Cb.setChecked(true);


		// Only a stored value of exactly 1 ticks the box.
		if(aftariNt==1)
			aftariNotification.setChecked(true);
		else
			aftariNotification.setChecked(false);


		if(sehriNt==1)
			sehriNotification.setChecked(true);
		else
			sehriNotification.setChecked(false);




		// The layout holding the minutes-before field is shown only when that alarm is enabled.
		if(seharAlarm==1){
			setLayoutVisibility(sehriAlarmLayout, true);
			sehriBAlarm.setChecked(true);
		}else{
			setLayoutVisibility(sehriAlarmLayout, false);
			sehriBAlarm.setChecked(false);
		}
			

		if(aftarAlarm==1){
			setLayoutVisibility(aftarAlarmLayout, true);
			aftarBAlarm.setChecked(true);
		}else{
			setLayoutVisibility(aftarAlarmLayout, false);
			aftarBAlarm.setChecked(false);
		}
		sehriBtimeEt.setText(Keys.getValueInDb(Keys.BeforAlarmSehriKey, this, "0"));
		aftarBtimeEt.setText(Keys.getValueInDb(Keys.BeforAlarmAftarKey, this, "0"));
		// The sound choices stay as stored until a dialog changes them.
		sehriBText=Keys.getValueInDb(Keys.bSehriAlarmKey, this, "alarm");
		aftarBText=Keys.getValueInDb(Keys.bAftariAlarmKey, this, "alarm");
		sehriText=Keys.getValueInDb(Keys.SehriAlarmKey, this, "adhan");
		aftariText=Keys.getValueInDb(Keys.AftariAlarmKey, this, "adhan");
				
	}
	/** this method set the listener of all gui components*/
	public void setListener(){
		//set Click listener of plus image
		plusImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This keeps counter within -3..3: starting from 0, three presses reach 3, and
				// later presses do nothing.
				if(counter<3){
					counter++;
					adjustmentEt.setText(counter+"");
				}
			}
		});

		//set Click listener of minus image
		minusImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(counter>-3){
					counter--;
					adjustmentEt.setText(counter+"");
				}


			}
		});
		//save setting to db
		saveBtn.setOnClickListener(new OnClickListener() {

			// The screen closes only when saveValueInDb returns true; after a failed check it
			// stays open with a toast showing.
			@Override
			public void onClick(View v) {
				// save value in db
				if(saveValueInDb())
					finish();

			}
		});
		//set sehri before alarm checkbox
		sehriBAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the box clears the minutes, so turning the alarm back on needs a new
				// entry, and saveValueInDb rejects an empty one.
				sehriBtimeEt.setText("");
				setLayoutVisibility(sehriAlarmLayout, sehriBAlarm.isChecked());
			}
		});

		//set aftar before alarm checkbox 
		aftarBAlarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aftarBtimeEt.setText("");
				setLayoutVisibility(aftarAlarmLayout, aftarBAlarm.isChecked());
			}
		});

		//open sound dialog of sehri before alarm
		sehriBAlarmImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index (0 to 3) selects which sound string the dialog reads and sets, and
				// which tone playTone plays.
				showDialog("Sehri Wakeup Alarm", 0);

			}
		});

		//open sound dialog of aftar before alarm
		aftarBAlarmImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("Iftari Prepare Alarm", 1);
			}
		});

		sehriAlarmImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("Sehri Alarm", 2);
			}
		});

		aftarAlarmImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog("Iftari Aftar", 3);
			}
		});


	}
	/** this method start a activty for result to browse the device file*/
	public void browseFile(){
		Intent fileExploreIntent = new Intent("ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION",
				null,
				this,
				FileBrowserActivity.class
				);
		fileExploreIntent.putExtra(
				"ua.com.vassiliev.androidfilebrowser.showCannotRead",
				false
				);
		// This starts FileBrowserActivity with request code 1.
		startActivityForResult(fileExploreIntent, 1);


	}
	/** this method show and hide the layout*/
	public void setLayoutVisibility(LinearLayout layout,boolean visible){

		// GONE, unlike INVISIBLE, also removes the layout's space from the screen.
		if(visible)
			layout.setVisibility(View.VISIBLE);
		else
			layout.setVisibility(View.GONE);

	}
	/** this method save the changes in db*/
	public boolean saveValueInDb(){
		// Writes happen in order and are not undone. For example, if the aftar minutes are empty,
		// the adjustment, time format and notification flags are already stored, but nothing for
		// sehri is written.
		Keys.saveValueInDb(Keys.dayAdjustmentKey, ""+counter, this);

		if(h12Cb.isChecked())
			Keys.saveValueInDb(Keys.TimeFormateKey, "12", this);
		else
			Keys.saveValueInDb(Keys.TimeFormateKey, "24", this);
		
		if(sehriNotification.isChecked())
			Keys.saveValueInDb(Keys.SehriNotificationKey, "1", this);
		else
			Keys.saveValueInDb(Keys.SehriNotificationKey, "0", this);
		
		if(aftariNotification.isChecked())
			Keys.saveValueInDb(Keys.AftarNotificationKey, "1", this);
		else
			Keys.saveValueInDb(Keys.AftarNotificationKey, "0", this);
		
		// The aftar fields are checked before the sehri fields, so an aftar error is reported
		// first.
		if(aftarBAlarm.isChecked()){
			if(aftarBtimeEt.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "Enter Aftar Alarm Before time ", Toast.LENGTH_LONG).show();
				return false;
			}
			else if(Integer.parseInt(aftarBtimeEt.getText().toString())>120)
			{
				aftarBtimeEt.setText("");
				Toast.makeText(getApplicationContext(), "Aftar Alarm Before time must be less then 120", Toast.LENGTH_LONG).show();
				return false;
			}
			else
			{
				// The raw text is stored as entered, so "030" is saved as "030".
				Keys.saveValueInDb(Keys.BeforAlarmAftarKey, ""+aftarBtimeEt.getText().toString(), this);
				Keys.saveValueInDb(Keys.CheckAftarKey, "1", this);
			}
			
		}
		else
			Keys.saveValueInDb(Keys.CheckAftarKey, "0", this);


		if(sehriBAlarm.isChecked()){
			if(sehriBtimeEt.getText().toString().equals("")){
				Toast.makeText(getApplicationContext(), "Enter Sehri Alarm Before time ", Toast.LENGTH_LONG).show();
				return false;
			}
			else if(Integer.parseInt(sehriBtimeEt.getText().toString())>120)
			{
				sehriBtimeEt.setText("");
				Toast.makeText(getApplicationContext(), "Sehri Alarm Before time must be less then 120", Toast.LENGTH_LONG).show();
				return false;
			}
			else
			{
				Keys.saveValueInDb(Keys.BeforAlarmSehriKey, ""+sehriBtimeEt.getText().toString(), this);
				Keys.saveValueInDb(Keys.CheckSehriKey, "1", this);
			}
			
		}
		else
			Keys.saveValueInDb(Keys.CheckSehriKey, "0", this);
		
		
		// Each sound text holds the stored choice, or the one picked in its dialog.
		Keys.saveValueInDb(Keys.bSehriAlarmKey, sehriBText, this);
		Keys.saveValueInDb(Keys.bAftariAlarmKey, aftarBText, this);
		Keys.saveValueInDb(Keys.SehriAlarmKey, sehriText, this);
		Keys.saveValueInDb(Keys.AftariAlarmKey, aftariText, this);
		// True tells the Save and Back handlers that the screen may close.
		return true;
	}
	/** this method set the selected sound text of the alarm with the given index*/
	public void setAlarmText(int index,String text){
		
		// The checks are independent ifs, so an index outside 0..3 changes nothing.
		if(index==0)
			sehriBText=text;
		
		if(index==1)
			aftarBText=text;

		
		if(index==2)
			sehriText=text;
		
		
		if(index==3)
			aftariText=text;
		
		
	}
	/** this method set the alarm Text fro Db and set the radio button according to that data*/
	public void setAlarmFromDB(int index,CheckBox azan,CheckBox tone,CheckBox none){
		
		if(index==0){
			  sehriBText=Keys.getValueInDb(Keys.bSehriAlarmKey, this, "alarm");
			  checkRadioBox(sehriBText, azan, tone, none);
		}
		
		if(index==1){
			  aftarBText=Keys.getValueInDb(Keys.bAftariAlarmKey, this, "alarm");
			  checkRadioBox(aftarBText, azan, tone, none);
		}

		
		if(index==2){
			  sehriText=Keys.getValueInDb(Keys.SehriAlarmKey, this, "adhan");
			  checkRadioBox(sehriText, azan, tone, none);
		}
		
		
		if(index==3){
			  aftariText=Keys.getValueInDb(Keys.AftariAlarmKey, this, "adhan");
			  checkRadioBox(aftariText, azan, tone, none);
		}
		
	}
	
	/**this method check the radio box according that value which is passed as parameter */
	public void checkRadioBox(String value,CheckBox azan,CheckBox tone,CheckBox none){
		
		// The known values "adhan", "alarm" and "" each tick one box; any other value leaves all
		// three unticked.
		if(value.equals("adhan")){
			azan.setChecked(true);
			
		}
		if(value.equals("alarm"))
		{
			tone.setChecked(true);
			
		}
		if(value.equals(""))
		{
			none.setChecked(true);
			
		}
		
	}
	
	/** this method play the notification tone according to alarm index*/
	public void playTone(int index){
		
		
		
		// The index selects an asset, for example 2 plays sehri.mp3. Values outside 0..3 play
		// nothing.
		if(index==0)
			setMediaPlayer("sehri_before.mp3");
		
		if(index==1)
			setMediaPlayer("iftar_before.mp3");
		

		if(index==2)
			setMediaPlayer("sehri.mp3");
		
		
		if(index==3)
			setMediaPlayer("iftar.mp3");
		
		
		
	}
	
	
	/** this method is called when user press the back button*/
	@Override
	public void onBackPressed() {
		
		// stay on the screen while the entered values are invalid
		if(saveValueInDb())
			super.onBackPressed();
	}
	
	/** a preview still playing ends with the screen*/
	@Override
	protected void onDestroy() {
		// Releasing the player frees its native resources, because a preview may still be playing
		// when the screen ends.
		if(player!=null)
			player.release();
		super.onDestroy();
	}
	
	/** this method show the dialog */
	public void showDialog(final String title_Text,final int index){
		// A new dialog is built on each call; it shares only the activity's fields with other
		// dialogs.
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sound_dialog);
		TextView title=(TextView) dialog.findViewById(R.id.title);
		title.setText(title_Text);
		
		final CheckBox azan=(CheckBox) dialog.findViewById(R.id.azanRb);
		final CheckBox tone=(CheckBox) dialog.findViewById(R.id.toneRb);
		final CheckBox none=(CheckBox) dialog.findViewById(R.id.noneRb);
		
		setAlarmFromDB(index, azan, tone, none);
		Button save=(Button) dialog.findViewById(R.id.saveBtn);
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any preview still playing is stopped before the dialog is checked and closed.
				if(player!=null){
					if(player.isPlaying())
						player.stop();
				}
				
				// Ticking one box clears the other two, but tapping a ticked box unticks it and
				// can leave all three empty. That case blocks closing with a toast.
				if(azan.isChecked()||tone.isChecked()||none.isChecked()){
					dialog.dismiss();
				}
				else
					Toast.makeText(getApplicationContext(), "Please Select At least  one Sound", Toast.LENGTH_LONG).show();
			}
		});
		
		   //------------ set Listener of Azan radio button -----------//
				azan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only ticking acts here. The two setChecked(false) calls fire the other
						// listeners with isChecked false, and those listeners do nothing.
						if(isChecked){
							tone.setChecked(false);
							none.setChecked(false);
							setMediaPlayer("azan_cut.mp3");
							setAlarmText(index, "adhan");
							
						}
						
					}
				});
				
				//-------------set tone radio button listener----------//
				tone.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							azan.setChecked(false);
							none.setChecked(false);
							// The tone option plays the per-alarm tone chosen by index, while the
							// azan option always plays azan_cut.mp3.
							playTone(index);
							setAlarmText(index, "alarm");
							
							
							
						}
						
					}
				});
				
				//  ------------set OnCheckListener of none check box --------------//
		
				none.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
						if(isChecked){
							azan.setChecked(false);
							tone.setChecked(false);
							// This stops the preview so choosing none leaves the screen silent.
							if(player!=null){
								if(player.isPlaying())
									player.stop();
							}
							// The empty string is the stored marker for no sound.
							setAlarmText(index, "");
							
							
						}
						
					}
				});		
		dialog.show();
	}
	
	//plays the given sound file from the assets
	   	public void setMediaPlayer(String fileName){
	   		
	   		
	   		// Any failure, such as openFd not finding the asset, is shown as a toast. In that case
	   		// player holds a new MediaPlayer that was never started.
	   		try {
	   	    
	   			 // Stops and releases any earlier preview first so only one sound plays at a time.
	   			 if(player!=null){
		    			if(player.isPlaying())
		    				player.stop();
		    			player.release();
		    		}
		    		player=new MediaPlayer();
		             AssetFileDescriptor afd=getAssets().openFd(fileName);
		             player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
		             // MediaPlayer's contract lets the caller close the descriptor once
		             // setDataSource returns.
		             afd.close();
		    		// prepare() blocks until the file is ready, so start() can be called right
		    		// after it.
		    		player.prepare();
		    		player.start();
		    		// The completion listener does nothing, so the player is kept until the next
		    		// preview or onDestroy.
		    		player.setOnCompletionListener(new OnCompletionListener() {
		    			
		    			@Override
		    			public void onCompletion(MediaPlayer mp) {
		    			}
		    		});
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
	   		
	   		
	   	}
	
	
  //======================set Ads =========================================//
	public void showAds(){
		 TelephonyManager tm=(TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
    	 // getDeviceId needs the phone-state permission and can throw SecurityException without
    	 // it. The id is sent only as a test device for ad requests.
    	 String deviceid=tm.getDeviceId();
		// where you have defined your AdView.
        AdView adview=(AdView) findViewById(R.id.adView);
        
        // Initiate a generic request.
        AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(deviceid)
        .build();

        // loadAd runs asynchronously and fills the AdView when the ad arrives.
        adview.loadAd(adRequest);
	}
	
	
	
	

}
