package jalbelio.suvidha.org.nsc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a new connection application. It holds the location spinners (district to village,
 * and division to section) and six document photos. Each photo is kept as a Base64 JPEG string.
 */
public class NewConnectionEntryForm_a2 extends AppCompatActivity implements View.OnClickListener
{
    Spinner spinner_district, spinner_block, spinner_panchayat, spinner_village;
    Spinner spinner_division, spinner_subDivision, spinner_section;

    LinearLayout linearLayout_addressPhoto1, linearLayout_addressPhoto2, linearLayout_applicantPhoto, linearLayout_ownershipPhoto1, linearLayout_ownershipPhoto2, linearLayout_idProofPhoto;
    ArrayAdapter<String> districtAdapter, blockAdapter, panchayatAdapter, villageAdapter;
    ArrayAdapter<String> divisionAdapter, subDivisionAdapter, sectionAdapter;

    /**
     * Full lists behind the division, subdivision and section spinners. The name-to-code lookups
     * search these, so they must be loaded before a lookup can return a code.
     */
    List<Division> allDivisionList= null;
    List<SubDivision> allSubDivisionList= null;
    List<Section> allSectionList= null;

    /**
     * Each name list starts with a "Select ..." placeholder at index 0. Real entries therefore
     * begin at position 1.
     */
    List<String> districtNameList = null, blockNameList = null, panchayatNameList = null, villageNameList = null;
    List<String> divisionNameList = null, subDivisionNameList = null, sectionNameList = null;


    String applicantPhoto=null, ownershipPhoto1=null, ownershipPhoto2=null, idProofPhoto=null;
    String addressProofPhoto1=null, addressProofPhoto2=null;

    private static final int CONSUMER_CAMERA_REQUEST = 1;
    private static final int OWNER_CAMERA_REQUEST = 2;
    private static final int OWNER_CAMERA_REQUEST2 = 3;
    private static final int ID_PROOF_CAMERA_REQUEST = 4;
    private static final int ADDRESS_PROOF_CAMERA_REQUEST1 = 5;
    /**
     * The request code is 7 but the file path is read from photoAddress[6]. Request codes are
     * matched branch by branch and are not used as array indexes. Code 6 is not handled here.
     */
    private static final int ADDRESS_PROOF_CAMERA_REQUEST2 = 7;

    /**
     * File paths of the captured photos. Slots 1 to 6 are read in onActivityResult and slot 0 is
     * not read here. With a length of 7, index 7 would be out of range.
     */
    String[] photoAddress = new String[7];

    CardView cardView_uploadPhoto1, cardView_uploadPhoto2, cardView_uploadPhoto3, cardView_uploadPhoto4, cardView_uploadPhoto5, cardView_uploadPhoto6;


    /**
     * Binds villageNameList as it stands. The list must be non-null, so fill it or call
     * resetVillageSpinner first.
     */
    public void setVillageSpinnerAdapter() {
        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, villageNameList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_village.setAdapter(villageAdapter);
        villageAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the code of the first division whose name equals the argument, so with duplicate
     * names the earlier entry wins. Returns null for a null or empty name, for an empty or
     * unloaded list, and when nothing matches.
     */
    public String getDivisionCodeByDivisionName(String divisionName){

        if(allDivisionList==null || allDivisionList.size()==0 || divisionName==null || divisionName.length()==0 ){
            return null;
        }

        for(Division division: allDivisionList){
            // The placeholder "Select Division" matches only if a division really has that name.
            // Otherwise the placeholder yields null.
            if(division.getDivisionName().equals(divisionName)){
                return division.getDivisionCode();
            }
        }
        return null;
    }


    /**
     * Rebuilds the division names from allDivisionList. If that list is null or empty, it returns
     * early and leaves the previous names in place.
     */
    public void fillDivisionNameList() {

        if(allDivisionList==null || allDivisionList.size()==0){
            return;
        }

        // Removing all elements of a list from itself empties it. An adapter still bound to the
        // old list then shows nothing, so setDivisionSpinnerAdapter must follow to bind the new
        // list.
        if(divisionNameList!=null && divisionNameList.size()>0){
            divisionNameList.removeAll(divisionNameList);
        }
        divisionNameList = new ArrayList<>();
        // Keeps the placeholder at position 0, so spinner position p is allDivisionList entry p -
        // 1.
        divisionNameList.add("Select Division");
        for(Division division: allDivisionList){
            divisionNameList.add(division.getDivisionName());
        }
    }

    /**
     * Must run after fillDivisionNameList or resetDivisionSpinner, because the adapter keeps a
     * reference to the list that exists at this moment.
     */
    public void setDivisionSpinnerAdapter() {
        divisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, divisionNameList);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();
    }

    /**
     * Same rules as the division lookup: first match wins, and null is returned for empty input,
     * an empty list or no match.
     */
    public String getSubDivisionCodeBySubDivisionName(String subDivisionName){

        if(allSubDivisionList==null || allSubDivisionList.size()==0 || subDivisionName==null || subDivisionName.length()==0 ){
            return null;
        }

        for(SubDivision division: allSubDivisionList){
            if(division.getSubDivisionName().equals(subDivisionName)){
                return division.getSubDivisionCode();
            }
        }
        return null;
    }


