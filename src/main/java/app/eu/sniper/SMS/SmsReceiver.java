/*
 * Handles incoming SMS from phone numbers that belong to known cars: the joined text is added to
 * that car's history, all cars are saved, and the broadcast goes no further. An "ALARM!" message
 * makes that car current, plays a looping alarm at full music volume for five minutes under a wake
 * lock, and opens the history screen with an alarm popup. Other messages from the current car,
 * while isSmsSent is true, are dispatched by prefix to a map route, phone configuration, PIN
 * saving or a confirmation popup. Player, audio manager, saved volume, cars and current car are
 * shared through the application object.
 */
package app.eu.sniper.SMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import app.eu.sniper.BaseApp;
import app.eu.sniper.ConfigTelActivity;
import app.eu.sniper.R;
import app.eu.sniper.Utility.LocationFinder;
import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.model.Car;
import app.eu.sniper.model.HistoryEntry;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SmsReceiver extends BroadcastReceiver {
	private SharedPreferences prefs;
	@Override
	public void onReceive(final Context context, Intent intent) {
		final BaseApp baseApp = (BaseApp) context.getApplicationContext();
		Car car = null;
		boolean isCarFound = false;
		String messageBody = "";
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle myBundle = intent.getExtras();

			SmsMessage[] messages = null;
			if (myBundle != null) {
				Object[] pdus = (Object[]) myBundle.get("pdus");
				if (pdus.length == 0) {
					return;
				}
				// A long SMS arrives as several PDUs; their bodies are joined in order into one
				// text, and the sender is taken from the first part.
				messages = new SmsMessage[pdus.length];
				StringBuilder bodyText = new StringBuilder();
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					bodyText.append(messages[i].getMessageBody());
				}
				String msgNumber = messages[0].getOriginatingAddress();

				// The first car whose stored phone number equals the sender string exactly is
				// used; a number written in another form does not match, and the message is left
				// to other receivers.
				for (Car c : baseApp.getCars().values()) {
					if (c.getPhoneNumber().equals(msgNumber)) {
						isCarFound = true;
						car = c;
						break;
					}
				}

				if (!isCarFound) {
					return;
				}

				// Runs only after a match, so only messages from known cars are kept from
				// lower-priority receivers of the ordered broadcast.
				abortBroadcast();

				messageBody = bodyText.toString().trim();

				Log.e("Sniper", "SMS from " + msgNumber + ": " + messageBody);
				
				// 0 marks an alarm entry, 2 an information entry
				int alarmState = messageBody.startsWith("ALARM!") ? 0 : 2; 
				HistoryEntry entry = new HistoryEntry(alarmState , messageBody.replace("www.", ""), 
						new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
				car.getHistory().add(entry);
				
				prefs = context.getSharedPreferences("app.eu.sniper", Context.MODE_PRIVATE);
				
				try {
					// The whole car map, including the entry just added, is saved as one string;
					// if that fails the entry exists in memory only.
					prefs.edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (messageBody.startsWith("ALARM!")) {
			// The alarming car becomes the current car in memory and in preferences, so later
			// replies are compared against it.
			baseApp.setCurrentCar(car);
			try {
				prefs.edit().putString("app.eu.sniper.currentCar", ObjectCodec.serialize(car)).commit();
			} catch (IOException e) {
				Log.e("Sniper", e.toString());
			}
			// A new alarm stops the sound of the one before and restores the volume saved for it,
			// so that the volume saved below is the user's own
			if (baseApp.getPlayer() != null) {
				baseApp.getPlayer().release();
				baseApp.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, baseApp.getVolume(), 0);
			}
			baseApp.setAudioManager((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
			baseApp.setPlayer(MediaPlayer.create(context, R.raw.alarm));
			// Must be read before the stream is raised to maximum below, since this is the volume
			// restored when the sound stops.
			baseApp.setVolume(baseApp.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
			if (baseApp.getPrefs().getBoolean("app.eu.sniper.alarmSound", true)) {
				baseApp.getPlayer().setLooping(true);
				baseApp.getPlayer().start();
				baseApp.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC,
						baseApp.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
				// The Handler posts to the thread running onReceive, so the stop runs there after
				// 300000 ms.
				Handler handler = new Handler();
				// stop the alarm sound and restore the volume after five minutes
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						baseApp.getPlayer().release();
						baseApp.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, baseApp.getVolume(), 0);
					}
				}, 300000);
			}
			PowerManager.WakeLock wakeLock;
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
			// Held as long as the alarm sound may play
			wakeLock.acquire(300000);
			// NEW_TASK is needed because a receiver context has no task; CLEAR_TASK makes the
			// history screen replace any open screens, and the popup is started after it so it
			// sits on top.
			context.startActivity(new Intent(context,
					app.eu.sniper.HistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK));
			Intent popUpIntent = new Intent(context, app.eu.sniper.PopUpAlarm.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			popUpIntent.putExtra("message", messageBody.replace("www.", ""));
			context.startActivity(popUpIntent);
		} else if (car.getName().equals(baseApp.getCurrentCar().getName())) {
			if (baseApp.isSmsSent()) {
				// Coordinates sit at fixed positions: latitude in characters 34 to 42, longitude
				// in 44 to 53; a shorter body or non-numeric text lands in the catch with a short
				// toast.
				if (messageBody.startsWith("http://") && baseApp.isAlarmOn()) {
					try{
						final double newLatitude = Double.parseDouble(messageBody.substring(34, 43));
						final double newLongitude = Double.parseDouble(messageBody.substring(44, 54));
						
						LocationFinder.requestLocation(context, new LocationFinder.LocationCallback() {
							
							@Override
							public void onLocationFound(final LocationFinder.GeoPoint location) {
								if (location != null) {
									Intent localizeOnMaps = Intent.createChooser(
											new Intent(android.content.Intent.ACTION_VIEW, Uri
											.parse("https://maps.google.com/maps?saddr=" + location.latitude + ","
													+ location.longitude + "&daddr=" + newLatitude + "," + newLongitude)),
											"Select an application");
									context.startActivity(localizeOnMaps.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								} else {
									Toast.makeText(context,
											"Cannot retrieve position! Please turn ON your GPS Connection and try again.",
											Toast.LENGTH_LONG).show();
								}
							}
						});
					} catch (Exception e){
						Toast.makeText(context, "Cannot retrieve position!", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (messageBody.startsWith("TEL NUMBER")) {
						// Lines are split on any run of CR and LF; the first is the header and up
						// to three later lines become extras, e.g. "TEL NUMBER\nA\nB" gives
						// numberOne A and numberTwo B.
						String splitted[] = messageBody.split("[\r\n]+");
						Intent configTel = new Intent(context, ConfigTelActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						if (splitted.length > 1){
							configTel.putExtra("numberOne", splitted[1]);
						}
						if (splitted.length > 2){
							configTel.putExtra("numberTwo", splitted[2]);
						}
						if (splitted.length > 3){
							configTel.putExtra("numberThree", splitted[3]);
						}
						context.startActivity(configTel);
					} else if (messageBody.startsWith("PIN")) {
						// Takes the four characters after "PIN" and one separator, so "PIN 1234"
						// gives "1234"; the body needs at least eight characters.
						String pin = messageBody.substring(4, 8);
						baseApp.saveCurrentCarPin(pin);
						Intent popUpIntent = new Intent(context, app.eu.sniper.PopUpConfirm.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						popUpIntent.putExtra("message", messageBody);
						context.startActivity(popUpIntent);
					} else {
						Intent popUpIntent = new Intent(context, app.eu.sniper.PopUpConfirm.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						popUpIntent.putExtra("message", messageBody.replace("www.", ""));
						context.startActivity(popUpIntent);
					}
				}
			}
		}
	}
}
