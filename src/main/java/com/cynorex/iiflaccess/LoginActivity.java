/*
 * Runs a two-step sign-in screen: first an e-mail or user name is checked, then that name and a
 * one-time code are sent as the login. On launch it either sends a user whose event is already
 * selected to a schedule screen, or clears the stored session preferences, loads the active
 * event's image and binds the views. All network work runs on a thread pool built in onCreate,
 * through VerifyUserTask and LoginTask. Their runnables post back to the main thread, where they
 * switch this screen between its e-mail and code modes or move on to the event screens. Those
 * helpers share the progressDialog field and the static view fields, so the views must be bound
 * before either task starts.
 */
package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import util.AppLogger;
import app.guard.core.AppContextHolder;
import app.util.MatrixApi;
import app.util.RequestParam;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity  {

	/**
	 * Static, so each field holds the view from the most recent bindViews call; the response
	 * runnables reach them through showOtpEntry and performLogin.
	 */
	public static EditText emailField;
	public static EditText otpField;
	public static TextView versionLabel;

	public static TextView backButton;
	/**
	 * Replaced by each showProgressAndFetch, performLogin and onActivityResult call;
	 * showLoginFailed, fetchActiveEvent and LoginResponseRunnable cancel whichever dialog is
	 * current at that moment.
	 */
	ProgressDialog progressDialog;
	AppCompatButton loginButton;

	Context context;
	String senderId = "YOUR_SENDER_ID";
	// "1" while the e-mail step is shown, "" during the OTP step
	String loginMode="";
	ImageView logoView;
	String imagePath;
	LinearLayout backgroundLayout;

	private Typeface typeface;

	private List<Object> items = new ArrayList<Object>();
	URL imageUrl = null;
	Bitmap imageBitmap = null;
	int retryCount = 0;
	int attemptCount = 0, maxRetries = 0;

	Executor executor;
	BlockingQueue<Runnable> taskQueue;
	int corePoolSize = 60;
	int maxPoolSize = 128;
	int keepAliveSeconds = 10;

	String logTag = "LoginActivity";
	static String aesKey = "KEY_PLACEHOLDER0"; // 16 bytes
	static String aesIv = "IV_PLACEHOLDER00"; // 16 bytes






	/**
	 * Reverses encryptAes: it Base64-decodes the input, then decrypts with the same key and IV
	 * using AES in CBC mode with PKCS5 padding; any failure, such as bad Base64, a wrong block
	 * length or bad padding, prints the stack trace and returns null.
	 */
	public static String decryptAes(String in) {
		try {
			IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

			byte[] original = cipher.doFinal(Base64.decode(in, Base64.DEFAULT));
			// The bytes become text again with the platform default charset, which matches the
			// plain getBytes() call in encryptAes.
			return new String(original);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the 16-byte key and IV, so equal inputs give equal output while those statics stay
	 * unchanged. PKCS5 padding rounds up to whole 16-byte blocks: a 10-byte name gives 16 cipher
	 * bytes, or 24 Base64 characters, and a 16-byte name gives 32 bytes, or 44 characters. Returns
	 * null on any failure instead of throwing.
	 */
	public static String encryptAes(String in) {
		try {
			IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
			SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

			byte[] encrypted = cipher.doFinal(in.getBytes());
			// Base64.DEFAULT wraps the output with line breaks, including a trailing newline, so
			// the value sent to the server carries them.
			return Base64.encodeToString(encrypted, Base64.DEFAULT);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Looks up the screen's views and fills in the version label; it must run before
	 * bindListeners, showEmailEntry or either login step, because all of them use these fields. A
	 * missing view stops the lookups at that point and the exception is swallowed, so the later
	 * fields stay unset.
	 */
	private void bindViews() {
		try {
			emailField = (AppCompatEditText) findViewById(R.id.et_email_id);
			emailField.requestFocus();
			otpField = (AppCompatEditText) findViewById(R.id.et_otp);
			loginButton = (AppCompatButton) findViewById(R.id.ab_Login);
			backButton = (TextView) findViewById(R.id.btn_back);
			versionLabel = (TextView) findViewById(R.id.tv_version);
			versionLabel.setText("Version - " + MatrixApi.getAppVersion(getApplicationContext()));
			backgroundLayout = (LinearLayout) findViewById(R.id.bg);

		} catch (Exception ex) {
		}
	}

	/**
	 * The main button's action depends on loginMode at the moment of the click, so one button
	 * serves both steps; any exception while attaching the handlers is swallowed.
	 */
	private void bindListeners() {
		try {
			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hideKeyboard(v);
					if(loginMode.equals("1"))
						requestOtp();
					else
						performLogin();
				}
			});

			otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Either the hardware Enter key or the keyboard's Done action submits the
					// code; returning false leaves the event unconsumed, so the default handling
					// still runs.
					if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
							|| (actionId == EditorInfo.IME_ACTION_DONE)) {
						performLogin();
					}
					return false;
				}
			});

			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Going back returns to the e-mail step: the typed address is cleared and the
					// code field is hidden again.
					showEmailEntry();
				}
			});
		} catch (Exception ex) {
			ex.getMessage();
		}

	}

	/**
	 * Both tasks run on this activity's own pool instead of AsyncTask's default serial executor,
	 * so a login and a verification can run at the same time.
	 */
	private void startLoginTask(String loginName, String password) {
		new LoginTask(this, loginName, password).executeOnExecutor(executor);
	}

	private void startVerifyTask(String email, AlertDialog dialog) {
		new VerifyUserTask(this, email, dialog).executeOnExecutor(executor);
	}

	/**
	 * Safe to call from any thread in the sense that it only posts: on the main looper it cancels
	 * the current progress dialog and shows the invalid-credentials alert. If progressDialog is
	 * null the cancel throws inside the try, and the alert is skipped as well.
	 */
	final void showLoginFailed() {
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					progressDialog.cancel();
					MatrixApi.showAlert(context, "Invalid Username and Password.");
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
		});
	}

	/**
	 * Uses the same posting pattern for the verification step: it cancels the given wait popup on
	 * the main thread and shows a generic error. It is used for an empty reply, a request that
	 * throws and a reply that cannot be parsed.
	 */
	final void showErrorDialog(AlertDialog dialog) {
		new Handler(getMainLooper()).post(new Runnable() {

			public void run() {
				try {
					dialog.cancel();
					MatrixApi.showAlert(context, "Something went wrong..");
				} catch (Exception ex) {
					ex.getMessage();
				}
			}
		});
	}

	// Fetches the active event details

	private void fetchActiveEvent() {
		// The request runs on the pool and the parsing is handed to the main thread through
		// runOnUiThread, because the result changes views.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Void... voids) {
				try {

					ArrayList<RequestParam> requestParams = new ArrayList<RequestParam>();

					// uuqid is sent empty; onCreate saves it as empty just before this request
					// starts.
					requestParams.add(new RequestParam("uuqid", ""));

					final String response;
					try {
						response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "getActiveEvent", requestParams, context);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// An empty reply means nothing is applied and the default look
								// stays; in that case onPostExecute closes the wait dialog.
								if (!response.equals("")) {
									try {
										JSONArray jsonArray = new JSONArray(response);
										JSONObject jsonObject;
										// The wait dialog closes as soon as the reply parses as an
										// array, before any image work starts.
										progressDialog.cancel();

										for (int i = 0; i < jsonArray.length(); i++) {
											String jsString = jsonArray.getString(i);
											try {
												// Entries may be JSON text or nested objects; an
												// entry that does not parse becomes an empty object
												// and the length check below skips it.
												jsonObject = new JSONObject(jsString);
											} catch (Exception ex) {
												jsonObject = new JSONObject();
											}

											if (jsonObject.length() > 0) {
												imagePath = jsonObject.getString("imagepath1");
												// Every tilde becomes a slash, so a~b~c becomes
												// a/b/c; replaceAll takes a regex, but a tilde has
												// no special meaning there.
												imagePath = imagePath.replaceAll("~", "/");

												backgroundLayout.setBackgroundColor(Color.parseColor("#b1b3b3"));

												MatrixApi.savePreference(LoginActivity.this, "Android_color_Background", "#242056");
												MatrixApi.savePreference(LoginActivity.this, "Android_color_Header", "#242056");
												try {
													// A path that is not a valid URL leaves imageUrl at
													// its earlier value, and BackgroundImageLoader then
													// opens that earlier value.
													imageUrl = new URL(imagePath);
												} catch (MalformedURLException e) {
												}
												// One loader starts for each non-empty entry; every
												// loader writes the shared imageBitmap, so with
												// several entries the one that finishes last decides
												// the logo.
												new BackgroundImageLoader().executeOnExecutor(executor,imagePath);
											}
										}

									} catch (Exception ex) {
										ex.getMessage();
									}
								}
							}
						});
					} catch (Exception ex) {
						// Reached when callService throws: the UI runnable is never posted, and
						// onPostExecute cancels the dialog again.
						progressDialog.cancel();
					}
				} catch (Exception ex) {
					progressDialog.cancel();
					ex.getMessage();
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// Runs after every normal return from doInBackground, which always returns an
					// empty string, so the dialog closes on every outcome, including an empty
					// reply.
					progressDialog.cancel();
				}
				catch (Exception ex) {
					ex.getMessage();
				}
			}
		}.executeOnExecutor(executor);
	}
	/**
	 * Downloads the event image off the main thread and shows it in the logo view. The stream is
	 * opened from the activity's imageUrl field, which fetchActiveEvent sets just before it starts
	 * this task. When that field is null or the download fails, the exception is swallowed and
	 * imageBitmap keeps its earlier value.
	 */
	private class BackgroundImageLoader extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String imageUrl = params[0];
			try (InputStream imageStream = LoginActivity.this.imageUrl.openConnection().getInputStream()) {
				// decodeStream yields null for data it cannot decode; the result is stored in the
				// shared field and also returned.
				imageBitmap = BitmapFactory.decodeStream(imageStream);
			} catch (Exception ex) {
			}

			return imageBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			try {
				// A null bitmap throws here and ends in the catch, so the logo view keeps the
				// image it already has.
				if (!imageBitmap.equals("")) {
					logoView = (ImageView) findViewById(R.id.imageView);
					logoView.setImageBitmap(imageBitmap);
				}
			}
			catch (Exception ex)
			{
				ex.getMessage();
			}
		}
	}


	/**
	 * Builds the pool used by every task on this screen. With 60 core threads, a maximum of 128
	 * and a queue of 128, the first 60 concurrent tasks each get a thread, the next 128 wait in
	 * the queue, and only then are extra threads added, up to 128. A task beyond that is rejected
	 * by the default policy, which throws RejectedExecutionException, and threads above the core
	 * 60 exit after 10 idle seconds.
	 */
	private void initExecutor() {
		try {
			taskQueue = new LinkedBlockingQueue<Runnable>(maxPoolSize);
			executor = new ThreadPoolExecutor(corePoolSize, // Initial pool size
					maxPoolSize, // Max pool size
					keepAliveSeconds, TimeUnit.SECONDS, taskQueue);
			// Replaces the calling thread's StrictMode policy, here the main thread's, with one
			// that permits everything, so disk and network access on that thread are not flagged.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Calls NativeClass.initAnalytics only while checkAnalyticsEnabled reports false; onResume
	 * schedules this two seconds after resuming, so the flag is read again at that moment.
	 */
	private static void initAnalytics() {
		if(!NativeClass.checkAnalyticsEnabled()) {
			NativeClass.initAnalytics();
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Log.v(logTag, "onCreate");
			AppContextHolder.install(this);
			setContentView(R.layout.login_activity);

			// context must be set before checkAppVersion, because its dialog colours the buttons
			// through this.context.
			context = LoginActivity.this;
			typeface = Typeface.createFromAsset(getAssets(), context.getString(R.string.font_regular_medium));

			setupTheme();
			initExecutor();
			checkAppVersion();

			// A stored session means Event_selected is not "false" and uuqid is not empty; each
			// route below starts another screen and finishes this one. The else branch saves
			// exactly those two values, so later launches land here again until a login succeeds.
			if (!MatrixApi.getPreference(context, "Event_selected").equals("false") && (!MatrixApi.getPreference(context, "uuqid").equals(""))) {

					// In this branch a launch from a notification, marked by the pageName extra,
					// opens the meeting schedules screen whatever the user's role is.
					if (getIntent().getStringExtra("pageName") != null
							&& getIntent().getExtras().getString("pageName").equals("notification")) {
						MatrixApi.savePreference(context, "show_home", "1");
						MatrixApi.savePreference(context, "show_home_menu", "1");
						MatrixApi.savePreference(LoginActivity.this, "pageName", "notification");
						Intent in = new Intent(LoginActivity.this, MeetingSchedulesActivity.class);
						startActivity(in);
						finish();
					} else if (MatrixApi.getPreference(LoginActivity.this, "id_comp").equals("0") && MatrixApi.getPreference(LoginActivity.this, "id_frep").equals("0")) {

						// When id_comp and id_frep are both "0": a restricted-attendance user
						// whose last page was Meeting_attendance goes back there; otherwise role 8
						// also goes to attendance; any other role opens the fund client schedule
						// for the stored event.
						if (!MatrixApi.getPreference(context, "restrict_attendance").equals("0") && MatrixApi.getPreference(context, "pageName").equals("Meeting_attendance")) {
							MatrixApi.savePreference(context, "Event_selected", "true");
							MatrixApi.savePreference(LoginActivity.this, "pageName", "Meeting_attendance");
							Intent in = new Intent(LoginActivity.this, ClientSchedulesActivity.class);
							startActivity(in);
							finish();
						} else {
							if (MatrixApi.getPreference(context, "id_role").equals("8")) {
								MatrixApi.savePreference(context, "Event_selected", "true");
								MatrixApi.savePreference(LoginActivity.this, "pageName", "Meeting_attendance");
								Intent in = new Intent(LoginActivity.this, ClientSchedulesActivity.class);
								startActivity(in);
								finish();

							} else {
								MatrixApi.savePreference(LoginActivity.this, "ctype", "fund");
								MatrixApi.savePreference(LoginActivity.this, "pageName", "fund");
								Intent in = new Intent(LoginActivity.this, ClientSchedulesActivity.class);
								in.putExtra("id_event", MatrixApi.getPreference(context, "id_event"));
								startActivity(in);
								finish();
							}
						}
					} else {
						// A user with a company or representative id goes to their own meeting
						// schedule with the home menu shown.
						MatrixApi.savePreference(context, "show_home", "1");
						MatrixApi.savePreference(context, "show_home_menu", "1");
						MatrixApi.savePreference(LoginActivity.this, "pageName", "my_schedule");
						MatrixApi.savePreference(LoginActivity.this, "ClientType", "my_schedule");
						Intent in = new Intent(LoginActivity.this, MeetingSchedulesActivity.class);
						in.putExtra("id_event", MatrixApi.getPreference(context, "id_event"));
						startActivity(in);
						finish();
					}
			} else {
				// With no session, every session preference is wiped so nothing from an earlier
				// login affects routing. LoginResponseRunnable saves only the keys that are
				// present in its reply and then reads several of them back.
				MatrixApi.savePreference(LoginActivity.this, "Selected_EventName", "");

				MatrixApi.savePreference(LoginActivity.this, "speaker_sessions", "0");
				MatrixApi.savePreference(LoginActivity.this, "ctype", "");
				MatrixApi.savePreference(LoginActivity.this, "pageName", "");
				MatrixApi.savePreference(LoginActivity.this, "eventID", "");
				MatrixApi.savePreference(LoginActivity.this, "event_name", "");
				MatrixApi.savePreference(LoginActivity.this, "event_location", "");
				MatrixApi.savePreference(LoginActivity.this, "LoginStatus", "");
				MatrixApi.savePreference(LoginActivity.this, "id_comp", "");
				MatrixApi.savePreference(LoginActivity.this, "id_frep", "");
				MatrixApi.savePreference(LoginActivity.this, "euqid", "");
				MatrixApi.savePreference(LoginActivity.this, "uuqid", "");

				MatrixApi.savePreference(LoginActivity.this, "id_user", "");
				MatrixApi.savePreference(LoginActivity.this, "selected", "");
				MatrixApi.savePreference(LoginActivity.this, "id_event", "");
				MatrixApi.savePreference(LoginActivity.this, "Event_selected", "false");
				MatrixApi.savePreference(LoginActivity.this, "MeetingWithID", "");
				MatrixApi.savePreference(LoginActivity.this, "RepresentativeID", "");
				MatrixApi.savePreference(LoginActivity.this, "c_email", "");
					// The fetch can start before bindViews because its view updates are posted to
					// the main thread, and they run only after onCreate returns.
					showProgressAndFetch();
					bindViews();
					setupDefaults();
					bindListeners();

			}

			// Runs on both branches and puts the screen into the e-mail step; any exception in
			// onCreate is swallowed by the surrounding catch.
			showEmailEntry();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The logger is attached again on every resume. When analytics are reported as not
		// enabled, an "appresumed" event is logged and initAnalytics is retried on the main looper
		// after 2000 ms.
		AppLogger.INSTANCE.attach(this, LoginActivity.this);

		if(!NativeClass.checkAnalyticsEnabled()) {
			AppLogger.INSTANCE.logEvent("appresumed");
			new Handler(Looper.getMainLooper()).postDelayed(() -> initAnalytics(), 2000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fonts are applied on every start, after onCreate has inflated the layout, so every view
		// in the decor tree is covered.
		applyTypeface(LoginActivity.this, getWindow().getDecorView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pool is built in onCreate for this screen's requests, so it is shut down with the screen.
		if (executor != null) {
			((ThreadPoolExecutor) executor).shutdown();
		}
	}

	/**
	 * Walks the view tree depth-first: groups recurse into their children, and each
	 * TextView-derived leaf gets the typeface loaded in onCreate.
	 */
	private void applyTypeface(Context context, View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					applyTypeface(context, child);// recursive call
				}
			} else if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTypeface(this.typeface);
			} else if (v instanceof EditText) {
				EditText tv = (EditText) v;
				tv.setTypeface(this.typeface);
			} else if (v instanceof Button) {
				Button tv = (Button) v;
				tv.setTypeface(this.typeface);
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	private void setupTheme() {
	}

	private void setupDefaults() {
	}

	/**
	 * Uses the given view's window token, so any view attached to this window works; any exception
	 * is ignored.
	 */
	public void hideKeyboard(View view) {
		try {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception ex) {
		}
	}

	/**
	 * Without a network it shows only an alert, so no dialog is created and no fetch starts.
	 * Otherwise the blocking wait dialog is shown first, and fetchActiveEvent closes it when it
	 * finishes.
	 */
	public void showProgressAndFetch()
	{
		try {
			if ((MatrixApi.isNetworkAvailable(this)) != true) {
				MatrixApi.showAlert(LoginActivity.this, "Can't connect to the network. Check your data connection and try again.");
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Please wait processing request");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// setCancelable(false) blocks the back key and outside taps, so the Cancel button
				// is the only manual way to close the dialog; closing it does not stop the running
				// request.
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				progressDialog.show();
				// The dialog's buttons exist only once it is shown, so their colours are set after
				// show().
				progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
				progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
				fetchActiveEvent();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Puts the screen into the e-mail step: the address is cleared and enabled again, the code
	 * field and back link are hidden, and the main button now requests a code.
	 */
	public void showEmailEntry() {
		emailField.setText("");
		emailField.setEnabled(true);
		otpField.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		loginMode = "1";
	}
	/**
	 * Called by VerifyResponseRunnable after a successful check. It locks the checked address so
	 * the login uses that same name, clears and shows the code field, and makes the main button
	 * submit the login.
	 */
	public void showOtpEntry() {
		emailField.setEnabled(false);
		otpField.setText("");
		otpField.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		loginMode = "";
	}

	/**
	 * The address field supplies the login name and the code field supplies the password; both are
	 * read on the main thread before the task starts. The wait dialog created here is the one that
	 * LoginResponseRunnable or showLoginFailed cancels later.
	 */
	public void performLogin() {
		try {
			if ((MatrixApi.isNetworkAvailable(this)) != true) {
				MatrixApi.showAlert(LoginActivity.this, "Can't connect to the network. Check your data connection and try again.");
			} else {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("Please wait processing request");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				progressDialog.show();
				progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
				progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));


				startLoginTask(emailField.getText().toString(), otpField.getText().toString());
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	/**
	 * Offers a store update for this package. The store app's market link is tried first; when no
	 * app handles it, the web store page opens instead. When Check is false there is no negative
	 * button and the dialog cannot be cancelled, so Update Now is the only choice.
	 */
	public void showUpdateDialog(final Context context, String Title, String Message, String PositiveButtonText, String NegativeButtonText, boolean Check) {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(Title);
			dialog.setMessage(Message);
			dialog.setPositiveButton(PositiveButtonText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final String appPackageName = context.getPackageName();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
			});
			if (Check == true) {
				dialog.setNegativeButton(NegativeButtonText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			AlertDialog ErrorAlert = dialog.create();
			ErrorAlert.setCancelable(false);
			ErrorAlert.show();
			// The button colours use this.context, not the context parameter, so onCreate must
			// have set that field first.
			ErrorAlert.getButton(AlertDialog.BUTTON_NEGATIVE)
					.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
			ErrorAlert.getButton(AlertDialog.BUTTON_POSITIVE)
					.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Prompts only when a latest version is stored, differs from the installed version name and
	 * has a non-empty message. For example, latest "2.1" against installed "2.0" with
	 * version_compulsory "1" gives a dialog without Download later, while any other value adds
	 * that button. Versions are compared as plain strings, so "2.0" against "2.00" also prompts.
	 */
	public void checkAppVersion() {
		try {
			String latest_version = MatrixApi.getPreference(LoginActivity.this, "latest_version");
			String version_compulsory = MatrixApi.getPreference(LoginActivity.this, "version_compulsory");
			String version_messagenotification = MatrixApi.getPreference(LoginActivity.this, "version_message");

			if (null != latest_version && !latest_version.equals("") && !latest_version.equals(MatrixApi.getAppVersion(getApplicationContext())) && null != version_messagenotification && !version_messagenotification.equals("")) {
				if (version_compulsory.equals("1")) {
					showUpdateDialog(LoginActivity.this, context.getString(R.string.app_name), version_messagenotification, "Update Now", "Download later", false);
				} else if (!version_messagenotification.equals("")) {
					showUpdateDialog(LoginActivity.this, context.getString(R.string.app_name), version_messagenotification, "Update Now", "Download later", true);
				}
			}
		} catch (Exception ignored) {
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((MatrixApi.isNetworkAvailable(this)) != true) {
			MatrixApi.showAlert(LoginActivity.this, "Can't connect to the network. Check your data connection and try again.");
		} else {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait....");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			progressDialog.show();
			progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
			progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * First step of sign-in. A blank or whitespace-only entry only shows a toast. Otherwise a wait
	 * popup that cannot be cancelled is inflated with the clMain layout as its parent for layout
	 * parameters and handed to VerifyUserTask, which cancels it through its runnable or its error
	 * path. The address is trimmed only for the emptiness check; the raw text is what gets sent.
	 */
	public void requestOtp(){
		try{
			if ((MatrixApi.isNetworkAvailable(this)) != true) {
				MatrixApi.showAlert(LoginActivity.this, "Can't connect to the network. Check your data connection and try again.");
			} else {
				if (emailField.getText().toString().trim().isEmpty())
				{
					Toast.makeText(context, "Please enter username or email id", Toast.LENGTH_SHORT).show();
					return;

				}

				CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.clMain);

				View dialogView = getLayoutInflater().inflate(R.layout.fragment_popup_default, coordinatorLayout, false);
				TextView tvMessage = dialogView.findViewById(R.id.tv_message);
				tvMessage.setText(context.getString(R.string.str_on_login));

				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
				builder
						.setView(dialogView)
						.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();

				startVerifyTask(emailField.getText().toString(),dialog);
			}
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
	}
}
