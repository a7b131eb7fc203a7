/*
 * Shared constants for the app: language codes, camera album and grid layout values, accepted
 * image extensions, location table names and meter reading unit labels, plus one mutable field
 * holding the language currently in use.
 */
package jalbelio.suvidha.org.util;

import java.util.Arrays;
import java.util.List;

public class AppConstant {


    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_HINDI = "hi";
    /**
     * Unlike the other fields this is not final, so its value is whatever was last assigned at
     * runtime; activities read it when building the Locale for their base context.
     */
    public static String APP_LANGUAGE = "";
    public  static final String PHOTO_ALBUM = "Hello Camera";
    public static final int GRID_PADDING = 8;
    public static final int NUM_OF_COLUMNS = 3;


    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException; entries are lowercase with no leading dot.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");






	public static final String TABLE_DIVISION = "Division";
	public static final String TABLE_SUBDIVISION = "SubDivision";
	public static final String TABLE_SECTION = "Section";
	public static final String TABLE_DISTRICT = "District";
	public static final String TABLE_BLOCK = "Block";
	public static final String TABLE_PANCHAYAT = "Panchayat";
	public static final String TABLE_VILLAGE = "Village";
    public static final String KW = "KW";
    public static final String KWH = "KWH";
    public static final String KVA = "KVA";
    public static final String KVAH = "KVAH";
    public static final String PF = "PF";



}
