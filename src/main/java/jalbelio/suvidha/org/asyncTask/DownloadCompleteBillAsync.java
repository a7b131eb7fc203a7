/*
 * Fetches a bill or payment receipt on a background thread while a non-cancelable progress dialog
 * shows, then opens the saved PDF or reports why it could not. docName picks the path in
 * doInBackground. "Bill" streams the HTTP body into a file from Utils.createPdfFile, and "Receipt"
 * parses a JSON reply and renders chosen fields through jsonToPdf and process. These steps and
 * onPostExecute share statusCode, downloadedSize and outputFile; several failure paths set
 * downloadedSize to -1, a positive value marks a ready file, and onPostExecute decides from the
 * two numbers.
 */
package jalbelio.suvidha.org.asyncTask;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.util.Utils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async Task to download file from URL
 */
public class DownloadCompleteBillAsync extends AsyncTask<Void, Void, Void> {

    /**
     * Middle part of the saved file name, taken from the documentName argument.
     */
    String downloadFileName = "";
    String url = "";
    String levelOneDirectoryName = "";
    /**
     * process checks whether it starts with "NBPDCL_Receipt" to pick the logo and heading of a
     * receipt.
     */
    String folderNameToSave = "";
    /**
     * Matched without case against "Bill" and "Receipt" to choose the download path, and shown in
     * the dialog text; any other value does no work and ends in the failure toast.
     */
    String docName = "";
    /**
     * Leading part of the saved file name.
     */
    String caNo = "";
    File outputFile = null;
    File apkStorage = null;
    Context context;
    ProgressDialog mProgressDialog;
    /**
     * Stays 0 when no HTTP response arrives, which onPostExecute treats as a failure.
     */
    int statusCode = 0;
    /**
     * Outcome flag read by onPostExecute: a byte count for a bill, 1 for a built receipt, 0 when
     * nothing was produced, and -1 after the errors the code marks.
     */
    int downloadedSize = 0;

    /**
     * documentName becomes downloadFileName, while docName is the separate Bill or Receipt
     * selector.
     */
    public DownloadCompleteBillAsync(Context context, String url, String levelOneDirectoryName,
            String folderNameToSave, String documentName, String caNo, String docName)
    {
        this.context = context;
        this.url = url;
        this.folderNameToSave = folderNameToSave;
        this.downloadFileName = documentName;
        this.levelOneDirectoryName = levelOneDirectoryName;
            this.caNo = caNo;
            this.docName = docName;

        Log.v("DwnlodCompleteBillAsync", "***********Going inside Async task to execute.");
    }

