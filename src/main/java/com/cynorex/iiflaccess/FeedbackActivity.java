/*
 * Shows and edits one meeting feedback note for a fund representative and company slot, filled
 * from Intent extras and a server response. onCreate binds the views, prepares the title and a
 * multi-line feedback field, installs the toolbar and listeners, then calls loadFeedback, which
 * fills header text from extras and, when online, shows a blocking progress dialog and starts
 * fetchFeedback on a background thread. fetchFeedback posts the parsed JSON array back to the main
 * looper, where it overwrites the headers and puts the HTML-rendered feedback into the editor.
 * Save shows the same kind of dialog and runs saveFeedback, whose onPostExecute reports the
 * outcome. Both tasks share the progressDialog field, which each newly created dialog replaces,
 * and onStart applies the asset typeface across the window.
 */
package com.cynorex.iiflaccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.MatrixApi;
import app.util.RequestParam;

public class FeedbackActivity extends AppCompatActivity {
	Toolbar toolbar;
	Context context;
	/**
	 * Shared by loadFeedback, onSaveClicked and both background tasks; dismissProgressDialog and
	 * onPostExecute cancel whichever dialog the field holds when they run.
	 */
	private ProgressDialog progressDialog;
	TextView tvDate,tvCompName,tvFeedBy,tvCancel,tvSave,tvTitle,tvEmail,tvFundRepContact,tvmeetingStatus;
	EditText etFundRepFeedback;
	AppCompatImageButton ibBack;
	private Typeface typeface;
	int count = 0;
	String tag = "FeedbackActivity";
	/**
	 * Characters the feedback field refuses when typed one at a time.
	 */
	private String invalidChars = "\"~#^|$%&*!?/£¤¥©®°€";
	/**
	 * Drops an insertion only when the whole inserted text appears as a substring of invalidChars,
	 * so typing "#" or pasting "%&" is rejected, while pasting "ab#" is kept whole. Deletions
	 * arrive with an empty source, which is always contained, and replacing them with "" leaves
	 * the deletion unchanged; returning null accepts the input as is.
	 */
	private InputFilter invalidCharFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source != null && invalidChars.contains(""+ source)) {
				return "";
			}
			return null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		// All setup shares one try, so an exception in any step skips every later step; a failed
		// typeface load, for example, leaves the views unbound.
		try {
			context = this;
			typeface = Typeface.createFromAsset(getAssets(), context.getString(R.string.font_regular_medium));

			// findViews must run first because every later step dereferences the view fields it
			// assigns.
			findViews();
			setupTitleAndFeedbackField();
			setupToolbar();
			setClickListeners();
			loadFeedback();
		} catch (Exception ex) {
			ex.getMessage();
		}

	}

	private void setClickListeners() {
		try {
			ibBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			tvSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSaveClicked();
				}
			});

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only clears the editor; it neither leaves the screen nor contacts the
					// server.
					etFundRepFeedback.setText("");
				}
			});

			tvFundRepContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dials whatever text is shown, which loadFeedback and fetchFeedback set from
					// the frep_contact extra.
					dialPhone(tvFundRepContact.getText().toString());
				}
			});

			tvEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendEmail(tvEmail.getText().toString());
				}
			});

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Posts the cancel to the main looper so that catch blocks running inside doInBackground can
	 * call this safely from the worker thread.
	 */
	private void dismissProgressDialog() {
		Handler handler = new Handler(this.getMainLooper());
		handler.post( new Runnable(){
			public void run(){
				try {
					progressDialog.cancel();
				} catch(Exception e) {
					e.getMessage();
				}
			}
		} );
	}

	private void findViews() {
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			// The header colour comes from a stored preference and is applied only when it is
			// non-empty; Color.parseColor throws on a malformed value, and the catch then abandons
			// the remaining lookups, leaving those view fields null.
			if(!MatrixApi.getPreference(context, "Android_color_Header").equals("") && !MatrixApi.getPreference(context, "Android_color_Header").isEmpty())
				toolbar.setBackgroundColor(Color.parseColor(MatrixApi.getPreference(context, "Android_color_Header")));
			ibBack = (AppCompatImageButton) findViewById(R.id.ibBack);
			tvDate = (TextView) findViewById(R.id.tv_date);
			tvTitle = (TextView) findViewById(R.id.tvTitle);
			tvCompName = (TextView) findViewById(R.id.tv_compName);
			tvFeedBy = (TextView) findViewById(R.id.tv_feedby);
			tvEmail = (TextView) findViewById(R.id.tv_email);
			tvFundRepContact = (TextView) findViewById(R.id.tv_fundRepContact);
			tvmeetingStatus = (TextView) findViewById(R.id.tv_meetingStatus);

			etFundRepFeedback = (EditText) findViewById(R.id.et_fundRepFeedback);
			// setFilters replaces any filters declared in the layout with this single one.
			etFundRepFeedback.setFilters(new InputFilter[]{invalidCharFilter});

			tvCancel = (TextView) findViewById(R.id.iv_cancel);
			tvSave = (TextView) findViewById(R.id.iv_save);
		} catch (Exception e) {

		}
	}

	private void setupTitleAndFeedbackField() {
		try{
			tvTitle.setText("Feedback");
			// Turning off horizontal scrolling and lifting the line cap lets long feedback wrap
			// and grow vertically.
			etFundRepFeedback.setHorizontallyScrolling(false);
			etFundRepFeedback.setMaxLines(Integer.MAX_VALUE);
		} catch(Exception ex) {
			ex.getMessage();
		}
	}

	private void setupToolbar() {
		try{
			setSupportActionBar(toolbar);
		} catch(Exception e) {

		}
	}

	/**
	 * Walks the view tree depth-first, recursing into every ViewGroup. EditText and Button are
	 * TextView subclasses, so they take the TextView branch.
	 */
	private void applyTypeface(Context context, View view) {
		try{
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				for (int i = 0; i < vg.getChildCount(); ++i) {
					View v = vg.getChildAt(i);
					applyTypeface(context, v);
				}
			} else if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setTypeface(typeface);
			} else if (view instanceof EditText) {
				EditText et = (EditText) view;
				et.setTypeface(typeface);
			} else if (view instanceof Button) {
				Button btn = (Button) view;
				btn.setTypeface(typeface);
			}
		} catch(Exception ex) {
			ex.getMessage();
		}
	}

	public void loadFeedback() {
		try {
			// Check for internet connection
			if (!MatrixApi.isNetworkAvailable(FeedbackActivity.this)) {
				MatrixApi.showAlert(FeedbackActivity.this, "Can't connect to the network. Check your data connection and try again.");
			} else {
				progressDialog = new ProgressDialog(FeedbackActivity.this);
				// Setting Message
				progressDialog.setMessage("Please wait processing request");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
				// Back cannot dismiss the dialog; it closes through its Cancel button or through
				// the cancel calls once a request finishes.
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Showing Progress Dialog
				progressDialog.show();
				// Buttons are looked up after show() because an AlertDialog creates its button
				// views only when it is shown.
				progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
				progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

				// Every extra is read through getExtras(); a missing bundle throws into the outer
				// catch, which skips both the fetch and the header fill.
				String str_id_feedback	= getIntent().getExtras().getString("id_feedback").replace('"', '"');
				String str_id_companyslot	= getIntent().getExtras().getString("id_companyslot");
				String str_id_company	= getIntent().getExtras().getString("id_company");
				String str_id_frep	= getIntent().getExtras().getString("id_frep");

				fetchFeedback(str_id_feedback,str_id_companyslot,str_id_company,str_id_frep);
			}

			// pageName decides the "by" line: client_summaries joins feedback_by and Frep_name,
			// and every other value joins fund_name and Rep_name, for example "X" and "Y" giving
			// "X-Y".
			if(getIntent().getExtras().getString("pageName").equals("client_summaries")) {
				// Bold is applied on top of tvEmail's current typeface rather than a fixed font.
				tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
				tvCompName.setText(getIntent().getExtras().getString("company_name"));

				tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
				tvFeedBy.setText(getIntent().getExtras().getString("feedback_by")+"-"+getIntent().getExtras().getString("Frep_name"));
			}else if(getIntent().getExtras().getString("pageName").equals("client_schedule")) {
				tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
				tvCompName.setText(getIntent().getExtras().getString("company_name"));

				tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
				tvFeedBy.setText(getIntent().getExtras().getString("fund_name")+"-"+getIntent().getExtras().getString("Rep_name"));
			}else{
				tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
				tvCompName.setText(getIntent().getExtras().getString("company_name"));

				tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
				tvFeedBy.setText(getIntent().getExtras().getString("fund_name")+"-"+getIntent().getExtras().getString("Rep_name"));
			}

			tvFundRepContact.setText(getIntent().getExtras().getString("frep_contact"));
			tvEmail.setText(getIntent().getExtras().getString("frep_email"));

			// Accepts "true" in any letter case or "1"; the same checks inside fetchFeedback use
			// case-sensitive equals.
			if(getIntent().getExtras().getString("isstarted").equalsIgnoreCase("true") || getIntent().getExtras().getString("isstarted").equals("1")) {
				tvmeetingStatus.setText("MEETING STARTED");
				tvmeetingStatus.setTextColor(getResources().getColor(R.color.Not_started_text));
			} else {
				tvmeetingStatus.setText("NOT STARTED");
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Sends the four ids plus the uuqid and euqid preferences to GetFeedback_list on the worker
	 * thread. doInBackground always returns "", so onPostExecute only cancels the dialog, and all
	 * view updates happen in the posted runnable.
	 */
	public void fetchFeedback(String str_id_feedback,String str_id_companyslot,String str_id_company,String str_id_frep) {
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... arg0) {
				try {
					ArrayList<RequestParam> params = new ArrayList<>();
					params.add(new RequestParam("id_feedback",str_id_feedback));
					params.add(new RequestParam("id_companyslot",str_id_companyslot));
					params.add(new RequestParam("id_company",str_id_company));
					params.add(new RequestParam("id_frep",str_id_frep));
					params.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
					params.add(new RequestParam("euqid", MatrixApi.getPreference(context,"euqid")));

					final String response = MatrixApi.callRestFeed(MatrixApi.conferenceServiceUrl,  "GetFeedback_list", params, context);

					// An empty response leaves the headers as loadFeedback set them and just
					// removes the spinner.
					if (!response.equals("")) {
						Handler handler = new Handler(FeedbackActivity.this.getMainLooper());
						// View changes are posted to the main looper because Android views may
						// only be touched on the thread that created them.
						handler.post(new Runnable() {
							public void run() {
								try {
									JSONArray data = new JSONArray(response);
									// An empty array means no stored feedback, so the headers are
									// refilled from extras and the date becomes "slotday,
									// slottime", for example "Mon, 10:00".
									if(data.length() == 0) {
										tvFundRepContact.setText(getIntent().getExtras().getString("frep_contact"));
										tvEmail.setText(getIntent().getExtras().getString("frep_email"));
										tvDate.setText(getIntent().getExtras().getString("slotday")+", "+getIntent().getExtras().getString("slottime"));

										if(getIntent().getExtras().getString("pageName").equals("client_summaries")) {
											tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
											tvCompName.setText(getIntent().getExtras().getString("company_name"));

											tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
											tvFeedBy.setText(getIntent().getExtras().getString("feedback_by")+"-"+getIntent().getExtras().getString("Frep_name"));
										}else if(getIntent().getExtras().getString("pageName").equals("client_schedule")) {
											tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
											tvCompName.setText(getIntent().getExtras().getString("company_name"));

											tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
											tvFeedBy.setText(getIntent().getExtras().getString("fund_name")+"-"+getIntent().getExtras().getString("Rep_name"));
										}else{
											tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
											tvCompName.setText(getIntent().getExtras().getString("company_name"));

											tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
											tvFeedBy.setText(getIntent().getExtras().getString("fund_name")+"-"+getIntent().getExtras().getString("Rep_name"));
										}

										if(getIntent().getExtras().getString("isstarted").equals("true") || getIntent().getExtras().getString("isstarted").equals("1")) {
											tvmeetingStatus.setText("MEETING STARTED");
											tvmeetingStatus.setTextColor(getResources().getColor(R.color.Not_started_text));
										} else {
											tvmeetingStatus.setText("NOT STARTED");
										}
									}

									// Each usable record overwrites the same views, so with
									// several records the last one decides what is shown.
									for (int i = 0; i < data.length(); ++i) {
										final String jsonString = data.getString(i);
										JSONObject rec = new JSONObject();
										// An element that is not a JSON object becomes an empty
										// object, which the length check below skips.
										try {
											rec = new JSONObject(jsonString);
										} catch(Exception e) {
											rec = new JSONObject();
										}
										if(rec.length() > 0){
											tvDate.setText(rec.getString("slotday")+", "+rec.getString("slottime"));

											if(getIntent().getExtras().getString("pageName").equals("client_summaries")) {
												tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
												tvCompName.setText(rec.getString("company_name"));

												tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
												// Here the company and fund come from the record,
												// while the representative comes from the Frep_name
												// or Rep_name extra; the fallback branch uses the
												// record's shortname instead.
												tvFeedBy.setText(rec.getString("fund_name")+"-"+getIntent().getExtras().getString("Frep_name"));
											}else if(getIntent().getExtras().getString("pageName").equals("client_schedule")) {
												tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
												tvCompName.setText(rec.getString("company_name"));

												tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
												tvFeedBy.setText(rec.getString("fund_name")+"-"+getIntent().getExtras().getString("Rep_name"));
											}else{
												tvCompName.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
												tvCompName.setText(rec.getString("company_name"));

												tvFeedBy.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
												tvFeedBy.setText(rec.getString("fund_name")+"-"+rec.getString("shortname"));
											}

											tvFundRepContact.setText(getIntent().getExtras().getString("frep_contact"));
											tvEmail.setText(getIntent().getExtras().getString("frep_email"));
											if(getIntent().getExtras().getString("isstarted").equals("true") || getIntent().getExtras().getString("isstarted").equals("1")) {
												// With a record present the status is written in
												// title case, unlike the upper-case labels
												// elsewhere.
												tvmeetingStatus.setText("Meeting Started");
												tvmeetingStatus.setTextColor(getResources().getColor(R.color.Not_started_text));
											} else {
												tvmeetingStatus.setText("Not Started");
											}
											// A value of exactly one backtick becomes "" and
											// leaves the editor blank; any other value is parsed
											// as HTML, so "<b>ok</b>" shows a bold "ok".
											if(rec.getString("feedback_text").equals("`")) {
												Spanned feedbackText = Html.fromHtml(rec.getString("feedback_text").replace("`", ""));
												etFundRepFeedback.setText(feedbackText);
											} else {
												Spanned feedbackText = Html.fromHtml(rec.getString("feedback_text"));
												etFundRepFeedback.setText(feedbackText);
											}
										}
									}

								} catch (Exception ex) {
									// A JSON or missing-key error stops processing, keeping
									// whatever views were already updated, and removes the
									// spinner.
									dismissProgressDialog();
								}
							}
						});
					} else { // Remove the progress spinner
						dismissProgressDialog();
					}
				} catch(Exception ex) {
					dismissProgressDialog();
				}
				return "";
			}

			@Override
			public void onPostExecute(String result) {
				try {
					// Remove the progress bar
					progressDialog.cancel();
				} catch(Exception e) {
					e.getMessage();
				}
			}
		}.execute();
	}


	/**
	 * Posts the editor text with the slot, company and representative ids from extras, plus the
	 * id_user, uuqid and euqid preferences, to InsertFeedbackDetails through callService.
	 */
	public void saveFeedback(String strFeedback) {
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... arg0) {
				try {
					ArrayList<RequestParam> params = new ArrayList<>();
					params.add(new RequestParam("feedback_text", strFeedback));
					params.add(new RequestParam("id_companyslot", getIntent().getExtras().getString("id_companyslot")));
					params.add(new RequestParam("id_company", getIntent().getExtras().getString("id_company")));
					params.add(new RequestParam("id_frep", getIntent().getExtras().getString("id_frep")));
					params.add(new RequestParam("createdby", MatrixApi.getPreference(context, "id_user")));
					params.add(new RequestParam("uuqid", MatrixApi.getPreference(context, "uuqid")));
					params.add(new RequestParam("euqid", MatrixApi.getPreference(context, "euqid")));

					final String response = MatrixApi.callService(MatrixApi.conferenceServiceUrl, "InsertFeedbackDetails", params, context);

					if (!response.equals("")) {
						Handler handler = new Handler(FeedbackActivity.this.getMainLooper());
						handler.post(new Runnable() {
							public void run() {
								try {
									JSONArray data = new JSONArray(response);
									// An empty array still counts as answered: the alert appears,
									// and onPostExecute also shows the success dialog, because it
									// sees the non-empty raw response.
									if(data.length() == 0) {
										MatrixApi.showAlert(context, "You have no meetings on this date. Please change the date selection.");
									}

									for (int i = 0; i < data.length(); ++i) {
										final String jsonString = data.getString(i);
										JSONObject rec = new JSONObject();
										try {
											rec = new JSONObject(jsonString);
										} catch(Exception e) {
											rec = new JSONObject();
										}

										rec.length();
									}

									// Runs on the main thread once the response has been walked,
									// removing the spinner ahead of the result dialog.
									progressDialog.cancel();
								} catch (Exception ex) {
									dismissProgressDialog();
								}
							}
						});
						// Returning the raw response is what tells onPostExecute that the save was
						// answered; the else and catch paths fall through to "".
						return response;
					} else { // Remove the progress spinner
						dismissProgressDialog();
					}
				} catch(Exception ex) {
					dismissProgressDialog();
				}
				return "";
			}

			@Override
			public void onPostExecute(String result) {
				// This is shown once the server has answered the save. Pressing Ok closes the
				// screen through onBackPressed. A failed save keeps the screen and its text.
				try {
					// Success is judged only by a non-empty response, not by its content.
					if (result.equals("")) {
						MatrixApi.showAlert(FeedbackActivity.this, "Something went wrong... please try again.");
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
					builder.setMessage("Your feedback saved sucessfully!");
					builder.setCancelable(false);
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									onBackPressed();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					// Button colours are set after show() for the same reason as in loadFeedback.
					alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
					alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
				} catch(Exception e) {
					e.getMessage();
				}
			}
		}.execute();
	}

	public void onSaveClicked() {
		try {
			// Check for internet connection
			if (!MatrixApi.isNetworkAvailable(FeedbackActivity.this)) {
				MatrixApi.showAlert(FeedbackActivity.this, "Can't connect to the network. Check your data connection and try again.");
			} else { // continue
				// Show Progress Dialog
				progressDialog = new ProgressDialog(FeedbackActivity.this);
				// Setting Message
				progressDialog.setMessage("Please wait processing request");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // Progress Dialog Style Spinner
				progressDialog.setCancelable(false);
				progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Showing Progress Dialog
				progressDialog.show();
				progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));
				progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.login_btn_submit_text));

				saveFeedback(etFundRepFeedback.getText().toString().replaceAll("\"", "\""));
			}
		} catch(Exception e) {

		}
	}

	public void dialPhone(String phone){
		// "0" is rejected along with the empty string, so such a contact only produces the toast.
		if(!phone.equals("") && !phone.equals("0")){
			try {
				String uri = "tel:"+phone;
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(uri));
				// ACTION_DIAL opens the dialer with the number filled in and places no call, so no
				// call permission is involved.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "Phone number invalid!", Toast.LENGTH_SHORT).show();
		}
	}

	public void sendEmail(String email){
		if(!email.equals("") && email.contains("@") && email.contains(".") ){
			try {
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				// The mailto URI carries no address, so the recipient is passed through
				// EXTRA_EMAIL.
				intent.setData(Uri.parse("mailto:"));
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				intent.putExtra(Intent.EXTRA_SUBJECT, "");

				// If no app handles mail, nothing happens and the user gets no message.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "Email-Id invalid!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means the toolbar shows no options menu.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after the layout exists, so each TextView in the window, including
		// those set up in onCreate, receives the loaded typeface.
		applyTypeface(this, getWindow().getDecorView());
	}
}