    /**
     * Same as fillDivisionNameList. Source list empty means no change, and the placeholder goes at
     * index 0.
     */
    public void fillSubDivisionNameList() {

        if(allSubDivisionList==null || allSubDivisionList.size()==0){
            return;
        }

        if(subDivisionNameList!=null && subDivisionNameList.size()>0){
            subDivisionNameList.removeAll(subDivisionNameList);
        }
        subDivisionNameList = new ArrayList<>();
        subDivisionNameList.add("Select SubDivision");
        for(SubDivision division: allSubDivisionList){
            subDivisionNameList.add(division.getSubDivisionName());
        }
    }

    public void setSubDivisionSpinnerAdapter() {
        subDivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
        subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subDivision.setAdapter(subDivisionAdapter);
        subDivisionAdapter.notifyDataSetChanged();
    }

    /**
     * First section with an equal name wins. Null is returned for empty input, an unloaded list or
     * no match.
     */
    public String getSectionCodeBySectionName(String sectionName){

        if(allSectionList==null || allSectionList.size()==0 || sectionName==null || sectionName.length()==0 ){
            return null;
        }

        for(Section section: allSectionList){
            if(section.getSectionName().equals(sectionName)){
                return section.getSectionCode();
            }
        }
        return null;
    }


    /**
     * Same as the other fill methods. Nothing changes when allSectionList is null or empty.
     */
    public void fillSectionNameList() {

        if(allSectionList==null || allSectionList.size()==0){
            return;
        }

        if(sectionNameList!=null && sectionNameList.size()>0){
            sectionNameList.removeAll(sectionNameList);
        }
        sectionNameList = new ArrayList<>();
        sectionNameList.add("Select Section");
        for(Section section: allSectionList){
            sectionNameList.add(section.getSectionName());
        }
    }

    public void setSectionSpinnerAdapter() {
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_section.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
    }



    /**
     * Resets the whole form's location state. District cascades to block, panchayat and village,
     * and then the division chain is reset as well.
     */
    public void resetDistrictSpinner() {

        if(districtNameList!=null && districtNameList.size()>0){
            districtNameList.removeAll(districtNameList);
        }

        districtNameList = new ArrayList<>();
        districtNameList.add("Select District");
        districtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, districtNameList);
        districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_district.setAdapter(districtAdapter);
        districtAdapter.notifyDataSetChanged();

        // setting other two to their defaults state also

        resetBlockSpinner();

