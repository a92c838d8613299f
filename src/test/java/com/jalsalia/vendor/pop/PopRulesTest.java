/*
 * Pins down two rule helpers the POP screens use, called directly with no screen. The
 * transport-number validator accepts a mix of letters, digits and a hyphen, and rejects a space,
 * an underscore, the empty string and null. The status map puts status codes into group 0 or group
 * 1 and gives each a display text.
 */
package com.jalsalia.vendor.pop;

import com.jalsalia.vendor.pop.status.OrderStatusMap;
import com.jalsalia.vendor.pop.validate.TransportSnValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the POP screens rest on: transport number format, status groups and texts. */
@RunWith(RobolectricTestRunner.class)
public class PopRulesTest {

    @Test
    public void transportNumbersAreLettersDigitsAndHyphens() {
        assertTrue(TransportSnValidator.isValidTransportSn("SF-123abc"));
        assertFalse(TransportSnValidator.isValidTransportSn("SF 123"));
        assertFalse(TransportSnValidator.isValidTransportSn("SF_123"));
        // Empty and null input are both rejected rather than throwing, so an unfilled field can be
        // passed straight in.
        assertFalse(TransportSnValidator.isValidTransportSn(""));
        assertFalse(TransportSnValidator.isValidTransportSn(null));
    }

    @Test
    public void statusCodesFallIntoPreAndAfterSale() {
        assertEquals(0, OrderStatusMap.getStatusGroup("119"));
        assertEquals(1, OrderStatusMap.getStatusGroup("refuse_unnormal"));
        // -1 marks a code that is in neither group, and null gets the same answer without an
        // exception; such a code's text is the empty string.
        assertEquals(-1, OrderStatusMap.getStatusGroup("99"));
        assertEquals(-1, OrderStatusMap.getStatusGroup(null));
        assertEquals("Refused abnormally", OrderStatusMap.getStatusText("refuse_unnormal"));
        assertEquals("", OrderStatusMap.getStatusText("99"));
    }
}
