/*
 * Carries one estimate as thirty string fields. These hold the customer name, email and mobile
 * number, area and division names, a due date, and five charge groups: application, supervision,
 * security, labour and material. Each group has a base amount, a CGST part, an SGST part and a
 * total. Getters and setters only copy references; none adds the tax parts or checks a total, so
 * each total holds whatever the caller stored. Every field starts as null, so a getter returns
 * null for any value not yet set.
 */
package jalbelio.suvidha.org.data;

public class EstimateHT {

	   /**
	    * Field names are upper case, so each setter's parameter differs only in the case of its
	    * first letter. Java treats these as distinct names, which lets the setters assign without
	    * this. Renaming a parameter to exactly match its field would make the assignment write the
	    * parameter to itself and leave the field null.
	    */
	   private String    CUSTOMER_NAME;
	    private String    EMAIL_ID1;
		private String    MOBILE_NO;
		private String    NORTH_SOUTH_FLAG;
		private String    AREA_TYPE;
		/**
		 * AMOUNT is a separate field, not computed from the group totals below; nothing here ties
		 * it to their sum.
		 */
		private String    AMOUNT;
		private String    APPLICATION_FEE;
		private String    APPLICATION_FEE_CGST;
		private String    APPLICATION_FEE_SGST;
		/**
		 * Nothing makes APPLICATION_TOT equal the fee plus its CGST and SGST. With fee "1000" and
		 * taxes "90" and "90", the total reads 1180 only if the caller stores "1180".
		 */
		private String    APPLICATION_TOT;
		private String    SUPERVISION_FEE;
		private String    SUPERVISION_FEE_CGST;
		private String    SUPERVISION_FEE_SGST;
		private String    SUPERVISION_TOT;
		private String    SECURITY_FEE;
		private String    SECURITY_FEE_CGST;
		private String    SECURITY_FEE_SGST;
		private String    SECURITY_TOT;
		private String    LABOUR_COST_MU;
		private String    LABOUR_COST_MU_CGST;
		private String    LABOUR_COST_MU_SGST;
		private String    LABOUR_TOT;
		private String    MATERIAL_CHRG;
		private String    MATERIAL_CHRG_CGST;
		private String    MATERIAL_CHRG_SGST;
		private String    MATERIAL_TOT;
		/**
		 * The due date is kept as text with no format check, so comparing it with other dates
		 * needs parsing first.
		 */
		private String    DUE_DATE;
		private String 	SUB_DIV_NAME;
		private String 	DIV_NAME;
		private String 	WORK_EXECUTING_AUTHORITY;
		
		
		
		public String getCUSTOMER_NAME() {
			return CUSTOMER_NAME;
		}



		public void setCUSTOMER_NAME(String cUSTOMER_NAME) {
			CUSTOMER_NAME = cUSTOMER_NAME;
		}



		public String getEMAIL_ID1() {
			return EMAIL_ID1;
		}



		public void setEMAIL_ID1(String eMAIL_ID1) {
			EMAIL_ID1 = eMAIL_ID1;
		}



		public String getMOBILE_NO() {
			return MOBILE_NO;
		}



		public void setMOBILE_NO(String mOBILE_NO) {
			MOBILE_NO = mOBILE_NO;
		}



		public String getNORTH_SOUTH_FLAG() {
			return NORTH_SOUTH_FLAG;
		}



		public void setNORTH_SOUTH_FLAG(String nORTH_SOUTH_FLAG) {
			NORTH_SOUTH_FLAG = nORTH_SOUTH_FLAG;
		}



		public String getAREA_TYPE() {
			return AREA_TYPE;
		}



		public void setAREA_TYPE(String aREA_TYPE) {
			AREA_TYPE = aREA_TYPE;
		}



		public String getAMOUNT() {
			return AMOUNT;
		}



		public void setAMOUNT(String aMOUNT) {
			AMOUNT = aMOUNT;
		}



		public String getAPPLICATION_FEE() {
			return APPLICATION_FEE;
		}



		public void setAPPLICATION_FEE(String aPPLICATION_FEE) {
			APPLICATION_FEE = aPPLICATION_FEE;
		}



		public String getAPPLICATION_FEE_CGST() {
			return APPLICATION_FEE_CGST;
		}



		/**
		 * Stores the CGST part alone and does not refresh the matching total. Changing a tax part
		 * after setting the total leaves the two out of step until setAPPLICATION_TOT is called
		 * again.
		 */
		public void setAPPLICATION_FEE_CGST(String aPPLICATION_FEE_CGST) {
			APPLICATION_FEE_CGST = aPPLICATION_FEE_CGST;
		}



		public String getAPPLICATION_FEE_SGST() {
			return APPLICATION_FEE_SGST;
		}



		public void setAPPLICATION_FEE_SGST(String aPPLICATION_FEE_SGST) {
			APPLICATION_FEE_SGST = aPPLICATION_FEE_SGST;
		}



		public String getAPPLICATION_TOT() {
			return APPLICATION_TOT;
		}



		public void setAPPLICATION_TOT(String aPPLICATION_TOT) {
			APPLICATION_TOT = aPPLICATION_TOT;
		}



		public String getSUPERVISION_FEE() {
			return SUPERVISION_FEE;
		}



		public void setSUPERVISION_FEE(String sUPERVISION_FEE) {
			SUPERVISION_FEE = sUPERVISION_FEE;
		}



