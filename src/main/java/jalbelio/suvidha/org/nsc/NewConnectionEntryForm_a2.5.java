package jalbelio.suvidha.org.nsc;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.NewConnection;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.util.Utils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the a2 step of a new connection request. It captures, previews and deletes six
 * document photos, records phase and load unit on newConnection, and maps location names to codes.
 * photoAddress has 7 slots so that slots 1 to 6 match the photo numbers in its own comment; slot 0
 * is never written here.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener {

    //WIDGETS
    Spinner spinner_block, spinner_district, spinner_panchayat;
    Spinner spinner_idProof,spinner_addressProof;
    TextView textView_phase_1,textView_phase_3,textView_loadUnit_kw,textView_loadUnit_hp,textView_loadUnit_kva;
    LinearLayout linearLayout_applicantPhoto,linearLayout_ownershipPhoto1,linearLayout_ownershipPhoto2;
    LinearLayout linearLayout_idProofPhoto,linearLayout_addressPhoto1,linearLayout_addressPhoto2;
    CardView cardView_uploadPhoto1,cardView_uploadPhoto2,cardView_uploadPhoto3,cardView_uploadPhoto4;
    CardView cardView_uploadPhoto5,cardView_uploadPhoto6;
    //a2--> class variable
    List<District> allDistrictList                  =null;
    List<Block> allBlockList                        =null;
    List<Panchayat> allPanchayatList                =null;
    List<Village> allVillageList                    =null;
    List<String>districtNameList                    =null;
    List<String>blockNameList                       =null;
    List<String>panchayatNameList                   =null;
    List<String>villageNameList                     =null;
    ArrayAdapter<String> districtAdapter,blockAdapter,panchayatAdapter;
    String applicantPhoto                           =null;
    String ownershipPhoto1                          =null;
    String ownershipPhoto2                          =null;
    String idProofPhoto                             =null;
    String addressProofPhoto1                       =null;
    String addressProofPhoto2                       =null;
    //Class Model -->jalbelio.suvidha.org.data.NewConnection
    NewConnection newConnection                     =null;

    //photoAddress array is fixed size array which holds the address of captured photo
    //position 1--> Applicant Photo
    //position 2--> Ownership Proof Photo-1
    //position 3--> Ownership Proof Photo-2
    //position 4--> Id Proof Photo
    //position 5--> Address Proof Photo-1
    //Position 6--> Address Proof Photo-2
    String []photoAddress                           =new String[7];

    /**
     * One handler serves every clickable view on this screen, chosen by view id. Most branches
     * read newConnection, so it must be set before any of these views can be tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.a2_cardView_addressProofPhoto1:
                // Both address proof photos are sent with the chosen address proof code, and the
                // ID proof photo with the ID proof code. The applicant and ownership photos below
                // send null.
                savePhotoDetailsDialogBox(this,"ADDRESS_PROOF1",
                        newConnection.getAddressProofCode());
                break;

            case R.id.a2_cardView_addressProofPhoto2:
                savePhotoDetailsDialogBox(this,"ADDRESS_PROOF2",
                        newConnection.getAddressProofCode());
                break;

            case R.id.a2_cardView_idProofPhoto:
                savePhotoDetailsDialogBox(this,"IDPROOF",newConnection.getIdProofCode());
                break;

            case R.id.a2_cardView_submitApplicantPhoto:
                //No document id is needed for the applicant photo
                savePhotoDetailsDialogBox(this,"PHOTO",null);
                break;
            case R.id.a2_cardView_submitOwnershipPhoto1:
                //No document id is needed for the ownership proof photo
                savePhotoDetailsDialogBox(this,"OWNER_PROOF1",null);
                break;
            case R.id.a2_cardView_submitOwnershipPhoto2:
                //No document id is needed for the ownership proof photo
                savePhotoDetailsDialogBox(this,"OWNER_PROOF2",null);
                break;

            //                  TAKE PHOTO BUTTON CLICK EVENTS
            case R.id.a2_cardView_takePhoto1://Applicant Photo-1
                //take photo
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    // The intent is built only after a camera feature is found. If no app can
                    // handle it, resolveActivity gives null and the click ends with no message.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Each file is named from the request number plus a fixed label, so every
                        // photo slot of a request gets its own file.
                        File photoFile= Utils.createPhotoFile(newConnection.getRequestNo(),"Applicant_Photo");
                        if (photoFile != null) {
                            String mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(this,photoFile);
                            // The path is stored before the camera starts. With EXTRA_OUTPUT set,
                            // the camera writes the full image to that file, and this slot is how
                            // the result step finds it.
                            photoAddress[1]=mCurrentPhotoPath;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request codes 1 to 5 equal the photoAddress slot filled just above,
                            // which pairs each result with its file.
                            startActivityForResult(takePictureIntent, 1);
                        }else{
                            Toast.makeText(this, "We have not found any Photo path"
                                    + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a2_cardView_takePhoto2://Ownership-Proof Photo-1
                //take photo
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile=Utils.createPhotoFile(newConnection.getRequestNo(),
                                "Ownership_Proof_1");
                        if (photoFile != null) {
                            String mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri photoURI = Utils.getFileUri(this,photoFile);
                            photoAddress[2]=mCurrentPhotoPath;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, 2);
                        }else{
                            Toast.makeText(this, "We have not found any Photo path"
                                    + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            // The second ownership page is only allowed once the first page is set on the model
            // and imageUploaded[2] is true. The null test runs before the Boolean is unboxed, so
            // an unset flag counts as not uploaded instead of throwing.
            case R.id.a2_cardView_takePhoto3://Ownership-Proof Photo-2
                //take photo
                if(newConnection.getOwnershipProofPhoto1()!=null &&
                        newConnection.getOwnershipProofPhoto1().length()!=0 &&
                        newConnection.getImageUploaded()[2]!=null &&
                        newConnection.getImageUploaded()[2]) {
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile= Utils.createPhotoFile(newConnection.getRequestNo(),
                                    "Ownership_Proof_2");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[3]=mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, 3);
                            }else{
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"Upload Ownership Proof First Page","Upload Ownership Proof "+
                            "First Page before proceeding Ownership Last Page.");
                }
                break;

            case R.id.a2_cardView_takePhoto4://Id-Proof
                //IF Id proof is not been selected , alert that Id proof is not been selected
                if(this.spinner_idProof.getSelectedItemPosition()!=0) {
                    //take photo
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile = Utils.createPhotoFile(newConnection.getRequestNo(),
                                    "Id_Proof");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[4] = mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, 4);
                            } else {
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"No Id Proof Selected","Please select the Id proof "+
                            "from the list!");
                }
                break;
            case R.id.a2_cardView_takePhoto5://Address-Proof Photo-1
                //IF Address proof is not been selected , alert that Address proof is not been selected
                if(this.spinner_addressProof.getSelectedItemPosition()!=0) {
                    //take photo
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile= Utils.createPhotoFile(newConnection.
                                    getRequestNo(),"Address_Proof_1");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[5] = mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, 5);
                            } else {
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"No Address Proof Selected","Please select the Address "+
                            "proof from the list!");
                }
                break;
            // Same gate for the second address proof photo, keyed on slot 5 of imageUploaded, the
            // slot of the first address proof photo.
            case R.id.a2_cardView_takePhoto6://Address-Proof Photo-2
                //take photo
                if(newConnection.getAddressProofPhoto1()!=null &&
                    newConnection.getAddressProofPhoto1().length()!=0 &&
                    newConnection.getImageUploaded()[5]!=null &&
                    newConnection.getImageUploaded()[5]) {
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            File photoFile= Utils.createPhotoFile(newConnection.
                                    getRequestNo(),"Address_Proof_2");
                            if (photoFile != null) {
                                String mCurrentPhotoPath = photoFile.getAbsolutePath();
                                Uri photoURI = Utils.getFileUri(this,photoFile);
                                photoAddress[6] = mCurrentPhotoPath;
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                // This photo's path goes to photoAddress[6] but its result comes
                                // back under request code 7, so the result handling must match 7
                                // here, not 6.
                                startActivityForResult(takePictureIntent, 7);
                            } else {
                                Toast.makeText(this, "We have not found any Photo path"
                                        + " for this pic!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.generalAlert(this,"Upload Address Proof 1st Photo","Upload "+
                            "image for Address Proof 1st Photo before this photo.");
                }
                break;
            //                  DELETE PHOTO BUTTON CLICK EVENTS
            case R.id.a2_cardView_deletePhoto1:
                // Delete does nothing unless a photo is held, and an empty string counts as none.
                // Clearing both the field and the model means later checks on the model see the
                // photo as gone.
                if(applicantPhoto!=null && applicantPhoto.length()!=0) {
                    cardView_uploadPhoto1.setVisibility(View.GONE);
                    applicantPhoto=null;
                    newConnection.setApplicantPhoto(null);

                    //LINEAR LAYOUT APPLICANT PHOTO HIDDEN
                    linearLayout_applicantPhoto.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto2:
                // Nulling ownershipProofPhoto1 on the model locks the second ownership page
                // (takePhoto3) again until the first page is retaken.
                if(this.ownershipPhoto1!=null && this.ownershipPhoto1.length()!=0) {
                    cardView_uploadPhoto2.setVisibility(View.GONE);
                    ownershipPhoto1 = null;
                    newConnection.setOwnershipProofPhoto1(null);

                    //LINEAR LAYOUT OWNERSHIP PROOF PHOTO-1 HIDDEN
                    linearLayout_ownershipPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto3:
                if(this.ownershipPhoto2!=null && this.ownershipPhoto2.length()!=0) {
                    cardView_uploadPhoto3.setVisibility(View.GONE);
                    ownershipPhoto2 = null;
                    newConnection.setOwnershipProofPhoto2(null);

                    //LINEAR LAYOUT OWNERSHIP PROOF PHOTO-2 HIDDEN
                    linearLayout_ownershipPhoto2.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto4:
                if(this.idProofPhoto!=null && this.idProofPhoto.length()!=0) {
                    idProofPhoto=null;
                    cardView_uploadPhoto4.setVisibility(View.GONE);
                    newConnection.setIdProofPhoto(null);

                    //LINEAR LAYOUT IdProof Photo HIDDEN
                    linearLayout_idProofPhoto.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto5:
                // Nulling addressProofPhoto1 on the model locks the second address proof photo
                // (takePhoto6) again.
                if(addressProofPhoto1!=null && addressProofPhoto1.length()!=0) {
                    addressProofPhoto1=null;
                    cardView_uploadPhoto5.setVisibility(View.GONE);
                    newConnection.setAddressProofPhoto1(null);

                    //LINEAR LAYOUT AddressProof Photo-1 HIDDEN
                    linearLayout_addressPhoto1.setVisibility(View.GONE);
                }
                break;
            case R.id.a2_cardView_deletePhoto6:
                if(addressProofPhoto2!=null && addressProofPhoto2.length()!=0) {
                    addressProofPhoto2=null;
                    cardView_uploadPhoto6.setVisibility(View.GONE);
                    newConnection.setAddressProofPhoto2(null);

                    //LINEAR LAYOUT AddressProof Photo-2 HIDDEN
                    linearLayout_addressPhoto2.setVisibility(View.GONE);
                }
                break;
            //                  1-PHASE AND 3-PHASE BUTTON CLICK EVENT
            case R.id.a2_textView_1Phase:
                //1-Phase
                newConnection.setPhase("1");
                // The chosen button turns brown with light text and the other returns to grey, so
                // only one phase shows as selected. The model holds the phase as the string "1" or
                // "3".
                textView_phase_1.setBackground(getResources().getDrawable(R.color.brown1));
                textView_phase_1.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_phase_3.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_phase_3.setTextColor(getResources().getColor(R.color.brown1));
                break;
            case R.id.a2_textView_3Phase:
                //3-Phase
                newConnection.setPhase("3");
                textView_phase_3.setBackground(getResources().getDrawable(R.color.brown1));
                textView_phase_3.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_phase_1.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_phase_1.setTextColor(getResources().getColor(R.color.brown1));
                break;
            //                  KW/KVA/HP BUTTON CLICK EVENT
            case R.id.a2_textView_loadUnit_kw:
                //KW
                newConnection.setLoadUnit("KW");
                // Same three-way toggle for load unit. The model holds "KW", "KVA" or "HP", and
                // only the tapped button is drawn brown.
                textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.brown1));
                textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.brown1));

                textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.brown1));
                break;
            case R.id.a2_textView_loadUnit_kva:
                //KVA
                newConnection.setLoadUnit("KVA");
                textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.brown1));
                textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.brown1));

                textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.brown1));
                break;
            case R.id.a2_textView_loadUnit_hp:
                //HP
                newConnection.setLoadUnit("HP");
                textView_loadUnit_hp.setBackground(getResources().getDrawable(R.color.brown1));
                textView_loadUnit_hp.setTextColor(getResources().getColor(R.color.light_yellow_background1));

                textView_loadUnit_kw.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kw.setTextColor(getResources().getColor(R.color.brown1));

                textView_loadUnit_kva.setBackground(getResources().getDrawable(R.color.lightgreybackground));
                textView_loadUnit_kva.setTextColor(getResources().getColor(R.color.brown1));
                break;

        }
    }

    /**
     * The byte array holds encoded image data, despite the parameter name. A null array throws at
     * context.length.
     */
    public void alertDialogShowPhoto(byte [] context)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View mView =View.inflate(this,R.layout.photo_dialog_d1,null);
        builder.setView(mView);
        // The back button and taps outside do not close this dialog.
        builder.setCancelable(false);
        ImageView imageView=(ImageView)mView.findViewById(R.id.d1_imageView_photo);
        // decodeByteArray gives null for empty or undecodable bytes, and the image view is then
        // left blank.
        Bitmap bmp = BitmapFactory.decodeByteArray(context, 0, context.length);
        imageView.setImageBitmap(bmp);
        builder.create();
        builder.show();
    }

    /**
     * Returns the code of the first district whose name matches exactly, case included. It gives
     * null when the list is null or empty, the name is null or empty, or nothing matches, for
     * example the "Select District" entry.
     */
    public String getDistrictCodeByDistrictName(String districtName){
        if(allDistrictList!=null&&allDistrictList.size()!=0){
            if(districtName!=null&&districtName.length()!=0) {
                for (District district : allDistrictList) {
                    if (district.getDistrictName().equals(districtName)) {
                        // Only district codes are trimmed here. Block, panchayat and village codes
                        // are returned as stored.
                        return district.getDistrictCode().trim();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the spinner names with a placeholder at position 0, so spinner position i maps to
     * allDistrictList index i - 1. If allDistrictList is null or empty, the old name list is kept
     * unchanged.
     */
    public void fillDistrictNameList(){
        if(allDistrictList!=null&& allDistrictList.size()!=0) {
            if (districtNameList != null && districtNameList.size() > 0)
                districtNameList.removeAll(districtNameList);
            // A new list object is made, so the existing adapter never sees these names.
            // setDistrictSpinnerAdapter must run after this.
            districtNameList = new ArrayList<>();
            districtNameList.add("Select District");
            for (District model : allDistrictList) {
                districtNameList.add(model.getDistrictName());
            }
        }
    }

    /**
     * Must run after fillDistrictNameList, because it binds whatever list districtNameList holds
     * at this moment. The district spinner uses the textview_20dp layout for its closed view,
     * while block and panchayat use the platform dropdown item.
     */
    public void setDistrictSpinnerAdapter(){
        districtAdapter = new ArrayAdapter<String>(this, R.layout.textview_20dp, districtNameList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_district.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();
    }

    /**
     * Exact, case-sensitive match on block name. It returns the first match, or null on an empty
     * list, an empty name, or the "Select Block" placeholder.
     */
    public String getBlockCodeByBlockName(String blockName){
        if(allBlockList!=null&&allBlockList.size()!=0){
            if(blockName!=null&&blockName.length()!=0) {
                for (Block block : allBlockList) {
                    if (block.getBlockName().equals(blockName)) {
                        return block.getBlockCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same layout as the district list: a placeholder at position 0, then one name per block in
     * list order. Nothing changes when allBlockList is null or empty.
     */
    public void fillBlockNameList(){
        if(allBlockList!=null&& allBlockList.size()!=0) {
            if (blockNameList != null && blockNameList.size() > 0)
                blockNameList.removeAll(blockNameList);
            blockNameList = new ArrayList<>();
            blockNameList.add("Select Block");
            for (Block model : allBlockList) {
                blockNameList.add(model.getBlockName());
            }
        }
    }

    /**
     * Call after fillBlockNameList, since the adapter binds the current blockNameList object.
     */
    public void setBlockSpinnerAdapter(){
        blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                blockNameList);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_block.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();
    }

    /**
     * Exact, case-sensitive match on panchayat name. It returns null when nothing matches,
     * including the placeholder.
     */
    public String getPanchayatCodeByPanchayatName(String panchayatName){
        if(allPanchayatList!=null&&allPanchayatList.size()!=0){
            if(panchayatName!=null&&panchayatName.length()!=0) {
                for (Panchayat panchayat : allPanchayatList) {
                    if (panchayat.getPanchayatName().equals(panchayatName)) {
                        return panchayat.getPanchayatCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * A placeholder at position 0, then the panchayat names in list order. An empty or null source
     * leaves the previous list in place.
     */
    public void fillPanchayatNameList(){
        if(allPanchayatList!=null&& allPanchayatList.size()!=0) {
            if (panchayatNameList != null && panchayatNameList.size() > 0)
                panchayatNameList.removeAll(panchayatNameList);
            panchayatNameList = new ArrayList<>();
            panchayatNameList.add("Select Panchayat");
            for (Panchayat model : allPanchayatList) {
                panchayatNameList.add(model.getPanchayatName());
            }
        }
    }

    /**
     * Call after fillPanchayatNameList, since a later rebuild makes a new list that this adapter
     * does not see.
     */
    public void setPanchayatSpinnerAdapter(){
        panchayatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                panchayatNameList);
        panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panchayat.setAdapter(panchayatAdapter);
        panchayatAdapter.notifyDataSetChanged();
    }

    /**
     * Exact, case-sensitive match on village name. It returns the first match, or null on an empty
     * list, an empty name or no match.
     */
    public String getVillageCodeByVillageName(String villageName){
        if(allVillageList!=null&&allVillageList.size()!=0){
            if(villageName!=null&&villageName.length()!=0) {
                for (Village village : allVillageList) {
                    if (village.getVillageName().equals(villageName)) {
                        return village.getVillageCode();
                    }
                }
            }
        }
        return null;
    }

    /**
     * A placeholder at position 0, then the village names, so position i maps to allVillageList
     * index i - 1. An empty or null source leaves the old list unchanged.
     */
    public void fillVillageNameList(){
        if(allVillageList!=null&& allVillageList.size()!=0) {
            if (villageNameList != null && villageNameList.size() > 0)
                villageNameList.removeAll(villageNameList);
            villageNameList = new ArrayList<>();
            villageNameList.add("Select Village");
            for (Village model : allVillageList) {
                villageNameList.add(model.getVillageName());
            }
        }
    }

}
