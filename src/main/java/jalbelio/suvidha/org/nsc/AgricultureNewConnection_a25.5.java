package jalbelio.suvidha.org.nsc;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * This activity drives seven cascading area spinners. District leads to Block, then Panchayat,
 * then Village, and also to Division, then SubDivision, then Section. Each spinner's entries and
 * codes come from the matching record list.
 */
public class AgricultureNewConnection_a25 extends AppCompatActivity implements View.OnClickListener {

    //declaration of all widget
    Spinner spinner_selectDistrict,spinner_selectBlock,spinner_selectPanchayat, spinner_selectVillage,
            spinner_selectDivision,spinner_selectSubDivision,spinner_selectSection;


    ArrayAdapter<String> districtAdapter, blockAdapter, panchayatAdapter, villageAdapter,
            divisionAdapter,subDivisionAdapter,sectionAdapter;

    /**
     * These lists hold the full records behind each spinner. They stay null until filled, and
     * every lookup above treats null and empty the same way.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList=null;
    List<Division> allDivisionList=null;
    List<SubDivision> allSubDivisionList=null;
    List<Section> allSectionList=null;
    List<String> districtNameList = null;
    List<String> blockNameList = null;
    List<String> panchayatNameList = null;
    List<String> villageNameList = null;
    List<String> divisionNameList=null;
    List<String> subDivisionNameList=null;
    List<String> sectionNameList=null;

    /**
     * These start at -1 before any selection. resetAreaSpinners sets them to 0.
     */
    int previousDistrictSelectedPosition = -1;
    int previousBlockSelectedPosition = -1;
    int previousPanchayatSelectedPosition = -1;
    int previousVillageSelectedPosition = -1;
    int previousDivisionSelectedPosition=-1;
    int previousSubDivisionSelectedPosition=-1;
    int previousSectionSelectedPosition=-1;

    /**
     * Finds the code whose name exactly matches the spinner text, using case-sensitive equals.
     * Returns null when the list is null or empty, when the text is null or empty, when no name
     * matches, or when areaType is not one of the seven upper-case keys. When names repeat, the
     * first match in list order wins.
     */
    public  String getCodeByNameForAreas(String areaWordOnSpinner,String areaType){
        switch (areaType){
            case "DISTRICT":
                if (allDistrictList != null && allDistrictList.size()!=0 && areaWordOnSpinner != null && areaWordOnSpinner.length()!=0){
                    for (District district : allDistrictList){
                        if (district.getDistrictName().equals(areaWordOnSpinner)){
                            // Only the district code is trimmed. The other area codes are returned
                            // exactly as stored.
                            return district.getDistrictCode().trim();
                        }
                    }
                }else {
                    return null;
                }
                // Reached when nothing matched, so control falls to the final return null.
                break;
            case "BLOCK":
                if (allBlockList != null && allBlockList.size()!=0 && areaWordOnSpinner != null && areaWordOnSpinner.length()!=0 ){
                    for (Block block : allBlockList){
                        if (block.getBlockName().equals(areaWordOnSpinner)){
                            return block.getBlockCode();
                        }
                    }
                }else {
                    return null;
                }
                break;

            case "PANCHAYAT":
                if (allPanchayatList != null && allPanchayatList.size()!=0 && areaWordOnSpinner != null && areaWordOnSpinner.length()!=0 ){
                    for (Panchayat panchayat : allPanchayatList){
                        if (panchayat.getPanchayatName().equals(areaWordOnSpinner)){
                            return panchayat.getPanchayatCode();
                        }
                    }
                }else {
                    return null;
                }
                break;

            case "VILLAGE":
                if (allVillageList != null && allVillageList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (Village village : allVillageList){
                        if (village.getVillageName().equals(areaWordOnSpinner)){
                            return village.getVillageCode();
                        }
                    }
                }else {
                    return null;
                }
                break;
            case "DIVISION":
                if (allDivisionList != null && allDivisionList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (Division division : allDivisionList){
                        if (division.getDivisionName().equals(areaWordOnSpinner)){
                            return division.getDivisionCode();
                        }
                    }
                }else {
                    return null;
                }
                break;

            case "SUBDIVISION":
                if (allSubDivisionList != null && allSubDivisionList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (SubDivision subDivision : allSubDivisionList){
                        if (subDivision.getSubDivisionName().equals(areaWordOnSpinner)){
                            return subDivision.getSubDivisionCode();
                        }
                    }
                }else {
                    return null;
                }
                break;
            case "SECTION":
                if (allSectionList != null && allSectionList.size()!=0 && areaWordOnSpinner != null &&  areaWordOnSpinner.length()!=0 ){
                    for (Section section : allSectionList){
                        if (section.getSectionName().equals(areaWordOnSpinner)){
                            return section.getSectionCode();
                        }
                    }
                }else {
                    return null;
                }
        }
        return null;
    }