    /**
     * Runs on the UI thread before doInBackground; the user cannot dismiss the dialog, and only
     * onPostExecute closes it.
     */
    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setTitle("Getting "+docName);
        mProgressDialog.setMessage("Please wait while we download "+docName);
        mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... Void){
        InputStream inputBuffer;

        if(docName.equalsIgnoreCase("Bill")) {
            try {
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = 40000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 40000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);


                // A new client is built for each call from these timeout settings.
                HttpClient client = new DefaultHttpClient(httpParameters);
                HttpGet request = new HttpGet();
                request.setURI(new URI(this.url));

                Log.v("DwnlodCompleteBillAsync", "*******url**"+this.url);
                HttpResponse response = client.execute(request);
                // The status is recorded before the body is read, and the body is saved whatever
                // the status; onPostExecute opens the file only for 200.
                statusCode = response.getStatusLine().getStatusCode();
                inputBuffer = response.getEntity().getContent();

                // Set to the byte count once the whole body is saved;
                // onPostExecute only needs it above 0 to open the file.
                downloadedSize = 0;
                Log.e("DwnlodCompleteBillAsync", "***********Status Returned ***"+statusCode+"***"+downloadedSize);

                // With caNo "123" and downloadFileName "Jan", the file is "123_B_Jan.pdf".
                outputFile = Utils.createPdfFile(caNo+"_B_"+downloadFileName + ".pdf");
                int total = 0;
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    // The nested finally blocks close the file and the response stream even when a
                    // read or write fails; that IOException reaches the outer catch, which sets
                    // downloadedSize to -1.
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // Each read adds its length to total, so reads of 1024, 1024 and 452 bytes
                        // give 2500.
                        while ((len = inputBuffer.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            total += len;
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    inputBuffer.close();
                }
                downloadedSize = total;
                return null;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                downloadedSize = -1;
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        else if(docName.equalsIgnoreCase("Receipt")) {
            try {
                // Built only for the log line below; a bad URL throws MalformedURLException here
                // before any request.
                URL url = new URL(this.url);

                Log.v("ConsumerList","*********************URL *"+url);

                BasicHttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = 40000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 40000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                HttpClient client = new DefaultHttpClient(httpParameters);
                HttpGet request = new HttpGet();
                request.setURI(new URI(this.url));

                HttpResponse response = client.execute(request);
                statusCode = response.getStatusLine().getStatusCode();

                Log.v("ConsumerList","*********************response *"+response);
                Log.v("ConsumerList","*********************statusCode*** *"+statusCode);

                // The whole body is read as text and must be one JSON object, otherwise
                // JSONException skips to the catch with downloadedSize left 0, so a 200 reply that
                // is not a JSON object ends in the not-available alert.
                String result = EntityUtils.toString(response.getEntity());

                JSONObject jsonObject= new JSONObject(result);

                Log.v("DwnlodCompleteBillAsync", "****************Receipt result CA********"+result);
                Log.v("DwnlodCompleteBillAsync", "********Receipt No********"+jsonObject.getString("RECEIPT_NO"));

                String receiptToLog="";

                    downloadedSize = 0;

                // A JSON null and the text "null" both read back as "null", so either one, like an
                // empty value, means no receipt: no PDF is made and downloadedSize stays 0.
                if((jsonObject.getString("RECEIPT_NO").equalsIgnoreCase("null")))
                    receiptToLog = null;
                else
                    receiptToLog = jsonObject.getString("RECEIPT_NO");

                // Each key becomes the label column of a PDF table row, and its value fills the
                // second column.
                JSONObject obj = new JSONObject();

                    if (receiptToLog != null && receiptToLog.length() > 0) {
                        String rapdrpClubbing = jsonObject.getString("RAPDRP_CLUBBING");
                        // A non-numeric DISPLAY_FLAG throws NumberFormatException, which none of
                        // the catches below handle.
                        Integer displayFlag = Integer.parseInt(jsonObject.getString("DISPLAY_FLAG"));

                        //Put data in JSON
                        obj.put("Receipt No", jsonObject.get("RECEIPT_NO"));
                        obj.put("Transaction Id", jsonObject.get("TransactionId"));
                        obj.put("Customer Name", jsonObject.get("CUSTOMER_NAME"));
                        obj.put("Consumer No", jsonObject.get("CANUMBER"));
                        obj.put("Due Date", jsonObject.get("Bill_DueDate"));
                        obj.put("Bill No", jsonObject.get("BILL_NO"));
                        obj.put("Payment Date", jsonObject.get("PAYMENT_DATE"));

                        // Amount rows: flag 1 with clubbing not "S" adds "Consolidated Amount"
                        // from AMOUNT; flag 1 with "S", or flag 2, adds "Amount" from AMOUNT
                        // unless it reads "null"; other flags add no amount. For example,
                        // DISPLAY_FLAG "2" with AMOUNT "1500" adds the row Amount | 1500.
                        if ((displayFlag == 1) && (!rapdrpClubbing.equalsIgnoreCase("S")))
                            obj.put("Consolidated Amount", jsonObject.get("AMOUNT"));
                        else if ((displayFlag == 1) && (!rapdrpClubbing.equalsIgnoreCase("S")) &&
                                (!jsonObject.getString("DAMOUNT").equalsIgnoreCase("null")))
                            obj.put("Amount", jsonObject.get("DAMOUNT"));
                        else if ((displayFlag == 1) && (rapdrpClubbing.equalsIgnoreCase("S")) &&
                                (!jsonObject.getString("AMOUNT").equalsIgnoreCase("null")))
                            obj.put("Amount", jsonObject.get("AMOUNT"));
                        else if ((displayFlag == 2) && (!jsonObject.getString("AMOUNT").equalsIgnoreCase("null")))
                            obj.put("Amount", jsonObject.get("AMOUNT"));

                        // Each getString here throws JSONException if its key is missing, which
                        // skips the PDF and leaves downloadedSize 0.
                        String msg = jsonObject.getString("ERROR_MESSAGE");

                        Log.v("DwnlodCompleteBillAsync", "***********" + jsonObject.getString("RECEIPT_NO").length() + " " + jsonObject.getString("TransactionId").length()
                                + " " + jsonObject.getString("CUSTOMER_NAME").length() + "  " + jsonObject.getString("AMOUNT").length() + "  " +
                                jsonObject.getString("DAMOUNT").length() + "  " + jsonObject.getString("DISPLAY_FLAG").length() + " ");

                        System.out.println("msg data....." + msg);

                        Log.e("DwnlodCompleteBillAsync", "***********Status Returned ***" + statusCode + "***" + downloadedSize);

                        // With caNo "123" and downloadFileName "Jan", the receipt file is
                        // "123_R_Jan.pdf".
                        outputFile = Utils.createPdfFile(caNo + "_R_" + downloadFileName + ".pdf");

                        //Create PDF File
                        jsonToPdf(obj);

                        // Marks success for onPostExecute unless jsonToPdf marked a failure.
                        if (downloadedSize == 0)
                            downloadedSize = 1;
                    }
                // Reached with downloadedSize 0 when there is no receipt, so onPostExecute shows
                // the not-available alert.
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // Opens the downloaded file in a PDF viewer
    public void openFile(){
        // onPostExecute calls this only when downloadedSize is positive, and downloadedSize
        // becomes positive only after outputFile is assigned; a missing file shows a toast
        // instead.
        if(!outputFile.exists()) {
            Log.e("HTProcessActivity", "File does not exist");
            Toast.makeText(context, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        // Utils.getFileUri turns the file into a Uri for the viewer, and the read-permission flag
        // lets the receiving app open it.
        Uri uri = Utils.getFileUri(context,outputFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(uri, "application/pdf");
        // If no app handles PDFs, the ActivityNotFoundException is only logged, and the user sees
        // nothing after the dialog closes.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //json to PDF
    public void jsonToPdf(JSONObject jsonObject)  {

        try {
            //Create document
            Document document = new Document(PageSize.A4, 20, 20, 100, 55);
            // The page is A4 with margins of 20 points left and right, 100 at the top and 55 at
            // the bottom; the writer streams to outputFile, so outputFile must be set before this
            // call.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputFile));

            //Create XMP Metadata
            writer.createXmpMetadata();

            Rectangle ArtBox = new Rectangle(10, 10, 800, 800);
            writer.setBoxSize("art", ArtBox);

            //Open document
            document.open();
            // Metadata and content can be added only after open, and the content from process is
            // written out when close runs.
            document.addCreationDate();
            document.addTitle("Receipt");
            document.newPage();

            //process json to pdf
            process(document, jsonObject);
            //Close document
            document.close();

        } catch (IOException e) {
            // Errors are logged and mark the download as failed; the file may be left empty or partial.
            downloadedSize = -1;
            e.printStackTrace();
        } catch (DocumentException e) {
            downloadedSize = -1;
            e.printStackTrace();
        }

    }

    /**
     * Lays out the receipt as the logo, the company heading, the "Online Payment Receipt" title, a
     * blank line, then a two-column table with one row per key of object. The sbpdcl logo and
     * heading are the default and switch to nbpdcl when folderNameToSave starts with
     * "NBPDCL_Receipt". Failures set downloadedSize to -1.
     */
    public void process(Document document, JSONObject object)  {
        try {
            Resources resources = context.getResources();
            Drawable m_drawable = resources.getDrawable(R.drawable.sbpdcl_resized);

            // Create a font to use
            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 25);

            // Create the text paragraph
            Paragraph par = new Paragraph(context.getString(R.string.sbpdcl_complete), font);
            par.setAlignment(Paragraph.ALIGN_CENTER);

            if (folderNameToSave.startsWith("NBPDCL_Receipt")) {
                m_drawable = resources.getDrawable(R.drawable.nbpdcl_resize);

                // Create text paragraph
                par = new Paragraph(context.getString(R.string.nbpdcl_complete), font);
            }

            // The cast requires a bitmap drawable; any other drawable throws ClassCastException,
            // which is not caught here.
            Bitmap bitmap = ((BitmapDrawable) m_drawable).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 100, and iText loads the image from
            // those bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            myImg.setAlignment(Image.MIDDLE);

            myImg.setSmask(false);

            //Create Text to Add in document

            document.add(myImg);
            // Two columns of equal width spanning the full page width.
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{50f, 50f});

            Iterator<?> keys = object.keys();

            //Add para
            document.add(par);

            Paragraph paragraph = new Paragraph("Online Payment Receipt", font);
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(paragraph);

            Paragraph blankSpace = new Paragraph(" ", font);
            document.add(blankSpace);

            // Each key adds two cells, its label and its value's text, so every key fills exactly
            // one row; a JSON null value prints as "null".
            while (keys.hasNext()) {

                String key = keys.next().toString();
                Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 20);

                PdfPCell c1 = new PdfPCell();
                c1.setPadding(5);

                Phrase p1 = new Phrase(key, font1);
                Phrase p2 = new Phrase(object.get(key).toString(), font1);

                table.addCell(p1);
                table.addCell(p2);
            }
            //Add Table to document
            document.add(table);

        } catch (JSONException e) {
            downloadedSize = -1;
            e.printStackTrace();
        } catch (DocumentException de) {
            downloadedSize = -1;
            Log.e("DownloadCompleteBill", "***********************Document Exception**************");
            de.printStackTrace();
        } catch (MalformedURLException e) {
            downloadedSize = -1;
            Log.e("DownloadCompleteBill", "***********************Malfomed Exception**************");
            e.printStackTrace();
        } catch (IOException e) {
            downloadedSize = -1;
            Log.e("DownloadCompleteBill", "***********************IO Exception**************");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void Void) {
        // The dialog is closed first so that every outcome below is visible.
        mProgressDialog.dismiss();

        // Status 200 with a file opens it. Status 200 with downloadedSize 0 means no receipt or a
        // failed parse. Status 400 shows the generic error. Any other code, including 0 when no
        // response arrived, or a failed PDF build, shows the failure toast.
        if (statusCode == 200 && downloadedSize > 0){
            openFile();
        }
        else if  (statusCode == 200 && downloadedSize == 0){
            Utils.receiptNotAvailableAlert(context);
        }
        else if  (statusCode == 400) {
            Utils.someErrorOccuredAlert(context);
        }
        else {
            Toast.makeText(context, "Sorry, Receipt could not be downloaded.", Toast.LENGTH_SHORT).show();
            Log.v("DwnlodCompleteBillAsync", "*******************Download Size Less than 0***********");
        }
    }
}
