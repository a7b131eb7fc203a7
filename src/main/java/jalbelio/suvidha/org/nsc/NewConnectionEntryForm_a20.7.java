package jalbelio.suvidha.org.nsc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import jalbelio.suvidha.org.R;
import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Tariff;
import jalbelio.suvidha.org.data.Village;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity Class, that helps to entry of new Connection.
 */
public class NewConnectionEntryForm_a20 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Full records that back each spinner. They are kept index-aligned with the matching name list
     * below, which has one extra leading placeholder.
     */
    List<District> allDistrictList = null;
    List<Block> allBlockList = null;
    List<Panchayat> allPanchayatList = null;
    List<Village> allVillageList = null;
    List<Division> allDivisionList = null;
    List<SubDivision> allSubDivisionList = null;
    List<Section> allSectionList = null;

    List<String> districtNameList = null;
    List<String> blockNameList = null;
    List<String> panchayatNameList = null;
    List<String> villageNameList = null;
    List<String> divisionNameList = null;
    List<String> subDivisionNameList = null;
    List<String> sectionNameList = null;

    Spinner spinner_selectDistrict,spinner_selectBlock,spinner_selectPanchayat,spinner_selectVillage,spinner_selectDivision,spinner_selectSubDivision,spinner_selectSection;

    ArrayAdapter<String> districtAdapter,blockAdapter,panchayatAdapter,villageAdapter,divisionAdapter,subDivisionAdapter,sectionAdapter;
    NewConnectionApplicant newConnection = null;

    /**
     * A value of -1 means no position has been recorded yet. A reset sets the level to 0, the
     * placeholder entry.
     */
    int previousDistrictSelectedPosition = -1,previousBlockSelectedPosition = -1,previousPanchayatSelectedPosition = -1,previousVillageSelectedPosition = -1,previousDivisionSelectedPosition = -1,previousSubDivisionSelectedPosition = -1,previousSectionSelectedPosition = -1;


    public void fillAreaNameList(String areaType)
    {
        switch (areaType)
        {
            case "DISTRICT":
                // When the source list is null or empty, the name list is not rebuilt and keeps
                // whatever it held before. A null areaType makes the String switch throw a
                // NullPointerException, and an unknown value changes nothing.
                if (null != allDistrictList && allDistrictList.size() != 0)
                {
                    // This clears the old list object, which an adapter built earlier may still be
                    // backed by, before a fresh list replaces the field.
                    if (null != districtNameList && districtNameList.size() > 0){districtNameList.removeAll(districtNameList);}
                    districtNameList = new ArrayList<>();
                    districtNameList.add("Select District");
                    // Each name is appended in source order after the placeholder, so spinner
                    // position p maps to allDistrictList.get(p - 1). For example, 3 districts give
                    // 4 entries, and position 2 is the second district. The same offset of one
                    // holds for every area type below.
                    for (District d : allDistrictList)
                    {
                        districtNameList.add(d.getDistrictName());
                    }
                }
                break;
            case "BLOCK":
                if (null != allBlockList && allBlockList.size() != 0)
                {
                    if (null != blockNameList && blockNameList.size() > 0){blockNameList.removeAll(blockNameList);}
                    blockNameList = new ArrayList<>();
                    blockNameList.add("Select Block");
                    for (Block b : allBlockList)
                    {
                        blockNameList.add(b.getBlockName());
                    }
                }
                break;
            case "PANCHAYAT":
                if (null != allPanchayatList && allPanchayatList.size() != 0)
                {
                    if (null != panchayatNameList && panchayatNameList.size() > 0){panchayatNameList.removeAll(panchayatNameList);}
                    panchayatNameList = new ArrayList<>();
                    panchayatNameList.add("Select Panchayat");
                    for (Panchayat p : allPanchayatList)
                    {
                        panchayatNameList.add(p.getPanchayatName());
                    }
                }
                break;
            case "VILLAGE":
                if (null != allVillageList && allVillageList.size() != 0)
                {
                    if (null != villageNameList && villageNameList.size() > 0){villageNameList.removeAll(villageNameList);}
                    villageNameList = new ArrayList<>();
                    villageNameList.add("Select Village/Ward");
                    for (Village v : allVillageList)
                    {
                        villageNameList.add(v.getVillageName());
                    }
                }
                break;
            case "DIVISION":
                if (null != allDivisionList && allDivisionList.size() != 0)
                {
                    if (null != divisionNameList && divisionNameList.size() > 0){divisionNameList.removeAll(divisionNameList);}
                    divisionNameList = new ArrayList<>();
                    divisionNameList.add("Select Division");
                    for (Division v : allDivisionList)
                    {
                        divisionNameList.add(v.getDivisionName());
                    }
                }
                break;
            case "SUBDIVISION":
                if (null != allSubDivisionList && allSubDivisionList.size() != 0)
                {
                    if (null != subDivisionNameList && subDivisionNameList.size() > 0){subDivisionNameList.removeAll(subDivisionNameList);}
                    subDivisionNameList = new ArrayList<>();
                    subDivisionNameList.add("Select SubDivision");
                    for (SubDivision v : allSubDivisionList)
                    {
                        subDivisionNameList.add(v.getSubDivisionName());
                    }
                }
                break;
            case "SECTION":
                if (null != allSectionList && allSectionList.size() != 0)
                {
                    if (null != sectionNameList && sectionNameList.size() > 0){sectionNameList.removeAll(sectionNameList);}
                    sectionNameList = new ArrayList<>();
                    sectionNameList.add("Select Section");
                    for (Section v : allSectionList)
                    {
                        sectionNameList.add(v.getSectionName());
                    }
                }
                break;
        }
    }


    /**
     * Call this after fillAreaNameList for the same type, so the new adapter wraps the rebuilt
     * list and not the previous one.
     */
    public void setAreaSpinnerAdapter(String areaType)
    {
        switch (areaType)
        {
            case "DISTRICT":
                // Only the district spinner uses the custom textview_20dp layout for its closed
                // view. The other spinners use the platform drop-down item layout for both views.
                districtAdapter = new ArrayAdapter<>(this,R.layout.textview_20dp,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged(); break;
            case "BLOCK":
                blockAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,blockNameList);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged(); break;
            case "PANCHAYAT":
                panchayatAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged(); break;
            case "VILLAGE":
                villageAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged(); break;
            case "DIVISION":
                divisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged(); break;
            case "SUBDIVISION":
                subDivisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged(); break;
            case "SECTION":
                sectionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged(); break;
        }
    }


    /**
     * Resetting cascades down two chains from the district: Block, then Panchayat, then Village;
     * and Division, then SubDivision, then Section. Each reset leaves only the placeholder and
     * records position 0.
     */
    public void resetAreaSpinners(String areaType)
    {
        switch (areaType)
        {
            case "DISTRICT":
                if (null != districtNameList && districtNameList.size() > 0){districtNameList.removeAll(districtNameList);}
                districtNameList = new ArrayList<>();
                districtNameList.add("Select District");
                districtAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,districtNameList);
                districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDistrict.setAdapter(districtAdapter);
                districtAdapter.notifyDataSetChanged();
                previousDistrictSelectedPosition = 0;
                // Both dependent chains must be cleared here, because neither Block nor Division
                // resets the other.
                resetAreaSpinners("BLOCK");
                resetAreaSpinners("DIVISION");
                break;
            case "BLOCK":
                if (null != blockNameList && blockNameList.size() > 0){blockNameList.removeAll(blockNameList);}
                blockNameList = new ArrayList<>();
                blockNameList.add("Select Block");
                blockAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,blockNameList);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectBlock.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
                previousBlockSelectedPosition = 0;
                resetAreaSpinners("PANCHAYAT");
                break;
            case "PANCHAYAT":
                if (null != panchayatNameList && panchayatNameList.size() > 0){panchayatNameList.removeAll(panchayatNameList);}
                panchayatNameList = new ArrayList<>();
                panchayatNameList.add("Select Panchayat");
                panchayatAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,panchayatNameList);
                panchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectPanchayat.setAdapter(panchayatAdapter);
                panchayatAdapter.notifyDataSetChanged();
                previousPanchayatSelectedPosition = 0;
                resetAreaSpinners("VILLAGE");
                break;
            case "VILLAGE":
                if (null != villageNameList && villageNameList.size() > 0){villageNameList.removeAll(villageNameList);}
                villageNameList = new ArrayList<>();
                villageNameList.add("Select Village/Ward");
                villageAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,villageNameList);
                villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectVillage.setAdapter(villageAdapter);
                villageAdapter.notifyDataSetChanged();
                previousVillageSelectedPosition = 0;
                break;
            case "DIVISION":
                if (null != divisionNameList && divisionNameList.size() > 0){divisionNameList.removeAll(divisionNameList);}
                divisionNameList = new ArrayList<>();
                divisionNameList.add("Select Division");
                divisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,divisionNameList);
                divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectDivision.setAdapter(divisionAdapter);
                divisionAdapter.notifyDataSetChanged();
                resetAreaSpinners("SUBDIVISION");
                // This runs after the SubDivision cascade. The order has no effect, because each
                // level writes only its own position field.
                previousDivisionSelectedPosition = 0;
                break;
            case "SUBDIVISION":
                if (null != subDivisionNameList && subDivisionNameList.size() > 0){subDivisionNameList.removeAll(subDivisionNameList);}
                subDivisionNameList = new ArrayList<>();
                subDivisionNameList.add("Select SubDivision");
                subDivisionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,subDivisionNameList);
                subDivisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSubDivision.setAdapter(subDivisionAdapter);
                subDivisionAdapter.notifyDataSetChanged();
                previousSubDivisionSelectedPosition = 0;
                resetAreaSpinners("SECTION");
                break;
            case "SECTION":
                if (null != sectionNameList && sectionNameList.size() > 0){sectionNameList.removeAll(sectionNameList);}
                sectionNameList = new ArrayList<>();
                sectionNameList.add("Select Section");
                sectionAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,sectionNameList);
                sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_selectSection.setAdapter(sectionAdapter);
                sectionAdapter.notifyDataSetChanged();
                previousSectionSelectedPosition = 0;
                break;
        }
    }


    /**
     * Holds the most recently created dialog. Button handlers dismiss through this field, so each
     * handler acts on whichever dialog was assigned last.
     */
    AlertDialog alertDialogAllMessages;
    /**
     * The dialog is not cancelable, so the user must press Retry or Cancel to close it.
     */
    public void generalAlertTariffDownloadRetry(Context context, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        // Retry is registered as the negative button and Cancel as the positive one, so the
        // platform places them by those roles and not by their labels.
        builder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
                // Retry reads the area type from newConnection, so newConnection must be set
                // before this dialog can be answered.
                String areaType = newConnection.getAreaType();
                new GetTariffList(NewConnectionEntryForm_a20.this,areaType).execute();
            }
        });
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }



    /**
     * Builds a display string from the phase-specific bounds, which are concatenated as given and
     * never parsed. It returns null for a phase other than "1" or "3", or when both bounds are
     * null or empty. A null phase throws a NullPointerException. A null load unit prints as "null"
     * through string concatenation.
     */
    public String loadRange(Tariff tariff)
    {
        String load = null;

        if (tariff.getPhase().equals("1"))
        {
            boolean minLoadExist = false , maxLoadExist = false;
            if (null != tariff.getPhase1MinLoad() && tariff.getPhase1MinLoad().length() > 0){minLoadExist = true;}
            if (null != tariff.getPhase1MaxLoad() && tariff.getPhase1MaxLoad().length() > 0){maxLoadExist = true;}

            if (minLoadExist && maxLoadExist)
            {
                // With min "2", max "5" and unit "KW", this gives "2 - 5 KW".
                load = tariff.getPhase1MinLoad() + " - " +  tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit() ;
            }else if (minLoadExist && !maxLoadExist)
            {
                // With min "2" and unit "KW", this gives "2 KW and above ", with a trailing space.
                load = tariff.getPhase1MinLoad() + " " + tariff.getLoadUnit() + " and above " ;
            }else if (!minLoadExist && maxLoadExist)
            {
                // For single phase with only a max bound, the range is shown as starting at 1. A
                // max of "5" with unit "KW" gives " 1 - 5 KW", with a leading space.
                load = " 1 - " + tariff.getPhase1MaxLoad() + " " + tariff.getLoadUnit() ;
            }
        }
        else if (tariff.getPhase().equals("3"))
        {
            boolean minLoadExist = false , maxLoadExist = false;
            if (null != tariff.getPhase3MinLoad() && tariff.getPhase3MinLoad().length() > 0){minLoadExist = true;}
            if (null != tariff.getPhase3MaxLoad() && tariff.getPhase3MaxLoad().length() > 0){maxLoadExist = true;}

            if (minLoadExist && maxLoadExist)
            {
                load = tariff.getPhase3MinLoad() + " - " +  tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit() ;
            }else if (minLoadExist && !maxLoadExist)
            {
                load = tariff.getPhase3MinLoad() + " " + tariff.getLoadUnit() + " and above " ;
            }else if (!minLoadExist && maxLoadExist)
            {
                // For three phase with only a max bound, no lower figure is shown. A max of "5"
                // with unit "KW" gives " Upto 5 KW".
                load = " Upto " + tariff.getPhase3MaxLoad() + " " + tariff.getLoadUnit() ;
            }
        }
        return load;
    }


    /**
     * Shows a message with a single OK button, using this activity as the context. The dialog is
     * not cancelable, so OK is the only way to close it.
     */
    public void alertDialogShow(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        // This replaces any earlier dialog reference held in the shared field.
        alertDialogAllMessages = builder.create();
        alertDialogAllMessages.show();
    }
}
