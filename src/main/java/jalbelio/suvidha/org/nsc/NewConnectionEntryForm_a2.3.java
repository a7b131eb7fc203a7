package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {

    EditText editText_mobNo, editText_otp, editText_name, editText_fathersName, editText_email;
    EditText editText_khataNo, editText_khesraNo, editText_houseNo, editText_street, editText_addressLine1;
    EditText editText_addressLine2, editText_addressLine3, editText_city, editText_pincode;

    Spinner spinner_conn_type, spinner_idProof, spinner_addressProof;

    CardView cardView_takePhoto1, cardView_deletePhoto1, cardView_takePhoto2, cardView_deletePhoto2, cardView_takePhoto3, cardView_deletePhoto3;
    CardView cardView_takePhoto4, cardView_deletePhoto4, cardView_takePhoto5, cardView_deletePhoto5, cardView_takePhoto6, cardView_deletePhoto6;

    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_village, spinner_division, spinner_subDivision, spinner_section;

    TextView textView_applicantPhoto, textView_ownershipPhoto1, textView_ownershipPhoto2, textView_idProof;
    TextView textView_addressProof1, textView_addressProof2, textView_finalSubmit;
    TextView textView_loadUnit_hp, textView_loadUnit_kw, textView_loadUnit_kva;

    AlertDialog alertDialogBasicDetailsSubmit, alertDialogSubmitPhoto;

    /**
     * These lists stay null until they are loaded. Entry i pairs with spinner position i + 1.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    String applicantPhoto = null;
    String ownershipPhoto1 = null;
    String ownershipPhoto2 = null;
    String idProofPhoto = null;
    String addressProofPhoto1 = null;
    String addressProofPhoto2 = null;

    String requestNo = null;
    jalbelio.suvidha.org.data.NewConnection newConnection = null;

    /**
     * Guards against starting a second image upload while one is in progress.
     */
    AtomicBoolean uploadingProcessStarted = new AtomicBoolean(false);
    int currentUploadngIndex = 0;

    private String AGRICULTURE = null;

    public void hideLoadUnits(){
        textView_loadUnit_hp.setVisibility(View.GONE);
        textView_loadUnit_kw.setVisibility(View.GONE);
        textView_loadUnit_kva.setVisibility(View.GONE);
    }

    public void saveFinalSubmissionDialogBox(Context con){
        AlertDialog.Builder adb2 = new AlertDialog.Builder(con);
        View rowView = View.inflate(con, R.layout.final_submission_d4, null);
        adb2.setView(rowView);

        // With cancel disabled, only the submit or cancel button closes the dialog, and both reach
        // the shared dialog field.
        adb2.setCancelable(false);

        Button buttonSubmit = (Button) rowView.findViewById(R.id.d4_button_submit);
        Button buttonCancel = (Button) rowView.findViewById(R.id.d4_button_cancel);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks final submit as in progress with the yellow half-complete icon before the
                // request starts.
                textView_finalSubmit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                // This field is shared with saveBasicDetailsDialogBox and holds whichever dialog
                // was created last, so this dismisses that one.
                alertDialogBasicDetailsSubmit.dismiss();

                //FINAL SUBMISSION API
                new FinalSubmissionAsync(NewConnectionEntryForm_a2.this).execute();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });

        alertDialogBasicDetailsSubmit = adb2.create();
        alertDialogBasicDetailsSubmit.show();

    }

    public void submitBasicDetails(){
        if(checkBasicDetailsSubmissionValidity()){
            if(Utils.isOnline(this)) {
                // One NewConnection is reused across submits, and the photo dialog writes into it
                // too. Fields not reset below keep their old values.
                if (newConnection == null)
                    newConnection = new jalbelio.suvidha.org.data.NewConnection();

                newConnection.setOtp(editText_otp.getText().toString());
                // Long.parseLong throws NumberFormatException on an empty or non-numeric value, so
                // this field must hold only digits by now.
                newConnection.setMobileNo(Long.parseLong(editText_mobNo.getText().toString()));
                newConnection.setName(editText_name.getText().toString());
                // A blank father's or husband's name is stored as "" rather than left unset.
                if(editText_fathersName.getText() != null && editText_fathersName.getText().toString().trim().length() > 0)
                    newConnection.setFather_husbandName(editText_fathersName.getText().toString().trim());
                else
                    newConnection.setFather_husbandName("");
                newConnection.setRequestNo(requestNo);

                // Email is set only when it is non-blank. Clearing the field later does not clear
                // an email stored by an earlier submit.
                if ((editText_email.getText()) != null && (editText_email.getText().toString().trim()).length() > 0)
                    newConnection.setEmail(editText_email.getText().toString().trim());

                newConnection.setConnectionType(spinner_conn_type.getSelectedItem().toString());


                // If AGRICULTURE is still null, equals returns false and khata and khesra are
                // stored as empty strings.
                if(spinner_conn_type.getSelectedItem().toString().equals(AGRICULTURE)) {
                    newConnection.setKhataNo(editText_khataNo.getText().toString().trim());
                    newConnection.setKhesraNo(editText_khesraNo.getText().toString().trim());
                }
                else{
                    newConnection.setKhataNo("");
                    newConnection.setKhesraNo("");
                }

                // Address parts are joined with '$'
                newConnection.setAddress(editText_houseNo.getText().toString().trim() + "$" + editText_street.getText().toString().trim() + "$"
                        + editText_addressLine1.getText().toString().trim() + "$" + editText_addressLine2.getText().toString().trim() + "$"
                        + editText_addressLine3.getText().toString().trim() + "$" + editText_city.getText().toString().trim() + "$" + editText_pincode.getText().toString().trim());

                // Each address part is trimmed and the parts are joined with '$', and empty parts
                // keep their separator, so there are always seven parts. For example "12", "Main
                // Rd", "", "", "", "Patna", "800001" gives "12$Main Rd$$$$Patna$800001". Any
                // double quote in any part is then turned into a space.
                String addr = newConnection.getAddress().replace("\"", " ");
                newConnection.setAddress(addr);

                // Each list is indexed by spinner position minus one, so position 0 matches no
                // list entry. These four are read without a zero check, so they need a real
                // selection here; position 0 would ask for index -1.
                newConnection.setDistrictCode(Long.parseLong(allDistrictList.get(spinner_district.getSelectedItemPosition()-1).getDistrictCode()));
                newConnection.setBlockCode(Long.parseLong(allBlockList.get(spinner_block.getSelectedItemPosition()-1).getBlockCode()));
                newConnection.setPanchayatCode(Long.parseLong(allPanchayatList.get(spinner_panchayat.getSelectedItemPosition()-1).getPanchayatCode()));
                newConnection.setVillageCode(Long.parseLong(allVillageList.get(spinner_village.getSelectedItemPosition()-1).getVillageCode()));
                // Division, sub-division and section are optional. Position 0 leaves the id unset,
                // so a value from an earlier submit on the same object stays.
                if(spinner_division.getSelectedItemPosition() != 0)
                    newConnection.setDivisionId(allDivisionList.get(spinner_division.getSelectedItemPosition() - 1).getDivisionCode());
                if(spinner_subDivision.getSelectedItemPosition() != 0)
                    newConnection.setSubDivisionId(allSubDivisionList.get(spinner_subDivision.getSelectedItemPosition() - 1).getSubDivisionCode());
                if(spinner_section.getSelectedItemPosition() != 0)
                    newConnection.setSectionId(allSectionList.get(spinner_section.getSelectedItemPosition() - 1).getSectionCode());

                saveBasicDetailsDialogBox(this);
            }
            else
                Utils.noInternetAlert(this);
        }
    }

    public void saveBasicDetailsDialogBox(Context con){
        AlertDialog.Builder adb2 = new AlertDialog.Builder(con);
        View rowView = View.inflate(con, R.layout.dialog_details_confirmation_d2, null);
        adb2.setView(rowView);

        adb2.setCancelable(false);

        Button buttonSubmit = (Button) rowView.findViewById(R.id.d2_button_submit);
        Button buttonCancel = (Button) rowView.findViewById(R.id.d2_button_cancel);


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
                new SendFormAsync(NewConnectionEntryForm_a2.this, newConnection).execute();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBasicDetailsSubmit.dismiss();
            }
        });

        alertDialogBasicDetailsSubmit = adb2.create();
        alertDialogBasicDetailsSubmit.show();
    }

    /**
     * Confirms saving one photo, chosen by picFlag, into newConnection, then starts an upload if
     * none is running. newConnection must already exist, so submitBasicDetails has to have run
     * first.
     */
    public void savePhotoDetailsDialogBox(Context con, String picFlag, final String docId){

        if(!Utils.isOnline(this))
            Utils.noInternetAlert(con);
        else {
            AlertDialog.Builder adb2 = new AlertDialog.Builder(con);
            View rowView = View.inflate(con, R.layout.dialog_photosave_confirmation_d1, null);
            adb2.setView(rowView);

            LinearLayout linearLayout = (LinearLayout) rowView.findViewById(R.id.d1_linearLayout_no_internet_alert);
            // This check runs only after the check above found the device online. The warning
            // shows only if the connection drops between the two calls.
            if(!Utils.isOnline(this)){
                linearLayout.setVisibility(View.VISIBLE);
            }

            Button buttonSubmit = (Button) rowView.findViewById(R.id.d1_button_submit);
            Button buttonCancel = (Button) rowView.findViewById(R.id.d1_button_cancel);

            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stays 0 when picFlag matches none of the known flags, and no slot is marked.
                    int ind = 0;
                    if (picFlag.equalsIgnoreCase("PHOTO")) {
                        newConnection.setApplicantPhoto(applicantPhoto);
                        cardView_takePhoto1.setVisibility(View.GONE);
                        cardView_deletePhoto1.setVisibility(View.GONE);
                        // Upload slots run from 1 to 6, one per photo, so getImageUploaded() needs
                        // at least seven entries. False marks the photo as stored but not yet
                        // uploaded.
                        newConnection.getImageUploaded()[1] = false;
                        ind = 1;
                        textView_applicantPhoto.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF1")) {
                        newConnection.setOwnershipProofPhoto1(ownershipPhoto1);
                        cardView_takePhoto2.setVisibility(View.GONE);
                        cardView_deletePhoto2.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[2] = false;
                        ind = 2;
                        textView_ownershipPhoto1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("OWNER_PROOF2")) {
                        newConnection.setOwnershipProofPhoto2(ownershipPhoto2);
                        cardView_takePhoto3.setVisibility(View.GONE);
                        cardView_deletePhoto3.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[3] = false;
                        ind = 3;
                        textView_ownershipPhoto2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("IDPROOF")) {
                        // Locks the ID proof type once its photo is saved, so the chosen type
                        // stays fixed for that photo.
                        spinner_idProof.setEnabled(false);
                        newConnection.setIdProofPhoto(idProofPhoto);
                        cardView_takePhoto4.setVisibility(View.GONE);
                        cardView_deletePhoto4.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[4] = false;
                        ind = 4;
                        textView_idProof.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF1")) {
                        // Locks the address proof type once its first photo is saved.
                        spinner_addressProof.setEnabled(false);
                        newConnection.setAddressProofPhoto1(addressProofPhoto1);
                        cardView_takePhoto5.setVisibility(View.GONE);
                        cardView_deletePhoto5.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[5] = false;
                        ind = 5;
                        textView_addressProof1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);

                    } else if (picFlag.equalsIgnoreCase("ADDRESS_PROOF2")) {
                        newConnection.setAddressProofPhoto2(addressProofPhoto2);
                        cardView_takePhoto6.setVisibility(View.GONE);
                        cardView_deletePhoto6.setVisibility(View.GONE);
                        newConnection.getImageUploaded()[6] = false;
                        ind = 6;
                        textView_addressProof2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_half_complete_yellow), null, null);
                    }

                    alertDialogSubmitPhoto.dismiss();
                    // A new upload task starts only when none is running. Otherwise this click
                    // only stores the photo and clears its flag.
                    if (!uploadingProcessStarted.get()) {
                        Log.v("NewConnection", "************Entering image uploading process *******************");
                        // Records which slot the started upload handles.
                        currentUploadngIndex = ind;
                        new SendImageAsync(NewConnectionEntryForm_a2.this, picFlag, docId).execute();
                    }
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogSubmitPhoto.dismiss();
                }
            });

            alertDialogSubmitPhoto = adb2.create();
            alertDialogSubmitPhoto.show();
        }
    }
}
