/*
 * Shows one of two distribution companies' bill payment pages inside a WebView and reacts to where
 * that page navigates. onCreate reads the consumer number, amount, email, mobile and company code
 * that PaymentDetailActivity passes, builds a URL with those values percent-encoded, and loads it
 * through the inner WebViewClient. That client keeps all navigation inside the WebView and shows a
 * limited number of loading spinners. It also reports certificate errors to the user and opens a
 * result dialog when the page reaches known home, failure or success addresses. The result dialogs
 * and the back-press dialog either return to StartPage_a1 or close this screen.
 */
package jalbelio.suvidha.org;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import jalbelio.suvidha.org.util.Utils;

public class PaymentShowCAActivity extends AppCompatActivity {

	private WebView webView;
	ProgressDialog progressDialog;
	int spinnerCount=0;
	Button backButton;

	String amtpay,emailid,mobno,ca_no,companyName;
	private AlertDialog cancelTransactionAlertDialog;
	/**
	 * Holds the most recently created back-press or home-page dialog so that its OK listener can
	 * dismiss it; both paths share this field.
	 */
	private AlertDialog amountAdjustAfter24HoursAlertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_web_view);
		webView = (WebView) findViewById(R.id.webView1);
		WebSettings webSettings1 = webView.getSettings();
		webSettings1.setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollbarFadingEnabled(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		// Each of the five extras is read and trimmed, so every key must be present; a missing one
		// makes getString return null and trim throw NullPointerException.
		ca_no = getIntent().getExtras().getString("ca_no").trim();
		System.out.println("data in CANO"+ca_no);

		amtpay = getIntent().getExtras().getString("pay_amt").trim();
		System.out.println("data in PAYAMT"+amtpay);

		mobno = getIntent().getExtras().getString("mobno").trim();
		System.out.println("data in MobNo"+mobno);

		emailid = getIntent().getExtras().getString("emailid").trim();
		System.out.println("data in Email"+emailid);

		companyName = getIntent().getExtras().getString("COMP_NAME").trim();
		System.out.println("data in CompanyName"+companyName);
		// Uri.encode percent-escapes each value, for example '+' becomes %2B and '@' becomes %40,
		// so no value can break the query string. Both URLs are built and only one is used.
		String nbpdclurlString = "https://north-discom.example/frmMobilePayment.aspx?CANumber=" +Uri.encode(ca_no)+ "&Amount="+ Uri.encode(amtpay) +"&Email="+Uri.encode(emailid)+"&Mobile="+Uri.encode(mobno);
		String sbpdclurlString = "https://south-discom.example/frmMobilePayment.aspx?CANumber=" +Uri.encode(ca_no)+ "&Amount="+ Uri.encode(amtpay) +"&Email="+Uri.encode(emailid)+"&Mobile="+Uri.encode(mobno);
		String urlString =null;
		// The company code is matched ignoring case; any value other than SBPDCL or NBPDCL leaves
		// urlString null.
		if(companyName != null && companyName.equalsIgnoreCase("SBPDCL")){
			urlString = sbpdclurlString;
		}else if(companyName != null && companyName.equalsIgnoreCase("NBPDCL")){
			urlString = nbpdclurlString;
		}
		else
		{
			urlString= null;
		}
		Log.v("PaymentShowCAActivity", "*******URL" + urlString);
		// The client must be installed before loadUrl so that the first page's navigations,
		// resource loads and certificate errors reach it.
		webView.setWebViewClient(new SSLTolerentWebViewClient());
		webView.loadUrl(urlString);
	}
	@Override
	public void onBackPressed() {
		// Back first walks the WebView's own history; only at its start does it show the bill
		// update dialog instead of leaving.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			Log.v("PaymentShowCAActivity","******************Inside System handling Back");

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentShowCAActivity.this);
			// Not cancelable, so OK is the only way out, and it closes the payment screen.
			alertDialog.setCancelable(false);

			alertDialog.setView(View.inflate(PaymentShowCAActivity.this, R.layout.bill_update_24_hour_message, null));

			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					amountAdjustAfter24HoursAlertDialog.dismiss();

					finish();
				}

			});


			amountAdjustAfter24HoursAlertDialog = alertDialog.create();
			amountAdjustAfter24HoursAlertDialog.show();

		}
	}

	private class SSLTolerentWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
									   SslError error) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentShowCAActivity.this);

			// The dialog is created up front and configured afterwards through setButton rather
			// than through builder methods.
			final AlertDialog alertDialog = builder.create();

			String message = "SSL Certificate error.";

			// Error codes other than the four listed keep the generic "SSL Certificate error."
			// text.
			switch (error.getPrimaryError()) {

				case SslError.SSL_UNTRUSTED:

					message = "The certificate authority is not trusted.";

					break;

				case SslError.SSL_EXPIRED:

					message = "The certificate has expired.";

					break;

				case SslError.SSL_IDMISMATCH:

					message = "The certificate Hostname mismatch.";

					break;

				case SslError.SSL_NOTYETVALID:

					message = "The certificate is not yet valid.";

					break;

			}

			message += " Do you want to continue anyway?";

			alertDialog.setTitle("SSL Certificate Error");

			alertDialog.setMessage(message);

			// Both choices cancel the load; certificate errors are never ignored
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							handler.cancel();

						}

					});

			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",

					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							handler.cancel();

						}

					});

			alertDialog.show();

		}

		@Override
		public void onLoadResource(WebView view, String url) {
			// spinnerCount only advances while no spinner exists, so at most four spinners are
			// ever created: spinnerCount values 0 to 3 pass and 4 fails. Later loads show none.
			if (progressDialog == null  && spinnerCount ++ <= 3) {
				progressDialog = new ProgressDialog(PaymentShowCAActivity.this);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String  url) {
			// Every URL is loaded in this same WebView and true is returned, so links never leave
			// the app. The URL checks below run after the load has started and only add dialogs on
			// top of the page.
			view.loadUrl(url);
			System.out.println("***********Currently on URL........."+url);
			if(url.contains("BDMSGResponse.jsp")){
				Log.v("PayamentShowCA", "***************************On Response Page***"+url);
			}
			// A trimmed URL equal to either company's quick bill payment page, or a www page on
			// the south-discom host ending in /frmhome.aspx, counts as the user returning home;
			// the dialog's OK goes to StartPage_a1.
			if(url.trim().equals("https://north-discom.example/frmQuickBillPaymentAll.aspx") || url.trim().equals("https://south-discom.example/frmQuickBillPaymentAll.aspx") ||
					( url.trim().startsWith("https://www.south-discom.example/") && url.trim().endsWith("/frmhome.aspx") )){

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(PaymentShowCAActivity.this);
				alertDialog.setCancelable(false);

				alertDialog.setView(View.inflate(PaymentShowCAActivity.this, R.layout.bill_update_24_hour_message, null));

				alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						amountAdjustAfter24HoursAlertDialog.dismiss();

						Intent intent = new Intent(PaymentShowCAActivity.this,StartPage_a1.class);
						startActivity(intent);
						finish();
					}

				});


				// This reassigns the shared field, so a second matching navigation replaces the
				// reference to the earlier dialog.
				amountAdjustAfter24HoursAlertDialog = alertDialog.create();
				amountAdjustAfter24HoursAlertDialog.show();
			}

			// Failure and success pages are recognised only for URLs that start with the
			// south-discom host; the north host gets no result dialog.
			if(url.endsWith("frmPayUFailure.aspx") && url.startsWith("https://south-discom.example")){
				showAlertDialogFail("Transaction Failed", "Your last transaction has failed. Try again later. ", false);
			}

			if(url.endsWith("frmPayUSuccess.aspx") && url.startsWith("https://south-discom.example")){
				// amtpay is the whole-number amount string from PaymentDetailActivity, so an entry
				// of 499.5 is reported as Rs500.
				showAlertDialogSuccess("Transaction Success", "Amount of Rs"+amtpay+" has been successfully paid to SBPDCL. Thank You", true);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				// Clearing the field lets a later resource load create a new spinner while
				// spinnerCount still allows it.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}catch (Exception exception){
				exception.printStackTrace();
			}
		}
	}

	/**
	 * The status flag picks the icon, and false gives the fail drawable. OK returns to
	 * StartPage_a1 and finishes this activity, so back does not reopen the finished payment page.
	 */
	public void showAlertDialogFail(String title, String message, Boolean status){
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

				Intent intent = new Intent(PaymentShowCAActivity.this,StartPage_a1.class);
				startActivity(intent);
				finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * Works like showAlertDialogFail, but its caller passes true, which gives the success icon.
	 */
	public void showAlertDialogSuccess(String title, String message, Boolean status){
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();

				Intent intent = new Intent(PaymentShowCAActivity.this,StartPage_a1.class);
				startActivity(intent);
				finish();
			}
		});
		alertDialog.show();
	}

	public static void amountAdjustAfter24HoursAlert(Context context) {

	}


	@Override
	protected void onResume() {
		super.onResume();
		// The same screen sharing gate as on the detail screen: it is checked on every resume, the
		// dialog cannot be dismissed, and Exit finishes this screen.
		if (Utils.isScreenSharingAppInstalled(this)){

			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
			builder.setTitle("Security Alert!!!");
			builder.setMessage("This app is restricted when a screen sharing app is installed.\n\nPlease uninstall screen sharing apps like AnyDesk, TeamViewer etc to continue using SUVIDHA.");
			builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			builder.setCancelable(false);
			builder.show();

		}
	}

}
