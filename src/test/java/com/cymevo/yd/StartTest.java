package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesTheHomePage() {
		AppRun.print = true;
		AppRun run = AppRun.start();
		Activity home = run.follow();
		System.out.println("TOP " + home + " " + AppRun.texts(home));
	}
}