        // Division goes down to subdivision and section. This chain is separate from the district
        // chain.
        resetDivisionSpinner();
    }

    /**
     * Clears block and every level below it, so no panchayat or village from an earlier block
     * stays selectable.
     */
    public void resetBlockSpinner() {

        if(blockNameList!=null && blockNameList.size()>0){
            blockNameList.removeAll(blockNameList);
        }

        blockNameList = new ArrayList<>();
        blockNameList.add("Select Block");
        blockAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, blockNameList);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_block.setAdapter(blockAdapter);
        blockAdapter.notifyDataSetChanged();

        resetPanchayatSpinner();
    }

    public void resetPanchayatSpinner() {

        if(panchayatNameList!=null && panchayatNameList.size()>0){
            panchayatNameList.removeAll(panchayatNameList);
        }

        panchayatNameList = new ArrayList<>();
        panchayatNameList.add("Select Panchayat");
        panchayatAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, panchayatNameList);
        panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_panchayat.setAdapter(panchayatAdapter);
        panchayatAdapter.notifyDataSetChanged();

        resetVillageSpinner();
    }

    public void resetVillageSpinner() {

        if(villageNameList!=null && villageNameList.size()>0){
            villageNameList.removeAll(villageNameList);
        }

        villageNameList = new ArrayList<>();
        villageNameList.add("Select Village");
        villageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, villageNameList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_village.setAdapter(villageAdapter);
        villageAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves only the placeholder and cascades to subdivision and then section.
     */
    public void resetDivisionSpinner() {

        if(divisionNameList!=null && divisionNameList.size()>0){
            divisionNameList.removeAll(divisionNameList);
        }

        divisionNameList = new ArrayList<>();
        divisionNameList.add("Select Division");
        divisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, divisionNameList);
        divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_division.setAdapter(divisionAdapter);
        divisionAdapter.notifyDataSetChanged();

        resetSubDivisionSpinner();
    }

    public void resetSubDivisionSpinner() {

        if(subDivisionNameList!=null && subDivisionNameList.size()>0){
            subDivisionNameList.removeAll(subDivisionNameList);
        }

        subDivisionNameList = new ArrayList<>();
        subDivisionNameList.add("Select SubDivision");
        subDivisionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
        subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subDivision.setAdapter(subDivisionAdapter);
        subDivisionAdapter.notifyDataSetChanged();

        resetSectionSpinner();

    }

    public void resetSectionSpinner() {

        if(sectionNameList!=null && sectionNameList.size()>0){
            sectionNameList.removeAll(sectionNameList);
        }

        sectionNameList = new ArrayList<>();
        sectionNameList.add("Select Section");
        sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_section.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();

    }



    /**
     * Handles the six camera results. Each branch reads its own photoAddress slot, decodes a
     * downscaled bitmap, shows it as a preview and stores a Base64 JPEG in its field.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == CONSUMER_CAMERA_REQUEST) {
            // Any result other than RESULT_OK changes nothing, so a photo taken earlier for this
            // slot is kept.
            if (resultCode == RESULT_OK) {
                try {

                    // The preview is made visible before decoding. If decoding fails, it stays
                    // visible with its previous background.
                    linearLayout_applicantPhoto.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only pass: only outWidth and outHeight are filled, no pixels are
                    // allocated, and the returned bitmap is null.
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[1], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    // The decoder shrinks each side by this factor. For example, a 4000x3000 photo
                    // with a factor of 4 becomes 1000x750. The target passed here is 1024 by 768.
                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    // Must be reset to false, or the second decode would again return only bounds.
                    options.inJustDecodeBounds = false;
                    Bitmap bm1 = BitmapFactory.decodeFile(photoAddress[1], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes the downscaled bitmap at quality 90, so the stored string comes
                    // from the reduced image and not the original file.
                    bm1.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    // A fixed 300 by 300 in pixels, not dp, so the preview's physical size varies
                    // with screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_applicantPhoto.setLayoutParams(params);
                    linearLayout_applicantPhoto.setBackground(new BitmapDrawable(bm1));
                    // Base64.DEFAULT inserts line breaks into the output, and whatever consumes
                    // applicantPhoto receives them.
                    applicantPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    // The upload card appears only when every step above has succeeded.
                    cardView_uploadPhoto1.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    // Any failure is swallowed here. applicantPhoto keeps its previous value and
                    // the card stays as it was.
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == OWNER_CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_ownershipPhoto1.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The first owner photo comes from slot 2.
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[2], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm2 = BitmapFactory.decodeFile(photoAddress[2], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm2.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_ownershipPhoto1.setLayoutParams(params);
                    linearLayout_ownershipPhoto1.setBackground(new BitmapDrawable(bm2));
                    // Stored as Base64 JPEG with line breaks, the same as the applicant photo.
                    ownershipPhoto1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto2.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == OWNER_CAMERA_REQUEST2) {
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_ownershipPhoto2.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The second owner photo comes from slot 3.
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[3], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm3 = BitmapFactory.decodeFile(photoAddress[3], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm3.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_ownershipPhoto2.setLayoutParams(params);
                    linearLayout_ownershipPhoto2.setBackground(new BitmapDrawable(bm3));
                    ownershipPhoto2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto3.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (requestCode == ID_PROOF_CAMERA_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {

                    linearLayout_idProofPhoto.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The ID proof comes from slot 4.
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[4], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm4 = BitmapFactory.decodeFile(photoAddress[4], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm4.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_idProofPhoto.setLayoutParams(params);
                    linearLayout_idProofPhoto.setBackground(new BitmapDrawable(bm4));
                    idProofPhoto = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto4.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        else if (requestCode == ADDRESS_PROOF_CAMERA_REQUEST1) {
            if (resultCode == RESULT_OK) {

                try {

                    linearLayout_addressPhoto1.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The first address proof comes from slot 5.
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[5], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bm5 = BitmapFactory.decodeFile(photoAddress[5], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm5.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_addressPhoto1.setLayoutParams(params);
                    linearLayout_addressPhoto1.setBackground(new BitmapDrawable(bm5));
                    addressProofPhoto1 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto5.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
        else if (requestCode == ADDRESS_PROOF_CAMERA_REQUEST2) {
            if (resultCode == RESULT_OK) {

                try {

                    linearLayout_addressPhoto2.setVisibility(View.VISIBLE);

                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    int height = displaymetrics.heightPixels;
                    int width = displaymetrics.widthPixels;
                    float scaleFactor = displaymetrics.density;
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress[6], options);
                    int imageWidth = options.outWidth;
                    int imageHeight = options.outHeight;

                    options.inSampleSize = Utils.calculateInSampleSize(options, 1024, 768);
                    Log.v("NewConnection", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    // The second address proof comes from slot 6, although its request code is 7.
                    Bitmap bm6 = BitmapFactory.decodeFile(photoAddress[6], options);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm6.compress(Bitmap.CompressFormat.JPEG, 90, stream);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    linearLayout_addressPhoto2.setLayoutParams(params);
                    linearLayout_addressPhoto2.setBackground(new BitmapDrawable(bm6));
                    addressProofPhoto2 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

                    cardView_uploadPhoto6.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                    // On failure addressProofPhoto2 is not updated and cardView_uploadPhoto6 is
                    // not shown.
                    ex.printStackTrace();
                }
            }

        }
    }

}
