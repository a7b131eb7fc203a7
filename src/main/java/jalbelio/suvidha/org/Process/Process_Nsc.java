/*
 * Connects the app's screens to a remote service. Each public method calls one static WebService
 * method. It then either returns the reply text, trims it down to what the caller needs, or parses
 * it as JSON into the app's data objects. The location lookups (district, block, panchayat,
 * village, division, subdivision, section) also cache what they download in SQLite tables obtained
 * through Myhelper, clearing the table before inserting, and matching methods read those tables
 * back or empty them. Replies may be a single JSON object or an array; with an array, later
 * elements overwrite fields of earlier ones unless the method builds a list. JSON errors are
 * printed and swallowed, so callers get null, zero or a partly filled object instead of an
 * exception.
 */
package jalbelio.suvidha.org.Process;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import jalbelio.suvidha.org.data.Block;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.data.District;
import jalbelio.suvidha.org.data.Division;
import jalbelio.suvidha.org.data.EstimateHT;
import jalbelio.suvidha.org.data.Gender;
import jalbelio.suvidha.org.data.Item;
import jalbelio.suvidha.org.data.NewConnection;
import jalbelio.suvidha.org.data.NewConnectionApplicant;
import jalbelio.suvidha.org.data.Panchayat;
import jalbelio.suvidha.org.data.PrepaidMeterBalanceDetails;
import jalbelio.suvidha.org.data.Section;
import jalbelio.suvidha.org.data.SubDivision;
import jalbelio.suvidha.org.data.Village;
import jalbelio.suvidha.org.helper.Myhelper;
import jalbelio.suvidha.org.webservice.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The only state is the Context, so calls depend on each other only through the SQLite tables: a
 * download replaces a table that a later get...ListFromDB call reads, and what is read back is
 * whatever the last download of that level stored.
 */
public class Process_Nsc {

    /**
     * Read only by the database methods, which pass it to Myhelper. The methods that only call
     * WebService work with it unset.
     */
    Context context;

    /**
     * Leaves context null, so only the methods that never build a Myhelper avoid handing it a null
     * Context.
     */
    public Process_Nsc(){

    }
    /**
     * Keeps the Context that each database method passes to Myhelper when it opens a connection.
     */
    public Process_Nsc(Context c){
        this.context = c;
    }

    /**
     * Returns the login reply text exactly as received, null included. The credentials and the
     * push token are forwarded as given, and nothing is stored or parsed here.
     */
    public String authenticateUser(String login,String password,String fcmToken)
    {
        String response=null;
        response= WebService.login(login, password, fcmToken);
        if(response==null){
            return null;
        }
        else
            return response;
    }



