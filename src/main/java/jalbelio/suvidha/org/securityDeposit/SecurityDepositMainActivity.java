/*
 * Runs the security-deposit refund claim: the user enters a consumer ID, the app loads the deposit
 * records, checks for an existing appointment, sends and verifies an OTP, and then picks and books
 * an appointment date. Every web call runs in an inner AsyncTask whose doInBackground calls
 * WebServicesSecurityDeposit and whose onPostExecute parses the reply, fills activity fields and
 * shows or hides layout sections to move to the next step. Shared fields carry data between steps:
 * conId, requestNo and otp feed later calls, and the lists, limits and todayDate feed the date
 * picker. consumerData collects everything the final booking call sends. The steps must run in
 * order: records first, then the OTP whose reply supplies requestNo for verification, then the
 * date fetch that supplies todayDate before the picker can open.
 */
package jalbelio.suvidha.org.securityDeposit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.adapter.SecurityDepositListAdapter;
import jalbelio.suvidha.org.data.AppointmentDateDetails;
import jalbelio.suvidha.org.data.ConsumerData;
import jalbelio.suvidha.org.data.Holiday;
import jalbelio.suvidha.org.data.SecurityDetails;
import jalbelio.suvidha.org.util.Utils;
import jalbelio.suvidha.org.webservice.WebServicesSecurityDeposit;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements OnDateSetListener so that the date chosen in the picker opened by setAppointmentDate
 * comes back to onDateSet.
 */
