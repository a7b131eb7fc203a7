/*
 * Keeps the app's local SQLite data and turns server JSON responses into beans. On first open the
 * helper creates the consumer-list tables, the location lookup tables and a one-column language
 * table, and it adds the language table when upgrading from version 1. Insert, read and delete
 * methods go through SQLiteOpenHelper's readable or writable database, stored in the shared db
 * field; GetData and both delete methods also open the file at DB_PATH read-only. The get...Detail
 * methods parse the static responsedata strings of BillSummaryActivity or ConsumerListActivity and
 * return a list holding one bean, or an empty list when parsing fails.
 */
package jalbelio.suvidha.org.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import jalbelio.suvidha.org.BillSummaryActivity;
import jalbelio.suvidha.org.ConsumerListActivity;
import jalbelio.suvidha.org.data.ContactData;
import jalbelio.suvidha.org.data.DataBean;
import jalbelio.suvidha.org.data.District;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Myhelper extends SQLiteOpenHelper {

	public final Context context;
	/**
	 * Handle shared by every method below; each call reassigns it, and close() closes whichever
	 * handle it last held.
	 */
	private SQLiteDatabase db;

	/**
	 * Prefix for the read-only path built in openDataBase; it is joined to DATABASE_NAME with no
	 * separator, so it must already end with one.
	 */
	public static String DB_PATH;

	public static String DATABASE_NAME = "JalbelioSuvidha.sqlite";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored old number on existing
	 * installs.
	 */
	public static final int DATABASE_VERSION = 2;
	public static String SQLITE_MASTER = "sqlite_master";
	public static final String TABLE_NAME_USER_LIST = "User_List";
	/**
	 * The location tables use IF NOT EXISTS and link child to parent by code: district to block to
	 * panchayat to village, and district to division to subdivision to section.
	 */
	private String District = "CREATE TABLE IF NOT EXISTS  District  (   DISTCODE  TEXT,   DISTNAME  TEXT );";
	private String Block = "CREATE TABLE IF NOT EXISTS  Block  (   DISTCODE  TEXT,   BLOCKCODE  TEXT,   BLOCKNAME  TEXT );";
	private String Panchayat = "CREATE TABLE IF NOT EXISTS  Panchayat  (   BLOCKCODE  TEXT,   PANCHAYATCODE  TEXT,   PANCHAYATNAME  TEXT );";
	private String Village = "CREATE TABLE IF NOT EXISTS  Village  (   PANCHAYATCODE  TEXT,   VILLCODE  TEXT,   VILLNAME  TEXT );";


	private String Division = "CREATE TABLE IF NOT EXISTS  Division  (   DISTCODE  TEXT,   DIV_ID  TEXT,   DIV_NAME  TEXT );";

	private String SubDivision = "CREATE TABLE IF NOT EXISTS  SubDivision  (   DIV_ID  TEXT,   SUB_DIV_ID  TEXT,   SUB_DIV_NAME  TEXT );";

	private String Section = "CREATE TABLE IF NOT EXISTS  Section  (   SUB_DIV_ID  TEXT,   SEC_ID  TEXT,   SEC_NAME  TEXT );";
	static final String DISTNAME = "DISTNAME";	
	static final String DISTCODE = "DISTCODE";	

	/**
	 * These column names must match the names spelled out in the UserList and CAUserList
	 * statements, because the insert and query methods use them as keys.
	 */
	static final String CONID_CANO = "ConsumerID_AccNo";	
	static final String CON_NAME = "Con_Name";
	static final String CANUMBER = "CA_Number";	
	static final String CACONSUMER_NAME = "Consumer_Name";	
	static final String CACONSUMER_BILLMONTH = "Bill_Month";
	static final String CACONSUMER_DUEDATE = "Due_Date";
	static final String CACONSUMER_AMTBEFOREDUEDATE= "Amount_BeforeDueDate";
	static final String CACONSUMER_AMTUPTODUEDATEPLUS10= "Amount_UptoDuedate_plus10Days";
	static final String CACONSUMER_AMTAFTERDUEDATEPLUS10= "Amount_AfterDuedate_plus10Days";
	static final String CACONSUMER_PREVAMT = "Previous_Amount";
	static final String CACONSUMER_PREVDATE = "Previous_Date";
	static final String CACONSUMER_EMAIL = "Email_ID";
	static final String CACONSUMER_MOBNO = "MobNo";
	/**
	 * FLAG1 and FLAG hold the same column name; the methods below use FLAG.
	 */
	static final String FLAG1 = "Flag";
	/**
	 * No key or unique constraint, so saving the same consumer twice stores two rows.
	 */
	private String UserList = "CREATE TABLE User_List ( ConsumerID_AccNo VARCHAR" + " DEFAULT (null) " + ", Con_Name VARCHAR, " +" Ref_No VARCHAR, " + " Flag VARCHAR)";

	/**
	 * insertCAUserDetail fills only CA_Number and Consumer_Name, so every other column in rows it
	 * adds stays null.
	 */
	private String CAUserList = "CREATE TABLE CAUser_List  ( CA_Number VARCHAR, Consumer_Name VARCHAR, Bill_Month VARCHAR DEFAULT (null) , " +
			" Due_Date VARCHAR, " +" Amount_BeforeDueDate VARCHAR, " +
			" Amount_UptoDuedate_plus10Days VARCHAR, " +" Amount_AfterDuedate_plus10Days VARCHAR, " +
			" Previous_Amount VARCHAR, "  +	" Previous_Date VARCHAR, " +	" Email_ID VARCHAR, "+
			" MobNo VARCHAR, "+" Flag VARCHAR  )";

	static final String REF_NO = "Ref_No";	
	static final String FLAG = "Flag";

	/**
	 * Replaces the db handle with a read-only one; if the file cannot be opened, the SQLException
	 * propagates to the caller.
	 */
	public void openDataBase() throws SQLException{

		String myPath = DB_PATH + DATABASE_NAME;
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		// The null check covers a close() before any method has opened a handle; the helper's own
		// cached database is closed afterwards by super.close().
		if (db != null)
			db.close();

		super.close();

	}


	public Myhelper(Context context){
		// The file is not opened here; SQLiteOpenHelper creates or upgrades it on the first
		// getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.context=context;

	}

	@Override
	public void onCreate(SQLiteDatabase db1) {
		db1.execSQL(UserList);
		db1.execSQL(CAUserList);
		db1.execSQL(District);
		db1.execSQL(Block);
		db1.execSQL(Panchayat);
		db1.execSQL(Village);
		db1.execSQL(Division);
		db1.execSQL(SubDivision);
		db1.execSQL(Section);
		db1.execSQL(APP_SPECIFIC);
	}


	private String APP_SPECIFIC = "CREATE TABLE APP_SPECIFIC  ( APP_LANGUAGE VARCHAR )";



	@Override
	public void onUpgrade(SQLiteDatabase db1, int oldVersion, int newVersion) {
		// A version 1 file lacks only the language table, so that is the sole step needed to reach
		// version 2.
		if (oldVersion == 1) {
			db1.execSQL(APP_SPECIFIC);
		}
	}

	/**
	 * Adds a row without looking at existing ones; after a second insert, getAppLanguagePreference
	 * still returns the first row's value.
	 */
	public void insertAppSpecificLanguagePreference(String language ) {
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("APP_LANGUAGE", language);
		db.insert("APP_SPECIFIC", null, cv);
		db.close();

	}

	public long updateAppSpecificLanguagePreference(String language ) {
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("APP_LANGUAGE", language);
		// With no where clause every row is rewritten; the result is the number of rows changed,
		// so 0 means no preference row exists yet.
		long code = db.update("APP_SPECIFIC", cv, null, null);
		db.close();
		return code;
	}

	public String getAppLanguagePreference(){
		db=getReadableDatabase();
		String language= null;
		Cursor cursor=db.query("APP_SPECIFIC", new String[]{"APP_LANGUAGE"},
				null, null, null, null, null);
		// An empty table leaves language null, which is what the caller receives.
		if(cursor!=null && cursor.getCount()>0) {
			cursor.moveToFirst();
			language = cursor.getString(cursor.getColumnIndex("APP_LANGUAGE"));
		}

		Log.v("MYhelper","***********************LANGUAGE**** "+language);
		cursor.close();
		db.close();
		return language;
	}



	/**
	 * Opens the read-only file at DB_PATH only when no handle is open; an open handle from an
	 * earlier call, writable or not, is reused. The caller owns the returned cursor and must close
	 * it.
	 */
	public Cursor GetData(String tablename,String[] column,String condition){
		if (db==null){
			openDataBase();
		}
		else {
			if(!db.isOpen()){
				openDataBase();
			}
		}
		// condition is a raw where clause with no bound arguments.
		Cursor cursor=db.query(tablename, column, condition, null, null, null, null);

		return cursor;
	}

	/**
	 * Returns either zero elements or exactly one, built from the first object in the bill
	 * response.
	 */
	public ArrayList<DataBean> getBillDetailData() {
		ArrayList<DataBean> lst = new ArrayList<DataBean>();
		try {

			JSONArray jsonarray = new JSONArray(BillSummaryActivity.responsedata);
			System.out.println("in bill data detail.............."+ BillSummaryActivity.responsedata);
			JSONObject jsonObj = new JSONObject();
			// An empty array throws here, and getString throws for any missing key, so one absent
			// field discards the whole bean and the catch below yields an empty list.
			jsonObj = jsonarray.getJSONObject(0);
			DataBean data = new DataBean();		
			//set all value 
			data.setBookID(jsonObj.getString("bookID"));
			data.setConsumerID(jsonObj.getString("consumerID"));
			data.setSubDivision(jsonObj.getString("subDivision"));
			data.setDivision(jsonObj.getString("division"));
			data.setBillMonth(jsonObj.getString("billMonth"));
			data.setBillDate(jsonObj.getString("billDate"));
			data.setBillDueDate(jsonObj.getString("billDueDate"));
			data.setBillReference(jsonObj.getString("billReference"));
			data.setConsumerAccount(jsonObj.getString("consumerAccount"));
			data.setArrearEnergy(jsonObj.getString("arrearEnergy"));
			data.setArrearDPS(jsonObj.getString("arrearDPS"));
			data.setArrearDuty(jsonObj.getString("arrearDuty"));
			data.setSubTotalArrear(jsonObj.getString("subTotalArrear"));
			data.setCurrentDPS(jsonObj.getString("currentDPS"));
			data.setChargesFixedMSC(jsonObj.getString("chargesFixedMSC"));
			data.setChargesEnergy(jsonObj.getString("chargesEnergy"));
			data.setElectricityDuty(jsonObj.getString("electricityDuty"));
			data.setMeterRent(jsonObj.getString("meterRent"));
			data.setChargesSCHP(jsonObj.getString("chargesSCHP"));
			data.setChargesFixed(jsonObj.getString("chargesFixed"));
			data.setChargesELCB(jsonObj.getString("chargesELCB"));
			data.setChargesFuel(jsonObj.getString("chargesFuel"));
			data.setSurchargesOther(jsonObj.getString("surchargesOther"));
			data.setSubTotalBill(jsonObj.getString("subTotalBill"));
			data.setGrossTotal(jsonObj.getString("grossTotal"));
			data.setAllowedRebate(jsonObj.getString("allowedRebate"));
			data.setNetPayable(jsonObj.getString("netPayable"));
			data.setBillDueDateAfter(jsonObj.getString("billDueDateAfter"));
			data.setAmtAfterDue(jsonObj.getString("amtAfterDue"));

			data.setLastPayDate(jsonObj.getString("lastPayDate"));
			data.setLastPayReceipt(jsonObj.getString("lastPayReceipt"));
			data.setLastPayAmount(jsonObj.getString("lastPayAmount"));
			data.setReadingPresent(jsonObj.getString("readingPresent"));
			data.setReadingPast(jsonObj.getString("readingPast"));
			data.setDiffUnit(jsonObj.getString("diffUnit"));
			data.setConsumedUnits(jsonObj.getString("consumedUnits"));
			data.setBilledUnits(jsonObj.getString("billedUnits"));
			data.setNumberMeter(jsonObj.getString("numberMeter"));
			// The meter capacity is always set to an empty string, not read from the response.
			data.setCapacityMeter("");
			data.setTariffID(jsonObj.getString("tariffID"));
			data.setFactorMultiplying(jsonObj.getString("factorMultiplying"));
			data.setLoadSanctioned(jsonObj.getString("loadSanctioned"));

			data.setConsumerName(jsonObj.getString("consumerName"));
			data.setConsumerAddress(jsonObj.getString("consumerAddress"));
			data.setNumberRoute(jsonObj.getString("numberRoute"));

			lst.add(data);
		}
		catch (Exception e) {
			System.out.println("this is catch value34    " + e);
		}
		return lst;
	}

	public long insertUserDetail(ContactData contact){
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();

		cv.put(CONID_CANO, contact.getConID_CANO());
		cv.put(CON_NAME, contact.getConsumer_name());
		cv.put(REF_NO, contact.getRef_no());
		// Every row inserted here is tagged "CO". insert returns the new row id, or -1 if the
		// insert fails.
		cv.put(FLAG, "CO");


		long code=db.insert(TABLE_NAME_USER_LIST, null, cv);
		cv.clear();
		return code;
	}


	public ArrayList<ContactData> getUserDetail(){
		ArrayList<ContactData> list=new ArrayList<ContactData>();
		db=getReadableDatabase();
		Cursor cursor=db.query(TABLE_NAME_USER_LIST, 
				new String[]{CONID_CANO,CON_NAME,REF_NO,FLAG}, null, null, null, null, null);
		// The count check is needed because the do-while reads the current row before calling
		// moveToNext, and an empty cursor has no first row.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ContactData bean=new ContactData();
				bean.setConID_CANO(cursor.getString(cursor.getColumnIndex(CONID_CANO)));
				bean.setConsumer_name(cursor.getString(cursor.getColumnIndex(CON_NAME)));
				bean.setRef_no_local(cursor.getString(cursor.getColumnIndex(REF_NO)));
				bean.setCon_flag(cursor.getString(cursor.getColumnIndex(FLAG)));
				list.add(bean);

			}while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	public ArrayList<ContactData> getBillDetail() {
		ArrayList<ContactData> lst = new ArrayList<ContactData>();
		try {

			// Reads the consumer-list response, not the bill summary one used by the neighbouring
			// methods.
			JSONArray jsonarray = new JSONArray(ConsumerListActivity.responsedata);
			JSONObject jsonObj = new JSONObject();
			jsonObj = jsonarray.getJSONObject(0);
			ContactData data = new ContactData();		
			//set all value 
			data.setCon_id(jsonObj.getString("consumerID"));
			data.setCon_name(jsonObj.getString("consumerName"));
			data.setCon_address(jsonObj.getString("consumerAddress"));
			data.setPay_amt(jsonObj.getString("grossTotal"));
			data.setBill_date(jsonObj.getString("billDate"));
			
			lst.add(data);
		}
		catch (Exception e) {
			System.out.println("this is catch value34891    " + e);
		}
		return lst;
	}


	public ArrayList<ContactData> getPaymentDetail() {
		ArrayList<ContactData> lst = new ArrayList<ContactData>();
		try {

			// Parses the same response string as getBillDetailData but expects payment keys; a
			// response lacking any of them gives an empty list.
			JSONArray jsonarray = new JSONArray(BillSummaryActivity.responsedata);
			JSONObject jsonObj = new JSONObject();
			jsonObj = jsonarray.getJSONObject(0);
			ContactData data = new ContactData();		


			//set all value 
			data.setPay_bill_date(jsonObj.getString("billDate"));
			data.setPay_bill_duedate(jsonObj.getString("billDue"));
			data.setPay_billno(jsonObj.getString("billNo"));
			data.setPay_cust_phone(jsonObj.getString("custPhone"));
			data.setPay_email(jsonObj.getString("custEmail"));
			data.setPay_div(jsonObj.getString("custDivision"));
			data.setPay_bill_id(jsonObj.getString("billId"));
			lst.add(data);
		}
		catch (Exception e) {
			System.out.println("this is catch value34891    " + e);
		}
		return lst;
	}


	public ArrayList<ContactData> getReceiptDetail() {
		ArrayList<ContactData> lst = new ArrayList<ContactData>();
		try {

			// Receipt keys are read from the bill summary response as well, with the same
			// all-or-nothing result on a missing key.
			JSONArray jsonarray = new JSONArray(BillSummaryActivity.responsedata);
			JSONObject jsonObj = new JSONObject();
			jsonObj = jsonarray.getJSONObject(0);
			ContactData data = new ContactData();		
			//set all value 
			data.setRecp_billdate(jsonObj.getString("transCompl"));

			data.setRecp_billRef(jsonObj.getString("billRef"));

			data.setRecp_currDate(jsonObj.getString("currDate"));

			data.setRecp_custAcc(jsonObj.getString("custAcc"));

			data.setRecp_custName(jsonObj.getString("custName"));

			data.setRecp_receiptAmo(jsonObj.getString("receiptAmo"));

			data.setRecp_receiptNo(jsonObj.getString("receiptNo"));

			data.setRecp_subDivision(jsonObj.getString("subDivision"));
			data.setRecp_division(jsonObj.getString("division"));
			lst.add(data);
		}
		catch (Exception e) {
			System.out.println("this is catch value34891    " + e);
		}
		return lst;
	}

	public long deleteConsumerEntry(String Ref_no){
		// openDataBase must succeed before the delete runs, since a SQLException there ends the
		// method.
		openDataBase();
		long code=0;
		db.close();
		// SQLiteOpenHelper returns a writable handle from getReadableDatabase unless the database
		// can only be opened read-only, so the delete normally goes through this handle.
		db=getReadableDatabase();
		// a null reference never matches a row
		if (Ref_no != null) {
			// Removes every row with that Ref_No, duplicates included, and returns how many rows
			// went.
			code = db.delete(TABLE_NAME_USER_LIST, REF_NO + "=?", new String[]{Ref_no});
		}
		return code;

	}
	public long insertCAUserDetail(ContactData contact){
		db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		System.out.println("email in helper..."+contact.getCA_Email()+"mobno.."+contact.getCA_MobNumber());
		// The CA number comes from getConID_CANO, the same getter that insertUserDetail uses for
		// User_List.
		cv.put(CANUMBER, contact.getConID_CANO());
		cv.put(CACONSUMER_NAME, contact.getCA_ConsumerNAme());

		long code=db.insert(TABLE_NAME_CAUSER_LIST, null, cv);
		cv.clear();
		return code;
	}
	public static final String TABLE_NAME_CAUSER_LIST = "CAUser_List";
		/**
		 * Reads every CAUser_List row into a bean, or returns an empty list when the table is
		 * empty.
		 */
		public ArrayList<ContactData> getCAUserDetail(){
			
			ArrayList<ContactData> list=new ArrayList<ContactData>();
			db=getReadableDatabase();
			Cursor cursor=db.query(TABLE_NAME_CAUSER_LIST, 
					new String[]{
					/*1*/CANUMBER,
					/*2*/CACONSUMER_NAME,
					/*3*/CACONSUMER_BILLMONTH,
					/*4*/CACONSUMER_DUEDATE,
					/*5*/CACONSUMER_AMTBEFOREDUEDATE,
					/*6*/CACONSUMER_AMTUPTODUEDATEPLUS10,			
					/*7*/CACONSUMER_AMTAFTERDUEDATEPLUS10,
					/*8*/CACONSUMER_PREVAMT,			
					/*9*/CACONSUMER_PREVDATE,		
					/*10*/CACONSUMER_EMAIL,	
					/*11*/CACONSUMER_MOBNO,	
					/*12*/FLAG		
					}, null, null, null, null, null);
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				do{
					ContactData bean=new ContactData();
					bean.setConID_CANO(cursor.getString(cursor.getColumnIndex(CANUMBER)));
					bean.setConsumer_name(cursor.getString(cursor.getColumnIndex(CACONSUMER_NAME)));
					// The CA number and name are each copied into two fields, so code reading
					// either the generic consumer getters or the CA getters finds them.
					bean.setCA_Number(cursor.getString(cursor.getColumnIndex(CANUMBER)));
					bean.setCA_ConsumerNAme(cursor.getString(cursor.getColumnIndex(CACONSUMER_NAME)));
					bean.setCA_BillMonth(cursor.getString(cursor.getColumnIndex(CACONSUMER_BILLMONTH)));
					bean.setCA_BillDueDate(cursor.getString(cursor.getColumnIndex(CACONSUMER_DUEDATE)));
					bean.setCA_AmtBeforeDueDate(cursor.getString(cursor.getColumnIndex(CACONSUMER_AMTBEFOREDUEDATE)));
					bean.setCA_AmtUptoDueDatePlustendays(cursor.getString(cursor.getColumnIndex(CACONSUMER_AMTUPTODUEDATEPLUS10)));
					bean.setCA_AmtAfterDueDatePlustendays(cursor.getString(cursor.getColumnIndex(CACONSUMER_AMTAFTERDUEDATEPLUS10)));
					bean.setCA_PrevAmt(cursor.getString(cursor.getColumnIndex(CACONSUMER_PREVAMT)));
					bean.setCA_PrevDate(cursor.getString(cursor.getColumnIndex(CACONSUMER_PREVDATE)));
					bean.setCA_Email(cursor.getString(cursor.getColumnIndex(CACONSUMER_EMAIL)));
					bean.setCA_MobNumber(cursor.getString(cursor.getColumnIndex(CACONSUMER_MOBNO)));
					// Rows added by insertCAUserDetail never set Flag, so they read back with a
					// null flag.
					bean.setCon_flag(cursor.getString(cursor.getColumnIndex(FLAG)));
					list.add(bean);

				}while(cursor.moveToNext());
			}
			cursor.close();
			return list;
		}
		public long deleteCAConsumerEntry(String Ref_no){
			openDataBase();
			long code=0;
			db.close();
			db=getReadableDatabase();
			// a null CA number never matches a row
			if (Ref_no != null) {
				// Matches on the CA_Number column, not Ref_No, and returns the number of rows
				// deleted.
				code = db.delete(TABLE_NAME_CAUSER_LIST, CANUMBER + "=?", new String[]{Ref_no});
			}
			return code;
		}

	
		/**
		 * The District table has no unique constraint, so inserting the same code twice stores two
		 * rows; the result is the row id, or -1 on failure.
		 */
		public long insertDistrict(District district){
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put(DISTCODE, district.getDistrictCode());
			cv.put(DISTNAME, district.getDistrictName());

			long code=db.insert("District", null, cv);
			cv.clear();
			return code;
		}

	}
