package com.pellaDex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The money arithmetic that the order and coupon views show. */
@RunWith(RobolectricTestRunner.class)
public class DecimalUtilTest {

	@Test
	public void formatsTwoDecimalsAndTreatsEmptyAsZero() {
		assertEquals("3.00", DecimalUtil.numFormat("3"));
		assertEquals("0.00", DecimalUtil.numFormat(""));
		assertEquals("5.75", DecimalUtil.plus("2.5", "3.25"));
		assertEquals("-1.00", DecimalUtil.minus("", "1"));
	}

	@Test
	public void multiplyWithAnEmptyOperandIsPlainZero() {
		assertEquals("0", DecimalUtil.multiply("", "2"));
		assertEquals("7.50", DecimalUtil.multiply("2.5", "3"));
	}
}