    /**
     * Replaces the local District table with the service's district list and returns how many rows
     * it tried to insert. Each attempted insert adds one to the count whatever insert returns, and
     * a single-object reply counts as 1. The return value is 0 both for no reply and for a reply
     * that cleared the table but inserted nothing.
     */
    public int downloadDistrictList()
    {
        // A null reply returns 0 before the database is opened, so the cached districts stay as
        // they were.
        String responseText=WebService.getDistrictList();
        if(responseText==null){
                return 0;
        }
        int upload=0;
        // This writable connection stays open through the parse. deleteDistrictsFromDB below opens
        // and closes a second connection of its own, so two are open for a moment.
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            // Parsing the first value up front chooses between the array and object branches.
            // Malformed text throws here, before the delete, so the old rows survive a bad reply;
            // empty text also throws, with the same effect.
            Object jres=new JSONTokener(responseText).nextValue();
            // From here on the table is empty. A reply that is valid JSON but neither an array nor
            // an object, such as a bare string, leaves it empty and returns 0. A JSONException
            // partway through an array leaves only the rows inserted before it.
            deleteDistrictsFromDB();
            if (jres instanceof JSONArray) {
                // The text is parsed a second time into the array itself; the tokener's value
                // above only decides which branch runs.
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // get throws JSONException when the key is absent, which ends the whole loop.
                    // A key that is present but blank is left out of the row instead, so that
                    // column gets no value. Codes are trimmed before storage; names are stored as
                    // received.
                    if(jObj.get("DISTCODE")!=null&&jObj.getString("DISTCODE").trim().length()>0){
                        values.put("DISTCODE",jObj.getString("DISTCODE").trim());
                    }
                    if(jObj.get("DISTNAME")!=null&&jObj.getString("DISTNAME").trim().length()>0){
                        values.put("DISTNAME", jObj.getString("DISTNAME"));
                    }
                    long id=db.insert("District", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply is stored as one row, under the same field rules as the
                // array branch.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("DISTCODE")!=null&&jObj.getString("DISTCODE").trim().length()>0){
                    values.put("DISTCODE",jObj.getString("DISTCODE").trim());
                }
                if(jObj.get("DISTNAME")!=null&&jObj.getString("DISTNAME").trim().length()>0){
                    values.put("DISTNAME", jObj.getString("DISTNAME"));
                }
                long id=db.insert("District", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Reached after success and after a caught JSONException alike, so both paths close this
        // connection before returning.
        db.close();
        return upload;
    }

    /**
     * Same replace-and-insert as downloadDistrictList, but the list comes from a lookup by locId.
     * Both methods write the same District table, so whichever ran last decides what
     * getdDistrictListFromDB returns.
     */
    public int getDistrictByLocId(String locId)
    {
        // A null reply returns 0 and leaves the table untouched.
        String responseText=WebService.getDistrictByLocId(locId);
        if(responseText==null){
            return 0;
        }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Clears every cached district, not only those linked to locId, once the reply has
            // parsed.
            deleteDistrictsFromDB();
            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // An absent key throws and stops the loop with the rows stored so far; blank
                    // values only leave their column out.
                    if(jObj.get("DISTCODE")!=null&&jObj.getString("DISTCODE").trim().length()>0){
                        values.put("DISTCODE",jObj.getString("DISTCODE").trim());
                    }
                    if(jObj.get("DISTNAME")!=null&&jObj.getString("DISTNAME").trim().length()>0){
                        values.put("DISTNAME", jObj.getString("DISTNAME"));
                    }
                    long id=db.insert("District", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("DISTCODE")!=null&&jObj.getString("DISTCODE").trim().length()>0){
                    values.put("DISTCODE",jObj.getString("DISTCODE").trim());
                }
                if(jObj.get("DISTNAME")!=null&&jObj.getString("DISTNAME").trim().length()>0){
                    values.put("DISTNAME", jObj.getString("DISTNAME"));
                }
                long id=db.insert("District", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Unlike authenticateUser, an empty reply is also turned into null, so a caller needs only one
     * null check before using the text.
     */
    public String getGetDistrictBlockPanchayatBySection(String sectionId)
    {
        String response=null;
        response= WebService.getGetDistrictBlockPanchayatBySection(sectionId);
        if(response==null||response.length()==0){
            return null;
        }
        else
            return response;
    }

    /**
     * Counts every row of the named table with DatabaseUtils.queryNumEntries. A name with no such
     * table makes the query throw, and the connection is then left open because nothing catches it
     * here.
     */
    public long countAllRowsInTable(String tableName)
    {
        long countRows=0;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        countRows= DatabaseUtils.queryNumEntries(db,tableName);
        db.close();
        return countRows;
    }

    /**
     * Reads the cached districts back as District objects. Returns null, not an empty list, when
     * the table has no rows, so callers must check for null. The query names no columns and no
     * order, so columns come in the table's own order and rows in whatever order SQLite gives.
     */
    public List<District> getdDistrictListFromDB()
    {
        List<District> districtList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("District", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            districtList = new ArrayList<District>();
            // getCount above guarantees a first row, so the do-while runs at least once and then
            // once per remaining row.
            cursor.moveToFirst();
            do {
                District district = new District();
                // Column 0 is read as the code and column 1 as the name, so this depends on the
                // District table keeping that column order.
                district.setDistrictCode(cursor.getString(0));
                district.setDistrictName(cursor.getString(1));
                districtList.add(district);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return districtList;
    }

    /**
     * Empties the District table and returns the number of rows removed. The where clause "1" is
     * true for every row, and delete then reports how many rows went.
     */
    public int deleteDistrictsFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("District","1", null);
        db.close();
        Log.v("DeleteDistrict","******************District deleted ******"+deletedRows);
        return deletedRows;
    }

    /**
     * Replaces the Block table with the blocks of distCode and returns the number of inserts
     * attempted. Every stored row gets distCode from the argument, not from the reply. Blocks of
     * any district are deleted first, so the table holds one district's blocks at a time.
     */
    public int downloadBlockList(String distCode)
    {
        String responseText=WebService.getBlockList(distCode);
        // A null reply returns 0, keeping the blocks of the previous district cached.
        if(responseText==null){
                return 0;
            }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Deletion comes after the tokener check, so a malformed reply leaves the earlier
            // blocks in place.
            deleteBlocksFromDB();

            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // A missing BLOCKCODE or BLOCKNAME key throws and ends the loop; rows inserted
                    // so far stay, and the method returns their count.
                    if(jObj.get("BLOCKCODE")!=null&&jObj.getString("BLOCKCODE").trim().length()>0){
                        values.put("BLOCKCODE",jObj.getString("BLOCKCODE").trim());
                    }
                    if(jObj.get("BLOCKNAME")!=null&&jObj.getString("BLOCKNAME").trim().length()>0){
                        values.put("BLOCKNAME", jObj.getString("BLOCKNAME"));
                    }
                    // The district code is written even when the element had neither a code nor a
                    // name, so such a row still carries its district.
                    values.put("DISTCODE",distCode);
                    long id=db.insert("Block", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply gives one block row tagged with distCode, and the method
                // returns 1.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("BLOCKCODE")!=null&&jObj.getString("BLOCKCODE").trim().length()>0){
                    values.put("BLOCKCODE",jObj.getString("BLOCKCODE").trim());
                }
                if(jObj.get("BLOCKNAME")!=null&&jObj.getString("BLOCKNAME").trim().length()>0){
                    values.put("BLOCKNAME", jObj.getString("BLOCKNAME"));
                }
                values.put("DISTCODE",distCode);
                long id=db.insert("Block", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Returns every cached block whatever its district, or null when none are cached. Because
     * downloadBlockList clears the table first, these are the blocks stored by the last such
     * download.
     */
    public List<Block> getBlockListFromDB()
    {
        List<Block> blockList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("Block", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            blockList = new ArrayList<Block>();
            cursor.moveToFirst();
            do {
                Block block = new Block();
                // Column 0 is read as the district code, 1 as the block code and 2 as the name, so
                // the parent code is expected first in this table, unlike District.
                block.setDistrictCode(cursor.getString(0));
                block.setBlockCode(cursor.getString(1));
                block.setBlockName(cursor.getString(2));
                blockList.add(block);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return blockList;
    }

    /**
     * Empties the Block table and returns the count removed; downloadBlockList calls it before
     * inserting.
     */
    public int deleteBlocksFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("Block","1", null);
        db.close();
        Log.v("DeleteBlocks","******************Blocks deleted ******"+deletedRows);
        return deletedRows;
    }

    /**
     * Replaces the Panchayat table with the panchayats of blockCode and returns the number of
     * inserts attempted. It works like downloadBlockList one level down, with blockCode from the
     * argument stored on every row.
     */
    public int downloadPanchayatList(String blockCode)
    {
        // A null reply returns 0 without clearing the table.
        String responseText=WebService.getPanchayatList(blockCode);
        if(responseText==null){
            return 0;
        }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Removes the panchayats of every block, not only those of blockCode.
            deletePanchayatFromDB();
            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // An absent key throws JSONException and ends the download early; an empty
                    // code or name only leaves that column out of the row.
                    if(jObj.get("PANCHAYATCODE")!=null&&jObj.getString("PANCHAYATCODE").trim().length()>0){
                        values.put("PANCHAYATCODE",jObj.getString("PANCHAYATCODE").trim());
                    }
                    if(jObj.get("PANCHAYATNAME")!=null&&jObj.getString("PANCHAYATNAME").trim().length()>0){
                        values.put("PANCHAYATNAME", jObj.getString("PANCHAYATNAME"));
                    }
                    // The parent key comes from the caller, not from the reply.
                    values.put("BLOCKCODE",blockCode);
                    long id=db.insert("Panchayat", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // Single-object reply: one row, tagged with blockCode, counted as 1.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("PANCHAYATCODE")!=null&&jObj.getString("PANCHAYATCODE").trim().length()>0){
                    values.put("PANCHAYATCODE",jObj.getString("PANCHAYATCODE").trim());
                }
                if(jObj.get("PANCHAYATNAME")!=null&&jObj.getString("PANCHAYATNAME").trim().length()>0){
                    values.put("PANCHAYATNAME", jObj.getString("PANCHAYATNAME"));
                }
                values.put("BLOCKCODE",blockCode);
                long id=db.insert("Panchayat", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Returns the cached panchayats, or null when the table is empty. Columns are read by
     * position: block code, then panchayat code, then name.
     */
    public List<Panchayat> getPanchayatListFromDB()
    {
        List<Panchayat> panchayatList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("Panchayat", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            panchayatList = new ArrayList<Panchayat>();
            cursor.moveToFirst();
            do {
                Panchayat panchayat = new Panchayat();
                panchayat.setBlockCode(cursor.getString(0));
                panchayat.setPanchayatCode(cursor.getString(1));
                panchayat.setPanchayatName(cursor.getString(2));
                panchayatList.add(panchayat);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return panchayatList;
    }

    /**
     * Empties the Panchayat table and returns the number of rows removed.
     */
    public int deletePanchayatFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("Panchayat","1", null);
        db.close();
        Log.v("PanchayatBlocks","******************Panchayat deleted ******"+deletedRows);
        return deletedRows;
    }

    /**
     * Replaces the Village table with the villages of panchayatCode. As at the other levels, the
     * table is cleared only after the reply parses, each row gets the caller's panchayatCode, and
     * the result is the number of rows attempted.
     */
    public int downloadVillageList(String panchayatCode)
    {
        String responseText=WebService.getVillageList(panchayatCode);
        if(responseText==null){
                return 0;
            }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Villages of any previously chosen panchayat are removed here.
            deleteVillageFromDB();
            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // A missing VILLCODE or VILLNAME key stops the loop with the rows stored so
                    // far; blank values leave their column out.
                    if(jObj.get("VILLCODE")!=null&&jObj.getString("VILLCODE").trim().length()>0){
                        values.put("VILLCODE",jObj.getString("VILLCODE").trim());
                    }
                    if(jObj.get("VILLNAME")!=null&&jObj.getString("VILLNAME").trim().length()>0){
                        values.put("VILLNAME", jObj.getString("VILLNAME"));
                    }
                    values.put("PANCHAYATCODE",panchayatCode);
                    long id=db.insert("Village", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply gives one village row and a return value of 1.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("VILLCODE")!=null&&jObj.getString("VILLCODE").trim().length()>0){
                    values.put("VILLCODE",jObj.getString("VILLCODE").trim());
                }
                if(jObj.get("VILLNAME")!=null&&jObj.getString("VILLNAME").trim().length()>0){
                    values.put("VILLNAME", jObj.getString("VILLNAME"));
                }
                values.put("PANCHAYATCODE",panchayatCode);
                long id=db.insert("Village", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Returns the cached villages, or null when none are stored. Column 0 is read as the panchayat
     * code, 1 as the village code and 2 as the name.
     */
    public List<Village> getVillageListFromDB()
    {
        List<Village> villageList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("Village", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            villageList = new ArrayList<Village>();
            cursor.moveToFirst();
            do {
                Village village= new Village();
                village.setPanchayatCode(cursor.getString(0));
                village.setVillageCode(cursor.getString(1));
                village.setVillageName(cursor.getString(2));
                villageList.add(village);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return villageList;
    }

    /**
     * Empties the Village table and returns the count removed.
     */
    public int deleteVillageFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("Village","1", null);
        db.close();
        Log.v("VillageBlocks","******************Village deleted ******"+deletedRows);
        return deletedRows;
    }

    /**
     * Replaces the Division table with the divisions of distCode. The reply's DIV_ID and DIV_NAME
     * become the row's key and name, and distCode from the argument is stored alongside.
     */
    public int downloadDivisionList(String distCode)
    {
        String responseText=WebService.getDivisionList(distCode);
        // A null reply returns 0 with the previous divisions still cached.
        if(responseText==null){
                return 0;
            }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Runs only after the tokener accepted the reply. From here on, a failure partway
            // through leaves the table holding only the rows inserted before it.
            deleteDivisionFromDB();
            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // The id is trimmed before storage but the name is kept as sent; a missing key
                    // throws and ends the loop.
                    if(jObj.get("DIV_ID")!=null&&jObj.getString("DIV_ID").trim().length()>0){
                        values.put("DIV_ID",jObj.getString("DIV_ID").trim());
                    }
                    if(jObj.get("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0){
                        values.put("DIV_NAME", jObj.getString("DIV_NAME"));
                    }
                    values.put("DISTCODE",distCode);
                    long id=db.insert("Division", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply becomes one division row and returns 1.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("DIV_ID")!=null&&jObj.getString("DIV_ID").trim().length()>0){
                    values.put("DIV_ID",jObj.getString("DIV_ID").trim());
                }
                if(jObj.get("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0){
                    values.put("DIV_NAME", jObj.getString("DIV_NAME"));
                }
                values.put("DISTCODE",distCode);
                long id=db.insert("Division", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Returns the cached divisions or null when the table is empty. Columns are read by position:
     * district code, division id, division name.
     */
    public List<Division> getDivisionListFromDB()
    {
        List<Division> divisionList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("Division", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            divisionList = new ArrayList<Division>();
            cursor.moveToFirst();
            do {
                Division division = new Division();
                division.setDistrictCode(cursor.getString(0));
                division.setDivisionCode(cursor.getString(1));
                division.setDivisionName(cursor.getString(2));
                divisionList.add(division);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return divisionList;
    }

    /**
     * Empties the Division table and returns the number of rows removed.
     */
    public int deleteDivisionFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("Division","1", null);
        db.close();
        Log.v("DeleteDivision","******************Division deleted ******"+deletedRows);
        return deletedRows;
    }

    /**
     * Replaces the SubDivision table with the subdivisions of divId. SUB_DIV_ID from the reply
     * becomes the row key, and divId from the argument fills the parent column.
     */
    public int downloadSubDivisionList(String divId)
    {
        String responseText=WebService.getSubDivisionList(divId);
        if(responseText==null){
                return 0;
            }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Subdivisions of every division are removed, not only those of divId.
            deleteSubDivisionFromDB();
            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // A missing key throws JSONException and stops the loop; a blank id or name
                    // only leaves that column unset.
                    if(jObj.get("SUB_DIV_ID")!=null&&jObj.getString("SUB_DIV_ID").trim().length()>0){
                        values.put("SUB_DIV_ID",jObj.getString("SUB_DIV_ID").trim());
                    }
                    if(jObj.get("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0){
                        values.put("SUB_DIV_NAME", jObj.getString("SUB_DIV_NAME"));
                    }
                    values.put("DIV_ID",divId);
                    long id=db.insert("SubDivision", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply is stored as one row and counted as 1.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("SUB_DIV_ID")!=null&&jObj.getString("SUB_DIV_ID").trim().length()>0){
                    values.put("SUB_DIV_ID",jObj.getString("SUB_DIV_ID").trim());
                }
                if(jObj.get("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0){
                    values.put("SUB_DIV_NAME", jObj.getString("SUB_DIV_NAME"));
                }
                values.put("DIV_ID",divId);
                long id=db.insert("SubDivision", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Returns the cached subdivisions, or null when none are stored. Column 0 is read as the
     * division code, 1 as the subdivision code and 2 as the name.
     */
    public List<SubDivision> getSubDivisionListFromDB()
    {
        List<SubDivision> subDivisionList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("SubDivision", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            subDivisionList = new ArrayList<SubDivision>();
            cursor.moveToFirst();
            do {
                SubDivision subDivision  = new SubDivision();
                subDivision.setDivisionCode(cursor.getString(0));
                subDivision.setSubDivisionCode(cursor.getString(1));
                subDivision.setSubDivisionName(cursor.getString(2));
                subDivisionList.add(subDivision);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return subDivisionList;
    }

    /**
     * Empties the SubDivision table and returns the number of rows removed.
     */
    public int deleteSubDivisionFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("SubDivision","1", null);
        db.close();
        Log.v("DeleteSubDivision","******************SubDivision deleted ******"+deletedRows);
        return deletedRows;
    }

    /**
     * Last level of the division chain: replaces the Section table with the sections of
     * subDivCode, storing subDivCode in each row's SUB_DIV_ID column.
     */
    public int downloadSectionList(String subDivCode)
    {
        String responseText=WebService.getSectionList(subDivCode);
        if(responseText==null){
                return 0;
            }
        int upload=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        try {
            Object jres=new JSONTokener(responseText).nextValue();
            // Clears the sections of any subdivision once the reply has parsed as JSON.
            deleteSectionFromDB();
            if (jres instanceof JSONArray) {
                JSONArray jsonArray=new JSONArray(responseText);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    ContentValues values=new ContentValues();
                    // A missing SEC_ID or SEC_NAME key ends the loop with the rows inserted so
                    // far; blank values leave their column out.
                    if(jObj.get("SEC_ID")!=null&&jObj.getString("SEC_ID").trim().length()>0){
                        values.put("SEC_ID",jObj.getString("SEC_ID").trim());
                    }
                    if(jObj.get("SEC_NAME")!=null&&jObj.getString("SEC_NAME").trim().length()>0){
                        values.put("SEC_NAME", jObj.getString("SEC_NAME"));
                    }
                    values.put("SUB_DIV_ID",subDivCode);
                    long id=db.insert("Section", null, values);
                    upload++;
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply gives one section row and a return value of 1.
                JSONObject jObj = new JSONObject(responseText);
                ContentValues values=new ContentValues();
                if(jObj.get("SEC_ID")!=null&&jObj.getString("SEC_ID").trim().length()>0){
                    values.put("SEC_ID",jObj.getString("SEC_ID").trim());
                }
                if(jObj.get("SEC_NAME")!=null&&jObj.getString("SEC_NAME").trim().length()>0){
                    values.put("SEC_NAME", jObj.getString("SEC_NAME"));
                }
                values.put("SUB_DIV_ID",subDivCode);
                long id=db.insert("Section", null, values);
                upload=1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        db.close();
        return upload;
    }

    /**
     * Returns the cached sections, or null when the table is empty. Columns are read by position:
     * subdivision code, section code, section name.
     */
    public List<Section> getSectionListFromDB()
    {
        List<Section> sectionList=null;
        Myhelper myhelper=new Myhelper(context);
        SQLiteDatabase db=myhelper.getWritableDatabase();
        Cursor cursor=db.query("Section", null,null,null,null,null,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            sectionList = new ArrayList<Section>();
            cursor.moveToFirst();
            do {
                Section section = new  Section();
                section.setSubDivisionCode(cursor.getString(0));
                section.setSectionCode(cursor.getString(1));
                section.setSectionName(cursor.getString(2));
                sectionList.add(section);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return sectionList;
    }

    /**
     * Empties the Section table and returns the number of rows removed.
     */
    public int deleteSectionFromDB()
    {
        int deletedRows=0;
        Myhelper myhelper= new Myhelper(context);
        SQLiteDatabase db = myhelper.getWritableDatabase();
        deletedRows=db.delete("Section","1", null);
        db.close();
        Log.v("DeleteSection","******************Section deleted ******"+deletedRows);
        return deletedRows;
    }
    /**
     * Requests an OTP for a mobile number and district, then reduces the reply. Success gives the
     * bare request number; a reply containing FAIL: is returned whole; any other reply starting
     * with FAIL becomes just FAIL. Any other text comes back unchanged, and null stays null.
     */
    public String sendOtp(String mobileNo,String districtCode)
    {
        String response=null;
        response= WebService.sendOtp(mobileNo, districtCode);
        if(response==null){
            return null;
        }
        else {
            // REQUEST_NO: is 11 characters long, so substring(11) drops it; for example
            // "REQUEST_NO: 4711 " becomes "4711" after trim.
            if(response!=null&&!response.startsWith("FAIL")&&response.startsWith("REQUEST_NO:"))
            {
                response = response.substring(11).trim();
            }
            else if(response.contains("FAIL:")){
                return response;
            }
            else if(response.startsWith("FAIL"))
            {
                response = "FAIL";
            }
            return response;
        }
    }
    /**
     * Sends an OTP tied to an existing request number and returns the request number carried in
     * the reply.
     */
    public String sendOtpToVerifyNscApplicant(String requestNo)
    {
        String response=null;
        response= WebService.sendOtpToVerifyNscApplicant(requestNo);
        // As with sendOtp, a null response is returned as null. Only the exact string "FAIL" is
        // normalised; "FAIL:..." or any other text without the REQUEST_NO: prefix is returned
        // unchanged.
        if(response!=null&&!response.equals("FAIL")&&response.startsWith("REQUEST_NO:"))
        {
            // Drops the 11-character REQUEST_NO: prefix and trims, as in sendOtp.
            response = response.substring(11).trim();
        }
        else if(response!=null&&response.equals("FAIL"))
        {
            response = "FAIL";
        }
        return response;
    }
    /**
     * Also forwards the connection subtype. The reply is returned untouched, so a REQUEST_NO:
     * prefix or FAIL text reaches the caller as sent, unlike the two OTP methods above.
     */
    public String sendOtpToVerifyNscApplicantNew(String requestNo,String selectConnectionSubType)
    {
        String response=null;
        response= WebService.sendOtpToVerifyNscApplicantNew(requestNo,selectConnectionSubType);
        if(response==null){
            return null;
        }
        else {
            return response;
        }
    }
     /**
      * Overload chosen by the argument's static type: a NewConnection goes to the WebService
      * overload for NewConnection. picFlag and docId are passed through as strings, and the reply,
      * null included, is returned as is.
      */
     public String updateNscApplication (NewConnection newNscApplicant,String picFlag,String docId){
        String response= WebService.updateNscApplication(newNscApplicant,picFlag,docId);
        return response;
     }

    /**
     * The NewConnectionApplicant counterpart of the method above, with the same pass-through of
     * reply and flags.
     */
    public String updateNscApplication (NewConnectionApplicant newNscApplicant,String picFlag,String docId){
        String response= WebService.updateNscApplication(newNscApplicant,picFlag,docId);
        return response;
    }
    /**
     * Reads the application status for a request number into a NewConnection. The result is null
     * only when the service returns null; on any JSON error it is a partly or wholly empty object.
     */
    public NewConnection getNscRequestStatus(String requestNo)
    {
        String responseText;
        responseText = WebService.getNscRequestStatus(requestNo);
        NewConnection nscApp=null;
        if(responseText==null)
        {
            return nscApp;
        }
        nscApp= new NewConnection();
        try {
            // The result is discarded, but the call throws on malformed text, sending control to
            // the catch with nscApp still empty. An array reply gets past this line and then fails
            // on the next one, so it also gives an empty object.
            new JSONTokener(responseText).nextValue();
            JSONObject jObj = new JSONObject(responseText);
            // getString throws when a key is absent. Because one try covers the whole block, every
            // later field is then skipped, while fields set before that point stay set.
            if(jObj.getString("CurrentStatus")!=null&&jObj.getString("CurrentStatus").trim().length()>0)
            {
                nscApp.setCurrentStatus(jObj.getString("CurrentStatus"));
            }
            if(jObj.getString("Remarks")!=null&&jObj.getString("Remarks").trim().length()>0)
            {
                nscApp.setRemarks(jObj.getString("Remarks"));
            }
            if(jObj.getString("Division")!=null&&jObj.getString("Division").trim().length()>0){
                nscApp.setDivisionName(jObj.getString("Division"));
            }
            if(jObj.getString("Section")!=null&&jObj.getString("Section").trim().length()>0){
                nscApp.setSectionName(jObj.getString("Section"));
            }
            if(jObj.getString("Mobile")!=null&&jObj.getString("Mobile").trim().length()>0){
                // Long.parseLong throws NumberFormatException for a value with spaces, letters or
                // too many digits. That is not a JSONException, so the catch below does not handle
                // it and it reaches the caller.
                nscApp.setMobileNo(Long.parseLong(jObj.getString("Mobile")));
            }
            // Address parts are joined with no separator: Building "12" and Street "Main Rd" give
            // "12Main Rd". Blank parts are skipped, and setAddress runs even when every part is
            // blank, storing an empty string.
            String address1="";
            if(jObj.getString("Building")!=null&&jObj.getString("Building").trim().length()>0)
            {
                address1=jObj.getString("Building");
            }
            if(jObj.getString("Street")!=null&&jObj.getString("Street").trim().length()>0)
            {
                address1=address1+jObj.getString("Street");
            }
            if(jObj.getString("Address1")!=null&&jObj.getString("Address1").trim().length()>0)
            {
                address1=address1+jObj.getString("Address1");
            }
            if(jObj.getString("Address2")!=null&&jObj.getString("Address2").trim().length()>0)
            {
                address1=address1+jObj.getString("Address2");
            }
            if(jObj.getString("Address3")!=null&&jObj.getString("Address3").trim().length()>0)
            {
                address1=address1+jObj.getString("Address3");
            }
            nscApp.setAddress(address1);
            // The same variable is reused to build the name. First name "Ab" and last name "Cd"
            // give "AbCd", and a name with both parts blank is stored as an empty string.
            address1="";
            if(jObj.getString("Consumer_F_Name")!=null&&jObj.getString("Consumer_F_Name").trim().length()>0)
            {
                address1=jObj.getString("Consumer_F_Name");
            }
            if(jObj.getString("Consumer_L_Name")!=null&&jObj.getString("Consumer_L_Name").trim().length()>0)
            {
                address1=address1+jObj.getString("Consumer_L_Name");
            }
            nscApp.setName(address1);
            if(jObj.getString("Consumer_Father_Name")!=null&&jObj.getString("Consumer_Father_Name").trim().length()>0){
                nscApp.setFather_husbandName(jObj.getString("Consumer_Father_Name"));
            }
            if(jObj.getString("Ack_no")!=null&&jObj.getString("Ack_no").trim().length()>0)
            {
                nscApp.setAckNo(jObj.getString("Ack_no"));
            }
            if(jObj.getString("Connection_Type")!=null&&jObj.getString("Connection_Type").trim().length()>0)
            {
                nscApp.setConnectionType(jObj.getString("Connection_Type"));
            }
            if(jObj.getString("Descriptions")!=null&&jObj.getString("Descriptions").trim().length()>0)
            {
                nscApp.setDescription(jObj.getString("Descriptions"));
            }
            if(jObj.getString("Khata_no")!=null&&jObj.getString("Khata_no").trim().length()>0)
            {
                nscApp.setKhataNo(jObj.getString("Khata_no"));
            }
            if(jObj.getString("Khasra_no")!=null&&jObj.getString("Khasra_no").trim().length()>0)
            {
                nscApp.setKhesraNo(jObj.getString("Khasra_no"));
            }
            if(jObj.getString("SubDivision")!=null&&jObj.getString("SubDivision").trim().length()>0)
            {
                nscApp.setSubDivisionName(jObj.getString("SubDivision"));
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return nscApp;
    }

    /**
     * Reads the same status endpoint as getNscRequestStatus, but fills the fuller
     * NewConnectionApplicant and accepts an array or a single object. Returns null only when the
     * reply is null; otherwise a non-null object, with nothing set if nothing parsed.
     */
    public NewConnectionApplicant getNscApplicantRequestStatus(String requestNo)
    {
        String responseText;
        responseText = WebService.getNscRequestStatus(requestNo);
        NewConnectionApplicant nscApp=null;
        if(responseText==null)
        {
            return nscApp;
        }
        nscApp= new NewConnectionApplicant();
        try {
            // The outer catch handles malformed text rejected by the tokener. The inner one
            // handles failures while building the array or object and fetching elements. Both only
            // print the trace and fall through to return nscApp.
            Object jres=new JSONTokener(responseText).nextValue();
            try {
            if(jres instanceof JSONArray)
            {
                JSONArray jArr=new JSONArray(responseText);
                // Every element is written into the same object in order. If both of two elements
                // set a field, the second one's value wins; a field only the first sets keeps its
                // value. Name and both addresses are rebuilt for each element that gets that far,
                // so they end with the last such element's text.
                if(jArr!=null&&jArr.length()>0){
                    for(int i=0;i<jArr.length();i++){
                        jsonObjectToNewConnectionApplicant(jArr.getJSONObject(i),nscApp);
                    }
                }
            }
            else if(jres instanceof JSONObject)
            {
                JSONObject jObj = new JSONObject(responseText);
                jsonObjectToNewConnectionApplicant(jObj,nscApp);
            }
        }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        return nscApp;
    }
    /**
     * Copies one status record into nscApp field by field, in a fixed order, and leaves a field
     * unchanged when its value is blank. One try catching Exception surrounds everything, so the
     * first absent key, or any other runtime error, stops the copy there and keeps the fields set
     * before it. The key order below therefore decides which fields survive a short record.
     */
    public void jsonObjectToNewConnectionApplicant(JSONObject jObj,NewConnectionApplicant  nscApp)
    {
        try {
            if(jObj.getString("SUB_DIV")!=null&&jObj.getString("SUB_DIV").trim().length()>0)
            {
                nscApp.setSubDivisionName(jObj.getString("SUB_DIV"));
            }
            if(jObj.getString("SECTION")!=null&&jObj.getString("SECTION").trim().length()>0)
            {
                nscApp.setSectionName(jObj.getString("SECTION"));
            }
            if(jObj.getString("DIVISION")!=null&&jObj.getString("DIVISION").trim().length()>0)
            {
                nscApp.setDivisionName(jObj.getString("DIVISION"));
            }
            if(jObj.getString("ACT_NO")!=null&&jObj.getString("ACT_NO").trim().length()>0)
            {
                nscApp.setRequestNo(jObj.getString("ACT_NO"));
            }
            // RAPDRP_CA_NO further down writes the same con_id field, so a non-blank RAPDRP_CA_NO
            // replaces this value.
            if(jObj.getString("CON_ID")!=null&&jObj.getString("CON_ID").trim().length()>0)
            {
                nscApp.setCon_id(jObj.getString("CON_ID"));
            }
            // Name parts are concatenated without a space: CFNAME "Ab" and CLNAME "Cd" give
            // "AbCd". setName runs even when both are blank, replacing an earlier name with an
            // empty string.
            StringBuilder name=new StringBuilder();
            if(jObj.getString("CFNAME")!=null&&jObj.getString("CFNAME").trim().length()>0)
            {
                name.append(jObj.getString("CFNAME"));
            }
            if(jObj.getString("CLNAME")!=null&&jObj.getString("CLNAME").trim().length()>0)
            {
                name.append(jObj.getString("CLNAME"));
            }
            nscApp.setName(name.toString());
            // BILL_ADD1 to BILL_ADD3 are joined with no separator and stored as the installation
            // address.
            StringBuilder billingAddress = new StringBuilder();
            if(jObj.getString("BILL_ADD1")!=null&&jObj.getString("BILL_ADD1").trim().length()>0)
            {
                billingAddress.append(jObj.getString("BILL_ADD1"));
            }
            if(jObj.getString("BILL_ADD2")!=null&&jObj.getString("BILL_ADD2").trim().length()>0)
            {
                billingAddress.append(jObj.getString("BILL_ADD2"));
            }
            if(jObj.getString("BILL_ADD3")!=null&&jObj.getString("BILL_ADD3").trim().length()>0)
            {
                billingAddress.append(jObj.getString("BILL_ADD3"));
            }
            nscApp.setInstallationAddress(billingAddress.toString());
            // INSTL_ADD1 to INSTL_ADD3 are joined the same way and stored as the present address;
            // both address setters run even when every part is blank.
            StringBuilder presentAddress = new StringBuilder();
            if(jObj.getString("INSTL_ADD1")!=null&&jObj.getString("INSTL_ADD1").trim().length()>0)
            {
                presentAddress.append(jObj.getString("INSTL_ADD1"));
            }
            if(jObj.getString("INSTL_ADD2")!=null&&jObj.getString("INSTL_ADD2").trim().length()>0)
            {
                presentAddress.append(jObj.getString("INSTL_ADD2"));
            }
            if(jObj.getString("INSTL_ADD3")!=null&&jObj.getString("INSTL_ADD3").trim().length()>0)
            {
                presentAddress.append(jObj.getString("INSTL_ADD3"));
            }
            nscApp.setPresentAddress(presentAddress.toString());
            if(jObj.getString("TELE_NO1")!=null&&jObj.getString("TELE_NO1").trim().length()>0)
            {
                nscApp.setMobileNo(jObj.getString("TELE_NO1"));
            }
            if(jObj.getString("EMAIL_ID1")!=null&&jObj.getString("EMAIL_ID1").trim().length()>0)
            {
                nscApp.setEmail(jObj.getString("EMAIL_ID1"));
            }
            if(jObj.getString("BOOK_NO")!=null&&jObj.getString("BOOK_NO").trim().length()>0)
            {
                // BOOK_NO is stored through setMru.
                nscApp.setMru(jObj.getString("BOOK_NO"));
            }
            if(jObj.getString("FEEDER_NO")!=null&&jObj.getString("FEEDER_NO").trim().length()>0)
            {
                nscApp.setFeederNo(jObj.getString("FEEDER_NO"));
            }
            if(jObj.getString("TARIFF_ID")!=null&&jObj.getString("TARIFF_ID").trim().length()>0)
            {
                nscApp.setTariffId(jObj.getString("TARIFF_ID"));
            }
            if(jObj.getString("RURAL_URBAN")!=null&&jObj.getString("RURAL_URBAN").trim().length()>0)
            {
                nscApp.setRuralUrban(jObj.getString("RURAL_URBAN"));
            }
            if(jObj.getString("WEF")!=null&&jObj.getString("WEF").trim().length()>0)
            {
                nscApp.setWithEffectFrom(jObj.getString("WEF"));
            }
            // APPPHASE further down sets the same phase field, so a non-blank APPPHASE replaces
            // this value.
            if(jObj.getString("METER_PHASE")!=null&&jObj.getString("METER_PHASE").trim().length()>0)
            {
                nscApp.setPhase(jObj.getString("METER_PHASE"));
            }
            if(jObj.getString("CONS_CLASS")!=null&&jObj.getString("CONS_CLASS").trim().length()>0)
            {
                nscApp.setConsumerClass(jObj.getString("CONS_CLASS"));
            }
            if(jObj.getString("MET_OWNER")!=null&&jObj.getString("MET_OWNER").trim().length()>0)
            {
                nscApp.setMeterOwner(jObj.getString("MET_OWNER"));
            }
            if(jObj.getString("METER_NO")!=null&&jObj.getString("METER_NO").trim().length()>0)
            {
                nscApp.setMeterNo(jObj.getString("METER_NO"));
            }
            if(jObj.getString("KW_HP_KV")!=null&&jObj.getString("KW_HP_KV").trim().length()>0)
            {
                nscApp.setLoadUnit(jObj.getString("KW_HP_KV"));
            }
            if(jObj.getString("RECYCLE_U")!=null&&jObj.getString("RECYCLE_U").trim().length()>0)
            {
                nscApp.setRecycleUnit(jObj.getString("RECYCLE_U"));
            }
            if(jObj.getString("SANC_LOAD")!=null&&jObj.getString("SANC_LOAD").trim().length()>0)
            {
                nscApp.setSanctionedLoad(jObj.getString("SANC_LOAD"));
            }
            if(jObj.getString("CONC_LOAD")!=null&&jObj.getString("CONC_LOAD").trim().length()>0)
            {
                nscApp.setConnectedLoad(jObj.getString("CONC_LOAD"));
                // The connected load is also copied into load, so both hold the same text after
                // this step.
                nscApp.setLoad(nscApp.getConnectedLoad());
            }
            if(jObj.getString("ENT_DATE")!=null&&jObj.getString("ENT_DATE").trim().length()>0)
            {
                nscApp.setEnteredDate(jObj.getString("ENT_DATE"));
            }
            if(jObj.getString("AGREEMENT_DATE")!=null&&jObj.getString("AGREEMENT_DATE").trim().length()>0)
            {
                nscApp.setAgreementDate(jObj.getString("AGREEMENT_DATE"));
            }
            if(jObj.getString("METER_INSTALL_DATE")!=null&&jObj.getString("METER_INSTALL_DATE").trim().length()>0)
            {
                String strDate=jObj.getString("METER_INSTALL_DATE");
                try {
                    // Expects day, month and year separated by dashes. A ParseException is caught
                    // right here, so an unreadable date leaves the meter install date unset and
                    // the copy goes on with the following keys. A new formatter is made for each
                    // call, so no formatter is shared between threads.
                    Date date = new SimpleDateFormat("dd-MM-yyyy").parse(strDate);
                    nscApp.setMeterInstallDate(date);
                }catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
            if(jObj.getString("CONTRACT_DEMAND")!=null&&jObj.getString("CONTRACT_DEMAND").trim().length()>0)
            {
                nscApp.setContractDemand(jObj.getString("CONTRACT_DEMAND"));
            }
            if(jObj.getString("METER_TYPE")!=null&&jObj.getString("METER_TYPE").trim().length()>0)
            {
                nscApp.setMeterType(jObj.getString("METER_TYPE"));
            }
            if(jObj.getString("C_FA_HU_NAME")!=null&&jObj.getString("C_FA_HU_NAME").trim().length()>0){
                nscApp.setFather_husbandName(jObj.getString("C_FA_HU_NAME"));
            }
            if(jObj.getString("ACK_NO")!=null&&jObj.getString("ACK_NO").trim().length()>0)
            {
                nscApp.setAckNo(jObj.getString("ACK_NO"));
            }
            if(jObj.getString("COMP_NAME")!=null&&jObj.getString("COMP_NAME").trim().length()>0)
            {
                nscApp.setCompanyName(jObj.getString("COMP_NAME"));
            }
            if(jObj.getString("APPTYPE")!=null&&jObj.getString("APPTYPE").trim().length()>0)
            {
                nscApp.setAppType(jObj.getString("APPTYPE"));
            }
            if(jObj.getString("CONNECTIONTYPE")!=null&&jObj.getString("CONNECTIONTYPE").trim().length()>0)
            {
                nscApp.setConnectionType(jObj.getString("CONNECTIONTYPE"));
            }
            if(jObj.getString("APPPHASE")!=null&&jObj.getString("APPPHASE").trim().length()>0)
            {
                nscApp.setPhase(jObj.getString("APPPHASE"));
            }
            if(jObj.getString("METER_INSTALLER")!=null&&jObj.getString("METER_INSTALLER").trim().length()>0)
            {
                nscApp.setMeterInstaller(jObj.getString("METER_INSTALLER"));
            }
            if(jObj.getString("METER_MAKE")!=null&&jObj.getString("METER_MAKE").trim().length()>0)
            {
                nscApp.setMeterMake(jObj.getString("METER_MAKE"));
            }
            if(jObj.getString("CONN_SCHEME")!=null&&jObj.getString("CONN_SCHEME").trim().length()>0)
            {
                nscApp.setConnScheme(jObj.getString("CONN_SCHEME"));
            }
            if(jObj.getString("BLOCKNAME")!=null&&jObj.getString("BLOCKNAME").trim().length()>0)
            {
                nscApp.setBlockName(jObj.getString("BLOCKNAME"));
            }
            if(jObj.getString("PANCHAYATNAME")!=null&&jObj.getString("PANCHAYATNAME").trim().length()>0)
            {
                nscApp.setPanchayatName(jObj.getString("PANCHAYATNAME"));
            }
            if(jObj.getString("VILLNAME")!=null&&jObj.getString("VILLNAME").trim().length()>0)
            {
                nscApp.setVillageName(jObj.getString("VILLNAME"));
            }
            if(jObj.getString("DISTNAME")!=null&&jObj.getString("DISTNAME").trim().length()>0)
            {
                nscApp.setDistrictName(jObj.getString("DISTNAME"));
            }
            // VERIFICATION is the key that fills currentStatus for this record type.
            if(jObj.getString("VERIFICATION")!=null&&jObj.getString("VERIFICATION").trim().length()>0)
            {
                nscApp.setCurrentStatus(jObj.getString("VERIFICATION"));
            }
            if(jObj.getString("JEE_VERIFICATION")!=null&&jObj.getString("JEE_VERIFICATION").trim().length()>0)
            {
                nscApp.setJeeVerification(jObj.getString("JEE_VERIFICATION"));
            }
            if(jObj.getString("JEE_VERIFIER")!=null&&jObj.getString("JEE_VERIFIER").trim().length()>0)
            {
                nscApp.setJeeVerifier(jObj.getString("JEE_VERIFIER"));
            }
            if(jObj.getString("ISINFRA")!=null&&jObj.getString("ISINFRA").trim().length()>0)
            {
                nscApp.setIsInfra(jObj.getString("ISINFRA"));
            }
            if(jObj.getString("LAND_KHASRA_NO")!=null&&jObj.getString("LAND_KHASRA_NO").trim().length()>0)
            {
                // The LAND_ prefixed keys fill the same khesra and khata fields that
                // getNscRequestStatus fills from Khasra_no and Khata_no.
                nscApp.setKhesraNo(jObj.getString("LAND_KHASRA_NO"));
            }
            if(jObj.getString("LAND_KHATA_NO")!=null&&jObj.getString("LAND_KHATA_NO").trim().length()>0)
            {
                nscApp.setKhataNo(jObj.getString("LAND_KHATA_NO"));
            }
            if(jObj.getString("LAND_REECEIPT_NO")!=null&&jObj.getString("LAND_REECEIPT_NO").trim().length()>0)
            {
                nscApp.setLandReceiptNo(jObj.getString("LAND_REECEIPT_NO"));
            }
            if(jObj.getString("INFRA_REQ")!=null&&jObj.getString("INFRA_REQ").trim().length()>0)
            {
                nscApp.setIsInfraReq(jObj.getString("INFRA_REQ"));
            }
            if(jObj.getString("SUB_STAT_ID")!=null&&jObj.getString("SUB_STAT_ID").trim().length()>0)
            {
                // SUB_STAT_ID is stored through setPssNo.
                nscApp.setPssNo(jObj.getString("SUB_STAT_ID"));
            }
            if(jObj.getString("AADHAAR_NO")!=null&&jObj.getString("AADHAAR_NO").trim().length()>0)
            {
                nscApp.setAadharNo(jObj.getString("AADHAAR_NO"));
            }
            if(jObj.getString("AREA_TYPE")!=null&&jObj.getString("AREA_TYPE").trim().length()>0)
            {
                nscApp.setAreaType(jObj.getString("AREA_TYPE"));
            }
            if(jObj.getString("RAPDRP_CA_NO")!=null&&jObj.getString("RAPDRP_CA_NO").trim().length()>0)
            {
                // Overwrites the con_id set from CON_ID above whenever this value is non-blank.
                nscApp.setCon_id(jObj.getString("RAPDRP_CA_NO"));
            }
            if(jObj.getString("INSTALLATION_NO")!=null&&jObj.getString("INSTALLATION_NO").trim().length()>0)
            {
                nscApp.setInstallationNo(jObj.getString("INSTALLATION_NO"));
            }
            if(jObj.getString("LT_HT")!=null&&jObj.getString("LT_HT").trim().length()>0)
            {
                nscApp.setSelectConnectionSubType(jObj.getString("LT_HT"));
                // The raw LT_HT value is stored first. LT and HT are then set again to the same
                // text, and any other value stays as sent.
                if(nscApp.getSelectConnectionSubType().equals("LT"))
                    nscApp.setSelectConnectionSubType("LT");
                else if(nscApp.getSelectConnectionSubType().equals("HT"))
                    nscApp.setSelectConnectionSubType("HT");
            }
            if(jObj.getString("OWNER_TYPE")!=null&&jObj.getString("OWNER_TYPE").trim().length()>0)
            {
                nscApp.setOwnershipType(jObj.getString("OWNER_TYPE"));
            }
            if(jObj.getString("LINE")!=null&&jObj.getString("LINE").trim().length()>0)
            {
                nscApp.sethTLine(jObj.getString("LINE"));
            }
            if(jObj.getString("NSC_PROCESS_CAT")!=null&&jObj.getString("NSC_PROCESS_CAT").trim().length()>0)
            {
                nscApp.setNscProcessCategory(jObj.getString("NSC_PROCESS_CAT"));
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the OTP check reply exactly as received, null included, leaving all interpretation
     * to the caller.
     */
    public String verifyOtp(String requestNo,String otp)
    {
        String response=null;
        response= WebService.verifyOtp(requestNo, otp);
        return response;
    }

    /**
     * Submits the application held in a NewConnection and returns the reply text, or null when
     * there is none.
     */
    public String sendForm(NewConnection nscApplicant)
    {
        String response=null;
        response= WebService.sendForm(nscApplicant);
        if(response==null){
            return null;
        }
        else
            return response;
    }

    /**
     * NewConnectionApplicant overload with the same pass-through of the reply.
     */
    public String sendForm(NewConnectionApplicant nscApplicant)
            {
        String response=null;
        response= WebService.sendForm(nscApplicant);
        if(response==null){
            return null;
        }
        else
            return response;
    }

    /**
     * Uploads one document image, passed as a string, under documentName for the applicant, and
     * returns the reply unchanged.
     */
    public String sendNSCImage(NewConnection nscApplicant,String documentName,String imageString)
    {
        String response=null;
        response= WebService.sendNSCImage(nscApplicant, documentName, imageString);
        if(response==null){
            return null;
        }
        else
            return response;
    }

    /**
     * Final submission by application number; the reply text is returned as received.
     */
    public String finalNSCSubmission(String appNo)
    {
        String response=null;
        response= WebService.finalNSCSubmission(appNo);
        if(response==null){
            return null;
        }
        else
            return response;
    }
    /**
     * HT counterpart of finalNSCSubmission, using a separate service method and the same
     * pass-through.
     */
    public String finalNSCSubmissionHT(String appNo)
    {
        String response=null;
        response= WebService.finalNSCSubmissionHT(appNo);
        if(response==null){
            return null;
        }
        else
            return response;
    }
    /**
     * Asks which division, subdivision or section (chosen by pageType) serves a block, panchayat
     * and village. Returns a two-element array: index 0 holds the id and index 1 the name, both
     * trimmed. Only a null reply gives null; malformed JSON, an unmatched pageType or blank fields
     * give the array with null entries.
     */
    public String[] getDivisionSubDivisionSectionByPanchyatBlockVillage(String blockCode,String panchayatCode,String villageCode,String pageType,String subDivisionId)
    {
        String response=WebService.getDivisionSubDivisionSectionByPanchyatBlockVillage(blockCode,panchayatCode,villageCode,pageType,subDivisionId);
        if(response==null){
            return null;
        }
        // Created before parsing, so every later failure still returns an array of two, with any
        // entry not yet filled left null.
        String[] parts = new String[2];
        try {
            Object jres=new JSONTokener(response).nextValue();
            if(jres instanceof JSONObject)
            {
                JSONObject jObj = new JSONObject(response);
                // A switch on a String throws NullPointerException when pageType is null. Only
                // DIVISION, SUBDIVISION and SECTION are matched; any other value leaves both
                // entries null.
                switch(pageType) {
                    case "DIVISION":
                        // A missing key throws JSONException and ends parsing; parts keeps
                        // whatever was set before.
                        if(jObj.get("DIV_ID")!=null&&jObj.getString("DIV_ID").trim().length()>0){
                            parts[0] = jObj.getString("DIV_ID").trim();
                        }
                        if(jObj.get("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0){
                            parts[1] = jObj.getString("DIV_NAME").trim();
                        }
                        break;
                    case "SUBDIVISION":
                        if(jObj.get("SUB_DIV_ID")!=null&&jObj.getString("SUB_DIV_ID").trim().length()>0){
                            parts[0] = jObj.getString("SUB_DIV_ID").trim();
                        }
                        if(jObj.get("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0){
                            parts[1] = jObj.getString("SUB_DIV_NAME").trim();
                        }
                        break;
                    case "SECTION":
                        if(jObj.get("SEC_ID")!=null&&jObj.getString("SEC_ID").trim().length()>0){
                            parts[0] = jObj.getString("SEC_ID").trim();
                        }
                        if(jObj.get("SEC_NAME")!=null&&jObj.getString("SEC_NAME").trim().length()>0){
                            parts[1] = jObj.getString("SEC_NAME").trim();
                        }
                        break;
                }
            }
            else if(jres instanceof JSONArray)
            {
                // With several elements, each one overwrites the same two entries. The result is
                // the last element's id and name, or an earlier value wherever the last element's
                // field was blank.
                JSONArray jArr =new JSONArray(response);
                for(int i =0;i<jArr.length();i++){
                    JSONObject jObj =jArr.getJSONObject(i);

                    switch(pageType) {
                        case "DIVISION":
                            if(jObj.get("DIV_ID")!=null&&jObj.getString("DIV_ID").trim().length()>0){
                                parts[0] = jObj.getString("DIV_ID").trim();
                            }
                            if(jObj.get("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0){
                                parts[1] = jObj.getString("DIV_NAME").trim();
                            }
                            break;
                        case "SUBDIVISION":
                            if(jObj.get("SUB_DIV_ID")!=null&&jObj.getString("SUB_DIV_ID").trim().length()>0){
                                parts[0] = jObj.getString("SUB_DIV_ID").trim();
                            }
                            if(jObj.get("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0){
                                parts[1] = jObj.getString("SUB_DIV_NAME").trim();
                            }
                            break;
                        case "SECTION":
                            if(jObj.get("SEC_ID")!=null&&jObj.getString("SEC_ID").trim().length()>0){
                                parts[0] = jObj.getString("SEC_ID").trim();
                            }
                            if(jObj.get("SEC_NAME")!=null&&jObj.getString("SEC_NAME").trim().length()>0){
                                parts[1] = jObj.getString("SEC_NAME").trim();
                            }
                            break;
                    }
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return parts;
    }

    /**
     * Same lookup as the method above, but keeps one {id, name} pair per element instead of only
     * the last. Returns null for a null reply, and an empty list for malformed JSON or a reply
     * that is neither an object nor an array.
     */
    public List<String[]> getDivisionSubDivisionSectionByPanchyatBlockVillageList(String blockCode,String panchayatCode,String villageCode,String pageType,String subDivisionId)
    {
        String response=WebService.getDivisionSubDivisionSectionByPanchyatBlockVillage(blockCode,panchayatCode,villageCode,pageType,subDivisionId);
        if(response==null){
            return null;
        }
        List<String[]> partsList = new ArrayList<>();
        try {
            Object jres=new JSONTokener(response).nextValue();
            if(jres instanceof JSONObject)
            {
                JSONObject jObj = new JSONObject(response);
                // The single-object reply gives a list of one pair, with null entries if pageType
                // matched nothing.
                String[] parts = new String[2];
                switch(pageType) {
                    case "DIVISION":
                        if(jObj.get("DIV_ID")!=null&&jObj.getString("DIV_ID").trim().length()>0){
                            parts[0] = jObj.getString("DIV_ID").trim();
                        }
                        if(jObj.get("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0){
                            parts[1] = jObj.getString("DIV_NAME").trim();
                        }
                        break;
                    case "SUBDIVISION":
                        if(jObj.get("SUB_DIV_ID")!=null&&jObj.getString("SUB_DIV_ID").trim().length()>0){
                            parts[0] = jObj.getString("SUB_DIV_ID").trim();
                        }
                        if(jObj.get("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0){
                            parts[1] = jObj.getString("SUB_DIV_NAME").trim();
                        }
                        break;
                    case "SECTION":
                        if(jObj.get("SEC_ID")!=null&&jObj.getString("SEC_ID").trim().length()>0){
                            parts[0] = jObj.getString("SEC_ID").trim();
                        }
                        if(jObj.get("SEC_NAME")!=null&&jObj.getString("SEC_NAME").trim().length()>0){
                            parts[1] = jObj.getString("SEC_NAME").trim();
                        }
                        break;
                }
                partsList.add(parts);
            }
            else if(jres instanceof JSONArray)
            {
                JSONArray jArr =new JSONArray(response);
                for(int i =0;i<jArr.length();i++){
                    JSONObject jObj =jArr.getJSONObject(i);
                    // A fresh array for each element. It is added only after its switch finishes,
                    // so an element with a missing key throws before being added, and the list
                    // holds only the elements before it.
                    String[] parts = new String[2];
                    switch(pageType) {
                        case "DIVISION":
                            if(jObj.get("DIV_ID")!=null&&jObj.getString("DIV_ID").trim().length()>0){
                                parts[0] = jObj.getString("DIV_ID").trim();
                            }
                            if(jObj.get("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0){
                                parts[1] = jObj.getString("DIV_NAME").trim();
                            }
                            break;
                        case "SUBDIVISION":
                            if(jObj.get("SUB_DIV_ID")!=null&&jObj.getString("SUB_DIV_ID").trim().length()>0){
                                parts[0] = jObj.getString("SUB_DIV_ID").trim();
                            }
                            if(jObj.get("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0){
                                parts[1] = jObj.getString("SUB_DIV_NAME").trim();
                            }
                            break;
                        case "SECTION":
                            if(jObj.get("SEC_ID")!=null&&jObj.getString("SEC_ID").trim().length()>0){
                                parts[0] = jObj.getString("SEC_ID").trim();
                            }
                            if(jObj.get("SEC_NAME")!=null&&jObj.getString("SEC_NAME").trim().length()>0){
                                parts[1] = jObj.getString("SEC_NAME").trim();
                            }
                            break;
                    }
                    partsList.add(parts);
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return partsList;
    }

    /**
     * Fetches the latest bill for a consumer id or CA number into a ContactData. The requested id
     * is stored on the object before parsing, so even a failed parse returns an object carrying
     * it; only a null reply gives null. An ErrorMessage field is stored next to the bill fields
     * and does not make the result null.
     */
    public ContactData getConsumerBillDetails(String conID_CANO)
    {
        ContactData contactData=null;
        String responseText=WebService.getConsumerBillingDetails(conID_CANO);
        if(responseText==null){
                return null;
            }
        contactData=new ContactData();
        contactData.setConID_CANO(conID_CANO);
        try
        {
            Object jres=new JSONTokener(responseText).nextValue();
            if(jres instanceof JSONArray)
            {
                // Each element overwrites the same object, so the last element's non-blank fields
                // win.
                JSONArray jArr=new JSONArray(responseText);
                if(jArr!=null&&jArr.length()>0){
                    for(int i=0;i<jArr.length();i++){
                        JSONObject jObj=jArr.getJSONObject(i);
                        ContentValues values=new ContentValues();
                        // A missing key throws, skipping the rest of this element and every later
                        // one. Values are trimmed before they are stored.
                        if(jObj.get("ConsumerName")!=null&&jObj.getString("ConsumerName").trim().length()>0){
                            contactData.setCA_ConsumerNAme(jObj.getString("ConsumerName").trim());
                        }
                        if(jObj.get("BillMonth")!=null&&jObj.getString("BillMonth").trim().length()>0){
                            contactData.setCA_BillMonth(jObj.getString("BillMonth").trim());
                        }
                        if(jObj.get("DueDate")!=null&&jObj.getString("DueDate").trim().length()>0){
                            contactData.setCA_BillDueDate(jObj.getString("DueDate").trim());
                        }
                        if(jObj.get("AmountBeforeDueDate")!=null&&jObj.getString("AmountBeforeDueDate").trim().length()>0){
                            contactData.setCA_AmtBeforeDueDate(jObj.getString("AmountBeforeDueDate").trim());
                        }
                        if(jObj.get("AmountUptoDuedate_plus10Days")!=null&&jObj.getString("AmountUptoDuedate_plus10Days").trim().length()>0){
                            contactData.setCA_AmtUptoDueDatePlustendays(jObj.getString("AmountUptoDuedate_plus10Days").trim());
                        }
                        if(jObj.get("AmountAfterDuedate_plus10Days")!=null&&jObj.getString("AmountAfterDuedate_plus10Days").trim().length()>0){
                            contactData.setCA_AmtAfterDueDatePlustendays(jObj.getString("AmountAfterDuedate_plus10Days").trim());
                        }
                        if(jObj.get("PreviousAmount")!=null&&jObj.getString("PreviousAmount").trim().length()>0){
                            contactData.setCA_PrevAmt(jObj.getString("PreviousAmount").trim());
                        }
                        if(jObj.get("PreviousDate")!=null&&jObj.getString("PreviousDate").trim().length()>0){
                            contactData.setCA_PrevDate(jObj.getString("PreviousDate").trim());
                        }
                        if(jObj.get("Address")!=null&&jObj.getString("Address").trim().length()>0){
                            contactData.setCA_Address(jObj.getString("Address").trim());
                        }
                        if(jObj.get("ErrorMessage")!=null&&jObj.getString("ErrorMessage").trim().length()>0){
                            contactData.setErrorMessage(jObj.getString("ErrorMessage").trim());
                        }
                        }
                    }
                }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply fills the same fields by the same rules; fields after a
                // missing key stay unset.
                JSONObject jObj = new JSONObject(responseText);
                if(jObj.get("ConsumerName")!=null&&jObj.getString("ConsumerName").trim().length()>0){
                    contactData.setCA_ConsumerNAme(jObj.getString("ConsumerName").trim());
                }
                if(jObj.get("BillMonth")!=null&&jObj.getString("BillMonth").trim().length()>0){
                    contactData.setCA_BillMonth(jObj.getString("BillMonth").trim());
                }
                if(jObj.get("DueDate")!=null&&jObj.getString("DueDate").trim().length()>0){
                    contactData.setCA_BillDueDate(jObj.getString("DueDate").trim());
                }
                if(jObj.get("AmountBeforeDueDate")!=null&&jObj.getString("AmountBeforeDueDate").trim().length()>0){
                    contactData.setCA_AmtBeforeDueDate(jObj.getString("AmountBeforeDueDate").trim());
                }
                if(jObj.get("AmountUptoDuedate_plus10Days")!=null&&jObj.getString("AmountUptoDuedate_plus10Days").trim().length()>0){
                    contactData.setCA_AmtUptoDueDatePlustendays(jObj.getString("AmountUptoDuedate_plus10Days").trim());
                }
                if(jObj.get("AmountAfterDuedate_plus10Days")!=null&&jObj.getString("AmountAfterDuedate_plus10Days").trim().length()>0){
                    contactData.setCA_AmtAfterDueDatePlustendays(jObj.getString("AmountAfterDuedate_plus10Days").trim());
                }
                if(jObj.get("PreviousAmount")!=null&&jObj.getString("PreviousAmount").trim().length()>0){
                    contactData.setCA_PrevAmt(jObj.getString("PreviousAmount").trim());
                }
                if(jObj.get("PreviousDate")!=null&&jObj.getString("PreviousDate").trim().length()>0){
                    contactData.setCA_PrevDate(jObj.getString("PreviousDate").trim());
                }
                if(jObj.get("Address")!=null&&jObj.getString("Address").trim().length()>0){
                    contactData.setCA_Address(jObj.getString("Address").trim());
                }
                if(jObj.get("ErrorMessage")!=null&&jObj.getString("ErrorMessage").trim().length()>0){
                    contactData.setErrorMessage(jObj.getString("ErrorMessage").trim());
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return contactData;
    }

    /**
     * Loads the last payment receipt reached through receiptUrl. A blank RECEIPT_NO makes the
     * method return null instead of a partial object. A RECEIPT_NO key that is missing entirely
     * throws instead, and the empty ContactData is then returned, not null.
     */
    public ContactData getConsumerLastPaymentReceipt(String receiptUrl)
    {
        ContactData contactData=null;
        String responseText=WebService.getConsumerLastPaymentReceipt(receiptUrl);
        if(responseText==null){
                return null;
            }
        contactData=new ContactData();
        try
        {
            Object jres=new JSONTokener(responseText).nextValue();
            if(jres instanceof JSONArray)
            {
                JSONArray jArr=new JSONArray(responseText);
                if(jArr!=null&&jArr.length()>0){
                    for(int i=0;i<jArr.length();i++){
                        JSONObject jObj=jArr.getJSONObject(i);
                        if(jObj.get("RECEIPT_NO")!=null&&jObj.getString("RECEIPT_NO").trim().length()>0){
                            contactData.setRecp_receiptNo(jObj.getString("RECEIPT_NO").trim());
                        }
                        // This reads the stored receipt number, not this element's. In a
                        // two-element array where only the first element has one, the first's
                        // number is still stored when the second is checked, so null comes back
                        // only while no element so far has supplied a receipt number.
                        if(contactData.getRecp_receiptNo()==null||contactData.getRecp_receiptNo().trim().length()==0){
                            return null;
                        }
                        if(jObj.get("TransactionId")!=null&&jObj.getString("TransactionId").trim().length()>0){
                            contactData.setRecp_transactionId(jObj.getString("TransactionId").trim());
                        }
                        if(jObj.get("CUSTOMER_NAME")!=null&&jObj.getString("CUSTOMER_NAME").trim().length()>0){
                            contactData.setRecp_custName(jObj.getString("CUSTOMER_NAME").trim());
                        }
                        if(jObj.get("CANUMBER")!=null&&jObj.getString("CANUMBER").trim().length()>0){
                            // CANUMBER from the reply becomes the consumer id; unlike
                            // getConsumerBillDetails, no id is taken from the argument.
                            contactData.setConID_CANO(jObj.getString("CANUMBER").trim());
                        }
                        if(jObj.get("Bill_DueDate")!=null&&jObj.getString("Bill_DueDate").trim().length()>0){
                            contactData.setCA_BillDueDate(jObj.getString("Bill_DueDate").trim());
                        }
                        if(jObj.get("BILL_NO")!=null&&jObj.getString("BILL_NO").trim().length()>0){
                            contactData.setPay_billno(jObj.getString("BILL_NO").trim());
                        }
                        if(jObj.get("AMOUNT")!=null&&jObj.getString("AMOUNT").trim().length()>0){
                            contactData.setPay_amt(jObj.getString("AMOUNT").trim());
                        }
                        if(jObj.get("PAYMENT_DATE")!=null&&jObj.getString("PAYMENT_DATE").trim().length()>0){
                            contactData.setRecp_currDate(jObj.getString("PAYMENT_DATE").trim());
                        }
                    }
                }
            }
            else if(jres instanceof JSONObject)
            {
                // Single-object reply: the same receipt-number rule applies before any other field
                // is read.
                JSONObject jObj = new JSONObject(responseText);
                if(jObj.get("RECEIPT_NO")!=null&&jObj.getString("RECEIPT_NO").trim().length()>0){
                    contactData.setRecp_receiptNo(jObj.getString("RECEIPT_NO").trim());
                }
                if(contactData.getRecp_receiptNo()==null||contactData.getRecp_receiptNo().trim().length()==0){
                    return null;
                }
                if(jObj.get("TransactionId")!=null&&jObj.getString("TransactionId").trim().length()>0){
                    contactData.setRecp_transactionId(jObj.getString("TransactionId").trim());
                }
                if(jObj.get("CUSTOMER_NAME")!=null&&jObj.getString("CUSTOMER_NAME").trim().length()>0){
                    contactData.setRecp_custName(jObj.getString("CUSTOMER_NAME").trim());
                }
                if(jObj.get("CANUMBER")!=null&&jObj.getString("CANUMBER").trim().length()>0){
                    contactData.setConID_CANO(jObj.getString("CANUMBER").trim());
                }
                if(jObj.get("Bill_DueDate")!=null&&jObj.getString("Bill_DueDate").trim().length()>0){
                    contactData.setCA_BillDueDate(jObj.getString("Bill_DueDate").trim());
                }
                if(jObj.get("BILL_NO")!=null&&jObj.getString("BILL_NO").trim().length()>0){
                    contactData.setPay_billno(jObj.getString("BILL_NO").trim());
                }
                if(jObj.get("AMOUNT")!=null&&jObj.getString("AMOUNT").trim().length()>0){
                    contactData.setPay_amt(jObj.getString("AMOUNT").trim());
                }
                if(jObj.get("PAYMENT_DATE")!=null&&jObj.getString("PAYMENT_DATE").trim().length()>0){
                    contactData.setRecp_currDate(jObj.getString("PAYMENT_DATE").trim());
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return contactData;
    }
    /**
     * Reads the meter balance for conId into a PrepaidMeterBalanceDetails. Each field has its own
     * try, so a field that is absent, JSON null or of the wrong type is skipped while the others
     * are still read. Returns null only for a null reply; malformed text gives an object with
     * nothing set.
     */
    public PrepaidMeterBalanceDetails getPrepaidMeterBalanceData(String conId)
    {
        PrepaidMeterBalanceDetails prepaidMeterBalanceDetails=null;
        String responseText=WebService.getMeterBalanceDetailsAllVendors(conId);
        if(responseText==null){
            return null;
        }
        prepaidMeterBalanceDetails=new PrepaidMeterBalanceDetails();
        try
        {
            Object jres=new JSONTokener(responseText).nextValue();
            if(jres instanceof JSONArray)
            {
                JSONArray jArr=new JSONArray(responseText);
                if(jArr!=null&&jArr.length()>0){
                    // For an array, each element overwrites the same fields, ending with the last
                    // element's readable values.
                    for(int i=0;i<jArr.length();i++){
                        JSONObject jObj=jArr.getJSONObject(i);
                        try {
                            // isNull is true both for a missing key and for an explicit JSON null,
                            // so neither case reaches getInt.
                            if(!jObj.isNull("ConnectionStatus"))
                            {
                                // getInt throws JSONException when the value cannot be read as a
                                // number. The catch just below covers that, and only this one
                                // field is skipped.
                                prepaidMeterBalanceDetails.setConnectionStatus(jObj.getInt("ConnectionStatus"));
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("ResultCode"))
                            {
                                prepaidMeterBalanceDetails.setResultCode(jObj.getInt("ResultCode"));
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("MeterNo"))
                            {
                                prepaidMeterBalanceDetails.setMeterNumber(jObj.getString("MeterNo").trim());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("MeterBalance"))
                            {
                                // getDouble keeps fractional amounts; a value that cannot be read
                                // as a number throws and leaves the balance unset.
                                prepaidMeterBalanceDetails.setMeterBalance(jObj.getDouble("MeterBalance"));
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("LastRechargeAmount"))
                            {
                                prepaidMeterBalanceDetails.setLastRechargeAmount(jObj.getDouble("LastRechargeAmount"));
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("ConsumerId"))
                            {
                                // String fields are trimmed before being stored; the id read here
                                // comes from the reply, not from conId.
                                prepaidMeterBalanceDetails.setConsumerId(jObj.getString("ConsumerId").trim());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("LastReceiptNo"))
                            {
                                prepaidMeterBalanceDetails.setLastReceiptNumber(jObj.getString("LastReceiptNo").trim());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("LastRechargeDate"))
                            {
                                prepaidMeterBalanceDetails.setLastRechargeDate(jObj.getString("LastRechargeDate").trim());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            if(!jObj.isNull("ResultCodeDescription"))
                            {
                                prepaidMeterBalanceDetails.setResultCodeDescription(jObj.getString("ResultCodeDescription").trim());
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if(jres instanceof JSONObject)
            {
                // A single-object reply goes through the same per-field tries, so each readable
                // field is set independently.
                JSONObject jObj = new JSONObject(responseText);
                try {
                    if(!jObj.isNull("ConnectionStatus"))
                    {
                        prepaidMeterBalanceDetails.setConnectionStatus(jObj.getInt("ConnectionStatus"));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("ResultCode"))
                    {
                        prepaidMeterBalanceDetails.setResultCode(jObj.getInt("ResultCode"));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("MeterNo"))
                    {
                        prepaidMeterBalanceDetails.setMeterNumber(jObj.getString("MeterNo").trim());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("MeterBalance"))
                    {
                        prepaidMeterBalanceDetails.setMeterBalance(jObj.getDouble("MeterBalance"));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("LastRechargeAmount"))
                    {
                        prepaidMeterBalanceDetails.setLastRechargeAmount(jObj.getDouble("LastRechargeAmount"));
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("ConsumerId"))
                    {
                        prepaidMeterBalanceDetails.setConsumerId(jObj.getString("ConsumerId").trim());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("LastReceiptNo"))
                    {
                        prepaidMeterBalanceDetails.setLastReceiptNumber(jObj.getString("LastReceiptNo").trim());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("LastRechargeDate"))
                    {
                        prepaidMeterBalanceDetails.setLastRechargeDate(jObj.getString("LastRechargeDate").trim());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    if(!jObj.isNull("ResultCodeDescription"))
                    {
                        prepaidMeterBalanceDetails.setResultCodeDescription(jObj.getString("ResultCodeDescription").trim());
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return prepaidMeterBalanceDetails;
    }
    /**
     * status is sent as a string, so its format is whatever the service expects.
     */
    public String saveNscHTAcceptanceTermsAndConditions(String requestNo,String status,String docName,String remarks)
    {
        String response=null;
        // Request number, status, document name and remarks are sent in that order, and the reply
        // is returned without parsing.
        response= WebService.saveNscHTAcceptanceTermsAndConditions(requestNo, status, docName, remarks);
        if(response==null){
            return null;
        }
        else
            return response;
    }

    /**
     * Asks the service to record the HT payment breakup for appNo and reads the returned amounts
     * into an EstimateHT. Returns null only for a null reply; otherwise an EstimateHT, with no
     * fields set if the reply does not parse.
     */
    public EstimateHT saveNscHTPaymentBreakup(String appNo)
    {
        String response=null;
        response= WebService.saveNscHTPaymentBreakup(appNo);
        if(response==null){
            return null;
        }
        EstimateHT estimateHT=new EstimateHT();
        try
        {
            Object jres=new JSONTokener(response).nextValue();
            // The inner catch covers building the array or object; the outer one covers the
            // tokener's check of the raw text.
            try{
            if(jres instanceof JSONArray)
            {
                JSONArray jArr=new JSONArray(response);
                if(jArr!=null&&jArr.length()>0){
                    // Elements are merged into one EstimateHT, so with more than one element the
                    // last non-blank value of each key wins.
                    for(int i=0;i<jArr.length();i++){
                        JSONObject jObj=jArr.getJSONObject(i);
                        jsonObjectToEstimateHT(jObj,estimateHT);
                        }
                    }
                }
            else if(jres instanceof JSONObject)
            {
                JSONObject jObj = new JSONObject(response);
                jsonObjectToEstimateHT(jObj,estimateHT);
            }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return estimateHT;
    }
    /**
     * Copies the estimate keys into estimateHT, trimming each value. Each key has its own try, so
     * one missing key skips only that field. Amounts stay strings here; getItemListFromEstimateHT
     * parses them into numbers later.
     */
    public void jsonObjectToEstimateHT(JSONObject jObj,EstimateHT estimateHT)
    {
        try {
            // A blank value leaves the field as it was, which matters when several elements are
            // merged into one object.
            if(jObj.getString("CUSTOMER_NAME")!=null&&jObj.getString("CUSTOMER_NAME").trim().length()>0)
            {
                estimateHT.setCUSTOMER_NAME(jObj.getString("CUSTOMER_NAME").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("EMAIL_ID1")!=null&&jObj.getString("EMAIL_ID1").trim().length()>0)
            {
                estimateHT.setEMAIL_ID1(jObj.getString("EMAIL_ID1").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MOBILE_NO")!=null&&jObj.getString("MOBILE_NO").trim().length()>0)
            {
                estimateHT.setMOBILE_NO(jObj.getString("MOBILE_NO").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("NORTH_SOUTH_FLAG")!=null&&jObj.getString("NORTH_SOUTH_FLAG").trim().length()>0)
            {
                estimateHT.setNORTH_SOUTH_FLAG(jObj.getString("NORTH_SOUTH_FLAG").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("AREA_TYPE")!=null&&jObj.getString("AREA_TYPE").trim().length()>0)
            {
                estimateHT.setAREA_TYPE(jObj.getString("AREA_TYPE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("AMOUNT")!=null&&jObj.getString("AMOUNT").trim().length()>0)
            {
                estimateHT.setAMOUNT(jObj.getString("AMOUNT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // Each charge comes as a base amount, CGST, SGST and a total;
            // getItemListFromEstimateHT reads each group of four as one item.
            if(jObj.getString("APPLICATION_FEE")!=null&&jObj.getString("APPLICATION_FEE").trim().length()>0)
            {
                estimateHT.setAPPLICATION_FEE(jObj.getString("APPLICATION_FEE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_FEE_CGST")!=null&&jObj.getString("APPLICATION_FEE_CGST").trim().length()>0)
            {
                estimateHT.setAPPLICATION_FEE_CGST(jObj.getString("APPLICATION_FEE_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_FEE_SGST")!=null&&jObj.getString("APPLICATION_FEE_SGST").trim().length()>0)
            {
                estimateHT.setAPPLICATION_FEE_SGST(jObj.getString("APPLICATION_FEE_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_TOT")!=null&&jObj.getString("APPLICATION_TOT").trim().length()>0)
            {
                estimateHT.setAPPLICATION_TOT(jObj.getString("APPLICATION_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_FEE")!=null&&jObj.getString("SUPERVISION_FEE").trim().length()>0)
            {
                estimateHT.setSUPERVISION_FEE(jObj.getString("SUPERVISION_FEE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_FEE_CGST")!=null&&jObj.getString("SUPERVISION_FEE_CGST").trim().length()>0)
            {
                estimateHT.setSUPERVISION_FEE_CGST(jObj.getString("SUPERVISION_FEE_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_FEE_SGST")!=null&&jObj.getString("SUPERVISION_FEE_SGST").trim().length()>0)
            {
                estimateHT.setSUPERVISION_FEE_SGST(jObj.getString("SUPERVISION_FEE_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_TOT")!=null&&jObj.getString("SUPERVISION_TOT").trim().length()>0)
            {
                estimateHT.setSUPERVISION_TOT(jObj.getString("SUPERVISION_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_FEE")!=null&&jObj.getString("SECURITY_FEE").trim().length()>0)
            {
                estimateHT.setSECURITY_FEE(jObj.getString("SECURITY_FEE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_FEE_CGST")!=null&&jObj.getString("SECURITY_FEE_CGST").trim().length()>0)
            {
                estimateHT.setSECURITY_FEE_CGST(jObj.getString("SECURITY_FEE_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_FEE_SGST")!=null&&jObj.getString("SECURITY_FEE_SGST").trim().length()>0)
            {
                estimateHT.setSECURITY_FEE_SGST(jObj.getString("SECURITY_FEE_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_TOT")!=null&&jObj.getString("SECURITY_TOT").trim().length()>0)
            {
                estimateHT.setSECURITY_TOT(jObj.getString("SECURITY_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_COST_MU")!=null&&jObj.getString("LABOUR_COST_MU").trim().length()>0)
            {
                estimateHT.setLABOUR_COST_MU(jObj.getString("LABOUR_COST_MU").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_COST_MU_CGST")!=null&&jObj.getString("LABOUR_COST_MU_CGST").trim().length()>0)
            {
                estimateHT.setLABOUR_COST_MU_CGST(jObj.getString("LABOUR_COST_MU_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_COST_MU_SGST")!=null&&jObj.getString("LABOUR_COST_MU_SGST").trim().length()>0)
            {
                estimateHT.setLABOUR_COST_MU_SGST(jObj.getString("LABOUR_COST_MU_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_TOT")!=null&&jObj.getString("LABOUR_TOT").trim().length()>0)
            {
                estimateHT.setLABOUR_TOT(jObj.getString("LABOUR_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_CHRG")!=null&&jObj.getString("MATERIAL_CHRG").trim().length()>0)
            {
                estimateHT.setMATERIAL_CHRG(jObj.getString("MATERIAL_CHRG").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_CHRG_CGST")!=null&&jObj.getString("MATERIAL_CHRG_CGST").trim().length()>0)
            {
                estimateHT.setMATERIAL_CHRG_CGST(jObj.getString("MATERIAL_CHRG_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_CHRG_SGST")!=null&&jObj.getString("MATERIAL_CHRG_SGST").trim().length()>0)
            {
                estimateHT.setMATERIAL_CHRG_SGST(jObj.getString("MATERIAL_CHRG_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_TOT")!=null&&jObj.getString("MATERIAL_TOT").trim().length()>0)
            {
                estimateHT.setMATERIAL_TOT(jObj.getString("MATERIAL_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // DUE_DATE is stored as received text; no date parsing happens here.
            if(jObj.getString("DUE_DATE")!=null&&jObj.getString("DUE_DATE").trim().length()>0)
            {
                estimateHT.setDUE_DATE(jObj.getString("DUE_DATE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0)
            {
                estimateHT.setDIV_NAME(jObj.getString("DIV_NAME").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0)
            {
                estimateHT.setSUB_DIV_NAME(jObj.getString("SUB_DIV_NAME").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("WORK_EXECUTING_AUTHORITY")!=null&&jObj.getString("WORK_EXECUTING_AUTHORITY").trim().length()>0)
            {
                estimateHT.setWORK_EXECUTING_AUTHORITY(jObj.getString("WORK_EXECUTING_AUTHORITY").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same shape as saveNscHTPaymentBreakup, but for the demand note: a different service call
     * whose reply is read through jsonObjectToDemandNoteDetailsHT into an EstimateHT. Returns null
     * only for a null reply.
     */
    public EstimateHT saveDemandNoteDetailsHT(String appNo)
    {
        String response=null;
        response= WebService.saveDemandNoteDetailsHT(appNo);
        if(response==null){
            return null;
        }
        EstimateHT estimateHT=new EstimateHT();
        try
        {
            Object jres=new JSONTokener(response).nextValue();
            try{
                // With an array, every element is merged into the same EstimateHT, so the last
                // non-blank value of each key wins.
                if(jres instanceof JSONArray)
                {
                    JSONArray jArr=new JSONArray(response);
                    if(jArr!=null&&jArr.length()>0){
                        for(int i=0;i<jArr.length();i++){
                            JSONObject jObj=jArr.getJSONObject(i);
                            jsonObjectToDemandNoteDetailsHT(jObj,estimateHT);
                        }
                    }
                }
                else if(jres instanceof JSONObject)
                {
                    JSONObject jObj = new JSONObject(response);
                    jsonObjectToDemandNoteDetailsHT(jObj,estimateHT);
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return estimateHT;
    }
    /**
     * Reads the same keys into the same setters as jsonObjectToEstimateHT, with the same per-key
     * try. The two are separate copies, so a key added to one is not read by the other.
     */
    public void jsonObjectToDemandNoteDetailsHT(JSONObject jObj,EstimateHT estimateHT)
    {
        try {
            if(jObj.getString("CUSTOMER_NAME")!=null&&jObj.getString("CUSTOMER_NAME").trim().length()>0)
            {
                estimateHT.setCUSTOMER_NAME(jObj.getString("CUSTOMER_NAME").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("EMAIL_ID1")!=null&&jObj.getString("EMAIL_ID1").trim().length()>0)
            {
                estimateHT.setEMAIL_ID1(jObj.getString("EMAIL_ID1").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MOBILE_NO")!=null&&jObj.getString("MOBILE_NO").trim().length()>0)
            {
                estimateHT.setMOBILE_NO(jObj.getString("MOBILE_NO").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("NORTH_SOUTH_FLAG")!=null&&jObj.getString("NORTH_SOUTH_FLAG").trim().length()>0)
            {
                estimateHT.setNORTH_SOUTH_FLAG(jObj.getString("NORTH_SOUTH_FLAG").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("AREA_TYPE")!=null&&jObj.getString("AREA_TYPE").trim().length()>0)
            {
                estimateHT.setAREA_TYPE(jObj.getString("AREA_TYPE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("AMOUNT")!=null&&jObj.getString("AMOUNT").trim().length()>0)
            {
                estimateHT.setAMOUNT(jObj.getString("AMOUNT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_FEE")!=null&&jObj.getString("APPLICATION_FEE").trim().length()>0)
            {
                estimateHT.setAPPLICATION_FEE(jObj.getString("APPLICATION_FEE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_FEE_CGST")!=null&&jObj.getString("APPLICATION_FEE_CGST").trim().length()>0)
            {
                estimateHT.setAPPLICATION_FEE_CGST(jObj.getString("APPLICATION_FEE_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_FEE_SGST")!=null&&jObj.getString("APPLICATION_FEE_SGST").trim().length()>0)
            {
                estimateHT.setAPPLICATION_FEE_SGST(jObj.getString("APPLICATION_FEE_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("APPLICATION_TOT")!=null&&jObj.getString("APPLICATION_TOT").trim().length()>0)
            {
                estimateHT.setAPPLICATION_TOT(jObj.getString("APPLICATION_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_FEE")!=null&&jObj.getString("SUPERVISION_FEE").trim().length()>0)
            {
                estimateHT.setSUPERVISION_FEE(jObj.getString("SUPERVISION_FEE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_FEE_CGST")!=null&&jObj.getString("SUPERVISION_FEE_CGST").trim().length()>0)
            {
                estimateHT.setSUPERVISION_FEE_CGST(jObj.getString("SUPERVISION_FEE_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_FEE_SGST")!=null&&jObj.getString("SUPERVISION_FEE_SGST").trim().length()>0)
            {
                estimateHT.setSUPERVISION_FEE_SGST(jObj.getString("SUPERVISION_FEE_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUPERVISION_TOT")!=null&&jObj.getString("SUPERVISION_TOT").trim().length()>0)
            {
                estimateHT.setSUPERVISION_TOT(jObj.getString("SUPERVISION_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_FEE")!=null&&jObj.getString("SECURITY_FEE").trim().length()>0)
            {
                estimateHT.setSECURITY_FEE(jObj.getString("SECURITY_FEE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_FEE_CGST")!=null&&jObj.getString("SECURITY_FEE_CGST").trim().length()>0)
            {
                estimateHT.setSECURITY_FEE_CGST(jObj.getString("SECURITY_FEE_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_FEE_SGST")!=null&&jObj.getString("SECURITY_FEE_SGST").trim().length()>0)
            {
                estimateHT.setSECURITY_FEE_SGST(jObj.getString("SECURITY_FEE_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SECURITY_TOT")!=null&&jObj.getString("SECURITY_TOT").trim().length()>0)
            {
                estimateHT.setSECURITY_TOT(jObj.getString("SECURITY_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_COST_MU")!=null&&jObj.getString("LABOUR_COST_MU").trim().length()>0)
            {
                estimateHT.setLABOUR_COST_MU(jObj.getString("LABOUR_COST_MU").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_COST_MU_CGST")!=null&&jObj.getString("LABOUR_COST_MU_CGST").trim().length()>0)
            {
                estimateHT.setLABOUR_COST_MU_CGST(jObj.getString("LABOUR_COST_MU_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_COST_MU_SGST")!=null&&jObj.getString("LABOUR_COST_MU_SGST").trim().length()>0)
            {
                estimateHT.setLABOUR_COST_MU_SGST(jObj.getString("LABOUR_COST_MU_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("LABOUR_TOT")!=null&&jObj.getString("LABOUR_TOT").trim().length()>0)
            {
                estimateHT.setLABOUR_TOT(jObj.getString("LABOUR_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_CHRG")!=null&&jObj.getString("MATERIAL_CHRG").trim().length()>0)
            {
                estimateHT.setMATERIAL_CHRG(jObj.getString("MATERIAL_CHRG").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_CHRG_CGST")!=null&&jObj.getString("MATERIAL_CHRG_CGST").trim().length()>0)
            {
                estimateHT.setMATERIAL_CHRG_CGST(jObj.getString("MATERIAL_CHRG_CGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_CHRG_SGST")!=null&&jObj.getString("MATERIAL_CHRG_SGST").trim().length()>0)
            {
                estimateHT.setMATERIAL_CHRG_SGST(jObj.getString("MATERIAL_CHRG_SGST").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("MATERIAL_TOT")!=null&&jObj.getString("MATERIAL_TOT").trim().length()>0)
            {
                estimateHT.setMATERIAL_TOT(jObj.getString("MATERIAL_TOT").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("DUE_DATE")!=null&&jObj.getString("DUE_DATE").trim().length()>0)
            {
                estimateHT.setDUE_DATE(jObj.getString("DUE_DATE").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("DIV_NAME")!=null&&jObj.getString("DIV_NAME").trim().length()>0)
            {
                estimateHT.setDIV_NAME(jObj.getString("DIV_NAME").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("SUB_DIV_NAME")!=null&&jObj.getString("SUB_DIV_NAME").trim().length()>0)
            {
                estimateHT.setSUB_DIV_NAME(jObj.getString("SUB_DIV_NAME").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(jObj.getString("WORK_EXECUTING_AUTHORITY")!=null&&jObj.getString("WORK_EXECUTING_AUTHORITY").trim().length()>0)
            {
                estimateHT.setWORK_EXECUTING_AUTHORITY(jObj.getString("WORK_EXECUTING_AUTHORITY").trim());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Turns the estimate's string amounts into display items in a fixed order: application fee,
     * labour cost for the metering unit, supervision fee, security fee, material charge. A null
     * estimate gives null, and an estimate with no base amounts gives an empty list. Each charge
     * is built in its own try, so a bad number drops only that charge.
     */
    public List<Item> getItemListFromEstimateHT(EstimateHT estimateHT){
        if(estimateHT==null)
            return null;
        List<Item> itemList = new ArrayList<>();
        try {
            // A charge is listed only when its base amount is non-blank. CGST, SGST and total are
            // each set only when non-blank, but see the total check below.
            if(estimateHT.getAPPLICATION_FEE()!=null&&estimateHT.getAPPLICATION_FEE().trim().length()>0)
            {
                Item item = new Item();
                item.setItemName("Application Fee");
                // parseDouble throws NumberFormatException for text such as "12,000", and then
                // this item is dropped.
                item.setItemPrice(Double.parseDouble(estimateHT.getAPPLICATION_FEE()));
                if(estimateHT.getAPPLICATION_FEE_CGST()!=null&&estimateHT.getAPPLICATION_FEE_CGST().trim().length()>0)
                {
                    item.setCgst(Double.parseDouble(estimateHT.getAPPLICATION_FEE_CGST()));
                }
                if(estimateHT.getAPPLICATION_FEE_SGST()!=null&&estimateHT.getAPPLICATION_FEE_SGST().trim().length()>0)
                {
                    item.setSgst(Double.parseDouble(estimateHT.getAPPLICATION_FEE_SGST()));
                }
                if(estimateHT.getAPPLICATION_TOT()!=null&&estimateHT.getAPPLICATION_TOT().trim().length()>0)
                {
                    item.setSubTotal(Double.parseDouble(estimateHT.getAPPLICATION_TOT()));
                }
                // The total is parsed again here without the blank check. A null total throws
                // NullPointerException and an empty one NumberFormatException, and either way the
                // catch skips the add. With base "100", CGST "9", SGST "9" and total "118", the
                // item gets price 100.0, cgst 9.0, sgst 9.0 and subTotal 118.0; the total comes
                // from the service and is not summed here.
                double subTotal = Double.parseDouble(estimateHT.getAPPLICATION_TOT());
                itemList.add(item);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(estimateHT.getLABOUR_COST_MU()!=null&&estimateHT.getLABOUR_COST_MU().trim().length()>0)
            {
                Item item = new Item();
                item.setItemName("Labour Cost Metering Unit");
                item.setItemPrice(Double.parseDouble(estimateHT.getLABOUR_COST_MU()));
                if(estimateHT.getLABOUR_COST_MU_CGST()!=null&&estimateHT.getLABOUR_COST_MU_CGST().trim().length()>0)
                {
                    item.setCgst(Double.parseDouble(estimateHT.getLABOUR_COST_MU_CGST()));
                }
                if(estimateHT.getLABOUR_COST_MU_SGST()!=null&&estimateHT.getLABOUR_COST_MU_SGST().trim().length()>0)
                {
                    item.setSgst(Double.parseDouble(estimateHT.getLABOUR_COST_MU_SGST()));
                }
                if(estimateHT.getLABOUR_TOT()!=null&&estimateHT.getLABOUR_TOT().trim().length()>0)
                {
                    item.setSubTotal(Double.parseDouble(estimateHT.getLABOUR_TOT()));
                }
                // The same rule applies here: the labour item is added only if LABOUR_TOT parses
                // as a number.
                double subTotal = Double.parseDouble(estimateHT.getLABOUR_TOT());
                itemList.add(item);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            if(estimateHT.getSUPERVISION_FEE()!=null&&estimateHT.getSUPERVISION_FEE().trim().length()>0)
            {
                Item item = new Item();
                item.setItemName("Supervision Fee");
                item.setItemPrice(Double.parseDouble(estimateHT.getSUPERVISION_FEE()));
                if(estimateHT.getSUPERVISION_FEE_CGST()!=null&&estimateHT.getSUPERVISION_FEE_CGST().trim().length()>0)
                {
                    item.setCgst(Double.parseDouble(estimateHT.getSUPERVISION_FEE_CGST()));
                }
                if(estimateHT.getSUPERVISION_FEE_SGST()!=null&&estimateHT.getSUPERVISION_FEE_SGST().trim().length()>0)
                {
                    item.setSgst(Double.parseDouble(estimateHT.getSUPERVISION_FEE_SGST()));
                }
                if(estimateHT.getSUPERVISION_TOT()!=null&&estimateHT.getSUPERVISION_TOT().trim().length()>0)
                {
                    item.setSubTotal(Double.parseDouble(estimateHT.getSUPERVISION_TOT()));
                }
                // A supervision fee without a parsable SUPERVISION_TOT is left out of the list.
                double subTotal = Double.parseDouble(estimateHT.getSUPERVISION_TOT());
                itemList.add(item);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(estimateHT.getSECURITY_FEE()!=null&&estimateHT.getSECURITY_FEE().trim().length()>0)
            {
                Item item = new Item();
                item.setItemName("Security Fee");
                item.setItemPrice(Double.parseDouble(estimateHT.getSECURITY_FEE()));
                if(estimateHT.getSECURITY_FEE_CGST()!=null&&estimateHT.getSECURITY_FEE_CGST().trim().length()>0)
                {
                    item.setCgst(Double.parseDouble(estimateHT.getSECURITY_FEE_CGST()));
                }
                if(estimateHT.getSECURITY_FEE_SGST()!=null&&estimateHT.getSECURITY_FEE_SGST().trim().length()>0)
                {
                    item.setSgst(Double.parseDouble(estimateHT.getSECURITY_FEE_SGST()));
                }
                if(estimateHT.getSECURITY_TOT()!=null&&estimateHT.getSECURITY_TOT().trim().length()>0)
                {
                    item.setSubTotal(Double.parseDouble(estimateHT.getSECURITY_TOT()));
                }
                // The security item also needs a parsable SECURITY_TOT to be added.
                double subTotal = Double.parseDouble(estimateHT.getSECURITY_TOT());
                itemList.add(item);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            if(estimateHT.getMATERIAL_CHRG()!=null&&estimateHT.getMATERIAL_CHRG().trim().length()>0)
            {
                Item item = new Item();
                item.setItemName("Material Charge");
                item.setItemPrice(Double.parseDouble(estimateHT.getMATERIAL_CHRG()));
                if(estimateHT.getMATERIAL_CHRG_CGST()!=null&&estimateHT.getMATERIAL_CHRG_CGST().trim().length()>0)
                {
                    item.setCgst(Double.parseDouble(estimateHT.getMATERIAL_CHRG_CGST()));
                }
                if(estimateHT.getMATERIAL_CHRG_SGST()!=null&&estimateHT.getMATERIAL_CHRG_SGST().trim().length()>0)
                {
                    item.setSgst(Double.parseDouble(estimateHT.getMATERIAL_CHRG_SGST()));
                }
                if(estimateHT.getMATERIAL_TOT()!=null&&estimateHT.getMATERIAL_TOT().trim().length()>0)
                {
                    item.setSubTotal(Double.parseDouble(estimateHT.getMATERIAL_TOT()));
                }
                // The material item is added only if MATERIAL_TOT parses, after every other
                // charge, so it is last in the list.
                double subTotal = Double.parseDouble(estimateHT.getMATERIAL_TOT());
                itemList.add(item);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return itemList;
    }
    /**
     * Returns the service's document payload for the request number and document type, or null.
     */
    public String downloadDocument(String requestNo,String docType)
    {
        String response=null;
        response= WebService.downloadDocument(requestNo, docType);
        if(response==null){
            return null;
        }
        else
            return response;
    }
    /**
     * Tells the service who will do the infrastructure work for a request and the amount, sent as
     * text. The reply comes back unchanged.
     */
    public String sendWhoWillDoInfraRelatedWork(String requestNo,String infraRelatedWorkDoneBy,String amount)
    {
        String response=null;
        response= WebService.sendWhoWillDoInfraRelatedWork(requestNo, infraRelatedWorkDoneBy, amount);
        if(response==null){
            return null;
        }
        else
            return response;
    }

    /**
     * Downloads the gender choices. Returns null for a null reply and an empty list for malformed
     * JSON. Otherwise it gives one Gender per element, whose id or description stays unset when
     * blank.
     */
    public List<Gender> getValidGender()
    {
        String responseText=WebService.getValidGender();
        // The raw reply is logged before the null check, so a null reply logs the word null.
        Log.v("GenderDownloaded","****************************************Gender Fetched "+responseText);
        if(responseText==null)
            return null;
        List<Gender> genderList = new ArrayList<>();
        try
        {
            Object jres=new JSONTokener(responseText).nextValue();
            try {
                if(jres instanceof JSONArray) {
                    JSONArray jArr = new JSONArray(responseText);
                    for (int i = 0; i < jArr.length(); i++) {
                        Gender gender = new Gender();
                        // An element missing either key throws before its Gender is added. The
                        // loop ends there, keeping the genders already in the list.
                        JSONObject jObj = jArr.getJSONObject(i);
                        if (jObj.getString("GENDER_ID") != null && jObj.getString("GENDER_ID").trim().length() > 0) {
                            gender.setGenderId(jObj.getString("GENDER_ID").trim());
                        }
                        if (jObj.getString("GENDER_DESC") != null && jObj.getString("GENDER_DESC").trim().length() > 0) {
                            gender.setGenderDescription(jObj.getString("GENDER_DESC").trim());
                        }
                        genderList.add(gender);
                    }
                }
                else if(jres instanceof JSONObject)
                {
                    // A single-object reply gives a one-entry list, or an empty list if a key is
                    // missing.
                    JSONObject jObj = new JSONObject(responseText);
                    Gender gender = new Gender();
                    if(jObj.getString("GENDER_ID")!=null&&jObj.getString("GENDER_ID").trim().length()>0)
                    {
                        gender.setGenderId(jObj.getString("GENDER_ID").trim());
                    }
                    if(jObj.getString("GENDER_DESC")!=null&&jObj.getString("GENDER_DESC").trim().length()>0)
                    {
                        gender.setGenderDescription(jObj.getString("GENDER_DESC").trim());
                    }
                    genderList.add(gender);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return genderList;
    }
    /**
     * Downloads the purposes allowed for a tariff and area type.
     */
    public List<String> getValidPurposeForNSC(String tariffId,String areaType)
    {
        String responseText=WebService.getValidPurposeForNSC(tariffId, areaType);
        Log.v("Purpose Downloaded","****************************************Gender Fetched "+responseText);
        // Blank text returns null, like a null reply, before any parsing.
        if(responseText==null||responseText.trim().length()==0)
            return null;
        List<String> purposeList = new ArrayList<>();
        // This exact text is not JSON and becomes a one-entry list holding "No Purpose Required",
        // returned without parsing. The match is exact and case-sensitive, so any variant goes on
        // to the JSON code and ends up with an empty list.
        if(responseText.equals("No Purpose Reqd!"))
        {
            purposeList.add("No Purpose Required");
            return purposeList;
        }

        try
        {
            Object jres=new JSONTokener(responseText).nextValue();
            try {
                if(jres instanceof JSONArray) {
                    JSONArray jArr = new JSONArray(responseText);
                    for (int i = 0; i < jArr.length(); i++) {

                        JSONObject jObj = jArr.getJSONObject(i);
                        // Blank purposes are skipped, so the list can be shorter than the array. A
                        // missing key ends the loop with the entries collected so far.
                        if (jObj.getString("ESTABLISHMENTS_TYPE") != null && jObj.getString("ESTABLISHMENTS_TYPE").trim().length() > 0) {
                            purposeList.add(jObj.getString("ESTABLISHMENTS_TYPE").trim());
                        }
                    }
                }
                else if(jres instanceof JSONObject)
                {
                    JSONObject jObj = new JSONObject(responseText);
                    if(jObj.getString("ESTABLISHMENTS_TYPE")!=null&&jObj.getString("ESTABLISHMENTS_TYPE").trim().length()>0)
                    {
                        purposeList.add(jObj.getString("ESTABLISHMENTS_TYPE").trim());
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return purposeList;
    }

    /**
     * Returns the area type for a panchayat, or null when the service gives nothing usable.
     */
    public String getRuralUrban(String panchayatCode)
    {
        String response=null;
        response= WebService.getRuralUrban(panchayatCode);
        String areaType=null;
        if(response==null){
            return null;
        }
        try
        {
            Object jres=new JSONTokener(response).nextValue();
            try {
                if(jres instanceof JSONArray) {
                    JSONArray jArr = new JSONArray(response);
                    for (int i = 0; i < jArr.length(); i++) {

                        JSONObject jObj = jArr.getJSONObject(i);
                        // Each non-blank AREATYPE replaces the previous one, so the last such
                        // element decides. A later element missing the key throws, and the value
                        // found so far is kept.
                        if (jObj.getString("AREATYPE") != null && jObj.getString("AREATYPE").trim().length() > 0) {
                            areaType=jObj.getString("AREATYPE").trim();
                        }
                    }
                }
                else if(jres instanceof JSONObject)
                {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj.getString("AREATYPE")!=null&&jObj.getString("AREATYPE").trim().length()>0)
                    {
                        areaType=jObj.getString("AREATYPE").trim();
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return areaType;
    }

    /**
     * Returns the service's validation reply for the farmer id untouched, null included.
     */
    public String validateFarmerId(String farmerId)
    {
        String response=null;
        response= WebService.validateFarmerId(farmerId);
        return response;
    }

}
