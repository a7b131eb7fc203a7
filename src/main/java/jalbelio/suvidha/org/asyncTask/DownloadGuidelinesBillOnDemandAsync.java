/*
 * Downloads a PDF from a URL on a background thread while a non-cancellable progress dialog blocks
 * the screen, and saves it to a file obtained from Utils.createPdfFile. doInBackground records the
 * HTTP status and the byte count in fields. onPostExecute reads those fields after dismissing the
 * dialog and picks an outcome: open the file, show an alert, or show a toast. openFile hands the
 * saved file to a PDF viewer. The task must run through execute so that onPreExecute creates the
 * dialog before onPostExecute dismisses it.
 */
package jalbelio.suvidha.org.asyncTask;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jalbelio.suvidha.org.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownloadGuidelinesBillOnDemandAsync extends AsyncTask<Void, Void, Void>{

	Context context;
	String url;
	String levelOneDirectoryName;
	String folderNameToSave;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; it stays null until onPreExecute has
	 * run.
	 */
	ProgressDialog mProgressDialog;
	File apkStorage = null;
	/**
	 * Assigned only after the response stream is obtained, so it stays null when the request fails
	 * earlier; openFile checks for that.
	 */
	File outputFile = null;
	int downloadedSize = 0;
	/**
	 * Stays 0 when the request never completes, and is reset to 0 on an I/O error, so
	 * onPostExecute then takes its final failure branch.
	 */
	int statusCode = 0;
	String downloadFileName;

	/**
	 * Only stores the arguments; no work starts until the task is executed.
	 */
	public DownloadGuidelinesBillOnDemandAsync(Context context, String url, String levelOneDirectoryName, String folderNameToSave, String downloadFileName) {
		this.context = context;
		this.url = url;
		this.folderNameToSave = folderNameToSave;
		this.downloadFileName = downloadFileName;
		this.levelOneDirectoryName = levelOneDirectoryName;
		Log.v("DwnlodCompleteBillAsync", "***********Going inside Async task to execute.");
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(context);
		// With both cancel options off, back and outside touches cannot close the dialog, so the
		// user waits for onPostExecute.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setTitle("Getting Guidelines");
		mProgressDialog.setMessage("Please wait while we download guidelines");
		mProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			BasicHttpParams basicHttpParams = new BasicHttpParams();
			// Connect and read timeouts of 40000 ms; a timeout raises an IOException that the
			// catch below turns into statusCode 0.
			HttpConnectionParams.setConnectionTimeout(basicHttpParams, 40000);
			HttpConnectionParams.setSoTimeout(basicHttpParams, 40000);
			HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
			HttpGet httpGet = new HttpGet();

			httpGet.setURI(new URI(url));
			Log.v("DwnlodCompleteBillAsync", "*******url**"+url);
			HttpResponse response = httpClient.execute(httpGet);
			// The status is stored before the body is read, and the body is written to the file
			// whatever the status is.
			statusCode = response.getStatusLine().getStatusCode();
			InputStream is = response.getEntity().getContent();
			downloadedSize = 0;
			Log.e("DwnlodCompleteBillAsync", "***********Status Returned ***"+statusCode + "***"+downloadedSize);
			FileOutputStream fos = null;
			try {
				// ".pdf" is appended to the given name, so "guide" becomes "guide.pdf".
				outputFile = Utils.createPdfFile(downloadFileName + ".pdf");
				fos = new FileOutputStream(outputFile);
				byte[] buffer = new byte[1024];
				int len1 = 0;
				// Copies in 1024-byte chunks until read returns -1; a 2500-byte body arrives as
				// 1024 + 1024 + 452, leaving downloadedSize at 2500.
				while ((len1 = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len1);
					downloadedSize += len1;
				}
			} finally {
				// fos is still null if file creation threw, which is why it is null-checked while
				// the input stream is always closed.
				if (fos != null) {
					fos.close();
				}
				is.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// An I/O failure after a 200 clears the status, so a partly written file is not
			// opened.
			statusCode = 0;
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Results travel through fields, so the return value carries nothing.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mProgressDialog.dismiss();
		// A 200 with bytes opens the file, a 200 with no bytes shows the not-available alert, and
		// a 400 shows the error alert; every other status, including 0 from failures, reaches the
		// toast.
		if(statusCode == 200 && downloadedSize > 0){
			openFile();
		}
		else if(statusCode == 200 && downloadedSize == 0){
			Utils.receiptNotAvailableAlert(context);
		}
		else if(statusCode == 400){
			Utils.someErrorOccuredAlert(context);
		}
		else{
			Toast.makeText(context, "Sorry, Receipt could not be downloaded.", Toast.LENGTH_SHORT).show();
			Log.v("DwnlodCompleteBillAsync", "*******************Download Size Less than 0***********");
		}
	}

	public void openFile(){

		// Guards against a download that never created the file or a file that has since been
		// removed.
		if (outputFile == null || !outputFile.exists()) {
			Log.e("HTProcessActivity","File does not exist");
			Toast.makeText(context, "File does not exist",
					Toast.LENGTH_SHORT).show();
			return;
		}

		Uri uriPath = Utils.getFileUri(context,outputFile);

		Intent objIntent = new Intent(Intent.ACTION_VIEW);
		// FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the Uri from
		// Utils.getFileUri.
		objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		objIntent.setDataAndType(uriPath, "application/pdf");
		try {
			context.startActivity(objIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