		public String getSUPERVISION_FEE_CGST() {
			return SUPERVISION_FEE_CGST;
		}



		public void setSUPERVISION_FEE_CGST(String sUPERVISION_FEE_CGST) {
			SUPERVISION_FEE_CGST = sUPERVISION_FEE_CGST;
		}



		public String getSUPERVISION_FEE_SGST() {
			return SUPERVISION_FEE_SGST;
		}



		public void setSUPERVISION_FEE_SGST(String sUPERVISION_FEE_SGST) {
			SUPERVISION_FEE_SGST = sUPERVISION_FEE_SGST;
		}



		public String getSUPERVISION_TOT() {
			return SUPERVISION_TOT;
		}



		public void setSUPERVISION_TOT(String sUPERVISION_TOT) {
			SUPERVISION_TOT = sUPERVISION_TOT;
		}



		public String getSECURITY_FEE() {
			return SECURITY_FEE;
		}



		public void setSECURITY_FEE(String sECURITY_FEE) {
			SECURITY_FEE = sECURITY_FEE;
		}



		public String getSECURITY_FEE_CGST() {
			return SECURITY_FEE_CGST;
		}



		public void setSECURITY_FEE_CGST(String sECURITY_FEE_CGST) {
			SECURITY_FEE_CGST = sECURITY_FEE_CGST;
		}



		public String getSECURITY_FEE_SGST() {
			return SECURITY_FEE_SGST;
		}



		public void setSECURITY_FEE_SGST(String sECURITY_FEE_SGST) {
			SECURITY_FEE_SGST = sECURITY_FEE_SGST;
		}



		public String getSECURITY_TOT() {
			return SECURITY_TOT;
		}



		public void setSECURITY_TOT(String sECURITY_TOT) {
			SECURITY_TOT = sECURITY_TOT;
		}



		public String getLABOUR_COST_MU() {
			return LABOUR_COST_MU;
		}



		/**
		 * Labour fields use the prefix LABOUR_COST_MU for the base and taxes but plain LABOUR_ for
		 * the total, so the total's getter is getLABOUR_TOT, not getLABOUR_COST_MU_TOT.
		 */
		public void setLABOUR_COST_MU(String lABOUR_COST_MU) {
			LABOUR_COST_MU = lABOUR_COST_MU;
		}



		public String getLABOUR_COST_MU_CGST() {
			return LABOUR_COST_MU_CGST;
		}



		public void setLABOUR_COST_MU_CGST(String lABOUR_COST_MU_CGST) {
			LABOUR_COST_MU_CGST = lABOUR_COST_MU_CGST;
		}



		public String getLABOUR_COST_MU_SGST() {
			return LABOUR_COST_MU_SGST;
		}



		public void setLABOUR_COST_MU_SGST(String lABOUR_COST_MU_SGST) {
			LABOUR_COST_MU_SGST = lABOUR_COST_MU_SGST;
		}



		public String getLABOUR_TOT() {
			return LABOUR_TOT;
		}



		public void setLABOUR_TOT(String lABOUR_TOT) {
			LABOUR_TOT = lABOUR_TOT;
		}



		public String getMATERIAL_CHRG() {
			return MATERIAL_CHRG;
		}



		/**
		 * Material fields follow the same split, with MATERIAL_CHRG for the base and taxes and
		 * MATERIAL_TOT for the total.
		 */
		public void setMATERIAL_CHRG(String mATERIAL_CHRG) {
			MATERIAL_CHRG = mATERIAL_CHRG;
		}



		public String getMATERIAL_CHRG_CGST() {
			return MATERIAL_CHRG_CGST;
		}



		public void setMATERIAL_CHRG_CGST(String mATERIAL_CHRG_CGST) {
			MATERIAL_CHRG_CGST = mATERIAL_CHRG_CGST;
		}



		public String getMATERIAL_CHRG_SGST() {
			return MATERIAL_CHRG_SGST;
		}



		public void setMATERIAL_CHRG_SGST(String mATERIAL_CHRG_SGST) {
			MATERIAL_CHRG_SGST = mATERIAL_CHRG_SGST;
		}



		public String getMATERIAL_TOT() {
			return MATERIAL_TOT;
		}



		public void setMATERIAL_TOT(String mATERIAL_TOT) {
			MATERIAL_TOT = mATERIAL_TOT;
		}

		



		public String getDUE_DATE() {
			return DUE_DATE;
		}



		public void setDUE_DATE(String dUE_DATE) {
			DUE_DATE = dUE_DATE;
		}



		public String getDIV_NAME() {
			return DIV_NAME;
		}



		public void setDIV_NAME(String dIV_NAME) {
			DIV_NAME = dIV_NAME;
		}



		public String getSUB_DIV_NAME() {
			return SUB_DIV_NAME;
		}



		public void setSUB_DIV_NAME(String sUB_DIV_NAME) {
			SUB_DIV_NAME = sUB_DIV_NAME;
		}



		public String getWORK_EXECUTING_AUTHORITY() {
			return WORK_EXECUTING_AUTHORITY;
		}



		/**
		 * Like the other setters, this one accepts null and replaces any earlier value without
		 * checks.
		 */
		public void setWORK_EXECUTING_AUTHORITY(String wORK_EXECUTING_AUTHORITY) {
			WORK_EXECUTING_AUTHORITY = wORK_EXECUTING_AUTHORITY;
		}
		
		
		
		
		
	
}
