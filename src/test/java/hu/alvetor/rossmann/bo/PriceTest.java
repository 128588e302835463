/*
 * Deserialises Price with Gson from small JSON objects and checks the numeric getters. Prices with
 * spaced thousands and a currency suffix are read as whole forints, and absent or unreadable
 * values fall back to defaults.
 */
package hu.alvetor.rossmann.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

import hu.alvetor.rossmann.bo.response.Price;

/** The shop sends prices as display strings such as "1 299 Ft"; the totals and the cart read them as numbers. */
public class PriceTest {

    private static Price price(String json) {
        return new Gson().fromJson(json, Price.class);
    }

    @Test
    public void shopPriceStringsParseToWholeForints() {
        Price price = price("{\"regular\":\"12 990 Ft\",\"special\":\"9 990 Ft\",\"net\":\"7 866 Ft\"}");
        // "12 990 Ft" gives 12990: neither the group space nor the currency is part of the number.
        assertEquals(Integer.valueOf(12990), price.getPriceValue());
        assertEquals(Integer.valueOf(9990), price.getSpecialPriceValue());
        assertEquals(Integer.valueOf(7866), price.getNetValue());
        assertEquals("9 990", price.getSpecialPriceWithoutCurrency());
    }

    @Test
    public void missingOrBrokenPricesFallBack() {
        // Digits without a suffix still parse, and text that is not a number reads as 0.
        assertEquals(Integer.valueOf(450), price("{\"regular\":\"450\"}").getPriceValue());
        assertEquals(Integer.valueOf(0), price("{\"regular\":\"free Ft\"}").getPriceValue());
        // A missing special price is null as a number and empty as text.
        assertNull(price("{\"regular\":\"450 Ft\"}").getSpecialPriceValue());
        assertEquals("", price("{\"regular\":\"450 Ft\"}").getSpecialPriceWithoutCurrency());
    }
}