    /**
     * Rebuilds the name list for one area type from its matching all*List, with a "Select ..."
     * placeholder first. areaType must be one of DISTRICT, BLOCK, PANCHAYAT, VILLAGE, DIVISION,
     * SUBDIVISION or SECTION; any other value does nothing. This only fills the list.
     * setAreaSpinnerAdapter must be called afterwards to show it.
     */
    public void fillAreaNameList(String areaType){
        switch (areaType){
            //Code to add values to the lists
            case "DISTRICT":
                // With a null or empty source list the district names are left as they were, so
                // the spinner keeps showing the previous entries.
                if (allDistrictList != null && allDistrictList.size() != 0){
                    if (districtNameList!=null && districtNameList.size()>0) {
                        // removeAll on the list itself empties the old instance before it is
                        // replaced. Any adapter still bound to that old list will show no rows
                        // until a new adapter is set.
                        districtNameList.removeAll(districtNameList);
                    }
                    districtNameList = new ArrayList<>();
                    // The placeholder sits at index 0, so spinner position p maps to
                    // allDistrictList.get(p - 1). For example, position 3 is the third district,
                    // at index 2. The same offset holds for every area type below.
                    districtNameList.add("Select District");
                    for (District district : allDistrictList){
                        districtNameList.add(district.getDistrictName());
                    }
                }
                break;

            case "BLOCK":

                if (allBlockList != null && allBlockList.size() != 0) {
                    if (blockNameList!=null && blockNameList.size()>0) {
                        blockNameList.removeAll(blockNameList);
                    }
                    blockNameList = new ArrayList<>();
                    blockNameList.add("Select Block");

                    for (Block block : allBlockList){
                        blockNameList.add(block.getBlockName());
                    }
                }else {
                    return;
                }
                break;

            case "PANCHAYAT":

                if (allPanchayatList == null || allPanchayatList.size() == 0){
                    return;
                }

                if (panchayatNameList!=null && panchayatNameList.size()>0){
                    panchayatNameList.removeAll(panchayatNameList);
                }
                panchayatNameList = new ArrayList<>();
                panchayatNameList.add("Select Panchayat");
                for (Panchayat panchayat : allPanchayatList){
                    panchayatNameList.add(panchayat.getPanchayatName());
                }
                break;

            case "VILLAGE":

                if (allVillageList == null || allVillageList.size() == 0){
                    return;
                }

                if (villageNameList!=null && villageNameList.size()>0){
                    villageNameList.removeAll(villageNameList);
                }
                villageNameList = new ArrayList<>();
                villageNameList.add("Select Village/Ward");
                for (Village village : allVillageList){
                    villageNameList.add(village.getVillageName());
                }
                break;

            case "DIVISION":
                if (allDivisionList!=null && allDivisionList.size()!=0){
                    if (divisionNameList!=null && divisionNameList.size()>0){
                        divisionNameList.removeAll(divisionNameList);
                    }
                    divisionNameList=new ArrayList<>();
                    divisionNameList.add("Select Division");

                    for (Division division:allDivisionList){
                        divisionNameList.add(division.getDivisionName());
                    }
                }else {
                    return;
                }
                break;

            case "SUBDIVISION":
                if (allSubDivisionList!=null && allSubDivisionList.size()!=0){
                    if (subDivisionNameList!=null && subDivisionNameList.size()>0){
                        subDivisionNameList.removeAll(subDivisionNameList);
                    }
                    subDivisionNameList=new ArrayList<>();
                    subDivisionNameList.add("Select SubDivision");

                    for (SubDivision subDivision: allSubDivisionList){
                        subDivisionNameList.add(subDivision.getSubDivisionName());
                    }
                }else {
                    return;
                }
                break;

            case "SECTION":
                if (allSectionList!=null && allSectionList.size()!=0){
                    if (sectionNameList!=null && sectionNameList.size()>0){
                        sectionNameList.removeAll(sectionNameList);
                    }
                    sectionNameList=new ArrayList<>();
                    sectionNameList.add("Select Section");

                    for (Section section:allSectionList){
                        sectionNameList.add(section.getSectionName());
                    }
                }else {
                    return;
                }
        }

    }

