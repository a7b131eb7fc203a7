/*
 * Shows a payment page in a WebView, building its query from the bill id, amount, mobile number
 * and email passed as Intent extras. A private WebViewClient keeps every link inside this view and
 * answers SSL errors with a dialog. It also shows a Loading dialog during early resource loads and
 * clears it when a page finishes. When navigation reaches one fixed portal address, the activity
 * opens ConsumerListActivity and finishes. Back steps through the WebView history before leaving.
 */
package jalbelio.suvidha.org;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ShowWebViewActivity extends Activity {

	private WebView webView;
	int loadCount;
	ProgressDialog progressDialog;
	String billid;
	String amtpay;
	String mobno;
	String emailid;
	String pay_mode;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_web_view);
		// Providing Progress On Webview Open
		loadCount = 0;

		 webView = (WebView) findViewById(R.id.webView1);
		 webView.getSettings().setJavaScriptEnabled(true);
		 webView.getSettings().setSupportZoom(true);
		    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		    webView.setVerticalScrollBarEnabled(true);
		    webView.setScrollbarFadingEnabled(true); 
		 // All four extras must be present, because getString returns null for an absent key and
		 // trim then throws, so onCreate fails before any page loads.
		 billid= getIntent().getExtras().getString("billid").trim();
		 amtpay=getIntent().getExtras().getString("pay_amt").trim();
			mobno=getIntent().getExtras().getString("mobno").trim();
			// The mobile number gets a "|M" suffix before encoding, so 9000000000 is sent as
			// 9000000000%7CM.
			mobno=mobno+"|M";
			emailid=getIntent().getExtras().getString("emailid").trim();
			
			System.out.println("mob no in payment...."+mobno);
		
		 webView.setWebViewClient(new SSLTolerentWebViewClient()); 
		 
		 // Each value is percent-encoded with Uri.encode so that spaces, & or = inside it cannot
		 // break the query string. payMode is sent empty.
		 webView.loadUrl("https://payportal.example/token?billId="+Uri.encode(billid)+"&amountWishToPay="+Uri.encode(amtpay)+"&mobNo="+Uri.encode(mobno)+"&emailId="+Uri.encode(emailid)+"&payMode=");
		
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	public void alertMessage() {
		android.content.DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Intent intent = new Intent(getApplicationContext(),
							ConsumerListActivity.class);
					startActivity(intent);
					break;

				case DialogInterface.BUTTON_NEGATIVE:

					break;
				}

			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you really want to Exit?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	/**
	 * To handle ssl certificates
	 *
	 */
	private class SSLTolerentWebViewClient extends WebViewClient {
	
		/*****
		 * Called when an SSL error occurs; either button cancels the load
		 ****/
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler,
							SslError error) {
			
			// The dialog is created before it is configured, so its title, message and buttons are
			// set on the AlertDialog itself. Error codes not listed below keep the generic
			// message.
			final AlertDialog.Builder builder = new AlertDialog.Builder(ShowWebViewActivity.this);
			AlertDialog alert = builder.create();
			String message = "SSL Certificate error.";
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
			alert.setTitle("SSL Certificate Error");
			alert.setMessage(message);
			alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							handler.cancel();
						}
					});

			alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
					
							handler.cancel();
						}
					});
			alert.show();

		}

		@Override
		public void onLoadResource(WebView view, String url) {
	
			// Because && short-circuits, loadCount only increases when no dialog exists, so it
			// counts dialogs created rather than resources. The values 0 through 3 pass, which
			// allows at most four dialogs over the activity's life. While a dialog is open,
			// further loads neither count nor create one.
			if (progressDialog == null && loadCount++ <= 3) { // loading dialog is shown only during the first few resource loads
				progressDialog = new ProgressDialog(ShowWebViewActivity.this);
				progressDialog.setMessage("Loading...");
				progressDialog.setCancelable(true);
				progressDialog.show();
			} 
			 

		}
		 

		/****
		 * for controlling re directions, if you click on some link and opens
		 * other web site
		 ****/
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		
			 // Loading the url here and returning true keeps every link in this WebView instead of
			 // handing it to another app. The load starts even for the exit address checked below.
			 view.loadUrl(url);
			 
			 System.out.println("url data from inside of Should........."+url);
			 

			if(url.trim().equals("https://www.payportal.example/")){
				
				if (url.trim().equals("https://www.payportal.example/")) {

					Intent intent = new Intent(ShowWebViewActivity.this,
							ConsumerListActivity.class);
					startActivity(intent);
					// The dialog is dismissed before finish so that it does not outlive the
					// activity's window.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					finish();
				}
			}
			 
			return true;
		}
		
		 
    
			@Override
			public void onPageFinished(WebView view, String url) {
			
				super.onPageFinished(view, url);
				try {
					// Only a showing dialog is dismissed and cleared. One the user cancelled stays
					// non-null, so onLoadResource creates no further dialog after that.
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
 

	}

}