public class SecurityDepositMainActivity extends AppCompatActivity
      implements DatePickerDialog.OnDateSetListener {

   /**
    * conId is read from the input on each fetch click, requestNo comes from a successful OTP-send
    * reply, and otp is the trimmed text the user entered for verification.
    */
   String conId, requestNo, otp;
   EditText editText_caNo, editText_otp;

   CardView button_getConsumerDetails, button_selectAppointmentDate;
   Button button_caHelp, button_verifyOtp, button_sentOtpMisc;

   TextView textView_conId, textView_name, textView_division, textView_subDivision, textView_section,
         textView_tariff, textView_phase, textView_regMobNo, textView_registeredMobileNo3,
         textView_appointmentDate, textView_totalSecurityAmount;

   /**
    * Each layout is one step of the flow; the tasks switch their visibility to move the user
    * forward.
    */
   LinearLayout linearLayout_enterCADetails, linearLayout_ConsumerDetails, linearLayout_verifyOtp,
         linearLayout_sentOtpMisc, linearLayout_securityDetails, linearLayout_appointmentDate;

   /**
    * Holds the most recent info dialog; each new dialog replaces it, and every Close handler
    * dismisses whatever it currently holds.
    */
   AlertDialog caQueryDialog;
   ListView listView;
   SecurityDepositListAdapter adapter;
   CardView button_bookAppointment;

   /**
    * mobileNoMasked is taken from the OTP-send reply, and otpVerificationResult keeps the raw
    * reply of the last verification.
    */
   String mobileNoMasked, otpVerificationResult = null;

   /**
    * Booked-count records per date from the server; setAppointmentDate disables any date whose
    * count has reached appointmentLimitPerDay.
    */
   ArrayList<AppointmentDateDetails> appointmentDateDetails;
   /**
    * Deposit records for the current consumer, rebuilt by whichever fetch task ran last and read
    * by setList.
    */
   ArrayList<SecurityDetails> securityDetails;
   /**
    * Holidays loaded by AsyncGetHolidays after the OTP is submitted; setAppointmentDate turns them
    * into disabled days.
    */
   ArrayList<Holiday> offDays;

   /**
    * Gathers CON_ID, SR_NO, masked mobile, appointment date, VER and SERVICE_ID across the steps;
    * AsyncBookAppointment sends the whole object.
    */
   ConsumerData consumerData = new ConsumerData();
   /**
    * Service code sent with the OTP request and set on consumerData before booking.
    */
   final String SERVICE_ID_SECURITY_RETURN = "29";

   /**
    * Both values are filled asynchronously by helper tasks started from AsyncGetAppointmentDate,
    * and stay 0 until a reply parses.
    */
   int appointmentLimitPerDay;
   int appointmentBookingWindow;
   /**
    * todayDate is the server's SYSDATE, not the device clock, so the picker's range and Sunday
    * list follow server time; appointmentDate is the user's pick.
    */
   Date appointmentDate = null, todayDate = null;

   /**
    * Parallel lists given to the adapter: index i in each describes the same row, with arrSno
    * holding 1-based row numbers.
    */
   ArrayList<String> arrSecurityAmount = new ArrayList<>();
   ArrayList<String> arrSecurityReason = new ArrayList<>();
   ArrayList<Integer> arrSno = new ArrayList<>();

   /**
    * Cooldown timer for the resend-OTP button; it is cancelled before a new one starts and in
    * onDestroy.
    */
   CountDownTimer countDownTimer = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_security_deposit);
      editText_caNo = (EditText) findViewById(R.id.editText_caNo);
      editText_otp = (EditText) findViewById(R.id.editText_otp);
      button_getConsumerDetails = (CardView) findViewById(R.id.button_getConsumerDetails);
      textView_conId = (TextView) findViewById(R.id.textView_conId);
      textView_name = (TextView) findViewById(R.id.textView_consumerName);
      textView_division = (TextView) findViewById(R.id.textView_division);
      textView_subDivision = (TextView) findViewById(R.id.textView_subDivision);
      textView_section = (TextView) findViewById(R.id.textView_section);
      textView_tariff = (TextView) findViewById(R.id.textView_tariff);
      textView_phase = (TextView) findViewById(R.id.textView_phase);
      textView_regMobNo = (TextView) findViewById(R.id.textView_registerMobNo);
      textView_appointmentDate = (TextView) findViewById(R.id.textView_appointmnetDate);
      textView_totalSecurityAmount = (TextView) findViewById(R.id.textView_totalSecurityAmount);
      textView_registeredMobileNo3 = (TextView) findViewById(R.id.textView_registerMobNo3);
      listView = (ListView) findViewById(R.id.listView);
      button_sentOtpMisc = (Button) findViewById(R.id.button_sendOtpMisc);
      button_verifyOtp = (Button) findViewById(R.id.button_verifyOtp);
      button_selectAppointmentDate = (CardView) findViewById(R.id.button_selectAppointmentDate);
      button_caHelp = (Button) findViewById(R.id.button_caHelp);
      button_bookAppointment = (CardView) findViewById(R.id.sd_button_bookAppointment);
      linearLayout_enterCADetails = (LinearLayout) findViewById(R.id.linearLayout_enterCADetails);
      linearLayout_ConsumerDetails = (LinearLayout) findViewById(R.id.linearLayout_ConsumerDetails);
      linearLayout_sentOtpMisc = (LinearLayout) findViewById(R.id.linearLayoutSentOtp);
      linearLayout_verifyOtp = (LinearLayout) findViewById(R.id.linearLayout_verifyOtp);
      linearLayout_securityDetails = (LinearLayout) findViewById(R.id.linearLayout_securityDetails);
      linearLayout_appointmentDate = (LinearLayout) findViewById(R.id.linearLayout_appointmentDate);

      // Only the consumer-ID entry step is visible at first; the later sections appear as task
      // results come in.
      button_bookAppointment.setVisibility(View.GONE);
      linearLayout_ConsumerDetails.setVisibility(View.GONE);
      linearLayout_verifyOtp.setVisibility(View.GONE);
      linearLayout_securityDetails.setVisibility(View.GONE);
      linearLayout_appointmentDate.setVisibility(View.GONE);

      button_getConsumerDetails.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            conId = editText_caNo.getText().toString();
            if (conId != null && conId.length() > 0 && conId != "") {
               if (Utils.isOnline(SecurityDepositMainActivity.this)) {
                  // Picks a service by prefix and length: 9 characters starting with 4 or 1 go to
                  // AsyncGetSecurityDetails; 9 to 12 starting with 2, or 10 to 12 starting with 1,
                  // go to AsyncGetSecurityDetailsNonRapdrp. For example, a 10-character ID
                  // starting with 1 takes the second branch, and any ID starting with 3 is
                  // rejected.
                  if ((conId.startsWith("4") && conId.length() == 9) || (
                        conId.startsWith("1") && conId.length() == 9)) {
                     // CON_ID is stored before the lookup so that the booking payload built later
                     // carries it.
                     consumerData.setCON_ID(conId);
                     AsyncGetSecurityDetails asyncGetSecurityDetails =
                           new AsyncGetSecurityDetails();
                     asyncGetSecurityDetails.execute();
                  } else if (((conId.startsWith("2") && (conId.length() >= 9)
                        && (conId.length() <= 12))) || (conId.startsWith("1")
                        && (conId.length() >= 10) && (conId.length() <= 12))) {
                     consumerData.setCON_ID(conId);
                     AsyncGetSecurityDetailsNonRapdrp asyncGetSecurityDetailsNonRapdrp =
                           new AsyncGetSecurityDetailsNonRapdrp();
                     asyncGetSecurityDetailsNonRapdrp.execute();
                  } else {
                     Utils.showAlertDialog(SecurityDepositMainActivity.this,
                           "Invalid Consumer Id or CA Number",
                           "Please enter correct ConsumerId or CA Number..", false);
                  }
               } else {
                  Utils.noInternetAlert(SecurityDepositMainActivity.this);
               }
            } else {
               Toast.makeText(SecurityDepositMainActivity.this,
                     "Please enter consumer ID or CA number", Toast.LENGTH_SHORT).show();
            }
         }
      });

      button_sentOtpMisc.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // conId is only set once a fetch has been attempted, so the button does nothing before
            // that.
            if (conId != null) {
               AsyncGetOtpMisc asyncGetOtpMisc = new AsyncGetOtpMisc();
               asyncGetOtpMisc.execute();
            }
         }
      });

      button_verifyOtp.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (conId != null) {
               otp = editText_otp.getText().toString().trim();
               // Checks only that the trimmed text has exactly six characters; the server decides
               // whether it is correct.
               if (otp == null || otp.length() != 6) {
                  Toast.makeText(SecurityDepositMainActivity.this, "Please enter 6 digit otp",
                        Toast.LENGTH_SHORT).show();
               } else {
                  AsyncVerifyOtp asyncVerifyOtp = new AsyncVerifyOtp();
                  asyncVerifyOtp.execute();
                  // Holidays are requested together with verification so that offDays is filled
                  // before the user can open the date picker.
                  AsyncGetHolidays asyncGetHolidays = new AsyncGetHolidays();
                  asyncGetHolidays.execute();
               }
            }
         }
      });

      button_selectAppointmentDate.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Fetches booked-date counts and server time; the picker opens from that task's
            // onPostExecute, not here.
            AsyncGetAppointmentDate asyncGetAppointmentDate = new AsyncGetAppointmentDate();
            asyncGetAppointmentDate.execute();
         }
      });

      // After a date is chosen, tapping the shown date reopens the picker with the data already
      // loaded, without fetching it again.
      linearLayout_appointmentDate.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            setAppointmentDate();
         }
      });

      button_caHelp.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Shows the dialog_bill_image layout with a Close button; caQueryDialog is kept so the
            // button can dismiss it.
            AlertDialog.Builder builder = new AlertDialog.Builder(SecurityDepositMainActivity.this);
            View view = View.inflate(SecurityDepositMainActivity.this, R.layout.dialog_bill_image,
                  null);
            builder.setView(view);
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
               @Override public void onClick(DialogInterface dialog, int which) {
                  caQueryDialog.dismiss();
               }
            });
            caQueryDialog = builder.create();
            builder.show();
         }
      });

      button_bookAppointment.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // The book button is only visible after onDateSet has set appointmentDate, so the
            // confirmation always has a date to format.
            new AlertDialog.Builder(SecurityDepositMainActivity.this).setTitle("Book Appointment")
                  .setMessage("Are you sure want to book appointment on : " + new SimpleDateFormat(
                        "dd/MM/yyyy").format(appointmentDate) + " ?")
                  .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                     @Override public void onClick(DialogInterface dialog, int which) {
                        AsyncBookAppointment asyncBookAppointment = new AsyncBookAppointment();
                        asyncBookAppointment.execute();
                     }
                  }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
               @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
               }
            }).setIcon(R.drawable.icon_book).create().show();
         }
      });
   }

   public void notEligibleConsumer(String type) {
      if (type.equals("NONSMART")) {
         AlertDialog.Builder builder = new AlertDialog.Builder(SecurityDepositMainActivity.this);
         View view = View.inflate(SecurityDepositMainActivity.this,
               R.layout.dialog_nonsmart_not_eligilble, null);
         builder.setView(view);
         builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
               caQueryDialog.dismiss();
            }
         });
         caQueryDialog = builder.create();
         builder.show();
      }
      if (type.equals("NONRAPDRP")) {
         AlertDialog.Builder builder = new AlertDialog.Builder(SecurityDepositMainActivity.this);
         View view = View.inflate(SecurityDepositMainActivity.this,
               R.layout.dialog_nonrapdrp_not_eligible, null);
         builder.setView(view);
         builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
               caQueryDialog.dismiss();
            }
         });
         caQueryDialog = builder.create();
         builder.show();

      }
      if (type.equalsIgnoreCase("NoSecurityFound")) {
         AlertDialog.Builder builder = new AlertDialog.Builder(SecurityDepositMainActivity.this);
         View view = View.inflate(SecurityDepositMainActivity.this,
               R.layout.dialog_nonrapdrp_not_eligible, null);
         TextView textView = (TextView) view.findViewById(R.id.textView);
         textView.setText("No security details found for this consumer.");
         builder.setView(view);
         builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
               caQueryDialog.dismiss();
            }
         });
         caQueryDialog = builder.create();
         builder.show();
      }
      if (type.contains("FAIL:")) {
         AlertDialog.Builder builder = new AlertDialog.Builder(SecurityDepositMainActivity.this);
         View view = View.inflate(SecurityDepositMainActivity.this,
               R.layout.dialog_nonrapdrp_not_eligible, null);
         TextView textView = (TextView) view.findViewById(R.id.textView);
         // Drops the first six characters, so "FAIL: No security found." shows "No security
         // found.".
         textView.setText(type.substring(6));
         builder.setView(view);
         builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
               caQueryDialog.dismiss();
            }
         });
         caQueryDialog = builder.create();
         builder.show();
      }
   }

   /**
    * Appends each record's amount, reason and row number to the adapter lists and sums the
    * amounts. For example, amounts "500.00" and " 250 " give a total of 750.0, shown as "750.0".
    * Any amount that does not parse as a double throws NumberFormatException out of this method.
    */
   public void setList() {
      if (securityDetails.size() > 0 && securityDetails != null) {
         double totalAmount = 0;
         for (int i = 0; i < securityDetails.size(); i++) {
            arrSecurityAmount.add(securityDetails.get(i).getSD_AMOUNT());
            arrSecurityReason.add(securityDetails.get(i).getSD_REASON());
            arrSno.add(i + 1);
            totalAmount += Double.parseDouble(securityDetails.get(i).getSD_AMOUNT().trim());
         }
         adapter = new SecurityDepositListAdapter(SecurityDepositMainActivity.this,
               arrSecurityAmount, arrSecurityReason, arrSno);
         listView.setAdapter(adapter);
         textView_totalSecurityAmount.setText(String.valueOf(totalAmount));
      }
   }

   /**
    * Builds the date picker over the booking window after the server's today, disables holidays,
    * full days and Sundays, and opens it only if some day in the window is still free. It needs
    * todayDate to be set, which AsyncGetAppointmentDate does before calling it.
    */
   private void setAppointmentDate() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(todayDate);
      DatePickerDialog datePickerDialog =
            DatePickerDialog.newInstance(SecurityDepositMainActivity.this, calendar.get(Calendar.YEAR),
                  calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

      // minDate and maxDate
      calendar.add(Calendar.DAY_OF_MONTH, 1);
      datePickerDialog.setMinDate(calendar);//it's set to tomorrow for not allowing selecting today as date
      calendar.add(Calendar.DAY_OF_MONTH, appointmentBookingWindow - 1);// last selectable day is the end of the booking window
      // If today is day D and the window is W, the picker runs from D+1 to D+W; with W=15, that is
      // the 15 days after today.
      datePickerDialog.setMaxDate(calendar);

      datePickerDialog.setCancelable(false);
      datePickerDialog.setTitle("Select available appointment date");
      datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);

      // Holidays
      List<Calendar> caneder = new ArrayList<>();
      // The try wraps the whole loop, so one unparsable holiday string stops all later holidays
      // from being added.
      try {
         if (offDays != null && offDays.size() > 0) {
            for (int i = 0; i < offDays.size(); i++) {
               // Calendar.equals compares the instant and the calendar settings, so the duplicate
               // check only drops entries with exactly the same time.
               if (!caneder.contains(
                     dateToCalendar(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(
                           offDays.get(i).getHolidayDate())))) {
                  caneder.add(dateToCalendar(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(
                        offDays.get(i).getHolidayDate())));
               }
            }
         }
      } catch (ParseException e) {
         e.printStackTrace();
      }

      // Appointment date available in DB
      if (appointmentDateDetails != null) {
         try {
            for (int i = 0; i < appointmentDateDetails.size(); i++) {
               // A date is full once its booked count reaches the limit: with a limit of 10, a
               // count of 10 disables the date and 9 leaves it open. While the limit is still 0,
               // every returned date counts as full.
               if (appointmentDateDetails.get(i).getTotalAppointment() >= appointmentLimitPerDay) {
                  if (!caneder.contains(
                        dateToCalendar(appointmentDateDetails.get(i).getAppointmentDate()))) {
                     caneder.add(dateToCalendar(appointmentDateDetails.get(i).getAppointmentDate()));
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      // Sundays
      for (int i = 0; i < 364; i = i + 7) {
         Calendar calendarWeekend = Calendar.getInstance();
         calendarWeekend.setTime(todayDate);
         calendarWeekend.add(Calendar.DAY_OF_YEAR, 7 + i + (1 - calendarWeekend.get(
               Calendar.DAY_OF_WEEK)));

         // Clears the time fields so that each Sunday is set to midnight.
         calendarWeekend.set(Calendar.MILLISECOND, 0);
         calendarWeekend.set(Calendar.SECOND, 0);
         calendarWeekend.set(Calendar.MINUTE, 0);
         calendarWeekend.set(Calendar.HOUR, 0);
         calendarWeekend.set(Calendar.HOUR_OF_DAY, 0);
         if (!caneder.contains(calendarWeekend)) {
            caneder.add(calendarWeekend);
         }
      }

      datePickerDialog.setDisabledDays(caneder.toArray(new Calendar[caneder.size()]));

      // Show the picker only if some day inside the booking window is still free
      boolean validDisableDateCount = false;
      // Reads back the range set above so that disabled days can be counted against it.
      Calendar maxDate = datePickerDialog.getMaxDate();
      Calendar minDate = datePickerDialog.getMinDate();
      int countDisableDays = 0;
      // Counts disabled entries whose time falls within [minDate, maxDate]. With a 15-day window,
      // 13 such entries still let the picker open, and 15 show the not-available dialog instead.
      for (int i = 0; i < caneder.size(); i++) {
         if (caneder.get(i).getTime().compareTo(minDate.getTime()) >= 0
               && caneder.get(i).getTime().compareTo(maxDate.getTime()) <= 0) {
            countDisableDays++;
         }
      }
      if (countDisableDays < appointmentBookingWindow) {
         validDisableDateCount = true;
      }

      // When the window has no free day, the dialog's Close button also opens
      // SecurityRefundGuidelines.
      if (!validDisableDateCount) {
         AlertDialog.Builder builder = new AlertDialog.Builder(SecurityDepositMainActivity.this);
         View view =
               View.inflate(SecurityDepositMainActivity.this,
                     R.layout.dialog_sdclaim_booking_date_not_available, null);
         builder.setView(view);
         TextView textView = (TextView) view.findViewById(R.id.textView1);
         textView.setText(
               "Appointment is date not available for next " + appointmentBookingWindow + " days.");
         builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
               caQueryDialog.dismiss();
               Intent intent =
                     new Intent(SecurityDepositMainActivity.this, SecurityRefundGuidelines.class);
               startActivity(intent);
            }
         });
         caQueryDialog = builder.create();
         builder.show();
      } else {
         datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
      }
   }

   /**
    * Wraps a Date in a Calendar in the default time zone and locale, for comparison with the
    * picker's dates.
    */
   private Calendar dateToCalendar(Date date) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      return cal;
   }


   /**
    * Turns the picked day into appointmentDate and a dd-MM-yyyy string in consumerData.
    * monthOfYear is 0-based, hence the +1; a day 5 in month index 2 builds "5-3-Y", which parses
    * and is reformatted as "05-03-Y".
    */
   @Override public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
         int dayOfMonth) {
      try {
         String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
         appointmentDate = new SimpleDateFormat("dd-MM-yyyy").parse(date);
         consumerData.setAPPOINTMENT_DATE(
               new SimpleDateFormat("dd-MM-yyyy").format(appointmentDate));
         textView_appointmentDate.setText(consumerData.getAPPOINTMENT_DATE());
         // VER and SERVICE_ID are set here so that they are already in consumerData when the user
         // confirms the booking.
         consumerData.setVER("4.2.3");
         consumerData.setSERVICE_ID(SERVICE_ID_SECURITY_RETURN);
         // Only the first pick swaps the select button for the book button and shows the date row;
         // later picks, made by tapping that row, just update the text.
         if (button_bookAppointment.getVisibility() == View.GONE) {
            button_selectAppointmentDate.setVisibility(View.GONE);
            button_bookAppointment.setVisibility(View.VISIBLE);
            linearLayout_appointmentDate.setVisibility(View.VISIBLE);
         }
      } catch (ParseException e) {
         e.printStackTrace();
      }
   }

   /**
    * Prints every field of each deposit record to standard output; securityDetails must be
    * non-null.
    */
   public void showSecurityDetails() {
      System.out.println("***************Total Saved data****************");
      System.out.println("Total Security Data:" + securityDetails.size());
      for (int i = 0; i < securityDetails.size(); i++) {
         System.out.println("*************************************");
         System.out.println("SD_CA:" + securityDetails.get(i).getSD_CA());
         System.out.println("SD_SECURITY:" + securityDetails.get(i).getSD_SECURITY());
         System.out.println("SD_OPBEL:" + securityDetails.get(i).getSD_OPBEL());
         System.out.println("SD_AMOUNT:" + securityDetails.get(i).getSD_AMOUNT());
         System.out.println("RCPT_AMT:" + securityDetails.get(i).getRCPT_AMT());
         System.out.println("RCPT_DATE:" + securityDetails.get(i).getRCPT_DATE());
         System.out.println("SD_RECEIPT:" + securityDetails.get(i).getSD_RECEIPT());
         System.out.println("SD_REASON:" + securityDetails.get(i).getSD_REASON());
         System.out.println("SD_REMARKS:" + securityDetails.get(i).getSD_REMARKS());
         System.out.println("FLAG:" + securityDetails.get(i).getFLAG());
         System.out.println("MESSAGE:" + securityDetails.get(i).getMESSAGE());
         System.out.println("*************************************");
      }
   }

   /**
    * Prints each date and booked count to standard output; appointmentDateDetails must be
    * non-null.
    */
   public void showAppointmentDateDetails() {
      System.out.println("*************Appointments Details*************");
      System.out.println("Total Date:" + appointmentDateDetails.size());
      for (int i = 0; i < appointmentDateDetails.size(); i++) {
         System.out.println(
               "APPOINTMENT_DATE" + appointmentDateDetails.get(i).getAppointmentDate());
         System.out.println(
               "Total Appointment" + appointmentDateDetails.get(i).getTotalAppointment());
      }
   }

   /**
    * Prints the booking fields of consumerData and the current conId to standard output.
    */
   public void viewConsumerData() {
      System.out.println("Service ID:" + consumerData.getSERVICE_ID());
      System.out.println("SR_NO:" + consumerData.getSR_NO());
      System.out.println("CON_ID:" + conId);
      System.out.println("Appointment Date:" + consumerData.getAPPOINTMENT_DATE());
      System.out.println("VER:" + consumerData.getVER());
   }

   @Override
   protected void onDestroy() {
      // Stops the resend cooldown so its callbacks no longer change the button after the activity
      // is gone.
      if (countDownTimer != null)
         countDownTimer.cancel();
      super.onDestroy();
   }

   @Override
   public void onBackPressed() {

      // YES opens SecurityRefundGuidelines and finishes this activity; NO only closes the dialog.
      new AlertDialog.Builder(this).setTitle("Exit").setMessage("Are you sure you want to exit?")
            .setIcon(R.drawable.exiticon).setPositiveButton(
            "YES", new DialogInterface.OnClickListener() {
               @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  Intent intent = new Intent(SecurityDepositMainActivity.this,
                        SecurityRefundGuidelines.class);
                  startActivity(intent);
                  finish();
               }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
         @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      }).create().show();
   }

   /**
    * Loads deposit records for IDs routed here by the fetch click. A JSON array becomes
    * securityDetails, fills the list, and then AsynCheckAppointmnet runs; any other reply is
    * matched by substring in a fixed order, and the matching message is shown.
    */
   public class AsyncGetSecurityDetails extends AsyncTask<Void, Void, Void> {

      ProgressDialog progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);
      String responseData = null;
      Object object = null;

      @Override protected void onPreExecute() {
         super.onPreExecute();
         progressDialog.setTitle("Checking Details");
         progressDialog.setMessage("Please wait.....");
         progressDialog.setCancelable(false);
         progressDialog.show();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.getSecurityDepositDetails(conId);
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         progressDialog.dismiss();
         if (responseData != null) {
            try {
               // nextValue only finds out whether the reply is an array or something else; the
               // array is then parsed again from the full string.
               object = new JSONTokener(responseData).nextValue();

               if (object instanceof JSONArray) {
                  JSONArray jsonArray = new JSONArray(responseData);
                  securityDetails = new ArrayList<>();
                  for (int i = 0; i < jsonArray.length(); i++) {
                     SecurityDetails details = new SecurityDetails();
                     JSONObject object = jsonArray.getJSONObject(i);
                     details.setSD_CA(object.getString("SD_CA"));
                     details.setSD_SECURITY(object.getString("SD_SECURITY"));
                     details.setSD_OPBEL(object.getString("SD_OPBEL"));
                     details.setSD_AMOUNT(object.getString("SD_AMOUNT"));
                     details.setRCPT_AMT(object.getString("RCPT_AMT"));
                     details.setRCPT_DATE(object.getString("RCPT_DATE"));
                     details.setSD_RECEIPT(object.getString("SD_RECEIPT"));
                     details.setSD_REASON(object.getString("SD_REASON"));
                     details.setSD_REMARKS(object.getString("SD_REMARKS"));
                     details.setFLAG(object.getString("FLAG"));
                     details.setMESSAGE(object.getString("MESSAGE"));
                     securityDetails.add(details);
                  }
                  // Clears the old adapter's rows before setList builds a new adapter.
                  if (adapter != null) {
                     adapter.clear();
                  }
                  setList();

                  /*Now check if appointment is already exist*/
                  AsynCheckAppointmnet asynCheckAppointmnet = new AsynCheckAppointmnet();
                  asynCheckAppointmnet.execute();
               } else {
                  // Each message branch also hides the OTP-send section if an earlier lookup had
                  // shown it.
                  if (responseData.contains("Not a smart meter consumer")) {
                     notEligibleConsumer("NONSMART");
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                  } else if (responseData.contains(
                        "This facility is currently not available for Non RAPDRP Consumers")) {
                     notEligibleConsumer("NONRAPDRP");
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                  } else if (responseData.contains("Server not responding")) {
                     Toast.makeText(getApplicationContext(), "Server not responding try again later...",
                           Toast.LENGTH_SHORT).show();
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                  } else if (responseData.contains("No security details found")) {
                     notEligibleConsumer("NoSecurityFound");
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                  } else if (responseData.contains("FAIL")) {
                     // The whole reply is passed on, and notEligibleConsumer shows it only if it
                     // contains "FAIL:".
                     notEligibleConsumer(responseData);
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                  } else {
                     Toast.makeText(getApplicationContext(), "Not getting security details",
                           Toast.LENGTH_SHORT).show();
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            Toast.makeText(SecurityDepositMainActivity.this, "Some error occurred...",
                  Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * Same service call as AsyncGetSecurityDetails, but reads a different record layout. It keeps
    * only records whose NIC_REMARKS contains "SUCCESS", so three records with one success list a
    * single row, and zero successes show the "No security found." dialog. Non-array replies are
    * matched by the same substrings.
    */
   public class AsyncGetSecurityDetailsNonRapdrp extends AsyncTask<Void, Void, Void> {

      ProgressDialog progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);
      String responseData = null;
      Object object = null;

      @Override protected void onPreExecute() {
         super.onPreExecute();
         progressDialog.setTitle("Checking Details");
         progressDialog.setMessage("Please wait.....");
         progressDialog.setCancelable(false);
         progressDialog.show();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.getSecurityDepositDetails(conId);
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         progressDialog.dismiss();
         if (responseData != null) {
            try {
               object = new JSONTokener(responseData).nextValue();

               if (object instanceof JSONArray) {
                  JSONArray jsonArray = new JSONArray(responseData);
                  securityDetails = new ArrayList<>();
                  for (int i = 0; i < jsonArray.length(); i++) {
                     SecurityDetails details = new SecurityDetails();
                     JSONObject object = jsonArray.getJSONObject(i);
                     details.setNIC_REMARKS(object.getString("NIC_REMARKS"));
                     details.setSECURITY_NO(object.getString("SECURITY_NO"));
                     details.setSD_DOCUMENT_NO(object.getString("SD_DOCUMENT_NO"));
                     details.setSD_AMOUNT(object.getString("SD_AMOUNT"));
                     details.setRECEIPT_AMOUNT(object.getString("RECEIPT_AMOUNT"));
                     details.setRECEIPT_DATE(object.getString("RECEIPT_DATE"));
                     details.setRECEIPT_NO(object.getString("RECEIPT_NO"));
                     details.setSD_HEAD(object.getString("SD_HEAD"));
                     // The list's reason column is filled from SD_HEAD for these records.
                     details.setSD_REASON(object.getString("SD_HEAD"));
                     details.setSD_REMARKS(object.getString("SD_REMARKS"));
                     if (details.getNIC_REMARKS().contains("SUCCESS")) {
                        securityDetails.add(details);
                     }
                  }
                  if (adapter != null) {
                     adapter.clear();
                  }
                  // The appointment check and the OTP step are reached only when at least one
                  // record is kept.
                  if (securityDetails.size() > 0) {
                     setList();

                  /*Now check if appointment is already exist*/
                     AsynCheckAppointmnet asynCheckAppointmnet = new AsynCheckAppointmnet();
                     asynCheckAppointmnet.execute();
                  } else {
                     if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                        linearLayout_sentOtpMisc.setVisibility(View.GONE);
                     }
                     notEligibleConsumer("FAIL: No security found.");
                  }
               } else if (responseData.contains("Not a smart meter consumer")) {
                  notEligibleConsumer("NONSMART");
                  if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                     linearLayout_sentOtpMisc.setVisibility(View.GONE);
                  }
               } else if (responseData.contains(
                     "This facility is currently not available for Non RAPDRP Consumers")) {
                  notEligibleConsumer("NONRAPDRP");
                  if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                     linearLayout_sentOtpMisc.setVisibility(View.GONE);
                  }
               } else if (responseData.contains("Server not responding")) {
                  Toast.makeText(SecurityDepositMainActivity.this.getApplicationContext(),
                        "Server not responding try again later...", Toast.LENGTH_SHORT).show();
                  if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                     linearLayout_sentOtpMisc.setVisibility(View.GONE);
                  }
               } else if (responseData.contains("No security details found")) {
                  notEligibleConsumer("NoSecurityFound");
                  if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                     linearLayout_sentOtpMisc.setVisibility(View.GONE);
                  }
               } else if (responseData.contains("FAIL")) {
                  notEligibleConsumer(responseData);
               } else {
                  Toast.makeText(SecurityDepositMainActivity.this.getApplicationContext(),
                        "Not getting security details", Toast.LENGTH_SHORT).show();
                  if (linearLayout_sentOtpMisc.getVisibility() == View.VISIBLE) {
                     linearLayout_sentOtpMisc.setVisibility(View.GONE);
                  }
               }
            } catch (JSONException e) {
               Toast.makeText(SecurityDepositMainActivity.this, "Exception Parsing SD Details:"+e.getMessage(),
                     Toast.LENGTH_SHORT).show();
               e.printStackTrace();
            }
         } else {
            Toast.makeText(SecurityDepositMainActivity.this, "Some error occurred...",
                  Toast.LENGTH_SHORT).show();
         }
      }
   }

   /**
    * Starts the per-day limit and booking-window tasks, then fetches the booked-date counts and
    * the server time in the background. Its onPostExecute parses both replies and opens the picker
    * through setAppointmentDate once SYSDATE is read.
    */
   public class AsyncGetAppointmentDate extends AsyncTask<Void, Void, Void> {

      ProgressDialog progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);
      String responseData = null, responseData2 = null;
      Object object = null;

      @Override protected void onPreExecute() {
         super.onPreExecute();
         progressDialog.setCancelable(false);
         progressDialog.setTitle("Checking Date");
         progressDialog.setMessage("Please wait getting available date....");
         progressDialog.show();

         // Started here so that they run alongside this task; their results land in the fields
         // that setAppointmentDate reads.
         AsyncGetAppLimitPerDay asyncGetAppLimitPerDay = new AsyncGetAppLimitPerDay();
         asyncGetAppLimitPerDay.execute();

         AsyncGetAppointmentBookWindow appointmentBookWindow =
               new AsyncGetAppointmentBookWindow();
         appointmentBookWindow.execute();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.getAppointmentDate();
         responseData2 = WebServicesSecurityDeposit.getDateTime();
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         progressDialog.dismiss();
         // A "No record found" reply leaves appointmentDateDetails as it was, so no date is
         // disabled for being full.
         if (responseData != null && !responseData.contains("No record found")) {
            try {
               object = new JSONTokener(responseData).nextValue();
               if (object instanceof JSONArray) {
                  JSONArray jsonArray = new JSONArray(responseData);
                  appointmentDateDetails = new ArrayList<>();
                  for (int i = 0; i < jsonArray.length(); i++) {
                     AppointmentDateDetails date = new AppointmentDateDetails();
                     JSONObject object = jsonArray.getJSONObject(i);
                     // Both fields are read as strings; one bad date or count ends the loop
                     // through the catch, leaving the rows parsed before it.
                     date.setAppointmentDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(
                           object.getString("APPOINTMENT_DATE")));
                     date.setTotalAppointment(
                           Integer.parseInt(object.getString("NO_OF_APPOINTMENTS")));
                     appointmentDateDetails.add(date);
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         if (responseData2 != null) {
            try {
               object = new JSONTokener(responseData2).nextValue();
               if (object instanceof JSONArray) {
                  JSONArray jsonArray = new JSONArray(responseData2);
                  for (int i = 0; i < jsonArray.length(); i++) {
                     JSONObject object = jsonArray.getJSONObject(i);
                     // Each array element sets todayDate and opens the picker, so a one-element
                     // reply opens it once; with no SYSDATE reply the picker never opens.
                     todayDate =
                           new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(object.getString("SYSDATE"));
                     setAppointmentDate();
                     progressDialog.dismiss();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Sends consumerData to create the claim. A reply containing "SUCCESS" is split on ':' and must
    * have at least five parts: part 2 is shown as the service request number, and parts 3 and 4
    * are joined with ':' into the office text.
    */
   public class AsyncBookAppointment extends AsyncTask<Void, Void, Void> {

      ProgressDialog progressDialog;
      String responseData = null;

      @Override protected void onPreExecute() {
         progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);
         progressDialog.setCancelable(false);
         progressDialog.setTitle("Booking Appointment");
         progressDialog.setMessage("Please wait...");
         progressDialog.show();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.insertSuvidhaData(consumerData);
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         if (responseData != null && responseData.length() > 0) {
            if (responseData.contains("SUCCESS")) {
               String[] response = responseData.split(":");
               AlertDialog.Builder builder =
                     new AlertDialog.Builder(SecurityDepositMainActivity.this);
               View view = View.inflate(SecurityDepositMainActivity.this,
                     R.layout.dialog_sdclaim_request_complete_submited, null);
               builder.setView(view);
               // The success dialog cannot be cancelled; its Close button opens
               // SecurityRefundGuidelines.
               builder.setCancelable(false);
               TextView textView_SR_NO = (TextView) view.findViewById(R.id.d_textView_SR_NO);
               TextView textView_bookingDate =
                     (TextView) view.findViewById(R.id.d_textView_bookingDate);
               TextView textView_office = (TextView) view.findViewById(R.id.textView_office);
               Button button_close = (Button) view.findViewById(R.id.d_button_close);
               textView_SR_NO.setText("Service Request No : " + response[2]);
               textView_bookingDate.setText(
                     "Appointment on : " + consumerData.getAPPOINTMENT_DATE());
               textView_office.setText(
                     "Kindly visit ELECTRIC SUPPLY " + response[3] + ":" + response[4]
                           + " along with original security receipt.");
               button_close.setOnClickListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                     Intent intent = new Intent(SecurityDepositMainActivity.this,
                           SecurityRefundGuidelines.class);
                     startActivity(intent);
                  }
               });
               builder.show();
            } else {
               Toast.makeText(getApplicationContext(), "Failed try after some time",
                     Toast.LENGTH_SHORT).show();
            }
         } else {
            Toast.makeText(SecurityDepositMainActivity.this, "Some error occurred try again later",
                  Toast.LENGTH_SHORT).show();
         }
         // The progress dialog is dismissed after every outcome, so it also covers the failure
         // toasts.
         progressDialog.dismiss();
      }
   }

   /**
    * Reads the daily appointment limit as a plain integer; a null or unparsable reply leaves the
    * earlier value, which starts at 0.
    */
   public class AsyncGetAppLimitPerDay extends AsyncTask<Void, Void, Void> {

      String responseData = null;

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.getSDClaimApmtLimitPerDay();
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         if (responseData != null) {
            try {
               appointmentLimitPerDay = Integer.parseInt(responseData.toString());
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Checks the entered otp against requestNo, which only a successful AsyncGetOtpMisc sets. A
    * trimmed reply of exactly "SUCCESS" hides both OTP sections and shows the deposit list; any
    * other reply shows "Invalid OTP".
    */
   public class AsyncVerifyOtp extends AsyncTask<Void, Void, String> {

      ProgressDialog progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);
      String responseData = null;

      @Override protected void onPreExecute() {
         super.onPreExecute();
         progressDialog.setTitle("Verifying OTP");
         progressDialog.setMessage("Please wait your OTP is verifying...");
         progressDialog.setCancelable(false);
         progressDialog.show();
      }

      @Override protected String doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.verifyOtp(otp.trim(), requestNo.trim());
         return null;
      }

      @Override protected void onPostExecute(String s) {
         progressDialog.dismiss();
         otpVerificationResult = responseData;
         if (responseData.trim().equals("SUCCESS")) {
            linearLayout_verifyOtp.setVisibility(View.GONE);
            linearLayout_sentOtpMisc.setVisibility(View.GONE);
            linearLayout_securityDetails.setVisibility(View.VISIBLE);
         } else {
            Toast.makeText(SecurityDepositMainActivity.this, "Invalid OTP", Toast.LENGTH_SHORT)
                  .show();
         }
      }
   }

   /**
    * Asks the server to send an OTP for this consumer and service. A reply containing "SR_NO" is
    * split on ':' with part 1 as the request number and part 3 as the masked mobile; it then
    * starts a 60-second resend cooldown and shows the OTP entry step.
    */
   public class AsyncGetOtpMisc extends AsyncTask<Void, Void, Void> {

      String responseData = null;
      ProgressDialog progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);

      @Override protected void onPreExecute() {
         progressDialog.setTitle("Sending OTP");
         progressDialog.setMessage("Please wait...");
         progressDialog.setCancelable(false);
         progressDialog.show();
         super.onPreExecute();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData =
               WebServicesSecurityDeposit.sendOtpNewMisc(SERVICE_ID_SECURITY_RETURN, conId);
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         if (responseData != null && responseData.contains("SR_NO")) {
            String[] response = responseData.split(":");
            requestNo = response[1];
            consumerData.setSR_NO(response[1]);
            mobileNoMasked = response[3];
            consumerData.setMASKED_MOB_NO(response[3]);
            textView_registeredMobileNo3.setText(
                  "OTP sent to register mob:" + consumerData.getMASKED_MOB_NO());
            // Cancels a running cooldown first so that two timers never write to the button label.
            if (countDownTimer != null) {
               countDownTimer.cancel();
            }
            button_sentOtpMisc.setEnabled(false);
            button_sentOtpMisc.setTextColor(getResources().getColor(R.color.grey2));
            button_sentOtpMisc.setBackgroundColor(getResources().getColor(R.color.lightgreybackground));
            // Ticks each second for 60 seconds, so the label counts down from about 60; onFinish
            // enables the button again and restores its colours.
            countDownTimer = new CountDownTimer(60000, 1000) {
               @Override public void onTick(long millisUntilFinished) {
                  button_sentOtpMisc.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
               }

               @Override public void onFinish() {
                  button_sentOtpMisc.setEnabled(true);
                  button_sentOtpMisc.setText("Resend OTP");
                  button_sentOtpMisc.setTextColor(getResources().getColor(R.color.white));
                  button_sentOtpMisc.setBackgroundColor(
                        getResources().getColor(R.color.red1));
               }
            }.start();
            // Hides consumer-ID entry so the ID cannot change while an OTP for it is pending.
            linearLayout_enterCADetails.setVisibility(View.GONE);
            linearLayout_verifyOtp.setVisibility(View.VISIBLE);
         } else if (responseData != null && responseData.contains(
               "ALREADY CLAIMED FOR SECURITY DEPOSIT")) {
            Utils.showAlertDialog(SecurityDepositMainActivity.this, "Duplicate Request",
                  "Security claim request for ConId:" + conId
                        + " has already been registered and is under process.", true);
            linearLayout_sentOtpMisc.setVisibility(View.GONE);
         } else {
            Toast.makeText(SecurityDepositMainActivity.this, "Error in getting OTP...",
                  Toast.LENGTH_SHORT).show();
         }
         progressDialog.dismiss();
      }
   }

   /**
    * Looks up an existing appointment for conId. "No record found" shows the OTP-send section so
    * the claim can go on; a JSON array shows an already-booked dialog dated from the last element,
    * and the OTP section stays hidden.
    */
   public class AsynCheckAppointmnet extends AsyncTask<Void, Void, Void> {

      String responseData = null;
      ProgressDialog progressDialog = new ProgressDialog(SecurityDepositMainActivity.this);

      @Override protected void onPreExecute() {
         progressDialog.setCancelable(false);
         progressDialog.setTitle("Fetching details");
         progressDialog.setMessage("Please wait....");
         progressDialog.show();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.checkAppointment(conId);
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         if (responseData != null) {
            if (responseData.contains("No record found")) {
               linearLayout_sentOtpMisc.setVisibility(View.VISIBLE);
            } else {

               try {
                  if (new JSONTokener(responseData).nextValue() instanceof JSONArray) {
                     AppointmentDateDetails details = new AppointmentDateDetails();
                     JSONArray jsonArray = new JSONArray(responseData);
                     for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        details.setAppointmentDate(
                              new SimpleDateFormat("dd/MM/yyy HH:mm:ss").parse(
                                    jsonObject.getString("APPOINTMENT_DATE")));
                     }
                     progressDialog.dismiss();
                     AlertDialog.Builder builder =
                           new AlertDialog.Builder(SecurityDepositMainActivity.this);
                     View view = View.inflate(SecurityDepositMainActivity.this,
                           R.layout.dialog_sdclaim_already_booked, null);
                     builder.setView(view);
                     builder.setCancelable(false);
                     final AlertDialog alertDialog = builder.create();
                     TextView textView_SR_NO = (TextView) view.findViewById(R.id.d_textView_SR_NO);
                     TextView textView_bookingDate =
                           (TextView) view.findViewById(R.id.d_textView_bookingDate);
                     Button button_close = (Button) view.findViewById(R.id.d_button_close);
                     textView_bookingDate.setText("Appointment on : " + new SimpleDateFormat(
                           "dd/MM/yyyy").format(details.getAppointmentDate()));
                     button_close.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                           alertDialog.dismiss();
                        }
                     });
                     alertDialog.show();
                  } else if (responseData.equals("Server time out error")) {
                     Toast.makeText(SecurityDepositMainActivity.this, "Server not responding...",
                           Toast.LENGTH_SHORT).show();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  progressDialog.dismiss();
                  Toast.makeText(SecurityDepositMainActivity.this, "Some error occurred...",
                        Toast.LENGTH_SHORT).show();
               }
            }
         }
         // Runs on every path; dismissing a dialog that is already gone has no effect.
         progressDialog.dismiss();
      }
   }

   /**
    * Reads the booking window in days for setAppointmentDate. A reply that does not parse falls
    * back to 15, while a null reply leaves the earlier value, 0 at first.
    */
   public class AsyncGetAppointmentBookWindow extends AsyncTask<Void, Void, Void> {

      String responseData = null;

      @Override protected void onPreExecute() {
         super.onPreExecute();
      }

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.getAppointmentBookWindow();
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         if (responseData != null) {
            try {
               appointmentBookingWindow = Integer.parseInt(responseData);
            } catch (Exception e) {
               e.printStackTrace();
               // In case of error fall back to 15 days
               appointmentBookingWindow = 15;
            }
         }
      }
   }

   /**
    * Loads holiday dates into offDays as raw strings that setAppointmentDate parses later. offDays
    * is replaced before the type check, so a non-array reply leaves it empty, and a failure
    * mid-loop keeps the entries read so far.
    */
   public class AsyncGetHolidays extends AsyncTask<Void, Void, Void> {

      String responseData = null;
      Object object = null;

      @Override protected Void doInBackground(Void... voids) {
         responseData = WebServicesSecurityDeposit.getHoildays();
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
         if (responseData != null && responseData.length() > 0) {
            try {
               object = new JSONTokener(responseData).nextValue();
               offDays = new ArrayList<>();
               if (object instanceof JSONArray) {
                  JSONArray jsonArray = new JSONArray(responseData);
                  for (int i = 0; i < jsonArray.length(); i++) {
                     Holiday holiday = new Holiday();
                     JSONObject jsonObject = jsonArray.getJSONObject(i);
                     holiday.setHolidayDate(jsonObject.getString("HOLIDAYS"));
                     offDays.add(holiday);
                  }
               } else {
                  Log.d("Get Holiday:", "No holiday found upto next 30days");
               }
            } catch (Exception e) {
               Log.d("Exception Get Holiday:", e.getMessage());
            }
         }
      }
      /**
       * Shows no progress dialog; the task runs unseen alongside verification.
       */
      @Override protected void onPreExecute() { }
   }


}