    /**
     * Binds a new adapter over the current name list for one area type. The list must already be
     * built by fillAreaNameList or resetAreaSpinners, because the adapter is created over whatever
     * that field holds.
     */
    public void setAreaSpinnerAdapter(String areaType){
        switch (areaType){
            case "DISTRICT":
                // The district spinner uses R.layout.textview_20dp for its closed view. Every
                // other spinner uses the platform dropdown item layout for both views.
                districtAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this, R.layout.textview_20dp,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                break;

            case "BLOCK":
                blockAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, blockNameList);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
                break;

            case "PANCHAYAT":
                panchayatAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged();
                break;

            case "VILLAGE":
                villageAdapter = new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged();
                break;

            case "DIVISION":
                divisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged();
                break;

            case "SUBDIVISION":
                subDivisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged();
                break;

            case "SECTION":
                sectionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item, sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Clears one spinner to only its placeholder, then recursively clears every spinner that
     * depends on it, so no child keeps entries from a stale parent. VILLAGE and SECTION are the
     * leaves and end the recursion.
     */
    public void resetAreaSpinners(String areaType){
        switch (areaType){
            case  "DISTRICT":
                if (districtNameList!=null && districtNameList.size()>0){
                    districtNameList.removeAll(districtNameList);
                }
                districtNameList=new ArrayList<>();
                districtNameList.add("Select District");
                districtAdapter= new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                // Reset stores 0, the placeholder position, not the initial -1. Code comparing
                // against the previous position can therefore tell "never selected" from "reset to
                // placeholder".
                previousDistrictSelectedPosition=0;

                // Resetting a district clears both chains under it: Block, then Panchayat, then
                // Village, and also Division, then SubDivision, then Section.
                resetAreaSpinners("BLOCK");
                resetAreaSpinners("DIVISION");
                break;


            case "BLOCK":
                if (blockNameList!=null && blockNameList.size()>0){
                    blockNameList.removeAll(blockNameList);
                }
                blockNameList=new ArrayList<>();
                blockNameList.add("Select Block");
                blockAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,blockNameList );
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
                previousBlockSelectedPosition=0;

                resetAreaSpinners("PANCHAYAT");
                break;

            case "PANCHAYAT":
                if (panchayatNameList!=null && panchayatNameList.size()>0){
                    panchayatNameList.removeAll(panchayatNameList);
                }
                panchayatNameList=new ArrayList<>();
                panchayatNameList.add("Select Panchayat");
                panchayatAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged();
                previousPanchayatSelectedPosition=0;

                resetAreaSpinners("VILLAGE");
                break;

            case "VILLAGE":
                if (villageNameList!=null && villageNameList.size()>0){
                    villageNameList.removeAll(villageNameList);
                }
                villageNameList=new ArrayList<>();
                villageNameList.add("Select Village/Ward");
                villageAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged();
                previousVillageSelectedPosition=0;
                break;

            case "DIVISION":
                if (divisionNameList!=null && divisionNameList.size()>0){
                    divisionNameList.removeAll(divisionNameList);
                }
                divisionNameList=new ArrayList<>();
                divisionNameList.add("Select Division");
                divisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged();

                resetAreaSpinners("SUBDIVISION");
                // Unlike the other cases, the position is stored only after the child chain has
                // been reset.
                previousDivisionSelectedPosition=0;
                break;

            case "SUBDIVISION":
                if (subDivisionNameList!=null && subDivisionNameList.size()>0){
                    subDivisionNameList.removeAll(subDivisionNameList);
                }
                subDivisionNameList=new ArrayList<>();
                subDivisionNameList.add("Select SubDivision");
                subDivisionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged();
                previousSubDivisionSelectedPosition=0;

                try {
                    resetAreaSpinners("SECTION");
                }catch (Throwable e){
                    throw e;
                }
                break;

            case "SECTION":
                if(sectionNameList!=null && sectionNameList.size()>0){
                    sectionNameList.removeAll(sectionNameList);
                }
                sectionNameList=new ArrayList<>();
                sectionNameList.add("Select Section");
                sectionAdapter=new ArrayAdapter<>(AgricultureNewConnection_a25.this,
                        android.R.layout.simple_spinner_dropdown_item,sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged();
                previousSectionSelectedPosition=0;
        }
    }

    /**
     * Accepts either a JSON array of objects or a single object, and hands each object to
     * populateAreas. Null input and any other JSON value, such as a bare string or number, are
     * ignored.
     */
    public void getGetDistrictBlockPanchayatBySection(String object){

        if (object == null){
            return;
        }
        try {
            // nextValue is used only to learn the top-level type. The string is then parsed again
            // as that type.
            Object obj = new JSONTokener(object).nextValue();
            if (obj instanceof JSONArray){
                JSONArray jsonArray = new JSONArray(object);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // If an element fails, for example because it is not an object, the loop stops
                    // there. Elements already passed to populateAreas stay applied.
                    populateAreas(jsonArray.getJSONObject(i));
                }
            }else if (obj instanceof JSONObject){
                JSONObject jsonObject = new JSONObject(object);
                populateAreas(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
