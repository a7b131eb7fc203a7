/*
 * Robolectric tests that pin down, by example inputs, which consumer or CA numbers, mobile
 * numbers, e-mail addresses and application-form texts the Utils checks accept or refuse.
 */
package jalbelio.suvidha.org.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input rules that the lookup and application screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void consumerIdOrCaNumberRule() {
        // These cases accept 9 or 12 digits led by 2 or 1, and 9 digits led by 4. They refuse 8 or
        // 13 digits, 10 digits led by 4, and 9 digits led by 3.
        assertTrue(Utils.checkConIdValidity("212345678"));
        assertTrue(Utils.checkConIdValidity("212345678901"));
        assertFalse(Utils.checkConIdValidity("21234567"));
        assertFalse(Utils.checkConIdValidity("2123456789012"));
        assertTrue(Utils.checkConIdValidity("412345678"));
        assertFalse(Utils.checkConIdValidity("4123456789"));
        assertTrue(Utils.checkConIdValidity("112345678"));
        assertTrue(Utils.checkConIdValidity("112345678901"));
        assertFalse(Utils.checkConIdValidity("312345678"));
    }

    @Test
    public void mobileAndEmail() {
        // A 10-digit mobile number led by 9 passes; one led by 5, or one of only 9 digits, fails.
        // An e-mail with nothing after the at sign fails, and so does an empty string.
        assertTrue(Utils.isValidMobile("9876543210"));
        assertFalse(Utils.isValidMobile("5876543210"));
        assertFalse(Utils.isValidMobile("987654321"));
        assertTrue(Utils.isValidEmail("someone@mail.example"));
        assertFalse(Utils.isValidEmail("someone@"));
        assertFalse(Utils.isValidEmail(""));
    }

    @Test
    public void applicationFormCharacters() {
        // The special-character checks return true when the text holds a disallowed character. An
        // address may keep commas, dots, brackets, hyphens and digits but not '#'. A name may keep
        // dots and spaces but not digits.
        assertFalse(Utils.checkSpecialCharactersNewConnectionForm("House 12, Station Rd. (East) 800-001"));
        assertTrue(Utils.checkSpecialCharactersNewConnectionForm("House #12"));
        assertFalse(Utils.checkSpecialCharactersNewConnectionFormForName("R. K. Singh"));
        assertTrue(Utils.checkSpecialCharactersNewConnectionFormForName("Singh2"));
        // isNumberOnly refuses a letter mixed into digits, and isCharactersOnly refuses a digit
        // mixed into letters.
        assertTrue(Utils.isNumberOnly("5100"));
        assertFalse(Utils.isNumberOnly("51A"));
        assertTrue(Utils.isCharactersOnly("PTN"));
        assertFalse(Utils.isCharactersOnly("PTN1"));
    }
}
