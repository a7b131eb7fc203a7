package jalbelio.suvidha.org.nsc;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.util.Utils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Multi-screen entry form for a new connection application. The user picks a district and mobile
 * number and verifies them by OTP, then fills the basic details, then moves through photo screens,
 * then submits. screenSequence decides which screen is showing, and newConnection gathers the
 * values chosen along the way.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each cascading spinner keeps a current and a previous position, and -1 means nothing has
     * been chosen yet. When the user picks the same position as before, the stored list is reused
     * and no network call is made. None of the previous positions are updated in this method.
     */
    int previousDistrictSelectedPosition = -1, previousBlockSelectedPosition = -1, previousPanchayatSelectedPosition = -1, previousDivisionSelectedPosition = -1, previousSubDivisionSelectedPosition = -1, currentDistrictSelectedPosition = -1, currentBlockSelectedPosition = -1, currentPanchayatSelectedPosition = -1, currentDivisionSelectedPosition = -1, currentSubDivisionSelectedPosition = -1;
    /**
     * Screen number, from 1 to 8. Next moves forward only from screens 1 to 7, and Back moves back
     * only from screens 2 to 8. showHideLinearLayoutMainScreen reads this value, so change it
     * before calling that method.
     */
    int screenSequence = 1;
    List<String> idProofCodeList;
    List<String> addressProofCodeList;
    ImageView imageView_photo1, imageView_photo2, imageView_photo3, imageView_photo4, imageView_photo5, imageView_photo6;
    Button button_back, button_next, button_changeMobNo, button_resendOtp;
    CheckBox checkBox_finalAgreement, checkBox_agreeBasicDetailsConditions;
    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_village, spinner_division, spinner_subDivision, spinner_section, spinner_conn_type, spinner_addressProof, spinner_idProof;
    TextView textView_districtName, textView_phase_1, textView_phase_3, textView_mobNo, textView_requestNo, textView_finalSubmit, textView_basicDetails, textView_applicantPhoto, textView_ownershipPhoto1, textView_ownershipPhoto2, textView_idProof, textView_addressProof1, textView_addressProof2, textView_loadUnit_kw, textView_loadUnit_hp, textView_loadUnit_kva, textView_uploadStatus_applicantPhoto, textView_uploadStatus_ownershipPhoto1, textView_uploadStatus_ownershipPhoto2, textView_uploadStatus_idProofPhoto, textView_uploadStatus_addressProofPhoto1, textView_uploadStatus_addressProofPhoto2;
    EditText editText_otp, editText_address, editText_email, editText_name, editText_mobNo, editText_fathersName, editText_houseNo, editText_street, editText_addressLine1, editText_addressLine2, editText_addressLine3, editText_city, editText_pincode, editText_khataNo, editText_khesraNo, editText_load;
    LinearLayout linearLayout_detailsFill, linearLayout_resendOtp, linearLayout_districtMobile, linearLayout_applicantPhoto, linearLayout_ownershipPhoto1, linearLayout_ownershipPhoto2, linearLayout_idProofPhoto, linearLayout_addressPhoto1, linearLayout_addressPhoto2, linearLayout_heading, linearLayout_progressDetails, linearLayout_requestNo, linearLayout_navigation, linearLayout_containerPhoto1, linearLayout_containerPhoto2, linearLayout_containerPhoto3, linearLayout_containerPhoto4, linearLayout_containerPhoto5, linearLayout_containerPhoto6, linearLayout_finalSubmission, linearLayout_agricultureInputs, linearLayout_discomAreas;
    CardView cardView_sendOtp, cardView_previewSubmit, cardView_takePhoto1, cardView_deletePhoto1, cardView_takePhoto2, cardView_deletePhoto2, cardView_takePhoto3, cardView_deletePhoto3, cardView_takePhoto4, cardView_deletePhoto4, cardView_takePhoto5, cardView_deletePhoto5, cardView_takePhoto6, cardView_deletePhoto6, cardView_uploadPhoto1, cardView_uploadPhoto2, cardView_uploadPhoto3, cardView_uploadPhoto4, cardView_uploadPhoto5, cardView_uploadPhoto6;
    TextView textView_divisionName, textView_subDivisionName, textView_sectionName;

    /**
     * Null means no ownership photo has been taken for the first slot. Next on screen 3 checks
     * this field.
     */
    String ownershipPhoto1 = null;

    /**
     * Binds every view, wires the listeners, requests any missing camera and storage permissions,
     * and then shows the screen for the current sequence.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_entry_form_a2);
        // The district list is requested before any view is looked up below.
        new GetDistrictAsync(this).execute();

        checkBox_agreeBasicDetailsConditions = findViewById(R.id.a2_checkBox_agreeBasicDetailsConditions);
        checkBox_finalAgreement = findViewById(R.id.a2_checkBox_finalAgreement);

        cardView_sendOtp = findViewById(R.id.a2_cardView_sendOtp);
        cardView_previewSubmit = findViewById(R.id.a2_cardView_preview_submit);
        cardView_takePhoto1 = findViewById(R.id.a2_cardView_takePhoto1);
        cardView_deletePhoto1 = findViewById(R.id.a2_cardView_deletePhoto1);
        cardView_takePhoto2 = findViewById(R.id.a2_cardView_takePhoto2);
        cardView_deletePhoto2 = findViewById(R.id.a2_cardView_deletePhoto2);
        cardView_takePhoto3 = findViewById(R.id.a2_cardView_takePhoto3);
        cardView_deletePhoto3 = findViewById(R.id.a2_cardView_deletePhoto3);
        cardView_takePhoto4 = findViewById(R.id.a2_cardView_takePhoto4);
        cardView_deletePhoto4 = findViewById(R.id.a2_cardView_deletePhoto4);
        cardView_takePhoto5 = findViewById(R.id.a2_cardView_takePhoto5);
        cardView_deletePhoto5 = findViewById(R.id.a2_cardView_deletePhoto5);
        cardView_takePhoto6 = findViewById(R.id.a2_cardView_takePhoto6);
        cardView_deletePhoto6 = findViewById(R.id.a2_cardView_deletePhoto6);
        cardView_uploadPhoto1 = findViewById(R.id.a2_cardView_submitApplicantPhoto);
        cardView_uploadPhoto2 = findViewById(R.id.a2_cardView_submitOwnershipPhoto1);
        cardView_uploadPhoto3 = findViewById(R.id.a2_cardView_submitOwnershipPhoto2);
        cardView_uploadPhoto4 = findViewById(R.id.a2_cardView_idProofPhoto);
        cardView_uploadPhoto5 = findViewById(R.id.a2_cardView_addressProofPhoto1);
        cardView_uploadPhoto6 = findViewById(R.id.a2_cardView_addressProofPhoto2);

        linearLayout_detailsFill = findViewById(R.id.a2_linearLayout_detailsFill);
        linearLayout_resendOtp = findViewById(R.id.a2_linearLayout_resendotp);
        linearLayout_districtMobile = findViewById(R.id.a2_linearLayout_getDistrictMobile);
        linearLayout_applicantPhoto = findViewById(R.id.a2_linearLayout_photo1);
        linearLayout_ownershipPhoto1 = findViewById(R.id.a2_linearLayout_photo2);
        linearLayout_ownershipPhoto2 = findViewById(R.id.a2_linearLayout_photo3);
        linearLayout_idProofPhoto = findViewById(R.id.a2_linearLayout_photo4);
        linearLayout_addressPhoto1 = findViewById(R.id.a2_linearLayout_photo5);
        linearLayout_addressPhoto2 = findViewById(R.id.a2_linearLayout_photo6);
        linearLayout_containerPhoto1 = findViewById(R.id.a2_linearLayout_container_photo1);
        linearLayout_containerPhoto2 = findViewById(R.id.a2_linearLayout_container_photo2);
        linearLayout_containerPhoto3 = findViewById(R.id.a2_linearLayout_container_photo3);
        linearLayout_containerPhoto4 = findViewById(R.id.a2_linearLayout_container_photo4);
        linearLayout_containerPhoto5 = findViewById(R.id.a2_linearLayout_container_photo5);
        linearLayout_containerPhoto6 = findViewById(R.id.a2_linearLayout_container_photo6);
        linearLayout_heading = findViewById(R.id.a2_linearLayout_heading);
        linearLayout_progressDetails = findViewById(R.id.a2_linearLayout_progressDetails);
        linearLayout_requestNo = findViewById(R.id.a2_linearLayout_request);
        linearLayout_navigation = findViewById(R.id.a2_linearLayout_navigation);
        linearLayout_finalSubmission = findViewById(R.id.a2_linearLayout_finalSubmission);
        linearLayout_agricultureInputs = findViewById(R.id.a2_linearLayout_AgricultureInputs);
        linearLayout_discomAreas = findViewById(R.id.a2_linearLayout_discomAreas);

        imageView_photo1 = findViewById(R.id.a2_imageView_photo1);
        imageView_photo2 = findViewById(R.id.a2_imageView_photo2);
        imageView_photo3 = findViewById(R.id.a2_imageView_photo3);
        imageView_photo4 = findViewById(R.id.a2_imageView_photo4);
        imageView_photo5 = findViewById(R.id.a2_imageView_photo5);
        imageView_photo6 = findViewById(R.id.a2_imageView_photo6);

        button_changeMobNo = findViewById(R.id.a2_button_changeMobDist);
        button_resendOtp = findViewById(R.id.a2_button_resendOtp);
        button_back = findViewById(R.id.a2_button_back);
        button_next = findViewById(R.id.a2_button_next);

        editText_otp = findViewById(R.id.a2_editText_otp);
        editText_address = findViewById(R.id.a2_editText_address);
        editText_email = findViewById(R.id.a2_editText_email);
        editText_name = findViewById(R.id.a2_editText_name);
        editText_fathersName = findViewById(R.id.a2_editText_father_name);
        editText_mobNo = findViewById(R.id.a2_editText_mobNo);
        editText_houseNo = findViewById(R.id.a2_editText_houseNo);
        editText_street = findViewById(R.id.a2_editText_street);
        editText_addressLine1 = findViewById(R.id.a2_editText_addressLine1);
        editText_addressLine2 = findViewById(R.id.a2_editText_addressLine2);
        editText_addressLine3 = findViewById(R.id.a2_editText_addressLine3);
        editText_city = findViewById(R.id.a2_editText_city);
        editText_pincode = findViewById(R.id.a2_editText_pincode);
        editText_khataNo = findViewById(R.id.a2_editText_khataNo);
        editText_khesraNo = findViewById(R.id.a2_editText_khesraNo);
        editText_load = findViewById(R.id.a2_editText_load);

        spinner_district = findViewById(R.id.a2_spinner_selectDist1);
        spinner_block = findViewById(R.id.a2_spinner_block);
        spinner_panchayat = findViewById(R.id.a2_spinner_panchayat);
        spinner_village = findViewById(R.id.a2_spinner_village);
        spinner_division = findViewById(R.id.a2_spinner_division);
        spinner_subDivision = findViewById(R.id.a2_spinner_subDivision);
        spinner_section = findViewById(R.id.a2_spinner_section);
        spinner_conn_type = findViewById(R.id.a2_spinner_conn_type);
        spinner_addressProof = findViewById(R.id.a2_spinner_addressProof);
        spinner_idProof = findViewById(R.id.a2_spinner_idProof);

        linearLayout_navigation.setVisibility(View.GONE);

        textView_districtName = findViewById(R.id.a2_textView_district);
        textView_mobNo = findViewById(R.id.a2_textView_mobNo);
        textView_requestNo = findViewById(R.id.a2_textView_requestNo);
        textView_basicDetails = findViewById(R.id.a2_textView_basicDetails);
        textView_applicantPhoto = findViewById(R.id.a2_textView_applicantPhoto);
        textView_ownershipPhoto1 = findViewById(R.id.a2_textView_ownershipPhoto1);
        textView_ownershipPhoto2 = findViewById(R.id.a2_textView_ownershipPhoto2);
        textView_idProof = findViewById(R.id.a2_textView_idProof);
        textView_addressProof1 = findViewById(R.id.a2_textView_addressProofPhoto1);
        textView_addressProof2 = findViewById(R.id.a2_textView_addressProofPhoto2);
        textView_finalSubmit = findViewById(R.id.a2_textView_finalSubmission);
        textView_loadUnit_kw = findViewById(R.id.a2_textView_loadUnit_kw);
        textView_loadUnit_hp = findViewById(R.id.a2_textView_loadUnit_hp);
        textView_loadUnit_kva = findViewById(R.id.a2_textView_loadUnit_kva);
        textView_phase_1 = findViewById(R.id.a2_textView_1Phase);
        textView_phase_3 = findViewById(R.id.a2_textView_3Phase);
        textView_uploadStatus_applicantPhoto = findViewById(R.id.a2_textView_uploadStatusApplicantPhoto);
        textView_uploadStatus_ownershipPhoto1 = findViewById(R.id.a2_textView_uploadStatusOwnershipProof1);
        textView_uploadStatus_ownershipPhoto2 = findViewById(R.id.a2_textView_uploadStatusOwnershipProof2);
        textView_uploadStatus_idProofPhoto = findViewById(R.id.a2_textView_uploadStatusIdProof);
        textView_uploadStatus_addressProofPhoto1 = findViewById(R.id.a2_textView_uploadStatusAddressProof1);
        textView_uploadStatus_addressProofPhoto2 = findViewById(R.id.a2_textView_uploadStatusAddressProof2);

        textView_divisionName = findViewById(R.id.a2_textView_divisionName);
        textView_subDivisionName = findViewById(R.id.a2_textView_subDivisionName);
        textView_sectionName = findViewById(R.id.a2_textView_sectionName);

        cardView_takePhoto1.setOnClickListener(this);
        cardView_takePhoto2.setOnClickListener(this);
        cardView_takePhoto3.setOnClickListener(this);
        cardView_takePhoto4.setOnClickListener(this);
        cardView_takePhoto5.setOnClickListener(this);
        cardView_takePhoto6.setOnClickListener(this);

        cardView_deletePhoto1.setOnClickListener(this);
        cardView_deletePhoto2.setOnClickListener(this);
        cardView_deletePhoto3.setOnClickListener(this);
        cardView_deletePhoto4.setOnClickListener(this);
        cardView_deletePhoto5.setOnClickListener(this);
        cardView_deletePhoto6.setOnClickListener(this);

        textView_phase_1.setOnClickListener(this);
        textView_phase_3.setOnClickListener(this);

        cardView_uploadPhoto1.setOnClickListener(this);
        cardView_uploadPhoto2.setOnClickListener(this);
        cardView_uploadPhoto3.setOnClickListener(this);
        cardView_uploadPhoto4.setOnClickListener(this);
        cardView_uploadPhoto5.setOnClickListener(this);
        cardView_uploadPhoto6.setOnClickListener(this);

        // The division, sub-division and section area stays hidden until a real village is picked,
        // because the village listener is what shows it.
        linearLayout_discomAreas.setVisibility(View.GONE);
        resetDistrictSpinner();

        AGRICULTURE = getResources().getString(R.string.agriculture);
        DOMESTIC = getResources().getString(R.string.domestic);

        // The upload arrays are passed into newConnection here. Next on screen 1 reads uploaded[0]
        // directly, while final submit reads newConnection.getImageUploaded(), so both must
        // reflect the same upload state.
        newConnection = new jalbelio.suvidha.org.data.NewConnection();
        newConnection.setUploadAttempts(uploadAttempts);
        newConnection.setImageUploaded(uploaded);

        newConnection.setPhotoAddress(photoAddress);

        // These code lists line up with the ID and address proof spinners by index. The spinner
        // entries must have the same order and length as these arrays, or the get(position) calls
        // in the proof listeners select the wrong code or throw.
        final String[] id_Proof_Code_List = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);
        final String[] address_Proof_Code_List = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);
        idProofCodeList = new ArrayList<>(Arrays.asList(id_Proof_Code_List));
        addressProofCodeList = new ArrayList<>(Arrays.asList(address_Proof_Code_List));

        // The agriculture inputs stay hidden until the connection type spinner selects the
        // agriculture entry.
        linearLayout_agricultureInputs.setVisibility(View.GONE);

        cardView_sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first OTP request has to pass checkOtpSentValidity, but the resend button
                // below skips that check.
                if (checkOtpSentValidity()) {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String mobile = editText_mobNo.getText().toString();
                        // The district code is looked up by the displayed name, so district names
                        // must be unique for this lookup to return the right code.
                        String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new SendOtpAsync(NewConnectionEntryForm_a2.this, mobile, districtCode).execute();
                    } else Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                }
            }
        });

        cardView_previewSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final submission needs two things: the agreement box is ticked, and every entry
                // in the image upload array is non-null.
                if (!checkBox_finalAgreement.isChecked()) {
                    Utils.generalAlert(NewConnectionEntryForm_a2.this, "", "Click on Checkbox to final submission.");
                    return;
                }
                Boolean[] imagesUploaded = newConnection.getImageUploaded();
                boolean allPhotoUploaded = true;
                // Only null counts as missing here. Any non-null entry, TRUE or FALSE, passes this
                // check.
                for (Boolean photoUploaded : imagesUploaded)
                    if (photoUploaded == null) {
                        allPhotoUploaded = false;
                        break;
                    }
                if (!allPhotoUploaded) {
                    Utils.generalAlert(NewConnectionEntryForm_a2.this, "All Proofs not given", "Please submit all required images to finally submit your application. Click OK then 'BACK' button below to check.");
                    return;
                }
                if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                    saveFinalSubmissionDialogBox(NewConnectionEntryForm_a2.this);
                } else Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
            }
        });

        // Changing the mobile number or district goes back to the first panel and unlocks both
        // inputs. The OTP box is cleared so an old code is not sent with the new number.
        button_changeMobNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_detailsFill.setVisibility(View.GONE);
                linearLayout_districtMobile.setVisibility(View.VISIBLE);
                spinner_district.setEnabled(true);
                editText_mobNo.setEnabled(true);
                editText_otp.setText("");
            }
        });

        button_resendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                    String mobile = editText_mobNo.getText().toString();
                    String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                    new SendOtpAsync(NewConnectionEntryForm_a2.this, mobile, districtCode).execute();
                } else Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
            }
        });

        spinner_addressProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The spinner position is used directly as an index into addressProofCodeList,
                // which keeps the two in step.
                newConnection.setAddressProofCode(addressProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_idProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                newConnection.setIdProofCode(idProofCodeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_conn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder entry. Picking it leaves the agriculture panel and
                // the load unit as they were.
                if (position == 0) return;
                // The check compares the displayed text with the agriculture string resource, so
                // the spinner entries must use that exact text.
                if (adapterView.getSelectedItem().toString().equals(AGRICULTURE)) {
                    linearLayout_agricultureInputs.setVisibility(View.VISIBLE);
                } else {
                    linearLayout_agricultureInputs.setVisibility(View.GONE);
                }
                // Any real change of connection type clears the chosen load unit, so the user has
                // to pick a unit again for the new type.
                hideLoadUnits();
                newConnection.setLoadUnit("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                textView_districtName.setText(adapterView.getSelectedItem().toString());
                currentDistrictSelectedPosition = position;
                // Position 0 clears the block level below it. Picking the same district again
                // rebuilds the block spinner from the stored list. A new district fetches both
                // blocks and divisions for its code.
                if (position == 0) resetBlockSpinner();
                else if (previousDistrictSelectedPosition == position)
                    setBlockSpinnerAdapter();
                else {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String distCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new GetBlockAsync(NewConnectionEntryForm_a2.this, distCode).execute();
                        String districtCode = getDistrictCodeByDistrictName(spinner_district.getSelectedItem().toString());
                        new GetDivisionAsync(NewConnectionEntryForm_a2.this, districtCode).execute();
                    } else {
                        // When offline, the selection goes back to the previous district. That
                        // fires this listener again with the previous position, which takes the
                        // stored-list branch, so no network call is made and the listener does not
                        // loop.
                        spinner_district.setSelection(previousDistrictSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                currentBlockSelectedPosition = position;
                // Same pattern as the district spinner, one level down: position 0 clears the
                // panchayats, the same block reuses the stored panchayat list, and a new block
                // fetches panchayats.
                if (position == 0) resetPanchayatSpinner();
                else if (previousBlockSelectedPosition == position) setPanchayatSpinnerAdapter();
                else {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String blockCode = getBlockCodeByBlockName(spinner_block.getSelectedItem().toString());
                        new GetPanchayatAsync(NewConnectionEntryForm_a2.this, blockCode).execute();
                    } else {
                        // Going back to the previous block re-enters this listener on the
                        // stored-list branch.
                        spinner_block.setSelection(previousBlockSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        spinner_panchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                currentPanchayatSelectedPosition = position;
                // Position 0 clears the village level, and a new panchayat fetches villages for
                // its code.
                if(position == 0)
                    resetVillageSpinner();
                else if(previousPanchayatSelectedPosition == position)
                    setPanchayatSpinnerAdapter();
                else {
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                        String panchayatCode = getPanchayatCodeByPanchayatName(spinner_panchayat.getSelectedItem().toString());
                        new GetVillageAsync(NewConnectionEntryForm_a2.this, panchayatCode).execute();
                    } else {
                        // When offline, the panchayat selection goes back to the previous
                        // position.
                        spinner_panchayat.setSelection(previousPanchayatSelectedPosition);
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        spinner_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any change of village first clears the division, sub-division and section IDs.
                // This stops IDs from an earlier village from surviving while the new ones are
                // fetched.
                newConnection.setDivisionId(null);
                newConnection.setSubDivisionId(null);
                newConnection.setSectionId(null);
                if (position == 0)
                    linearLayout_discomAreas.setVisibility(View.GONE);
                else {
                    linearLayout_discomAreas.setVisibility(View.VISIBLE);
                    if (Utils.isOnline(NewConnectionEntryForm_a2.this))
                        new GetDivisionSubDivisionSectionAsync(NewConnectionEntryForm_a2.this).execute();
                    else {
                        linearLayout_discomAreas.setVisibility(View.GONE);
                        // Going back to position 0 re-enters this listener, which hides the area
                        // panel again and leaves the three IDs null.
                        spinner_village.setSelection(0);
                        Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        spinner_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Two modes. When division mapping is enabled, the division is taken as given:
                // position 0 clears the ID, and sub-divisions are fetched only when sub-division
                // mapping is off. Otherwise division works like the other cascading spinners, with
                // position tracking and stored lists.
                if (isBlockPanchayatVillageMappingDivisionEnabled) {
                    if (position == 0)
                        newConnection.setDivisionId(null);
                    else {
                        newConnection.setDivisionId(getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString()));
                        // When sub-division mapping is enabled, the sub-division list is not
                        // fetched from the division.
                        if (!isBlockPanchayatVillageMappingSubDivisionEnabled) {
                            if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                                String divisionCode = getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString());
                                new GetSubDivisionAsync(NewConnectionEntryForm_a2.this, divisionCode).execute();
                            } else {
                                Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                            }
                        }
                    }
                } else {
                    currentDivisionSelectedPosition = position;
                    if (position == 0)
                        resetSubDivisionSpinner();
                    else if (previousDivisionSelectedPosition == position) {
                        newConnection.setDivisionId(getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString()));
                        setSubDivisionSpinnerAdapter();
                    } else {
                        // The division ID is set before the connectivity check. If the device is
                        // offline, the selection then goes back to the previous position, which
                        // re-enters this listener and sets the ID again for that position.
                        newConnection.setDivisionId(getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString()));
                        if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                            String divisionCode = getDivisionCodeByDivisionName(spinner_division.getSelectedItem().toString());
                            new GetSubDivisionAsync(NewConnectionEntryForm_a2.this, divisionCode).execute();
                        } else {
                            spinner_division.setSelection(previousDivisionSelectedPosition);
                            Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_subDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // When sub-division mapping is enabled, only the ID is recorded and no section
                // list is fetched. Otherwise a new sub-division fetches sections, and picking the
                // same one again reuses the stored list.
                if (isBlockPanchayatVillageMappingSubDivisionEnabled) {
                    if (position == 0)
                        newConnection.setSubDivisionId(null);
                    else
                        newConnection.setSubDivisionId(getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString()));
                } else {
                    currentSubDivisionSelectedPosition = position;
                    if (position == 0)
                        resetSectionSpinner();
                    else if (previousSubDivisionSelectedPosition == position) {
                        setSectionSpinnerAdapter();
                        newConnection.setSubDivisionId(getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString()));
                    } else {
                        newConnection.setSubDivisionId(getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString()));
                        if (Utils.isOnline(NewConnectionEntryForm_a2.this)) {
                            String subdivisionCode = getSubDivisionCodeBySubDivisionName(spinner_subDivision.getSelectedItem().toString());
                            new GetSectionAsync(NewConnectionEntryForm_a2.this, subdivisionCode).execute();
                        } else {
                            // When offline, the selection goes back to the previous sub-division,
                            // and that re-entry sets the ID for the previous entry.
                            spinner_subDivision.setSelection(previousSubDivisionSelectedPosition);
                            Utils.noInternetAlert(NewConnectionEntryForm_a2.this);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinner_section.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0)
                    newConnection.setSectionId(null);
                newConnection.setSectionId(getSectionCodeBySectionName(spinner_section.getSelectedItem().toString()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next acts by screen. On screen 1 the terms must be agreed. The basic details are
                // submitted only while uploaded[0] is null; once it is set, Next just moves
                // forward. Screen 8 has no case, so Next does nothing there.
                switch (screenSequence) {
                    case 1:
                        if (!checkBox_agreeBasicDetailsConditions.isChecked()) {
                            Utils.generalAlert(NewConnectionEntryForm_a2.this, "Terms & Conditions not Agreed", "You must agree to Terms & Conditions to proceed.");
                            return;
                        }
                        if (uploaded[0] == null) submitBasicDetails();
                        else {
                            screenSequence++;
                            showHideLinearLayoutMainScreen();
                        }
                        break;
                    case 2:
                        // Screen 2 needs no checks before moving on.
                        screenSequence++;
                        showHideLinearLayoutMainScreen();
                        break;
                    case 3:
                        // On screens 3 to 7, the screen number goes up before the save dialog
                        // opens. Whatever closes the dialog therefore sees the next screen number
                        // when it shows the screen.
                        screenSequence++;
                        // The save dialog opens only when a photo has been taken for this slot but
                        // newConnection does not hold it yet. Otherwise Next simply moves to the
                        // next screen.
                        if (ownershipPhoto1 != null && newConnection.getOwnershipProofPhoto1() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "OWNER_PROOF1", null);
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 4:
                        screenSequence++;
                        if (ownershipPhoto2 != null && newConnection.getOwnershipProofPhoto2() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "OWNER_PROOF2", null);
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 5:
                        screenSequence++;
                        // The ID proof and address proof saves pass the document code chosen in
                        // the matching spinner, while the ownership proof saves pass null.
                        if (idProofPhoto != null && newConnection.getIdProofPhoto() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "IDPROOF", newConnection.getIdProofCode());
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 6:
                        screenSequence++;
                        if (addressProofPhoto1 != null && newConnection.getAddressProofPhoto1() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "ADDRESS_PROOF1", newConnection.getAddressProofCode());
                        else showHideLinearLayoutMainScreen();
                        break;
                    case 7:
                        screenSequence++;
                        if (addressProofPhoto2 != null && newConnection.getAddressProofPhoto2() == null)
                            savePhotoDetailsDialogBox(NewConnectionEntryForm_a2.this, "ADDRESS_PROOF2", newConnection.getAddressProofCode());
                        else showHideLinearLayoutMainScreen();
                        break;
                }
            }
        });

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (screenSequence){
                    // Screen 1 has nowhere to go back to, so Back is hidden when leaving screen 2,
                    // and case 1 does nothing.
                    case 2: button_back.setVisibility(View.GONE); screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 3: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 4: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 5: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 6: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 7: screenSequence--; showHideLinearLayoutMainScreen(); break;
                    case 8: screenSequence--; showHideLinearLayoutMainScreen(); break;
                }
            }
        });

        // Camera permission is always requested if it has not been granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            permissionsList.add(Manifest.permission.CAMERA);

        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // On Android 13 and later, image access needs READ_MEDIA_IMAGES, because the older storage
        // permissions no longer cover media there. Earlier versions ask for both read and write
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else{
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (readPermission != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // The request is made only when something is missing. The results come back with request
        // code 6.
        if (permissionsList != null && !permissionsList.isEmpty())
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), 6);

        // This runs last because it changes the visibility of views that are only assigned above.
        showHideLinearLayoutMainScreen();
    }

}
