/*
 * Mutable holder of string values for one consumer record: identifiers, a previous value, an
 * appointment date, a phase-change flag, two photo strings, an app source, a version and a masked
 * mobile number. Every field starts null and is read and written only through its getter and
 * setter pair, with no validation or conversion. toString prints all eleven fields.
 */
package jalbelio.suvidha.org.data;

public class ConsumerData  {

    private String SR_NO;
    private String SERVICE_ID;
    private String CON_ID;
    private String PRE_VALUE;
    private String APPOINTMENT_DATE;
    private String FLAG_PHASE_CHNG;

    /**
     * These accessors sit above the MASKED_MOB_NO declaration; Java allows a method body to use a
     * field declared later in the class.
     */
    public String getMASKED_MOB_NO() {
        return MASKED_MOB_NO;
    }

    public void setMASKED_MOB_NO(String MASKED_MOB_NO) {
        this.MASKED_MOB_NO = MASKED_MOB_NO;
    }

    /**
     * Both photos are kept as plain strings; nothing here encodes or decodes them, so callers must
     * supply text already in the expected form.
     */
    private String base64PHOTO_1;
    private String base64PHOTO_2;
    private String APP_SOURCE;
    private String VER;
    private String MASKED_MOB_NO;


    public String getSR_NO() { return SR_NO; }

    /**
     * Like every setter here, this accepts null or empty text unchanged.
     */
    public void setSR_NO(String pVALUE) {
        this.SR_NO = pVALUE;
    }

    public String getSERVICE_ID() { return SERVICE_ID; }

    public void setSERVICE_ID(String pVALUE) {
        this.SERVICE_ID = pVALUE;
    }

    public String getCON_ID() {
        return CON_ID;
    }

    public void setCON_ID(String pVALUE) {
        this.CON_ID = pVALUE;
    }

    public String getPRE_VALUE() {
        return PRE_VALUE;
    }

    public void setPRE_VALUE(String pVALUE) {
        this.PRE_VALUE = pVALUE;
    }

    public String getAPPOINTMENT_DATE() {
        return APPOINTMENT_DATE;
    }

    public void setAPPOINTMENT_DATE(String pVALUE) {
        this.APPOINTMENT_DATE = pVALUE;
    }

    public String getFLAG_PHASE_CHNG() {
        return FLAG_PHASE_CHNG;
    }

    public void setFLAG_PHASE_CHNG(String pVALUE) {
        this.FLAG_PHASE_CHNG = pVALUE;
    }

    public String getBase64PHOTO_1() {
        return base64PHOTO_1;
    }

    public void setBase64PHOTO_1(String base64PHOTO_1) {
        this.base64PHOTO_1 = base64PHOTO_1;
    }

    public String getBase64PHOTO_2() {
        return base64PHOTO_2;
    }

    public void setBase64PHOTO_2(String base64PHOTO_2) {
        this.base64PHOTO_2 = base64PHOTO_2;
    }

    public String getAPP_SOURCE() {
        return APP_SOURCE;
    }

    public void setAPP_SOURCE(String Val) {
        this.APP_SOURCE = Val;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String Val) {
        this.VER = Val;
    }

    /**
     * Includes the full photo strings, so the output grows with image size; a null field prints as
     * the text null.
     */
    @Override
    public String toString() {
        return "ConsumerData{" +
                "SR_NO='" + SR_NO + '\'' +
                ", SERVICE_ID='" + SERVICE_ID + '\'' +
                ", CON_ID='" + CON_ID + '\'' +
                ", PRE_VALUE='" + PRE_VALUE + '\'' +
                ", APPOINTMENT_DATE='" + APPOINTMENT_DATE + '\'' +
                ", FLAG_PHASE_CHNG='" + FLAG_PHASE_CHNG + '\'' +
                ", base64PHOTO_1='" + base64PHOTO_1 + '\'' +
                ", base64PHOTO_2='" + base64PHOTO_2 + '\'' +
                ", APP_SOURCE='" + APP_SOURCE + '\'' +
                ", VER='" + VER + '\'' +
                ", MASKED_MOB_NO='" + MASKED_MOB_NO + '\'' +
                '}';
    }
}
